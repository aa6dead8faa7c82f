/*
 * Shows the user center menu entries from UserCenterBean.Data in a RecyclerView and turns taps
 * into calls on MineClickCallback. setList replaces the rows. Each bound row shows the entry name
 * and an icon loaded by Glide, and its bindState text is cleared. A tap is routed by the entry's
 * type and id: "page" entries 2, 3 and 6 go to feedback, WeChat binding and about. "url" entries
 * open their value as a web page, except id 3, which goes to WeChat binding.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.app.R;
import com.beltetor.app.bean.UserCenterBean;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.MineHolder> {
    private Context context;
    private List<UserCenterBean.Data> list = new ArrayList<>();
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(23), Utils.dp2px(23));
    private MineClickCallback clickCallback;

    public MineAdapter(Context context, MineClickCallback clickCallback) {
        this.context = context;
        this.clickCallback = clickCallback;

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = Utils.dp2px(20);
    }

    public void setList(List<UserCenterBean.Data> list) {
        // Copies the caller's entries into the adapter's own list, so later changes to the
        // caller's list are not shown until setList is called again.
        this.list.clear();

        this.list.addAll(list);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineHolder(LayoutInflater.from(context).inflate(R.layout.item_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MineHolder holder, int position) {
        UserCenterBean.Data data = list.get(position);
        holder.name.setText(data.getName());

        // Cleared on every bind, so a recycled row does not keep the previous entry's text.
        holder.bindState.setText("");

        // DiskCacheStrategy.ALL lets Glide keep both the downloaded image and the resized one on
        // disk.
        Glide.with(context).load(data.getImg())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.icon);

        // If clickCallback is null, every branch below does nothing.
        holder.root_layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ("page".equals(data.getType())) {
                    // Page ids other than 2, 3 and 6 fall through with no call.
                    if (data.getId() == 2) {
                        if (null != clickCallback) {
                            clickCallback.feedBackCallback();
                        }
                    } else if (data.getId() == 3) {
                        if (null != clickCallback) {
                            clickCallback.wechatBindCallback();
                        }
                    } else if (data.getId()==6){
                        if (null!=clickCallback){
                            clickCallback.aboutCallback();
                        }
                    }
                } else if ("url".equals(data.getType())) {
                    if (data.getId() == 3) {
                        if (null != clickCallback) {
                            clickCallback.wechatBindCallback();
                        }
                    } else {
                        String url = data.getValue();

                        if (null != clickCallback) {
                            // The flag is true only for ids 1 and 5; e.g. id 4 opens its url with
                            // false.
                            clickCallback.webClickCallback(url, data.getId() == 1 || data.getId() == 5);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife binds the fields below from item_mine through the generated binder.
     */
    class MineHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.message_point)
        View messagePoint;
        @Bind(R.id.bind_state)
        TextView bindState;
        @Bind(R.id.root_layout)
        LinearLayout root_layout;

        public MineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MineClickCallback {
        void feedBackCallback();

        void wechatBindCallback();

        void aboutCallback();

        void webClickCallback(String url, boolean isShowTopIcon);
    }
}
