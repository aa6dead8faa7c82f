/*
 * Starts GuideActivity and checks its ViewPager. On the last of four pages, both the over button
 * and a left swipe finish the guide and start MainActivity. A left swipe from the first page only
 * moves to the second page and starts nothing. swipeLeft makes a hand-built drag, then advances
 * the clock so the pager settles before the assertions.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S2: four guide pages; the last page's button, or a swipe past it, opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void lastPageButtonOpensMain() throws Exception {
        GuideActivity guide = AppRun.start(new Intent(AppRun.app(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps straight to the last page without animating; the 100 ms pass lets its fragment
        // resume.
        pager.setCurrentItem(3, false);
        AppRun.pass(100);
        // The pager can keep more than one page fragment alive, so the filter picks the resumed
        // one whose over button is visible. get() throws when there is none.
        View page = guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getView().findViewById(R.id.over).getVisibility() == View.VISIBLE)
                .findFirst().get().getView();
        page.findViewById(R.id.over).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void swipingPastTheLastPageOpensMainButNotEarlier() throws Exception {
        GuideActivity guide = AppRun.start(new Intent(AppRun.app(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.pager);
        // From page 0 a swipe must land on page 1 and neither finish the guide nor start anything.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        assertNull(AppRun.nextIntent());

        pager.setCurrentItem(3, false);
        AppRun.pass(100);
        swipeLeft(pager);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    /**
     * Starts 10 px from the right edge at mid height and moves left in 10 steps of width/12, 10 ms
     * apart, then lifts at 110 ms. For a 1200 px view that runs from 1190 to 190, far enough for
     * the pager to take it as a page turn.
     */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= view.getWidth() / 12f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Advances a second so the page change and any start it triggers have run.
        AppRun.pass(1000);
    }
}
