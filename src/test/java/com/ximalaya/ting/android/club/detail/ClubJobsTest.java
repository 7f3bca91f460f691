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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The club jobs from the start: a club's page by its link (msg_type 3), its members, following it, the followed club
 * on the user's follows page (msg_type 15). The owner's jobs (ClubOwnerEditJobsTest, ClubOwnerInviteJobsTest) run in
 * their own classes: each starts the app again in this JVM, and the app's state from an earlier start in it held their
 * pages' answers back.
 */
@RunWith(RobolectricTestRunner.class)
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

        // the member list behind the member count: the owner's row with his name
        assertTrue(AppSession.act(main.get(), "tap:main_members_tv"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ClubMemberListFragment
                && texts(main, "user_name_tv").contains("Seed Host")));
        assertNotNull(AppSession.findText(top(main).getView(), "圈主"));

        // the followed club on the club tab of the user's follows page
        openLink(main, "ichitchat://open?msg_type=15&uid=100001");
        assertTrue(AppSession.idleUntil(() -> !(top(main) instanceof ClubMemberListFragment)
                && AppSession.findText(top(main).getView(), "麦圈") != null));
        AppSession.findText(top(main).getView(), "麦圈").performClick();
        assertTrue(AppSession.idleUntil(() -> texts(main, "host_club_name_tv").contains("Night Owls")));
    }

    /** Opens the link a second after the last input (the app drops a link of the type it just had within 500 ms). */
    static void openLink(ActivityController<? extends Activity> main, String link) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppSession.open(main, link);
    }

    static Fragment top(ActivityController<? extends Activity> main) {
        return ((MainActivity) main.get()).getTopFragment();
    }

    /** The texts of the shown views of that id on the top page; none while its view is not made. */
    static List<String> texts(ActivityController<? extends Activity> main, String idName) {
        List<String> texts = new ArrayList<>();
        if (top(main).getView() == null) {
            return texts;
        }
        AppSession.collectTexts(top(main).getView(), main.get().getResources().getIdentifier(idName, "id",
                main.get().getPackageName()), texts);
        return texts;
    }

    static String text(ActivityController<? extends Activity> main, String idName) {
        View view = AppSession.find(main.get(), idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
