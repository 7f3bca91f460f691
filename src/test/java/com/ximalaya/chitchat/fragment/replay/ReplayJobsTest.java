package com.ximalaya.chitchat.fragment.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A replay from the app's start: the replay list's row of the ended seed room opens its replay page, which shows the
 * room as its recording begins (title, host and speaker), read from the server stand-in's replay summary and chunk.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobsTest {

    @Test
    public void replayListRowOpensTheReplayWithItsSpeakers() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=31");
        assertTrue(AppSession.idleUntil(() -> "Late night jazz".equals(text(activity, "main_replay_title"))));

        View row = AppSession.find(activity, "main_replay_title");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        assertTrue("the replay did not open",
                AppSession.idleUntil(() -> activity.getTopFragment() instanceof ReplayRoomFragment));
        View page = ((ReplayRoomFragment) activity.getTopFragment()).requireView();
        assertTrue("the replay showed no speakers", playUntil(() -> texts(page, "live_chit_tv_name").size() == 2));
        assertEquals("[Late night jazz]", String.valueOf(texts(page, "title")));
        assertEquals("[Mo, Lin]", String.valueOf(texts(page, "live_chit_tv_name"))); // the host first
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

    /** Runs the main looper with its clock going (the replay renders its events on a 180 ms timer) until the condition holds. */
    private static boolean playUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the page's shown views of that id, laid out as on a screen so its list binds its rows. */
    private static List<String> texts(View page, String idName) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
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
            texts.add(((TextView) view).getText().toString());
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
