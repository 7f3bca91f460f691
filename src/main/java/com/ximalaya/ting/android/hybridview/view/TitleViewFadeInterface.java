package com.ximalaya.ting.android.hybridview.view;

/**
 * A title bar that fades in as the page scrolls.
 */
public interface TitleViewFadeInterface extends TitleViewInterface {

    boolean isActionBarFade();

    /** @param percent 0 (transparent) .. 1 (opaque) */
    void doUpdateAlpha(float percent);

    void setSpecialIconFadeListener(String type, SpecialIconFadeListener specialIconFadeListener);
}
