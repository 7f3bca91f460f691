package com.ximalaya.ting.android.configurecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The configuration and A/B values the app asks its config server for at start. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    /** At start the app fetches its config groups and A/B plans; its callers then read the server's values. */
    @Test
    public void startFetchesConfigAndAbValues() throws Exception {
        AppSession.signIn();
        ConfigureCenter center = ConfigureCenter.getInstance();
        // as SearchHistoryHotFragment reads its hot word
        assertTrue(AppSession.idleUntil(() -> !center.getString("my_club", "search_recommend_hot_word_key", "").isEmpty()));
        assertEquals("周末读书会", center.getString("my_club", "search_recommend_hot_word_key", ""));
        // as McRoomFollowController reads its delay: the A/B plan's bucket value (45 s) wins over the config item (30 s)
        assertTrue(AppSession.idleUntil(() -> center.getInt("my_club", "item_mc_room_retention_min_interval", 60 * 1000) == 45000));
    }
}
