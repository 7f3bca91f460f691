package com.ximalaya.ting.android.opensdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Playback from the app's start: the play actions a screen calls (PlayTools) on the player service, which asks the
 * server stand-in for each track's play address (base info) and plays the WAV found there with ExoPlayer
 * (the start's DeviceAudioTrack plays the decoded sound at its rate).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /** A list of two tracks from the play actions: pause while loading, seek, next; the player reads each back. */
    @Test
    public void playListPauseSeekNext() throws Exception {
        Activity main = signInWithPlayer();
        XmPlayerManager player = XmPlayerManager.getInstance(main);

        Track one = track(9001, "one");
        Track two = track(9002, "two");
        List<String> events = new CopyOnWriteArrayList<>();
        player.addPlayerStatusListener(new IXmPlayerStatusListener() {
            public void onPlayStart() { events.add("start " + player.getCurrSound().getDataId()); }
            public void onPlayPause() { events.add("pause"); }
            public void onSoundPlayComplete() { events.add("complete " + player.getCurrSound().getDataId()); }
            public void onPlayStop() { }
            public void onSoundPrepared() { }
            public void onSoundSwitch(PlayableModel last, PlayableModel cur) { }
            public void onBufferingStart() { }
            public void onBufferingStop() { }
            public void onBufferProgress(int percent) { }
            public void onPlayProgress(int position, int duration) { }
            public boolean onError(XmPlayerException exception) { events.add("error " + exception.getMessage()); return false; }
        });

        PlayTools.playList(main, Arrays.asList(one, two), 0, true, null);
        assertTrue(until(() -> player.isPlaying() && player.getPlayCurrPositon() > 0));
        assertEquals(0, player.getCurrentIndex());
        // the player asked the server for the track's play address and plays from it (the stand-in's tone, 185 s)
        assertTrue(player.getCurPlayUrl(), player.getCurPlayUrl().matches("http://127\\.0\\.0\\.1:\\d+/audio/9001\\.wav"));
        assertEquals(185000, player.getDuration());

        PlayTools.playOrPause(main);
        assertTrue(until(() -> player.getPlayerStatus() == PlayerConstants.STATE_PAUSED));
        assertFalse(player.isPlaying());

        player.seekTo(15000);
        PlayTools.playOrPause(main);
        assertTrue(until(() -> player.isPlaying() && player.getPlayCurrPositon() >= 15000));

        PlayTools.playNext(main);
        assertTrue(until(() -> player.getCurrentIndex() == 1 && player.isPlaying()));
        assertEquals(9002, player.getCurrSound().getDataId());
        assertTrue(player.getCurPlayUrl(), player.getCurPlayUrl().endsWith("/audio/9002.wav"));
        assertEquals("[start 9001, pause, start 9001, start 9002]", events.toString());
        assertEquals(2, player.getPlayListSize());
    }

    /** A track the server marks as not licensed here is paused as it starts. */
    @Test
    public void trackWithoutCopyrightIsPaused() throws Exception {
        Activity main = signInWithPlayer();
        XmPlayerManager player = XmPlayerManager.getInstance(main);
        Track track = track(9003, "three");
        track.setHasCopyRight(false);

        PlayTools.playList(main, Arrays.asList(track), 0, true, null);
        assertTrue(until(() -> player.getPlayerStatus() == PlayerConstants.STATE_PAUSED));
        assertFalse(player.isPlaying());
    }

    /** Signs in; the start binds the player service as the system binds it on a device. */
    private Activity signInWithPlayer() throws Exception {
        Activity main = AppSession.signIn().get();
        assertTrue(XmPlayerManager.getInstance(main).isConnected());
        return main;
    }

    /** A track as a list hands it to the player: no play address of its own (the player asks the server for it). */
    private static Track track(long id, String title) {
        Track track = new Track();
        track.setDataId(id);
        track.setKind("track");
        track.setTrackTitle(title);
        Announcer announcer = new Announcer();
        announcer.setAnnouncerId(100002);
        announcer.setNickname("主播");
        track.setAnnouncer(announcer);
        return track;
    }

    /** Runs the main looper 50 ms of its clock at a time until the condition holds (10 s). */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The app's process lives on between tests: the player and its service end with the test. */
    @After
    public void stopPlayer() {
        XmPlayerManager.release();
        // the last connection gone, the service is destroyed
        ShadowLooper.idleMainLooper();
    }
}
