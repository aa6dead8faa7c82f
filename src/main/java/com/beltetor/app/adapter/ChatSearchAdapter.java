/*
 * Shows chat user search results as a RecyclerView list and opens the conversation for a tapped
 * result. setData replaces the whole backing list and refreshes every row, and onBindViewHolder
 * fills a row from the entry at its position and attaches the tap handler. The context given to
 * the constructor is used both to inflate rows and to start the chat activity.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.bean.ImSearchUserBean;
import com.beltetor.app.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchAdapter extends RecyclerView.Adapter<ChatSearchAdapter.ChatSearchHolder> {

    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * so later changes to the caller's list do not show until setData is called again.
     */
    private List<ImSearchUserBean.SearchUserBean> list = new ArrayList<>();
    private Context context;

    public ChatSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null fails at addAll after the list has already been cleared.
     */
    public void setData(List<ImSearchUserBean.SearchUserBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChatSearchHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_search_user, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatSearchHolder chatSearchHolder, int position) {

        ImSearchUserBean.SearchUserBean userBean = list.get(position);

        chatSearchHolder.msgUserName.setText(userBean.getNickname());
        // The avatar letter is the nickname's first character, e.g. "abc" shows "a".
        chatSearchHolder.nameFirst.setText(userBean.getNickname().substring(0, 1));
        // A null or empty last message falls back to the placeholder text, so the preview line is
        // never blank.
        chatSearchHolder.msgContent.setText(TextUtils.isEmpty(userBean.getLastMessage()) ? "暂无消息" : userBean.getLastMessage());
        //聊天详情
        chatSearchHolder.msg_root.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the conversation with the result's message-list bean and an unread total
                // of zero under these extra keys.
                context.startActivity(new Intent(context, ChatMsgActivity.class)
                        .putExtra("extra_user_message_bean", userBean.getMessageListBean())
                        .putExtra("extra_current_total_unread_num", 0));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields from the item view through the matching
     * ViewBinder, which assigns them directly, so they must not be private.
     */
    public class ChatSearchHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name_first)
        TextView nameFirst;
        @Bind(R.id.msg_user_name)
        TextView msgUserName;
        @Bind(R.id.msg_content)
        TextView msgContent;
        @Bind(R.id.msg_root)
        RelativeLayout msg_root;

        public ChatSearchHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
