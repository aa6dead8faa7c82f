/*
 * Menu screen with a back button and three entries, each opening a URL from Constants.urls in the
 * web layer through loadUrl. Back presses go to the web layer first while it is shown. After the
 * base webFinish, a text colour call runs on the UI thread.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.util.Constants;

public class CardsManageActivity extends BaseActivity {

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this, root);
        removeStatusView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cards_manage;
    }

    @OnClick({R.id.back, R.id.add_card_tv, R.id.recycle_card_tv, R.id.card_list_tv})
    public void onViewClicked(View view) {
        // All four ids arrive here from the binder; any other id falls through the switch without
        // action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_card_tv:
                loadUrl(Constants.urls.getAdd_card());
                break;
            case R.id.recycle_card_tv:
                loadUrl(Constants.urls.getRecycle_card());
                break;
            case R.id.card_list_tv:
                loadUrl(Constants.urls.getCard_list());
        }
    }

    @Override
    public void onBackPressed() {
        // While the web layer is shown, back goes back in webFragment, or calls webFinish if there
        // is no fragment. Only otherwise does the activity's normal back run.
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
        // runOnUiThread runs the block at once on the main thread, or posts it there from any
        // other thread.
        runOnUiThread(() -> {
            textColorWhite(1);
        });
    }
}
