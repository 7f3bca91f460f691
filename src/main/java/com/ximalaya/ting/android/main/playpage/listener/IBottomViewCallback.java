/*
 * Declares the callbacks a bottom view uses to reach its host: a fragment manager, UI-update and
 * hint checks, and requests to open comment, gift and input views; clickBottomBarTime does nothing
 * unless overridden.
 */
package com.ximalaya.ting.android.main.playpage.listener;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IBottomViewCallback {
    FragmentManager getFragmentManager();

    boolean isSetQuoraTextHintEnable();

    boolean canUpdateUi();

    void showCommentPage(boolean isAlbum);

    void showGiftListenerDialog(int business);

    void showGiftListenerErrorDialog(Track track);

    void toggleCommentInput(final int type);

    void addBuyShareListener();

    void onBottomClicked();

    default void clickBottomBarTime(int iconId) {
    }
}
