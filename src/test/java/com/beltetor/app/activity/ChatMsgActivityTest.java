package com.beltetor.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.adapter.ChatMsgAdapter;
import com.beltetor.app.bean.ReportDetailBean;
import com.beltetor.app.bean.chatbean.CommonListBean;
import com.beltetor.app.im.ImJoin;
import com.beltetor.app.util.Constants;
import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.google.gson.JsonElement;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M4, M5, M10: the chat with a buyer, its quick replies, and the after-sale chat in report mode. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

    /**
     * Runs after each test, even a failed one. It ends the IM session and puts kept server data
     * back, so the next test starts logged out against the seeded data.
     */
    @After
    public void end() {
        // Ends the IM session before the server data is restored.
        ImJoin.end();
        AppRun.restoreServerData();
    }

    /** Logs in, lets MainActivity connect the IM, and opens the chat with a buyer as the Messages tab does. */
    static ChatMsgActivity openChat(String buyer) throws Exception {
        // The conversation query below runs only once the IM reports a connection. Without that
        // wait, the callback may never fill conv.
        ImJoin.logIn();
        AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected()));
        List<MessageListBean> conv = new ArrayList<>();
        // The callback adds the conversations to conv. waitFor keeps running the main thread until
        // the list is non-empty or 10 s pass.
        ImManager.getInstance().getSimpleConversation(buyer, conv::addAll);
        assertTrue(AppRun.waitFor(() -> !conv.isEmpty()));
        // The first conversation returned is handed over under the same extra key that the
        // after-sale tests replace with a group id and an order number.
        ChatMsgActivity chat = AppRun.start(new Intent(AppRun.app(), ChatMsgActivity.class).putExtra("extra_user_message_bean", conv.get(0)));
        // Runs the main-thread tasks that the activity's setup posted with delays of up to 100 ms
        // of app clock.
        AppRun.pass(100);
        return chat;
    }

    static List<MessageRecBean> shown(ChatMsgActivity chat) {
        // The adapter is read from the activity's private field, and the rows are copied by index.
        // The result follows the adapter's order, oldest first, as the history assertions expect.
        ChatMsgAdapter adapter = ReflectionHelpers.getField(chat, "adapter");
        List<MessageRecBean> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItemAt(i));
        return out;
    }

    /**
     * Matches on content alone, so a sent row and a received row count alike.
     */
    static boolean shows(ChatMsgActivity chat, String content) {
        for (MessageRecBean m : shown(chat)) if (content.equals(m.getData().getContent())) return true;
        return false;
    }

    /**
     * Needs at least one row, because an empty list makes get(-1) throw.
     */
    static MessageRecBean last(ChatMsgActivity chat) {
        List<MessageRecBean> all = shown(chat);
        return all.get(all.size() - 1);
    }

    @Test
    public void m4_chatLoadsHistorySendsTextSeesTypingReadAndIncomingMessages() throws Exception {
        ChatMsgActivity chat = openChat("U2001");
        // The first wait checks the adapter and the second checks what is actually drawn on
        // screen. A row can be in the adapter before it is laid out.
        assertTrue(AppRun.waitFor(() -> shows(chat, "你好，卡密显示已被使用")));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(chat).contains("你好，卡密显示已被使用")));
        TextView nick = chat.findViewById(R.id.user_nick);
        assertEquals("买家张三", nick.getText().toString());

        ((EditText) chat.findViewById(R.id.input_et)).setText("已为您更换卡密");
        // The click adds the outgoing row at once, so last(chat) is the new message before the
        // server has answered. Its message_id fills in only on acknowledgement.
        chat.findViewById(R.id.send).performClick();
        MessageRecBean sent = last(chat);
        assertEquals("已为您更换卡密", sent.getData().getContent());
        assertTrue(AppRun.waitFor(() -> sent.getMessage_id() != null));
        // The message stays unread until buyerReads below.
        assertEquals(0, sent.getIs_read());

        AppRun.server().buyerTyping("U2001");
        assertTrue(AppRun.waitFor(() -> "对方正在输入···".equals(nick.getText().toString())));
        // Three seconds of app clock are enough for the typing label to return to the buyer's
        // nickname.
        AppRun.pass(3000);
        assertEquals("买家张三", nick.getText().toString());

        AppRun.server().buyerReads("U2001");
        assertTrue(AppRun.waitFor(() -> sent.getIs_read() == 1));

        AppRun.server().buyerSays("U2001", "收到了，谢谢");
        assertTrue(AppRun.waitFor(() -> "收到了，谢谢".equals(last(chat).getData().getContent())));
        assertEquals("在线", ((TextView) chat.findViewById(R.id.online_status_tv)).getText().toString());
        // While this chat is open, no notification is posted for the incoming message.
        assertEquals(0, shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        int[] unread = {-1};
        // An unread count of 0 shows that the incoming message was marked read because the chat
        // was open. The value -1 marks "no answer yet".
        ImManager.getInstance().getSimpleConversation("U2001", c -> unread[0] = c.get(0).getUnread_message_count());
        assertTrue(AppRun.waitFor(() -> unread[0] == 0));
    }

    /** The pull-down, as the user's drag ends in a refresh. */
    static void pullDown(ChatMsgActivity chat) {
        // autoRefresh returns false when the layout does not start a refresh, for example while an
        // earlier one is still running, and the assertion then fails.
        assertTrue(((SmartRefreshLayout) chat.findViewById(R.id.refresh)).autoRefresh());
    }

    @Test
    public void historyPagesOfFiftyGoBackUntilNoMoreAndAPullOverAJustSentMessageIsSafe() throws Exception {
        // Sixty new messages on top of the seeded history. The first load shows only the newest
        // 50, so the last row is message 60.
        for (int i = 1; i <= 60; i++) AppRun.server().buyerSays("U2002", "第" + i + "条");
        ChatMsgActivity chat = openChat("U2002");
        assertTrue(AppRun.waitFor(() -> shown(chat).size() == 50));
        assertEquals("第60条", last(chat).getData().getContent());
        pullDown(chat);
        assertTrue(AppRun.waitFor(() -> shown(chat).size() > 50));
        // After one pull, the oldest seeded message heads the list while message 60 stays last.
        // The whole history is now loaded.
        assertEquals("在吗？什么时候补货", shown(chat).get(0).getData().getContent());
        assertEquals("第60条", last(chat).getData().getContent());
        int all = shown(chat).size();
        // Two seconds of app clock let the first refresh finish, so the second pull can start.
        AppRun.pass(2000);
        pullDown(chat);
        // A pull with nothing older shows the no-more-history toast and leaves the row count
        // unchanged.
        assertTrue(AppRun.waitFor(() -> "没有更多历史记录了".equals(AppRun.toast())));
        assertEquals(all, shown(chat).size());

        // A second chat is opened on the same conversation bean. It sends and pulls at once, so
        // the history reply arrives around the unacknowledged message.
        ChatMsgActivity again = AppRun.start(new Intent(AppRun.app(), ChatMsgActivity.class)
                .putExtra("extra_user_message_bean", (MessageListBean) chat.getIntent().getSerializableExtra("extra_user_message_bean")));
        ((EditText) again.findViewById(R.id.input_et)).setText("稍等");
        again.findViewById(R.id.send).performClick();
        pullDown(again);
        AppRun.pass(100);
        // The test expects exactly 50 rows, with the sent message still last and acknowledged.
        assertTrue(AppRun.waitFor(() -> shown(again).size() == 50 && last(again).getMessage_id() != null));
    }

    /**
     * Report mode takes a group id and an order number and no conversation bean. The wait covers
     * both the complaint's first message and the state label that the report details fill in.
     */
    private static ChatMsgActivity openAfterSale() throws Exception {
        ChatMsgActivity chat = AppRun.start(new Intent(AppRun.app(), ChatMsgActivity.class)
                .putExtra("extra_report_group_id", "ReportGroup1").putExtra("extra_order_num", "T2401050001"));
        AppRun.pass(100);
        assertTrue(AppRun.waitFor(() -> shows(chat, "两张卡都提示已被使用，请处理")
                && ((TextView) chat.findViewById(R.id.order_state)).getText().toString().equals("处理状态 : 处理中")));
        return chat;
    }

    /** The after-sale chat reopened through its start helper (a new intent) stays on its group. */
    @Test
    public void theAfterSaleChatReopenedThroughItsHelperStaysOnItsGroup() throws Exception {
        // Opening and finishing a buyer chat leaves the session logged in with the IM connected,
        // which the after-sale chat relies on.
        openChat("U2001").finish();
        // The controller is kept so that a later intent can be delivered to this same instance.
        ActivityController<ChatMsgActivity> controller = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(AppRun.app(), ChatMsgActivity.class)
                .putExtra("extra_report_group_id", "ReportGroup1").putExtra("extra_order_num", "T2401050001")).setup();
        ChatMsgActivity chat = controller.get();
        AppRun.pass(100);
        assertTrue(AppRun.waitFor(() -> shows(chat, "两张卡都提示已被使用，请处理")));
        while (AppRun.nextIntent() != null) ;
        ChatMsgActivity.startReportChatAct(chat, "ReportGroup1", "T2401050001");
        // The helper's intent reaches the existing activity as a new intent instead of starting a
        // second one.
        controller.newIntent(AppRun.nextIntent());
        // A later message in the group must still appear in this chat, which proves the new intent
        // did not move it off its group.
        AppRun.server().complainantSays("T2401050001", "还没处理吗");
        assertTrue(AppRun.waitFor(() -> shows(chat, "还没处理吗")));
    }

    /** The complaint's customer phone and QQ, as labels with nothing after their colons. */
    static void contactsWithNothingAfterTheColon() {
        // Keeps the data first, so end() puts the seeded contacts back.
        AppRun.keepServerData();
        // Locks on the server object, the same lock that keepServerData and restoreServerData
        // take, while editing its live data.
        synchronized (AppRun.server()) {
            // The first report is changed, which is the one openAfterSale's group shows.
            AppRun.serverData().getAsJsonArray("reports").get(0).getAsJsonObject().addProperty("customer_phone", "手机:");
            for (JsonElement o : AppRun.serverData().getAsJsonArray("orders")) {
                // Only the order with this number gets the bare label.
                if ("T2401050001".equals(o.getAsJsonObject().get("order_num").getAsString())) o.getAsJsonObject().addProperty("contact", "QQ：");
            }
        }
    }

    /** Long presses on the phone and the QQ each copy an empty text. */
    static void contactsCopyAnEmptyText(Activity screen) {
        // Each long press must leave its toast and a clip whose text is the empty part after the
        // colon.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        screen.findViewById(R.id.phone).performLongClick();
        assertEquals("手机号码已复制到剪贴板", AppRun.toast());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.user_info).performLongClick();
        assertEquals("QQ已复制到剪贴板", AppRun.toast());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A customer phone or QQ with nothing after its colon copies an empty text. */
    @Test
    public void aContactWithNothingAfterItsColonCopiesAnEmptyText() throws Exception {
        contactsWithNothingAfterTheColon();
        openChat("U2001").finish();
        contactsCopyAnEmptyText(openAfterSale());
    }

    /**
     * Clicks the button, checks that the newest dialog asks the given question, then confirms with
     * its right-hand button.
     */
    private static void confirm(ChatMsgActivity chat, int button, String prompt) {
        chat.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(prompt, ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void m10_afterSaleChatShowsTheComplaintSendsInTheGroupRefundsAndCancels() throws Exception {
        // Refund and cancel change the report on the server, so the seeded state is kept before
        // either runs.
        AppRun.keepServerData();
        openChat("U2001").finish();
        ChatMsgActivity chat = openAfterSale();
        assertEquals("卡密无法使用", ((TextView) chat.findViewById(R.id.because)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.online_status_layout).getVisibility());
        ((EditText) chat.findViewById(R.id.input_et)).setText("已核实，马上处理");
        chat.findViewById(R.id.send).performClick();
        MessageRecBean sent = last(chat);
        assertTrue(AppRun.waitFor(() -> sent.getMessage_id() != null));

        confirm(chat, R.id.back_money, Constants.account_refund_report);
        assertTrue(AppRun.waitFor(() -> "退款成功".equals(AppRun.toast())));
        TextView state = chat.findViewById(R.id.order_state);
        assertTrue(AppRun.waitFor(() -> "处理状态 : 已退款".equals(state.getText().toString())));
        // After a refund, neither refund nor cancel is offered.
        assertEquals(View.GONE, chat.findViewById(R.id.back_money).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.cancel).getVisibility());
        chat.finish();

        // Restores and then keeps again, so the cancel case starts from an unrefunded report and
        // end() still has data to put back.
        AppRun.restoreServerData();
        AppRun.keepServerData();
        ChatMsgActivity again = openAfterSale();
        confirm(again, R.id.cancel, Constants.account_cancel_report);
        assertTrue(AppRun.waitFor(() -> "撤销成功".equals(AppRun.toast())));
        assertTrue(AppRun.waitFor(() -> "处理状态 : 已撤销".equals(((TextView) again.findViewById(R.id.order_state)).getText().toString())));
        assertEquals(View.GONE, again.findViewById(R.id.cancel).getVisibility());
    }

    /**
     * Only rows that have a view holder, meaning rows that are laid out, are read. Rows off screen
     * are left out.
     */
    private static List<String> replies(ChatMsgActivity chat) {
        List<String> out = new ArrayList<>();
        RecyclerView list = chat.findViewById(R.id.common_msg_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) out.add(((TextView) row.itemView.findViewById(R.id.msg_content)).getText().toString());
        }
        return out;
    }

    /** The quick replies shown are the server's (the placeholder of one just added is replaced). */
    private static boolean stored(ChatMsgActivity chat) {
        // commonMsgData is the quick-reply view's own list. An id of 0 marks an added row that the
        // server's copy has not yet replaced. An empty list counts as stored.
        List<CommonListBean.Data> data = ReflectionHelpers.getField(chat.common_msg_view, "commonMsgData");
        for (CommonListBean.Data d : data) if (d.getCommon_message_id() == 0) return false;
        return true;
    }

    /** The sort the stand-in server holds for the seeded merchant's quick reply. */
    private static int serverSort(int id) {
        // Reads the live data under the server's lock, as the other data helpers do.
        synchronized (AppRun.server()) {
            for (JsonElement m : AppRun.merchant().getAsJsonArray("common_messages")) {
                if (m.getAsJsonObject().get("common_message_id").getAsInt() == id) return m.getAsJsonObject().get("sort").getAsInt();
            }
        }
        // Returns 0 when the id is not found, which never equals a real sort after a drag.
        return 0;
    }

    /**
     * Throws a NullPointerException when the position is not laid out, so callers first wait for
     * frames.
     */
    private static View row(ChatMsgActivity chat, int position) {
        return ((RecyclerView) chat.findViewById(R.id.common_msg_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks the newest dialog's title, so an add cannot pass for an edit, then types the text and
     * saves.
     */
    private static void save(String title, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.input_et)).setText(text);
        dialog.findViewById(R.id.save).performClick();
    }

    /**
     * Sends one touch 10 px left of the row's right edge, at the row's vertical centre in list
     * coordinates. For example, a row with top 120 and height 80 gives y = 160.
     */
    private static void touch(View list, int action, View at) {
        float y = at.getTop() + at.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at.getWidth() - 10, y, 0));
    }

    @Test
    public void m5_quickRepliesAreListedPickedAddedEditedReorderedAndDeleted() throws Exception {
        AppRun.keepServerData();
        ChatMsgActivity chat = openChat("U2001");
        chat.findViewById(R.id.auto_msg_view).performClick();
        AppRun.pass(100);
        // frames() advances the app clock between network waits, because the popup's rows appear
        // only after layout frames.
        assertTrue(AppRun.frames(() -> replies(chat).equals(Arrays.asList("您好，请提供一下订单号", "卡密已为您更换，请重新查看"))));
        row(chat, 1).findViewById(R.id.msg_content).performClick();
        assertEquals("卡密已为您更换，请重新查看", ((EditText) chat.findViewById(R.id.input_et)).getText().toString());

        chat.findViewById(R.id.auto_msg_view).performClick();
        AppRun.pass(100);
        chat.findViewById(R.id.add_set_msg).performClick();
        save("新增常用语", "请稍等，正在核实");
        AppRun.pass(200);
        // stored() also requires that the placeholder id has been replaced by the server's.
        assertTrue(AppRun.frames(() -> replies(chat).contains("请稍等，正在核实") && stored(chat)));

        // Holds the view's own list. A reload swaps items inside it, which the identity checks
        // below rely on.
        List<CommonListBean.Data> data = ReflectionHelpers.getField(chat.common_msg_view, "commonMsgData");
        CommonListBean.Data added = data.get(0);
        // Enters edit mode, which shows the edit, move and remove icons.
        chat.findViewById(R.id.set_auto_msg).performClick();
        AppRun.pass(0);
        row(chat, 0).findViewById(R.id.edit_icon).performClick();
        save("编辑常用语", "您好，请提供订单号和截图");
        AppRun.pass(200);
        // The edit reloads the list 200 ms later; the drag starts once the reload has replaced the rows.
        assertTrue(AppRun.frames(() -> replies(chat).equals(Arrays.asList("您好，请提供订单号和截图", "您好，请提供一下订单号", "卡密已为您更换，请重新查看"))
                && data.get(0) != added));

        List<String> before = replies(chat);
        RecyclerView list = chat.findViewById(R.id.common_msg_list);
        // The down on row 0, the click on its move icon and five moves over row 2, each 20 ms
        // apart, make up the drag.
        touch(list, MotionEvent.ACTION_DOWN, row(chat, 0));
        row(chat, 0).findViewById(R.id.move_icon).performClick();
        View third = row(chat, 2);
        for (int i = 0; i < 5; i++) {
            AppRun.pass(20);
            touch(list, MotionEvent.ACTION_MOVE, third);
        }
        AppRun.pass(20);
        touch(list, MotionEvent.ACTION_UP, third);
        AppRun.pass(1000);
        // From [a, b, c] the drag ends as [b, a, c], with the dragged row at position 1.
        List<String> moved = Arrays.asList(before.get(1), before.get(0), before.get(2));
        assertEquals(moved, replies(chat));
        CommonListBean.Data dragged = data.get(1);
        // The dragged row's new sort must reach the server.
        assertTrue(AppRun.waitFor(() -> serverSort(dragged.getCommon_message_id()) == dragged.getSort()));
        chat.findViewById(R.id.set_auto_msg).performClick();
        // The reload's rows replace these; a reload still out when the delete lands would bring the deleted row back.
        CommonListBean.Data first = data.get(0);
        // Forces a reload and waits until its rows have replaced the old ones before the delete.
        chat.common_msg_view.commonMsg();
        assertTrue(AppRun.frames(() -> data.get(0) != first && replies(chat).equals(moved)));

        row(chat, 0).findViewById(R.id.remove_icon).performClick();
        // Half a second of app clock lets the row's delete action appear before it is clicked.
        AppRun.pass(500);
        ((View) AppRun.find(row(chat, 0), "删除").getParent()).performClick();
        // After the delete, the list is the moved list without its first row.
        assertTrue(AppRun.frames(() -> replies(chat).equals(moved.subList(1, 3))));

        // Edit mode left by its 完成 button: long-press drag is off with it.
        chat.findViewById(R.id.set_auto_msg).performClick();
        // Edit mode turns long-press drag on, and leaving it with the done button turns it off.
        assertTrue(((SwipeRecyclerView) list).isLongPressDragEnabled());
        TextView done = chat.findViewById(R.id.add_set_msg);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        assertEquals("+ 添加常用语", done.getText().toString());
        assertFalse(((SwipeRecyclerView) list).isLongPressDragEnabled());
    }

    @Test
    public void m12_picksAGalleryPictureSendsItAndPreviewsIt() throws Exception {
        ChatMsgActivity chat = openChat("U2001");
        assertTrue(AppRun.waitFor(() -> shown(chat).size() > 0));
        // ImJoin prepares a gallery picture, and pickInPicker chooses it once the picker has been
        // started.
        ImJoin.galleryPicture("photo");
        chat.findViewById(R.id.image_pick).performClick();
        ImJoin.pickInPicker();
        // Content type 2 is what this test treats as a picture row. The row counts as sent once it
        // has a message_id.
        assertTrue(AppRun.frames(() -> last(chat).getData().getContent_type() == 2 && last(chat).getMessage_id() != null));
        String url = last(chat).getData().getContent();

        RecyclerView list = chat.findViewById(R.id.recyclerView);
        int position = shown(chat).size() - 1;
        assertTrue(AppRun.frames(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.out_msg_image).performClick();
        Intent preview = AppRun.nextIntent();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the sent picture's URL, and the started preview must stay open.
        assertEquals(url, preview.getStringExtra("extra_preview_image_urls"));
        assertTrue(!AppRun.start(preview).isFinishing());
    }

    /**
     * Builds a row with no message_id, enough for binding without the IM.
     */
    private static MessageRecBean message(String from, boolean self, int type, String content) {
        MessageRecBean m = new MessageRecBean();
        MessageRecBean.Data data = new MessageRecBean.Data();
        data.setContent_type(type);
        data.setContent(content);
        m.setData(data);
        m.setFrom_uid(from);
        m.setIs_self_send(self);
        return m;
    }

    @Test
    public void afterSaleRowsNameTheMerchantsAccountWhenNoProxyAccountIsSet() {
        // The adapter is used alone, without an activity.
        ChatMsgAdapter adapter = new ChatMsgAdapter(AppRun.app());
        ReportDetailBean.ImUserTypeBean roles = new ReportDetailBean.ImUserTypeBean();
        // The sender matches the report's account, and only a top proxy account is set. The row is
        // then expected to be labelled with the merchant name.
        roles.setAccount("ReportAccount1");
        roles.setTop_proxy_account("ReportTopProxy1");
        adapter.setReportChat(true);
        adapter.setImUserTypeBean(roles);
        adapter.addMsg(message("ReportAccount1", false, 1, "已为您处理"));
        ChatMsgAdapter.ChatHolder row = adapter.onCreateViewHolder(new FrameLayout(AppRun.app()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("商家", ((TextView) row.itemView.findViewById(R.id.in_name)).getText().toString());
    }

    /** A recycled image row keeps its own picture when an earlier load ends (ImJoin.rebindDuringALoad), sent and received. */
    @Test
    public void aRecycledImageRowKeepsItsOwnPictureWhenAnEarlierLoadEnds() throws Exception {
        // Covers both an outgoing and an incoming row, each with its own image view id. The two
        // pictures have different sizes (300×100 and 100×300), so a wrong picture shows.
        for (boolean self : new boolean[]{true, false}) {
            ChatMsgAdapter adapter = new ChatMsgAdapter(AppRun.app());
            adapter.addMsg(message("U2001", self, 2, ImJoin.servedPicture("wide" + self, 300, 100)));
            adapter.addMsg(message("U2001", self, 2, ImJoin.servedPicture("tall" + self, 100, 300)));
            ImJoin.rebindDuringALoad(adapter, self ? R.id.out_msg_image : R.id.in_msg_image);
        }
    }

    @Test
    public void aTextSentWhileTheImReconnectsGoesOutAfterLoginAndOneSentLoggedOutIsTakenBack() throws Exception {
        ChatMsgActivity chat = openChat("U2002");
        assertTrue(AppRun.waitFor(() -> shown(chat).size() > 0));
        // The disconnect is followed by pass(0), so the app handles it before the text is sent.
        ImManager.getInstance().disconnect(true);
        AppRun.pass(0);
        EditText input = chat.findViewById(R.id.input_et);
        input.setText("网络恢复后发出");
        chat.findViewById(R.id.send).performClick();
        MessageRecBean held = last(chat);
        // Waits 300 ms of real time and ignores the false result. The held message must still have
        // no id.
        AppRun.waitFor(() -> false, 300);
        assertEquals(null, held.getMessage_id());
        // A second of app clock lets the reconnect and login run, after which the held text goes
        // out.
        AppRun.pass(1000);
        assertTrue(AppRun.waitFor(() -> held.getMessage_id() != null));
        int[] count = {0};
        // Sets 1 when the conversation's latest message is the held text and -1 otherwise, so a
        // wrong answer cannot match the wait.
        ImManager.getInstance().getSimpleConversation("U2002", c -> count[0] = "网络恢复后发出".equals(c.get(0).getMessage().getContent()) ? 1 : -1);
        assertTrue(AppRun.waitFor(() -> count[0] == 1));

        // With the IM session ended, a sent text is taken back and never shows.
        ImJoin.end();
        input.setText("没有连接");
        chat.findViewById(R.id.send).performClick();
        AppRun.pass(0);
        assertFalse(shows(chat, "没有连接"));
        // a picture sent logged out is taken back too, once its upload has been answered
        ImJoin.galleryPicture("photo");
        chat.findViewById(R.id.image_pick).performClick();
        ImJoin.pickInPicker();
        // Waits until the upload has a 200 reply and no row still holds a local chat picture path.
        assertTrue(AppRun.frames(() -> LoginTest.logged("/m/im_image").contains("<-- 200")
                && shown(chat).stream().noneMatch(m -> m.getData().getContent().contains("kfk_chat_"))));
    }
}
