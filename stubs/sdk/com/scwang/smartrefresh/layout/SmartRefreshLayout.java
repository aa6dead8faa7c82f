// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container. Pulling the content down past 60dp while it is at its top calls the
 * refresh listener; pulling it up at its bottom calls the load-more listener (only once one is
 * set), and with auto load-more so does scrolling the content to its bottom. finishRefresh and
 * finishLoadMore end the state; they may be called from any thread. A ClassicsHeader child in the
 * layout replaces the built-in header.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    private final int triggerDistance;
    private ClassicsHeader header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Starts false here, so scrolling to the bottom loads nothing until
     * setEnableAutoLoadMore(true) is called; the library turns auto load-more on by default.
     */
    private boolean enableAutoLoadMore;
    private int state = IDLE;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener bottomWatcher = () -> {
        View content = getContent();
        if (enableAutoLoadMore && state == IDLE && loadMoreListener != null && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new ClassicsHeader(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child instanceof ClassicsHeader) {
                removeView(header);
                header = (ClassicsHeader) child;
                header.setVisibility(GONE);
                break;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Starts a refresh as a finished pull would; false when one is already running or no listener is set. */
    public boolean autoRefresh() {
        if (state != IDLE || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        post(() -> {
            if (state == REFRESHING) {
                header.setText(ClassicsHeader.REFRESH_HEADER_FINISH);
                postDelayed(this::reset, 300);
            }
        });
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state == LOADING) {
                reset();
            }
        }, delayed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(bottomWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(bottomWatcher);
        super.onDetachedFromWindow();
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
                return refreshListener != null || loadMoreListener != null;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    beginPull(dy);
                }
                if (state == PULL_DOWN) {
                    float offset = Math.max(0, dy / 2);
                    getContent().setTranslationY(offset);
                    header.setText(offset >= triggerDistance
                            ? ClassicsHeader.REFRESH_HEADER_RELEASE : ClassicsHeader.REFRESH_HEADER_PULLING);
                } else if (state == PULL_UP) {
                    getContent().setTranslationY(Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && dy / 2 >= triggerDistance) {
                    startRefresh();
                } else if (state == PULL_UP && -dy / 2 >= triggerDistance) {
                    startLoadMore();
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    reset();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void beginPull(float dy) {
        View content = getContent();
        if (content == null) {
            return;
        }
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
            header.setText(ClassicsHeader.REFRESH_HEADER_PULLING);
            header.setVisibility(VISIBLE);
        } else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
            state = PULL_UP;
            footer.setText(ClassicsHeader.REFRESH_HEADER_LOADING);
            footer.setVisibility(VISIBLE);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        header.setVisibility(VISIBLE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(triggerDistance);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText(ClassicsHeader.REFRESH_HEADER_LOADING);
        footer.setVisibility(VISIBLE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(-triggerDistance);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void reset() {
        state = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }
}
