package com.ximalaya.chitchat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A badge from the app's start, by its link (msg_type 17): "Patron" not earned, "Host" earned by hosting a room; and
 * a badge's share panel, by its link (msg_type 16), which saves its poster.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeJobsTest {

    @Test
    public void badgeLinkShowsTheBadgeEarnedByCreatingARoom() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();

        // the user has tipped nobody: "Patron" is not theirs
        AppSession.open(main, "ichitchat://open?msg_type=17&badgeId=2");
        assertTrue(AppSession.idleUntil(() -> "尚未获得该勋章".equals(dialogText(activity, "chit_iv_badge_obtain_time"))));
        assertEquals("Patron", dialogText(activity, "chit_iv_badge_name"));
        ((androidx.fragment.app.DialogFragment) dialog(activity)).dismiss();

        // the user hosts a room: the badge is theirs, the third earned (after the seed rooms' hosts)
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        assertTrue(AppSession.idleUntil(() -> "Open".equals(text(activity, "live_room_type_name_tv"))));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=Badge hunt"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));
        AppSession.idleUntil(() -> false);

        AppSession.open(main, "ichitchat://open?msg_type=17&badgeId=1");
        assertTrue(AppSession.idleUntil(() -> String.valueOf(dialogText(activity, "chit_iv_badge_obtain_time")).endsWith("全站第3枚")));
        assertEquals("Host a room", dialogText(activity, "chit_iv_badge_obtain_cause"));
    }

    /**
     * A badge the user newly earned is announced once, on the next tab the user opens (the server says which); its
     * card's 立即佩戴 wears it, and the badge then reads 已佩戴.
     */
    @Test
    public void aNewlyEarnedBadgeIsShownOnceOnTheNextTab() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();
        assertTrue(AppSession.act(activity, "tap:host_tab_mine"));
        assertFalse(AppSession.idleUntil(() -> dialog(activity) != null));

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        assertTrue(AppSession.idleUntil(() -> "Open".equals(text(activity, "live_room_type_name_tv"))));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=Badge hunt"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));
        AppSession.idleUntil(() -> false);

        assertTrue(AppSession.act(activity, "tap:host_tab_room"));
        assertTrue(AppSession.idleUntil(() -> "Host".equals(dialogText(activity, "chit_iv_badge_name"))));
        assertEquals("立即佩戴", dialogText(activity, "chit_tv_badge_btn_right"));
        assertTrue(AppSession.idleUntil(() ->
                AppSession.find(activity, "chit_tv_badge_btn_right").getGlobalVisibleRect(new Rect())));
        // the app's toast queue is static: a toast of an earlier test in this JVM may leave it locked
        ReflectionHelpers.setStaticField(Class.forName("com.ximalaya.ting.android.framework.util.toast.ToastCustomManager"),
                "isToastShowing", false);
        assertTrue(AppSession.act(activity, "tap:chit_tv_badge_btn_right"));
        assertTrue(AppSession.idleUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowToast.showedToast("佩戴成功");
        }));
        assertTrue(AppSession.act(activity, "tap:host_tab_mine"));
        assertFalse(AppSession.idleUntil(() -> dialog(activity) != null && dialog(activity).isAdded()));

        AppSession.open(main, "ichitchat://open?msg_type=17&badgeId=1");
        assertTrue(AppSession.idleUntil(() -> "已佩戴".equals(dialogText(activity, "chit_tv_badge_btn_left"))));
    }

    @Test
    public void badgeShareLinkShowsTheSharePanelWithItsQrCode() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        com.calvotix.ting.android.host.activity.MainActivity activity =
                (com.calvotix.ting.android.host.activity.MainActivity) main.get();

        AppSession.open(main, "ichitchat://open?msg_type=16&badgeId=1");

        assertTrue("the share panel did not open", AppSession.idleUntil(() ->
                activity.getTopFragment() instanceof com.ximalaya.ting.android.schedule.McBagdeShareImageFragment
                        && "Host".equals(text(activity, "chit_iv_badge_name"))));
        assertEquals("Host a room", text(activity, "chit_iv_badge_obtain_cause"));
        assertEquals("First User", text(activity, "chit_iv_badge_user_name"));
        // the poster carries the QR code of the badge's link (its logo image is none, as on a device)
        assertTrue(((android.widget.ImageView) AppSession.find(activity, "chit_invite_iv")).getDrawable() != null);
        assertTrue(AppSession.find(activity, "chit_tv_share_wx_friend").hasOnClickListeners());
        // its buttons lie within the screen, under the poster; Save image puts the poster in the gallery
        for (String button : new String[] {"chit_tv_share_download", "chit_tv_share_wx_friend", "chit_tv_share_wx_group"}) {
            assertTrue(button, AppSession.idleUntil(() -> AppSession.find(activity, button).getGlobalVisibleRect(new Rect())));
        }
        assertTrue(AppSession.act(activity, "tap:chit_tv_share_download"));
        assertTrue(AppSession.idleUntil(() -> "已保存至图库".equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("MyClub-"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    private static Fragment dialog(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("BadgeDescDialogFragment");
    }

    private static String dialogText(FragmentActivity activity, String idName) {
        Fragment dialog = dialog(activity);
        if (dialog == null || dialog.getView() == null) {
            return null;
        }
        View view = dialog.getView().findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
