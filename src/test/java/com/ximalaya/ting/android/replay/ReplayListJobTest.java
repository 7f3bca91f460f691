/*
 * Signs in, opens the replay list through its link and waits until the first row is bound, then
 * refreshes twice: once with the dev server stopped and once after it is started again. Both
 * refreshes must end and leave the same first title showing. The finally block starts the server
 * again even when an assertion inside the try fails.
 */
package com.ximalaya.ting.android.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The replay list from the app's start, by its link: the ended rooms the server stand-in kept a recording of. */
@RunWith(RobolectricTestRunner.class)
public class ReplayListJobTest {

    @Test
    public void replayLinkListsTheEndedRoomsWithTheirSpeakers() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();

        AppSession.open(main, "ichitchat://open?msg_type=31");

        // Both conditions must hold, so the wait ends only once the first row's title is bound,
        // not as soon as the fragment is on top.
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof ReplayListFragment
                && "Late night jazz".equals(text(activity, "main_replay_title"))));
        // The description joins the listen count and the speaker count: 0 listens and 2 speakers
        // for this room.
        assertEquals("0次收听 · 2人发言", text(activity, "main_replay_des"));

        // a refresh while the server can't be reached ends, the rows stay, and the user can refresh again
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppSession.find(activity, "main_sw_replay_list");
        RefreshLoadMoreRecyclerView list = (RefreshLoadMoreRecyclerView) AppSession.find(activity, "main_rcv_replay_list");
        // With the server down the refresh request fails; the checks are that the swipe indicator
        // still stops and the old rows stay.
        DevServer.stop();
        try {
            list.performRefresh();
            assertTrue(AppSession.idleUntil(() -> !swipe.isRefreshing()));
            assertEquals("Late night jazz", text(activity, "main_replay_title"));
        } finally {
            DevServer.start();
        }
        // After the restart, the wait needs both the swipe and the list's own loading flag to end
        // before the title is read again.
        list.performRefresh();
        assertTrue(AppSession.idleUntil(() -> !swipe.isRefreshing() && !list.isLoading()));
        assertEquals("Late night jazz", text(activity, "main_replay_title"));
    }

    /**
     * Returns null for a missing view or one that is not a TextView, so the equals checks above
     * are simply false.
     */
    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
