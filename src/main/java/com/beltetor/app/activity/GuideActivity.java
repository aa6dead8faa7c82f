/*
 * Shows a four-page swipeable guide, then moves to MainActivity. It does so either through the
 * last page's own click handler or when the user swipes past the end of the last page. Opening the
 * screen writes false to the first-open preference, so the guide counts as seen as soon as it
 * starts. The fragment list doubles as the pager's data, and a GuidePointView follows the selected
 * page.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.fragment.GuideFragment;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.view.GuidePointView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.guide_point_view)
    GuidePointView guidePointView;
    /**
     * Pages appear in list order. The adapter reads this list directly, so index 3 is the last
     * page.
     */
    private List<GuideFragment> fragments = new ArrayList<>();
    /**
     * Running sum of scroll states within one gesture: +1 on drag, +2 on settle, reset to 0 on
     * idle.
     */
    private int scrollStateSum = 0;


    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this);
        removeStatusView();
        setNeedToLoginActivity(false);
        ToolSharedPreference.setBoolean(this, "sp_key_is_first_open_app", false);

    }

    @Override
    protected void initData() {
        textColorWhite(0);
        fragments.add(GuideFragment.newInstance(0));
        fragments.add(GuideFragment.newInstance(1));
        fragments.add(GuideFragment.newInstance(2));
        fragments.add(GuideFragment.newInstance(3));
        FragmentManager manager = getSupportFragmentManager();

        pager.setAdapter(new FragmentStatePagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Only the last fragment gets this action. It opens MainActivity and finishes the guide,
        // so Back from MainActivity does not return here.
        fragments.get(fragments.size() - 1).setOverClick(() -> {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with whichever page the pager selects.
                guidePointView.setCurPoistion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING://1,手指按下翻页
                        scrollStateSum++;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE://0,滚动停止
                        // On the last page, scrollStateSum == 1 means a drag ended without
                        // settling, i.e. a swipe past the end where the pager cannot move. A normal
                        // page change gives 1 + 2 = 3 and stays.
                        if (pager.getCurrentItem() == (pager.getAdapter().getCount() - 1) && scrollStateSum == 1) {
                            Intent mainIntent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                        // Reset on every idle, so each gesture is counted from zero.
                        scrollStateSum = 0;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://2,手指释放翻页
                        scrollStateSum += 2;
                        break;
                } // end of switch

            }
        });
        // The indicator gets one point per fragment, four here, and starts on the first page.
        guidePointView.setPointNum(fragments.size(), this);
        guidePointView.setCurPoistion(0);

    }

    public void startSplashView() {
        // finish is posted to the current thread's looper with a 1 ms delay instead of being
        // called directly, so it runs after the current message is handled.
        new Handler().postDelayed(() -> finish(), 1);
    }

    @Override
    protected boolean isSideFinish() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

}
