package com.ximalaya.ting.android.opensdk.player.service;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's play list: the tracks, the one playing (current index), the play mode that picks
 * the next one, and the paging params ("page", "pre_page", "total_page") that load more of the
 * list.
 */
public class XmPlayListControl {

    /** Ordinals are stored (play_mode); keep the order. */
    public enum PlayMode {
        PLAY_MODEL_SINGLE,
        PLAY_MODEL_SINGLE_LOOP,
        PLAY_MODEL_LIST,
        PLAY_MODEL_LIST_LOOP,
        PLAY_MODEL_RANDOM,
        PLAY_MODEL_LIST_REVERSE_LOOP;

        /** The mode with this ordinal; the list mode for an unknown one. */
        public static PlayMode getIndex(int index) {
            PlayMode[] modes = values();
            return index >= 0 && index < modes.length ? modes[index] : PLAY_MODEL_LIST;
        }
    }

    private final List<Track> mPlayList = new CopyOnWriteArrayList<>();
    private Map<String, String> mParams = new HashMap<>();
    private volatile int mCurrIndex = -1;
    private PlayMode mPlayMode = PlayMode.PLAY_MODEL_LIST;
    private int mPlaySource;
    private IPlayListLoadStateCallback mPlayListLoadStateListener;
    private boolean mLoading;
    private final Random mRandom = new Random();

    /** 1 for a video track (type 5), else 0. */
    public static int getPlayType(PlayableModel model) {
        return model instanceof Track && ((Track) model).getType() == 5 ? 1 : 0;
    }

    public synchronized void setPlayList(Map<String, String> params, List<Track> list) {
        mPlayList.clear();
        if (list != null) {
            for (Track track : list) {
                if (track != null) {
                    mPlayList.add(track);
                }
            }
        }
        mParams = params != null ? new HashMap<>(params) : new HashMap<>();
        if (mCurrIndex >= mPlayList.size()) {
            mCurrIndex = mPlayList.isEmpty() ? -1 : 0;
        }
    }

    /** Appends tracks (those already in the list are left out). */
    public synchronized void addPlayList(List<Track> list) {
        if (list == null) {
            return;
        }
        for (Track track : list) {
            if (track != null && indexOf(track) < 0) {
                mPlayList.add(track);
            }
        }
    }

    /** Puts tracks in front of the list; the current index moves with the playing track. */
    public synchronized void addPlayListToHead(List<Track> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Track> head = new ArrayList<>();
        for (Track track : list) {
            if (track != null && indexOf(track) < 0) {
                head.add(track);
            }
        }
        mPlayList.addAll(0, head);
        if (mCurrIndex >= 0) {
            mCurrIndex += head.size();
        }
    }

    /** Inserts tracks right after the playing one. */
    public synchronized void insertAfterCurrent(List<Track> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int at = Math.min(Math.max(mCurrIndex + 1, 0), mPlayList.size());
        for (Track track : list) {
            if (track == null) {
                continue;
            }
            int old = indexOf(track);
            if (old >= 0) {
                if (old == mCurrIndex) {
                    continue;
                }
                mPlayList.remove(old);
                if (old < mCurrIndex) {
                    mCurrIndex--;
                }
                if (old < at) {
                    at--;
                }
            }
            mPlayList.add(at++, track);
        }
    }

    public synchronized void resetPlayList() {
        mPlayList.clear();
        mParams = new HashMap<>();
        mCurrIndex = -1;
    }

