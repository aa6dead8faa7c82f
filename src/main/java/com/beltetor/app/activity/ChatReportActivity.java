/*
 * Runs a report chat screen for one order over a websocket held by the WebSocketReportManager
 * singleton. initData starts tcp(), which registers wsCallback, starts a heartbeat thread and
 * connects. wsCallback then logs in, drains queued outgoing strings and routes each incoming frame
 * to order details, paged history or a chat bubble in ChatReportAdapter. Outgoing text and image
 * messages pass through sendMessage, which queues them in sendMsgQunen while tcpConnect is false.
 * roomId, orderNum, curUserType, currentPage and totalPage are shared by these paths, and the
 * screen also drives the keyboard-linked top panel, the common-phrase panel and the refund and
 * cancel dialogs.
 */
package com.beltetor.app.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltetor.app.R;
import com.beltetor.app.adapter.ChatReportAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.ChatImageUploadBean;
import com.beltetor.app.bean.ChatSendLoginMsgModel;
import com.beltetor.app.bean.chat.ChatDetailMsgModel;
import com.beltetor.app.bean.chat.ChatHistoryMsgModel;
import com.beltetor.app.bean.chat.ChatMsgBaseBean;
import com.beltetor.app.bean.chat.ChatRecMsgModel;
import com.beltetor.app.bean.chat.ChatSendMsgModel;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.callback.CommonMsgEventCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.util.imageselect.ImageSelectUtil;
import com.beltetor.app.util.websocket.WebSocketReportManager;
import com.beltetor.app.view.CommonMsgView;
import com.beltetor.app.view.KeyboardLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler field can deliver its messages to handleMessage
 * without a Handler subclass.
 */
