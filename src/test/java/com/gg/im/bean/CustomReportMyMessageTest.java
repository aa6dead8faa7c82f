/*
 * Checks that CustomReportMyMessage.obtain builds exactly that class, and that the text survives
 * encode() and the byte constructor, read back through getData().
 */
package com.gg.im.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.model.MessageContent;

import static org.junit.Assert.assertEquals;

/** The merchant's own message in an after-sale group (KFK:ReportMyMessage). */
@RunWith(RobolectricTestRunner.class)
public class CustomReportMyMessageTest {

    @Test
    public void obtainMakesAReportMyMessageThatEncodesAndDecodesItsData() {
        MessageContent message = CustomReportMyMessage.obtain("已为您退款");
        assertEquals(CustomReportMyMessage.class, message.getClass());
        assertEquals("已为您退款", new CustomReportMyMessage(message.encode()).getData());
    }
}
