/*
 * Drives the launcher start of the welcome activity under Robolectric. After the main looper idles
 * and the "main" router is registered, the newest dialog must be showing, and clicking its agree
 * button must start the login activity. awaitMainBundle is the wait, polling the router between
 * looper idles.
 */
package com.calvotix.ting.android.host.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ximalaya.ting.android.account.activity.login.LoginActivity;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: the launcher asks for consent to the privacy policy; a signed-out user then lands on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    @Test
    public void consentTakesTheSignedOutUserToLogin() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs the main-thread work posted during setup, so the start's tasks are handled before
        // the router is polled.
        ShadowLooper.idleMainLooper();
        awaitMainBundle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.host_btn_agree).performClick();
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity returns the intent passed to startActivity, so the login target
        // is checked without launching it.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The main bundle installs on a worker thread at start, as a user's first seconds allow. */
    static void awaitMainBundle() {
        // Up to 200 checks with a 50 ms sleep after each miss, about ten seconds of sleeping
        // before the final failure.
        for (int i = 0; i < 200; i++) {
            try {
                if (Router.getActionRouter("main") != null) {
                    return;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                // An interrupted sleep or a failing router lookup becomes a test failure that
                // carries its cause.
                throw new AssertionError(e);
            }
            // Idling between checks lets main-thread callbacks posted by the installing work run.
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("the main bundle did not install");
    }
}
