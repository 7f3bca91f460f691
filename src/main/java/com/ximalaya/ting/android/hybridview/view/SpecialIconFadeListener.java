package com.ximalaya.ting.android.hybridview.view;

/**
 * Fades a title bar icon that is not a {@link CrossFadeIcon} along with the bar.
 */
public interface SpecialIconFadeListener {

    /** @param percent 0 (transparent bar) .. 1 (opaque bar) */
    void doFade(float percent);
}