public class ChatReportActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "ChatReportActivity";
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.key_board_layout)
    KeyboardLayout keyBoardLayout;
    @Bind(R.id.input_et)
    EditText inputEt;
    @Bind(R.id.input_layout)
    RelativeLayout inputLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.send)
    ImageButton send;
    @Bind(R.id.image_pick)
    ImageButton imagePick;
    @Bind(R.id.order_money)
    TextView orderMoney;
    @Bind(R.id.order_state)
    TextView orderState;
    @Bind(R.id.back_money)
    TextView backMoney;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.because)
    TextView because;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.user_info)
    TextView userInfo;
    @Bind(R.id.order_detail)
    TextView orderDetail;
    @Bind(R.id.order_num)
    TextView orderNumTv;
    @Bind(R.id.title_order_num)
    TextView titleOrderNum;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.im_not_connect)
    TextView im_not_connect;
    @Bind(R.id.detial_layout)
    LinearLayout detialLayout;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;
    //常用语按钮
    @Bind(R.id.auto_msg_bt)
    TextView auto_msg_bt;
    @Bind(R.id.keyboard_iv)
    ImageView keyboardIv;
    //常用语布局
    @Bind(R.id.auto_msg_view)
    FrameLayout auto_msg_view;
    //常用语界面
    @Bind(R.id.common_msg_view)
    CommonMsgView common_msg_view;

    /**
     * Created in initWidget. Every path that shows messages adds them here: live frames, history
     * pages and the local image bubble.
     */
    ChatReportAdapter adapter;
    /**
     * Sender type for this user. It stays "account" unless the launch intent carries a different
     * value that contains "proxy". It decides which live frames and history rows are drawn as own
     * messages, which head image the adapter gets, and the from/type sent in messages and login.
     */
    String curUserType = "account";
    /**
     * 订单号
     */
    private String orderNum = "";
    /**
     * RecyclerView 滑动方向
     */
    private boolean isSlidingUpward = false;
    Gson gson = new Gson();
    //连接
    private boolean tcpConnect = false;
    /**
     * 订单详情是否展开
     */
    private boolean isDetialShow = false;
    //当前页
    private int currentPage = 0;
    //总页数
    private int totalPage = -1;
    /**
     * The compressed image is written by the picker's background thread and then read on the UI
     * thread when the local bubble is built.
     */
    File file;
    /**
     * Set when a local image bubble is added. The next imageLoadFinish scrolls to the bottom and
     * then clears it.
     */
    boolean isSendImage = false;
    //卷轴是否在滚动
    private boolean isScrolling = false;
    //客户信息
    private String phoneNum;
    /**
     * Raw contact strings taken from the report detail. The long-click handlers copy from them,
     * and callPhone dials phoneNum as stored, without the colon splitting used for copying.
     */
    private String qqNum;
    private String reason;
    //是否在添加常用消息
    private boolean isAddCommonMsg = false;
    /**
     * Holds outgoing strings while the socket is down. sendMessage and failed sendMsgState reports
     * add to it, and sendWaitMsg drains it front first once a connection succeeds.
     */
    private List<String> sendMsgQunen = new ArrayList<>();
    /**
     * Filled from the content of a login_success frame. sendDetialMsg falls back to it when the
     * cached user info has no account id.
     */
    private String account_id = "";

    @Override
    protected boolean isSideFinish() {
        return true;
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_chat;
    }

    @Override
    protected void initWidget(View view) {
        // Fields must be bound before any listener below touches them. The view passed in is the
        // inflated layout.
        ButterKnife.bind(this, view);
        // Records a "report" analytics event each time the screen is set up.
        MobclickAgent.onEvent(this, "report");
        removeStatusView();
        // The trimmed text goes through sendMessage as "text", so blank input sends nothing. The
        // input is cleared only when sendMsgState later reports a successful send.
        send.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String msg = inputEt.getText().toString().trim();
                sendMessage(msg, "text");
            }
        });
        //初始化常用语
        common_msg_view.initRecyclerView();
        // Picking a phrase fills the input, puts the cursor at its end, closes the panel and
        // reopens the keyboard. Add and edit requests from the panel open the phrase dialog.
        common_msg_view.setCommonMsgEventCallback(new CommonMsgEventCallback() {
            @Override
            public void messageSelect(String text, int position) {
                inputEt.setText(text);
                inputEt.setSelection(text.length());
                inputEt.requestFocus();
                hideAutoMsgLayout();
                UiUtil.showInputMethod(inputEt);
            }

            @Override
            public void addSetMsg(String title, boolean isAdd, String text, int commonMessageId, int sort, int position) {
                showCommonMsgAddDialog(title, isAdd, text, commonMessageId, sort, position);
            }
        });
        //键盘监听：-3 弹出，-2 收起
        keyBoardLayout.setOnkbdStateListener(state -> {
            switch (state) {
                case -2:
                    keyBoardHide();
                    break;
                case -3:
                    keyBoardShow();
                    break;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows whether the text is empty, so clearing the input after a send
                // also resets it.
                if (TextUtils.isEmpty(s)) {
                    send.setImageResource(R.mipmap.chat_msg_send_nor_bt);
                } else {
                    send.setImageResource(R.mipmap.chat_msg_send_bt);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //自动消息框
        auto_msg_view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A closed panel is opened 100 ms after the tap, with the keyboard icon shown in
                // place of the phrase button. An open panel is closed and the keyboard is brought
                // back on the input.
                if (common_msg_view.getVisibility() == View.GONE) {
                    inputEt.clearFocus();
                    //显示键盘图标，隐藏常用语按钮
                    keyboardIv.setVisibility(View.VISIBLE);
                    auto_msg_bt.setVisibility(View.GONE);
                    common_msg_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAutoMsgLayout();
                        }
                    }, 100);
                } else {
                    hideAutoMsgLayout();
                    inputEt.requestFocus();
                    UiUtil.showInputMethod(inputEt);
                }
            }
        });
        imagePick.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // getSingleImage(true) opens the picker for one image. Only the first returned
                // item is used, and an empty path ends the handling.
                ImageSelectUtil.getInstence(ChatReportActivity.this, imageItems -> {
                    final String iamgePath = imageItems.get(0).getPath();
                    if (TextUtils.isEmpty(iamgePath)) {
                        return;
                    }
                    // Compression and upload run off the UI thread, and every view change is
                    // posted back with runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                File newFile = new File(iamgePath);
                                if (newFile.exists()) {
                                    // Each compressed copy gets a name built from the current time
                                    // in milliseconds, so every pick writes a new file.
                                    file = Utils.compressImage(ChatReportActivity.this, iamgePath, "kfk_chat_" + System.currentTimeMillis(), 400);
                                    long size = file.length();
                                    log("压缩后图片大小====" + size);
                                    // The size is compared in whole kilobytes. For example, 900000
                                    // bytes gives 878, which is over 800, so the file is
                                    // compressed again. 819200 bytes gives exactly 800 and is
                                    // kept.
                                    if (size / 1024 > 800) {
                                        //超过800K 再次压缩
                                        file = Utils.compressImage(ChatReportActivity.this, file.getPath(), "kfk_chat_" + System.currentTimeMillis(), 400);
                                    }
                                    // The local bubble shows the compressed file's path straight
                                    // away, as an own "say" message, before the upload finishes.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChatSendMsgModel chatSendMsgModel = new ChatSendMsgModel();
                                            ChatSendMsgModel.Data data = new ChatSendMsgModel.Data();
                                            data.setContent(file.getPath());
                                            data.setType("image");
                                            chatSendMsgModel.setData(data);
                                            chatSendMsgModel.setToken(CacheUtil.getToken(true));
                                            chatSendMsgModel.setType("say");
                                            chatSendMsgModel.setFrom(curUserType);
                                            chatSendMsgModel.setSend(true);
                                            adapter.addMsg(chatSendMsgModel);
                                            isSendImage = true;
                                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                        }
                                    });
                                    // Runs on this background thread right after the bubble is
                                    // posted. The uploaded path is then sent from uploadImage's
                                    // success callback.
                                    uploadImage(file.getPath());
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToolToast.showToast("获取图片失败");
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToolToast.showToast("图片发送失败");
                                    }
                                });
                            }
                        }
                    }.start();
                }).getSingleImage(true);
            }
        });
        // Kept as a field so that imageLoadFinish can scroll with an offset.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatReportAdapter(this);
        recyclerView.setAdapter(adapter);
        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // findLastCompletelyVisibleItemPosition gives -1 when no item is fully visible.
                // With an empty list, itemCount - 1 is also -1, so a drag there counts as being at
                // the bottom.
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // isScrolling is true while dragging or settling and false only when idle.
                // imageLoadFinish reads it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag that starts with the last item fully visible, when the last scroll
                    // had dy > 0, focuses the input and opens the keyboard.
                    if (position == itemCount - 1) {
                        if (isSlidingUpward) {
                            //滚到底部唤出键盘
                            inputEt.requestFocus();
                            UiUtil.showInputMethod(inputEt);
                        }
                    }
                    isScrolling = true;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 表示向下滑动  dy<0表示向上滑动
                isSlidingUpward = dy > 0;
            }
        });
        //rv监听视图变换
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, for example because the keyboard took
                // space, the scroll to the last item is posted so it runs after this layout pass.
                if (bottom < oldBottom) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.getItemCount() > 0) {
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
        adapter.setEventCallback(new ChatReportAdapter.EventCallback() {
            @Override
            public void imageClick(String url) {
                // Opens the preview with the tapped URL and a scale-in enter animation and no exit
                // animation.
                startActivity(new Intent(ChatReportActivity.this, ImagePreviewActivity.class)
                        .putExtra("extra_preview_image_urls", url));
                overridePendingTransition(R.anim.scale_in, 0);
            }

            @Override
            public void imageLoadFinish() {
                // Scrolls to the last item when an image finishes loading, either on page 1 while
                // the user is not scrolling or once after sending an image. Older history pages
                // keep their position.
                if ((currentPage == 1 && !isScrolling) || isSendImage) {
                    linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                    isSendImage = false;
                }
            }
        });
        // The room id comes from the launch intent, and onNewIntent can replace it later.
        roomId = getIntent().getStringExtra("extra_chat_room_id");
        if (getIntent().hasExtra("extra_chat_room_usertype")) {
            String userType = getIntent().getStringExtra("extra_chat_room_usertype");
            // The type is switched only to a different value containing "proxy". For example,
            // "top_proxy_account" replaces "account", but "admin" leaves it as is.
            if (!curUserType.equals(userType) && userType.contains("proxy")) {
                curUserType = userType;
            }
        }
        // The room id also serves as the order number for copying, the detail URL and the cancel
        // and refund calls.
        orderNum = roomId;
        barColor("#386CFA");
        textColorWhite(1);
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Each pull requests the next history page through sendPageMsg. The spinner stops after 2
        // seconds or earlier when a msg_list frame arrives.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                    }
                }, 2000);
                sendPageMsg(currentPage);
            }
        });
        orderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips on every tap, but the panel opens only while connected. A tap
                // while disconnected sets the flag and still shows the closed state.
                isDetialShow = !isDetialShow;
                if (isDetialShow && tcpConnect) {
                    orderDetail.setText("关闭详情");
                    detialLayout.setVisibility(View.VISIBLE);
                } else {
                    orderDetail.setText("订单详情");
                    detialLayout.setVisibility(View.GONE);
                }
            }
        });
        //长按事件
        //复制电话号码
        phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(phoneNum)) {
                    String ret = phoneNum;
                    // Only the part after the first colon, ASCII or full-width, is copied. For
                    // example, "a:b:c" gives "b" and "a:" gives "".
                    if (phoneNum.contains(":")) {
                        String split[] = phoneNum.split(":", -1);
                        ret = split[1];
                    } else if (phoneNum.contains("：")) {
                        String split[] = phoneNum.split("：", -1);
                        ret = split[1];
                    }
                    Utils.clipData(ret, ChatReportActivity.this);
                    ToolToast.showToast("手机号码已复制到剪贴板");
                }
                return true;
            }
        });
        //复制客户QQ
        userInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the same rule as the phone copy: the part after the first colon, checking
                // the ASCII colon before the full-width one.
                if (!TextUtils.isEmpty(qqNum)) {
                    String ret = qqNum;
                    if (qqNum.contains(":")) {
                        String split[] = qqNum.split(":", -1);
                        ret = split[1];
                    } else if (qqNum.contains("：")) {
                        String split[] = qqNum.split("：", -1);
                        ret = split[1];
                    }
                    Utils.clipData(ret, ChatReportActivity.this);
                    ToolToast.showToast("QQ已复制到剪贴板");
                }
                return true;
            }
        });
        //复制投诉原因
        because.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The reason is copied whole, with no colon splitting.
                if (!TextUtils.isEmpty(reason)) {
                    String ret = reason;
                    Utils.clipData(ret, ChatReportActivity.this);
                    ToolToast.showToast("投诉原因已复制到剪贴板");
                }
                return true;
            }
        });
        //复制订单号
        orderNumTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the orderNum field, which follows roomId. The text shown in orderNumTv is
                // set from the report detail and is not what gets copied.
                if (!TextUtils.isEmpty(orderNum)) {
                    String ret = orderNum;
                    Utils.clipData(ret, ChatReportActivity.this);
                    ToolToast.showToast("订单号已复制到剪贴板");
                }
                return true;
            }
        });
        //查看订单详情
        orderNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order detail page by appending orderNum to the configured order-detail
                // URL.
                loadUrl(Constants.urls.getOrder_detail() + orderNum);
            }
        });
    }

    /**
     * Built while the activity is constructed, so it runs its messages on the main thread's
     * looper.
     */
    private Handler handler = new Handler(this);
    private final int WHAT_GET_DATA = 105;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        log("onPostCreate");
        // A 100 ms delayed message makes handleMessage load the common phrases after creation.
        handler.sendEmptyMessageDelayed(WHAT_GET_DATA, 100);
    }

    /**
     * Uploads the compressed image and, on success, sends the returned server path as an "image"
     * message. Failure and network errors only run the base callback behaviour.
     */
    public void uploadImage(String filePath) {
        // The upload is always made as "account", whatever curUserType is.
        ApiManager.uploadChatImage("account", filePath, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                ChatImageUploadBean imageUploadBean = (ChatImageUploadBean) baseBean;
                String url = imageUploadBean.getData().getPath();
                // sendMsgState adds no bubble for image messages, so the bubble added at pick time
                // stays the only one for this image.
                sendMessage(url, "image");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Override
    protected void initData() {
        // Starting the socket work here links the connection to the screen's data setup.
        tcp();
    }

    @Override
    public void onBackPressed() {
        // While the web layout is showing, back navigates inside the web fragment, or closes the
        // layout if there is no fragment, and restores the white status bar. Otherwise the screen
        // handles back normally.
        if (isWebShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStatusBarPlaceColor(Color.WHITE);
                    textColorWhite(isStatusTextWhite());
                }
            });
            if (webFragment != null) {
                webFragment.goBack();
            } else {
                webFinish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void webFinish() {
        // Restores the status bar colours on the UI thread after the base class closes the web
        // layout.
        super.webFinish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setStatusBarPlaceColor(Color.WHITE);
                textColorWhite(isStatusTextWhite());
            }
        });
    }

    WebSocketReportManager.WsCallback wsCallback = new WebSocketReportManager.WsCallback() {
        // Every frame is handled on the UI thread, because the handling touches views and the
        // adapter.
        @Override
        public void receiveCallback(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("tcp: 接收消息：" + Utils.unicodeToStr(msg));
                    // Heartbeat replies are plain text and are dropped before JSON parsing.
                    if (msg.equals("pong")) {
                        return;
                    }
                    // A frame that is not JSON, or has no data part, carries nothing to handle.
                    final ChatMsgBaseBean chatMsgBaseBean;
                    try {
                        chatMsgBaseBean = gson.fromJson(msg, ChatMsgBaseBean.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (chatMsgBaseBean == null || chatMsgBaseBean.getData() == null) {
                        return;
                    }
                    try {
                        // On a successful login the account id is taken from data.content and the
                        // order detail is requested. Handling then carries on below with the same
                        // frame.
                        if ("login_success".equals(chatMsgBaseBean.getMsg())) {
                            JSONObject jo1 = new JSONObject(msg);
                            JSONObject jsonObject = jo1.optJSONObject("data");
                            account_id = jsonObject.optString("content");
                            sendDetialMsg();
                        }
                        // The data part is serialized back to JSON so that its type field can be
                        // read, whatever model class holds it.
                        final String data = gson.toJson(chatMsgBaseBean.getData());
                        JSONObject jsonObject = new JSONObject(data);
                        if ("report_detail".equals(jsonObject.optString("type"))) {
                            ChatDetailMsgModel.Content detail = gson.fromJson(data, ChatDetailMsgModel.Data.class).getContent();
                            detailInfo(detail);
                            return;
                        } else if ("msg_list".equals(jsonObject.optString("type"))) {
                            refresh.setRefreshing(false);
                            // History is parsed from the whole frame, not just the data part,
                            // because ChatHistoryMsgModel wraps the full message.
                            ChatHistoryMsgModel chatHistoryMsgModel = gson.fromJson(msg, ChatHistoryMsgModel.class);
                            historyMsg(chatHistoryMsgModel);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Frames whose from equals curUserType are this user's own messages, echoed
                    // back. Any other sender is drawn as a received message.
                    if (curUserType.equals(chatMsgBaseBean.getFrom())) {
                        ChatSendMsgModel chatSendMsgModel = gson.fromJson(msg, ChatSendMsgModel.class);
                        // Echoed list and detail requests and heartbeat payloads draw nothing.
                        if ("list".equals(chatSendMsgModel.getType()) || "report_detail".equals(chatSendMsgModel.getType())) {
                            return;
                        }
                        if ("heart".equals(chatSendMsgModel.getData().getType())) {
                            //心跳消息
                            return;
                        }
                        // An echoed login triggers a heartbeat instead of a bubble.
                        if ("login".equals(chatSendMsgModel.getType())) {
                            sendMessage("ping", "heart");
                            return;
                        }
                        chatSendMsgModel.setSend(true);
                        adapter.addMsg(chatSendMsgModel);
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        ChatRecMsgModel chatRecMsgModel = gson.fromJson(msg, ChatRecMsgModel.class);
                        chatRecMsgModel.setSend(false);
                        // A no_login reply sends the login frame. Any other reply is shown or
                        // handled as below.
                        if ("no_login".equals(chatRecMsgModel.getMsg())) {
                            sendLoginMsg();
                        } else {
                            // The first frame from another sender that is not no_login requests
                            // history page 1, while currentPage is still 0.
                            if (currentPage == 0) {
                                sendPageMsg(currentPage);
                            }
                            // A sys frame asking for a detail update re-requests the detail and
                            // shows nothing. Any other sys frame is shown only when its msg is
                            // "success".
                            if ("sys".equals(chatRecMsgModel.getFrom())) {
                                if ("manual_update_report_detail".equals(chatRecMsgModel.getData().getType())) {
                                    sendDetialMsg();
                                    return;
                                } else if (!"success".equals(chatRecMsgModel.getMsg())) {
                                    //请求成功不需要显示
                                    return;
                                }
                            }
                            adapter.addMsg(chatRecMsgModel);
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                }
            });
        }

        @Override
        public void connectedCallback() {
            log("tcp: 连接成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_not_connect.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    orderDetail.setVisibility(View.VISIBLE);
                }
            });
            // A connect that is not logged in sends login first; the queued strings follow it.
            tcpConnect = true;
            //连接成功
            if (!isLogin) {
                sendLoginMsg();
            }
            sendWaitMsg();
        }

        @Override
        public void disconnectedCallback(IOException e) {
            log("tcp: 连接断开");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_not_connect.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    orderDetail.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                }
            });
            tcpConnect = false;
            isLogin = false;
            WebSocketReportManager.getInstance().reconnect();
        }

        @Override
        public void sendMsgState(final boolean ret, final String text) {
            // Raw heartbeat strings return here before ret is checked, so a failed ping is not
            // requeued.
            if ("ping".equals(text)) {
                //不更新心跳
                return;
            }
            if (ret) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatSendMsgModel sendMsgModel = gson.fromJson(text, ChatSendMsgModel.class);
                        // A successful send draws a bubble and clears the input only for text
                        // messages. Paging, detail, login, image and heart messages draw nothing.
                        if (!sendMsgModel.getType().equals("msg_list") && !"report_detail".equals(sendMsgModel.getType()) && !"login".equals(sendMsgModel.getType())
                                && !sendMsgModel.getData().getType().equals("image") && !sendMsgModel.getData().getType().equals("heart")) {
                            sendMsgModel.setSend(true);
                            adapter.addMsg(sendMsgModel);
                            inputEt.setText("");
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
            } else {
                // A failed send puts the exact string back in the queue, to go out again after the
                // next connect.
                addWaitMsg(text);
            }
        }
    };


    /**
     * Stores the page and total from the reply and adds the converted rows to the adapter. Page 1
     * scrolls to the last item, and older pages scroll to near the end of the newly loaded block.
     */
    private void historyMsg(ChatHistoryMsgModel chatHistoryMsgModel) {
        currentPage = chatHistoryMsgModel.getData().getContent().getCurrent_page();
        totalPage = chatHistoryMsgModel.getData().getContent().getTotal();
        List<ChatMsgBaseBean> list = historyMsgToMsg(chatHistoryMsgModel);
        if (list != null && list.size() > 0) {
            adapter.addHistoryMsg(list);
            if (currentPage == 1) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                // For example, with 20 rows loaded and 40 items in the adapter, the scroll goes to
                // position 20. With 20 rows and 15 items, it goes to position 19.
                recyclerView.scrollToPosition(list.size() > adapter.getItemCount() ? list.size() - 1 : list.size());
            }
        } else if (currentPage >= 1) {
            ToolToast.showToast("没有更多历史记录了");
        }
    }

    /**
     * Set by sendLoginMsg when the login frame is handed to the socket, and cleared on disconnect.
     */
    boolean isLogin = false;
    Thread onlineThread;

    /**
     * The callback is registered before connecting, so connection events reach wsCallback. The
     * heartbeat thread calls sendMessage every 7 seconds, which sends directly when connected and
     * queues otherwise, and it stops only when interrupted in onDestroy.
     */
    private void tcp() {
        WebSocketReportManager.getInstance().setCallback(wsCallback);
        onlineThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        sendMessage("ping", "heart");
                        Thread.sleep(7 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        onlineThread.start();
        connect();
    }

    /**
     * Tracks whether the top info layout is shown. The keyboard handlers check it so they do not
     * repeat the slide animation.
     */
    boolean isShow = true;

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.hasExtra("extra_chat_room_id")) {
            String roomId = intent.getStringExtra("extra_chat_room_id");
            if (roomId.equals(this.roomId)) {
                return;
            }
            this.roomId = roomId;
            orderNum = roomId;
            adapter.clearMsg();
            orderNumTv.setText(orderNum);
            titleOrderNum.setText(orderNum);
            currentPage = 0;
            disconnect();
        }
    }

    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offline notice goes through sendMessage as "heart", so it is sent raw, or queued if
        // the socket is already down.
        sendMessage("{\"type\":\"offline\"}", "heart");
        // Clearing the callback before disconnecting keeps later socket events from reaching this
        // finished screen.
        WebSocketReportManager.getInstance().setCallback(null);
        disconnect();
        if (onlineThread != null) {
            onlineThread.interrupt();
        }
        hideInput(inputEt);
        System.gc();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The queue drains from the front, so queued strings keep their order. Each queued string is
     * handed to the socket exactly as it was stored.
     */
    private void sendWaitMsg() {
        while (sendMsgQunen.size() > 0) {
            WebSocketReportManager.getInstance().send(sendMsgQunen.get(0));
            sendMsgQunen.remove(0);
        }
    }

    /**
     * sendMsgState also uses this to requeue strings the socket reported as failed.
     */
    private void addWaitMsg(String msg) {
        sendMsgQunen.add(msg);
    }

    private void disconnect() {
        WebSocketReportManager.getInstance().disconnect();
    }

    /**
     * Sent in the login frame and in history page requests. onNewIntent replaces it.
     */
    private String roomId;

    /**
     * Empty strings are dropped. Anything over 500 characters is refused with a toast, and this
     * also applies to raw strings sent with "heart". "heart" strings go out unchanged and every
     * other type is wrapped by getMsgModel. While disconnected, the string that would be sent is
     * queued.
     */
    private void sendMessage(String str, String type) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.length() > 500) {
            ToolToast.showToast("消息内容过长");
            return;
        }
        if (tcpConnect) {
            if (type.equals("heart")) {
                WebSocketReportManager.getInstance().send(str);
            } else {
                ChatSendMsgModel chatSendMsgModel = getMsgModel(type, str);
                WebSocketReportManager.getInstance().send(gson.toJson(chatSendMsgModel));
            }
        } else {
            addWaitMsg(type.equals("heart") ? str : gson.toJson(getMsgModel(type, str)));
        }
    }

    /**
     * Builds a "say" message stamped with the time in seconds. "image" stays image, and every
     * other type becomes text. Only "text" content passes through Utils.getCompleteUrl, so an
     * uploaded image path is sent as it came back.
     */
    private ChatSendMsgModel getMsgModel(String type, String content) {
        ChatSendMsgModel chatSendMsgModel = new ChatSendMsgModel();
        chatSendMsgModel.setFrom(curUserType);
        chatSendMsgModel.setToken(CacheUtil.getToken(true));
        chatSendMsgModel.setType("say");
        chatSendMsgModel.setTime(System.currentTimeMillis() / 1000);
        chatSendMsgModel.setSend(true);
        ChatSendMsgModel.Data data = new ChatSendMsgModel.Data();
        data.setType(type.equals("image") ? "image" : "text");
        data.setContent(type.equals("text") ? Utils.getCompleteUrl(content) : content);
        chatSendMsgModel.setData(data);
        return chatSendMsgModel;
    }

    /**
     * Sent straight to the socket rather than through sendMessage, so it is never queued. isLogin
     * is set once the frame is handed over, before any reply arrives.
     */
    private void sendLoginMsg() {
        ChatSendLoginMsgModel chatSendLoginMsgModel = new ChatSendLoginMsgModel();
        chatSendLoginMsgModel.setToken(CacheUtil.getToken(true));
        chatSendLoginMsgModel.setType("login");
        ChatSendLoginMsgModel.Data data = new ChatSendLoginMsgModel.Data();
        data.setAuthtype("android");
        data.setType(curUserType);
        data.setRoom(roomId);
        chatSendLoginMsgModel.setData(data);
        String login = gson.toJson(chatSendLoginMsgModel);
        WebSocketReportManager.getInstance().send(login);
        isLogin = true;
    }

    /**
     * Prefers the account id from the cached user info. It uses the one from login_success only
     * when the cached one is empty.
     */
    private void sendDetialMsg() {
        String account_id;
        account_id = CacheUtil.getUserInfo().getData().getAccount().getAccount_id();
        if (TextUtils.isEmpty(account_id)) {
            account_id = this.account_id;
        }
        // Built by string concatenation. For example, order "A1" and account "7" give {"type":
        // "report_detail","order_num": "A1","account_id":"7"}.
        String msg = "{\"type\": \"report_detail\",\"order_num\": \"" + orderNum + "\",\"account_id\":\"" + account_id + "\"}";
        WebSocketReportManager.getInstance().send(msg);
    }

    /**
     * Page 0 always advances to 1. A later page advances only while totalPage > 0 and curPage <=
     * totalPage. For example, with totalPage 3, a call with 3 requests page 4, while with
     * totalPage -1 the same page is requested again.
     */
    private void sendPageMsg(int curPage) {
        if (curPage == 0) {
            currentPage++;
        } else if (totalPage > 0 && curPage <= totalPage) {
            currentPage++;
        }
        String msg = "{\"type\":\"msg_list\",\"order_num\":\"" + roomId + "\",\"page\":" + currentPage + "}";
        WebSocketReportManager.getInstance().send(msg);
    }

    /**
     * Fills the detail labels and keeps the raw phone, contact and reason strings for copying and
     * dialling. It picks the head images by curUserType, then can only hide the refund and cancel
     * buttons, never show them again.
     */
    private void detailInfo(ChatDetailMsgModel.Content detail) {
        orderNumTv.setText(detail.getOrder_num());
        titleOrderNum.setText(detail.getOrder_num());
        orderMoney.setText("订单金额 ：" + detail.getAmount() + "元");
        orderState.setText("处理状态 : " + detail.getState());
        reason = detail.getReason();
        because.setText(detail.getReason());
        phoneNum = detail.getCustomer_phone();
        phone.setText(detail.getCustomer_phone());//联系电话
        qqNum = detail.getCustomer_contact();
        userInfo.setText(detail.getCustomer_contact());
        String headUrl = detail.getHead_img_url();
        String proxy_top_url = detail.getTop_proxy_head_img_url();
        String proxy_url = detail.getProxy_head_img_url();
        // Both proxy images always go to the adapter. setHeadUrl is called only for the three
        // known user types.
        adapter.setProxyHeadUrl(proxy_url, proxy_top_url);
        if ("account".equals(curUserType)) {
            adapter.setHeadUrl(headUrl);
        } else if ("proxy_account".equals(curUserType)) {
            adapter.setHeadUrl(proxy_url);
        } else if ("top_proxy_account".equals(curUserType)) {
            adapter.setHeadUrl(proxy_top_url);
        }
        // With operation authority 1, the buttons hide on a completed refund, on report_handle "0"
        // or when the report is finished. Any other authority value hides both.
        if (1 == detail.getOperation_authority()) {
            if (detail.getRoll_money() == 1) {
                backMoney.setVisibility(View.GONE);
            }
            //report_handle 为0则认为是申诉订单，不可撤销
            if ("0".equals(detail.getReport_handle())) {
                cancel.setVisibility(View.GONE);
            }
            if (detail.getReport_finish() == 1) {
                cancel.setVisibility(View.GONE);
                backMoney.setVisibility(View.GONE);
            }
        } else {
            cancel.setVisibility(View.GONE);
            backMoney.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife's binder sends taps on the four listed ids here. Dialog confirmation happens
     * before any refund or cancel request.
     */
    @OnClick({R.id.back, R.id.cancel, R.id.phone, R.id.back_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_money:
                showTipsDialog(0);
                break;
            case R.id.cancel:
                showTipsDialog(1);
                break;
            case R.id.phone:
                callPhone(phoneNum);
                break;
        }
    }

    /**
     * Index 0 shows the refund text and 1 shows the cancel text. The dialog cannot be dismissed
     * with back, and the right button runs the matching request before closing.
     */
    private void showTipsDialog(final int index) {
        //0退款 1撤销
        String msg = index == 0 ? Constants.account_refund_report : Constants.account_cancel_report;
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_app_alert, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .setCancelable(false)
                .create();
        alertDialog.show();
        TextView title = contentView.findViewById(R.id.title);
        TextView msgTv = contentView.findViewById(R.id.msg_tv);
        TextView left = contentView.findViewById(R.id.left_btn);
        TextView center = contentView.findViewById(R.id.center_btn);
        TextView right = contentView.findViewById(R.id.right_btn);
        center.setVisibility(View.GONE);
        left.setText("取消");
        right.setText("确定");
        right.setTextColor(Color.WHITE);
        left.setTextColor(Color.BLACK);
        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        left.setBackgroundResource(R.drawable.shape_btn_white_bg);
        right.setBackgroundResource(R.drawable.shape_login_btn_bg);
        title.setText("提示");
        msgTv.setText(msg);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    backMoney();
                } else {
                    cancelReport();
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * On success it hides the cancel button, re-requests the detail so the labels refresh, and
     * shows the server message on the UI thread.
     */
    private void cancelReport() {
        ApiManager.cancelReport(orderNum, new AbsHttpCallback() {
            @Override
            public void onSuccess(final BaseBean baseBean) {
                super.onSuccess(baseBean);
                cancel.setVisibility(View.GONE);
                sendDetialMsg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showToast(baseBean.getMsg());
                    }
                });
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    private void backMoney() {
        // The refund request passes the token read with getToken(false), while the socket frames
        // use getToken(true).
        String token = CacheUtil.getToken(false);
        ApiManager.backMoney(orderNum, token, new AbsHttpCallback() {
            @Override
            public void onSuccess(final BaseBean baseBean) {
                super.onSuccess(baseBean);
                backMoney.setVisibility(View.GONE);
                sendDetialMsg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showToast(baseBean.getMsg());
                    }
                });
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    /**
     * Sorts the page in place by created_at, oldest first, and converts each row into an own or a
     * received bubble. It returns null for an empty page rather than an empty list.
     */
    private List<ChatMsgBaseBean> historyMsgToMsg(ChatHistoryMsgModel chatHistoryMsgModel) {
        List<ChatHistoryMsgModel.Content.Data> list = chatHistoryMsgModel.getData().getContent().getData();
        Collections.sort(list, new Comparator<ChatHistoryMsgModel.Content.Data>() {
            @Override
            public int compare(ChatHistoryMsgModel.Content.Data d1, ChatHistoryMsgModel.Content.Data d2) {
                return (int) (d1.getCreated_at() - d2.getCreated_at());
            }
        });
        if (list.size() > 0) {
            List<ChatMsgBaseBean> chatMsgBaseBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChatHistoryMsgModel.Content.Data data = list.get(i);
                // A row is an own message when its type matches curUserType: "2" for account, "5"
                // for proxy_account, "6" for top_proxy_account. For example, for proxy_account a
                // type "5" row is own, and a type "2" row is received from "account".
                if ("2".equals(data.getType()) && "account".equals(curUserType)
                        || ("5".equals(data.getType()) && "proxy_account".equals(curUserType))
                        || ("6".equals(data.getType()) && "top_proxy_account".equals(curUserType))) {
                    ChatSendMsgModel msgModel = new ChatSendMsgModel();
                    msgModel.setTime(data.getCreated_at());
                    msgModel.setFrom(curUserType);
                    msgModel.setSend(true);
                    ChatSendMsgModel.Data data1 = new ChatSendMsgModel.Data();
                    data1.setType(data.getContent_type());
                    data1.setContent(data.getContent());
                    msgModel.setData(data1);
                    chatMsgBaseBeans.add(msgModel);
                } else {
                    ChatRecMsgModel msgModel = new ChatRecMsgModel();
                    msgModel.setTime(data.getCreated_at());
                    String from = "account";
                    if ("2".equals(data.getType())) {
                        from = "account";
                    } else if ("1".equals(data.getType())) {
                        from = "user";
                    } else if ("3".equals(data.getType())) {
                        from = "admin";
                    } else if ("4".equals(data.getType())) {
                        from = "sys";
                    } else if ("5".equals(data.getType())) {
                        from = "proxy_account";
                    } else if ("6".equals(data.getType())) {
                        from = "top_proxy_account";
                    } else {
                        // Any unknown row type is shown as coming from "sys".
                        from = "sys";
                    }
                    msgModel.setFrom(from);
                    msgModel.setSend(false);
                    ChatRecMsgModel.Data data1 = new ChatRecMsgModel.Data();
                    data1.setType(data.getContent_type());
                    data1.setContent(data.getContent());
                    msgModel.setData(data1);
                    chatMsgBaseBeans.add(msgModel);
                }
            }
            return chatMsgBaseBeans;
        }
        return null;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed without
     * the user.
     */
    public void callPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * On each touch-down, the keyboard is hidden when the focused view is an EditText and the
     * touch falls outside both it and the send button. The event is always dispatched normally
     * afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = ChatReportActivity.this.getCurrentFocus();
            if (isShouldHideInput(focusView, ev)) {
                hideInput(focusView);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText或发送按钮时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds checks are strict, so a touch exactly on an edge counts as outside. For
            // example, an input at left 20 with width 300 accepts x only from just above 20 to
            // just below 320.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击EditText的事件，忽略它
                return false;
            } else {

                int[] leftTop1 = {0, 0};
                //获取发送按钮当前的location位置
                send.getLocationInWindow(leftTop1);
                int left1 = leftTop1[0];
                int top1 = leftTop1[1];
                int bottom1 = top1 + send.getHeight();
                int right1 = left1 + send.getWidth();
                // A touch on the send button also keeps the keyboard open, so sending does not
                // close it.
                if (event.getX() > left1 && event.getX() < right1
                        && event.getY() > top1 && event.getY() < bottom1) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 隐藏键盘
     */
    private void hideInput(View v) {
        // The window token of the given view identifies which input to hide. A null manager skips
        // the call.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Opening the keyboard collapses the order detail, hides its toggle, and slides the top layout
     * away if it is shown.
     */
    private void keyBoardShow() {
        isDetialShow = false;
        orderDetail.setText("订单详情");
        orderDetail.setVisibility(View.GONE);
        detialLayout.setVisibility(View.GONE);
        if (isShow) {
            infoLayoutAnim(false);
        }
    }

    /**
     * Closing the keyboard brings back the detail toggle in its collapsed text and slides the top
     * layout in if it was hidden.
     */
    private void keyBoardHide() {
        orderDetail.setText("订单详情");
        orderDetail.setVisibility(View.VISIBLE);
        if (!isShow) {
            infoLayoutAnim(true);
        }
    }


    RelativeLayout.LayoutParams layoutParams;
    /**
     * Length of the top-layout slide and fade, in milliseconds.
     */
    long animDuration = 100;

    /**
     * The parameter shadows the field of the same name and is stored into it first, so the
     * keyboard handlers see the new state at once.
     */
    private void infoLayoutAnim(final boolean isShow) {
        this.isShow = isShow;
        // For example, with a top layout 200 px high, showing animates translationY from -200 to 0
        // and hiding animates it from 0 to -200.
        ObjectAnimator anim = ObjectAnimator.ofFloat(topLayout, "translationY", isShow ? -topLayout.getHeight() : 0f, isShow ? 0f : -topLayout.getHeight());
        // The order-number title and line1 fade opposite to the top layout: they go to 0 when it
        // slides in and back to 1 when it slides out.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleOrderNum, "alpha", isShow ? 1f : 0f, isShow ? 0f : 1f);
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(line1, "alpha", isShow ? 1f : 0f, isShow ? 0f : 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The layout is made visible when a show starts and gone when a hide ends, so it stays
        // visible for the whole slide.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (isShow) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isShow) {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(animDuration);
        animatorSet.play(alphaAnim).with(alphaAnim1).with(anim);
        animatorSet.start();
    }

    int curHeight;
    int topLayoutHeight;
    /**
     * Assigned in initWidget and used by imageLoadFinish to scroll with a zero offset.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * 常用消息添加弹窗
     *
     * @param title 标题
     * @param isAdd 添加/编辑
     */
    private void showCommonMsgAddDialog(String title, boolean isAdd, String oContent, final int commonMessageId, final int sort, final int position) {
        isAddCommonMsg = true;
        final View contentView = View.inflate(this, R.layout.dialog_add_auto_msg, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(contentView)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        TextView titleTv = contentView.findViewById(R.id.title);
        TextView cancelTv = contentView.findViewById(R.id.cancel);
        TextView saveTv = contentView.findViewById(R.id.save);
        titleTv.setText(title);
        EditText editText = contentView.findViewById(R.id.input_et);
        if (!isAdd) {
            //编辑现有
            editText.setText(oContent);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                isAddCommonMsg = false;
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加或者编辑
                String content = editText.getText().toString().trim();
                //保留显示常用语布局
                showAutoMsgLayout();
                // Empty content keeps the dialog open. Non-empty content either adds a new phrase
                // or edits the one given by its id, sort and list position.
                if (!TextUtils.isEmpty(content)) {
                    alertDialog.dismiss();
                    if (isAdd) {
                        common_msg_view.addCommonMsg(content);
                    } else {
                        common_msg_view.editCommonMsg(content, commonMessageId, sort, position, true);
                    }
                } else {
                    ToolToast.showToast("请输入消息内容");
                }
            }
        });
    }

    private void showAutoMsgLayout() {
        common_msg_view.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while a phrase dialog is open. Otherwise it closes the panel and swaps the
     * keyboard icon back to the phrase button.
     */
    private void hideAutoMsgLayout() {
        if (!isAddCommonMsg) {
            common_msg_view.setVisibility(View.GONE);
            auto_msg_bt.setVisibility(View.VISIBLE);
            keyboardIv.setVisibility(View.GONE);
            common_msg_view.hideAutoMsgLayout();
        }
    }

    /**
     * When MainActivity is not already running, it is started, and a SelectTabModel(3) event is
     * posted on the default EventBus 200 ms later, before this screen closes.
     */
    @Override
    public void finish() {
        if (!Utils.containsAct("activity.MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SelectTabModel(3));
                }
            }, 200);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_GET_DATA) {
            common_msg_view.commonMsg();
        }
        return false;
    }

    private void connect() {
        WebSocketReportManager.getInstance().connect();
    }
}
