package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Told of the free listen time (the time left, running out, the all-day free listen ending); the
 * events of {@link IXmPlayerFreeListenTimeListener}, for listeners in the app.
 */
public interface IFreeListenTimeListener extends IXmPlayerFreeListenTimeListener {
}
