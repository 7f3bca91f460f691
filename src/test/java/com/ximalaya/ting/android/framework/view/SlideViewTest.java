/*
 * Feeds synthetic touch drags into a 900 px wide SlideView and advances the clock so that its
 * scroller can finish. drag sends a down event, ten evenly spaced moves 100 ms apart and an up
 * event at 1100 ms, all at y 500. settle advances the shadow clock by 50 ms twenty times (one
 * second in all) and calls computeScroll after each step, so the scroll animation advances without
 * a real frame loop.
 */
package com.ximalaya.ting.android.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A page dragged from the left edge past a third of its width slides out and is finished. */
@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {

    private static void drag(SlideView view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps: a drag from 5 to 600 gives moves at 64.5, 124, and so on up to 600 at
            // i = 10.
            float x = fromX + (toX - fromX) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, 500, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    private static void settle(SlideView view) {
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            view.computeScroll();
        }
    }

    @Test
    public void dragPastAThirdFinishesThePage() {
        SlideView view = new SlideView(RuntimeEnvironment.getApplication(), 0, 0);
        // The 900 px width is what the one-third threshold is measured against, so the threshold
        // is 300 px.
        view.layout(0, 0, 900, 1600);
        final int[] finished = {0};
        view.setOnFinishListener(() -> {
            finished[0]++;
            return true;
        });
        // Ends at 600, past 300 px, so the page slides out and the finish listener fires exactly
        // once.
        drag(view, 5, 600);
        settle(view);
        assertTrue(view.isFinished());
        assertEquals(1, finished[0]);
    }

    @Test
    public void shortDragKeepsThePage() {
        SlideView view = new SlideView(RuntimeEnvironment.getApplication(), 0, 0);
        view.layout(0, 0, 900, 1600);
        final boolean[] kept = {false};
        view.setOnSlideListener(new SlideView.SlideListener() {
            @Override
            public void slideStart() {
            }

            @Override
            public void slideEnd() {
            }

            @Override
            public void keepFragment() {
                kept[0] = true;
            }
        });
        // Ends at 150, short of 300 px, so the page springs back to scroll 0 and keepFragment is
        // called.
        drag(view, 5, 150);
        settle(view);
        assertFalse(view.isFinished());
        assertTrue(kept[0]);
        assertEquals(0, view.getScrollX());
    }
}
