package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.util.Constants;

public class ProductManageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_manage;
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View rootView) {
        ButterKnife.bind(this, rootView);
        removeStatusView();

    }

    @OnClick({R.id.product_cate_tv, R.id.product_list_tv, R.id.product_add_tv, R.id.cate_add_tv, R.id.coupon_manage_tv, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.product_cate_tv:
                loadUrl(Constants.urls.getCategories());
                break;
            case R.id.product_list_tv:
                loadUrl(Constants.urls.getGoods_list());
                break;
            case R.id.product_add_tv:
                loadUrl(Constants.urls.getAdding_goods());
                break;
            case R.id.cate_add_tv:
                loadUrl(Constants.urls.getAdd_cate());
                break;
            case R.id.coupon_manage_tv:
                loadUrl(Constants.urls.getGoods_record());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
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
        runOnUiThread(() -> textColorWhite(1));
    }

}
