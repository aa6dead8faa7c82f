package com.cjj;

/**
 * The refresh header's side of a pull: begin, pull fraction, release, refreshing, complete.
 */
public interface MaterialHeadListener {

    void onComlete(MaterialRefreshLayout materialRefreshLayout);

    void onBegin(MaterialRefreshLayout materialRefreshLayout);

    void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshing(MaterialRefreshLayout materialRefreshLayout);
}
