/*
 * Shows a row of small dot views, such as a page indicator. setPointNum adds the given number of 5
 * dp white dots, and setCurPoistion turns the dot at one index blue and all the others white.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beltetor.app.R;
import com.beltetor.app.util.Utils;

/**
 * Describe: 引导视图
 */

public class GuidePointView extends LinearLayout {

    /**
     * This one LayoutParams object is shared by every dot, so a change to its margins applies to
     * all of them.
     */
    LayoutParams layoutParams = new LayoutParams(Utils.dp2px(5), Utils.dp2px(5));

    public GuidePointView(Context context) {
        super(context);
    }

    public GuidePointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPointNum(int num, Context mContext) {
        // The margins are 10 raw pixels rather than dp, so the gap between dots varies with screen
        // density.
        layoutParams.setMargins(10, 0, 10, 0);
        // Dots are appended to any that already exist, so a second call adds more dots.
        initPoint(mContext, num);
    }

    public void setCurPoistion(int pos) {
        for (int i = 0; i < this.getChildCount(); i++) {
            // If pos is outside the range of children, every dot ends up white.
            if (i == pos) {
                getChildAt(pos).setBackgroundResource(R.drawable.shape_btn_blue_bg);
            } else {
                getChildAt(i).setBackgroundResource(R.drawable.shape_btn_white_bg);
            }
        }
    }

    private void initPoint(Context context, int num) {
        for (int i = 0; i < num; i++) {
            View view = new View(context);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.shape_btn_white_bg);
            addView(view);
        }
    }
}
