/*
 * Abstract contract for a play-page bottom bar: subclasses supply a welfare entry view with its
 * size and visibility, react to pause or resume and tab switches, report document full-screen
 * state, and handle anchor shop card show and dismiss. FORBIDDEN_ALBUM_IDS is one mutable static
 * set shared by all instances.
 */
package com.ximalaya.ting.android.main.playpage.view;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseBottomView {

    protected static final int TYPE_ICON_SOURCE_TYPE_ANCHOR = 101;
    protected static final int TYPE_ICON_SOURCE_TYPE_NATIVE_AD = 1;
    protected static final int TYPE_ICON_SOURCE_TYPE_WINDOW_AD = 2;
    public static final Set<Long> FORBIDDEN_ALBUM_IDS = new HashSet<>();

    public abstract View getWelfareEntryView();

    public abstract int getWelfareEntryViewHeight();

    public abstract int getWelfareEntryViewWidth();

    public abstract boolean isWelfareViewVisible();

    public abstract void onPauseOrTabDeactivate();

    public abstract void onResumeOrTabActivate();
    public abstract boolean isDocFullScreen();
    public abstract void onAnchorShopCardShow();
    public abstract void onAnchorShopCardDismiss();
}
