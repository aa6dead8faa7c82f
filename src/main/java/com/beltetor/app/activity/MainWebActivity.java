/*
 * Stand-alone web screen that loads a URL passed in the intent, but only when the URL starts with
 * the configured web URL. It loads the page 500 ms after the base class's web-init callback fires.
 * Closing the web layer finishes the activity. On destroy, if no MainActivity is left, it starts
 * one and selects tab 0 after 100 ms.
 */
package com.beltetor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class MainWebActivity extends BaseActivity {
    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent(context, MainWebActivity.class);
        intent.putExtra("extra_web_url", url);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View rootView) {
        ButterKnife.bind(this, rootView);
        setNeedToLoginActivity(false);
        removeStatusView();

        if (getIntent().hasExtra("extra_web_url")) {
            String weburl = getIntent().getStringExtra("extra_web_url");
            // Empty URLs and URLs outside the configured web prefix are never loaded.
            if (!TextUtils.isEmpty(weburl) && weburl.startsWith(Constants.urls.getWebUrl())) {
                setWebInitCallback(() -> {
                    new Handler().postDelayed(() -> loadUrl(weburl), 500);
                });
            }
        }
    }

    @Override
    public void webFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // Without this, closing the screen could leave no main screen. The tab event is posted 100
        // ms after MainActivity is started.
        if (!Utils.containsAct("activity.MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(new SelectTabModel(0));
            }, 100);
        }
        super.onDestroy();
    }
}
