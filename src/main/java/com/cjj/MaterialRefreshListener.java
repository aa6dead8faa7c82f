package com.cjj;

/**
 * Told when the user pulls the layout far enough to refresh.
 */
public interface MaterialRefreshListener {

    void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
