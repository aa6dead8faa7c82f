/*
 * Searches chat users by a typed key and lists them, each with the last message of its
 * conversation. The search runs from the keyboard search action, from the button when the field
 * holds text, or again from the endless-scroll listener. getData sends the key to the server,
 * turns each user found into a MessageListBean and asks ImManager for that user's conversation.
 * The adapter receives the list only after every conversation callback has answered. The activity
 * registers with EventBus in initWidget and unregisters in onDestroy.
 */
package com.beltetor.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.callback.ImMessageListCallback;
import com.beltetor.app.R;
import com.beltetor.app.adapter.ChatSearchAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.ImSearchUserBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.EndlessRecyclerOnScrollListener;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe:聊天用户搜索
 */

public class ChatSearchActivity extends BaseActivity {

    @Bind(R.id.search_bt)
    TextView searchBt;
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.clear)
    ImageButton clear;
    @Bind(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    /**
     * Tracks whether the field holds text. The button label flips with it, and onViewClicked reads
     * it to choose between searching and finishing.
     */
    boolean isSearch = false;
    private ChatSearchAdapter adapter;
    /**
     * Last submitted key, which the scroll listener reuses. It is cleared together with the field.
     */
    private String key = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_search;
    }

    @Override
    protected void initWidget(View view) {
        ButterKnife.bind(this, view);
        removeStatusView();
        EventBus.getDefault().register(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clear.setVisibility(View.VISIBLE);
                    searchBt.setText("搜索");
                    isSearch = true;
                } else {
                    clear.setVisibility(View.GONE);
                    searchBt.setText("取消");
                    isSearch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only the search action runs a query, but the listener returns true for every action, so
        // the editor treats all actions as consumed.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                key = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(key))
                    getData(key);
                else ToolToast.showToast("请输入备注或用户名");
            }
            return true;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ChatSearchAdapter(this));
        // Each scroll to the end repeats the request with the current key; no page value is
        // passed.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                getData(key);
            }
        });
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchEt.setText("");
                key = "";
            }
        });
    }

    private void getData(String key) {
        ApiManager.searchImUser(key, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                ImSearchUserBean detailBean = (ImSearchUserBean) data.getData();
                List<ImSearchUserBean.SearchUserBean> list = detailBean.getData();
                if (list != null && list.size() > 0) {
                    // con only counts answered callbacks. The list handed to the adapter is list
                    // itself, whose items get their MessageListBean and last message attached in
                    // place.
                    List<MessageListBean> con = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ImSearchUserBean.SearchUserBean searchUserBean = list.get(i);
                        MessageListBean messageListBean = new MessageListBean();
                        messageListBean.setUser_id(searchUserBean.getCustomer_id());
                        messageListBean.setName(searchUserBean.getNickname());
                        searchUserBean.setMessageListBean(messageListBean);
                        ImManager.getInstance().getSimpleConversation(searchUserBean.getCustomer_id(), new ImMessageListCallback() {
                            @Override
                            public void callback(List<MessageListBean> messageListBeans) {
                                // Callbacks may answer in any order. With three users, the adapter
                                // is set on the third answer, whichever user that answer belongs
                                // to.
                                con.add(messageListBeans.get(0));
                                searchUserBean.setLastMessage(messageListBeans.get(0).getMessage().getContent());
                                // 所有会话都取回后再刷新列表
                                if (con.size() == list.size()) {
                                    adapter.setData(list);
                                }
                            }
                        });
                    }
                } else {
                    ToolToast.showToast("没有搜索到相关用户");
                }
            }
        });
    }

    /**
     * Bound through the generated ViewBinder. With an empty field the button shows its cancel
     * text, and a click closes the screen.
     */
    @OnClick(R.id.search_bt)
    public void onViewClicked() {
        if (isSearch) {
            key = searchEt.getText().toString().trim();
            if (!TextUtils.isEmpty(key))
                getData(key);
            else ToolToast.showToast("请输入备注或用户名");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initWidget, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
