package com.beltetor.app.im;

import com.beltetor.app.AppRun;
import com.beltetor.app.bean.AppConfigBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.websocket.WebSocketReportManager;
import com.gg.im.ImManager;

import java.lang.reflect.Field;

/**
 * The join MainActivity.getAppConfig makes (issue 4): /app/app_config's im_wss and report_wss go
 * to the two socket managers. Also ends the IM session a test leaves behind (singletons outlive tests).
 */
public final class ImJoin {

    /** Logs the seeded merchant in and hands the app_config socket URLs to the managers. */
    public static LoginBean logIn() throws Exception {
        LoginBean session = AppRun.logIn();
        AppConfigBean[] config = new AppConfigBean[1];
        ApiManager.getAppConfig(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                config[0] = (AppConfigBean) bean;
            }
        });
        AppRun.waitFor(() -> config[0] != null);
        Field url = WebSocketManager.class.getDeclaredField("DEF_RELEASE_URL");
        url.setAccessible(true);
        url.set(WebSocketManager.getInstance(), config[0].getData().getIm_wss());
        WebSocketReportManager.getInstance().setUrl(config[0].getData().getReport_wss());
        return session;
    }

    /** The text of the app's latest toast (ToolToast draws it in its own layout), or "". */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : ((android.widget.TextView) t.getView().findViewById(com.beltetor.app.R.id.msg_tv)).getText().toString();
    }

    private static com.google.gson.JsonObject saved;

    /** Keeps the stand-in server's data as it is now (before a test refunds or cancels a complaint). */
    public static void keepServerData() {
        com.google.gson.JsonObject db = org.robolectric.util.ReflectionHelpers.getField(AppRun.server(), "db");
        synchronized (AppRun.server()) {
            saved = db.deepCopy();
        }
    }

    /** Puts the kept data back, so later tests find the complaint and the balance as seeded. */
    public static void restoreServerData() {
        if (saved == null) return;
        com.google.gson.JsonObject db = org.robolectric.util.ReflectionHelpers.getField(AppRun.server(), "db");
        synchronized (AppRun.server()) {
            for (String key : new java.util.ArrayList<>(db.keySet())) db.remove(key);
            for (String key : saved.keySet()) db.add(key, saved.get(key));
        }
        saved = null;
    }

    /**
     * A 640x480 picture in the device's gallery: the file, and a MediaStore provider (the
     * system's, which Robolectric lacks) that lists it.
     */
    public static java.io.File galleryPicture(String name) throws Exception {
        java.io.File file = new java.io.File(AppRun.app().getExternalFilesDir(null), name + ".png");
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2A62FF);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
                cursor.addRow(new Object[]{file.getAbsolutePath()});
                return cursor;
            }

            public String getType(android.net.Uri uri) {
                return null;
            }

            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return file;
    }

    /** In the picker the app opened (RxPickerActivity), the user allows reading and taps the gallery's picture. */
    public static void pickInPicker() throws Exception {
        android.app.Activity picker = AppRun.next();
        org.junit.Assert.assertEquals(com.fenrodor.rxpicker.ui.picker.RxPickerActivity.class, picker.getClass());
        AppRun.answerPermission(picker, true);
        AppRun.pass(0);
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(com.beltetor.app.R.id.picker_recycler);
        org.junit.Assert.assertTrue(AppRun.waitFor(() -> {
            AppRun.pass(20);
            return grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null;
        }));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        org.junit.Assert.assertTrue(picker.isFinishing());
    }

    /** Logs the IM out as logout does and lets the close arrive. */
    public static void end() {
        ImManager.getInstance().disconnect(false);
        AppRun.waitFor(() -> false, 300);
    }
}
