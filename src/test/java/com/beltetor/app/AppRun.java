package com.beltetor.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts around the app in a Robolectric run: the stand-in server, the launcher, the user
 * who grants what the app asks for, and the clock. It reads screens as a person would.
 */
public class AppRun {

    private static StubServer server;
    private static JsonObject savedServerData;

    /**
     * Starts the stand-in server once and points the app at it (base URL and RSA key). The VM
     * name is the device's, so that Retrofit hands its replies to the main thread as on Android.
     */
    public static StubServer server() {
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) server = StubServer.start();
        Constants.urls.baseUrl = server.baseUrl();
        Constants.key = server.publicKeyBase64();
        return server;
    }

    /** What a user granted at the first launch (StartActivity asks for both). */
    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logs the seeded merchant in through the app's own login call and keeps the session as
     * LoginActivity does; returns the session.
     */
    public static LoginBean logIn() {
        server();
        grantStartPermissions();
        LoginBean[] session = new LoginBean[1];
        ApiManager.login("demo", Utils.getRSAString("demo123"), "test", new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                session[0] = (LoginBean) bean;
                CacheUtil.saveUserInfo(session[0]);
            }
        });
        waitFor(() -> session[0] != null);
        return session[0];
    }

    /**
     * Robolectric finishes activities without destroying them and keeps statics between tests:
     * this drops what earlier tests left behind (screens on the bus, in the open list and among the
     * local receivers, the WeChat API object, ButterKnife's click guard, FileProvider's roots, which
     * point at an earlier test's storage folder).
     */
    public static void freshApp() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((List<?>) ReflectionHelpers.getStaticField(Utils.class, "activities")).clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        KfkApplication.api = null;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        freshFileProvider();
    }

    public static void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The stand-in server's live data (for states that no endpoint sets). */
    public static JsonObject serverData() {
        return ReflectionHelpers.getField(server(), "db");
    }

    /** The seeded merchant (demo) in the stand-in server's live data. */
    public static JsonObject merchant() {
        for (JsonElement a : serverData().getAsJsonArray("accounts")) {
            if ("demo".equals(a.getAsJsonObject().get("username").getAsString())) return a.getAsJsonObject();
        }
        throw new IllegalStateException("the seeded merchant is gone");
    }

    /** Keeps the stand-in server's data as it is now, for a test that changes it. */
    public static void keepServerData() {
        JsonObject db = serverData();
        synchronized (server) {
            savedServerData = db.deepCopy();
        }
    }

    /** Puts the kept data back, so later tests find the server as seeded. */
    public static void restoreServerData() {
        if (savedServerData == null) return;
        JsonObject db = serverData();
        synchronized (server) {
            for (String key : new ArrayList<>(db.keySet())) db.remove(key);
            for (String key : savedServerData.keySet()) db.add(key, savedServerData.get(key));
        }
        savedServerData = null;
    }

    /** The text of the app's latest toast (ToolToast draws it in its own view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.msg_tv)).getText().toString();
    }

    /** Whether the app showed this message in any toast so far. */
    public static boolean toasted(String text) {
        for (Toast t : shadowOf(app()).getShownToasts()) {
            if (text.equals(((TextView) t.getView().findViewById(R.id.msg_tv)).getText().toString())) return true;
        }
        return false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names MAIN / LAUNCHER, as a launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        String name = found.get(0).activityInfo.name;
        intent.setClassName(app(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, created and shown; null when it started none. */
    public static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = nextIntent();
        return intent == null ? null : start(intent);
    }

    /** The next activity intent the app started, leaving out the system's permission requests. */
    public static Intent nextIntent() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /**
     * Answers the app's pending permission request as the user would, through the system's
     * result path; false when it asked for none.
     */
    public static boolean answerPermission(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) return false;
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app()).grantPermissions(names);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        return true;
    }

    /** Lets the app's clock run on by ms, running what falls due. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main thread while real time passes (for network replies), until done or 10 s. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 10_000);
    }

    public static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main thread until no request of the app is still out (OkHttp names a call's thread
     * after it until the reply has been handed to the main thread), then handles those replies.
     */
    public static void repliesHandled() {
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"))));
        pass(0);
    }

    /** Waits for network replies while the app's clock runs (delayed tasks, layout frames), until done or 10 s. */
    public static boolean frames(BooleanSupplier done) {
        return waitFor(() -> {
            pass(20);
            return done.getAsBoolean();
        });
    }

    /** The first TextView under root that shows exactly text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a person sees in the window: shown TextViews on screen (buttons included), in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        List<String> out = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) out.addAll(texts(dialog.getWindow().getDecorView()));
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the window as it is now into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
