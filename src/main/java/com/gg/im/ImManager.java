package com.gg.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gg.im.bean.MessageHistoryBean;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.gg.im.callback.HistoryMessageCallback;
import com.gg.im.callback.ImMessageListCallback;
import com.gg.im.callback.ImMessageSendStateCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.ChatImageUploadBean;
import com.beltetor.app.bean.chatbean.MessageSendBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.im.WebSocketManager;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天 IM：通过 WebSocketManager（im_wss）用 /m/im_token 的 token 登录，收发消息，取历史记录、
 * 会话列表和未读数。帧是带 "cmd" 的 JSON；要应答的请求带 "msg_key"，应答带回同一个 msg_key 和
 * code（0 成功）。所有回调和 Handler 消息都在主线程执行。
 */
public class ImManager {
    private static final String TAG = "ImManager";

    //连接状态（setConnectStatusCallback）
    private static final int STATUS_CONNECTED = 0;
    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_DISCONNECTED = 2;
    private static final int STATUS_KICKED = 3;
    private static final int STATUS_TOKEN_INCORRECT = 4;
    //connect 的结果
    private static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_TOKEN_INCORRECT = 2;
    //发送应答：对方拒收
    private static final int CODE_REJECTED = 2;
    //本地失败（未连接、发送失败、超时）
    private static final int CODE_LOCAL_FAIL = -1;
    private static final long REQUEST_TIMEOUT = 15 * 1000;

    private static volatile ImManager mInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, Reply> pending = new HashMap<>();
    //登录完成前发出的请求，登录后依次发送
    private final Map<String, JsonObject> waiting = new LinkedHashMap<>();
    private int msgKey = 0;
    private int retryCount = 0;

    private String token;
    private String selfUid = "";
    private String selfName = "";
    private String selfHeadUrl = "";
    //是否要保持连接（connect 之后，disconnect、被踢或 token 无效之前）
    private boolean wanted;
    private boolean connecting;
    private boolean socketOpen;
    private volatile boolean loggedIn;
    //WebSocketManager.connect 关闭旧连接时会同步回调断开，这期间的回调忽略
    private volatile boolean opening;
    //每次 openSocket 加一；连接回调记下发生时的值，轮到处理时已换了连接的忽略
    private volatile int socketId;

    private ConnectCallback connectCallback;
    private ConnectCallback statusCallback;
    private MessageHandler handler;
    private ReadReceiptListener readReceiptListener;
    private String typingTargetId;
    private TypingStatusListener typingStatusListener;

    private final Runnable reconnectTask = () -> {
        if (wanted && !connecting && !socketOpen) {
            openSocket();
        }
    };

    private ImManager() {
        WebSocketManager.getInstance().setCallback(wsCallback);
    }

