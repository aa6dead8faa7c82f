/*
 * Shows one image full screen in a pager and closes with a scale-out animation when the user drags
 * down far enough. onCreate sets the layout and status bar, then initWidget attaches an adapter
 * over an empty fragment list. initData fills that list from the intent, or closes at once if the
 * image extra is absent or empty. Touch handling relies on the fragment at index 0 that initData
 * adds.
 */
package com.beltetor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.fragment.ImagePreviewFragment;
import com.beltetor.app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {
    @Bind(R.id.container)
    RelativeLayout container;
    @Bind(R.id.pager)
    ViewPager pager;
    private List<ImagePreviewFragment> fragments = new ArrayList<>();
    FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        initWidget();
        initData();
    }

    protected void initWidget() {
        ButterKnife.bind(this);
        FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new FragmentStatePagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(pagerAdapter);
    }

    protected void initData() {
        if (getIntent().hasExtra("extra_preview_image_urls")) {
            String url = getIntent().getStringExtra("extra_preview_image_urls");
            if (!TextUtils.isEmpty(url)) {
                fragments.add(ImagePreviewFragment.newInstance(url));
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, used to measure a downward drag.
     */
    float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While the fragment reports isImageUp, events pass straight through and no drag-to-close
        // is measured.
        if (fragments.get(0).isImageUp()) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://0
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP://1
                float moveY = ev.getRawY() - downY;
                // Only a net downward move of more than 100 px closes the screen. Down at 400 and
                // up at 520 gives 120, which finishes and consumes the event; up at 480 gives 80,
                // and the event passes on.
                if (moveY > 100) {
                    finish();
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses scale_out, with no enter animation.
        overridePendingTransition(0, R.anim.scale_out);
    }

    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }
}
