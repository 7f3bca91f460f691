/*
 * Checks that the login screen's agreement link opens WebActivity on the agreement page. The test
 * starts the app at its login screen, taps the link there and reads the intent the login activity
 * started. It then builds WebActivity from that intent and waits until the web view was given the
 * expected address and the action bar shows the expected title.
 */
package com.ximalaya.ting.android.host.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.fragment.web.WebPages;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The web activity: the login screen's links open their pages in it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void agreementLinkOfTheLoginScreenOpensInWebActivity() throws Exception {
        // The login activity is brought up with the agree button tapped as its start action,
        // before the agreement link is tapped.
        Activity login = AppSession.start(null, "tap:host_btn_agree", null).get();
        assertTrue(AppSession.act(login, "tap:main_tv_agreement"));
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded intent and builds the activity itself.
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, next).setup();
        // The web view is polled for rather than looked up once, because it may be in place only
        // after later main-looper work.
        assertTrue(AppSession.idleUntil(() -> AppSession.find(web.get(), "host_pull_web_view") != null));
        HybridView page = (HybridView) AppSession.find(web.get(), "host_pull_web_view");
        assertTrue(AppSession.idleUntil(() -> WebPages.loadedUrl(page) != null));
        assertEquals("https://talkhall.example/gatekeeper/my-club-app/userAgreement", WebPages.loadedUrl(page));
        assertTrue(AppSession.idleUntil(() -> "用户协议".equals(
                ((TextView) AppSession.find(web.get(), "comp_actionbar_title")).getText().toString())));
    }
}
