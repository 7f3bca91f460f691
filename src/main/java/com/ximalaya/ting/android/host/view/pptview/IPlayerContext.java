package com.ximalaya.ting.android.host.view.pptview;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * What PPTPlayerViewNew needs from the page that holds it: the track shown, a way to open a
 * fragment, and notices when the controller bar shows or hides and when bullets are switched.
 */
public interface IPlayerContext {
    Track getCurTrack();

    void startFragment(Fragment fragment);

    void onControllerViewVisibilityChanged(boolean visible);

    void onDanmuSwitchStateChanged(boolean open);
}
