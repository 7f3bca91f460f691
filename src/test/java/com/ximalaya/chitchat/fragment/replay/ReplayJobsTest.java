package com.ximalaya.chitchat.fragment.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.listener.SimpleOnPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A replay from the app's start: the replay list's row of the ended seed room opens its replay page, which shows the
 * room as its recording begins (title, host and speaker), read from the server stand-in's replay summary and chunk, on
 * the screen a user has, and plays from its button.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobsTest {

    @Test
    public void replayListRowOpensTheReplayWithItsSpeakers() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=31");
        assertTrue(AppSession.idleUntil(() -> "Late night jazz".equals(text(activity, "main_replay_title"))));

        assertTrue(AppSession.act(activity, "tap:main_replay_title"));

        assertTrue("the replay did not open",
                AppSession.idleUntil(() -> activity.getTopFragment() instanceof ReplayRoomFragment));
        View page = ((ReplayRoomFragment) activity.getTopFragment()).requireView();
        assertTrue("the replay showed no speakers",
                AppSession.idleUntil(() -> texts(page, "live_chit_tv_name").size() == 2));
        assertEquals("[Late night jazz]", String.valueOf(texts(page, "title")));
        assertEquals("[Mo, Lin]", String.valueOf(texts(page, "live_chit_tv_name"))); // the host first

        // once the replay has played through (not merely not yet started), its button plays it again
        XmPlayerManager player = XmPlayerManager.getInstance(activity);
        assertTrue("the replay did not play through",
                AppSession.idleUntil(() -> player.getPlayerStatus() == PlayerConstants.STATE_COMPLETED));
        boolean[] started = {false};
        player.addPlayerStatusListener(new SimpleOnPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                started[0] = true;
            }
        });
        assertTrue(AppSession.act(activity, "tap:live_iv_play_btn"));
        assertTrue("the replay did not play", AppSession.idleUntil(() -> started[0]));
    }

    @Test
    public void showNotesLinkShowsTheRecordingsTrack() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();

        AppSession.open(main, "ichitchat://open?msg_type=26&trackId=2");

        assertTrue("the show notes did not open", AppSession.idleUntil(() ->
                activity.getTopFragment() instanceof com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
                        && "Late night jazz".equals(text(activity, "main_title"))));
        assertEquals("Mo", text(activity, "main_name"));
    }

    /** The texts of the page's views of that id that show on the screen (in its list's rows as laid out). */
    private static List<String> texts(View page, String idName) {
        List<String> texts = new ArrayList<>();
        collect(page, idName, texts);
        return texts;
    }

    private static void collect(View view, String idName, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID
                && idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
            if (view.getGlobalVisibleRect(new Rect())) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), idName, texts);
            }
        }
    }

    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