    public List<Track> getPlayList() {
        return mPlayList;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public int getPlayListSize() {
        return mPlayList.size();
    }

    public int getCurrIndex() {
        return mCurrIndex;
    }

    public synchronized void setCurrIndex(int index) {
        mCurrIndex = index >= 0 && index < mPlayList.size() ? index : -1;
    }

    public Track getTrack(int index) {
        return index >= 0 && index < mPlayList.size() ? mPlayList.get(index) : null;
    }

    public PlayableModel getCurrentPlayableModel() {
        return getTrack(mCurrIndex);
    }

    /** The index of the track with this one's id and kind, or -1. */
    public int indexOf(PlayableModel model) {
        if (model == null) {
            return -1;
        }
        for (int i = 0; i < mPlayList.size(); i++) {
            Track t = mPlayList.get(i);
            if (t.getDataId() == model.getDataId() && TextUtils.equals(t.getKind(), model.getKind())) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfTrackId(long trackId) {
        for (int i = 0; i < mPlayList.size(); i++) {
            if (mPlayList.get(i).getDataId() == trackId) {
                return i;
            }
        }
        return -1;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(PlayMode playMode) {
        mPlayMode = playMode != null ? playMode : PlayMode.PLAY_MODEL_LIST;
    }

    public int getPlaySource() {
        return mPlaySource;
    }

    public void setPlaySource(int playSource) {
        mPlaySource = playSource;
    }

    /**
     * The index to play after the current one: the same one in single loop (unless the user
     * asked to go on), a random one in random mode, the next one in list order (wrapping round in
     * the loop modes); -1 when there is none.
     */
    public int getNextIndex(boolean byUser) {
        int size = mPlayList.size();
        if (size == 0) {
            return -1;
        }
        switch (mPlayMode) {
            case PLAY_MODEL_SINGLE:
                return byUser && mCurrIndex + 1 < size ? mCurrIndex + 1 : -1;
            case PLAY_MODEL_SINGLE_LOOP:
                if (!byUser) {
                    return mCurrIndex;
                }
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : 0;
            case PLAY_MODEL_RANDOM:
                if (size == 1) {
                    return 0;
                }
                int next;
                do {
                    next = mRandom.nextInt(size);
                } while (next == mCurrIndex);
                return next;
            case PLAY_MODEL_LIST_LOOP:
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : 0;
            case PLAY_MODEL_LIST_REVERSE_LOOP:
                return mCurrIndex - 1 >= 0 ? mCurrIndex - 1 : size - 1;
            case PLAY_MODEL_LIST:
            default:
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : -1;
        }
    }

    /** The index to play before the current one, or -1. */
    public int getPreIndex(boolean byUser) {
        int size = mPlayList.size();
        if (size == 0) {
            return -1;
        }
        switch (mPlayMode) {
            case PLAY_MODEL_SINGLE_LOOP:
                if (!byUser) {
                    return mCurrIndex;
                }
                return mCurrIndex - 1 >= 0 ? mCurrIndex - 1 : size - 1;
            case PLAY_MODEL_LIST_LOOP:
                return mCurrIndex - 1 >= 0 ? mCurrIndex - 1 : size - 1;
            case PLAY_MODEL_LIST_REVERSE_LOOP:
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : 0;
            default:
                return mCurrIndex - 1 >= 0 ? mCurrIndex - 1 : -1;
        }
    }

    public boolean hasNextSound() {
        int next = getNextIndex(true);
        return next >= 0 && next != mCurrIndex;
    }

    public boolean hasPreSound() {
        int pre = getPreIndex(true);
        return pre >= 0 && pre != mCurrIndex;
    }

    /** The track that plays next on its own (for pre-buffering), or null. */
    public Track getNextPlayTrack() {
        int next = getNextIndex(false);
        return next >= 0 && next != mCurrIndex ? getTrack(next) : null;
    }

    /** Replaces the list's copy of this track (same id) with it. */
    public boolean updateTrackInPlayList(Track track) {
        int index = indexOf(track);
        if (index < 0) {
            return false;
        }
        mPlayList.set(index, track);
        return true;
    }

    /** Puts the track at index in place of the one there. */
    public synchronized boolean updateTrackInPlayList(int index, Track track) {
        if (track == null || index < 0 || index >= mPlayList.size()) {
            return false;
        }
        mPlayList.set(index, track);
        return true;
    }

    /** Removes the track at index; the current index follows the playing track. */
    public synchronized Track removeListByIndex(int index) {
        if (index < 0 || index >= mPlayList.size()) {
            return null;
        }
        Track removed = mPlayList.remove(index);
        if (index < mCurrIndex) {
            mCurrIndex--;
        } else if (index == mCurrIndex && mCurrIndex >= mPlayList.size()) {
            mCurrIndex = mPlayList.size() - 1;
        }
        return removed;
    }

    /** Whether the list runs in ascending order ("local_is_asc", ascending when not given). */
    public boolean getPlayListOrder() {
        String asc = mParams != null ? mParams.get("local_is_asc") : null;
        return asc == null || Boolean.parseBoolean(asc);
    }

    public boolean getPositiveSeq() {
        String seq = mParams != null ? mParams.get("positive_seq") : null;
        return seq == null || Boolean.parseBoolean(seq);
    }

    /** The page the next load asks for ("page" + 1). */
    public int getNextPageId() {
        return intParam("page", 1) + 1;
    }

    private int intParam(String key, int def) {
        try {
            String value = mParams != null ? mParams.get(key) : null;
            return value != null ? Integer.parseInt(value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public IPlayListLoadStateCallback getPlayListLoadStateListener() {
        return mPlayListLoadStateListener;
    }

    public void setPlayListLoadStateListener(IPlayListLoadStateCallback listener) {
        mPlayListLoadStateListener = listener;
    }

    /** Loads the page after the last one loaded and appends it. */
    public void getNextPlayList(boolean playFirst) {
        int page = intParam("page", 1);
        int total = intParam("total_page", page);
        if (page >= total) {
            notifyLoadFail();
            return;
        }
        loadPage(page + 1, true, playFirst);
    }

    /** Loads the page before the first one loaded and puts it in front. */
    public void getPrePlayList(boolean playFirst) {
        int prePage = intParam("pre_page", intParam("page", 1));
        if (prePage <= 1) {
            notifyLoadFail();
            return;
        }
        loadPage(prePage - 1, false, playFirst);
    }

    private void loadPage(final int page, final boolean next, final boolean playFirst) {
        if (mLoading || mParams == null) {
            return;
        }
        mLoading = true;
        final Map<String, String> params = new HashMap<>(mParams);
        params.put("page", String.valueOf(page));
        CommonRequestForMain.getTrackList(params, new IDataCallBack<CommonTrackList>() {
            @Override
            public void onSuccess(CommonTrackList list) {
                mLoading = false;
                if (list == null || list.getTracks() == null || list.getTracks().isEmpty()) {
                    notifyLoadFail();
                    return;
                }
                @SuppressWarnings("unchecked")
                List<Track> tracks = (List<Track>) list.getTracks();
                if (next) {
                    addPlayList(tracks);
                    mParams.put("page", String.valueOf(page));
                } else {
                    addPlayListToHead(tracks);
                    mParams.put("pre_page", String.valueOf(page));
                }
                if (list.getTotalPage() > 0) {
                    mParams.put("total_page", String.valueOf(list.getTotalPage()));
                }
                if (mPlayListLoadStateListener != null) {
                    mPlayListLoadStateListener.onLoadSuccess(next);
                }
            }

            @Override
            public void onError(int code, String message) {
                mLoading = false;
                notifyLoadFail();
            }
        });
    }

    private void notifyLoadFail() {
        if (mPlayListLoadStateListener != null) {
            mPlayListLoadStateListener.onLoadFail();
        }
    }
}
