/*
 * Checks the web bridge's throttle by giving it a proxy callback that records the name of each
 * method that gets through, then calling the bridge on a timed schedule.
 */
package com.beltetor.app.callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The bridge's throttle: a call within 300 ms of the last call (taken or dropped) is dropped; barcolor is never held back. */
@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    @Test
    public void throttle_dropsCallsWithin300msOfTheLastOne() throws Exception {
        List<String> reached = new ArrayList<>();
        JSInterface page = new JSInterface();
        page.setCallback((JsCallback) Proxy.newProxyInstance(JsCallback.class.getClassLoader(), new Class[]{JsCallback.class},
                (p, m, a) -> reached.add(m.getName())));
        page.toMsg();
        page.toMine();
        page.barcolor("#ffffff", 1);
        Thread.sleep(320);
        page.toMine();
        Thread.sleep(180);
        page.toIndex();
        Thread.sleep(180);
        page.toIndex();
        // Trace: toMsg at 0 passes, toMine at 0 is dropped, barcolor at 0 still passes, toMine at
        // 320 passes, toIndex at 500 is dropped, and toIndex at 680 is dropped too, being 180 ms
        // after the dropped call though 360 after the last one that passed.
        assertEquals(Arrays.asList("toMsg", "barcolor", "toMine"), reached);
    }
}
