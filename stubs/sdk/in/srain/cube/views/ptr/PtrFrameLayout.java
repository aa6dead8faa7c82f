// Stand-in for the load-more fork of ultra-ptr (not served by any registry): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull container: pulling the content down past 60dp starts a refresh, pulling it up past 60dp
 * starts a load-more, each when the handler allows it; refreshComplete() ends either. The header
 * (given by a subclass) and the footer show behind the content as it moves.
 */
public class PtrFrameLayout extends FrameLayout {
    protected static final int IDLE = 0;
    protected static final int PULL_DOWN = 1;
    protected static final int PULL_UP = 2;
    protected static final int REFRESHING = 3;
    protected static final int LOADING = 4;

    private final int touchSlop;
    private final int triggerDistance;
    protected View mHeaderView;
    private View footerView;
    private PtrDefaultHandler2 handler;
    private int state = IDLE;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrDefaultHandler2 ptrHandler) {
        handler = ptrHandler;
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footer.setVisibility(GONE);
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Hides header and footer and puts the content back at once; the library scrolls the content
     * back with an animation.
     */
    public void refreshComplete() {
        state = IDLE;
        show(mHeaderView, false);
        show(footerView, false);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    /** Lets a subclass' header follow the state; overTrigger tells whether a release would start it. */
    protected void onUIStatus(int status, boolean overTrigger) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            beginPull(ev.getY() - downY);
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return handler != null;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    beginPull(dy);
                }
                if (state == PULL_DOWN) {
                    getContent().setTranslationY(Math.max(0, dy / 2));
                    onUIStatus(PULL_DOWN, dy / 2 >= triggerDistance);
                } else if (state == PULL_UP) {
                    getContent().setTranslationY(Math.min(0, dy / 2));
                    onUIStatus(PULL_UP, -dy / 2 >= triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && dy / 2 >= triggerDistance) {
                    state = REFRESHING;
                    getContent().setTranslationY(triggerDistance);
                    onUIStatus(REFRESHING, true);
                    handler.onRefreshBegin(this);
                } else if (state == PULL_UP && -dy / 2 >= triggerDistance) {
                    state = LOADING;
                    getContent().setTranslationY(-triggerDistance);
                    onUIStatus(LOADING, true);
                    handler.onLoadMoreBegin(this);
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    refreshComplete();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void beginPull(float dy) {
        View content = getContent();
        if (handler == null || content == null) {
            return;
        }
        if (dy > touchSlop && handler.checkCanDoRefresh(this, content, mHeaderView)) {
            state = PULL_DOWN;
            show(mHeaderView, true);
        } else if (dy < -touchSlop && handler.checkCanDoLoadMore(this, content, footerView)) {
            state = PULL_UP;
            show(footerView, true);
        }
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != footerView) {
                return child;
            }
        }
        return null;
    }
}
