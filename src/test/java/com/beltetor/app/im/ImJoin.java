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

    /** Logs the IM out as logout does and lets the close arrive. */
    public static void end() {
        ImManager.getInstance().disconnect(false);
        AppRun.waitFor(() -> false, 300);
    }
}
