package com.calvotix.ting.android.host.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** The user pages from the start: the mine tab, another user's page, the profile edit and the settings. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @Test
    public void mineTabShowsTheSignedInUserAndAnotherUserCanBeFollowed() throws Exception {
        MainActivity main = signInAndOpenMine();
        assertTrue(AppSession.idleUntil(() -> "MC号：First User".equals(text(main, "host_tv_nickname"))));

        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        assertTrue(AppSession.idleUntil(() -> "MC号：Seed Host".equals(text(main, "host_tv_nickname"))));
        assertEquals("Follow", text(main, "host_tv_follow"));
        tap(main, "host_tv_follow");
        assertTrue(AppSession.idleUntil(() -> "Following".equals(text(main, "host_tv_follow"))));
        assertEquals("1", text(main, "host_tv_followed_by_count"));

        // kept by the server: the page opened again shows it
        Fragment first = main.getTopFragment();
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() != first && "Following".equals(text(main, "host_tv_follow"))));
        assertEquals("1", text(main, "host_tv_followed_by_count"));
    }

    @Test
    public void editedSignatureIsSavedAtTheServerAndShownBack() throws Exception {
        MainActivity main = signInAndOpenMine();
        assertTrue(AppSession.idleUntil(() -> "Hello from the stand-in server".equals(text(main, "host_tv_signature"))));
        tap(main, "iv_cover");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment));
        tap(main, "chit_ll_sig_edit");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof EditContentFragment));
        ((TextView) view(main, "host_edit_text")).setText("A new signature");
        tap(main, "host_tv_confirm");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment));
        assertEquals("A new signature", text(main, "chit_tv_sig_edit"));

        tap(main, "host_iv_back");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && "A new signature".equals(text(main, "host_tv_signature"))));
    }

    @Test
    public void nameChangeIsConfirmedWithTheChangesLeftThenSavedAndShownBack() throws Exception {
        MainActivity main = signInAndOpenMine();
        assertTrue(AppSession.idleUntil(() -> text(main, "host_tv_real_name") != null && !text(main, "host_tv_real_name").isEmpty()));
        tap(main, "iv_cover");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment));
        tap(main, "chit_ll_name_edit");
        // the server says how many changes are left; the user confirms
        assertTrue(AppSession.idleUntil(() -> "还可以修改3次姓名，确定修改吗？".equals(text(main, "msg_tv"))));
        assertTrue(AppSession.act(main, "tap:ok_btn"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof RealNameEditFragment));
        ((TextView) view(main, "main_et_value")).setText("Renamed User");
        tap(main, "main_btn_continue");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment
                && "Renamed User".equals(text(main, "chit_tv_name_edit"))));

        tap(main, "host_iv_back");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && "Renamed User".equals(text(main, "host_tv_real_name"))));
    }

    @Test
    public void settingsSignOutGoesBackToTheLoginScreen() throws Exception {
        MainActivity main = signInAndOpenMine();
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment));
        tap(main, "host_logout_fl");
        assertTrue(AppSession.actWhenShown(main, "tap:ok_btn"));
        Intent[] next = {null};
        assertTrue(AppSession.idleUntil(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(UserInfoManager.hasLogined());

        // the user signs in again from the start (the app's state stays for the tests after this one)
        assertTrue(AppSession.start(null, AppSession.SIGN_IN.replace("tap:host_btn_agree,", ""), null).get() instanceof MainActivity);
    }

    private ActivityController<? extends Activity> controller;

    /** Signs in and taps the mine tab; the main activity once the mine page is on top. */
    private MainActivity signInAndOpenMine() throws Exception {
        controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        return main;
    }

    /** The view of that id name on the page on top. */
    static View view(MainActivity main, String idName) {
        Fragment top = main.getTopFragment();
        int id = main.getResources().getIdentifier(idName, "id", main.getPackageName());
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    /** The text of the view of that id name on the page on top, or in the dialog shown over it. */
    static String text(MainActivity main, String idName) {
        View view = view(main, idName);
        if (view == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            view = AppSession.find(main, idName);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static void tap(MainActivity main, String idName) throws InterruptedException {
        assertTrue(idName, AppSession.idleUntil(() -> view(main, idName) != null));
        view(main, idName).performClick();
    }
}
