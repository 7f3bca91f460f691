package com.ximalaya.ting.android.host.listener;

/** A listener that the main bundle adds to or removes from the playback tempo (speed) changes. */
public interface IBaseTempoListener {
}
