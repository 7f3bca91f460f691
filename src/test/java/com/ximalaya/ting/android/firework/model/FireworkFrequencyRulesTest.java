/*
 * Plain unit checks of the pop-up frequency model, run without the Android runner: each test
 * builds a GlobalControl, BizLimit, EventPlanShowInfo or NativeDialog directly and probes its
 * yes/no answers at chosen times or counts.
 */
package com.ximalaya.ting.android.firework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pop-up frequency rules: app-wide control, business limits, event plan counts, native dialogs. */
public class FireworkFrequencyRulesTest {

    @Test
    public void globalControlKeepsTheIntervalBetweenPopUps() {
        long now = System.currentTimeMillis();
        FireworkFqControl.GlobalControl control = new FireworkFqControl.GlobalControl(60_000L, now, 0, 0L, 0);
        // With a 60 000 ms interval from a last show at now, 59 999 ms later is still intercepted
        // and exactly 60 000 ms later is not, so the interval's end itself already allows a show.
        assertTrue(control.beIntercepted(now + 59_999L));
        assertFalse(control.beIntercepted(now + 60_000L));
    }

    @Test
    public void globalControlStopsAtTheDailyCount() {
        FireworkFqControl.GlobalControl control = new FireworkFqControl.GlobalControl(0L, 0L, 2, 0L, 1);
        // With no interval, only the count decides: at the start nothing is intercepted, and after
        // setShowCount(2) the control intercepts and reports itself changed.
        long now = System.currentTimeMillis();
        assertFalse(control.beIntercepted(now));
        control.setShowCount(2);
        assertTrue(control.beIntercepted(now));
        assertTrue(control.isChange());
    }

    @Test
    public void bizLimitCountsShowsAndKeepsItsInterval() {
        BizLimit limit = new BizLimit();
        limit.limitCount = 1;
        limit.intervalMilliSeconds = 1000L;
        long now = System.currentTimeMillis();
        assertTrue(limit.inLimit(now));
        limit.setLastShowTime(now);
        limit.setShowCount(limit.getShowCount() + 1);
        // With one show allowed and already used, both 500 ms (inside the 1000 ms interval) and
        // 2000 ms (past it) are refused, so the count limit holds even once the interval is over.
        assertFalse(limit.inLimit(now + 500L));
        assertFalse(limit.inLimit(now + 2000L));
        assertTrue(BizLimit.isChanged());
    }

    @Test
    public void eventPlanFollowsThePlanDisplayNumber() {
        EventPlanShowInfo info = new EventPlanShowInfo(7, "click_x", 2, 0L);
        // Measured against the 2 given to the constructor, a display number of 3 allows, 2
        // refuses, and -1 allows.
        assertTrue(info.inAllowShowLimit(3));
        assertFalse(info.inAllowShowLimit(2));
        assertTrue(info.inAllowShowLimit(-1));
        assertEquals(7, info.planId);
    }

    @Test
    public void nativeDialogsAreTheSameByTheirId() {
        NativeDialog shown = new NativeDialog("md5", "page", "dlg", "title", "Cls");
        NativeDialog registered = new NativeDialog("md5");
        // The two objects differ in every field but the id string and are still equal, so a lookup
        // with the id alone finds the shown dialog.
        assertEquals(shown, registered);
        assertTrue(registered.isOn());
        assertFalse(registered.isInFrequency());
    }
}
