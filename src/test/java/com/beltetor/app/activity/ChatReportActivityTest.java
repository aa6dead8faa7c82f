/*
 * Drives ChatReportActivity under Robolectric against the app's test server. openRoom logs in
 * through ImJoin, starts the activity for one complaint room and waits until both the order header
 * and a history message are on screen. The tests type into input_et and click send, read what the
 * adapter holds through contents, and push frames straight into the activity's socket callback.
 * The @After hook finishes any opened room and restores server data, so the next test starts from
 * the seeded state.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.adapter.ChatReportAdapter;
import com.beltetor.app.bean.chat.ChatMsgBaseBean;
import com.beltetor.app.bean.chat.ChatRecMsgModel;
import com.beltetor.app.bean.chat.ChatSendMsgModel;
import com.beltetor.app.im.ImJoin;
import com.beltetor.app.util.websocket.WebSocketReportManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M11: the complaint chat of an order over WebSocketReportManager (report_wss). */
@RunWith(RobolectricTestRunner.class)
public class ChatReportActivityTest {

    /**
     * Set by openRoom so that end can finish it; it stays null in a test that only builds an
     * adapter, which is why end checks it.
     */
    private ChatReportActivity room;

    @After
    public void end() {
        if (room != null) room.finish();
        AppRun.pass(0);
        AppRun.restoreServerData();
    }

    /**
     * Waits on two signs at once because the detail (order money) and the message history load
     * separately. A room that shows one but not the other fails the assertion.
     */
    private ChatReportActivity openRoom() throws Exception {
        ImJoin.logIn();
        // The room id travels in the extra_chat_room_id extra; the same id comes back as the title
        // in the first test.
        room = AppRun.start(new Intent(AppRun.app(), ChatReportActivity.class).putExtra("extra_chat_room_id", "T2401050001"));
        assertTrue(AppRun.waitFor(() -> text(room, R.id.order_money).startsWith("订单金额") && contents(room).contains("两张卡都提示已被使用，请处理")));
        return room;
    }

