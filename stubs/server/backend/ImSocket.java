// Part of the stand-in for the app's backend, which cannot be had (see README): the IM WebSocket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.arr;
import static backend.StubServer.bool;
import static backend.StubServer.list;
import static backend.StubServer.now;
import static backend.StubServer.o;
import static backend.StubServer.str;

/**
 * The IM service of the stand-in backend (frames as in the app's ImManager): the merchant logs in
 * with a /m/im_token token and chats with buyers and in complaint groups; messages, unread counts
 * and history are kept on the buyers and reports in the server's state.
 */
class ImSocket extends LoopbackSocket {


    ImSocket(StubServer server) {
        super(server, "/im");
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (server) {
            JsonObject f;
            try {
                f = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonObject answer = o("cmd", str(f, "cmd"), "msg_key", str(f, "msg_key"), "code", 0);
            try {
                answer(conn, f, answer);
            } catch (StubServer.No refusal) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", refusal.getMessage());
            }
            if (f.has("msg_key")) conn.send(answer.toString());
        }
    }

    private void answer(WebSocket conn, JsonObject f, JsonObject answer) {
        String cmd = str(f, "cmd");
        if ("login".equals(cmd)) {
            JsonObject account = server.accountOfImToken(str(f, "token"));
            if (account == null) throw new StubServer.No("1", "token无效");
            String id = str(account, "account_id");
            for (WebSocket other : new ArrayList<>(getConnections())) {
                if (other != conn && id.equals(other.getAttachment())) {
                    other.setAttachment(null);
                    other.send(o("cmd", "kicked").toString());
                    other.close();
                }
            }
            conn.setAttachment(id);
            answer.addProperty("uid", "A" + id);
            return;
        }
        String id = conn.getAttachment();
        JsonObject me = id == null ? null : server.account("account_id", id);
        if (me == null) throw new StubServer.No("1", "请先登录");
        switch (cmd) {
            case "send": {
                JsonObject thread = server.thread(me, str(f, "to_uid"));
                String type = "2".equals(str(f, "content_type")) ? "2" : "1";
                JsonObject m = server.keep(thread, "account", type, str(f, "content"));
                answer.addProperty("message_id", str(m, "id"));
                answer.addProperty("send_time", m.get("time").getAsLong());
                deliver(thread, m, conn);
                if (thread.has("report_id")) server.report.relay(thread, m, null);
                break;
            }
            case "history": {
                JsonObject thread = server.thread(me, str(f, "target_id"));
                long before = f.has("message_id") ? f.get("message_id").getAsLong() : -1;
                int count = f.has("count") ? f.get("count").getAsInt() : 50;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : list(arr(thread, "messages"))) if (before < 0 || m.get("id").getAsLong() < before) rows.add(m);
                JsonArray data = new JsonArray();
                for (JsonObject m : rows.subList(Math.max(0, rows.size() - count), rows.size())) data.add(row(thread, m));
                answer.add("data", data);
                break;
            }
            case "conversation_list": {
                List<JsonObject> convs = conversations(me);
                int size = f.has("size") ? f.get("size").getAsInt() : 20, page = f.has("page") ? f.get("page").getAsInt() : 1;
                JsonArray data = new JsonArray();
                for (JsonObject c : convs.subList(Math.min(convs.size(), (page - 1) * size), Math.min(convs.size(), page * size))) data.add(c);
                answer.add("data", data);
                break;
            }
            case "conversation": {
                JsonArray data = new JsonArray();
                data.add(conversation(me, server.thread(me, str(f, "uid"))));
                answer.add("data", data);
                break;
            }
            case "unread": {
                int total = 0;
                for (JsonObject c : conversations(me)) total += c.get("unread_message_count").getAsInt();
                answer.addProperty("total", total);
                break;
            }
            case "clear_unread":
                for (JsonObject m : list(arr(server.thread(me, str(f, "uid")), "messages"))) m.addProperty("read", true);
                break;
            case "typing":
                push(str(f, "to_uid"), o("cmd", "typing", "from_uid", "A" + id), null);
                break;
            case "read": {
                long time = f.has("time") ? f.get("time").getAsLong() : now();
                for (JsonObject m : list(arr(server.thread(me, str(f, "to_uid")), "messages"))) {
                    if ("user".equals(str(m, "role")) && m.get("time").getAsLong() <= time) m.addProperty("read", true);
                }
                push(str(f, "to_uid"), o("cmd", "read", "from_uid", "A" + id, "time", time), null);
                break;
            }
            default:
                throw new StubServer.No("1", "未知指令");
        }
    }

    /** The account's conversations (buyer chats and complaint groups with messages), newest first. */
    List<JsonObject> conversations(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (String kind : new String[]{"buyers", "reports"}) {
            for (JsonObject t : list(server.arr(kind))) {
                if (StubServer.mine(t, me) && arr(t, "messages").size() > 0) out.add(conversation(me, t));
            }
        }
        out.sort((a, b) -> Long.compare(b.get("update_time").getAsLong(), a.get("update_time").getAsLong()));
        return out;
    }

    /** One conversation in the shape of MessageListBean. */
    JsonObject conversation(JsonObject me, JsonObject t) {
        boolean group = t.has("report_id");
        JsonArray messages = arr(t, "messages");
        JsonObject last = messages.size() == 0 ? null : messages.get(messages.size() - 1).getAsJsonObject();
        return o("message_list_id", (group ? 100000 : 0) + Integer.parseInt(server.uid(t, "").replaceAll("\\D", "")),
                "last_message_id", last == null ? 0 : last.get("id").getAsInt(), "user_id", server.uid(t, ""),
                "name", group ? str(t, "order_num") : str(t, "nickname"), "unread_message_count", StubServer.unread(t),
                "update_time", last == null ? 0 : last.get("time").getAsLong(),
                "need_notice", group ? 1 : StubServer.needNotice(me, t), "isReportMessage", group,
                "message", o("content", last == null ? "" : str(last, "content"),
                        "content_type", last == null ? 1 : last.get("content_type").getAsInt(),
                        "from_uid", last == null ? "" : server.uid(t, str(last, "role"))));
    }

    /** A history row. */
    private JsonObject row(JsonObject t, JsonObject m) {
        JsonObject rec = record(t, m);
        return o("message_id", rec.get("message_id"), "from_uid", rec.get("from_uid"), "from_nick", rec.get("from_name"),
                "from_avatar", rec.get("from_avatar"), "from_user_type", rec.get("from_user_type").getAsInt(),
                "content_type", m.get("content_type").getAsInt(), "content", str(m, "content"), "is_read", rec.get("is_read"),
                "send_time", rec.get("send_time"), "receive_time", rec.get("receive_time"), "object_name", rec.get("object_name"));
    }

    /** A message as the "message" push carries it. */
    private JsonObject record(JsonObject t, JsonObject m) {
        String role = str(m, "role");
        boolean group = t.has("report_id");
        JsonObject account = server.account("account_id", str(t, "account_id"));
        String name = "account".equals(role) ? str(account, "name") : "user".equals(role) ? (group ? "买家" : str(t, "nickname"))
                : "admin".equals(role) ? "平台客服" : "系统消息";
        String object = "sys".equals(role) ? "KFK:SystemTips" : "2".equals(str(m, "content_type")) ? "RC:ImgMsg" : "RC:TxtMsg";
        return o("cmd", "account".equals(role) ? 0 : 1, "message_id", str(m, "id"), "from_uid", server.uid(t, role),
                "to_uid", "account".equals(role) ? server.uid(t, "") : "A" + str(t, "account_id"), "from_name", name,
                "from_user_type", "user".equals(role) ? "1" : "account".equals(role) ? "2" : "3",
                "from_avatar", "account".equals(role) ? str(account, "head_img_url") : "user".equals(role) ? str(t, "head_img_url") : "",
                "is_read", bool(m, "read") ? 1 : 0, "send_time", m.get("time").getAsLong(), "receive_time", m.get("time").getAsLong(),
                "object_name", object, "target_id", server.uid(t, ""), "report_order_num", group ? str(t, "order_num") : "",
                "data", o("content_type", m.get("content_type").getAsInt(), "content", str(m, "content")));
    }

    /** Pushes a stored message to the merchant's connections (but not to the one that sent it). */
    void deliver(JsonObject t, JsonObject m, WebSocket except) {
        JsonObject rec = record(t, m);
        if ("account".equals(str(m, "role")) && t.has("report_id") && except == null) rec.addProperty("object_name", "KFK:ReportMyMessage");
        JsonObject me = server.account("account_id", str(t, "account_id"));
        push(str(t, "account_id"), o("cmd", "message", "message", rec, "conversation", conversation(me, t)), except);
    }

    /** The signal that makes the app reload a complaint. */
    void statusChanged(JsonObject rep) {
        JsonObject rec = o("cmd", 1, "message_id", "0", "from_uid", server.uid(rep, "sys"), "to_uid", "A" + str(rep, "account_id"),
                "from_name", "系统消息", "from_user_type", "3", "from_avatar", "", "is_read", 1, "send_time", now(),
                "receive_time", now(), "object_name", "KFK:ReportStatusChange", "target_id", server.uid(rep, ""),
                "report_order_num", str(rep, "order_num"), "data", o("content_type", 1, "content", str(rep, "state")));
        JsonObject me = server.account("account_id", str(rep, "account_id"));
        push(str(rep, "account_id"), o("cmd", "message", "message", rec, "conversation", conversation(me, rep)), null);
    }

    /** Sends a frame to every connection logged in as the account ("A"-prefixed uids are accepted too). */
    void push(String accountId, JsonObject frame, WebSocket except) {
        String id = accountId.startsWith("A") ? accountId.substring(1) : accountId;
        for (WebSocket c : new ArrayList<>(getConnections())) {
            if (c != except && id.equals(c.getAttachment()) && c.isOpen()) c.send(frame.toString());
        }
    }
}
