package com.ximalaya.ting.android.club.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.club.create.ChooseInterestFragment;
import com.ximalaya.ting.android.club.create.CreateClubFragment;
import com.ximalaya.ting.android.club.setting.ClubInviteRecordsFragment;
import com.ximalaya.ting.android.club.setting.ClubSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The club jobs from the start: a club's page by its link (msg_type 3), its members, following it; for the club's owner
 * its settings (the page's own button): editing its name and intro, and letting in those who asked to join.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a tall screen, so that the page's member rows under its header are laid out
public class ClubJobsTest {

    @Test
    public void clubPageShowsTheClubAndItsMembers() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the server stand-in's seed club, owned by its seed host
        openLink(main, "ichitchat://open?msg_type=3&clubId=501");
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubDetailFragment
                && "Night Owls".equals(text(main, "main_club_name_tv"))
                && AppSession.findText(top(main).getView(), "Seed Host") != null));
        assertEquals("1", text(main, "main_members_tv"));
        assertEquals("麦圈简介: Late talks for late people", text(main, "main_club_intro_tv"));

        // a visitor follows it: the page counts the follower and offers to unfollow
        assertEquals("关注", text(main, "main_right_tv"));
        assertTrue(AppSession.act(main.get(), "tap:main_right_tv"));
        assertTrue(AppSession.idleUntil(() -> "1".equals(text(main, "main_followed_tv"))));

        // the member list behind the member count
        assertTrue(AppSession.act(main.get(), "tap:main_members_tv"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubMemberListFragment
                && AppSession.findText(top(main).getView(), "Seed Host") != null));
        assertNotNull(AppSession.findText(top(main).getView(), "圈主"));
    }

    @Test
    public void ownerEditsTheClubFromItsSettings() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the server stand-in's seed club of the signed-in user: the page's button is "管理"
        openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubDetailFragment && "管理".equals(text(main, "main_right_tv"))));
        assertTrue(AppSession.act(main.get(), "tap:main_right_tv"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubSettingFragment
                && AppSession.find(main.get(), "main_edit_fl").getVisibility() == View.VISIBLE));
        assertTrue(AppSession.act(main.get(), "tap:main_edit_fl"));

        // the edit page shows the club as stored; the user renames it and changes its intro
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof CreateClubFragment && "Early Birds".equals(text(main, "host_club_et_name"))));
        assertTrue(AppSession.act(main.get(), "type:host_club_et_name=Early Risers"));
        assertTrue(AppSession.act(main.get(), "type:host_club_et_desc=Sunrise talks"));
        assertTrue(AppSession.act(main.get(), "tap:main_btn_create"));
        // its interest tags (the stored one chosen), then submit and confirm
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ChooseInterestFragment
                && AppSession.findText(top(main).getView(), "读书") != null));
        // (the edit page under it has a button of the same id)
        top(main).getView().findViewById(main.get().getResources().getIdentifier("main_btn_create", "id", main.get().getPackageName())).performClick();
        assertTrue(AppSession.actWhenShown(main.get(), "tap:ok_btn"));
        // the pages close a moment after the server has saved it
        assertTrue(AppSession.idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return top(main) instanceof ClubSettingFragment;
        }));

        openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> "Early Risers".equals(text(main, "main_club_name_tv"))));
        assertEquals("麦圈简介: Sunrise talks", text(main, "main_club_intro_tv"));
    }

    @Test
    public void ownerLetsInTheUserWhoAskedToJoin() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the seed host asked to join the user's seed club by the user's club activity link
        openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubDetailFragment && "管理".equals(text(main, "main_right_tv"))));
        assertEquals("1", text(main, "main_members_tv"));
        assertTrue(AppSession.act(main.get(), "tap:main_right_tv"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubSettingFragment && "1".equals(text(main, "main_apply_count_tv"))));
        assertTrue(AppSession.act(main.get(), "tap:host_issues_to_handle_fl"));

        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubInviteRecordsFragment
                && AppSession.findText(top(main).getView(), "Seed Host") != null));
        assertEquals("通过 First User 发布的麦圈活动邀请链接加入：无", text(main, "main_recomm_content_tv"));
        // select the record, then let him in: the list empties
        ((View) AppSession.find(main.get(), "main_checkbox").getParent()).performClick();
        assertTrue(AppSession.idleUntil(() -> "已选1条".equals(text(main, "main_select_count_tv"))));
        assertTrue(AppSession.act(main.get(), "tap:main_audio_accept_tv"));
        assertTrue(AppSession.idleUntil(() -> AppSession.findText(top(main).getView(), "暂无待处理的加圈申请") != null));

        openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubDetailFragment && "2".equals(text(main, "main_members_tv"))));
    }

    /** Opens the link a second after the last input (the app drops a link of the type it just had within 500 ms). */
    private static void openLink(ActivityController<? extends Activity> main, String link) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppSession.open(main, link);
    }

    private static Fragment top(ActivityController<? extends Activity> main) {
        return ((MainActivity) main.get()).getTopFragment();
    }

    private static String text(ActivityController<? extends Activity> main, String idName) {
        View view = AppSession.find(main.get(), idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
