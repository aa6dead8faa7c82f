/*
 * Runs a chat screen for a single target id, either a user chat or a report chat that shows order
 * and complaint details. initWidget binds the views and wires the listeners, then registers
 * messageHandler with ImManager for live messages. initData reads the launching intent to choose
 * targetId and report mode. onPostCreate then queues WHAT_GET_DATA, which loads the newest page of
 * history. Outgoing text and images are added to the list before ImManager confirms or rejects
 * them. The Handler callback drives the typing indicator and polls user info every five seconds,
 * and onDestroy undoes the registrations and deletes cached chat images.
 */
package com.beltetor.app.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gg.im.ImManager;
import com.gg.im.MessageHandler;
import com.gg.im.bean.DefaultExtraModel;
import com.gg.im.bean.MessageHistoryBean;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.gg.im.callback.HistoryMessageCallback;
import com.gg.im.callback.ImMessageSendStateCallback;
import com.google.gson.Gson;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.adapter.ChatMsgAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.ReportDetailBean;
import com.beltetor.app.bean.chatbean.ImUserInfo;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.bean.eventmodel.TotalMsgModel;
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
import com.beltetor.app.view.CircleImageView;
import com.beltetor.app.view.CommonMsgView;
import com.beltetor.app.view.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatMsgActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "ChatMsgActivity";

    @Bind(R.id.keyboard_iv)
    ImageView keyboardIv;
    @Bind(R.id.send_iv)
    ImageView send_iv;
    @Bind(R.id.common_msg_view)
    CommonMsgView common_msg_view;
    @Bind(R.id.online_status_layout)
    LinearLayout onlineStatusLayout;
    @Bind(R.id.online_status_tv)
    TextView onlineStatusTv;
    @Bind(R.id.key_board_layout)
    KeyboardLayout keyBoardLayout;
    @Bind(R.id.input_et)
    EditText inputEt;
    @Bind(R.id.input_layout)
    RelativeLayout input_layout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.send)
    FrameLayout send;
    @Bind(R.id.online_status_icon)
    View onlineStatusIcon;
    @Bind(R.id.image_pick)
    ImageButton imagePick;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.input_top_layout)
    LinearLayout inputTopLayout;
    @Bind(R.id.auto_msg_bt)
    TextView auto_msg_bt;
    @Bind(R.id.unread_num)
    TextView unread_num;
    @Bind(R.id.buyer_info)
    ImageButton buyerInfo;
    @Bind(R.id.im_not_connect)
    TextView im_not_connect;

    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.order_detail)
    TextView orderDetail;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.order_num)
    TextView orderNumTv;
    @Bind(R.id.order_money)
    TextView orderMoney;
    @Bind(R.id.order_state)
    TextView orderState;
    @Bind(R.id.because)
    TextView because;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.user_info)
    TextView userInfo;
    @Bind(R.id.back_money)
    TextView backMoney;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.detial_layout)
    LinearLayout detialLayout;


    private ChatMsgAdapter adapter;
    /**
     * Set only when the intent carries extra_user_message_bean; otherwise it stays null. onResume
     * reads it inside a try block to cancel this user's notification.
     */
    private MessageListBean data;
    private String orderNum;
    /**
     * A value of -1 means "load the newest page and replace the list". Any other value is the
     * message id of the oldest loaded message, sent as the cursor for the next older page.
     * imageLoadFinish also reads it to skip auto-scrolling while older pages are being shown.
     */
    private int messageId = -1;
    private boolean isSendImage = false;
    /**
     * True whenever the list's scroll state is not IDLE. While it is true, image loads do not pull
     * the list to the bottom.
     */
    private boolean isScrolling = false;
    /**
     * Message codes for the handler field below; each one is handled in handleMessage.
     */
    private final int WHAT_GET_DATA = 105;
    private final int WHAT_INPUTTING = 106;
    private final int WHAT_INPUT_END = 107;
    private final int WHAT_IM_RECONNECT = 108;
    private final int WHAT_GET_USER_INFO = 109;
    LinearLayoutManager linearLayoutManager;
    /**
     * Works together with lastSelImagePath. A second pick within 1000 ms of the last accepted one
     * is dropped, and the toast appears only if a different image was picked.
     */
    long lastSendImageTime = 0;   //最后一次发送图片的时间点
    String lastSelImagePath = "";  //当前选择要发送的图片路径
    private String targetId = "";
    /**
     * Built with this activity as its Callback on the thread that creates the activity. Every
     * WHAT_ message, delayed ones included, ends up in handleMessage below.
     */
    private Handler handler = new Handler(this);
    /**
     * True from the moment the quick-reply add/edit dialog opens. While it is true,
     * hideAutoMsgLayout does nothing, so the quick-reply panel stays up behind the dialog. The
     * dialog's cancel button and hideInput clear it.
     */
    private boolean isAddCommonMsg = false;
    private boolean isReportChat; //是否是举报聊天
    /**
     * Holds the sign of the last onScrolled dy. It is true for dy >= 0, which means the content
     * moved toward the end of the list.
     */
    private boolean isSlidingUpward;

    static {//全局设置下拉刷新头部文字
        // These static ClassicsHeader texts are set once, when the class loads. They apply to
        // every ClassicsHeader in the process, not only to this screen's.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉加载";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "加载失败";
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "释放进入二楼";
    }

    /**
     * 打开举报聊天界面
     */
    public static void startReportChatAct(Context context, String targetId, String orderNum) {
        // initData picks up these two extras in its extra_report_group_id branch, which turns on
        // report mode with this order number.
        Intent intent = new Intent(context, ChatMsgActivity.class);
        intent.putExtra("extra_report_group_id", targetId);
        intent.putExtra("extra_order_num", orderNum);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_chat;
    }

    @Override
    protected void initWidget(View view) {
        // The bind must happen before anything below touches a bound view field, since those
        // fields are null until then.
        ButterKnife.bind(this, view);
        // If the IM connection is down, a string event is posted on EventBus so its subscribers
        // can start a reconnect.
        if (!ImManager.getInstance().isImConnected()) {
            EventBus.getDefault().post("msg_im_service_reconnect");
        }
        MobclickAgent.onEvent(this, "chat");
        // Registration lets totalMsgNum receive TotalMsgModel events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        removeStatusView();

        common_msg_view.initRecyclerView();
        common_msg_view.setCommonMsgEventCallback(new CommonMsgEventCallback() {
            @Override
            public void messageSelect(String content, int position) {//点击快捷回复
                inputEt.setText(content);
                // The cursor goes after the inserted quick reply, so typing continues at its end.
                inputEt.setSelection(content.length());
                inputEt.requestFocus();
                hideAutoMsgLayout();
                UiUtil.showInputMethod(inputEt);
            }

            @Override
            public void addSetMsg(String title, boolean isNew, String content, int commonMessageId, int sort, int position) {//添加快捷回复
                showCommonMsgAddDialog(title, isNew, content, commonMessageId, sort, position);
            }
        });

        //这样设置监听，防止点击太快误触发两次相同的消息
        send.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The text is trimmed. sendMessage ignores empty content, so tapping send with
                // only spaces just clears the box.
                String content = inputEt.getText().toString().trim();
                sendMessage(content, "text");
                inputEt.setText("");
            }
        });
        keyBoardLayout.setOnkbdStateListener(state -> {
            // KeyboardLayout reports -3 when the keyboard opens and -2 when it closes. Any other
            // state is ignored.
            switch (state) {
                case -3:
                    //键盘打开
                    keyBoardShow();
                    break;
                case -2:
                    //键盘关闭
                    keyBoardHide();
                    break;
            }
        });
        imagePick.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // If the storage permission check returns false, the picker is not opened.
                if (!checkWriteExternalPermissions()) {
                    return;
                }
                ImageSelectUtil.getInstence(ChatMsgActivity.this, dataList -> {
                    // Only the first selected item is used, even if the picker returns more than
                    // one.
                    String path = dataList.get(0).getPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // Example: one pick at t=0 is accepted, and a different image picked at t=600
                    // ms is dropped with a toast. Picking the same image again is dropped without
                    // a toast. Rejected picks do not update lastSendImageTime, so the 1000 ms
                    // window counts from the last accepted pick.
                    if (System.currentTimeMillis() - lastSendImageTime < 1000) {
                        if (!path.equals(lastSelImagePath)) {
                            ToolToast.showToast("发送图片太频繁");
                        }
                        return;
                    }
                    lastSelImagePath = path;
                    lastSendImageTime = System.currentTimeMillis();
                    // Decoding and compression run off the main thread. sendMessage can be called
                    // from here because it moves its adapter work onto the UI thread. The decoded
                    // bitmap only serves as a check that the file is a readable image.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                if (bitmap != null) {
                                    File file = Utils.compressImage(ChatMsgActivity.this, path, "kfk_chat_" + System.currentTimeMillis(), 400);
                                    long fileSize = file.length(); //file.length()获取的是bytes
                                    log("压缩后图片大小====" + fileSize);
                                    // Integer division means a second pass starts at 801 KB. For
                                    // example, 900,000 bytes / 1024 = 878 > 800, so the already
                                    // compressed file is compressed again. 819,500 bytes gives
                                    // 800, which is not above 800, so the file is sent after one
                                    // pass.
                                    if (fileSize / 1024 > 800) { //转成 KB //大于 800K 做二次压缩
                                        file = Utils.compressImage(ChatMsgActivity.this, file.getPath(), "kfk_chat_" + System.currentTimeMillis(), 400);
                                        sendMessage(file.getPath(), "image");
                                    } else {
                                        sendMessage(file.getPath(), "image");
                                    }
                                } else {
                                    // The toast is posted to the UI thread because this code runs
                                    // on the worker thread.
                                    runOnUiThread(() -> ToolToast.showToast("获取图片失败"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(() -> ToolToast.showToast("图片发送失败"));
                            }
                        }
                    }.start();
                }).getSingleImage(true);
            }
        });

        //加载消息列表
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatMsgAdapter(this);
        adapter.setHasStableIds(true);//设置adapter的setItemAnimator(null)能防止防止刷新闪烁的问题
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops with the last item fully visible, and the last scroll moved
                // toward the end, the input gets focus and the keyboard opens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    if ((manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) && isSlidingUpward) { //滚动到了底部
                        //判断是向上滑动，弹出键盘
                        inputEt.requestFocus();
                        UiUtil.showInputMethod(inputEt);
                    }
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingUpward = dy >= 0;
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom means the list has shrunk, for example when the keyboard opens.
                // The scroll is posted so it runs after this layout pass, keeping the last message
                // in view.
                if (bottom < oldBottom) {
                    recyclerView.post(() -> {
                        if (adapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    });
                }
            }
        });

        adapter.setEventCallback(new ChatMsgAdapter.EventCallback() {
            @Override
            public void imageClick(String imagePath) {
                ChatMsgActivity.this.startActivity(new Intent(ChatMsgActivity.this, ImagePreviewActivity.class)
                        .putExtra("extra_preview_image_urls", imagePath));
                ChatMsgActivity.this.overridePendingTransition(R.anim.scale_in, 0);
            }

            @Override
            public void imageLoadFinish() {
                // Auto-scroll is skipped while older history is being shown (messageId != -1) or
                // while the user scrolls, unless isSendImage is set. In every other case the list
                // jumps to the last item.
                if ((messageId != -1 || isScrolling) && !isSendImage) {
                    return;
                }
                linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                isSendImage = false;
            }

            @Override
            public void headClick() {
                // Target ids that contain "Group" do not open the buyer profile when a head is
                // tapped.
                if (!targetId.contains("Group")) {
                    ChatMsgActivity.this.startActivity(new Intent(ChatMsgActivity.this, BuyerInfoActivity.class).putExtra("extra_user_id", "" + targetId));
                }
            }
        });

        inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    log("输入框获取到焦点");
                    hideAutoMsgLayout();
                } else {
                    log("输入框失去焦点");
                    // 此处为失去焦点时的处理内容
                }
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon switches between its inactive and active image depending on
                // whether the box is empty. A typing status is sent to the target on every change
                // that leaves text in the box.
                if (TextUtils.isEmpty(s)) {
                    send_iv.setImageResource(R.mipmap.chat_msg_send_nor_bt);
                } else {
                    send_iv.setImageResource(R.mipmap.chat_msg_send_bt);
                }
                if (!TextUtils.isEmpty(s)) {
                    ImManager.getInstance().sendTypingStatus(targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        barColor("#386CFA");
        textColorWhite(1);

        refresh.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Whether or not a page arrives, the refresh header closes after 2000 ms. A successful
            // getHistory closes it sooner.
            refresh.postDelayed(() -> {
                refresh.finishRefresh();
            }, 2000);
            // The oldest loaded message's id becomes the cursor for the next older page. With an
            // empty list, or only a message just sent (no id yet), no request is made.
            if (adapter.getItemCount() > 0 && adapter.getItemAt(0).getMessage_id() != null) {
                // Message ids must be numeric strings, because they are parsed here with
                // Integer.parseInt.
                messageId = Integer.parseInt(adapter.getItemAt(0).getMessage_id());
                getHistory(messageId);
            }
        });
        // Registered after the views and listeners are ready. destroyImMessageHandler sets the
        // handler back to null.
        setIMmessageHandler();

        phone.setOnLongClickListener(v -> {//手机号，qq，订单号，投诉原因的长按复制监听事件
            if (!TextUtils.isEmpty(phoneNum)) {
                // Copies only the part after the first ASCII or full-width colon, e.g. "QQ:12345"
                // copies "12345" and "QQ:" copies ""; text without a colon is copied whole.
                Utils.clipData(phoneNum.contains(":") ? phoneNum.split(":", -1)[1] : phoneNum.contains("：") ? phoneNum.split("：", -1)[1] : phoneNum, this);
                ToolToast.showToast("手机号码已复制到剪贴板");
            }
            return true;
        });

        userInfo.setOnLongClickListener(v -> {
            if (!TextUtils.isEmpty(qqNum)) {
                // Same split rule as for the phone number: only the text after the first ASCII or
                // full-width colon is copied.
                Utils.clipData(qqNum.contains(":") ? qqNum.split(":", -1)[1] : qqNum.contains("：") ? qqNum.split("：", -1)[1] : qqNum, this);
                ToolToast.showToast("QQ已复制到剪贴板");
            }
            return true;
        });

        because.setOnLongClickListener(v -> {
            if (!TextUtils.isEmpty(reason)) {
                // The complaint reason is copied whole, without any colon split.
                Utils.clipData(reason, this);
                ToolToast.showToast("投诉原因已复制到剪贴板");
            }
            return true;
        });

        orderNumTv.setOnLongClickListener(v -> {
            if (!TextUtils.isEmpty(orderNum)) {
                Utils.clipData(orderNum, this);
                ToolToast.showToast("订单号已复制到剪贴板");
            }
            return true;
        });

        orderNumTv.setOnClickListener(v -> {//点击订单号，打开订单详情页
            // The order detail URL is the configured prefix followed by the order number, loaded
            // through the base activity's loadUrl.
            loadUrl(Constants.urls.getOrder_detail() + orderNum);
        });
    }

    @Override
    public void onBackPressed() {
        // isWebShow and webFragment come from the base activity. While a web page is showing, back
        // navigates inside it, or closes it when there is no fragment, and the status bar returns
        // to white. Otherwise back falls through to normal handling, which ends in the finish
        // override below.
        if (isWebShow) {
            runOnUiThread(() -> {
                setStatusBarPlaceColor(Color.WHITE);
                textColorWhite(isStatusTextWhite());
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
        super.webFinish();
        // Once the base class has closed the web layer, the status bar is set back to white with
        // the matching text colour.
        runOnUiThread(() -> {
            setStatusBarPlaceColor(Color.WHITE);
            textColorWhite(isStatusTextWhite());
        });
    }

    @Subscribe
    public void totalMsgNum(TotalMsgModel totalMsgModel) {
        // A missing model or a count of 0 or less hides the badge. Larger counts are capped: 42
        // shows "42" and 150 shows "99".
        if (totalMsgModel == null || totalMsgModel.getTotalNum() <= 0) {
            unread_num.setVisibility(View.GONE);
            return;
        }

        if (totalMsgModel.getTotalNum() > 99) {
            unread_num.setText("99");
            unread_num.setVisibility(View.VISIBLE);
        } else {
            unread_num.setText("" + totalMsgModel.getTotalNum());
            unread_num.setVisibility(View.VISIBLE);
        }
    }

    //添加或编辑的弹窗
    private void showCommonMsgAddDialog(String title, boolean isAdd, String content, int commonMessageId, int sort, int position) {
        // The flag is raised before the dialog appears, so focus changes while it is open cannot
        // hide the quick-reply panel.
        isAddCommonMsg = true;
        View view = View.inflate(ChatMsgActivity.this, R.layout.dialog_add_auto_msg, null);
        AlertDialog alertDialog = new AlertDialog.Builder(ChatMsgActivity.this).setView(view).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        TextView titleView = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView save = view.findViewById(R.id.save);
        titleView.setText(title);
        EditText et = view.findViewById(R.id.input_et);
        if (!isAdd) { //编辑文本
            et.setText(content);
        }

        cancel.setOnClickListener(view1 -> {//取消
            alertDialog.dismiss();
            isAddCommonMsg = false;
        });

        // The panel is shown again before the text is checked. Empty input keeps the dialog open
        // and shows a toast. Non-empty input dismisses the dialog, then adds a new quick reply or
        // edits the one at commonMessageId/position.
        save.setOnClickListener(view1 -> {//确定
            String inputMessage = et.getText().toString().trim();
            showAutoMsgLayout();
            if (!TextUtils.isEmpty(inputMessage)) {
                alertDialog.dismiss();
                if (isAdd) {//添加
                    common_msg_view.addCommonMsg(inputMessage);
                } else {//编辑
                    common_msg_view.editCommonMsg(inputMessage, commonMessageId, sort, position, true);
                }
            } else {
                ToolToast.showToast("请输入消息内容");
            }
        });
    }


    //接收一条聊天消息
    public void receiveMsg(MessageRecBean bean) {
        // May be called from the IM callback thread, so all list work is posted to the UI thread.
        // Nothing happens before initWidget has created the adapter.
        if (adapter != null) {
            runOnUiThread(() -> {
                // Content type 2 is an image. sendMessage adds the local bubble for our own
                // images, so their echo is not added a second time.
                if (bean.isIs_self_send() && 2 == bean.getData().getContent_type()) { //自己发送的图片消息已经显示过了，不再添加
                    return;
                }
                adapter.addMsg(bean);
                // The smooth scroll starts the motion, and toLastItem then corrects the final
                // offset.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                toLastItem();
            });
        }
    }


    private String userName = "";

    /**
     * String objects are control signals. Only "KFK:ReportStatusChange" is acted on, and only in
     * report mode, where the detail is reloaded after 2 s. Any other object is cast to
     * MessageRecBean, and messages for other targets are ignored.
     */
    @SuppressLint("HandlerLeak")
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                if ("KFK:ReportStatusChange".equals(msg.obj)) {//如果收到举报状态改变的消息，就刷新详情
                    if (isReportChat) {
                        postDelayed(() -> {
                            getReportDetail(orderNum);
                        }, 2000);
                    }
                }
                return;
            }
            MessageRecBean bean = (MessageRecBean) msg.obj;
            if (targetId.equals(bean.getTargetId())) {
                // A message counts as our own when its from_uid, minus its first character, equals
                // our account id (for example "A123" against account "123"), or when its object
                // name is "KFK:ReportMyMessage".
                boolean isSelfSend = bean.getFrom_uid().substring(1).equals(CacheUtil.getUserInfo().getData().getAccount().getAccount_id())
                        || "KFK:ReportMyMessage".equals(bean.getObjectName());
                bean.setIs_self_send(isSelfSend);
                receiveMsg(bean);
                // Outside report mode, any message that arrives from the target marks them as
                // online.
                if (!isReportChat) {
                    setOnlineStatus(true);
                }
                // For each message shown, the sender's unread count is cleared and a read receipt
                // carrying the message's send time is sent back.
                ImManager.getInstance().clearTargetUnreadMsg(bean.getFrom_uid(), bs -> {});
                ImManager.getInstance().sendReadReceiptMessage(bean.getSendTime(), bean.getFrom_uid());
            }
        }
    };


    /**
     * Called again every 5 s by WHAT_GET_USER_INFO. Each response updates the title, the online
     * dot and the adapter's user name, and marks this target as the current chat.
     */
    private void getUserInfo() {
        ApiManager.getImUserInfo(targetId, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                ImUserInfo imUserInfo = (ImUserInfo) baseBean.getData();
                userName = imUserInfo.getNickname();
                userNick.setText(userName);
                // A status of 1 means online; any other value shows offline.
                setOnlineStatus(1 == imUserInfo.getStatus());
                if (adapter != null) {
                    adapter.setUserName(userName);
                }
                KfkApplication.getApp().setCurChatUid(targetId);
            }
        });
    }


    private void setOnlineStatus(boolean isOnline) {
        onlineStatusLayout.setVisibility(View.VISIBLE);
        onlineStatusIcon.setBackgroundResource(isOnline ? R.drawable.shape_chat_user_online : R.drawable.shape_chat_user_offline);
        onlineStatusTv.setText(isOnline ? "在线" : "离线");
    }


    /**
     * Empty content does nothing. Otherwise a local bean (own, unread, no message id yet) is added
     * to the list at once, and ImManager then sends it. A successful send updates the bubble's
     * status in the adapter, and a failed send removes the bubble. Example: "image" maps to
     * content type 2, and any other contentType maps to type 1.
     */
    final void sendMessage(String content, String contentType) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DefaultExtraModel defaultExtraModel = new DefaultExtraModel();
        // The receiver name is userName, which is "" until the intent or getUserInfo fills it in.
        defaultExtraModel.setReceiver(new DefaultExtraModel.Receiver(userName, ""));
        defaultExtraModel.setSender(new DefaultExtraModel.Sender(CacheUtil.getUserInfo().getData().getAccount().getName(),
                CacheUtil.getHeadUrl(), CacheUtil.getUserInfo().getData().getAccount().getAccount_id()));
        if (isReportChat) {
            // The report order number goes into the extra JSON only for report chats.
            defaultExtraModel.setReport_order_num(orderNum);
        }
        String extraMsg = new Gson().toJson(defaultExtraModel);
        MessageRecBean bean = new MessageRecBean();
        bean.setIs_read(0);
        bean.setCmd(0);
        bean.setReceiveTime(System.currentTimeMillis());
        MessageRecBean.Data beanData = new MessageRecBean.Data();
        //1 文本，2 图片
        int type = 1;
        if ("image".equals(contentType)) {
            type = 2;
        }
        beanData.setContent_type(type);
        beanData.setContent(content);
        bean.setData(beanData);
        bean.setIs_self_send(true);

        // The bubble is added on the UI thread, because image sends come from the picker's worker
        // thread.
        runOnUiThread(() -> {
            adapter.addMsg(bean);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            toLastItem();
        });
        if ("text".equals(contentType)) {
            ImManager.getInstance().sendTextMessage(bean, targetId, content, !isReportChat, extraMsg, new ImMessageSendStateCallback() {

                @Override
                public void progress(int progress, Uri messageUri) {

                }

                @Override
                public void sendSuccess(Uri uri, MessageRecBean bean) {
                    adapter.updateSendStatus(bean);
                }

                @Override
                public void rejectedByBlackList(MessageRecBean bean) {

                }

                @Override
                public void sendFail(Uri uri, MessageRecBean bean) {
                    adapter.removeMsg(bean);
                }
            });
        } else if ("image".equals(contentType)) {
            Uri messageImageUri;
            Uri messageThumbnailUri;
            if (content.startsWith("http")) {//网络图片
                messageImageUri = Uri.parse(content);
                messageThumbnailUri = Uri.parse(content);
            } else {
                try {
                    if (content.startsWith("file://")) {//如果有"file://"，截取掉这些
                        content = content.replace("file://", "");
                    }
                    File copressPhotoFile = Utils.compressImage(this, content, "chat_" + System.currentTimeMillis(), 500);
                    messageImageUri = Uri.parse("file://" + content);
                    messageThumbnailUri = Uri.parse("file://" + copressPhotoFile.getAbsolutePath());
                } catch (Exception e) {
                    ToolToast.showToast("发送失败");
                    e.printStackTrace();
                    return;
                }
            }
            ImManager.getInstance().sendImageMessage(bean, targetId, messageThumbnailUri, messageImageUri, extraMsg,
                    !isReportChat, new ImMessageSendStateCallback() {
                        @Override
                        public void progress(int progress, Uri uri) {
                        }

                        @Override
                        public void rejectedByBlackList(MessageRecBean bean) {

                        }

                        @Override
                        public void sendSuccess(Uri uri, MessageRecBean bean) {
                            adapter.updateSendStatus(bean);
                        }

                        @Override
                        public void sendFail(Uri uri, MessageRecBean bean) {
                            // A failed image send removes its bubble, as a failed text does.
                            adapter.removeMsg(bean);
                        }
                    });
        }
    }


    @Override
    protected void initData() {

        // The launch extras are read in order. A serialized MessageListBean gives the user chat,
        // including read receipts. Otherwise extra_user_id plus an optional order number is read.
        // Last comes extra_report_group_id, which, when present, replaces targetId and turns
        // report mode on.
        if (getIntent().hasExtra("extra_user_message_bean")) {
            data = (MessageListBean) getIntent().getSerializableExtra("extra_user_message_bean");
            targetId = data.getUser_id();
            userName = data.getName();
            userNick.setText(data.getName());
            if (adapter != null) {
                adapter.setUserName(data.getName());
            }

            ImManager.getInstance().setReadReceiptListener(object -> {
                try {
                    // The listener's payload is the sender uid at index 0 and a long read time at
                    // index 1. If either has the wrong type, the exception is caught and printed.
                    String from_uid = (String) object[0];
                    if (targetId.equals(from_uid)) {
                        adapter.setMsgRead((long) object[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            targetId = bundle.getString("extra_user_id");
            String order = bundle.getString("extra_order_num");
            if (!TextUtils.isEmpty(order)) {
                setReportChatMode(order);
            }
        }

        if (getIntent().hasExtra("extra_current_total_unread_num")) {
            int allNum = getIntent().getIntExtra("extra_current_total_unread_num", 0);
            // A count of 0 hides the badge. Any other value is shown as given, without the 99 cap
            // that totalMsgNum applies.
            if (allNum == 0) {
                unread_num.setText("");
                unread_num.setVisibility(View.GONE);
            } else {
                unread_num.setVisibility(View.VISIBLE);
                unread_num.setText("" + allNum);
            }
        } else {
            unread_num.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("extra_report_group_id")) {
            targetId = getIntent().getStringExtra("extra_report_group_id");
            String order = getIntent().getStringExtra("extra_order_num");
            setReportChatMode(order);
        }
        // This runs after every branch that can switch report mode, so the adapter sees the final
        // mode.
        adapter.setReportChat(isReportChat);
        // Polling of user info starts only for ordinary chats. Report chats take their header from
        // the report detail instead.
        if (!isReportChat) {
            handler.sendEmptyMessage(WHAT_GET_USER_INFO);
        }

        // Each typing signal posts WHAT_INPUTTING, which shows the indicator and restarts its
        // 3-second timeout.
        ImManager.getInstance().setTypingStatusListener(targetId, isTyping -> {
            if (isTyping) {
                handler.sendEmptyMessage(WHAT_INPUTTING);
            }
        });
    }

    /**
     * Hides the buyer button and the online status, and shows the order panel with a toggle that
     * expands or collapses the detail section. Each call replaces the toggle's listener and, when
     * an order number is present, fetches the report detail.
     */
    private void setReportChatMode(String orderNum) {
        this.orderNum = orderNum;
        isReportChat = true;
        buyerInfo.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        orderDetail.setVisibility(View.VISIBLE);
        onlineStatusLayout.setVisibility(View.GONE);
        orderDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                isDetialShow = !isDetialShow;
                if (isDetialShow) {
                    orderDetail.setText("关闭详情");
                    detialLayout.setVisibility(View.VISIBLE);
                } else {
                    orderDetail.setText("订单详情");
                    detialLayout.setVisibility(View.GONE);
                }
            }
        });
        if (!TextUtils.isEmpty(orderNum)) {
            getReportDetail(orderNum);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        log("onPostCreate");
        // The first history load is queued for 100 ms later instead of being called here.
        // getHistory reads targetId and isReportChat, so both must be set before it fires.
        handler.sendEmptyMessageDelayed(WHAT_GET_DATA, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(targetId)) {
            // Marks this target as the chat currently open; onDestroy clears the mark to "".
            KfkApplication.getApp().setCurChatUid(targetId);
        }
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the numeric part of the user id after its first character, so
            // "A123" cancels notification 123. A null data or a non-numeric id throws, and the
            // exception is caught and printed.
            manager.cancel(Integer.parseInt(data.getUser_id().substring(1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the target id (a report group id wins, as in initData) and extra_order_num are read
        // from the new intent; getIntent() still returns the old one. The list is then reloaded
        // from the newest page.
        if (intent.getExtras() != null) {
            targetId = intent.hasExtra("extra_report_group_id") ? intent.getStringExtra("extra_report_group_id") : intent.getExtras().getString("extra_user_id");
            if (!isReportChat) {
                handler.sendEmptyMessage(WHAT_GET_USER_INFO);
            } else {
                UiUtil.closeInputMethod(inputEt);
                setReportChatMode(intent.getExtras().getString("extra_order_num"));
            }
        }
        messageId = -1;
        getHistory(messageId);
        common_msg_view.commonMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reportId is set by detailInfo, so this branch applies only to report chats whose detail
        // has loaded.
        if (!TextUtils.isEmpty(reportId)) {
            ApiManager.setReportMsgRead(reportId, null);
        }
        common_msg_view.distory();
        // The pending user-info poll is removed, so it does not fire after the screen is gone.
        handler.removeMessages(WHAT_GET_USER_INFO);
        hideInput(inputEt);
        EventBus.getDefault().unregister(this);
        destroyImMessageHandler();
        KfkApplication.getApp().setCurChatUid("");
        clearCacheImage();
        System.gc();  //回收内存
    }

    /**
     * 清除聊天发送图片产生的缓存图片
     */
    private void clearCacheImage() {
        // Deletes top-level files whose names start with kfk_chat or kfk_auto, skipping
        // subdirectories. If listFiles returns null because the directory is missing or
        // unreadable, nothing happens.
        File filesTemp = new File(Utils.getTempImagePath());
        File[] files = filesTemp.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            if (file.getName().startsWith("kfk_chat") || file.getName().startsWith("kfk_auto")) {
                file.delete();
            }
        }
    }

    /**
     * These ids match the ones ChatMsgActivity$$ViewBinder wires to this method through debouncing
     * listeners.
     */
    @OnClick({R.id.back, R.id.auto_msg_view, R.id.buyer_info, R.id.phone, R.id.back_money, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buyer_info:
                startActivity(new Intent(ChatMsgActivity.this, BuyerInfoActivity.class).putExtra("extra_user_id", "" + targetId));
                break;
            case R.id.auto_msg_view:
                // With the panel hidden, the input loses focus, the keyboard icon takes the place
                // of the quick-reply button, and the panel appears 100 ms later. With the panel
                // shown, it is hidden and the keyboard is opened.
                if (common_msg_view.getVisibility() == View.GONE) {
                    inputEt.clearFocus();
                    keyboardIv.setVisibility(View.VISIBLE);
                    auto_msg_bt.setVisibility(View.GONE);
                    common_msg_view.postDelayed(() -> {
                        showAutoMsgLayout();
                    }, 100);
                } else {
                    hideAutoMsgLayout();
                    inputEt.requestFocus();
                    UiUtil.showInputMethod(inputEt);
                }
                break;
            case R.id.phone:
                callPhone(phoneNum);
                break;
            case R.id.back_money:
                // 0 selects the refund confirmation and 1 the cancel-report confirmation, matching
                // showTipsDialog.
                showTipsDialog(0);
                break;
            case R.id.cancel:
                showTipsDialog(1);
                break;
        }
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void showAutoMsgLayout() {
        common_msg_view.setVisibility(View.VISIBLE);
    }

    private void hideAutoMsgLayout() {
        // While the add/edit dialog is open, this does nothing, so the panel stays visible.
        if (isAddCommonMsg) {
            return;
        }
        common_msg_view.setVisibility(View.GONE);
        auto_msg_bt.setVisibility(View.VISIBLE);
        keyboardIv.setVisibility(View.GONE);
        common_msg_view.hideAutoMsgLayout();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread. Returning false lets Handler's own handleMessage run after
        // this one.
        switch (msg.what) {
            case WHAT_GET_DATA:
                messageId = -1;
                getHistory(messageId);
                common_msg_view.commonMsg();
                break;
            case WHAT_INPUTTING:
                userNick.setText("对方正在输入···");
                // Any pending end message is removed and the timeout is re-armed for 3 s. Signals
                // at 0 s and 2 s restore the name at 5 s.
                handler.removeMessages(WHAT_INPUT_END);
                handler.sendEmptyMessageDelayed(WHAT_INPUT_END, 3000);
                break;
            case WHAT_INPUT_END:
                userNick.setText(userName);
                break;
            case WHAT_IM_RECONNECT:
                EventBus.getDefault().post("msg_im_service_reconnect");
                break;
            case WHAT_GET_USER_INFO:
                // When the user is logged out, the poll is not scheduled again, so it stops for
                // good.
                if (!CacheUtil.isLogin()) {
                    return false;
                }
                getUserInfo();
                handler.sendEmptyMessageDelayed(WHAT_GET_USER_INFO, 1000 * 5);
                break;
        }
        return false;
    }

    public void setIMmessageHandler() {
        ImManager.getInstance().setHandler(messageHandler);
    }

    public void destroyImMessageHandler() {
        // Unread messages for the target are cleared before the handler is detached, so they do
        // not stay counted after the chat closes.
        ImManager.getInstance().clearTargetUnreadMsg(targetId, bs -> {});
        ImManager.getInstance().setHandler(null);
    }


    /**
     * Converts a history page into list beans, or returns null when the page is empty. cmd
     * compares from_uid with the bare account id, while is_self_send compares it with "A" plus
     * that id. For account "123", a from_uid of "A123" gives cmd 1 and is_self_send true.
     */
    private List<MessageRecBean> historyMsgToMsg(MessageHistoryBean bean) {
        List<MessageHistoryBean.SubData> data = bean.getData();
        if (data == null || data.size() <= 0) {
            return null;
        }
        List<MessageRecBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MessageHistoryBean.SubData subData = data.get(i);

            MessageRecBean msgBean = new MessageRecBean();
            msgBean.setIs_read(subData.getIs_read());
            msgBean.setCmd(CacheUtil.getUserInfo().getData().getAccount().getAccount_id().equals(subData.getFrom_uid()) ? 0 : 1);
            msgBean.setReceiveTime(subData.getReceive_time());
            msgBean.setSendTime(subData.getSend_time());
            msgBean.setSenderAvatar(subData.getFrom_avatar());

            MessageRecBean.Data beanData = new MessageRecBean.Data();
            beanData.setContent_type(subData.getContent_type());
            beanData.setContent(subData.getContent());

            msgBean.setMessage_id(subData.getMessage_id());
            msgBean.setData(beanData);
            msgBean.setObjectName(subData.getObjectName());
            msgBean.setFrom_uid(subData.getFrom_uid());
            msgBean.setFrom_name(subData.getFrom_nick());
            boolean isSelfSend = subData.getFrom_uid().equals("A" + CacheUtil.getUserInfo().getData().getAccount().getAccount_id())
                    || "KFK:ReportMyMessage".equals(subData.getObjectName());
            msgBean.setIs_self_send(isSelfSend);
            msgBean.setFrom_user_type(subData.getFrom_user_type() + "");
            list.add(msgBean);
        }
        return list;
    }


    private void getHistory(final int id) {
        // Requests up to 50 messages older than id, or the newest 50 when id is -1.
        ImManager.getInstance().getHistoryMessage(targetId, id, 50, !isReportChat, new HistoryMessageCallback() {

            @Override
            public void historyMessages(MessageHistoryBean bean) {
                refresh.finishRefresh();
                if (adapter != null) {
                    final List<MessageRecBean> data = historyMsgToMsg(bean);
                    runOnUiThread(() -> {
                        if (data != null && data.size() > 0) {
                            // A newest-page load clears the list first and then scrolls to the
                            // bottom. An older page does not clear; the list is moved to position
                            // data.size() instead. After a 50-message page that is position 50.
                            if (id == -1) {
                                adapter.clearMsg();
                            }
                            adapter.addHistoryMsg(data);
                            if (id == -1) {
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                toLastItem();
                            } else {
                                recyclerView.smoothScrollToPosition(data.size());
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(data.size(), 0);
                            }
                            for (int i = 0; i < data.size(); i++) {
                                log("历史消息组装后的结果=====" + data.get(i).getData().getContent());
                            }
                            if (data.size() > 0) {
                                // A read receipt is sent with the send time of the page's last
                                // message, for every page that is not empty.
                                ImManager.getInstance().sendReadReceiptMessage(data.get(data.size() - 1).getSendTime(), targetId);
                            }
                        } else if (messageId != -1) {
                            ToolToast.showToast("没有更多历史记录了");
                        }
                    });
                }
            }

            @Override
            public void fail(String msg) {
                ToolToast.showToast("历史记录获取失败" + msg);
            }
        });
    }


    private void showTipsDialog(final int id) {
        // Id 0 shows the refund text and runs backMoney on confirm; any other id shows the cancel
        // text and runs cancelReport. The dialog cannot be cancelled, so only its two buttons
        // close it.
        String info = id == 0 ? Constants.account_refund_report : Constants.account_cancel_report;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_alert, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        alertDialog.show();
        TextView title = view.findViewById(R.id.title);
        TextView tvMsg = view.findViewById(R.id.msg_tv);
        TextView leftBtn = view.findViewById(R.id.left_btn);
        TextView centerBtn = view.findViewById(R.id.center_btn);
        TextView rightBtn = view.findViewById(R.id.right_btn);
        centerBtn.setVisibility(View.GONE);
        leftBtn.setText("取消");
        rightBtn.setText("确定");
        rightBtn.setTextColor(Color.WHITE);
        leftBtn.setTextColor(Color.BLACK);
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftBtn.setBackgroundResource(R.drawable.shape_btn_white_bg);
        rightBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
        title.setText("提示");
        tvMsg.setText(info);
        leftBtn.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        rightBtn.setOnClickListener(v -> {
            if (id == 0) { //退款
                backMoney();
            } else { //撤销
                cancelReport();
            }
            alertDialog.dismiss();
        });
    }

    //撤销举报
    private void cancelReport() {
        // A loading dialog is shown until the request ends. On success, the cancel button is
        // hidden, the detail is reloaded and the server message is shown. A failure only dismisses
        // the loading dialog.
        showLoadingDialog(R.string.please_wait);
        ApiManager.cancelReport(orderNum, new AbsHttpCallback() {
            @Override
            public void onSuccess(final BaseBean bean) {
                super.onSuccess(bean);
                dismissLoadingDialog();
                cancel.setVisibility(View.GONE);
                getReportDetail(orderNum);
                runOnUiThread(() -> ToolToast.showToast(bean.getMsg()));
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();

            }
        });
    }

    //退款申请
    private void backMoney() {
        // Sends the order number with the cached token. On success, the refund button is hidden
        // and the detail is reloaded, in the same way as cancelReport.
        String token = CacheUtil.getToken(false);
        showLoadingDialog(R.string.please_wait);
        ApiManager.backMoney(orderNum, token, new AbsHttpCallback() {
            @Override
            public void onSuccess(final BaseBean bean) {
                super.onSuccess(bean);
                dismissLoadingDialog();
                backMoney.setVisibility(View.GONE);
                getReportDetail(orderNum);
                runOnUiThread(() -> ToolToast.showToast(bean.getMsg()));
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to normal dispatch
        // afterwards. A touch outside the input and the send button hides the keyboard. A touch
        // outside input_layout hides the quick-reply panel if it is showing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(inputEt, ev)) {
                hideInput(inputEt);
            }

            if (isShouldHideInput(input_layout, ev)) {
                if (common_msg_view.getVisibility() == View.VISIBLE) {
                    hideAutoMsgLayout();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // The touch point is compared with the view's window position using strict bounds, so a
        // touch exactly on an edge counts as outside. For an input at left 100 with width 300, x
        // from 101 to 399 is inside. For an EditText the result is false inside it or inside send.
        // For a RelativeLayout it is true outside it. Any other type returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }
            int[] l = {0, 0};
            // 获取发送按钮当前的location位置
            send.getLocationInWindow(l);
            int sL = l[0];
            int sT = l[1];
            int sB = sT + send.getHeight();
            int sR = sL + send.getWidth();
            // 点击的是发送按钮，保留
            return !(event.getX() > sL) || !(event.getX() < sR)
                    || !(event.getY() > sT) || !(event.getY() < sB);
        } else if (v != null && (v instanceof RelativeLayout)) {
            int[] leftTop = {0, 0};
            // 获取输入区域当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 其他View不处理
        return false;
    }

    // 强制隐藏输入法键盘
    private void hideInput(View v) {
        if (v == null)
            return;
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Closing the keyboard this way also clears isAddCommonMsg, which lets the quick-reply
        // panel be hidden again.
        isAddCommonMsg = false;
    }

    //滚动到消息列表最后一条
    private void toLastItem() {
        // Does nothing on an empty list. Otherwise it jumps to the last item if that item is not
        // visible. After 100 ms it scrolls again with an offset of minus the last view's measured
        // height: -300 for a 300 px bubble, or 0 if that view is not laid out yet.
        if (linearLayoutManager.getItemCount() < 1) return;
        if (linearLayoutManager.findLastVisibleItemPosition() != linearLayoutManager.getItemCount() - 1) {
            linearLayoutManager.scrollToPositionWithOffset(linearLayoutManager.getItemCount() - 1, 0);
        }
        handler.postDelayed(() -> {
            if (linearLayoutManager == null || adapter == null) {
                return;
            }
            View view = linearLayoutManager.findViewByPosition(linearLayoutManager.getItemCount() - 1);
            linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, (view != null ? (0 - view.getMeasuredHeight()) : 0));
        }, 100);
    }

    /**
     * 举报聊天界面的订单详情是否展开
     */
    boolean isDetialShow = false;

    private void keyBoardShow() {
        // Opening the keyboard closes the quick-reply panel. In report chats it also collapses the
        // order detail and slides the top panel away if it is showing.
        hideAutoMsgLayout();
        input_layout.invalidate();
        toLastItem();
        if (isReportChat) {
            isDetialShow = false;
            orderDetail.setText("订单详情");
            orderDetail.setVisibility(View.GONE);
            detialLayout.setVisibility(View.GONE);
            if (isShow) {
                infoLayoutAnim(false);
            }
        }
    }

    private void keyBoardHide() {
        // In report chats, the detail toggle comes back and the top panel slides in again unless
        // it is already shown.
        if (isReportChat) {
            orderDetail.setText("订单详情");
            orderDetail.setVisibility(View.VISIBLE);
            if (!isShow) {
                infoLayoutAnim(true);
            }
        }
    }

    private void getReportDetail(String orderNum) {
        ApiManager.getReportDetail(orderNum, 2, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A successful response fills the report panel through detailInfo; failures are
                // not handled here.
                ReportDetailBean data = (ReportDetailBean) bean.getData();
                detailInfo(data);
            }
        });
    }

    /**
     * True when the top panel is shown or sliding in. It starts true, and infoLayoutAnim updates
     * it before each animation.
     */
    boolean isShow = true;

    private void detailInfo(ReportDetailBean data) {
        // The title is set to the order number at alpha 0, so infoLayoutAnim can fade it in when
        // the panel hides. The contact, reason and report id stored here feed the copy and dial
        // actions and the read marks.
        adapter.setImUserTypeBean(data.getIm_user_type());
        //订单号
        orderNumTv.setText(data.getOrder_num());
        userNick.setText(data.getOrder_num());
        userNick.setAlpha(0);
        orderMoney.setText("订单金额 ：" + data.getAmount() + "元");
        orderState.setText("处理状态 : " + data.getState());
        reason = data.getReason();
        because.setText(data.getReason());
        phoneNum = data.getCustomer_phone();
        phone.setText(data.getCustomer_phone());
        qqNum = data.getCustomer_contact();
        userInfo.setText(data.getCustomer_contact());
        reportId = String.valueOf(data.getReport_id());

        if (!TextUtils.isEmpty(reportId)) {
            ApiManager.setReportMsgRead(reportId, null);
        }
        // With operation authority 1, each button is hidden on its own condition: a roll_money of
        // 1 hides refund, a report_handle of "0" hides cancel, and a report_finish of 1 hides
        // both. Without authority both are hidden. This method only ever hides the buttons.
        if (1 == data.getOperation_authority()) {
            if (data.getRoll_money() == 1) {
                backMoney.setVisibility(View.GONE);
            }
            if ("0".equals(data.getReport_handle())) {
                cancel.setVisibility(View.GONE);
            }
            if (data.getReport_finish() == 1) {
                cancel.setVisibility(View.GONE);
                backMoney.setVisibility(View.GONE);
            }

        } else {
            cancel.setVisibility(View.GONE);
            backMoney.setVisibility(View.GONE);
        }
    }

    long animDuration = 100;

    private void infoLayoutAnim(final boolean isShow) {
        // The field is updated before the animation starts, so calls made during it already see
        // the target state. Showing a 240 px panel moves translationY from -240 to 0 while the
        // title fades from 1 to 0; hiding does the reverse.
        this.isShow = isShow;
        final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(topLayout, "translationY", isShow ? -topLayout.getHeight() : 0, isShow ? 0 : -topLayout.getHeight());
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(userNick, "alpha", isShow ? 1 : 0, isShow ? 0 : 1);
        final AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes VISIBLE when a show starts and GONE only after a hide ends, so
                // it stays on screen for the whole slide.
                if (isShow) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    topLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(animDuration);
        set.play(alphaAnimator).with(translationAnimator);
        set.start();
    }

    /**
     * These fields are filled by detailInfo and read by the long-press copy listeners, callPhone
     * and onDestroy.
     */
    private String reason;
    private String phoneNum;
    private String qqNum;
    private String reportId;

    @Override
    public void finish() { //点击返回键，还是显示主界面
        // When MainActivity is not already in the stack, it is started, and 200 ms later a
        // SelectTabModel(2) is posted to select that tab. The current screen finishes either way.
        if (!Utils.containsAct("activity.MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(new SelectTabModel(2));
            }, 200);
        }
        super.finish();
    }

    @Override
    protected boolean isInitWebLayout() {
        // Returning true makes the base activity set up its web layout for this screen.
        return true;
    }
}
