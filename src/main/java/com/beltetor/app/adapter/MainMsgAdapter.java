/*
 * Lists home-page notices followed by one trailing "view more" row. Every row inflates the same
 * layout, and binding switches between its notice section and its "more" section. setData replaces
 * the notices and rebinds everything. Notice taps pass the tapped message and its official flag to
 * HomeAdapterClickCallback. The "more" row reports the adapter's isOfficial setting instead.
 */
package com.beltetor.app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.MainListBean;
import com.beltetor.app.callback.HomeAdapterClickCallback;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 首页消息通知列表
 */

public class MainMsgAdapter extends RecyclerView.Adapter<MainMsgAdapter.MainMsgHolder> {

    /**
     * getItemViewType returns TYPE_MORE for positions at or past the end of msgs and TYPE_ITEM
     * otherwise. onCreateViewHolder ignores the type and always inflates one layout.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_MORE = 1;
    private final int TYPE_HEADER = 2;
    private List<MainListBean.Msg> msgs = new ArrayList<>();
    private Context context;
    private HomeAdapterClickCallback clickCallback;
    private boolean isHeadAnimDo = false;
    /**
     * The value passed to onMoreClick when the trailing row is tapped. It is true until
     * setOfficial changes it.
     */
    private boolean isOfficial = true;
    private boolean isBannerUpdate = false;
    private int currentBannerIndex = -1;
    private List<String> images = new ArrayList<>();

    public MainMsgAdapter(Context context) {
        this.context = context;
        images.add("https://cdn.shop.example/index_banner1_450.png");
    }

    /**
     * Replaces the stored image URLs and marks them as updated, then rebinds only adapter position
     * 0.
     */
    public void setBannerImage(List<String> list) {
        images.clear();
        images.addAll(list);
        isBannerUpdate = true;
        notifyItemChanged(0);
    }

    public void setClickCallback(HomeAdapterClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * Copies the messages into the adapter's own list, then rebinds every row, including the
     * trailing "more" row.
     */
    public void setData(List<MainListBean.Msg> msgs) {
        this.msgs.clear();
        this.msgs.addAll(msgs);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because both row kinds share this layout, onBindViewHolder must set the visibility of
        // both sections on every bind, or a recycled row would keep the other kind's state.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_list, parent, false);
        return new MainMsgHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= msgs.size() ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final MainMsgHolder holder, final int position) {


        // With 5 notices, position 5 is the "more" row. With no notices, position 0 is the only
        // row and it is the "more" row.
        if (position >= msgs.size()) {   //查看更多
            holder.itemNormal.setVisibility(View.GONE);
            holder.moreMsg.setVisibility(View.VISIBLE);
            holder.moreMsg.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onMoreClick(isOfficial);
                    }
                }
            });

        } else {  //消息列表
            final MainListBean.Msg msg = msgs.get(position);
            holder.itemNormal.setVisibility(View.VISIBLE);
            holder.moreMsg.setVisibility(View.GONE);
            holder.time.setText(msg.getDate());
            holder.title.setText(msg.getTitle());
            // The icon cycles with position mod 4: 1 gives official_1, 2 gives official_2, 3 gives
            // official_3, and 0 gives official_4. So positions 0 and 4 both show official_4.
            int imageId = position%4 == 1 ? R.mipmap.official_1 : position%4 == 2 ? R.mipmap.official_2 : position%4 == 3 ? R.mipmap.official_3 : R.mipmap.official_4;
            holder.image.setImageResource(imageId);
            holder.imageTips1.setText(msg.isOfficial() ? "official" : "settlement");
            holder.imageTips2.setText(msg.isOfficial() ? R.string.official_msg : R.string.settlement_msg);
            // msg and position are final captures from this bind. A tap therefore reports the
            // message that was bound to this row.
            holder.itemNormal.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (clickCallback != null) {
                        Utils.log("点击公告：","position==="+position);
                        clickCallback.onItemClick(msg, msg.isOfficial());
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // One extra row for the trailing "view more" entry.
        return msgs.size() + 1;
    }

    /**
     * Moves the view up 35 px, back to its rest position and up again. Each cycle lasts 4000 ms,
     * taken from the set's duration, and the loop repeats forever once started.
     */
    private void floatAnim(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{-35.0f, 0.0f, -35.0f});
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(4000);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Holds both the notice section and the "more" section of item_main_list. ButterKnife fills in
     * the fields when the holder is constructed.
     */
    class MainMsgHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.title)
        TextView title;
        @Nullable
        @Bind(R.id.time)
        TextView time;
        @Nullable
        @Bind(R.id.image)
        ImageView image;
        @Nullable
        @Bind(R.id.image_tips1)
        TextView imageTips1;
        @Nullable
        @Bind(R.id.image_tips2)
        TextView imageTips2;
        @Nullable
        @Bind(R.id.more_msg)
        TextView moreMsg;
        @Nullable
        @Bind(R.id.item_normal)
        RelativeLayout itemNormal;

        public MainMsgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
