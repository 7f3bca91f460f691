/*
 * End-to-end checks of the user pages, each starting from signInAndOpenMine: the profile and its
 * follow button, the signature and real-name edits, sign-out from settings, and a debug switch
 * that stops the host's stream when the mic is muted. signInAndOpenMine stores the activity
 * controller in the controller field, which tests pass to AppSession.open for links, so it must
 * run before any link is opened. The static helpers view, text and tap find views by id name on
 * the top fragment, and UserMoreJobsTest uses them too.
 */
package com.calvotix.ting.android.host.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The user pages from the start: the mine tab, another user's page, the profile edit and the settings. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * The signed-in user's own name first, then uid 100002's page, followed with its button; the
     * follower count must read 1 both now and after reopening.
     */
    @Test
    public void mineTabShowsTheSignedInUserAndAnotherUserCanBeFollowed() throws Exception {
        MainActivity main = signInAndOpenMine();
        assertTrue(AppSession.idleUntil(() -> "MC号：First User".equals(text(main, "host_tv_nickname"))));

        // controller was set by signInAndOpenMine; the link puts the other user's page on top,
        // where view and text look.
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        assertTrue(AppSession.idleUntil(() -> "MC号：Seed Host".equals(text(main, "host_tv_nickname"))));
        assertEquals("Follow", text(main, "host_tv_follow"));
        tap(main, "host_tv_follow");
        assertTrue(AppSession.idleUntil(() -> "Following".equals(text(main, "host_tv_follow"))));
        assertEquals("1", text(main, "host_tv_followed_by_count"));

        // kept by the server: the page opened again shows it
        Fragment first = main.getTopFragment();
        // The same link makes a new page, and waiting for a top fragment other than first keeps
        // the old page's button from passing the check, so the state shown comes from a fresh
        // load.
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() != first && "Following".equals(text(main, "host_tv_follow"))));
        assertEquals("1", text(main, "host_tv_followed_by_count"));
    }

    @Test
    public void editedSignatureIsSavedAtTheServerAndShownBack() throws Exception {
        MainActivity main = signInAndOpenMine();
        // Waiting for the seeded signature shows the profile has loaded before the cover is
        // tapped.
        assertTrue(AppSession.idleUntil(() -> "Hello from the stand-in server".equals(text(main, "host_tv_signature"))));
        tap(main, "iv_cover");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment));
        tap(main, "chit_ll_sig_edit");
        // the page is on the stack before its transaction has run; its field shows once its view is made
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof EditContentFragment
                && view(main, "host_edit_text") != null));
        ((TextView) view(main, "host_edit_text")).setText("A new signature");
        // Confirm returns to the edit page, whose signature row must show the new text before
        // going back.
        tap(main, "host_tv_confirm");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment
                && "A new signature".equals(text(main, "chit_tv_sig_edit"))));

        // Back on the profile, the signature shows the saved value, so the change reached the page
        // beneath and not just the editor.
        tap(main, "host_iv_back");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && "A new signature".equals(text(main, "host_tv_signature"))));
    }

    @Test
    public void nameChangeIsConfirmedWithTheChangesLeftThenSavedAndShownBack() throws Exception {
        MainActivity main = signInAndOpenMine();
        // The real name must be loaded and non-empty before editing, since the later check
        // compares against the new name on the same view.
        assertTrue(AppSession.idleUntil(() -> text(main, "host_tv_real_name") != null && !text(main, "host_tv_real_name").isEmpty()));
        tap(main, "iv_cover");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserEditFragment));
        tap(main, "chit_ll_name_edit");
        // the server says how many changes are left; the user confirms
        assertTrue(AppSession.idleUntil(() -> "还可以修改3次姓名，确定修改吗？".equals(text(main, "msg_tv"))));
        // ok_btn sits in the confirm dialog, so it is tapped through AppSession.act; tap only
        // searches the top page's view.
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
        // the settings button shows in the title bar, with room to be tapped
        View settings = ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right");
        // The action view is taken before layout, so the wait is for a non-zero size and an
        // on-screen rect before it is clicked.
        assertTrue(AppSession.idleUntil(() -> settings.getWidth() > 0 && settings.getHeight() > 0
                && settings.getGlobalVisibleRect(new Rect())));
        settings.performClick();
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment));
        tap(main, "host_logout_fl");
        assertTrue(AppSession.actWhenShown(main, "tap:ok_btn"));
        // A one-element array lets the lambda store the intent it found, since a lambda captures
        // only effectively final locals.
        Intent[] next = {null};
        assertTrue(AppSession.idleUntil(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Sign-out clears the signed-in state as well as changing screen.
        assertFalse(UserInfoManager.hasLogined());

        // the user signs in again from the start (the app's state stays for the tests after this one)
        assertTrue(AppSession.start(null, AppSession.SIGN_IN.replace("tap:host_btn_agree,", ""), null).get() instanceof MainActivity);
    }

    @Test
    public void debugStopPushingStopsTheHostsStreamWhenTheHostMutesTheMic() throws Exception {
        MainActivity main = signInAndOpenMine();
        ((UserInfoFragment) main.getTopFragment()).getTitleBar().getActionView("right").performClick();
        // The debug page opens on a long press of host_myclub_ic, not a tap.
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment && view(main, "host_myclub_ic") != null));
        view(main, "host_myclub_ic").performLongClick();
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof DebugFragment));
        tap(main, "host_stop_pushing_cb");
        // The checkbox must be ticked before leaving; the finally block resets the stored flag
        // whatever happens next.
        assertTrue(((CheckBox) view(main, "host_stop_pushing_cb")).isChecked());
        try {
            main.onBackPressed();
            assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof SettingFragment));
            main.onBackPressed();
            assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));

            // the user hosts a new room: its stream is published
            Set<String> before = ZegoLiveRoom.publishedStreams();
            // Recording permission is granted beforehand so creating the room isn't held at a
            // permission check.
            Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            assertTrue(AppSession.actWhenShown(main, "tap:host_main_act_create_room"));
            // the room's type (loaded from the server) shows before the create button acts
            assertTrue(AppSession.idleUntil(() -> AppSession.find(main, "live_room_type_name_tv") instanceof TextView
                    && "Open".equals(((TextView) AppSession.find(main, "live_room_type_name_tv")).getText().toString())));
            assertTrue(AppSession.act(main, "type:live_chit_et_topic=Quiet room"));
            assertTrue(AppSession.act(main, "tap:live_chitchat_submit_tv"));
            // Streams seen before are removed on each poll, so hosted ends up holding only this
            // room's streams, and any stream seen in an earlier poll stays in it.
            Set<String> hosted = new HashSet<>();
            assertTrue(AppSession.idleUntil(() -> {
                hosted.addAll(ZegoLiveRoom.publishedStreams());
                hosted.removeAll(before);
                return !hosted.isEmpty();
            }));
            assertTrue(main.getTopFragment() instanceof ChitChatRoomFragment);

            // the room's mic button (its bottom bar's "close mic" item) mutes: the stream stops
            View room = main.getTopFragment().requireView();
            // The room view is measured and laid out at 1080 by 1920 so its bottom bar has
            // positions when the close-mic label is searched for.
            room.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            room.layout(0, 0, 1080, 1920);
            View mic = AppSession.findText(room, main.getString(com.ximalaya.ting.android.host.R.string.main_chitchat_room_close_mic));
            // The label has no click listener of its own; climbing parents reaches the item that
            // handles the click.
            while (!mic.hasOnClickListeners()) {
                mic = (View) mic.getParent();
            }
            mic.performClick();
            // Muting has worked once none of this room's streams is still published.
            assertTrue(AppSession.idleUntil(() -> Collections.disjoint(ZegoLiveRoom.publishedStreams(), hosted)));
        } finally {
            // Writing false under chit_stop_pushing_mic_off keeps later tests in the run from
            // starting with the switch on.
            MMKVUtil.getInstance().saveBoolean("chit_stop_pushing_mic_off", false);
        }
    }

    /**
     * Set by signInAndOpenMine; JUnit makes a new instance for each test, so one test's controller
     * is never seen by another.
     */
    private ActivityController<? extends Activity> controller;

    /** Signs in and taps the mine tab; the main activity once the mine page is on top. */
    private MainActivity signInAndOpenMine() throws Exception {
        controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        // The mine tab is tapped through AppSession.act, then the wait confirms the profile page
        // is the top fragment.
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment));
        return main;
    }

    /** The view of that id name on the page on top. */
    static View view(MainActivity main, String idName) {
        Fragment top = main.getTopFragment();
        int id = main.getResources().getIdentifier(idName, "id", main.getPackageName());
        // The id name is resolved through resources at run time; null comes back when no page is
        // on top or its view isn't made yet, which lets tap wait on it.
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    /** The text of the view of that id name on the page on top, or in the dialog shown over it. */
    static String text(MainActivity main, String idName) {
        View view = view(main, idName);
        // Only when the top page lacks the view and a dialog is showing does it fall back to
        // AppSession.find, which reaches texts such as the name-change dialog's msg_tv.
        if (view == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            view = AppSession.find(main, idName);
        }
        // A missing view and a non-text view both give null, so callers compare with a literal
        // first.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static void tap(MainActivity main, String idName) throws InterruptedException {
        // Waits for the view, with the id name as the failure message, then looks it up again to
        // click, as the wait returns only a boolean.
        assertTrue(idName, AppSession.idleUntil(() -> view(main, idName) != null));
        view(main, idName).performClick();
    }
}