    public static ImManager getInstance() {
        if (mInstance == null) {
            synchronized (ImManager.class) {
                if (mInstance == null) {
                    mInstance = new ImManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isImConnected() {
        return loggedIn;
    }

    /**
     * 连接并登录。callback 只回调一次：1 成功，2 token 无效（不再重连）。
     */
    public void connect(String token, ConnectCallback callback) {
        mainHandler.post(() -> {
            connectCallback = callback;
            if (loggedIn && token.equals(this.token)) {
                result(CONNECT_SUCCESS);
                return;
            }
            this.token = token;
            wanted = true;
            retryCount = 0;
            mainHandler.removeCallbacks(reconnectTask);
            status(STATUS_CONNECTING);
            if (!connecting && !socketOpen) {
                openSocket();
            }
        });
    }

    /**
     * isReconnect 为 false 时断开并不再重连（退出登录）；为 true 时断开后用原 token 重连。
     */
    public void disconnect(boolean isReconnect) {
        mainHandler.post(() -> {
            mainHandler.removeCallbacks(reconnectTask);
            wanted = isReconnect && token != null;
            if (!isReconnect) {
                token = null;
            }
            closeSocket();
            failAll("聊天已断开");
            status(STATUS_DISCONNECTED);
            if (wanted) {
                scheduleReconnect();
            }
        });
    }

    /**
     * 状态：0 已连接，1 连接中，2 已断开，3 账号在别处登录，4 token 无效。
     */
    public void setConnectStatusCallback(ConnectCallback callback) {
        statusCallback = callback;
    }

    /**
     * 自己的账号 id、昵称和头像；昵称和头像登录时带给服务器，发出的消息的 from_uid 为 "A" + id。
     */
    public void setSelfUserInfo(String id, String name, String headUrl) {
        selfUid = "A" + id;
        selfName = name == null ? "" : name;
        selfHeadUrl = headUrl == null ? "" : headUrl;
    }

    /**
     * 收到的消息以 MessageRecBean 发给 handler；售后状态变化以字符串 "KFK:ReportStatusChange" 发给它。
     */
    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * 对方已读回执：receipt 为 [对方 uid, 已读时间（Long，毫秒）]。
     */
    public void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public void setTypingStatusListener(String targetId, TypingStatusListener listener) {
        typingTargetId = targetId;
        typingStatusListener = listener;
    }

    public void sendTypingStatus(String targetId) {
        JsonObject frame = frame("typing");
        frame.addProperty("to_uid", targetId);
        mainHandler.post(() -> push(frame));
    }

    /**
     * 告诉对方：sendTime 及以前的消息已读。
     */
    public void sendReadReceiptMessage(long sendTime, String targetId) {
        JsonObject frame = frame("read");
        frame.addProperty("to_uid", targetId);
        frame.addProperty("time", sendTime);
        mainHandler.post(() -> push(frame));
    }

    public void clearTargetUnreadMsg(String uid, ResultCallback callback) {
        JsonObject frame = frame("clear_unread");
        frame.addProperty("uid", uid);
        request(frame, (code, msg, answer) -> callback.onResult(code == 0));
    }

    /**
     * messageId 为 -1 取最新一页，否则取这条消息之前的一页；isPrivate 为 false 时是售后群聊。
     */
    public void getHistoryMessage(String targetId, int messageId, int count, boolean isPrivate, HistoryMessageCallback callback) {
        JsonObject frame = frame("history");
        frame.addProperty("target_id", targetId);
        frame.addProperty("conversation_type", isPrivate ? "private" : "group");
        frame.addProperty("message_id", messageId);
        frame.addProperty("count", count);
        request(frame, (code, msg, answer) -> {
            if (code == 0) {
                callback.historyMessages(gson.fromJson(answer, MessageHistoryBean.class));
            } else {
                callback.fail(msg);
            }
        });
    }

    public void sendTextMessage(MessageRecBean bean, String targetId, String content, boolean isPrivate, String extra, ImMessageSendStateCallback callback) {
        sendContent(bean, targetId, 1, content, isPrivate, extra, null, callback);
    }

    /**
     * 本地图片先经 /m/im_image 上传，再把地址作为图片消息发出；http 地址直接发送。缩略图只在本地使用，不上传。
     */
    public void sendImageMessage(MessageRecBean bean, String targetId, Uri thumbnailUri, Uri imageUri, String extra, boolean isPrivate, ImMessageSendStateCallback callback) {
        if (imageUri.toString().startsWith("http")) {
            sendContent(bean, targetId, 2, imageUri.toString(), isPrivate, extra, imageUri, callback);
            return;
        }
        ApiManager.uploadChatImage("account", imageUri.getPath(), new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                String url = ((ChatImageUploadBean) baseBean).getData().getPath();
                mainHandler.post(() -> callback.progress(100, imageUri));
                sendContent(bean, targetId, 2, url, isPrivate, extra, imageUri, callback);
            }

            @Override
            public void onFail(String msg) {
                mainHandler.post(() -> callback.sendFail(imageUri, bean));
            }

            @Override
            public void onNetWorkError() {
                mainHandler.post(() -> callback.sendFail(imageUri, bean));
            }
        });
    }

    /**
     * 会话列表的第 page 页（从 1 开始），只在成功时回调；少于 size 条表示最后一页。
     */
    public void getConversationList(int page, int size, ImMessageListCallback callback) {
        JsonObject frame = frame("conversation_list");
        frame.addProperty("page", page);
        frame.addProperty("size", size);
        request(frame, (code, msg, answer) -> {
            if (code == 0) {
                callback.callback(conversations(answer));
            }
        });
    }

    /**
     * 与 uid 的会话（列表里恰好一个），只在成功时回调。
     */
    public void getSimpleConversation(String uid, ImMessageListCallback callback) {
        JsonObject frame = frame("conversation");
        frame.addProperty("uid", uid);
        request(frame, (code, msg, answer) -> {
            if (code == 0) {
                callback.callback(conversations(answer));
            }
        });
    }

    /**
     * 所有会话的未读总数，只在成功时回调。
     */
    public void getTotalUnreadCount(UnreadCountCallback callback) {
        request(frame("unread"), (code, msg, answer) -> {
            if (code == 0) {
                callback.onCount(answer.get("total").getAsInt());
            }
        });
    }

    private void sendContent(MessageRecBean bean, String targetId, int contentType, String content, boolean isPrivate,
                             String extra, Uri uri, ImMessageSendStateCallback callback) {
        MessageSendBean sendBean = new MessageSendBean();
        sendBean.setCmd("send");
        sendBean.setTo_uid(targetId);
        sendBean.setTo_user_type(isPrivate ? "1" : "group");
        sendBean.setContent_type(String.valueOf(contentType));
        sendBean.setContent(content);
        JsonObject frame = gson.toJsonTree(sendBean).getAsJsonObject();
        frame.addProperty("extra", extra);
        bean.setFrom_uid(selfUid);
        request(frame, (code, msg, answer) -> {
            if (code == 0) {
                bean.setMessage_id(answer.get("message_id").getAsString());
                bean.setSendTime(answer.get("send_time").getAsLong());
                callback.sendSuccess(uri, bean);
            } else if (code == CODE_REJECTED) {
                callback.rejectedByBlackList(bean);
            } else {
                callback.sendFail(uri, bean);
            }
        });
    }

    private List<MessageListBean> conversations(JsonObject answer) {
        return gson.fromJson(answer.get("data"), new TypeToken<List<MessageListBean>>() {
        }.getType());
    }

    private JsonObject frame(String cmd) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        return frame;
    }

    /**
     * 带 msg_key 发出请求。已登录时立即发送；连接中先排队，登录后发送；未要求连接时直接失败。
     */
    private void request(JsonObject frame, Reply reply) {
        mainHandler.post(() -> {
            if (!wanted) {
                reply.answer(CODE_LOCAL_FAIL, "聊天未连接", null);
                return;
            }
            String key = String.valueOf(++msgKey);
            frame.addProperty("msg_key", key);
            pending.put(key, reply);
            mainHandler.postDelayed(() -> answer(key, CODE_LOCAL_FAIL, "请求超时", null), REQUEST_TIMEOUT);
            if (loggedIn) {
                WebSocketManager.getInstance().send(frame.toString(), key);
            } else {
                waiting.put(key, frame);
            }
        });
    }

    //不需要应答的帧，未登录时丢弃
    private void push(JsonObject frame) {
        if (loggedIn) {
            WebSocketManager.getInstance().send(frame.toString(), null);
        }
    }

    private void answer(String key, int code, String msg, JsonObject answer) {
        waiting.remove(key);
        Reply reply = pending.remove(key);
        if (reply != null) {
            reply.answer(code, msg, answer);
        }
    }

    private void failAll(String msg) {
        for (String key : new ArrayList<>(pending.keySet())) {
            answer(key, CODE_LOCAL_FAIL, msg, null);
        }
    }

    private void login() {
        JsonObject frame = frame("login");
        frame.addProperty("token", token);
        frame.addProperty("name", selfName);
        frame.addProperty("avatar", selfHeadUrl);
        String key = String.valueOf(++msgKey);
        frame.addProperty("msg_key", key);
        pending.put(key, (code, msg, answer) -> {
            if (code == 0) {
                loggedIn = true;
                retryCount = 0;
                status(STATUS_CONNECTED);
                result(CONNECT_SUCCESS);
                for (Map.Entry<String, JsonObject> entry : waiting.entrySet()) {
                    WebSocketManager.getInstance().send(entry.getValue().toString(), entry.getKey());
                }
                waiting.clear();
            } else if (code == CODE_LOCAL_FAIL) {
                //登录超时：断开重连；连接已断开时由 onDisconnected 重连
                if (socketOpen) {
                    closeSocket();
                    scheduleReconnect();
                }
            } else {
                Utils.log(TAG, "登录失败：" + msg);
                wanted = false;
                token = null;
                closeSocket();
                failAll(msg);
                status(STATUS_TOKEN_INCORRECT);
                result(CONNECT_TOKEN_INCORRECT);
            }
        });
        mainHandler.postDelayed(() -> answer(key, CODE_LOCAL_FAIL, "登录超时", null), REQUEST_TIMEOUT);
        WebSocketManager.getInstance().send(frame.toString(), key);
    }

    private void onFrame(String text) {
        JsonObject frame;
        try {
            frame = gson.fromJson(text, JsonObject.class);
        } catch (Exception e) {
            Utils.log(TAG, "无法解析：" + text);
            return;
        }
        if (frame == null) {
            return;
        }
        if (frame.has("msg_key")) {
            answer(frame.get("msg_key").getAsString(), frame.has("code") ? frame.get("code").getAsInt() : 0, string(frame, "msg"), frame);
            return;
        }
        switch (string(frame, "cmd")) {
            case "message":
                onMessage(frame);
                break;
            case "typing":
                if (typingStatusListener != null && string(frame, "from_uid").equals(typingTargetId)) {
                    typingStatusListener.onTyping(true);
                }
                break;
            case "read":
                if (readReceiptListener != null) {
                    readReceiptListener.onReadReceipt(string(frame, "from_uid"), frame.get("time").getAsLong());
                }
                break;
            case "kicked":
                wanted = false;
                token = null;
                closeSocket();
                failAll("账号已在别处登录");
                status(STATUS_KICKED);
                break;
        }
    }

    /**
     * 发给聊天界面的 handler，并以本地广播 action_im_message_receive 通知主界面（消息和更新后的会话）。
     */
    private void onMessage(JsonObject frame) {
        MessageRecBean bean = gson.fromJson(frame.get("message"), MessageRecBean.class);
        if ("KFK:ReportStatusChange".equals(bean.getObjectName())) {
            toHandler(bean.getObjectName());
            return;
        }
        toHandler(bean);
        Intent intent = new Intent("action_im_message_receive");
        intent.putExtra("extra_im_message", bean);
        intent.putExtra("extra_im_message_conversion", gson.fromJson(frame.get("conversation"), MessageListBean.class));
        LocalBroadcastManager.getInstance(KfkApplication.getApp()).sendBroadcast(intent);
    }

    private void toHandler(Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, obj));
        }
    }

    private String string(JsonObject frame, String name) {
        JsonElement element = frame.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private void openSocket() {
        connecting = true;
        opening = true;
        socketId++;
        WebSocketManager.getInstance().connect();
        opening = false;
    }

    private void closeSocket() {
        connecting = false;
        socketOpen = false;
        loggedIn = false;
        WebSocketManager.getInstance().disconnect();
    }

    private void scheduleReconnect() {
        mainHandler.removeCallbacks(reconnectTask);
        mainHandler.postDelayed(reconnectTask, Math.min(30 * 1000, 1000L << Math.min(retryCount++, 5)));
    }

    private void onDisconnected(boolean needReconnect) {
        //已经主动关闭的连接不再处理
        if (!connecting && !socketOpen) {
            return;
        }
        connecting = false;
        socketOpen = false;
        loggedIn = false;
        for (String key : new ArrayList<>(pending.keySet())) {
            if (!waiting.containsKey(key)) {
                answer(key, CODE_LOCAL_FAIL, "连接已断开", null);
            }
        }
        if (!wanted) {
            return;
        }
        status(STATUS_DISCONNECTED);
        if (needReconnect) {
            scheduleReconnect();
        }
    }

    private void status(int status) {
        if (statusCallback != null) {
            statusCallback.onStatus(status);
        }
    }

    private void result(int result) {
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onStatus(result);
        }
    }

    private final WebSocketManager.WsCallback wsCallback = new WebSocketManager.WsCallback() {
        @Override
        public void connectedCallback() {
            int id = socketId;
            mainHandler.post(() -> {
                if (!connecting || id != socketId) {
                    return;
                }
                connecting = false;
                socketOpen = true;
                if (wanted) {
                    login();
                } else {
                    closeSocket();
                }
            });
        }

        @Override
        public void disconnectedCallback(boolean needReconnect) {
            if (opening && !needReconnect) {
                return;
            }
            int id = socketId;
            mainHandler.post(() -> {
                if (id == socketId) {
                    onDisconnected(needReconnect);
                }
            });
        }

        @Override
        public void receiveCallback(String res) {
            mainHandler.post(() -> onFrame(res));
        }

        @Override
        public void sendMsgState(boolean success, String text, String key) {
            if (!success) {
                mainHandler.post(() -> answer(key, CODE_LOCAL_FAIL, "发送失败", null));
            }
        }
    };

    private interface Reply {
        void answer(int code, String msg, JsonObject answer);
    }

    /**
     * connect 的结果或连接状态，status[0] 为状态码。
     */
    public interface ConnectCallback {
        void onStatus(int... status);
    }

    public interface ReadReceiptListener {
        void onReadReceipt(Object... receipt);
    }

    public interface TypingStatusListener {
        void onTyping(boolean isTyping);
    }

    public interface ResultCallback {
        void onResult(boolean... results);
    }

    public interface UnreadCountCallback {
        void onCount(int count);
    }
}
