/*
 * Further user-page flows, each signing in through AppSession.signIn and going on from a user link
 * or the mine tab's settings: following and the follows list, blocking and unblocking through the
 * black list, log-off's typed confirmation, teen mode's password set and cleared, and the update
 * check. View lookups go through UserJobsTest's view, text and tap, which search the top fragment
 * only; tapText and shows here search by shown text, and tapText also reaches a showing dialog.
 * Server state may carry over between tests in a run, so the black-list test branches on the
 * follow button's current text.
 */
package com.calvotix.ting.android.host.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.black.BlackListFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerCloseFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerConfirmPwdFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerSetPwdFragment;
import com.calvotix.ting.android.host.view.VerifyCodeInputView;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.fragment.web.WebPages;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More user pages from the start: the follows list, the black list and log-off, the settings' sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreJobsTest {

    @Test
    public void followsListShowsTheUserFollowedFromTheUserPage() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        // The wait is for Follow exactly, so this test needs uid 100002 not yet followed.
        assertTrue(AppSession.idleUntil(() -> "Follow".equals(UserJobsTest.text(main, "host_tv_follow"))));
        UserJobsTest.tap(main, "host_tv_follow");
        assertTrue(AppSession.idleUntil(() -> "Following".equals(UserJobsTest.text(main, "host_tv_follow"))));

        // back on the tabs, the mine tab's following count opens the list of whom the user follows
        main.onBackPressed();
        // Back on the tabs, the mine tab opens the profile, whose following count must read 1.
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && "1".equals(UserJobsTest.text(main, "host_tv_followed_count"))));
        UserJobsTest.tap(main, "host_tv_followed_count");
        // The list counts as loaded once the user's name shows; the follow-state label is checked
        // right after.
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof FollowsTabFragment
                && shows(main.getTopFragment().getView(), "Seed Host")));
        assertTrue(shows(main.getTopFragment().getView(), "已关注"));
    }

    @Test
    public void userBlackedFromTheUserPageIsListedAndRemovedFromTheBlackList() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        // startsWith("Follow") accepts both states, so this waits only for the button to load;
        // String.valueOf turns a missing view into "null" instead of throwing.
        assertTrue(AppSession.idleUntil(() -> "MC号：Seed Host".equals(UserJobsTest.text(main, "host_tv_nickname"))
                && String.valueOf(UserJobsTest.text(main, "host_tv_follow")).startsWith("Follow")));
        // a followed user (followed here, or by a test before in this run) is no longer followed once blocked
        if ("Follow".equals(UserJobsTest.text(main, "host_tv_follow"))) {
            UserJobsTest.tap(main, "host_tv_follow");
        }
        assertTrue(AppSession.idleUntil(() -> "Following".equals(UserJobsTest.text(main, "host_tv_follow"))));
        // The follower count is read while following, so blocking must lower it by exactly one.
        String followers = UserJobsTest.text(main, "host_tv_followed_by_count");
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        // The menu entry is found by its text and tapText climbs to the clickable parent; it is
        // retried until the menu shows.
        assertTrue(AppSession.idleUntil(() -> tapText(main, "拉黑")));
        assertTrue(AppSession.actWhenShown(main, "tap:host_tv_confirm_dlg_black"));
        // Blocking shows the black tag, and the next two lines check it also unfollowed and
        // lowered the count.
        assertTrue(AppSession.idleUntil(() -> UserJobsTest.view(main, "host_tv_Black").getVisibility() == View.VISIBLE));
        assertEquals("Follow", UserJobsTest.text(main, "host_tv_follow"));
        assertEquals(String.valueOf(Integer.parseInt(followers) - 1), UserJobsTest.text(main, "host_tv_followed_by_count"));

        // settings → account → black list lists the user
        main.onBackPressed();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        // Settings, then the account page, then the black list, each tapped once its view is on
        // the top page.
        UserJobsTest.tap(main, "host_account_sync_fl");
        UserJobsTest.tap(main, "host_xima_black_ll");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof BlackListFragment
                && shows(main.getTopFragment().getView(), "Seed Host")));

        // the user's page from the list: its black tag takes the user off the list
        Fragment list = main.getTopFragment();
        // Opens the blocked user's page from its row; list was kept so its return to the top can
        // be checked.
        assertTrue(tapText(main, "Seed Host"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && UserJobsTest.view(main, "host_tv_Black") != null
                && UserJobsTest.view(main, "host_tv_Black").getVisibility() == View.VISIBLE));
        UserJobsTest.tap(main, "host_tv_Black");
        // Tapping the black tag asks again in a dialog; confirming hides the tag.
        assertTrue(AppSession.actWhenShown(main, "tap:host_tv_confirm_dlg_black"));
        assertTrue(AppSession.idleUntil(() -> UserJobsTest.view(main, "host_tv_Black").getVisibility() == View.GONE));
        main.onBackPressed();
        // The same list instance must be on top again without the user, so it reflects the unblock
        // on return.
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() == list && !shows(list.getView(), "Seed Host")));
    }

    @Test
    public void logOffIsConfirmedByRetypingTheHintThenOpensTheCancellationPage() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        UserJobsTest.tap(main, "host_account_sync_fl");
        UserJobsTest.tap(main, "host_account_logoff_ll");
        // The log-off input is searched with AppSession.find because it isn't in the top page's
        // view.
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main, "host_et_value") != null));
        TextView input = (TextView) AppSession.find(main, "host_et_value");
        assertEquals("确认注销账号", input.getHint().toString());

        // other text keeps the dialog; the hint's text opens the account cancellation page
        assertTrue(AppSession.act(main, "type:host_et_value=注销"));
        assertTrue(AppSession.act(main, "tap:host_tv_confirm"));
        // Confirming with text other than the hint leaves the input shown, so the dialog stayed
        // open.
        assertTrue(input.isShown());
        assertTrue(AppSession.act(main, "type:host_et_value=确认注销账号"));
        assertTrue(AppSession.act(main, "tap:host_tv_confirm"));
        // the page is on the stack before its transaction has run; its web view loads once the page is made
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof NativeHybridFragment
                && WebPages.loadedUrl(((NativeHybridFragment) main.getTopFragment()).getHybridView()) != null));
        String url = WebPages.loadedUrl(((NativeHybridFragment) main.getTopFragment()).getHybridView());
        // The loaded address must contain /account-cancellation/; the url itself is the failure
        // message.
        assertTrue(url, url.contains("/account-cancellation/"));
    }

    @Test
    public void teenModeIsTurnedOnWithATwiceTypedPasswordAndTheSettingsShowIt() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        assertTrue(AppSession.idleUntil(() -> "Teen mode".equals(UserJobsTest.text(main, "host_teenager_txt"))));
        // the user acts on each page once it has come in over the one before (frames at their time)
        Fragment settings = main.getTopFragment();
        UserJobsTest.tap(main, "host_teenager_fl");
        // Each next tap waits for the page below to be hidden, meaning the new page's transaction
        // has run.
        assertTrue(AppSession.idleUntil(settings::isHidden));
        Fragment teen = main.getTopFragment();
        UserJobsTest.tap(main, "tv_open_teenager_mode");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof TeenagerSetPwdFragment && teen.isHidden()));
        // four digits go on to the confirm page, which takes the same four
        Fragment setPwd = main.getTopFragment();
        ((VerifyCodeInputView) UserJobsTest.view(main, "host_input_area")).getInnerEditText().setText("2468");
        // Setting four digits on the inner field is enough to move on; no confirm tap is used.
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof TeenagerConfirmPwdFragment && setPwd.isHidden()));
        ((VerifyCodeInputView) UserJobsTest.view(main, "host_input_area")).getInnerEditText().setText("2468");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment
                && "退出未成年人模式".equals(UserJobsTest.text(main, "host_teenager_txt"))));
        // The password is kept in MMKV under key_chit_teenager_pwd exactly as typed.
        assertEquals("2468", MMKVUtil.getInstance().getString("key_chit_teenager_pwd"));

        // turned off again by the same password: a wrong one is refused
        UserJobsTest.tap(main, "host_teenager_fl");
        assertTrue(AppSession.actWhenShown(main, "tap:tv_close_teenager"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof TeenagerCloseFragment && settings.isHidden()));
        ((VerifyCodeInputView) UserJobsTest.view(main, "host_input_area")).getInnerEditText().setText("1111");
        // A condition that never holds makes the wait run to its limit, giving the wrong password
        // full time to be handled; its result is ignored.
        AppSession.idleUntil(() -> false);
        // Still on the close page, so 1111 was refused.
        assertTrue(main.getTopFragment() instanceof TeenagerCloseFragment);
        ((VerifyCodeInputView) UserJobsTest.view(main, "host_input_area")).getInnerEditText().setText("");
        ((VerifyCodeInputView) UserJobsTest.view(main, "host_input_area")).getInnerEditText().setText("2468");
        // After the field was cleared, the right code comes as a new entry; settings then shows
        // the row's plain label again.
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment
                && "Teen mode".equals(UserJobsTest.text(main, "host_teenager_txt"))));
    }

    @Test
    public void updateCheckSaysUpToDateThenOffersTheNewerReleaseToAnOlderBuild() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        // a build whose version the server cannot tell is offered nothing
        UserJobsTest.tap(main, "host_update_fl");
        // With the build's version as it stands, the check ends in the expected toast and no
        // offer.
        assertTrue(AppSession.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // an older build is offered the latest release
        Shadows.shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9.0.3";
        // The versionName written above is the one the next check reads.
        Thread.sleep(700); // a moment later: the page drops a tap that comes within 600 ms of the last
        UserJobsTest.tap(main, "host_update_fl");
        // An offer shows host_update_msg_tv, whose message is then compared in full.
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main, "host_update_msg_tv") != null));
        assertEquals("新版本：房间更流畅，私信更稳定", ((TextView) AppSession.find(main, "host_update_msg_tv")).getText().toString());
    }

    /** Taps the shown text, in the dialog on top or on the page: the nearest view of it that takes a tap. */
    static boolean tapText(MainActivity main, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's window is searched when it is showing, otherwise the top page's
        // view.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : main.getTopFragment().getView();
        View view = AppSession.findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // false comes back when the text isn't found, no ancestor has a click listener, or the
        // click isn't handled.
        return view != null && view.performClick();
    }

    /** Whether the view or one of its children shows that text. */
    static boolean shows(View view, String text) {
        return AppSession.findText(view, text) != null;
    }
}
