/*
 * A phone number the server has never seen signs in by SMS code through AppSession.start, and the
 * test then follows the login activity's top visible fragment through each onboarding page, acting
 * on each page once it shows. It gives a real name, skips the avatar, refuses contacts by
 * answering the permission request itself, follows the seed users and picks a channel. It passes
 * once MainActivity is started and the dev server, read back over HTTP, holds the new name, the
 * follows and the saved channel.
 */
package com.ximalaya.ting.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.devserver.OnboardingApi;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.account.fragment.CreateRealNameFragment;
import com.ximalaya.ting.android.account.fragment.FollowGuideListFragment;
import com.ximalaya.ting.android.account.fragment.OpenContactsGuideFragment;
import com.ximalaya.ting.android.account.fragment.SelectChannelFragment;
import com.ximalaya.ting.android.account.fragment.UploadHeadCoverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A phone the server does not know signs in and is led through the new account's first steps to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountJobsTest {

    @Test
    public void aNewPhoneGivesItsRealNameFollowsTheGuideAndPicksAChannelToTheMainTabs() throws Exception {
        Activity login = AppSession.start(null, "tap:host_btn_agree,tap:main_login_phone,tap:main_check_iv,"
                + "type:main_et_phone=13900000077,tap:main_btn_ok_input,type:main_input_area=@code:13900000077", null).get();
        // The uid is read right after sign-in, because the server checks at the end query by it.
        long uid = com.ximalaya.ting.android.host.manager.account.UserInfoMannage.getUid();
        // this user keeps the contacts to himself (the start grants what the manifest asks, as a user agreeing)
        Shadows.shadowOf(login.getApplication()).denyPermissions(android.Manifest.permission.READ_CONTACTS);

        // the server made a new user: the real name page, then the avatar (skipped) and the contacts (refused)
        assertTrue(AppSession.idleUntil(() -> top(login) instanceof CreateRealNameFragment));
        assertTrue(AppSession.act(login, "type:main_et_value=张新"));
        assertTrue(AppSession.act(login, "tap:main_btn_continue"));
        assertTrue(AppSession.idleUntil(() -> top(login) instanceof UploadHeadCoverFragment));
        assertTrue(AppSession.actWhenShown(login, "tap:main_tv_skip"));
        assertTrue(AppSession.idleUntil(() -> top(login) instanceof OpenContactsGuideFragment
                && Shadows.shadowOf(login).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(login).getLastRequestedPermission();
        // The request is answered directly on the activity with -1, the platform's
        // PERMISSION_DENIED, so the app sees a refusal and moves past the contacts page.
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});

        // the follow guide shows the seed users, all checked: the user follows them
        assertTrue(AppSession.idleUntil(() -> top(login) instanceof FollowGuideListFragment
                && shownText(login.getWindow().getDecorView(), "Seed Host") != null));
        // Real time passes before the tap; idleUntil returns as soon as the rows show, which can
        // be earlier than the page takes input.
        Thread.sleep(600);
        assertTrue(AppSession.act(login, "tap:main_confirm_fl"));

        // the channels: the user picks one and goes on to the main tabs
        assertTrue(AppSession.idleUntil(() -> top(login) instanceof SelectChannelFragment
                && shownText(login.getWindow().getDecorView(), "应用商店") != null));
        Thread.sleep(600);
        ((View) shownText(login.getWindow().getDecorView(), "应用商店").getParent()).performClick();
        assertTrue(AppSession.act(login, "tap:main_btn_confirm"));
        // Robolectric's getNextStartedActivity removes the intent it returns, so each poll takes
        // the next started activity until MainActivity's shows up.
        assertTrue(AppSession.idleUntil(() -> {
            android.content.Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        JsonObject user = JsonParser.parseString(get("/api/v1/getUserInfo?uid=" + uid)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("张新", user.get("realName").getAsString());
        // The test expects two follows, which are the checked seed users confirmed on the follow
        // guide.
        assertEquals(2, user.get("followingCount").getAsInt());
        assertEquals("2", OnboardingApi.savedSources(uid));
    }

    /**
     * Scans from the end of the manager's list and returns the last visible fragment, or null when
     * none is visible; unlike StartApp's page, dialog fragments are not skipped.
     */
    private static Fragment top(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly and that isShown, meaning it and every ancestor are visible; contentEquals compares
     * styled text without needing toString.
     */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a plain GET to the dev server's base URL plus the path and decodes the whole body as
     * UTF-8.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(DevServer.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