    /**
     * Casts whatever view has this id to TextView, so it throws ClassCastException for any other
     * kind of view.
     */
    static String text(ChatReportActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private adapter and its msgList by reflection and calls getContent reflectively on
     * each message's data, because that data is a ChatSendMsgModel.Data or a ChatRecMsgModel.Data
     * (see picture). Contents come back in list order.
     */
    @SuppressWarnings("unchecked")
    static List<String> contents(ChatReportActivity room) {
        List<ChatMsgBaseBean> list = ReflectionHelpers.getField((ChatReportAdapter) ReflectionHelpers.getField(room, "adapter"), "msgList");
        List<String> out = new ArrayList<>();
        for (ChatMsgBaseBean m : list) out.add(ReflectionHelpers.callInstanceMethod(m.getData(), "getContent"));
        return out;
    }

    @Test
    public void m11_logsInShowsDetailAndHistorySendsAndReceivesText() throws Exception {
        ChatReportActivity room = openRoom();
        assertEquals("T2401050001", text(room, R.id.title_order_num));
        assertEquals("卡密无法使用", text(room, R.id.because));
        // im_not_connect is the banner for a lost socket; GONE here means the room is connected
        // after login.
        assertEquals(View.GONE, room.findViewById(R.id.im_not_connect).getVisibility());

        EditText input = room.findViewById(R.id.input_et);
        input.setText("请提供一下截图");
        room.findViewById(R.id.send).performClick();
        // Both conditions must hold: the text is in the list and the input was cleared, which
        // together show the send went through.
        assertTrue(AppRun.waitFor(() -> contents(room).contains("请提供一下截图") && input.getText().length() == 0));
        // The server plays the other party, so the reply arrives over the socket and not from the
        // test.
        AppRun.server().complainantSays("T2401050001", "好的，稍等");
        assertTrue(AppRun.waitFor(() -> contents(room).contains("好的，稍等")));
        // Checks the drawn views as well as the adapter list, so a row that is held but never
        // shown still fails.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(room).contains("好的，稍等")));
    }

    /** A text sent as the socket drops goes out, as a chat message, once it has reconnected and logged in again. */
    @Test
    public void aTextSentWhileDisconnectedGoesOutAfterTheReconnect() throws Exception {
        ChatReportActivity room = openRoom();
        WebSocketReportManager.getInstance().disconnect();
        // Waits for the activity's own tcpConnect flag to drop, so the send below happens while
        // the room knows it is offline.
        assertTrue(AppRun.waitFor(() -> !(boolean) ReflectionHelpers.getField(room, "tcpConnect")));
        EditText input = room.findViewById(R.id.input_et);
        input.setText("网络恢复后发出");
        room.findViewById(R.id.send).performClick();
        // Gives the manager a second to reconnect and log in again before the queued text is
        // looked for.
        AppRun.pass(1000);
        assertTrue(AppRun.waitFor(() -> contents(room).contains("网络恢复后发出") && input.getText().length() == 0));
        assertEquals(View.GONE, room.findViewById(R.id.im_not_connect).getVisibility());
    }

    /** A customer phone or QQ with nothing after its colon copies an empty text. */
    @Test
    public void aContactWithNothingAfterItsColonCopiesAnEmptyText() throws Exception {
        // Runs before openRoom, so whatever it sets is in place when the room loads its detail;
        // end restores server data afterwards.
        ChatMsgActivityTest.contactsWithNothingAfterTheColon();
        ChatMsgActivityTest.contactsCopyAnEmptyText(openRoom());
    }

    /**
     * Builds an image message in the shape each direction uses: a sent one comes from account with
     * ChatSendMsgModel.Data, a received one from user with ChatRecMsgModel.Data.
     */
    private static ChatMsgBaseBean<Object> picture(boolean sent, String url) {
        ChatMsgBaseBean<Object> m = new ChatMsgBaseBean<>();
        m.setSend(sent);
        m.setFrom(sent ? "account" : "user");
        if (sent) {
            ChatSendMsgModel.Data data = new ChatSendMsgModel.Data();
            data.setType("image");
            data.setContent(url);
            m.setData(data);
        } else {
            ChatRecMsgModel.Data data = new ChatRecMsgModel.Data();
            data.setType("image");
            data.setContent(url);
            m.setData(data);
        }
        return m;
    }

    /** A recycled image row keeps its own picture when an earlier load ends (ImJoin.rebindDuringALoad), sent and received. */
    @Test
    public void aRecycledImageRowKeepsItsOwnPictureWhenAnEarlierLoadEnds() throws Exception {
        // Runs once for sent rows and once for received rows, each with a fresh adapter.
        for (boolean sent : new boolean[]{true, false}) {
            ChatReportAdapter adapter = new ChatReportAdapter(AppRun.app());
            // The two pictures differ in shape, 300 by 100 against 100 by 300, so a row showing
            // the other row's picture can be told apart. The sent flag in the name keeps the two
            // passes' pictures distinct.
            adapter.addMsg(picture(sent, ImJoin.servedPicture("wide" + sent, 300, 100)));
            adapter.addMsg(picture(sent, ImJoin.servedPicture("tall" + sent, 100, 300)));
            // Picks the image view of the direction being tested: out_msg_image for sent rows,
            // in_msg_image for received ones.
            ImJoin.rebindDuringALoad(adapter, sent ? R.id.out_msg_image : R.id.in_msg_image);
        }
    }

    @Test
    public void textsOver500CharactersAreRefusedAndFramesThatAreNotJsonOrHaveNoDataAreDropped() throws Exception {
        ChatReportActivity room = openRoom();
        EditText input = room.findViewById(R.id.input_et);
        // Fills a 501-character array of '\0' and replaces each one, giving 501 copies of one
        // character, one over the limit.
        String tooLong = new String(new char[501]).replace('\0', '长');
        input.setText(tooLong);
        room.findViewById(R.id.send).performClick();
        assertEquals("消息内容过长", AppRun.toast());
        // Lets 600 ms pass, more than the 510 ms LoginTest.tap waits for the app's double-tap
        // guard, so the next click is not swallowed.
        AppRun.waitFor(() -> false, 600);
        // Drops one character to make exactly 500, which must be accepted; together with the
        // refusal above this pins the limit at 500.
        input.setText(tooLong.substring(1));
        room.findViewById(R.id.send).performClick();
        assertTrue(AppRun.waitFor(() -> contents(room).contains(tooLong.substring(1))));
        assertTrue(!contents(room).contains(tooLong));

        int shown = contents(room).size();
        // Takes the activity's own callback by reflection, so frames can be fed in without going
        // through the socket.
        WebSocketReportManager.WsCallback socket = ReflectionHelpers.getField(room, "wsCallback");
        // Three frames that must add no rows: plain text that is not JSON, a JSON frame from sys,
        // and one from account; both JSON frames have no data.
        socket.receiveCallback("连接成功");
        socket.receiveCallback("{\"type\":\"say\",\"from\":\"sys\",\"msg\":\"success\"}");
        socket.receiveCallback("{\"type\":\"say\",\"from\":\"account\",\"msg\":\"success\"}");
        // Runs whatever the frames posted before the row count is compared with the count taken
        // before them.
        AppRun.pass(0);
        assertEquals(shown, contents(room).size());
    }
}
