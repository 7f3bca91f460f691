/*
 * Contracts between a room presenter and the room view. The view exposes the room id, host uid,
 * business id, managers, activity and lifecycle, and the presenter takes stream playback requests.
 */
package com.ximalaya.ting.android.live.host.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.live.common.component.base.IManager;

public interface IBaseRoom {
    public interface IPresenter extends LifecycleObserver {

        void playStream(String url);

        void requestPullStreamUrl(long roomId);

        /**
         * The annotation makes onDestroy run on the ON_DESTROY event of any lifecycle this
         * presenter is added to as an observer; BaseRoomFragment also calls it directly in
         * onDestroyView.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();
    }

    /**
     * BaseRoomFragment defines none of getActivity, getLifecycle or canUpdateUi; it inherits them
     * from its superclass.
     */
    interface IView extends IComponentContainer {

        long getRoomId();

        long getHostUid();

        void finishFragment();

        boolean canUpdateUi();

        IManager getManager(String key);

        FragmentActivity getActivity();

        int getBusinessId();

        Lifecycle getLifecycle();
    }
}
