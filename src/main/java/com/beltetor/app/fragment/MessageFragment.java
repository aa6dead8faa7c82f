/*
 * Shows IM conversations 20 at a time, reloading page 1 on resume and on pull-to-refresh, and
 * appending the next page as the list scrolls to its end. page and isLoadEnd are shared between
 * the loadPage callbacks and the scroll listener; loadPage advances them only after it accepts a
 * reply, and loginState resets them on logout. EventBus delivers new conversations and logout
 * events between initView's register and onDestroyView's unregister. totalUnreadNum keeps the last
 * total so that opening a chat can pass on the remainder.
 */
package com.beltetor.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.beltetor.app.R;
import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.activity.ChatSearchActivity;
import com.beltetor.app.activity.MessageSettingActivity;
import com.beltetor.app.adapter.MessageAdapter;
import com.beltetor.app.bean.eventmodel.TotalMsgModel;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.EndlessRecyclerOnScrollListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页：IM 会话列表（分页、下拉刷新、新消息实时更新），点击进入聊天，顶部进入搜索和消息设置。
 * 未读总数以 TotalMsgModel 发出。
 */
public class MessageFragment extends BaseFragment {

    @Bind(R.id.connect_status)
    TextView connectStatus;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * A reply shorter than this marks the end: 20 items means more may follow, 19 means this was
     * the last page.
     */
    private static final int PAGE_SIZE = 20;
    private MessageAdapter adapter;
    /**
     * 已加载到的页
     */
    private int page = 1;
    /**
     * Taken from the last accepted reply; while it is true, scrolling to the end loads nothing
     * more.
     */
    private boolean isLoadEnd = false;
    private int totalUnreadNum = 0;
    /**
     * Kept so text set before the views exist is shown once initView runs.
     */
    private String connectStatusText = "";

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        setImConnectStatusText(connectStatusText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        adapter = new MessageAdapter(getmActivity(), 0);
        adapter.setCallback(this::openChat);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Requests page + 1 but leaves page unchanged until the reply comes; a second
                // scroll event in between asks for the same page, and loadPage then drops the
                // duplicate reply.
                if (!isLoadEnd) {
                    loadPage(page + 1);
                }
            }
        });
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refresh.setOnRefreshListener(() -> {
            // Without a reply (IM not connected) the spinner still stops after 2 s.
            refresh.postDelayed(() -> {
                // The fragment's view may be destroyed within the 2 s, which leaves refresh null.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }, 2000);
            getData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a chat: the last messages and unread counts may have changed.
        if (!isHidden()) {
            getData();
        }
    }

    /**
     * 重新加载第一页和未读总数。
     */
    public void getData() {
        // The adapter is null before initView, and a logged-out user has no conversations to load.
        if (adapter == null || !CacheUtil.isLogin()) {
            return;
        }
        if (!ImManager.getInstance().isImConnected()) {
            // Asks the IM service through a string event to reconnect; the page load below still
            // goes ahead.
            EventBus.getDefault().post("msg_im_service_reconnect");
        }
        loadPage(1);
        unReadMsgNum();
    }

    /**
     * A reply for page 1 replaces the list; the reply for the page after the loaded one is
     * appended; any other (repeated) reply is dropped.
     */
    private void loadPage(int p) {
        ImManager.getInstance().getConversationList(p, PAGE_SIZE, list -> {
            // The reply can arrive after onDestroyView has unbound the views, and then refresh is
            // null.
            if (refresh == null) {
                return;
            }
            refresh.setRefreshing(false);
            // For example, page 3 returning 7 of 20 items sets isLoadEnd and stops further scroll
            // loads.
            boolean isEnd = list.size() < PAGE_SIZE;
            if (p == 1) {
                adapter.setData(list, isEnd);
            } else if (p == page + 1) {
                adapter.addData(list, isEnd);
            } else {
                return;
            }
            page = p;
            isLoadEnd = isEnd;
            // Checked after every accepted page, so a first page with 0 items shows the empty
            // text.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * 从 IM 取未读总数，发出 TotalMsgModel。
     */
    public void unReadMsgNum() {
        ImManager.getInstance().getTotalUnreadCount(count -> {
            totalUnreadNum = count;
            EventBus.getDefault().post(new TotalMsgModel(count));
        });
    }

    public void setImConnectStatusText(String text) {
        connectStatusText = text;
        if (connectStatus != null) {
            connectStatus.setText(text);
            connectStatus.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * MainActivity posts the updated conversation of every new message that is not for the open
     * chat.
     */
    @Subscribe
    public void conversationChanged(MessageListBean bean) {
        if (adapter == null) {
            return;
        }
        // Uses the single-conversation addData overload; the empty view is hidden because the list
        // now holds at least this entry.
        adapter.addData(bean);
        emptyView.setVisibility(View.GONE);
        unReadMsgNum();
    }

    @Subscribe
    public void loginState(String event) {
        // On logout the list, paging and unread total reset, so the next getData starts again from
        // page 1 of an empty list.
        if ("msg_unlogin".equals(event) && adapter != null) {
            adapter.clearAll();
            page = 1;
            isLoadEnd = false;
            totalUnreadNum = 0;
        }
    }

    /**
     * A report (after-sale) conversation opens the report chat; its name is the order number.
     */
    private void openChat(MessageListBean bean) {
        // Unread messages of this conversation are cleared in IM first, and the total is fetched
        // again once that finishes.
        ImManager.getInstance().clearTargetUnreadMsg(bean.getUser_id(), results -> unReadMsgNum());
        if (bean.isReportMessage()) {
            ChatMsgActivity.startReportChatAct(getmActivity(), bean.getUser_id(), bean.getName());
        } else {
            // Passes the total minus this chat's unread count, floored at 0: a total of 12 with 3
            // unread here gives 9, and a total of 5 with 8 gives 0.
            startActivity(new Intent(getmActivity(), ChatMsgActivity.class)
                    .putExtra("extra_user_message_bean", bean)
                    .putExtra("extra_current_total_unread_num", Math.max(0, totalUnreadNum - bean.getUnread_message_count())));
        }
    }

    @OnClick({R.id.search_layout, R.id.setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(getmActivity(), ChatSearchActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(getmActivity(), MessageSettingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter while recyclerView is still bound, because ButterKnife.unbind sets
        // the field to null.
        recyclerView.setAdapter(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
