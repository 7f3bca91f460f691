/*
 * Drives the signed-in app through a club's join-request flow. A link opens the club page, its
 * right button opens the settings, the pending-requests entry opens the invite records, and
 * accepting the one record empties that list. Each step waits with AppSession.idleUntil for both
 * the top fragment's type and a view's text before tapping, so every tap lands on the page the
 * previous step opened. Opening the same link again at the end reads the member count from a fresh
 * page.
 */
package com.ximalaya.ting.android.club.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.club.setting.ClubInviteRecordsFragment;
import com.ximalaya.ting.android.club.setting.ClubSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The club's owner lets in the user who asked to join (its settings' invitation records).
 */
@RunWith(RobolectricTestRunner.class)
public class ClubOwnerInviteJobsTest {

    @Test
    public void ownerLetsInTheUserWhoAskedToJoin() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the seed host asked to join the user's seed club by the user's club activity link
        ClubJobsTest.openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        // The page type alone is not enough, because the tap below targets main_right_tv, so the
        // test also waits for that button's label.
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubDetailFragment && "管理".equals(ClubJobsTest.text(main, "main_right_tv"))));
        // The member count before accepting; the final check expects 2, one more than this.
        assertEquals("1", ClubJobsTest.text(main, "main_members_tv"));
        AppSession.settle();
        assertTrue(AppSession.act(main.get(), "tap:main_right_tv"));
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubSettingFragment && "1".equals(ClubJobsTest.text(main, "main_apply_count_tv"))));
        AppSession.settle();
        // The apply count of 1 checked just above is the single record this entry lists.
        assertTrue(AppSession.act(main.get(), "tap:host_issues_to_handle_fl"));

        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubInviteRecordsFragment
                && AppSession.findText(ClubJobsTest.top(main).getView(), "Seed Host") != null));
        assertEquals("通过 First User 发布的麦圈活动邀请链接加入：无", ClubJobsTest.text(main, "main_recomm_content_tv"));
        // select the record, then let him in: the list empties
        ((View) AppSession.find(main.get(), "main_checkbox").getParent()).performClick();
        // The click goes to the checkbox's parent row, and the selection counter confirms the
        // selection took before the accept is tapped.
        assertTrue(AppSession.idleUntil(() -> "已选1条".equals(ClubJobsTest.text(main, "main_select_count_tv"))));
        assertTrue(AppSession.act(main.get(), "tap:main_audio_accept_tv"));
        // An empty-list text, rather than a row count, shows that the accept removed the only
        // record.
        assertTrue(AppSession.idleUntil(() -> AppSession.findText(ClubJobsTest.top(main).getView(), "暂无待处理的加圈申请") != null));

        ClubJobsTest.openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        // A fresh detail page reloads the count, so 1 becoming 2 reflects the accepted member.
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubDetailFragment && "2".equals(ClubJobsTest.text(main, "main_members_tv"))));
    }
}
