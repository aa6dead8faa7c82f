// Stand-in for the load-more fork of ultra-ptr (not served by any registry): only the members this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Decides when a pull may start and receives its start: refresh needs the content at its top,
 * load-more needs it at its bottom.
 */
public abstract class PtrDefaultHandler2 {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
