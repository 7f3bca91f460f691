/*
 * End-to-end checks of the home module in the signed-in app. Each test reaches a page by tapping
 * or by an ichitchat link, waits for the top fragment's type, then waits for expected texts or
 * reads playback and subscription state. The helpers turn a page into the list of its visible
 * TextView strings in tree order. awaitText polls AppSession.idleUntil and, on timeout, fails with
 * the whole list, which the asserts also put in their messages, so a failure shows what the page
 * held instead.
 */
package com.ximalaya.ting.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.album.AlbumDetailsFragment;
import com.ximalaya.ting.android.home.homelist.MainHomeFragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.search.SearchFragment;
import com.ximalaya.ting.android.track.TrackPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home part's jobs, from the app's start: the room tab's feed, discover, search, album and track pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void roomTabShowsTheHomeFeedAfterSignIn() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the room tab is the first page; its list fills from the home feed of the server stand-in
        View list = AppSession.find(main.get(), "host_common_recycler_view");
        // The first room title is awaited before the texts are read, so the contains checks below
        // run on a filled list.
        awaitText(list, "Morning coffee chat");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("声音推荐"));
        assertTrue(shown.toString(), shown.contains("The First Story"));
        assertTrue(shown.toString(), shown.contains("Stand-in Stories"));
        // a track's play button, in its row of the feed's track grid, plays it
        assertTrue(AppSession.act(main.get(), "tap:main_show_notes_play_layout_wrap=The First Story"));
        // Playback is confirmed through the current track id rather than through any view.
        assertTrue(AppSession.idleUntil(() -> PlayTools.getCurTrackId(main.get()) == 9001));
    }

    @Test
    public void discoverLinkOpensTheRoomList() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        AppSession.open(main, "ichitchat://open?msg_type=28");
        MainActivity activity = (MainActivity) main.get();
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof MainHomeFragment));
        View page = activity.getTopFragment().getView();
        awaitText(page, "Morning coffee chat");
        // texts is called again for the message so that it shows the page as it was when the check
        // ran.
        assertTrue(texts(page).toString(), texts(page).contains("Lin"));
    }

    @Test
    public void searchShowsWhatTheServerKnowsAndKeepsTheWord() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        // the search box on top of the room tab
        assertTrue(AppSession.act(activity, "tap:main_ic_search_container"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof SearchFragment));
        View page = activity.getTopFragment().getView();
        EditText box = page.findViewById(R.id.record_edit_text);
        box.setText("first");
        // Sends the keyboard's search action straight to the box, so no soft keyboard is needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(page, "The First Story");
        assertTrue(texts(page).toString(), texts(page).contains("First User"));
        // A title that does not match "first" must be absent, which shows the results are filtered
        // by the word.
        assertFalse(texts(page).toString(), texts(page).contains("Morning coffee chat"));
        // cancel leaves the results for the history, which holds the word
        page.findViewById(R.id.search_cancel_button).performClick();
        awaitText(page, "first");
        // The word shows as a history entry while the result title is gone; since collect skips
        // views that are not visible, hiding the results is enough for this check.
        assertFalse(texts(page).toString(), texts(page).contains("The First Story"));
    }

    @Test
    public void albumLinkShowsTheAlbumAndItsTracksAndSubscribes() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=12&album_id=8001");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof AlbumDetailsFragment));
        View page = activity.getTopFragment().getView();
        awaitText(page, "The First Story");
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("Stand-in Stories"));
        assertTrue(shown.toString(), shown.contains("3期"));
        assertTrue(shown.toString(), shown.contains("暂无订阅"));
        assertTrue(shown.toString(), shown.contains("First User"));
        // the list is oldest first until the sort icon is flipped
        shown.retainAll(java.util.Arrays.asList("The First Story", "A Walk by the River", "Late Train Home"));
        // retainAll keeps the page's order, so index 0 is the first of the three titles as listed.
        assertEquals("The First Story", shown.get(0));
        page.findViewById(R.id.main_btn_subscriber).performClick();
        awaitText(page, "1已订阅");
        // the server kept it: the album opened again shows the subscription
        AppSession.open(main, "ichitchat://open?msg_type=12&album_id=8001");
        // A different view object means a new page was loaded, so the subscription shown next
        // comes from a fresh load and not from the earlier page.
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment().getView() != page));
        awaitText(activity.getTopFragment().getView(), "1已订阅");
    }

    @Test
    public void trackLinkPlaysTheTrack() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=6&trackId=9002");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        View page = activity.getTopFragment().getView();
        awaitText(page, "A Walk by the River");
        // The player's current id matches the trackId carried by the link, 9002.
        assertEquals(9002, PlayTools.getCurTrackId(activity));
    }

    /** Runs the app until the view shows the text; fails with what it shows after 5 s. */
    static void awaitText(View view, String text) throws InterruptedException {
        // idleUntil returns false on timeout, so the error is raised here with the texts as they
        // are at that moment.
        if (!AppSession.idleUntil(() -> texts(view).contains(text))) {
            throw new AssertionError("no \"" + text + "\" in " + texts(view));
        }
    }

    /** The texts of the shown views under a view, in tree order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is invisible or gone is skipped together with all its children, so only what
        // could be on screen is collected; the null guard covers a missing child.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so blank labels do not pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after their parent, which gives depth-first tree
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
