package com.beltetor.app.im;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.bean.AppConfigBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.websocket.WebSocketReportManager;
import com.fenrodor.rxpicker.ui.picker.RxPickerActivity;
import com.gg.im.ImManager;

import org.java_websocket.client.WebSocketClient;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Helpers of the messaging tests: the join MainActivity.getAppConfig makes (app_config's im_wss
 * and report_wss go to the two socket managers), the end of an IM session (singletons
 * outlive tests), the gallery and the stand-in server's data.
 */
public final class ImJoin {

    /** Logs the seeded merchant in and hands the app_config socket URLs to the managers. */
    public static LoginBean logIn() throws Exception {
        AppRun.freshApp();
        LoginBean session = AppRun.logIn();
        AppConfigBean[] config = new AppConfigBean[1];
        ApiManager.getAppConfig(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                config[0] = (AppConfigBean) bean;
            }
        });
        AppRun.waitFor(() -> config[0] != null);
        WebSocketManager.getInstance().setUrl(config[0].getData().getIm_wss());
        WebSocketReportManager.getInstance().setUrl(config[0].getData().getReport_wss());
        return session;
    }

    /** Logs the IM out as logout does and waits until its socket has closed. */
    public static void end() {
        WebSocketClient client = ReflectionHelpers.getField(WebSocketManager.getInstance(), "client");
        ImManager.getInstance().disconnect(false);
        AppRun.waitFor(() -> client == null || client.isClosed());
    }

    /** A picture file of the given size on the device. */
    public static File picture(String name, int width, int height) throws Exception {
        File file = new File(AppRun.app().getExternalFilesDir(null), name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2A62FF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The address of a picture of the given size that the stand-in server serves, as it does a chat's pictures. */
    public static String servedPicture(String name, int width, int height) throws Exception {
        byte[] png = Files.readAllBytes(picture(name, width, height).toPath());
        return ReflectionHelpers.callInstanceMethod(AppRun.server(), "store",
                ReflectionHelpers.ClassParameter.from(String.class, name + ".png"), ReflectionHelpers.ClassParameter.from(byte[].class, png));
    }

    /** The width of the picture an image view shows, or -1 when it shows none. */
    public static int shownWidth(ImageView view) {
        Drawable shown = view.getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    /**
     * A row rebound to another picture while the first one still loads (a fast scroll) keeps its
     * own picture when that load ends; another row that loads the first picture shows when it has.
     * The adapter holds a 300x100 picture, then a 100x300 one.
     */
    public static <H extends RecyclerView.ViewHolder> void rebindDuringALoad(RecyclerView.Adapter<H> adapter, int imageId) {
        H row = adapter.onCreateViewHolder(new FrameLayout(AppRun.app()), 0);
        H other = adapter.onCreateViewHolder(new FrameLayout(AppRun.app()), 0);
        ImageView image = row.itemView.findViewById(imageId);
        adapter.onBindViewHolder(row, 1);
        assertTrue(AppRun.waitFor(() -> shownWidth(image) == 100));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(other, 0);
        assertTrue(AppRun.waitFor(() -> shownWidth(other.itemView.findViewById(imageId)) == 300));
        assertEquals(100, shownWidth(image));
    }

    /** A 640x480 picture in the device's gallery: the file, and the MediaStore provider Robolectric lacks. */
    public static File galleryPicture(String name) throws Exception {
        File file = picture(name, 640, 480);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                cursor.addRow(new Object[]{file.getAbsolutePath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return file;
    }

    /** In the picker the app opened, the user allows reading and taps the gallery's picture. */
    public static void pickInPicker() throws Exception {
        Activity picker = AppRun.next();
        assertEquals(RxPickerActivity.class, picker.getClass());
        AppRun.answerPermission(picker, true);
        AppRun.pass(0);
        RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        assertTrue(AppRun.frames(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
    }
}
