/*
 * Keeps one process-wide list of listeners and passes an album id to each of them when onActivated
 * is called. The single instance is created lazily under the class lock. Every instance method
 * locks on that instance, so registration and dispatch never interleave.
 */
package com.ximalaya.ting.android.host.manager.pay;

import java.util.ArrayList;
import java.util.List;

public class AlbumFreeToPaidManager {


    private static AlbumFreeToPaidManager instance;

    private List<IAlbumFreeToPaidActionListener> activeListeners = new ArrayList<>();

    public interface IAlbumFreeToPaidActionListener {
        void onActivated(long albumId);
    }

    private AlbumFreeToPaidManager() {

    }

    public static synchronized AlbumFreeToPaidManager getInstance() {
        if (null == instance) {
            instance = new AlbumFreeToPaidManager();
        }

        return instance;
    }

    public synchronized void addActionListener(IAlbumFreeToPaidActionListener listener){
        // Nulls and duplicates are rejected, so each listener receives one call per activation.
        if(null == listener || activeListeners.contains(listener)){
            return ;
        }

        activeListeners.add(listener);
    }

    public synchronized void removeActionListener(IAlbumFreeToPaidActionListener listener){
        if(null == listener || !activeListeners.contains(listener)){
            return ;
        }

        activeListeners.remove(listener);
    }

    public synchronized void onActivated(long albumId){
        // Listeners run in registration order on the caller's thread. A listener that adds or
        // removes a listener from inside its callback changes the list mid-loop, and the loop then
        // throws ConcurrentModificationException.
        for (IAlbumFreeToPaidActionListener listener : activeListeners) {
            listener.onActivated(albumId);
        }
    }

}
