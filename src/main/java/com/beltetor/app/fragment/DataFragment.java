/*
 * Home data screen: a pull-to-refresh list whose adapter shows a menu, a header, an unread report
 * count and an assistant tip. Each part is fetched by its own request, and each request runs only
 * for a logged-in user. A Handler message loop repeats the header, menu and report fetches every
 * refreshTime seconds; the interval comes from the server, and network-change broadcasts and
 * EventBus models restart the loop. A draggable button restores its saved position on layout and
 * on resume, and posts an EventBus string when clicked.
 */
package com.beltetor.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.beltetor.app.R;
import com.beltetor.app.activity.WalletActivity;
import com.beltetor.app.adapter.DataMenuAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.DataBean;
import com.beltetor.app.bean.DataHeadBean;
import com.beltetor.app.bean.NewWorkTipsBean;
import com.beltetor.app.bean.ReportInfoCountBean;
import com.beltetor.app.bean.eventmodel.RefreshDataHeaderModel;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.DragView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DataFragment extends BaseFragment implements Handler.Callback {

    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.main_layout)
    RelativeLayout mMainLayout;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.dragView)
    DragView dragView;
    /**
     * Created in initView and shared by every request callback; each callback updates one part of
     * it.
     */
    private DataMenuAdapter adapter;
    private BroadcastReceiver receiver;

    public static DataFragment newInstance() {
        return new DataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Refresh interval in seconds, 10 until the server replies. Callbacks multiply it by 1000, so
     * 10 schedules the next tick after 10000 ms.
     */
    int refreshTime = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Registered for each view and unregistered in onDestroyView, so events reach only a live
        // view.
        EventBus.getDefault().register(this);
        list.setLayoutManager(new LinearLayoutManager(getmActivity()));
        list.setAdapter(adapter = new DataMenuAdapter(getmActivity()));
        adapter.setOnViewClick(view1 -> startActivity(new Intent(getmActivity(), WalletActivity.class)));
        adapter.setWebCallback(url -> {
            // Menu links go through the owner's URL callback; without one, the tap is ignored.
            if (callback != null) {
                callback.openUrl(url);
            }
        });
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull reloads all four parts but does not reset the tick loop. Only the menu
                // and header replies finish the spinner.
                getData();
                getHeadData();
                getUnreadReport();
                newWorkTips();
            }
        });
        // The fragment's own String subscriber also receives this event and ignores it, since it
        // matches neither value it handles.
        dragView.setClickListener(view1 -> EventBus.getDefault().post("msg_show_plus"));
        // These are the same keys read below to restore the saved position.
        dragView.setViewPositionSP("last_view_position_x", "last_view_position_y");
        dragView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Layout passes can still fire after unbind has nulled the field, so the view is found
            // again from the inflated root.
            if (dragView == null) {
                dragView = view.findViewById(R.id.dragView);
            }
            // Saved values win. Otherwise y defaults to 60% of screen height and x to 80% of
            // width: on a 1080x2000 screen that gives 1200 and 864. If the height term comes out
            // as 0, y falls back to 1000 here.
            dragView.setDefaultMargin(ToolSharedPreference.getInt(getmActivity(), "last_view_position_y", ((int)(0.6 * UiUtil.getScreenHeight(getmActivity()))) == 0 ? 1000 : ((int)(0.6 * UiUtil.getScreenHeight(getmActivity())))),
                    ToolSharedPreference.getInt(getmActivity(), "last_view_position_x",(int)(0.8 * UiUtil.getScreenWidth(getmActivity()))));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same restore as the layout listener, except that a zero default height falls back to
        // 1100.
        dragView.setDefaultMargin(ToolSharedPreference.getInt(getmActivity(), "last_view_position_y", ((int)(0.6 * UiUtil.getScreenHeight(getmActivity()))) == 0 ? 1100 : ((int)(0.6 * UiUtil.getScreenHeight(getmActivity())))),
                ToolSharedPreference.getInt(getmActivity(), "last_view_position_x", (int)(0.8 * UiUtil.getScreenWidth(getmActivity()))));
        // Resume refreshes the report count and the header; a header success also queues another
        // tick.
        getUnreadReport();
        getHeadData();
    }

    private void newWorkTips() {
        if (!CacheUtil.isLogin()) {
            return;
        }
        ApiManager.newWorkTips(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                NewWorkTipsBean tipsBean = (NewWorkTipsBean) bean;
                // An empty tip leaves the text already shown in place.
                if (tipsBean != null && tipsBean.getData() != null && !TextUtils.isEmpty(tipsBean.getData().getContent())) {
                    adapter.setAssistant(tipsBean.getData().getContent());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getData();
        getHeadData();
        getUnreadReport();
        newWorkTips();
        // Starts the tick loop. Whatever the reply, one tick is queued: with the server interval
        // on success, and with the current interval otherwise.
        getRefreshTime();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Restarts the loop on reconnect. Pending ticks are cleared first so the new one
                // does not double them.
                if (intent.getAction().equals("action_network_changed")) {
                    if (Utils.isNetWorkConnected(getmActivity())) {
                        handler.removeMessages(WHAT_REFRESH);
                        getRefreshTime();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("action_network_changed");
        // Registered with the local broadcast manager, so only broadcasts sent within this app's
        // process reach it.
        LocalBroadcastManager.getInstance(getmActivity()).registerReceiver(receiver, filter);
    }

    @Subscribe
    public void isNeedRefresh(RefreshDataHeaderModel model) {
        // true clears pending ticks and restarts with a fresh interval. false only clears them,
        // which stops the loop until something queues a tick again.
        if (model.isNeedRefresh()) {
            //开始计时刷新
            handler.removeMessages(WHAT_REFRESH);
            getRefreshTime();
        } else {
            handler.removeMessages(WHAT_REFRESH);
        }
    }

    private void getRefreshTime() {
        ApiManager.getRefreshTime(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The reply's data is read as an Integer count of seconds.
                refreshTime = (Integer) bean.getData();
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, refreshTime * 1000);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, refreshTime * 1000);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, refreshTime * 1000);
            }
        });
    }

    @Subscribe
    public void loginSuccess(String event) {
        // Both events need a stored token. Login reloads every part; a cash change reloads the
        // header only.
        if (event.equals("msg_login_success")) {
            if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
                getData();
                getHeadData();
                getUnreadReport();
                newWorkTips();
            }
        } else if (event.equals("msg_cash_change")) {
            if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
                getHeadData();
            }
        }
    }

    private void getData() {
        // Without a token, nothing is shown or requested.
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null || TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            return;
        }
        //获取本地缓存菜单栏列表
        DataBean dataBean = CacheUtil.getDataMenuJson();
        // The cached menu is shown at once, before the request replies.
        if (dataBean != null && dataBean.getData() != null && dataBean.getData().size() > 0) {
            adapter.setData(dataBean.getData());
        }
        ApiManager.getDataMenu(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The server menu is applied only when no cached menu was found. When a cache
                // exists, the reply only ends the spinner.
                if (dataBean == null) {
                    DataBean menuBean = (DataBean) bean;
                    adapter.setData(menuBean.getData());
                }
                if (refreshLayout != null) {
                    // The spinner is held one more second. The view is checked again because it
                    // may have been unbound by then.
                    refreshLayout.postDelayed(() -> {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFail(String message) {
                if (refreshLayout != null) {
                    refreshLayout.post(()->{
                        refreshLayout.finishRefresh();
                    });
                }
                super.onFail(message);
            }

            @Override
            public void onNetWorkError() {
                if (refreshLayout != null) {
                    refreshLayout.post(()->{
                        refreshLayout.finishRefresh();
                    });
                }
                super.onNetWorkError();

            }
        });
    }

    private final int WHAT_REFRESH = 1;
    /**
     * Handler(Callback) sends every message to handleMessage below, on the looper of the thread
     * that builds the fragment.
     */
    Handler handler = new Handler(this);

    private void getHeadData() {
        // Without a token, no tick is queued here, but the spinner is still finished after a
        // second.
        if (TextUtils.isEmpty(CacheUtil.getToken(false))) {
            if (refreshLayout != null) {
                refreshLayout.postDelayed(() -> {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
            return;
        }
        ApiManager.getDataHead(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                DataHeadBean headBean = (DataHeadBean) bean;
                adapter.setHeaderData(headBean);
                if (refreshLayout != null) {
                    refreshLayout.postDelayed(() -> {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
                // Each header success queues the next tick, and this keeps the loop going.
                // handleMessage clears duplicate ticks before fetching.
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, refreshTime * 1000);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (refreshLayout != null) {
                    refreshLayout.post(() -> {
                        refreshLayout.finishRefresh();
                    });
                }
                // A failed reply still queues a tick, so the loop retries after the same interval.
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, refreshTime * 1000);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                if (refreshLayout != null) {
                    refreshLayout.post(() -> {
                        refreshLayout.finishRefresh();
                    });
                }
                // A network error stops the loop. It starts again when a reconnect broadcast, a
                // refresh model or a later header success queues a tick.
                handler.removeMessages(WHAT_REFRESH);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getmActivity()).unregisterReceiver(receiver);
        }
        // The ticks end with the view; a new view starts them again through initData.
        handler.removeMessages(WHAT_REFRESH);
    }

    @Override
    public boolean handleMessage(Message message) {
        // A tick that a late reply posted after the view was destroyed does nothing, so the loop
        // ends.
        if (message.what == WHAT_REFRESH && refreshLayout != null) {
            // Several sources can queue a tick, so the others are dropped before the fetch that
            // will queue the next one.
            handler.removeMessages(WHAT_REFRESH);
            getHeadData();
            getData();
            getUnreadReport();
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    private void getUnreadReport() {
        if (!CacheUtil.isLogin()) {
            return;
        }
        ApiManager.hasNewReport(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                ReportInfoCountBean countBean = (ReportInfoCountBean) bean.getData();
                if (adapter != null) {
                    // The count update is posted to the UI thread through the host activity.
                    getmActivity().runOnUiThread(() -> adapter.showReportMsgCount(countBean.getReport_info_count()));
                }
            }
        });
    }
}
