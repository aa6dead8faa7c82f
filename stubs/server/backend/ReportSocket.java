// Part of the stand-in for the app's backend, which cannot be had (see README): the complaint WebSocket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.StubServer.arr;
import static backend.StubServer.list;
import static backend.StubServer.now;
import static backend.StubServer.o;
import static backend.StubServer.str;

/**
 * The complaint rooms of the stand-in backend: one room per order number, the frames
 * ChatReportActivity sends (login, report_detail, msg_list, say, ping, offline) and the ones it
 * reads back. Messages are kept on the report in the server's state.
 */
class ReportSocket extends LoopbackSocket {

    /** History row types by sender role, as ChatReportActivity maps them back. */
    private static final List<String> ROLES = Arrays.asList("", "user", "account", "admin", "sys", "proxy_account", "top_proxy_account");


    /** Who a connection is: role and room, set by its login frame. */
    private static final class Member {
        String role;
        String room;
    }

    ReportSocket(StubServer server) {
        super(server, "/report");
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        if ("ping".equals(text)) {
            conn.send("pong");
            return;
        }
        synchronized (server) {
            try {
                frame(conn, JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                conn.send(frame("say", "sys", "error", "text", "消息格式错误").toString());
            }
        }
    }

    private void frame(WebSocket conn, JsonObject f) {
        String type = str(f, "type");
        Member me = conn.getAttachment();
        if ("login".equals(type)) {
            JsonObject data = f.getAsJsonObject("data");
            JsonObject account = server.accountOfToken(str(f, "token"));
            JsonObject rep = server.find("reports", "order_num", str(data, "room"));
            if (account == null || rep == null || !str(rep, "account_id").equals(str(account, "account_id"))) {
                conn.send(frame("login", "sys", "login_fail", "login", account == null ? "登录已失效" : "没有该订单的投诉").toString());
                conn.close();
                return;
            }
            me = new Member();
            me.role = str(data, "type").isEmpty() ? "account" : str(data, "type");
            me.room = str(data, "room");
            conn.setAttachment(me);
            conn.send(frame("login", "sys", "login_success", "login", str(account, "account_id")).toString());
            return;
        }
        if ("offline".equals(type)) {
            conn.setAttachment(null);
            return;
        }
        if (me == null) {
            conn.send(frame("say", "sys", "no_login", "text", "请先登录").toString());
            return;
        }
        JsonObject rep = server.find("reports", "order_num", me.room);
        if ("report_detail".equals(type)) {
            JsonObject answer = frame("report_detail", "sys", "success", "report_detail", "");
            answer.getAsJsonObject("data").add("content", server.reportDetail(rep, false));
            conn.send(answer.toString());
        } else if ("msg_list".equals(type)) {
            conn.send(history(rep, Math.max(1, f.get("page").getAsInt())).toString());
        } else if ("say".equals(type)) {
            JsonObject data = f.getAsJsonObject("data");
            JsonObject m = server.keep(rep, me.role, "image".equals(str(data, "type")) ? "2" : "1", str(data, "content"));
            relay(rep, m, conn);
            server.im.deliver(rep, m, null);
        }
    }

    /** Page n of the room's history, page 1 the newest, 20 rows a page. */
    private JsonObject history(JsonObject rep, int page) {
        List<JsonObject> all = list(arr(rep, "messages"));
        int per = 20, pages = Math.max(1, (all.size() + per - 1) / per);
        int end = Math.max(0, all.size() - (page - 1) * per), start = Math.max(0, end - per);
        JsonArray rows = new JsonArray();
        for (JsonObject m : all.subList(start, end)) {
            int code = ROLES.indexOf(str(m, "role"));
            rows.add(o("type", String.valueOf(code < 1 ? 4 : code), "content_type", contentType(m), "content", str(m, "content"),
                    "created_at", m.get("time").getAsLong() / 1000));
        }
        JsonObject answer = frame("msg_list", "sys", "success", "msg_list", "");
        answer.getAsJsonObject("data").add("content", o("current_page", page, "total", pages, "data", rows));
        return answer;
    }

    private static String contentType(JsonObject m) {
        return "2".equals(str(m, "content_type")) ? "image" : "text";
    }

    private static JsonObject frame(String type, String from, String msg, String dataType, String content) {
        return o("type", type, "from", from, "msg", msg, "time", now() / 1000, "data", o("type", dataType, "content", content));
    }

    /** Sends a stored message to the room's connections, except the one it came from. */
    void relay(JsonObject rep, JsonObject m, WebSocket except) {
        String room = str(rep, "order_num");
        String text = frame("say", str(m, "role"), "success", contentType(m), str(m, "content")).toString();
        for (WebSocket c : new ArrayList<>(getConnections())) {
            Member member = c.getAttachment();
            if (c == except || member == null || !room.equals(member.room) || !c.isOpen()) continue;
            c.send(text);
            if ("account".equals(member.role)) m.addProperty("read", true);
        }
    }

    /** Tells the room's connections to reload the complaint. */
    void changed(String room) {
        String text = frame("sys", "sys", "success", "manual_update_report_detail", "").toString();
        for (WebSocket c : new ArrayList<>(getConnections())) {
            Member member = c.getAttachment();
            if (member != null && room.equals(member.room) && c.isOpen()) c.send(text);
        }
    }
}
