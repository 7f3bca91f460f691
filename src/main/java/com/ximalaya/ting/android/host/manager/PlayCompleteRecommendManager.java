/*
 * Runs a recommendation play mode: it asks the server for recommended tracks, plays them, and
 * keeps appending more as listening events are reported. A "PLAY" request that returns tracks
 * resets the player list, plays the new tracks from the first one and broadcasts
 * ACTION_ENTER_RECOMMEND; any other action's tracks are appended to the current list, which is
 * trimmed to 50. Collect, switch, login, logout and progress-driven reports are sent only while
 * isRecommending is set. finishRecommend clears that flag and broadcasts ACTION_QUIT_RECOMMEND.
 * All calls share the singleton's fields, so the order of PLAY results, progress updates and
 * finishRecommend decides what gets reported.
 */
package com.ximalaya.ting.android.host.manager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayCompleteRecommendManager {
    public static final String EXTRA_KEY_SHOW_HINT_DIALOG = "show_hint_dialog";
    public static final String ACTION_ENTER_RECOMMEND = "action_enter_recommend";
    public static final String ACTION_QUIT_RECOMMEND = "action_quit_recommend";
    /**
     * Category of the active session. It is set only when a category request returns tracks,
     * cleared by finishRecommend, and sent with every later report. While it is empty, the enter
     * broadcast asks for the hint dialog.
     */
    private String mCategoryId;
    private boolean isRecommending = false;
    /**
     * Set while a PLAY result is being applied, so a second PLAY result that arrives in that
     * window is dropped.
     */
    private boolean isPreparing = false;
    /**
     * Playback position in seconds from the previous progress call. A mark counts only when it
     * lies between this value and the new position, so each mark fires once per forward crossing.
     */
    private int mLastPos;
    /**
     * Only blocks reportOnStartRecommend; the category entry and the event reports ignore it.
     */
    private boolean isDisable = false;

    public boolean isDisable() {
        return isDisable;
    }

    private static class Holder {
        static PlayCompleteRecommendManager sManager = new PlayCompleteRecommendManager();
    }

    public static PlayCompleteRecommendManager getInstance() {
        return Holder.sManager;
    }

    public void disableRecommend() {
        isDisable = true;
    }

    public void enableRecommend() {
        isDisable = false;
    }

    public void reportOnStartRecommend() {
        // The plain start is not sent while a session is already running, so an active list is not
        // replaced.
        if (isRecommending || isDisable) {
            return;
        }
        report("PLAY");
    }

    /**
     * If recommend mode is already on for the same category, playback is only resumed and no new
     * request is sent. Any other category, or no active mode, sends a request and stores the
     * category once tracks come back, so the hint flag uses it.
     */
    public void reportOnStartRecommendForCategory(final String categoryId, final boolean startPlayFragmentAfterPlay) {
        if (isRecommending) {
            if (mCategoryId != null && mCategoryId.equals(categoryId)) {
                // For the same category it just resumes playback, and only if a top activity
                // exists and the player is paused.
                if (BaseApplication.getTopActivity() != null && !XmPlayerManager.getInstance(BaseApplication.getTopActivity()).isPlaying()) {
                    XmPlayerManager.getInstance(BaseApplication.getTopActivity()).play();
                }
                BaseApplication.getMainActivity();
                return;
            }
        }
        report("PLAY", categoryId, startPlayFragmentAfterPlay);
    }

    /**
     * 退出推荐模式
     */
    public void finishRecommend() {
        if (isRecommending) {
            Logger.i("PlayCompleteRecommendManager", "退出推荐模式");
            isRecommending = false;
            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(new Intent(ACTION_QUIT_RECOMMEND));
            mCategoryId = null;
        }
    }

    /**
     * Example for 200 s: p3 = 60 and p8 = 160, so moving from 55 to 65 sends REALPLAY and moving
     * from 155 to 165 sends FULLPLAY.
     */
    public void handleOnProgress(int currPosInSecond, int totalDurationInSecond) {
        if (!isRecommending) {
            return;
        }

        int p3 = (int) (totalDurationInSecond * 0.3);
        int p8 = (int) (totalDurationInSecond * 0.8);

        // Tracks of 90 s or less use a fixed 30 s mark instead of 30%. For a 60 s track, REALPLAY
        // fires on reaching 30 and FULLPLAY on passing 48.
        if (totalDurationInSecond <= 90) {
            if (mLastPos < 30 && currPosInSecond >= 30) {
                reportOnValidPlay();
            }
        } else {
            if (mLastPos < p3 && currPosInSecond > p3) {
                reportOnValidPlay();
            }
        }

        if (mLastPos < p8 && currPosInSecond > p8) {
            reportOnCompletePlay();
        }

        // Stored after both checks, so the next call compares against this position.
        mLastPos = currPosInSecond;
    }

    public void reportOnValidPlay() {
        report("REALPLAY");
    }

    public void reportOnCompletePlay() {
        report("FULLPLAY");
    }

    public void reportOnCollect() {
        if (!isRecommending) {
            return;
        }
        report("COLLECT");
    }

    public void reportOnSwitch(long trackId, long albumId, int percent) {
        if (!isRecommending) {
            return;
        }
        report("SWITCH", trackId, albumId, percent);
    }

    public void reportOnLogin() {
        if (!isRecommending) {
            return;
        }
        report("LOGIN");
    }

    public void reportOnLogout() {
        if (!isRecommending) {
            return;
        }
        report("LOGOUT");
    }

    private void report(String action) {
        report(action, 0, 0, 0);
    }

    /**
     * A trackId of 0 means "use the current sound". The album id is filled only when that sound is
     * a Track that has an album.
     */
    private void report(final String action, long trackId, long albumId, int percent) {
        if (trackId == 0) {
            PlayableModel curSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
            if (curSound != null && curSound instanceof Track) {
                trackId = curSound.getDataId();
                SubordinatedAlbum album = ((Track) curSound).getAlbum();
                if (album != null) {
                    albumId = album.getAlbumId();
                }
            }
        }

        // The server also gets the list size, the index of trackId and the id of the last track.
        // The index is the first match, or 0 when there is no match or no list.
        int totalPlayListSize = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayListSize();
        int clickIndex = 0;
        long lastTrackId = 0;
        List<Track> list = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayList();
        if (list != null && !list.isEmpty()) {
            Track lastTrack = list.get(list.size() - 1);
            if (lastTrack != null) {
                lastTrackId = lastTrack.getDataId();
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getDataId() == trackId) {
                    clickIndex = i;
                    break;
                }
            }
        }

        Logger.i("PlayCompleteRecommendManager", "trackId: " + trackId);
        Logger.i("PlayCompleteRecommendManager", "albumId: " + albumId);
        Logger.i("PlayCompleteRecommendManager", "playListSize: " + totalPlayListSize);
        Logger.i("PlayCompleteRecommendManager", "index: " + clickIndex);
        Logger.i("PlayCompleteRecommendManager", "lastTrackId: " + lastTrackId);
        Logger.i("PlayCompleteRecommendManager", "type: " + "TRACK");
        Logger.i("PlayCompleteRecommendManager", "action: " + action);
        Logger.i("PlayCompleteRecommendManager", "percent: " + percent);
        // Only non-empty results are used, always as an append and never with the play page
        // opened; errors are ignored.
        CommonRequestM.getRecommendTrackList(albumId, trackId, totalPlayListSize, clickIndex,
                lastTrackId, percent, "TRACK", action,
                mCategoryId, new IDataCallBack<List<Track>>() {
                    @Override
                    public void onSuccess(List<Track> trackList) {
                        if (trackList != null && !trackList.isEmpty()) {
                            onNewTracksFetched(trackList, action, false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }


    /**
     * The category is kept only when tracks come back. An empty result shows a toast, while an
     * error is shown only when the caller asked to open the play page.
     */
    private void report(final String action, final String categoryId, final boolean startPlayFragmentAfterPlay) {
        Map<String, String> map = new HashMap<>();
        map.put("recItemType", "TRACK");
        map.put("action", action);
        map.put("categoryId", categoryId);
        map.put("recMode", "1");
        CommonRequestM.getRecommendTrackList(map, new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> trackList) {
                if (trackList != null && !trackList.isEmpty()) {
                    mCategoryId = categoryId;
                    onNewTracksFetched(trackList, action, startPlayFragmentAfterPlay);
                } else {
                    CustomToast.showFailToast("暂无相关内容");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (startPlayFragmentAfterPlay) {
                    CustomToast.showFailToast(message);
                }
            }
        });

    }

    private void onNewTracksFetched(final List<Track> tracks, final String action, final boolean startPlayFragmentAfterPlay) {
        if ("PLAY".equals(action)) {
            Logger.i("PlayCompleteRecommendManager", "开始智能推荐，初始声音:");
            for (Track track : tracks) {
                Logger.i("PlayCompleteRecommendManager", track.getTrackTitle());
            }
            // A PLAY result that arrives while another is being applied is discarded.
            if (isPreparing) {
                return;
            }

            isPreparing = true;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isPreparing = false;
                    List<Track> playList = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayList();
                    if (playList != null && !playList.isEmpty()) {
                        isRecommending = false;
                        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(new Intent(ACTION_QUIT_RECOMMEND));
                    } else {
                        isRecommending = true;
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(tracks, 0);
                        BaseApplication.getMainActivity();
                        Track startTrack = tracks != null ? tracks.get(0) : null;
                        userTrackOnStartRecommend(startTrack);
                    }
                }
            };

            // The list is reset before the runnable checks it. If it is still not empty, the mode
            // is left and QUIT is broadcast; otherwise the new tracks play from index 0 and the
            // mode starts.
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).resetPlayList();
            runnable.run();

            // Read after the runnable, so ENTER is broadcast only when the runnable started the
            // mode. The category path has set mCategoryId by now, giving a false hint flag (unless
            // the id is empty); the plain path with no stored category gives true.
            if (isRecommending) {
                Intent intent = new Intent(ACTION_ENTER_RECOMMEND);
                intent.putExtra(EXTRA_KEY_SHOW_HINT_DIALOG, TextUtils.isEmpty(mCategoryId));
                LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
            }
        } else {
            Logger.i("PlayCompleteRecommendManager", "完整播放或切歌，追加声音:");
            for (Track track : tracks) {
                Logger.i("PlayCompleteRecommendManager", track.getTrackTitle());
            }
            addTracks(tracks);
        }
    }

    /**
     * Example: 48 tracks in the list, 5 new ones and current index 2. Removal is 53 - 50 = 3,
     * capped at 2, so the two tracks before the current one are dropped from the front.
     */
    private void addTracks(List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        List<Track> originList = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayList();
        // Nothing is appended when the player has no list.
        if (originList == null || originList.isEmpty()) {
            return;
        }


        List<Track> newTracks = new ArrayList<>();
        for (Track track : tracks) {
            // Duplicates are detected with Track equality against the current list.
            if (!originList.contains(track)) {
                newTracks.add(track);
            }
        }

        if (newTracks.isEmpty()) {
            return;
        }

        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addTracksToPlayList(newTracks);

        int currIndex = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrentIndex();
        int maxLength = 50;
        if (originList.size() + newTracks.size() > maxLength) {
            int removeSize = originList.size() + newTracks.size() - maxLength;
            // Never removes more tracks than lie before the current one, so the playing track
            // stays in the list.
            if (removeSize > currIndex) {
                removeSize = currIndex;
            }
            for (int i = 0; i < removeSize; i++) {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removeListByIndex(0);
            }
        }
    }

    public boolean isRecommending() {
        return isRecommending;
    }

    /**
     * Sets the flag only; there is no broadcast and the play list is not touched.
     */
    public void markIsRecommending() {
        isRecommending = true;
    }

    /**
     * Sends the enter-recommend statistics event. A null start track falls back to id 0 and empty
     * strings.
     */
    private void userTrackOnStartRecommend(final Track startTrack) {
        new UserTracking()
                .setItem("recommendTrack")
                .setTrackId(startTrack != null ? startTrack.getDataId() : 0)
                .setRecTrack(startTrack != null ? startTrack.getRecTrack() : "")
                .setRecSrc(startTrack != null ? startTrack.getRecSrc() : "")
                .statIting("event", "enterRecommend");
    }
}
