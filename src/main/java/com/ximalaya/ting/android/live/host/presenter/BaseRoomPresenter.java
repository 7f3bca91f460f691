/*
 * Base presenter for a live room: it keeps the view it was built with and leaves pull-stream URL
 * requests and playback to subclasses.
 */
package com.ximalaya.ting.android.live.host.presenter;

import com.ximalaya.ting.android.live.host.fragment.IBaseRoom;

public abstract class BaseRoomPresenter<V extends IBaseRoom.IView> implements IBaseRoom.IPresenter {
    public static final String TAG = "BaseRoomPresenter";

    /**
     * Set only in the constructor and never cleared here.
     */
    protected V mView;

    @Override
    public abstract void playStream(String streamUrl);

    public BaseRoomPresenter(V view) {
        this.mView = view;
    }

    @Override
    public abstract void requestPullStreamUrl(long cdnSelectedId);

    /**
     * No-op here, so a subclass holding resources has to override it.
     */
    @Override
    public void onDestroy() {

    }
}
