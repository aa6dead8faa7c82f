/*
 * Drives four messaging screens through Robolectric against the app's server data and reads the
 * outcome back through ApiManager. The screens are buyer info with a remark, chat search, message
 * settings and the auto-reply editor. Each test logs in through ImJoin, starts its activity with
 * AppRun.start and acts on views by id. It then checks the server's copy with LoginTest.call.
 * Tests that change server data call AppRun.keepServerData first, and end() undoes the IM login
 * and restores that data after every test, including m7, which keeps nothing.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.bean.eventmodel.AutoMsgBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.IMOptions;
import com.beltetor.app.bean.chatbean.ImUserInfo;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.im.ImJoin;
import com.beltetor.app.util.ToolSharedPreference;
import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.kfk.editer.RichEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M6-M9: buyer info and remark, chat user search, chat settings, the auto-reply editor. */
@RunWith(RobolectricTestRunner.class)
public class MessagingScreensTest {

    @After
    public void end() {
        // ImJoin.end runs before the server data is put back.
        ImJoin.end();
        AppRun.restoreServerData();
    }

    @Test
    public void m6_buyerInfoShowsTheBuyerAndSavesARemark() throws Exception {
        // This pairs with AppRun.restoreServerData in end(), because the saved remark would
        // otherwise stay on the server for later tests.
        AppRun.keepServerData();
        ImJoin.logIn();
        BuyerInfoActivity info = AppRun.start(new Intent(AppRun.app(), BuyerInfoActivity.class).putExtra("extra_user_id", "U2001"));
        TextView name = info.findViewById(R.id.user_name);
        assertTrue(AppRun.waitFor(() -> "买家张三".equals(name.getText().toString())));
        // name_first holds only the first character of the loaded user name.
        assertEquals("买", ((TextView) info.findViewById(R.id.name_first)).getText().toString());
        // The save button stays hidden until the remark field is edited; setting its text makes it
        // visible.
        assertEquals(View.GONE, info.findViewById(R.id.save).getVisibility());
        ((EditText) info.findViewById(R.id.input_et)).setText("老客户，常买视频卡");
        assertEquals(View.VISIBLE, info.findViewById(R.id.save).getVisibility());
        info.findViewById(R.id.save).performClick();
        assertTrue(AppRun.waitFor(info::isFinishing));
        // The remark is read back from the server rather than from the screen, so this proves the
        // save request reached it.
        BaseBean saved = LoginTest.call(cb -> ApiManager.getImUserInfo("U2001", cb));
        assertEquals("老客户，常买视频卡", ((ImUserInfo) saved.getData()).getUser_remark());
    }

    @Test
    public void m7_searchFindsBuyersWithTheirLastMessageAndOpensTheChat() throws Exception {
        ImJoin.logIn();
        AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // The test waits for the IM connection from MainActivity before it opens the search
        // screen.
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected()));
        ChatSearchActivity search = AppRun.start(new Intent(AppRun.app(), ChatSearchActivity.class));
        ((EditText) search.findViewById(R.id.search_et)).setText("张三");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.search_bt)).getText().toString());
        search.findViewById(R.id.search_bt).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The list must hold exactly one row, so the query matches one buyer only.
        assertTrue(AppRun.frames(() -> list.getChildCount() == 1));
        assertTrue(AppRun.texts(list).contains("买家张三"));
        list.getChildAt(0).findViewById(R.id.msg_root).performClick();
        Intent chat = AppRun.nextIntent();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the whole MessageListBean as a Serializable extra, and its user id
        // must match the buyer from m6.
        assertEquals("U2001", ((MessageListBean) chat.getSerializableExtra("extra_user_message_bean")).getUser_id());
    }

    @Test
    public void m8_settingsShowTheServerOptionsAndSaveASwitch() throws Exception {
        AppRun.keepServerData();
        ImJoin.logIn();
        MessageSettingActivity settings = AppRun.start(new Intent(AppRun.app(), MessageSettingActivity.class));
        CompoundButton vibrate = settings.findViewById(R.id.v_switch);
        // Both switches start checked from the server's options, so the condition only holds after
        // the options have loaded.
        assertTrue(AppRun.waitFor(() -> vibrate.isChecked() && ((CompoundButton) settings.findViewById(R.id.reply_switch)).isChecked()));
        vibrate.setChecked(false);
        // The default passed here is true, so reading false proves the switch wrote the local
        // preference.
        assertFalse(ToolSharedPreference.getBoolean(settings, "sp_key_vibrate", true));
        // The extra 3000 argument gives this server round trip its own limit. sound_warning must
        // stay 1 below, so only the vibrate option changed.
        assertTrue(AppRun.waitFor(() -> ((IMOptions) LoginTest.call(ApiManager::getImOptions)).getData().getShock_warning() == 0, 3000));
        assertEquals(1, ((IMOptions) LoginTest.call(ApiManager::getImOptions)).getData().getSound_warning());
        settings.findViewById(R.id.reply_layout).performClick();
        assertEquals(AutoMsgEditActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void m9_autoReplyEditorLoadsTheReplyUploadsAPictureAndSaves() throws Exception {
        AppRun.keepServerData();
        ImJoin.logIn();
        AutoMsgEditActivity edit = AppRun.start(new Intent(AppRun.app(), AutoMsgEditActivity.class));
        RichEditor editor = edit.findViewById(R.id.editor);
        assertTrue(AppRun.waitFor(() -> "您好，欢迎光临，卡密问题请留言订单号".equals(editor.getHtml())));

        File picture = ImJoin.galleryPicture("reply");
        edit.findViewById(R.id.sel_image).performClick();
        ImJoin.pickInPicker();
        // What the editor's page reports back after the picture and a line are put in (no JavaScript runs here).
        String html = editor.getHtml() + "<img src=\"" + picture.getPath() + "\" alt=\"自动回复-图片\"><br>工作时间 9:00-21:00";
        WebViewClient page = shadowOf(editor).getWebViewClient();
        // URLEncoder writes a space as "+", so each "+" becomes "%20". Then a percent-decoder on
        // the editor's side turns the space in "工作时间 9:00" back into a space and not a plus.
        page.shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8").replace("+", "%20"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.save).getVisibility());
        edit.findViewById(R.id.save).performClick();
        // Both the success toast and the finishing activity are required, so the save must have
        // come back before the screen closed.
        assertTrue(AppRun.waitFor(() -> "保存成功".equals(AppRun.toast()) && edit.isFinishing()));

        String saved = ((AutoMsgBean) LoginTest.call(ApiManager::getAutoReplyMsg)).getData().getAuto_reply();
        // The stored reply must have an http URL where the local path was and no trace of the
        // path. So the picture was uploaded and its address swapped in before saving.
        assertTrue(saved.startsWith("您好，欢迎光临，卡密问题请留言订单号<img src=\"http"));
        assertTrue(saved.endsWith("工作时间 9:00-21:00") && !saved.contains(picture.getPath()));
    }
}
