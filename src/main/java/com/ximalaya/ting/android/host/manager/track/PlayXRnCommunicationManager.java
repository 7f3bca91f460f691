/*
 * Relays reload, monthly-pass vote, praise config and background colour updates to every
 * registered play-page RN action. A caller gets the single instance, actions register and
 * unregister themselves, and each notify method calls the matching method on every non-null action
 * in registration order; release empties the list.
 */
package com.ximalaya.ting.android.host.manager.track;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.playpageX.IPlayPageXRnFunctionAction;

import java.util.ArrayList;
import java.util.List;

public class PlayXRnCommunicationManager {
    private List<IPlayPageXRnFunctionAction> mPlayPageXRnFunctionActionList;

    private PlayXRnCommunicationManager() {
        mPlayPageXRnFunctionActionList = new ArrayList<>();
    }

    public static PlayXRnCommunicationManager getInstance () {
        return PlayXRnCommunicationManagerHolder.sInstance;
    }

    /**
     * The contains check keeps each action in the list once, so it receives each notification
     * once.
     */
    public void addPlayPageRnFunctionAction(IPlayPageXRnFunctionAction playPageRnFunctionAction) {
        if (!mPlayPageXRnFunctionActionList.contains(playPageRnFunctionAction)) {
            mPlayPageXRnFunctionActionList.add(playPageRnFunctionAction);
        }
    }

    public void removePlayPageRnFunctionAction(IPlayPageXRnFunctionAction playPageRnFunctionAction) {
        mPlayPageXRnFunctionActionList.remove(playPageRnFunctionAction);
    }

    /**
     * Null entries are skipped rather than stopping the loop.
     */
    public void notifyRnReloadData () {
        for (IPlayPageXRnFunctionAction it : mPlayPageXRnFunctionActionList) {
            if (it != null) {
                it.reloadRN();
            }
        }
    }

    public void notifyRnUpdateMonthlyPassVote(long albumId, long votes) {
        for (IPlayPageXRnFunctionAction it : mPlayPageXRnFunctionActionList) {
            if (it != null) {
                it.updateMonthlyPassVote(albumId, votes);
            }
        }

    }

    public void notifyRnUpdatePraiseConfig(String config) {
        for (IPlayPageXRnFunctionAction it : mPlayPageXRnFunctionActionList) {
            if (it != null) {
                it.updatePraiseConfig(config);
            }
        }

    }

    public void notifyRnUpdateBackgroundColor(String color) {
        for (IPlayPageXRnFunctionAction it : mPlayPageXRnFunctionActionList) {
            if (it != null) {
                it.updateBackgroundColor(color);
            }
        }

    }

    /**
     * Drops every registered action; later notifications reach none until actions register again.
     */
    public void release () {
        mPlayPageXRnFunctionActionList.clear();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * once, lazily and without explicit locking.
     */
    private static class PlayXRnCommunicationManagerHolder {
        static PlayXRnCommunicationManager sInstance = new PlayXRnCommunicationManager();
    }
}
