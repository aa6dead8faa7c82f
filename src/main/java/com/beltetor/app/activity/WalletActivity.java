/*
 * Wallet screen that shows the account balance and sends taps either to the cash screen or to
 * pages opened through the base activity's web layer. The balance is fetched again in every
 * onResume through ApiManager.cashData, so coming back from another screen refreshes it.
 * onBackPressed and webFinish work with the base class's web state: back steps back inside the web
 * fragment while it is showing, and closing the web layer reapplies textColorWhite(0).
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CashDataBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.UiUtil;

public class WalletActivity extends BaseActivity {


	@Bind(R.id.money)
	TextView money;
	@Bind(R.id.title_bar)
	RelativeLayout titleBar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wallet;
	}

	@Override
	protected boolean isInitWebLayout() {
		return true;
	}

	@Override
	protected void initWidget(View mContentView) {
		// The bind must run before titleBar is used below, or titleBar would still be null.
		ButterKnife.bind(this);
		removeStatusView();
		// This cast only works while title_bar sits inside a RelativeLayout; any other parent's
		// params would throw ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
		// A top margin equal to the status bar height moves the title bar down below it.
		layoutParams.topMargin = UiUtil.getStatusBarHeight(this);
		titleBar.setLayoutParams(layoutParams);
	}

	@Override
	protected void initData() {
		super.initData();
		textColorWhite(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the first, so the balance always shows the latest
		// server value.
		getData();
	}

	@OnClick({R.id.back, R.id.cash, R.id.wallet_detail, R.id.cash_detail, R.id.settle_set, R.id.pay_channel})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.cash:
				startActivity(new Intent(this, CashActivity.class));
				break;
			case R.id.wallet_detail:
				// The four web entries each take their URL from Constants.urls and open it with
				// the base class's loadUrl.
				loadUrl(Constants.urls.getMoney_msg_list());
				break;
			case R.id.cash_detail:
				loadUrl(Constants.urls.getSettlement_record());
				break;
			case R.id.settle_set:
				loadUrl(Constants.urls.getSettle_set());
				break;
			case R.id.pay_channel:
				loadUrl(Constants.urls.getRates());
				break;
		}
	}

	private void getData() {
		ApiManager.cashData(new AbsHttpCallback() {
			@Override
			public void onSuccess(BaseBean bean) {
				super.onSuccess(bean);
				// Assumes cashData delivers a CashDataBean; when the bean or its data is null the
				// previously shown balance is left in place.
				CashDataBean cashBean = (CashDataBean) bean;
				if (cashBean != null && cashBean.getData() != null) {
					money.setText(cashBean.getData().getBalance());
				}
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
			}

			@Override
			public void onNetWorkError() {
				super.onNetWorkError();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the web layer is shown, back navigates inside the fragment, or closes the layer if
		// there is no fragment; otherwise it closes the screen.
		if (isWebShow) {
			if (webFragment != null) {
				webFragment.goBack();
			} else {
				webFinish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void webFinish() {
		super.webFinish();
		// Posted with runOnUiThread so the view change runs on the main thread, whichever thread
		// calls webFinish.
		runOnUiThread(() -> textColorWhite(0));
	}
}
