/*
 * Playback controller that can be shown, hidden and enabled, placed by an anchor view and bound to
 * a player control.
 */
package com.ximalaya.ting.android.xmplaysdk;

import android.view.View;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(IMediaPlayerControl iMediaPlayerControl);

    void show();

    void showOnce();
}
