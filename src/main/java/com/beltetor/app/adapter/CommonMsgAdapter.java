/*
 * Lists common messages in a RecyclerView with two modes: in normal mode tapping a message passes
 * its text and position to the callback, and in edit mode the remove, move and edit buttons show
 * and report their taps instead. The mode flag is shared by every row, and each mode change
 * refreshes the whole list so all rows rebind. The list passed to the constructor is used
 * directly, so changes the caller makes to it show after a notify call.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.chatbean.CommonListBean;

import java.util.List;

public class CommonMsgAdapter extends RecyclerView.Adapter<CommonMsgAdapter.AutoMsgHolder> {

    private boolean isEditModel = false;
    private List<CommonListBean.Data> data;
    private Context context;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private AutoMessageCallback callback;

    public interface AutoMessageCallback {
        void messageSelect(String msg,int position);

        void clickRemoveIcon(AutoMsgHolder holder, int position);

        void clickMoveIcon(AutoMsgHolder holder, int position);

        void clickEditIcon(CommonListBean.Data bean, int pos);
    }

    public CommonMsgAdapter(List<CommonListBean.Data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setSelectCallback(AutoMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Flips the mode and returns the new value, e.g. false becomes true and true is returned.
     */
    public boolean setEditModel() {
        isEditModel = !isEditModel;
        notifyDataSetChanged();
        return isEditModel;
    }

    /**
     * Sets the mode outright and refreshes even when the value does not change.
     */
    public boolean setEditModel(boolean isEdit) {
        isEditModel = isEdit;
        notifyDataSetChanged();
        return isEditModel;
    }

    @NonNull
    @Override
    public AutoMsgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AutoMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_auto_msg, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AutoMsgHolder holder, int position) {

        holder.editIcon.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
        holder.removeIcon.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
        holder.moveIcon.setVisibility(isEditModel ? View.VISIBLE : View.GONE);

        // The divider is hidden only on the last row and only when there are more than three rows:
        // with five rows, position 4 has none; with three rows, all keep it.
        holder.bottomLine.setVisibility((position == data.size() - 1) && data.size() > 3 ? View.GONE : View.VISIBLE);
        holder.msgContent.setText(data.get(position).getContent());

        // Each bind sets or clears the message listener to fit the current mode, because holders
        // are reused across rows and mode changes.
        if (!isEditModel) {
            // The icon listeners from an earlier edit-mode bind stay attached here, but the icons
            // are GONE in this mode so they cannot be tapped.
            holder.msgContent.setOnClickListener(v ->{
                if (callback != null) {
                    callback.messageSelect(data.get(position).getContent(),position);
                }
            });
        } else {
            // Clearing the listener stops a reused holder from still sending selections while
            // editing.
            holder.msgContent.setOnClickListener(null);
            holder.removeIcon.setOnClickListener(v -> {
                if (callback != null) {
                    callback.clickRemoveIcon(holder, position);
                }
            });
            holder.moveIcon.setOnClickListener(v -> {
                if (callback != null) {
                    callback.clickMoveIcon(holder, position);
                }
            });
            holder.editIcon.setOnClickListener(v -> {
                if (callback != null) {
                    callback.clickEditIcon(data.get(position),position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views; the fields are filled by ButterKnife.bind through the matching
     * ViewBinder.
     */
    public class AutoMsgHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.remove_icon)
        ImageButton removeIcon;
        @Bind(R.id.move_icon)
        ImageButton moveIcon;
        @Bind(R.id.edit_icon)
        ImageButton editIcon;
        @Bind(R.id.msg_content)
        TextView msgContent;
        @Bind(R.id.bottom_line)
        View bottomLine;

        public AutoMsgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
