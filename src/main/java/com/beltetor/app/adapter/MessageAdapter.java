/*
 * Keeps the conversation rows in dataList and shows them in a RecyclerView, merging new
 * conversations and incoming IM messages into that list. The bulk setters replace or append rows.
 * addData(bean) and updateMsg match rows by list id or by user id and update the last message,
 * unread count and time; updateMsg also re-sorts the rows newest first. Binding maps a row to its
 * views, caps the unread badge and shows the loading footer on the last row until isLoadEnd is
 * set. A click reaches the callback only while the IM link is up; otherwise it posts a toast and a
 * reconnect request on EventBus.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.eventmodel.ToastMsgModel;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Conversation list adapter. It is also its own Handler callback: a WHAT_NOTIFY message repeats
 * every 3 s and makes up the refreshes that updateMsg held back, until the adapter leaves its
 * RecyclerView.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> implements Handler.Callback {
    private static final String TAG = "MessageAdapter";
    /**
     * Rows in display order; the same list object is cleared and refilled rather than replaced.
     */
    private List<MessageListBean> dataList = new ArrayList<>();
    private MessageListAdapterCallback callback;
    /**
     * Message code for the periodic refresh; it is the only code handleMessage acts on.
     */
    private final int WHAT_NOTIFY = 0;
    private Context context;
    /**
     * Created without a Looper argument, so the refresh loop runs on the Looper of the thread that
     * builds the adapter.
     */
    private Handler handler = new Handler(this);

    /**
     * False while more pages may come; the last row then shows the loading footer.
     */
    private boolean isLoadEnd = false;
    //header数量
    private int headerCount = 0;

    public MessageAdapter(Context context,int headerCount) {
        this.context = context;
        this.headerCount = headerCount;
        // Starts the refresh loop at once; each WHAT_NOTIFY message schedules the next one.
        handler.sendEmptyMessage(WHAT_NOTIFY);
    }

    public void setCallback(MessageListAdapterCallback callback) {
        this.callback = callback;
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<MessageListBean> list, boolean isLoadEnd) {
        // isLoadEnd is taken from the caller on every call, so the footer follows the latest page.
        this.isLoadEnd = isLoadEnd;
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据并放在开头
     *
     * @param bean MessageListBean
     */
    public void addData(MessageListBean bean) {
        // Rows are matched by message_list_id. A match is replaced in place by bean, keeping its
        // position, with one more unread than the old row had; e.g. an old count of 2 becomes 3,
        // whatever count bean carried. A new id goes to the top.
        boolean isDataExist = isDataExist(bean.getMessage_list_id());
        if (isDataExist) {
            for (int i = 0; i < dataList.size(); i++) {
                if (bean.getMessage_list_id() == dataList.get(i).getMessage_list_id()) {
                    bean.setUnread_message_count(dataList.get(i).getUnread_message_count() + 1);
                    dataList.set(i, bean);
                    break;
                }
            }
        } else {
            dataList.add(0, bean);
        }

        notifyDataSetChanged();
    }


    /**
     * Linear scan; returns false on an empty list.
     */
    private boolean isDataExist(int message_list_id) {
        for (MessageListBean bean : dataList) {
            if (bean.getMessage_list_id() == message_list_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces all rows instead of appending; otherwise it works like addData(list, isLoadEnd).
     */
    public void setData(List<MessageListBean> list, boolean isLoadEnd) {
        this.isLoadEnd = isLoadEnd;
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void upldateNotice(String uid, String name, int state) {
        for (int i = 0; i < dataList.size(); i++) {
            // Only the first row whose user id, turned into a string, equals uid is changed.
            if (String.valueOf(dataList.get(i).getUser_id()).equals(uid)) {
                dataList.get(i).setNeed_notice(state);

                // The non-null payload lets the RecyclerView treat this as a partial change of row
                // i.
                notifyItemChanged(i, 0);

                break;
            }
        }
    }

    //消息到达时更新返回true
    public boolean updateMsg(MessageRecBean messageRecBean) {
        // Only the first row whose user id equals either the sender or the receiver is updated. A
        // message that matches no row returns false and changes nothing.
        for (int i = 0; i < dataList.size(); i++) {
            if (String.valueOf(dataList.get(i).getUser_id()).equals(messageRecBean.getFrom_uid())
                    || String.valueOf(dataList.get(i).getUser_id()).equals(messageRecBean.getTo_uid())) {
                // A row without a last message gets one to hold this message.
                if (dataList.get(i).getMessage() == null) {
                    dataList.get(i).setMessage(new MessageListBean.Message());
                }
                dataList.get(i).getMessage().setContent(messageRecBean.getData().getContent());
                dataList.get(i).getMessage().setContent_type(messageRecBean.getData().getContent_type());
                // The receive time becomes the row's update time, and that time drives the sort
                // below.
                dataList.get(i).setUpdate_time(messageRecBean.getReceiveTime());

                // The unread count rises only for messages from user type "1" whose sender is not
                // the conversation open now. Any other message resets the count to 0.
                if (("1".equals(messageRecBean.getFrom_user_type())
                        && !messageRecBean.getFrom_uid().equals(KfkApplication.getApp().getCurChatUid()))) {
                    //是否当前聊天对象
                    int num = dataList.get(i).getUnread_message_count();
                    num++;
                    dataList.get(i).setUnread_message_count(num);
                } else {
                    dataList.get(i).setUnread_message_count(0);
                }

                // Sorts newest first by update_time; e.g. rows with times 100, 300, 200 end up as
                // 300, 200, 100. The row may move, so the whole list is refreshed rather than row
                // i alone.
                Collections.sort(dataList, (bean1, bean2) -> Long.compare(bean2.getUpdate_time(), bean1.getUpdate_time()));

                // A full refresh runs here at most once per second, timed from lastUpdateTime.
                if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                    notifyDataSetChanged();
                    lastUpdateTime = System.currentTimeMillis();
                    isIgnorUpdate = false;
                } else {
                    isIgnorUpdate = true;
                }
                isIgnorUpdate=true;
                return true;
            }
        }

        return false;
    }

    public void removeData(int position) {
        // position is a dataList index and has no header offset.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clearAllUnReadNum() {
        // Zeroes the unread count of every row, then redraws all rows.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setUnread_message_count(0);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        // Adapter positions count headerCount leading rows, so subtracting it turns the position
        // into a dataList index.
        MessageListBean bean = dataList.get(holder.getAdapterPosition()-headerCount);

        if (null != bean.getMessage()) {
            // Content type 1 shows the message text; any other type shows a fixed placeholder
            // label.
            if (bean.getMessage().getContent_type() == 1) {
                holder.msgContent.setText(bean.getMessage().getContent());
            } else {
                holder.msgContent.setText("[图片]");
            }
        }

        if (bean.getUnread_message_count() > 0) {
            // The badge layout shows only when something is unread. With notice state 0, a dot
            // takes the place of the number.
            holder.msgNumLayout.setVisibility(View.VISIBLE);

            if (bean.getNeed_notice() == 0) {
                holder.msgNum.setVisibility(View.INVISIBLE);
                holder.noNoticePoint.setVisibility(View.VISIBLE);
            } else {
                holder.msgNum.setVisibility(View.VISIBLE);
                holder.noNoticePoint.setVisibility(View.INVISIBLE);

                // Counts above 99 are shown as 99; e.g. 150 unread displays "99".
                if (bean.getUnread_message_count() > 99) {
                    holder.msgNum.setText("99");
                } else {
                    holder.msgNum.setText("" + bean.getUnread_message_count());
                }
            }
        } else {
            holder.msgNumLayout.setVisibility(View.INVISIBLE);
        }

        // The muted icon follows the notice state alone, whatever the unread count.
        holder.no_notice.setVisibility(bean.getNeed_notice() == 0 ? View.VISIBLE : View.INVISIBLE);

        holder.msgUserName.setText(TextUtils.isEmpty(bean.getName()) ? "未知" : (bean.getName()));

        if (!isLoadEnd) {
            // While more pages may load, only the last data row shows the loading footer; e.g.
            // with 20 rows and one header, adapter position 20 maps to index 19 and shows it.
            holder.loadingLayout.setVisibility(holder.getAdapterPosition()-headerCount == (dataList.size() - 1) ? View.VISIBLE : View.GONE);
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
        }

        holder.loadState.setText(isLoadEnd ? "加载完成" : "正在加载···");
        holder.progressBar.setVisibility(isLoadEnd ? View.GONE : View.VISIBLE);

        // The avatar text is the first character of the name, or a fixed character when the name
        // is empty.
        holder.nameFirst.setText(TextUtils.isEmpty(bean.getName()) ? "快" : (bean.getName().substring(0, 1)));
        holder.time.setText(Utils.getTimeFormatText(new Date(bean.getUpdate_time())));

        // The listener captures this bean, so it acts on the row data that was bound at this time.
        holder.msgRoot.setOnClickListener((v) -> {
            // Without an IM connection the click goes no further: a toast and a reconnect event
            // are posted, and the unread count stays as it is.
            if (!ImManager.getInstance().isImConnected()) {
                EventBus.getDefault().post(new ToastMsgModel("哦呵，断网了？！"));
                EventBus.getDefault().post("msg_im_service_reconnect");
                return;
            }

            if (null != callback) {
                callback.itemClick(bean);
            }

            // After the callback, the unread count is cleared locally and only this row is
            // redrawn.
            bean.setUnread_message_count(0);
            notifyItemChanged(holder.getAdapterPosition()-headerCount, 0);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The refresh loop ends with the list it refreshes.
        handler.removeMessages(WHAT_NOTIFY);
    }

    public MessageListBean getItem(int position) {
        // Returns null instead of throwing for an out-of-range position; position is a dataList
        // index.
        if (position < dataList.size() && position >= 0) {
            return dataList.get(position);
        }

        return null;
    }

    /**
     * Set by updateMsg when data changes; the next WHAT_NOTIFY tick refreshes the list and clears
     * it.
     */
    boolean isIgnorUpdate=false;

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == WHAT_NOTIFY) {
            if (isIgnorUpdate){
                notifyDataSetChanged();
                isIgnorUpdate=false;
            }

            handler.sendEmptyMessageDelayed(WHAT_NOTIFY,3000);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing more
        // for a plain Handler.
        return false;
    }

    /**
     * Time in ms of updateMsg's last direct full refresh. It starts at 0, so the first update
     * refreshes at once.
     */
    long lastUpdateTime=0;

    class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.msg_user_head)
        CircleImageView msgUserHead;
        @Bind(R.id.name_first)
        TextView nameFirst;
        @Bind(R.id.msg_num)
        TextView msgNum;
        @Bind(R.id.no_notice_point)
        View noNoticePoint;
        @Bind(R.id.msg_num_layout)
        RelativeLayout msgNumLayout;
        @Bind(R.id.msg_user_name)
        TextView msgUserName;
        @Bind(R.id.msg_content)
        TextView msgContent;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.msg_root)
        RelativeLayout msgRoot;
        @Bind(R.id.no_notice)
        ImageView no_notice;
        @Bind(R.id.load_state)
        TextView loadState;
        @Bind(R.id.progress)
        ProgressBar progressBar;
        @Bind(R.id.loading_layout)
        RelativeLayout loadingLayout;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's data, but only after the connection check in the click listener
     * passes.
     */
    public interface MessageListAdapterCallback {
        void itemClick(MessageListBean messageListBean);
    }
}
