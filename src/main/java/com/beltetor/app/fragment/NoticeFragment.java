/*
 * Shows a scrolling list of notice messages below a header with two tabs, official and settlement;
 * the argument given to newInstance picks which tab is highlighted. setData copies messages into
 * msgs, and NoticeAdapter reads that list directly to show one row per message plus one trailing
 * "more" row. Row taps and "more" taps go to clickCallback. Tab taps and scroll positions go to
 * the static selectCallback, and syncScroll applies a scroll position handed in from outside.
 * initData uses views bound in initView, so initView has to run first.
 */
package com.beltetor.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.MainListBean;
import com.beltetor.app.callback.HomeAdapterClickCallback;
import com.beltetor.app.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private NoticeAdapter adapter;
    @Nullable
    @Bind(R.id.top_float_iv2)
    ImageView topFloatIv2;
    @Nullable
    @Bind(R.id.official_msg_text)
    TextView officialMsgText;
    @Nullable
    @Bind(R.id.official_msg_line)
    TextView officialMsgLine;
    @Nullable
    @Bind(R.id.official_msg)
    LinearLayout officialMsg;
    @Nullable
    @Bind(R.id.settlement_msg_text)
    TextView settlementMsgText;
    @Nullable
    @Bind(R.id.settlement_msg_line)
    TextView settlementMsgLine;
    @Nullable
    @Bind(R.id.settlement_msg)
    LinearLayout settlementMsg;
    @Nullable
    @Bind(R.id.list_title)
    LinearLayout listTitle;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Only this one list instance is ever used; setData refills it in place, and the adapter reads
     * it directly for counts and rows.
     */
    private List<MainListBean.Msg> msgs = new ArrayList<>();

    /**
     * Can be null; both click handlers in the adapter check it on each tap, so it may be set
     * before or after the rows are bound.
     */
    private HomeAdapterClickCallback clickCallback;

    public void setClickCallback(HomeAdapterClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setData(List<MainListBean.Msg> msgs) {
        // A null or empty list is ignored and the previous messages stay on screen. If the adapter
        // does not exist yet, the stored messages are shown once initView creates it.
        if (msgs != null && msgs.size() > 0) {
            this.msgs.clear();
            this.msgs.addAll(msgs);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * select receives 0 for the official tab and 1 for the settlement tab; scrollY receives the
     * outer scroll view's vertical offset.
     */
    public interface PagerSelectCallback {
        void select(int index);

        void scrollY(int y);
    }

    /**
     * Static, so every instance shares the callback from the most recent newInstance call. The
     * views are made with the fragment's own activity, not a context kept here.
     */
    private static PagerSelectCallback selectCallback;
    private static final String IS_OFFICAL = "is_offical";

    public static NoticeFragment newInstance(Context context, boolean transLine, PagerSelectCallback selectCallback) {
        NoticeFragment.selectCallback = selectCallback;
        NoticeFragment fragment = new NoticeFragment();
        Bundle args = new Bundle();
        // The flag is stored inverted. For example, transLine false stores true, and onCreate then
        // sets isOfficial, so the official tab is highlighted.
        args.putBoolean(IS_OFFICAL, !transLine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, isOfficial keeps its default of false and the settlement tab is
            // highlighted.
            isOfficial = getArguments().getBoolean(IS_OFFICAL);
        }
    }

    private boolean isOfficial = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_official_notice;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        floatAnim(topFloatIv2);
        // The layout manager has to be set before the adapter for rows to be laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.setAdapter(adapter = new NoticeAdapter());
        // The list is laid out inside the NestedScrollView, so the outer view does the scrolling,
        // and its offset is what gets reported through scrollY.
        recyclerView.setNestedScrollingEnabled(false);
        // The chosen tab gets blue text and a visible underline. The other tab gets grey text and
        // an INVISIBLE underline, which still holds its space so the header does not shift.
        if (isOfficial) {
            settlementMsgText.setTextColor(Color.parseColor("#AAAAAA"));
            officialMsgText.setTextColor(Color.parseColor("#1B66FF"));
            settlementMsgLine.setVisibility(View.INVISIBLE);
            officialMsgLine.setVisibility(View.VISIBLE);
        } else {
            settlementMsgText.setTextColor(Color.parseColor("#1B66FF"));
            settlementMsgLine.setVisibility(View.VISIBLE);
            officialMsgText.setTextColor(Color.parseColor("#AAAAAA"));
            officialMsgLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
        // Every scroll change sends only the new vertical offset; the horizontal and old values
        // are dropped.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (selectCallback != null) {
                    selectCallback.scrollY(scrollY);
                }
            }
        });
        officialMsg.setOnClickListener(v -> {
            if (selectCallback != null) {
                selectCallback.select(0);
            }
        });
        settlementMsg.setOnClickListener(v -> {
            if (selectCallback != null) {
                selectCallback.select(1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why syncScroll checks scrollView before using it.
        ButterKnife.unbind(this);
    }

    class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {

        @NonNull
        @Override
        public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not read here: every row uses the same layout, and onBindViewHolder
            // decides from position alone which part to show.
            return new NoticeHolder(LayoutInflater.from(getmActivity()).inflate(R.layout.item_main_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
            // Positions at or past the end of msgs are the "more" row. For example, with 3
            // messages the count is 4, and position 3 hides the normal item and shows moreMsg.
            // With no messages, position 0 is the only row and is the "more" row.
            if (position >= msgs.size()) {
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
            } else {
                MainListBean.Msg msg = msgs.get(position);
                holder.itemNormal.setVisibility(View.VISIBLE);
                holder.moreMsg.setVisibility(View.GONE);
                holder.time.setText(msg.getDate());
                holder.title.setText(msg.getTitle());
                // The picture cycles by position modulo 4: position 0 gets official_4, 1 gets
                // official_1, 2 gets official_2, 3 gets official_3, and 5 gets official_1 again.
                holder.image.setImageResource(position % 4 == 1 ? R.mipmap.official_1 : position % 4 == 2 ? R.mipmap.official_2 : position % 4 == 3 ? R.mipmap.official_3 : R.mipmap.official_4);
                // Both labels come from the message's own flag, not from which tab the fragment
                // highlights.
                holder.imageTips1.setText(msg.isOfficial() ? "official" : "settlement");
                holder.imageTips2.setText(msg.isOfficial() ? R.string.official_msg : R.string.settlement_msg);
                holder.itemNormal.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (clickCallback != null) {
                            // msg is the row's message captured at bind time, so a recycled holder
                            // that is rebound gets a new listener with its new message.
                            clickCallback.onItemClick(msg, msg.isOfficial());
                        }

                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position > msgs.size() ? TYPE_MORE : TYPE_ITEM;
        }

        /**
         * onCreateViewHolder does not read these types.
         */
        private final int TYPE_ITEM = 0;
        private final int TYPE_MORE = 1;

        // One extra row at the end for the "more" entry
        @Override
        public int getItemCount() {
            return msgs.size() + 1;
        }

        class NoticeHolder extends RecyclerView.ViewHolder {
            @Nullable
            @Bind(R.id.title)
            TextView title;
            @Nullable
            @Bind(R.id.time)
            TextView time;
            @Nullable
            @Bind(R.id.more_msg)
            TextView moreMsg;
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
            @Bind(R.id.item_normal)
            RelativeLayout itemNormal;

            public NoticeHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void floatAnim(View view) {
        // The view moves from 35 pixels up down to rest and back up, repeating without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{-35f, 0, -35f});
        animator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to its child animator, so each up-down-up cycle takes 4000
        // ms.
        animatorSet.setDuration(4000);
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Does nothing before initView binds scrollView or after onDestroyView clears it. The x offset
     * is always reset to 0.
     */
    public void syncScroll(int y) {
        if (scrollView != null) {
            scrollView.scrollTo(0, y);
        }
    }
}
