/*
 * Slows vertical flings of a SwipeRecyclerView by scaling their starting velocity, 0.4 by default
 * and adjustable with setflingScale; horizontal velocity passes through unchanged.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CustomRecyclerView extends SwipeRecyclerView {

    private double scale=0.4;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setflingScale(double scale){
        this.scale=scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment casts back to int, truncating the result. Example: 3000 becomes
        // 1200.
        velocityY*=scale;
        return super.fling(velocityX, velocityY);
    }

}
