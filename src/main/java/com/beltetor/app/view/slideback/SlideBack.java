package com.beltetor.app.view.slideback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Edge-swipe back: a swipe to the right that starts within canSlideWidth of the left edge and
 * goes far enough calls the activity's onBackPressed. Usage:
 * SlideBack.create().slideView(view).canSlideWidth(px).attachToActivity(activity).
 */
public class SlideBack {

    private static final int TRIGGER_DISTANCE_DP = 100;

    private DefaultSlideView slideView;
    private int canSlideWidth;

    public static SlideBack create() {
        return new SlideBack();
    }

    public SlideBack slideView(DefaultSlideView slideView) {
        this.slideView = slideView;
        return this;
    }

    public SlideBack canSlideWidth(int canSlideWidth) {
        this.canSlideWidth = canSlideWidth;
        return this;
    }

    /**
     * Wraps the window's root content in a layout that watches for the swipe; call it in onCreate.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        SlideBackLayout layout = new SlideBackLayout(activity, slideView == null ? new DefaultSlideView(activity) : slideView,
                canSlideWidth);
        layout.addView(decorChild);
        layout.addView(layout.slideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ViewConstructor")
    private static class SlideBackLayout extends FrameLayout {

        private final Activity activity;
        private final DefaultSlideView slideView;
        private final int edgeWidth;
        private final int touchSlop;
        private final float triggerDistance;
        private boolean tracking;
        private boolean sliding;
        private float downX;
        private float downY;
        private float progress;

        SlideBackLayout(Activity activity, DefaultSlideView slideView, int edgeWidth) {
            super(activity);
            this.activity = activity;
            this.slideView = slideView;
            this.edgeWidth = edgeWidth;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DISTANCE_DP,
                    activity.getResources().getDisplayMetrics());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = ev.getX() <= edgeWidth;
                    sliding = false;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    startSlideIfSwiped(ev);
                    break;
                default:
                    break;
            }
            return sliding;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return tracking;
                case MotionEvent.ACTION_MOVE:
                    if (!sliding) {
                        startSlideIfSwiped(ev);
                    }
                    if (sliding) {
                        progress = (ev.getX() - downX) / triggerDistance;
                        slideView.update(progress, ev.getY());
                    }
                    return tracking;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean back = sliding && progress >= 1f && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    tracking = false;
                    sliding = false;
                    progress = 0f;
                    slideView.update(0f, ev.getY());
                    if (back) {
                        activity.onBackPressed();
                    }
                    return true;
                default:
                    return tracking;
            }
        }

        private void startSlideIfSwiped(MotionEvent ev) {
            float dx = ev.getX() - downX;
            if (tracking && !sliding && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                sliding = true;
                // Measured from where the swipe took over, so the mark starts from nothing.
                downX = ev.getX();
            }
        }
    }
}
