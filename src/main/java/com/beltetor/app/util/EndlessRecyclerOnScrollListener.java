/*
 * Calls the subclass's onLoadMore when a RecyclerView comes to rest with its last item fully
 * visible and the latest scroll step moved toward the end of the list. onScrolled records the
 * direction of each step, and onScrollStateChanged checks it once the state becomes idle.
 */
package com.beltetor.app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 是否上滑
     */
    private boolean isSlidingUpward = false;
    public EndlessRecyclerOnScrollListener() {
        super();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Works with a LinearLayoutManager or a subclass of it; any other layout manager makes
        // this cast throw.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的ItemPosition
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // With 20 items, loading fires only when index 19 is completely visible; a last row
            // that is partly cut off does not count.
            int totalItemCount = linearLayoutManager.getItemCount();
            // 判断是否滑动到了最后一个item，并且是向上滑动
            if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingUpward) {
                //加载更多
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示，正在向上滚动
        isSlidingUpward = dy > 0;
    }

    /**
     * 加载更多回调
     */
    public abstract void onLoadMore();
}
