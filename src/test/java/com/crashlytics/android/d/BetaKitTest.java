/*
 * Runs under Robolectric so the kit's log output lands in ShadowLog, where the test reads the
 * first message under tag Beta. The other assertions pin the fixed strings the kit's accessors
 * return.
 */
package com.crashlytics.android.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BetaKitTest {

    @Test
    public void kitInitialisesAndNamesItself() {
        a_2 kit = new a_2();
        assertTrue(kit.h());
        assertEquals("Beta kit initializing...", ShadowLog.getLogsForTag("Beta").get(0).msg);
        assertEquals("com.crashlytics.sdk.android:beta", kit.s());
        assertEquals("1.2.10.27", kit.u());
    }
}
