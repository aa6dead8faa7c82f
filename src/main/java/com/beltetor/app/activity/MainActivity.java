/*
 * Hosts the app's four bottom tabs as fragments that are all added once and then only shown or
 * hidden, and opens other pages by URL through loadUrl. On start it chains server calls: the
 * update check, then notice dialogs, then server-defined alert dialogs. Separate calls copy URL,
 * socket and IM-key settings into shared static holders. Incoming IM messages arrive through a
 * local broadcast receiver and EventBus subscribers, which refresh conversations, the unread badge
 * and system notifications. Tab switching goes through selectTab, and curPage and currentFragment
 * must stay in step with what the fragment manager shows. The IM connection is retried on every
 * resume and on a reconnect event.
 */
package com.beltetor.app.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.AppAlertBean;
import com.beltetor.app.bean.AppConfigBean;
import com.beltetor.app.bean.AppUpdateBean;
import com.beltetor.app.bean.AuditBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CashInfoBean;
import com.beltetor.app.bean.NoticeAlertDataBean;
import com.beltetor.app.bean.RongImTokenBean;
import com.beltetor.app.bean.SubUrlBean;
import com.beltetor.app.bean.UserGuideBean;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.bean.eventmodel.ToastMsgModel;
import com.beltetor.app.bean.eventmodel.TotalMsgModel;
import com.beltetor.app.fragment.BaseFragment;
import com.beltetor.app.fragment.DataFragment;
import com.beltetor.app.fragment.MessageFragment;
import com.beltetor.app.fragment.MineFragment;
import com.beltetor.app.fragment.OrderListFragment;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.im.WebSocketManager;
import com.beltetor.app.service.JsDownloadService;
import com.beltetor.app.util.Base64Utils;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.beltetor.app.util.websocket.WebSocketReportManager;
import com.beltetor.app.view.blur.MoreWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The four tab fragments are created once in initWidget and added together in addAllFragment.
 * Later switches only hide and show them, so each fragment keeps its state across tab changes.
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.main_tab_data)
    TextView mainTabData;
    @Bind(R.id.main_tab_search)
    TextView mainTabSearch;
    @Bind(R.id.main_tab_msg)
    TextView mainTabMsg;
    @Bind(R.id.main_tab_msg_layout)
    FrameLayout mainTabMsgLayout;
    @Bind(R.id.main_tab_mine)
    TextView mainTabMine;
    /**
     * Unread badge on the message tab. totalMsgNum keeps its text and visibility in step with
     * curTotalUnreadNum.
     */
    @Bind(R.id.msg_num)
    TextView msgNum;
    /**
     * Overlay holding the first-use agreement text and the cancel and agree buttons.
     * showFirstAlert shows it while the stored first-use flag is still true.
     */
    @Bind(R.id.first_alert_layout)
    RelativeLayout first_alert_layout;
    @Bind(R.id.msg_tv)
    TextView msg_tv;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.agree)
    TextView agree;
    @Bind(R.id.bottom_tab)
    LinearLayout bottomTab;

    /**
     * showUpdateDialog replaces this with a new dialog on each call.
     */
    public AlertDialog updateDialog;
    /**
     * Popup offering the add-category, add-product and add-card actions. It is created in
     * initWidget, and showPlus recreates it if it is null.
     */
    MoreWindow mMoreWindow;

    private BaseFragment dataFragment;
    private BaseFragment searchFragment;
    private BaseFragment messageFragment;
    private BaseFragment mineFragment;
    /**
     * The fragment shown now. switchFragment hides it before showing the next one, and the message
     * receiver checks it to decide whether to skip the notification.
     */
    private BaseFragment currentFragment;

    /**
     * Selected tab index: 0 data, 1 orders, 2 messages, 3 mine. selectTab returns early when asked
     * for this same index.
     */
    int curPage = 0;

    private static final String TAG = "MainActivity";

    /**
     * Last badge count shown, capped at 99. loginState uses it to restore the badge's visibility
     * after login.
     */
    int curTotalUnreadNum = 0;

    //消息提示
    private static final int PUSH_NOTIFICATION_ID = 2;
    /**
     * There are two channel ids, one per sound setting, because an existing channel keeps its
     * sound and importance once created. sendNotification picks the id from the sp_key_sound
     * preference.
     */
    private static final String PUSH_CHANNEL_ID_1 = "kfk_im_notice_id_with_sound";
    private static final String PUSH_CHANNEL_ID_2 = "kfk_im_notice_id_without_sound";
    private static final String PUSH_CHANNEL_NAME = "聊天通知";

    /**
     * Registered through LocalBroadcastManager in initData, so only broadcasts sent through that
     * manager in this process reach it. It is unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_im_message_receive".equals(intent.getAction())) {
                try {
                    // The message and its conversation arrive as serializable extras. A wrong type
                    // or any other exception in this block is caught below and only printed.
                    MessageRecBean receiveMessage = (MessageRecBean) intent.getSerializableExtra("extra_im_message");
                    // Skips a message from the chat that is currently open. Also skips one whose
                    // object name is KFK:ReportMyMessage.
                    if (null != receiveMessage && !KfkApplication.getApp().getCurChatUid().equals(receiveMessage.getTargetId())
                            && !"KFK:ReportMyMessage".equals(receiveMessage.getObjectName())) {

                        MessageListBean msgList = (MessageListBean) intent.getSerializableExtra("extra_im_message_conversion");
                        // Posted before the check below, so EventBus subscribers get the
                        // conversation even when no notification follows.
                        EventBus.getDefault().post(msgList);

                        // 当前正在消息页时不再弹出通知（售后消息除外）
                        if("com.beltetor.app.activity.MainActivity".equals(Utils.getTopActivity(KfkApplication.getApp())) &&
                                MainActivity.this.currentFragment instanceof  MessageFragment &&
                                !msgList.isReportMessage()) {
                            return;
                        }

                        // Reached when the app is not on the message tab of this activity, or when
                        // the conversation is a report message.
                        sendNotification(receiveMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("click_rong_msg_action")) {
                if(CacheUtil.isLogin()) {
                    context.startActivity(new Intent(context,MainActivity.class));

                } else {
                    context.startActivity(new Intent(context,MainActivity.class));
                }
            }
        }
    };

    @Override
    protected void initWidget(View rootView) {
        // The annotated views must be bound before any code below touches them.
        ButterKnife.bind(this, rootView);
        // All four fragments are built here, before initData adds them. Other methods cast
        // messageFragment to MessageFragment and searchFragment to OrderListFragment, so those two
        // must keep those concrete types.
        dataFragment = DataFragment.newInstance();
        searchFragment = OrderListFragment.newInstance();
        messageFragment = MessageFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        // runOnUiThread makes loadUrl run on the main thread, whichever thread the fragment calls
        // back from.
        dataFragment.setCallback(url -> runOnUiThread(() -> loadUrl(url)));
        mineFragment.setCallback(url -> runOnUiThread(() -> loadUrl(url)));

        // Registers the @Subscribe methods. It pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        sendBroadcast(new Intent("arui.alarm.action"));
        JsDownloadService.startJsDownloadService(MainActivity.this);

        // The window is attached to the base activity's content_layout here, so showPlus can show
        // it later without setting it up again.
        mMoreWindow = new MoreWindow(this);
        mMoreWindow.init(content_layout, addClickCallback);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the notice extras of an intent that reaches the activity while it already
        // exists. The launch intent is handled by the delayed call in initData instead.
        showIntentUrl(intent);
    }

    /**
     * 自动跳转指定页面
     **/
    private void showIntentUrl(Intent intent) {
        // Acts only when the notice id extra is present and non-empty. The id is appended to a
        // base URL: type 0 uses the official notice page, and any other type, 1 by default, uses
        // the settle notice page. For example, id 42 with type 0 opens the official detail URL
        // followed by 42.
        if (null != intent && intent.hasExtra("extra_jpush_notice_id")) {
            String uniqueId = intent.getStringExtra("extra_jpush_notice_id");
            if (!TextUtils.isEmpty(uniqueId)) {
                int type = intent.getIntExtra("extra_jpush_notice_id_type", 1);
                if(type==0){
                    loadUrl(Constants.urls.getNoticeOfficialDetialUrl() +uniqueId );
                }else{
                    loadUrl(Constants.urls.getNoticeSettleDetialUrl() +uniqueId );
                }
            }
        }
    }

    @Override
    protected void initData() {
        textColorWhite(1);
        removeStatusView();
        // The fragments are added and the start tab chosen before the click listeners are set and
        // the server calls start.
        addAllFragment();

        mainTabMine.setOnClickListener(this);
        mainTabData.setOnClickListener(this);
        mainTabSearch.setOnClickListener(this);
        mainTabMsgLayout.setOnClickListener(this);

        // Start of the dialog chain: checkUpdate leads to getNoticeAlertData, and that leads to
        // getAppAlert. Notices and alerts therefore appear only after the update check answers. If
        // the update check hits a network error, the chain stops there.
        checkUpdate();
        // These two calls are independent of the dialog chain. They only overwrite shared URL,
        // socket and key settings.
        getH5SubUrl();
        getAppConfig();

        // Handles the launch intent's notice extras one second later, posted through the view's
        // handler onto the main thread.
        mainTabMsg.postDelayed(() -> showIntentUrl(MainActivity.this.getIntent()), 1000);

        // Both actions go to receiver. The filter is registered here and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter("action_im_message_receive");
        intentFilter.addAction("click_rong_msg_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void addAllFragment() {
        // All four fragments are added hidden in one transaction, each tagged with its class name.
        // The start tab is shown in the same commit. commitAllowingStateLoss lets the commit go
        // through even after the state has been saved.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.fragment, dataFragment, dataFragment.getClass().getName()).hide(dataFragment);
        mTransaction.add(R.id.fragment, searchFragment, searchFragment.getClass().getName()).hide(searchFragment);
        mTransaction.add(R.id.fragment, messageFragment, messageFragment.getClass().getName()).hide(messageFragment);
        mTransaction.add(R.id.fragment, mineFragment, mineFragment.getClass().getName()).hide(mineFragment);
        // When logged in, the app starts on the data tab. Otherwise it starts on the mine tab and
        // opens the login screen, passing 3. curPage is set directly, so a later selectTab of this
        // index returns early. tabSelect only repaints the bar, and for 3 it may show the
        // first-use overlay.
        if(CacheUtil.isLogin()){
            mTransaction.show(dataFragment).commitAllowingStateLoss();
            currentFragment = dataFragment;
            curPage=0;
            tabSelect(0);
            textColorWhite(1);
        }else{
            mTransaction.show(mineFragment).commitAllowingStateLoss();
            currentFragment = mineFragment;
            curPage=3;
            tabSelect(3);
            textColorWhite(1);
            LoginActivity.startLoginActivity(MainActivity.this, 3);
        }
    }

    @Subscribe
    public void totalMsgNum(TotalMsgModel totalMsgModel) {
        runOnUiThread(() -> {
            log("MainActivity收到的未读消息数量====="+totalMsgModel.getTotalNum());
            if (totalMsgModel != null && totalMsgModel.getTotalNum() > 0) {
                if (msgNum.getVisibility() != View.VISIBLE) {
                    msgNum.setVisibility(View.VISIBLE);
                }
                if (totalMsgModel.getTotalNum() > 99) {
                    //消息大于99 显示99
                    if (!msgNum.getText().equals("99")) {
                        msgNum.setText("99");
                    }
                    curTotalUnreadNum = 99;
                } else {
                    if (!String.valueOf(totalMsgModel.getTotalNum()).equals(msgNum.getText())) {
                        msgNum.setText("" + totalMsgModel.getTotalNum());
                    }
                    curTotalUnreadNum = totalMsgModel.getTotalNum();
                }
            } else {
                // The badge is cleared only when it is not already gone. The stored count is reset
                // on the first zero-count event after it was shown.
                if (msgNum.getVisibility() != View.GONE) {
                    msgNum.setText("");
                    curTotalUnreadNum = 0;
                    msgNum.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Each menu action opens its page through loadUrl.
     */
    MoreWindow.ClickCallback addClickCallback = new MoreWindow.ClickCallback() {
        @Override
        public void clickAddCate() {
            loadUrl(Constants.urls.getAdd_cate());
        }

        @Override
        public void clickAddProduct() {
            loadUrl(Constants.urls.getAdding_goods());
        }

        @Override
        public void clickAddCards() {
            loadUrl(Constants.urls.getAdd_card());
        }
    };
    @Subscribe
    public void showPlus(String key) {
        if(key.equals("msg_show_plus")){
            if (mMoreWindow == null) {
                mMoreWindow = new MoreWindow(this);
                mMoreWindow.init(content_layout,addClickCallback);
            }
            mMoreWindow.showMoreWindow(content_layout);

        }
    }
    @Subscribe
    public void loginState(String key) {
        // On logout the IM connection is dropped and the badge hidden. On msg_login_success the
        // badge's visibility is restored from curTotalUnreadNum.
        if(key.equals("msg_unlogin")){
            ImManager.getInstance().disconnect(false);
            runOnUiThread(() -> msgNum.setVisibility(View.GONE));
        }else if(key.equals("msg_login_success")){
            if (curTotalUnreadNum == 0) {
                msgNum.setVisibility(View.GONE);
            } else {
                msgNum.setVisibility(View.VISIBLE);
            }
        }


    }

    @Subscribe
    public void showToast(ToastMsgModel toastMsgModel) {
        // Toasts from this event are posted to the main thread.
        runOnUiThread(() -> ToolToast.showToast(toastMsgModel.getMsg()));
    }

    /**
     * Each response field overrides its setting only when it is non-empty. A blank value keeps the
     * current setting.
     */
    public void getAppConfig() {
        ApiManager.getAppConfig(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                AppConfigBean data = (AppConfigBean) bean;

                String account_refund_report = data.getData().getAccount_refund_report();
                String account_cancel_report = data.getData().getAccount_cancel_report();
                String wss = data.getData().getReport_wss();//协商
                String im_wss = data.getData().getIm_wss();//聊天

                String index_slogan = data.getData().getIndex_slogan();

                String a = data.getData().getA();//融云Key

                if(!TextUtils.isEmpty(index_slogan)){
                    ToolSharedPreference.setString(getApplicationContext(), "sp_key_slogan",index_slogan);
                }

                // These go into static fields on Constants, so every reader in the process sees
                // the new values.
                if (!TextUtils.isEmpty(account_cancel_report)) {
                    Constants.account_cancel_report = account_cancel_report;
                }
                if (!TextUtils.isEmpty(account_refund_report)) {
                    Constants.account_refund_report = account_refund_report;
                }
                // The two socket managers are singletons, and the URL set here is used by their
                // later connections.
                if (!TextUtils.isEmpty(im_wss)) {
                    WebSocketManager.getInstance().setUrl(im_wss);
                }
                if (!TextUtils.isEmpty(wss)) {
                    WebSocketReportManager.getInstance().setUrl(wss);
                }

                // The key arrives Base64-encoded and is then passed through Utils.parseRSAString.
                // With no stored key, the result is saved. With a different stored key, the new
                // one is saved before Utils.reStartApp, so the restarted app reads it. An equal
                // key changes nothing.
                if (!TextUtils.isEmpty(a)) {
                    String rongImKey = Utils.parseRSAString(Base64Utils.decode(a));

                    String curRongImKey = CacheUtil.getRongImKey();
                    if(TextUtils.isEmpty(curRongImKey)){
                        CacheUtil.saveRongImKey(rongImKey);
                    }else{
                        if(!curRongImKey.equals(rongImKey)){
                            //重启
                            CacheUtil.saveRongImKey(rongImKey);
                            Utils.reStartApp(KfkApplication.getApp());
                        }
                    }
                }
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Subscribe
    public void getNoticeAlertData(String key) {
        // Continues only for an empty key or msg_login_success, and only when logged in.
        // checkUpdate and showUpdateDialog call it directly with an empty string. Any other String
        // event, such as msg_unlogin, returns at once.
        if ((!TextUtils.isEmpty(key) && !key.equals("msg_login_success")) || !CacheUtil.isLogin()) {
            return;
        }
        // Notices, if there are any, come first, and the app alerts follow after the notice dialog
        // closes. A null body, an empty list, a failure or a network error goes straight to
        // getAppAlert.
        ApiManager.getNoticeAlertData(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                NoticeAlertDataBean data = (NoticeAlertDataBean) bean;
                if (data != null) {
                    List<NoticeAlertDataBean.Data> lists = data.getData();
                    if (lists != null && lists.size() > 0) {
                        showNoticeDialog(lists);
                    } else {
                        getAppAlert();
                    }
                } else {
                    getAppAlert();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getAppAlert();
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                getAppAlert();
            }
        });
    }
    /**
     * Index of the notice shown now. showNoticeDialog resets it, and the next button advances it.
     */
    int curIndex = 0;

    /**
     * The caller passes a non-empty list. Only one notice dialog is used, and its text is swapped
     * as the user steps through.
     */
    private void showNoticeDialog(List<NoticeAlertDataBean.Data> data) {
        curIndex=0;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.content);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView next = dialogView.findViewById(R.id.next);
        View line = dialogView.findViewById(R.id.line);

        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This call replaces the one before it. LinkMovementMethod also scrolls, so the content
        // both scrolls and has clickable HTML links.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A back press with repeat count 0 is consumed. Together with the outside-touch setting
        // below, the buttons are how the code closes this dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle)
                .setView(dialogView).setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Skipping the rest still moves the chain on to getAppAlert.
        cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    getAppAlert();

        });


        title.setText(data.get(curIndex).getTitle());
        // Newlines become <br> before HTML parsing, because HTML would otherwise collapse them
        // into spaces.
        content.setText(Html.fromHtml(data.get(curIndex).getContent().replaceAll("\\n","<br>")));

        // The skip button shows only when there are more than three notices. Its label counts the
        // notices after the current one: with 5 notices, index 0 gives 5-1-0 = 4, and the last
        // index drops the number.
        if (data.size()>3) {
            cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            int lastNum=data.size()-1-curIndex;
            cancel.setText(lastNum>0?"我不看了("+lastNum + ")":"我不看了");

        } else {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Each press moves to the next notice and resets its scroll position. A press past the
        // last notice closes the dialog and continues to getAppAlert.
        next.setOnClickListener(v -> {
            curIndex++;
            if (curIndex<data.size()) {
                title.setText(data.get(curIndex).getTitle());
                content.setText(Html.fromHtml(data.get(curIndex).getContent().replaceAll("\\n","<br>")));
                content.scrollTo(0,0);
                int lastNum=data.size()-1-curIndex;
                cancel.setText(lastNum>0?"我不看了("+lastNum + ")":"我不看了");
            } else {
                dialog.dismiss();
                getAppAlert();
            }
        });
    }


    /**
     * Copies each non-empty sub-URL into Constants.urls, and sections or fields that are absent
     * keep their current value. The setter names differ from the response keys: for example,
     * feedback goes to setHelp_center and call_us to setCommunicate.
     */
    private void getH5SubUrl() {
        ApiManager.getH5SubUrl(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                SubUrlBean data = (SubUrlBean) bean;
                if (data.getData() != null) {
                    if (data.getData().getMsg() != null) {
                        if (!TextUtils.isEmpty(data.getData().getMsg().getSys_msg())) {
                            Constants.urls.setMine_msg_list(data.getData().getMsg().getSys_msg());
                        }
                        if (!TextUtils.isEmpty(data.getData().getMsg().getMoney_msg())) {
                            Constants.urls.setMoney_msg_list(data.getData().getMsg().getMoney_msg());
                        }
                        if (!TextUtils.isEmpty(data.getData().getMsg().getOfficial_detial())) {
                            Constants.urls.setNoticeOfficialDetialUrl(data.getData().getMsg().getOfficial_detial());
                        }
                        if (!TextUtils.isEmpty(data.getData().getMsg().getSettle_deital())) {
                            Constants.urls.setNoticeSettleDetialUrl(data.getData().getMsg().getSettle_deital());
                        }
                    }

                    if (data.getData().getOrder() != null) {
                        if (!TextUtils.isEmpty(data.getData().getOrder().getOrder_help())) {
                            Constants.urls.setOrder_help(data.getData().getOrder().getOrder_help());
                        }
                    }


                    if (data.getData().getUcenter() != null) {
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getBusiness_setting())) {
                            Constants.urls.setBassiness_info(data.getData().getUcenter().getBusiness_setting());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getWx_notice())) {
                            Constants.urls.setWx_notice(data.getData().getUcenter().getWx_notice());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getMessage_center())) {
                            Constants.urls.setMessage_center(data.getData().getUcenter().getMessage_center());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getSys_setting())) {
                            Constants.urls.setSystem_setting(data.getData().getUcenter().getSys_setting());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getCall_us())) {
                            Constants.urls.setCommunicate(data.getData().getUcenter().getCall_us());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getFeedback())) {
                            Constants.urls.setHelp_center(data.getData().getUcenter().getFeedback());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getPlatefrom_best())) {
                            Constants.urls.setPlatefrom_better(data.getData().getUcenter().getPlatefrom_best());
                        }
                        if (!TextUtils.isEmpty(data.getData().getUcenter().getProduct_service())) {
                            Constants.urls.setProduct_description(data.getData().getUcenter().getProduct_service());
                        }
                    }
                }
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

    @Subscribe
    public void selectTab(SelectTabModel tabModel) {
        runOnUiThread(() -> {
            selectTab(tabModel.getIndex());
            if (!TextUtils.isEmpty(tabModel.getOrder())&&tabModel.getIndex()==1) {
                ((OrderListFragment) searchFragment).autoSearch(tabModel.getOrder());
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.main_tab_data:
                selectTab(0);
                break;
            case R.id.main_tab_search:
                selectTab(1);
                break;
            case R.id.main_tab_msg_layout:
                selectTab(2);
                break;
            case R.id.main_tab_mine:
                selectTab(3);
                break;
        }
    }

    /**
     * Only repaints the bar: it resets all four icons and text colors, then marks the chosen one.
     * It changes neither the fragment nor curPage. For 3 it also shows the first-use overlay while
     * sp_key_first_use_alert is true, which is the default.
     */
    private void tabSelect(int id) {
        mainTabData.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.data_nor, 0, 0);
        mainTabSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.search_nor, 0, 0);
        mainTabMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.message_nor, 0, 0);
        mainTabMine.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.mine_nor, 0, 0);
        mainTabData.setTextColor(Color.parseColor("#B9C5CE"));
        mainTabSearch.setTextColor(Color.parseColor("#B9C5CE"));
        mainTabMsg.setTextColor(Color.parseColor("#B9C5CE"));
        mainTabMine.setTextColor(Color.parseColor("#B9C5CE"));

        switch (id) {
            case 0:
                mainTabData.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.data_sel, 0, 0);
                mainTabData.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                mainTabSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.search_sel, 0, 0);
                mainTabSearch.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                mainTabMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.message_sel, 0, 0);
                mainTabMsg.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                if(ToolSharedPreference.getBoolean(this,"sp_key_first_use_alert",true)) {
                    showFirstAlert();
                }
                mainTabMine.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.mine_sel, 0, 0);
                mainTabMine.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }


    /**
     * && binds tighter than ||, so this reads: has a cached token, or the tab is 3. Any other tab
     * without a token opens the login screen with the requested index. Selecting the current tab
     * does nothing.
     */
    private void selectTab(int switchTab) {
        if (CacheUtil.getUserInfo() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())||switchTab==3) {
            //已登录，或切换到“我的”
            if (curPage == switchTab)
                return;
            tabSelect(switchTab);

            switch (switchTab) {
                //数据
                case 0:
                    textColorWhite(1);
                    if (curPage != switchTab) {
                        // Entering the data tab starts the audit check, which may open one of
                        // several prompts.
                        accountAudit();
                    }
                    switchFragment(dataFragment).commitAllowingStateLoss();

                    break;
                //订单
                case 1:
                    textColorWhite(1);
                    switchFragment(searchFragment).commitAllowingStateLoss();
                    break;
                //消息
                case 2:
                    textColorWhite(1);
                    switchFragment(messageFragment).commitAllowingStateLoss();
                    ((MessageFragment) messageFragment).getData();
                    // The notification permission prompt is checked again each time the message
                    // tab is entered.
                    showOpenNotificationAlert();
                    break;
                //我的
                case 3:
                    textColorWhite(1);
                    switchFragment(mineFragment).commitAllowingStateLoss();
                    break;
            }

            // curPage is updated only after the commit, so the early return above compares against
            // the tab actually shown.
            curPage = switchTab;
        } else {
            LoginActivity.startLoginActivity(MainActivity.this, switchTab);
        }
    }

    /**
     * The two link spans use fixed character offsets into the text, end-exclusive: 113 to 117 and
     * 120 to 124. Any edit to the text must move them. The first link opens getRegisterTips1 and
     * the second getRegisterTips2.
     */
    private void showFirstAlert() {
        first_alert_layout.setVisibility(View.VISIBLE);
        // A transparent highlight stops a colored box from showing behind a tapped link.
        msg_tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString sp = new SpannableString("请您务必阅读并充分理解“服务协议”和“隐私政策”中的各项条款，包括单不限于此。为了向您提供即时通讯和内容分享等服务，我们需要收集您的设备信息，申请相关权限。您可以再系统设置中查看、变更、删除个人信息并管理您的授权。您可以阅读“服务协议”和“隐私政策”了解详细信息。如果您同意，请点击“同意”并开始接受我们的服务");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                loadUrl(Constants.urls.getRegisterTips1());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links keep the blue color span but lose the default underline.
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan1, 113, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1B66FF")), 113, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                loadUrl(Constants.urls.getRegisterTips2());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan2, 120, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1B66FF")), 120, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg_tv.setText(sp);
        msg_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Declining hides the overlay and calls Utils.finishAll. The flag stays true, so the
        // overlay returns the next time the mine tab is marked.
        cancel.setOnClickListener(view -> {
            first_alert_layout.setVisibility(View.GONE);
            Utils.finishAll();
        });
        // Agreeing stores false, so tabSelect(3) no longer shows the overlay.
        agree.setOnClickListener(view -> {
            first_alert_layout.setVisibility(View.GONE);
            ToolSharedPreference.setBoolean(MainActivity.this,"sp_key_first_use_alert",false);
        });
    }

    /**
     * Builds a transaction but does not commit it; the caller commits. The transaction hides the
     * current fragment and shows or adds mFragment. currentFragment changes at once, before the
     * commit runs. Because addAllFragment adds all four fragments, the add branch applies only to
     * a fragment not yet added.
     */
    private FragmentTransaction switchFragment(BaseFragment mFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment, mFragment, mFragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(mFragment);
        }

        currentFragment = mFragment;
        return transaction;
    }


    /**
     * Kept in fields so a request that comes while the dialog is showing is ignored. commitAudit
     * can also dismiss it.
     */
    AlertDialog alertDialog;
    AlertDialog cashInfoDialog;

    /**
     * Shown when the audit returns a pending notice. Cancel falls through to the cash info check,
     * and confirm opens the personal review page.
     */
    private void showQuestionDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cash_info, null, false);

        alertDialog = new AlertDialog.Builder(this, R.style.alert_dialog).setView(view).create();

        alertDialog.show();
        TextView title = view.findViewById(R.id.title);
        TextView commit = view.findViewById(R.id.question_commit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView message = view.findViewById(R.id.msg_tv);
        title.setText("商家认证");
        message.setText("您的账户尚未完成商家认证，平台部分功能无法使用，是否前去完成商家认证？");
        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            cashInfo();
        });
        commit.setOnClickListener(v -> {
            alertDialog.dismiss();
            loadUrl(Constants.urls.getPersonalReview());
        });
    }

    /**
     * The identity number and name pass through Utils.getRSAString before sending. On success, the
     * open question dialog closes, the server message is toasted, and the user guide check
     * follows.
     */
    private void commitAudit(String result, String cardNum, String name) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("data", result);
        paramsMap.put("identity", Utils.getRSAString(cardNum));
        paramsMap.put("real_name", Utils.getRSAString(name));

        ApiManager.commitAudit(paramsMap, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                runOnUiThread(() -> ToolToast.showToast(bean.getMsg()));
                userGuide();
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

    /**
     * Decides the prompt after entering the data tab. If examine_notice is "1", it shows the
     * question dialog. Otherwise, examine "1" leads to userGuide and any other value to cashInfo.
     * A failure goes to userGuide, and a network error stops here.
     */
    private void accountAudit() {
        ApiManager.accountAudit(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                AuditBean data = (AuditBean) bean;
                if ("1".equals(data.getData().getExamine_notice())) {
                    showQuestionDialog();
                } else {
                    if ("1".equals(data.getData().getExamine())) {
                        userGuide();
                    } else {
                        cashInfo();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                userGuide();
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }


    /**
     * Hands the response to showCashInfoDialog, which decides whether anything shows. A failure
     * shows nothing.
     */
    private void cashInfo() {
        ApiManager.cashInfo(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                CashInfoBean data = (CashInfoBean) bean;
                showCashInfoDialog(data);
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

    /**
     * An unfinished guide (isFinish 0) opens the guide page at the current step; for example, step
     * 2 appends 2 to the guide URL. A finished guide or a failure moves on to cashInfo.
     */
    private void userGuide() {
        ApiManager.userGuide(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                UserGuideBean data = (UserGuideBean) bean;
                if (data.getData().getIsFinish() == 0) {
                    loadUrl(Constants.urls.getUser_guide() + data.getData().getCurrStep());
                } else {
                    cashInfo();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                cashInfo();
            }
        });
    }


    /**
     * Shows only when no cash dialog is already showing and the response code is 0. Confirm
     * appends the response's url to the web base URL and opens it.
     */
    private void showCashInfoDialog(CashInfoBean data) {
        if (cashInfoDialog != null && cashInfoDialog.isShowing()) {
            return;
        }
        if (data.getData().getCode() != 0) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cash_info, null, false);

        cashInfoDialog = new AlertDialog.Builder(this, R.style.alert_dialog).setView(view).create();

        cashInfoDialog.show();
        TextView title = view.findViewById(R.id.title);
        TextView commit = view.findViewById(R.id.question_commit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView message = view.findViewById(R.id.msg_tv);
        title.setText(data.getData().getTitle());
        message.setText(data.getMsg());
        cancel.setOnClickListener(v -> cashInfoDialog.dismiss());
        commit.setOnClickListener(v -> {
            cashInfoDialog.dismiss();
            loadUrl(Constants.urls.getWebUrl() + data.getData().getUrl());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Time of the last back press outside the web layer. It is used for the press-twice-to-exit
     * check.
     */
    long lastBackClickTime = 0;

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected boolean isSideFinish() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isWebShow) {
            if (webFragment != null) {
                webFragment.goBack();
            } else {
                webFinish();
            }

        } else {
            long curTime = System.currentTimeMillis();
            if ((curTime - lastBackClickTime) > 1000) {
                ToolToast.showToast("再按一次退出程序", Gravity.BOTTOM, 150);
                lastBackClickTime = curTime;
            } else {
                finish();
                Utils.finishAll();
                // System.exit ends the whole process, not just the finished activities.
                System.exit(0);
            }
        }
    }

    /**
     * State "ok" skips the update prompt and moves on to the notices. Any other state shows the
     * update dialog, and the state also decides what cancel does. A failure still continues to the
     * notices.
     */
    private void checkUpdate() {
        ApiManager.checkUpdate(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                AppUpdateBean appUpdateData = (AppUpdateBean) bean;

                if ("ok".equals(appUpdateData.getState())) {
                    getNoticeAlertData("");
                } else {
                    showUpdateDialog(appUpdateData.getData().getDown_url_android(), appUpdateData.getData().getVersion(), appUpdateData.getData().getDesc(), appUpdateData.getState());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getNoticeAlertData("");
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    /**
     * For need_update or version_is_disable, cancel finishes the activity instead of continuing.
     * Other states dismiss and resume the notice chain. The update button opens the download URL
     * in a browser.
     */
    public void showUpdateDialog(String downUrl, String version, String des, String state) {
        updateDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(String.format(this.getResources().getString(R.string.check_update_please_install_new_version), version))
                .setMessage(des)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (state.equals("need_update") || state.equals("version_is_disable")) {
                        finish();
                    } else {
                        dialog.dismiss();
                        getNoticeAlertData("");
                    }
                })
                .setPositiveButton(R.string.update_now, (dialog, which) ->
                        Utils.openUrlWithBrower(MainActivity.this, downUrl))
                .create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Undoes the EventBus and receiver registrations made in initWidget and initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Returns at once when notifications are enabled for the app. Otherwise it shows a
     * non-cancelable prompt: the left button only closes it, and the right button opens this app's
     * system details settings page.
     */
    private void showOpenNotificationAlert() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(KfkApplication.getApp());
        boolean isOpened = manager.areNotificationsEnabled();
        if (isOpened) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_app_alert, null, false);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.msg_tv);
        TextView leftBt = dialogView.findViewById(R.id.left_btn);
        TextView centerBt = dialogView.findViewById(R.id.center_btn);
        TextView rightBt = dialogView.findViewById(R.id.right_btn);


        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        title.setText("提示");
        content.setText("您还没有打开通知权限，想及时收到买家消息，快去打开通知权限吧！");
        centerBt.setVisibility(View.GONE);
        leftBt.setText("下次提醒");
        rightBt.setText("去设置");
        leftBt.setBackgroundResource(R.drawable.shape_btn_white_bg);
        leftBt.setTextColor(Color.parseColor("#999999"));
        rightBt.setBackgroundResource(R.drawable.shape_login_btn_bg);

        rightBt.setTextColor(Color.parseColor("#ffffff"));

        leftBt.setOnClickListener(v -> {
            dialog.dismiss();
        });
        rightBt.setOnClickListener(v -> {
            dialog.dismiss();
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", KfkApplication.getApp().getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);
        });
        dialog.show();

    }

    /**
     * Shows the first alert, and dialogBtEvent shows the rest one by one. Each alert_id keeps its
     * last shown date and a show count. Count "0" means no limit; otherwise the alert is skipped
     * when it was already shown today and the stored count has reached the limit. The count must
     * be a decimal integer string. A skipped alert goes on to the next one.
     */
    public void appDialog(List<AppAlertBean.Data> appAlertBeans) {
        // Always works on the head of the list. nextAlert removes that item before the next call.
        AppAlertBean.Data appAlertBean = appAlertBeans.get(0);
        String alertId = appAlertBean.getAlert_id();
        String lastShownDate = ToolSharedPreference.getString(MainActivity.this, "alertDialogId" + alertId, "");//最新一次弹窗的日期
        int shownCount = ToolSharedPreference.getInt(MainActivity.this, "alertDialogCount" + alertId, 0);//已弹窗的次数
        // With count "2", the first two shows today store today's date and counts 1 and 2. The
        // third sees today's date with 2 >= 2 and skips. On a new day the date differs, so the
        // alert shows again and the count goes from its stored value to one more, for example 3.
        if (!"0".equals(appAlertBean.getOptions().getCount())) {
            if (lastShownDate.equals(Utils.getCurDate()) && shownCount >= Integer.parseInt(appAlertBean.getOptions().getCount())) {
                nextAlert(appAlertBeans);
                return;
            } else {
                ToolSharedPreference.setString(MainActivity.this, "alertDialogId" + alertId, Utils.getCurDate());
                ToolSharedPreference.setInt(MainActivity.this, "alertDialogCount" + alertId, shownCount + 1);
                
            }
        }

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_app_alert, null, false);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.msg_tv);
        TextView leftBt = dialogView.findViewById(R.id.left_btn);
        TextView centerBt = dialogView.findViewById(R.id.center_btn);
        TextView rightBt = dialogView.findViewById(R.id.right_btn);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        title.setText(appAlertBean.getTitle());
        content.setText(appAlertBean.getContent());

        // The buttons used depend on how many there are: one uses only the center button, two use
        // left and right, and three use all three. Style 1 gives a white background with grey
        // text; any other style gives the login-button background with white text. Other counts
        // set up no buttons here.
        if (appAlertBean.getBt().size() == 1) {
            leftBt.setVisibility(View.GONE);
            rightBt.setVisibility(View.GONE);
            centerBt.setText(appAlertBean.getBt().get(0).getName());
            centerBt.setBackgroundResource(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            centerBt.setTextColor(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));

            // Each button goes through dialogBtEvent with the whole list, so the remaining alerts
            // continue whichever button is pressed.
            centerBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(0).getEvent(), appAlertBean.getBt().get(0).getValue(), dialog, appAlertBeans));
        } else if (appAlertBean.getBt().size() == 2) {
            centerBt.setVisibility(View.GONE);
            leftBt.setText(appAlertBean.getBt().get(0).getName());
            rightBt.setText(appAlertBean.getBt().get(1).getName());
            leftBt.setBackgroundResource(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            leftBt.setTextColor(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));
            rightBt.setBackgroundResource(appAlertBean.getBt().get(1).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            rightBt.setTextColor(appAlertBean.getBt().get(1).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));

            leftBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(0).getEvent(), appAlertBean.getBt().get(0).getValue(), dialog, appAlertBeans));
            rightBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(1).getEvent(), appAlertBean.getBt().get(1).getValue(), dialog, appAlertBeans));
        } else if (appAlertBean.getBt().size() == 3) {
            leftBt.setBackgroundResource(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            leftBt.setTextColor(appAlertBean.getBt().get(0).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));

            centerBt.setBackgroundResource(appAlertBean.getBt().get(1).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            centerBt.setTextColor(appAlertBean.getBt().get(1).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));

            rightBt.setBackgroundResource(appAlertBean.getBt().get(2).getOption().getStyle() == 1 ? R.drawable.shape_btn_white_bg : R.drawable.shape_login_btn_bg);
            rightBt.setTextColor(appAlertBean.getBt().get(2).getOption().getStyle() == 1 ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));

            leftBt.setText(appAlertBean.getBt().get(0).getName());
            centerBt.setText(appAlertBean.getBt().get(1).getName());
            rightBt.setText(appAlertBean.getBt().get(2).getName());

            leftBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(0).getEvent(), appAlertBean.getBt().get(0).getValue(), dialog, appAlertBeans));
            centerBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(1).getEvent(), appAlertBean.getBt().get(1).getValue(), dialog, appAlertBeans));
            rightBt.setOnClickListener(v -> dialogBtEvent(appAlertBean.getBt().get(2).getEvent(), appAlertBean.getBt().get(2).getValue(), dialog, appAlertBeans));
        }
        dialog.show();
    }

    /**
     * "close" and unknown events dismiss the dialog; "url" dismisses it and opens value in a
     * browser; "exit" finishes the activity. Then the next alert is shown.
     */
    private void dialogBtEvent(String event, String value, AlertDialog dialog, List<AppAlertBean.Data> appAlertBeans) {
        if ("close".equals(event)) {
            dialog.dismiss();
        } else if ("url".equals(event)) {
            dialog.dismiss();
            Utils.openUrlWithBrower(this, value);
        } else if ("exit".equals(event)) {
            finish();
        } else {
            dialog.dismiss();
        }
        // Runs for every event, including exit after finish has been requested.
        nextAlert(appAlertBeans);
    }

    /**
     * Removes the handled or skipped alert from the head of the list, so the list must be
     * mutable, and shows the next alert.
     */
    private void nextAlert(List<AppAlertBean.Data> appAlertBeans) {
        // With one item left, nothing more shows and that last item stays in the list.
        if (appAlertBeans.size() > 1) {
            appAlertBeans.remove(0);
            appDialog(appAlertBeans);
        }
    }


    /**
     * Builds a system notification that opens ChatMsgActivity with the conversation's user id and
     * order number.
     */
    private void sendNotification(MessageRecBean receiveMessage) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String title;
        String desc;

        // A message that carries a report order number gets a fixed title; other messages use the
        // sender's name.
        if (!TextUtils.isEmpty(receiveMessage.getReportOrderNum())) {
            title = "售后协商";
        } else {
            title = receiveMessage.getFrom_name();
        }
        desc = receiveMessage.getData().getContent();
        // Content type 2 shows a fixed placeholder label instead of the content text.
        String contentType = String.valueOf(receiveMessage.getData().getContent_type());

        Intent notificationIntent = new Intent(this, ChatMsgActivity.class);

        Bundle userInfo = new Bundle();
        userInfo.putString("extra_user_id", receiveMessage.getTargetId());
        userInfo.putString("extra_order_num", receiveMessage.getReportOrderNum());
        notificationIntent.putExtras(userInfo);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One PendingIntent per conversation, so a new message rewrites only its own chat's extras.
        PendingIntent intent = PendingIntent.getActivity(this,
                String.valueOf(receiveMessage.getTargetId()).hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Vibrates for 300 ms unless sp_key_vibrate is false; the default is true.
        if (ToolSharedPreference.getBoolean(this, "sp_key_vibrate", true)) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(300);
        }
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentIntent(intent)
                .setContentText(contentType.equals("2") ? "[图片]" : desc)
                .setTicker(contentType.equals("2") ? "[图片]" : desc)
                // 通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis())
                //设置该通知优先级
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.logo);
        // Before Android O, sound comes from DEFAULT_SOUND. From O on, the channel's sound and
        // importance decide.
        if (ToolSharedPreference.getBoolean(this, "sp_key_sound", true)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        //VERSION_CODES.O 26 Android8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O 需要定义一个渠道 设置渠道的引入音量
            NotificationChannel channel = new NotificationChannel(
                    ToolSharedPreference.getBoolean(this, "sp_key_sound", true) ? PUSH_CHANNEL_ID_1 : PUSH_CHANNEL_ID_2,
                    PUSH_CHANNEL_NAME,
                    ToolSharedPreference.getBoolean(this, "sp_key_sound", true) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            if (!ToolSharedPreference.getBoolean(this, "sp_key_sound", true)) {
                channel.setSound(null, null);
            } else {
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            // Creating a channel that already exists does not change its sound or importance. This
            // is why each sound setting has its own id.
            if (null != manager) {
                manager.createNotificationChannel(channel);
            }
            builder.setChannelId(ToolSharedPreference.getBoolean(this, "sp_key_sound", true) ? PUSH_CHANNEL_ID_1 : PUSH_CHANNEL_ID_2);
        }

        Notification notify = builder.build();
        // FLAG_AUTO_CANCEL：点击消息条目，系统自动取消通知
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        if (null != manager) {
            int notifyId = PUSH_NOTIFICATION_ID;
            try {
                // The id is the sender uid without its first character, parsed as an int; for
                // example, "u123" gives 123. Each sender then keeps one notification that newer
                // messages replace. An unparsable uid keeps 2, and a result of 0 also becomes 2.
                notifyId = Integer.parseInt(receiveMessage.getFrom_uid().substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.notify(0 == notifyId ? PUSH_NOTIFICATION_ID : notifyId, notify);
        }

    }

    /**
     * Needs a cached user for the account id; without one nothing is shown. A non-empty list
     * starts appDialog, which removes handled items from that same list.
     */
    private void getAppAlert() {
        if(CacheUtil.getUserInfo()==null){
            return;
        }
        ApiManager.appAlert(CacheUtil.getUserInfo().getData().getAccount().getAccount_id(), new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                List<AppAlertBean.Data> appAlertBeans = (List<AppAlertBean.Data>) bean.getData();
                if ((appAlertBeans) != null && appAlertBeans.size() > 0)
                    appDialog(appAlertBeans);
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
    public void webFinish() {
        super.webFinish();
        runOnUiThread(() -> textColorWhite(1));
    }

    /**
     * 我的-和安卓系统相结合的界面，onResult方法为全局方法，因此全部丢给合适的Fragment处理
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop and camera request codes go to the mine fragment; other codes stay here.
        if(requestCode == Constants.RequestCode.REQUEST_CODE_CROP_IMAGE
                || requestCode == Constants.RequestCode.REQUEST_CODE_TAKE_PICTURE) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // Every resume retries the IM connection. connectIm only refreshes the unread count when
        // already connected.
        super.onResume();
        log("onResume调用connectIm 1040行");
        connectIm();
    }

    @Subscribe
    public void reconnectIm(String reconnect) {
        // Only the msg_im_service_reconnect key reconnects. Other String events are ignored here.
        if("msg_im_service_reconnect".equals(reconnect)){
            log("reconnectIm调用connectIm 1046行");
            connectIm();
        }
    }

    /**
     * IM连接
     */
    synchronized public void connectIm() {

        //登录情况下才连接
        if(CacheUtil.isLogin()) {

            // The method is synchronized, so calls from onResume, reconnectIm and the token
            // callback take turns. The status callback is replaced on every call. Codes -1 and 2
            // set the disconnected text on the message tab, 0 clears it, 1 shows connecting, and 3
            // reports a login elsewhere and opens the login screen.
            ImManager.getInstance().setConnectStatusCallback(status -> {
                switch (status[0]) {
                    case -1:
                    case 2:
                        if (null != messageFragment) {
                            ((MessageFragment) messageFragment).setImConnectStatusText("已断开");
                        }
                        ToolToast.showToast("");
                        break;
                    case 0:
                        if (null != messageFragment) {
                            ((MessageFragment) messageFragment).setImConnectStatusText("");
                        }
                        ToolToast.showToast("");
                        break;
                    case 1:
                        if (null != messageFragment) {
                            ((MessageFragment) messageFragment).setImConnectStatusText("连接中...");
                        }
                        ToolToast.showToast("");
                        break;
                    case 3:
                        showToast(new ToastMsgModel("您的账号已在别处登录"));
                        LoginActivity.startLoginActivity(MainActivity.this);
                        break;
                    case 4:
                        ToolToast.showToast("");
                        break;
                }
            });

            // When already connected, only the unread count is refreshed.
            if (ImManager.getInstance().isImConnected()) {
                ((MessageFragment) messageFragment).unReadMsgNum();
                return;
            }

            // Without a cached token, getRongImToken fetches one and calls connectIm again. With a
            // token, connect runs: status 1 refreshes the unread count, and status 2 clears the
            // cached token so the next attempt fetches a fresh one.
            String localToken = CacheUtil.getRongImToken();
            if (TextUtils.isEmpty(localToken)) {
                getRongImToken();
            } else {
                ImManager.getInstance().connect(localToken, status -> {
                    if (status[0] == 1) {
                        ((MessageFragment) messageFragment).unReadMsgNum();
                    } else if (status[0] == 2) {  //清除缓存token
                        CacheUtil.saveRongImToken("");
                    }
                });
                // Sets the logged-in account's id, name and avatar URL as the IM self profile.
                ImManager.getInstance().setSelfUserInfo(String.valueOf(CacheUtil.getUserInfo().getData().getAccount().getAccount_id())
                        , CacheUtil.getUserInfo().getData().getAccount().getName()
                        , CacheUtil.getUserInfo().getData().getAccount().getHead_img_url());
            }
        }
    }

    /**
     * 获取融云Token
     **/
    private void getRongImToken() {
        // Only a non-empty token leads to the retry, so an empty response ends the attempt without
        // looping.
        ApiManager.getRongToken(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                String token = ((RongImTokenBean) bean.getData()).getToken();
                if (!TextUtils.isEmpty(token)) {
                    CacheUtil.saveRongImToken(token);
                    log("getRongImToken调用connectIm 1118行");
                    connectIm();
                }
            }
        });
    }
}
