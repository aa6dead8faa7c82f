// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh container as its listeners see it.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore(int delayed);
}
