/*
 * Provides an image view that the user can drag around the screen using translation, with its
 * position kept inside the screen's edges. A touch that moves at most 20 px, or not at all, and
 * ends within 300 ms is reported to the optional ClickListener. Every release saves the last
 * position under the two preference keys from setViewPositionSP, so those keys should be set
 * before the first touch. transX and transY both clamp the position and record it in viewPositionX
 * and viewPositionY.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;

public class DragView extends AppCompatImageView {

    /**
     * Preference keys under which the X and Y positions are stored on each release.
     */
    private String view_position_x_sp;
    private String view_position_y_sp;

    public interface ClickListener {
        public void onViewClick(View view);
    }

    private Context ctx;

    public DragView(Context context) {
        super(context);
        ctx = context;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // -1 until a move or setDefaultMargin records a position; a view clamped to the left edge is at 0.
    private float viewPositionX = -1;
    /**
     * A value of 0 means no position has been recorded, since transY never yields less than 60.
     */
    private float viewPositionY = 0;

    public void setViewPositionSP(String view_position_x_sp, String view_position_y_sp) {
        this.view_position_x_sp = view_position_x_sp;
        this.view_position_y_sp = view_position_y_sp;
    }

    float moveX, moveY;//记录触摸时手指位于自己布局中的坐标
    /**
     * Returned from every touch event, and set true on ACTION_DOWN so the view keeps receiving the
     * gesture.
     */
    boolean consumed = true;//是否消费事件
    private static final String TAG = "DragView";
    float downX, downY;
    long downTime = 0;
    boolean isMove = false;//是否执行了移动操作

    /**
     * Straight-line distance in raw screen pixels between the touch-down point and the current
     * point.
     */
    private double getDistence(float currX, float currY, float downX, float downY) {
        return Math.sqrt(Math.abs(downX - currX) * Math.abs(downX - currX) +
                Math.abs(downY - currY) * Math.abs(downY - currY));
    }

    /**
     * The parameters are taken as y first and then x.
     */
    public void setDefaultMargin(int y, int x) {
        this.setTranslationY(y);
        this.setTranslationX(x);
        // Recorded too, so a tap that moves nothing saves this position and not the default.
        viewPositionY = y;
        viewPositionX = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = event.getX();
                moveY = event.getY();
                downX = event.getRawX();
                downY = event.getRawY();
                consumed = true;
                isMove = false;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // getX includes the current translation, so adding the finger's offset from its
                // down point moves the view along with the finger.
                this.setTranslationX(transX(getX() + (event.getX() - moveX)));//防止拖到边界之外
                this.setTranslationY(transY(getY() + (event.getY() - moveY)));
                // Raw coordinates are used because the view itself moves during the drag, which
                // shifts its local coordinates.
                double distance = getDistence(event.getRawX(), event.getRawY(), downX, downY);
                if (distance > 20) {//滑动距离超过了 20 ，消费事件
                    consumed = true;
                } else {
                    consumed = false;
                }
                isMove = true;
                break;
            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    // Example: a 15 px move released after 200 ms counts as a click, while the
                    // same move released after 400 ms does not.
                    if ((!isMove || !consumed) && (System.currentTimeMillis() - downTime) < 300)
                        clickListener.onViewClick(this);//如果没有消费事件，触发点击事件
                }
                // Without a recorded position, defaults of 80% of the screen width and 60% of its
                // height are saved. Example: on a 1080 px wide screen, X becomes 864.
                if (viewPositionX < 0) {
                    viewPositionX = (float) (UiUtil.getScreenWidth(ctx) * 0.8);
                }
                if (viewPositionY == 0) {
                    viewPositionY = (float) (UiUtil.getScreenHeight(ctx) * 0.6);
                }
                // The positions are truncated to int before saving.
                ToolSharedPreference.setInt(ctx, view_position_x_sp, (int) viewPositionX);
                ToolSharedPreference.setInt(ctx, view_position_y_sp, (int) viewPositionY);
                break;
        }
        return consumed;
    }

    /**
     * Clamps X to the range from 0 to the screen width minus the view width. Example: on a 1080 px
     * screen with a 100 px view, a request of 1000 becomes 980.
     */
    private float transX(float transX) {
        if (transX < 0) {
            viewPositionX = 0;
        } else if (transX + getWidth() > UiUtil.getScreenWidth(ctx)) {
            viewPositionX = UiUtil.getScreenWidth(ctx) - getWidth();
        } else {
            viewPositionX = transX;
        }
        return viewPositionX;
    }

    private float transY(float transY) {
        // The top limit is 60 px. The lower limit subtracts 60 dp as well as the view's height from
        // the screen height.
        if (transY < 60) {
            viewPositionY = 60;
        } else if (transY + getHeight() > UiUtil.getScreenHeight(ctx) - Utils.dp2px(60)) {
            // Example: on a 1920 px screen where dp2px(60) gives 180, a 150 px tall view stops at
            // 1590.
            viewPositionY = UiUtil.getScreenHeight(ctx) - getHeight() - Utils.dp2px(60);
        } else {
            viewPositionY = transY;
        }
        return viewPositionY;
    }

}
