package com.ximalaya.ting.android.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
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

        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof ReplayListFragment
                && "Late night jazz".equals(text(activity, "main_replay_title"))));
        assertEquals("0次收听 · 2人发言", text(activity, "main_replay_des"));
    }

    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
