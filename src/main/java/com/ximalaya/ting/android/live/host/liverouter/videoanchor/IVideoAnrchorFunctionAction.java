package com.ximalaya.ting.android.live.host.liverouter.videoanchor;

/**
 * Non-fragment operations of the video anchor module, kept apart from its fragment factories
 * (IVideoAnrchorFragmentAction); IVideoAnchorAction combines both. It declares none of its own yet.
 */
public interface IVideoAnrchorFunctionAction {
}
