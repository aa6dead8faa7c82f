package com.beltetor.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.UnReadBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.UiUtil;

public class NoticeActivity extends BaseActivity {

    @Bind(R.id.sys_msg)
    RelativeLayout sysMsg;
    @Bind(R.id.push_msg)
    RelativeLayout pushMsg;
    @Bind(R.id.money_msg)
    RelativeLayout moneyMsg;
    @Bind(R.id.official_msg)
    RelativeLayout officialMsg;
    @Bind(R.id.settle_msg)
    RelativeLayout settleMsg;
    @Bind(R.id.sys_msg_num_tv)
    TextView sysMsgNumTv;
    @Bind(R.id.sys_msg_num_layout)
    RelativeLayout sysMsgNumLayout;
    @Bind(R.id.money_msg_num_tv)
    TextView moneyMsgNumTv;
    @Bind(R.id.money_msg_num_layout)
    RelativeLayout moneyMsgNumLayout;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View rootView) {
        ButterKnife.bind(this, rootView);
        removeStatusView();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        lp.topMargin = UiUtil.getStatusBarHeight(this);
        titleBar.setLayoutParams(lp);

        moneyMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getMoney_msg_list());
            }
        });
        sysMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getMine_msg_list());
            }
        });
        pushMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(NoticeActivity.this,PushMsgActivity.class));
            }
        });
        officialMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getNoticeListUrl() + "notice_info");
            }
        });
        settleMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getNoticeListUrl() + "settle_info");
            }
        });

        unReadMsgNum();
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

    private void unReadMsgNum() {
        if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            ApiManager.mineMsgNum(new AbsHttpCallback() {
                @Override
                public void onSuccess(BaseBean bean) {
                    super.onSuccess(bean);
                    UnReadBean unReadBean = (UnReadBean) bean;
                    int sysMsgNum, moneyMsgNum;
                    if (!TextUtils.isEmpty(unReadBean.getData().getCount())) {
                        try {
                            sysMsgNum = Integer.parseInt(unReadBean.getData().getCount());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            sysMsgNum = 0;
                        }
                        if (sysMsgNum > 0) {
                            sysMsgNumTv.setText(sysMsgNum + "");
                            sysMsgNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            sysMsgNumLayout.setVisibility(View.GONE);
                            sysMsgNumTv.setText("");
                        }
                    } else {
                        sysMsgNumLayout.setVisibility(View.GONE);
                        sysMsgNumTv.setText("");
                    }

                    if (!TextUtils.isEmpty(unReadBean.getData().getCapital_note_count())) {
                        try {
                            moneyMsgNum = Integer.parseInt(unReadBean.getData().getCapital_note_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            moneyMsgNum = 0;
                        }
                        if (moneyMsgNum > 0) {
                            moneyMsgNumTv.setText(moneyMsgNum + "");
                            moneyMsgNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            moneyMsgNumLayout.setVisibility(View.GONE);
                            moneyMsgNumTv.setText("");
                        }
                    } else {
                        moneyMsgNumLayout.setVisibility(View.GONE);
                        moneyMsgNumTv.setText("");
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
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        this.finish();
    }
}
