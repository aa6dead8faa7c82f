/*
 * One page of a four-step guide. The page index arrives in the arguments and picks a picture,
 * title and subtitle from parallel arrays. Only the last page shows the finish button, and a tap
 * on it goes to the listener set through setOverClick.
 */
package com.beltetor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;

public class GuideFragment extends BaseFragment {


    private static final String ARG_PARAM1 = "param1";
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.small_text)
    TextView small_text;
    @Bind(R.id.over)
    Button over;

    private int index;

    /**
     * These three arrays are read with the same index, so they must keep the same length and
     * order. An index outside 0 to 3 throws in initData.
     */
    int[] ids = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    String[] strings = new String[]{"便捷操作", "动态数据", "订单查询", "售前咨询"};
    String[] smallStrings = new String[]{"商家管理功能一应俱全", "第一时间了解店铺数据变化信息", "快速找到您和代理商售出订单", "让您和买家无障碍交流"};

    OverClick overClick;

    public void setOverClick(OverClick overClick) {
        this.overClick = overClick;
    }

    public interface OverClick {
        void overClick();
    }

    public GuideFragment() {
        // Required empty public constructor
    }

    public static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the index stays 0, which shows the first page.
            index = getArguments().getInt(ARG_PARAM1);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        image.setImageResource(ids[index]);
        text.setText(strings[index]);
        small_text.setText(smallStrings[index]);
        // With four pages, this is true only for index 3.
        if (index == ids.length - 1) {
            over.setVisibility(View.VISIBLE);
            over.setOnClickListener(view -> {
                // A tap before a listener is set does nothing.
                if (overClick != null) {
                    overClick.overClick();
                }
            });
        } else {
            over.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
