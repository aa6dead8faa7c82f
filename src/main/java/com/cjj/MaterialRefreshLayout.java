package com.cjj;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh layout around one scrolling child. Pulling down at the child's top slides the
 * child down under a {@link LoadingView} header; releasing past the header's height starts the
 * refresh until {@link #finishRefresh()}.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int HEAD_HEIGHT_DP = 70;
    private static final int ANIM_DURATION = 200;

    private int headHeight;
    private int maxPull;
    private int touchSlop;
    private View content;
    private LoadingView header;
    private MaterialRefreshListener listener;
    private ValueAnimator animator;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float pull;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = (int) (HEAD_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        maxPull = headHeight * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException("MaterialRefreshLayout holds exactly one child");
        }
        content = getChildAt(0);
        header = new LoadingView(getContext());
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        setPull(0);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a running refresh: the header plays its end animation and the child slides back up.
     */
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        header.onComlete(this);
        animateTo(0, () -> refreshing = false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullable()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullable() && !dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the stream to watch for a pull.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                }
                if (dragging) {
                    setPull(Math.min(maxPull, Math.max(0, (ev.getY() - downY) * DRAG_RATE)));
                    header.onPull(this, pull / headHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    header.onRelease(this, pull / headHeight);
                    if (pull >= headHeight) {
                        refreshing = true;
                        animateTo(headHeight, () -> {
                            header.onRefreshing(this);
                            if (listener != null) {
                                listener.onRefresh(this);
                            }
                        });
                    } else {
                        animateTo(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isPullable() {
        return content != null && !refreshing && (animator == null || !animator.isRunning());
    }

    private void startDragIfPulled(float y) {
        if (y - downY > touchSlop && !canScrollUp(content)) {
            dragging = true;
            downY = y;
            header.onBegin(this);
        }
    }

    /**
     * True when the child, or any visible view inside it, is scrolled away from its top.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setPull(float value) {
        pull = value;
        content.setTranslationY(value);
        header.setTranslationY(value - headHeight);
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pull, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setPull((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
