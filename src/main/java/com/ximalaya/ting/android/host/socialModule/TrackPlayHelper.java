/*
 * Keeps an ordered list of tracks for each fragment, so a tap on one track can play the whole list
 * starting from that track. Callers fill a fragment's list with addTrackNode. startPlay then finds
 * the track's position by id and hands the list and that position to the player, and
 * removeTracksInFragment drops the list. One shared instance holds the map.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TrackPlayHelper {
    /**
     * Weak keys let a fragment's list disappear once the fragment is no longer strongly
     * referenced, even if removeTracksInFragment is never called.
     */
    private WeakHashMap<BaseFragment2, List<Track>> tracksInFragment = new WeakHashMap<>();

    private static class SingletonHolder {
        private static final TrackPlayHelper INSTANCE = new TrackPlayHelper();
    }

    public static TrackPlayHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TrackPlayHelper() {
    }

    /**
     * Appends in call order and keeps duplicates, so list order is play order. A null fragment is
     * ignored, while a null track is stored and later skipped by the id lookup.
     */
    public void addTrackNode(BaseFragment2 fragment, Track track) {
        if (fragment == null) {
            return;
        }
        List<Track> temp;
        if (!tracksInFragment.containsKey(fragment)) {
            temp = new ArrayList<>();
        } else {
            temp = tracksInFragment.get(fragment);
        }
        if (ToolUtil.isEmptyCollects(temp)) {
            temp = new ArrayList<>();
        }
        temp.add(track);
        tracksInFragment.put(fragment, temp);
    }

    /**
     * Returns the position of the first non-null track whose data id matches, or -1 when the
     * fragment has no list or no match. For example, ids [5, 7, 7] searched for 7 give 1.
     */
    private int findIndexByTrackId(BaseFragment2 fragment, long trackId) {
        if (tracksInFragment != null) {
            List<Track> list = tracksInFragment.get(fragment);
            if (!ToolUtil.isEmptyCollects(list)) {
                for (int i = 0; i < list.size(); i++) {
                    Track track = list.get(i);
                    if (track != null && track.getDataId() == trackId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void removeTracksInFragment(BaseFragment2 fragment) {
        if (tracksInFragment != null && fragment != null && tracksInFragment.containsKey(fragment)) {
            tracksInFragment.remove(fragment);
        }
    }

    public boolean contains(BaseFragment2 fragment) {
        return tracksInFragment.containsKey(fragment);
    }

    /**
     * Does nothing unless the id is found, so the list fetched below already exists; playback
     * starts at that index using the application context.
     */
    public void startPlay(BaseFragment2 fragment, long trackId, View view, boolean showPlayClicked) {
        if (tracksInFragment == null) {
            return;
        }
        int index = findIndexByTrackId(fragment, trackId);
        if (index == -1) {
            return;
        }
        List<Track> tracks = !tracksInFragment.containsKey(fragment) ? new ArrayList<>()
                : tracksInFragment.get(fragment);
        PlayTools.playList(BaseApplication.getMyApplicationContext(), tracks, index, showPlayClicked, view);
    }
}
