/*
 * Shows a menu of proxy entries, each of which opens a page from Constants.urls inside the
 * activity's web layout. initWidget binds the clicks, and onViewClicked picks a URL by view id.
 * onBackPressed uses the inherited isWebShow and webFragment state to decide between stepping back
 * in the web page and closing the screen.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.util.Constants;

public class ProxyManageActivity extends BaseActivity {

    @Override
    protected void initWidget(View root) {
        // Binding against root attaches the click listeners from the view binder to the views
        // found under that layout.
        ButterKnife.bind(this, root);
        removeStatusView();
    }

    @OnClick({R.id.back, R.id.proxy_level_tv, R.id.be_proxy_tv, R.id.my_proxy_tv, R.id.invite_proxy_tv, R.id.proxy_product_tv})
    public void onViewClicked(View view) {
        // Ids other than these six do nothing. The back id calls finish directly, so it skips the
        // web back handling in onBackPressed.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.be_proxy_tv:
                // The URL is read from Constants.urls each time the entry is clicked, not when the
                // screen is set up.
                loadUrl(Constants.urls.getBe_proxy());
                break;
            case R.id.my_proxy_tv:
                loadUrl(Constants.urls.getMy_proxy());
                break;
            case R.id.invite_proxy_tv:
                loadUrl(Constants.urls.getInvite_proxy());
                break;
            case R.id.proxy_product_tv:
                loadUrl(Constants.urls.getProxy_product());
                break;
            case R.id.proxy_level_tv:
                loadUrl(Constants.urls.getProxy_level());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proxy_manage;
    }

    @Override
    public void onBackPressed() {
        // While a web page is showing, back steps back through webFragment, or falls to webFinish
        // when there is no fragment. Only when no page is showing does back leave the activity.
        if (isWebShow) {
            if (webFragment != null) {
                webFragment.goBack();
            } else {
                webFinish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void webFinish() {
        super.webFinish();
        // runOnUiThread lets webFinish be called from another thread, and on the UI thread it runs
        // at once.
        runOnUiThread(() -> textColorWhite(1));
    }

    @Override
    protected boolean isInitWebLayout() {
        // Returning true opts this screen into the base class's web layout.
        return true;
    }
}
