package com.calvotix.ting.android.host.fragment.photo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.album.AlbumDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The large image view from the app's start, as its first-commit callers open it: an album page's cover (a post's
 * pictures open their links instead, and the picker's preview is not this page).
 */
@RunWith(RobolectricTestRunner.class)
public class LargeImageJobsTest {

    /** Tapping the cover on an album page (opened by its link) opens the large image view with its picture view; back returns to the album. */
    @Test
    public void albumCoverOpensLargeImage() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=12&album_id=8001");
        // the cover is tapped once the album's tracks have come in (their answer redraws the page under the large image)
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof AlbumDetailsFragment
                && AppSession.find(activity, "main_cover_big") != null
                && AppSession.findText(activity.getTopFragment().requireView(), "The First Story") != null));

        assertTrue(AppSession.act(activity, "tap:main_cover_big"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof LargeImageFragment));
        assertTrue(AppSession.idleUntil(() -> AppSession.find(activity, "iv_large_image") != null));

        activity.onBackPressed();
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof AlbumDetailsFragment));
    }
}
