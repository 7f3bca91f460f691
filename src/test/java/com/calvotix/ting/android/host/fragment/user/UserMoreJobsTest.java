package com.calvotix.ting.android.host.fragment.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** More user pages from the start: the follows list, the black list and log-off, the settings' sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreJobsTest {

    @Test
    public void followsListShowsTheUserFollowedFromTheUserPage() throws Exception {
        ActivityController<? extends Activity> controller = AppSession.signIn();
        MainActivity main = (MainActivity) controller.get();
        AppSession.open(controller, "ichitchat://open?msg_type=1&uid=100002");
        assertTrue(AppSession.idleUntil(() -> "Follow".equals(UserJobsTest.text(main, "host_tv_follow"))));
        UserJobsTest.tap(main, "host_tv_follow");
        assertTrue(AppSession.idleUntil(() -> "Following".equals(UserJobsTest.text(main, "host_tv_follow"))));

        // back on the tabs, the mine tab's following count opens the list of whom the user follows
        main.onBackPressed();
        assertTrue(AppSession.act(main, "tap:host_tab_mine"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof UserInfoFragment
                && "1".equals(UserJobsTest.text(main, "host_tv_followed_count"))));
        UserJobsTest.tap(main, "host_tv_followed_count");
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof FollowsTabFragment
                && shows(main.getTopFragment().getView(), "Seed Host")));
        assertTrue(shows(main.getTopFragment().getView(), "已关注"));
    }

    /** Whether the view or one of its children shows that text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
