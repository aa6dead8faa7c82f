/*
 * About screen that shows the app version and opens a set of pages through the inherited
 * `loadUrl`. `initWidget` binds the views, writes the version text and wires one click handler per
 * entry. It then builds the agreement line, a single TextView with two independently clickable
 * titles. Back presses go to the web view first while one is showing, and only otherwise to the
 * default back behaviour.
 */
package com.beltetor.app.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.product_service)
    TextView productService;
    @Bind(R.id.helper_center)
    TextView helperCenter;
    @Bind(R.id.pingtai)
    TextView pingtai;
    @Bind(R.id.xieyi)
    TextView xieyi;
    @Bind(R.id.private_policy)
    TextView privatePolicy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initWidget(View root) {
        // Must run before any field below is used; until then every bound view field is null.
        ButterKnife.bind(this);
        setNeedToLoginActivity(false);
        removeStatusView();
        // The label is prefixed to whatever version name Utils returns for this package.
        version.setText("版本号 " + Utils.getVersionName(this));
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        productService.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each entry opens a different address taken from Constants.urls; the four
                // handlers differ only in which getter they call.
                loadUrl(Constants.urls.getProduct_description());
            }
        });
        helperCenter.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getHelp_center());
            }
        });
        pingtai.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getPlatefrom_better());
            }
        });
        privatePolicy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getRegisterTips2());
            }
        });
        setXieyiClick();
    }


    @Override
    public void onBackPressed() {
        // `isWebShow` and `webFragment` are inherited state. While a page is shown, back steps
        // through the fragment's history if a fragment exists, or closes the web view. Only when
        // no page is shown does back leave the activity.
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
        // Posted to the UI thread so the text-colour change is made there, whichever thread
        // `webFinish` is called from.
        runOnUiThread(() -> textColorWhite(1));
    }

    /**
     * Turns one TextView into two links without underlines, both coloured blue.
     */
    private void setXieyiClick() {
        // Hides the highlight that the link movement method draws on a tapped span, so a tap
        // leaves no coloured block behind.
        avoidHintColor(xieyi);
        // The string is 26 characters long. Indices 0–14 hold the first bracketed title, index 15
        // holds the joining character, and indices 16–25 hold the second bracketed title. The span
        // ranges below depend on this exact text, so editing it means recounting them.
        SpannableString spanableInfo = new SpannableString("《快发卡自动发卡平台使用协议》和《平台禁售商品目录》");
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                loadUrl(Constants.urls.getRegisterTips1());
                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                loadUrl(Constants.urls.getRegisterTips3());
                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 16, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour span covers all 26 characters, the joining character as well, so the line
        // reads as one colour. Clickability stays split as above.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#1B66FF")), 0, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without a link movement method, the ClickableSpans get no touch events and the titles
        // cannot be tapped.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(spanableInfo);

    }

    /**
     * Only acts on TextViews; any other view is left as it is.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
