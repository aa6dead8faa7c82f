/*
 * Shows menu items, each with a title and an icon loaded by Glide. A tap opens the item's jump
 * path, turned into a full web address, through WebUrlCallback. The items are copied once in the
 * constructor, and nothing in this class changes them afterward. A red dot shows only on the
 * complaint item, and only when the adapter was built with isReportRedPoint set.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.app.R;
import com.beltetor.app.bean.DataBean;
import com.beltetor.app.callback.WebUrlCallback;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MineMenuInnerAdapter extends RecyclerView.Adapter<MineMenuInnerAdapter.MenuInnerHolder> {
    private List<DataBean.MenuItem> list = new ArrayList<>();
    /**
     * A single 28 dp square parameter object, given a 10 dp top margin and horizontal centering in
     * the constructor.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dp2px(28), Utils.dp2px(28));
    private boolean isReportRedPoint;
    private WebUrlCallback callback;
    private Context context;

    public MineMenuInnerAdapter(Context context, List<DataBean.MenuItem> data, boolean isReportRedPoint, WebUrlCallback callback) {
        this.isReportRedPoint = isReportRedPoint;
        this.callback = callback;

        list.clear();
        // A null or empty list leaves the adapter with no items instead of failing.
        if (null != data && data.size() > 0) {
            list.addAll(data);
        }

        this.context = context;

        layoutParams.topMargin = Utils.dp2px(10);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    @Override
    public MenuInnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuInnerHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu_inner, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuInnerHolder holder, int position) {
        DataBean.MenuItem menuItem = list.get(position);
        holder.itemName.setText(menuItem.getTitle());

        // Every holder's image gets this same parameter object, so a change to it would affect all
        // rows.
        holder.image.setLayoutParams(layoutParams);
        // If the icon cannot be loaded, the menu_default mipmap is shown instead.
        Glide.with(context).load(menuItem.getIcon_url())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.menu_default)
                .into(holder.image);

        holder.innerRoot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != callback) {
                    // The jump path is appended to the base web URL; e.g. a jump of
                    // "/com/complaint" becomes that base followed by /com/complaint.
                    callback.openUrl(Constants.urls.getWebUrl() + menuItem.getJump());
                }
            }
        });

        // Both branches set the visibility, so a recycled holder does not keep the dot of an
        // earlier item.
        if (isReportRedPoint && "/com/complaint".equals(menuItem.getJump())) {
            holder.red_point_view.setVisibility(View.VISIBLE);
        } else {
            holder.red_point_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MenuInnerHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.inner_root)
        RelativeLayout innerRoot;
        @Bind(R.id.red_point_view)
        View red_point_view;

        public MenuInnerHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
