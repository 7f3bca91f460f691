package com.ximalaya.ting.android.firework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.chitchat.R;
import com.ximalaya.chitchat.devserver.FireworkApi.Campaign;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.manager.firework.FireworkForImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Pop-up campaigns: a campaign the server offers for a page shows once when that page shows, within its
 * time, and not again past its frequency (one a day); one whose time is over does not show. The pop-up page's @FireworkCallback methods reach the library
 * through the FireworkAgent aspect, which the build weaves in.
 */
@RunWith(RobolectricTestRunner.class)
public class FireworkJobsTest {

    private static final String NEIGHBOURS = "ichitchat://open?msg_type=27";

    @Test
    public void campaignShowsOnceOnItsPageAndNotAgainPastItsFrequency() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "summer.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        Campaign campaign = new Campaign();
        campaign.planId = 7;
        campaign.name = "Summer nights";
        campaign.page = "com.ximalaya.chitchat.fragment.search.FriendlyNeighborFragment:FriendlyNeighborFragment";
        campaign.pictureUrl = "file://" + picture.getAbsolutePath();
        campaign.startAt = System.currentTimeMillis() - 3600_000L;
        campaign.endAt = System.currentTimeMillis() + 3600_000L;
        campaign.limitPerDay = 1;
        com.ximalaya.chitchat.devserver.FireworkApi.offer(campaign);
        Campaign ended = new Campaign(); // on the home tab, but its time is over
        ended.planId = 8;
        ended.name = "Spring fair";
        ended.page = "com.ximalaya.ting.android.home.main.HomeFragment:HomeFragment";
        ended.pictureUrl = campaign.pictureUrl;
        ended.startAt = System.currentTimeMillis() - 3 * 3600_000L;
        ended.endAt = System.currentTimeMillis() - 3600_000L;
        com.ximalaya.chitchat.devserver.FireworkApi.offer(ended);

        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();
        AppSession.open(main, NEIGHBOURS);
        Fragment[] pop = new Fragment[1];
        // the pop-up page is added hidden and shows once its picture has loaded
        assertTrue(AppSession.idleUntil(() -> (pop[0] = popUp(activity)) != null && pop[0].getView() != null
                && ((ImageView) pop[0].getView().findViewById(R.id.host_video_background)).getDrawable() != null));
        assertTrue(pop[0] instanceof FireworkForImageFragment);
        assertTrue(AppSession.idleUntil(() -> pop[0].isVisible() && pop[0].getView().isShown()));

        // the user closes it, leaves the page and comes back: it is not shown again today
        pop[0].getView().findViewById(R.id.host_close_firework_new).performClick();
        assertTrue(AppSession.idleUntil(() -> popUp(activity) == null));
        activity.onBackPressed(); // the home tab shows again: its campaign has ended
        assertFalse(AppSession.idleUntil(() -> popUp(activity) != null));
        AppSession.open(main, NEIGHBOURS);
        assertFalse(AppSession.idleUntil(() -> popUp(activity) != null));
        assertNull(popUp(activity));
    }

    private static Fragment popUp(FragmentActivity activity) {
        Fragment pop = activity.getSupportFragmentManager().findFragmentByTag("pop_fragment");
        return pop != null && pop.isAdded() ? pop : null;
    }
}
