package com.beltetor.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as a launcher does, with the stand-in server
 * running, grants what it asks for as a user would, lets the splash timer run, pages through the
 * guide to its button, logs in as the seeded merchant, and shows each screen it reaches (its texts, and a PNG under target/screens).
 * Named so that the test run leaves it out; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity screen = AppRun.launch();
        show(screen, "1-splash");
        while (AppRun.answerPermission(screen, true)) {
            show(screen, "1-splash");
        }
        AppRun.pass(1200);
        screen = AppRun.next();
        show(screen, "2-" + screen.getClass().getSimpleName());
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.pager);
        if (pager != null) {
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                AppRun.pass(500);
                show(screen, "2-guide-" + page);
            }
            shownButton(screen.getWindow().getDecorView(), R.id.over).performClick();
            screen = AppRun.next();
        }
        AppRun.waitFor(() -> false, 4000);
        show(screen, "3-" + screen.getClass().getSimpleName());

        // a person agrees, taps the Data tab, which asks for a login, and logs in as the seeded merchant
        screen.findViewById(R.id.agree).performClick();
        screen.findViewById(R.id.main_tab_data).performClick();
        Activity login = AppRun.next();
        show(login, "4-" + login.getClass().getSimpleName());
        ((EditText) login.findViewById(R.id.account_et)).setText("demo");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("demo123");
        login.findViewById(R.id.login_bt).performClick();
        AppRun.waitFor(login::isFinishing);
        AppRun.waitFor(() -> false, 4000);
        show(screen, "5-" + screen.getClass().getSimpleName());
    }

    private static View shownButton(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownButton(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("[screen " + name + "] " + AppRun.texts(screen) + " -> " + AppRun.screenshot(screen, name));
    }
}
