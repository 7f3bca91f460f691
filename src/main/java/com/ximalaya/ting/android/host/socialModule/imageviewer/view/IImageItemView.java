/*
 * Defines one page of the image viewer. Callers attach a display listener and a page animation
 * callback, and mark whether the page is the initial one. They then call show with the transition
 * data.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.view;

import android.view.View;

import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;

public interface IImageItemView {

    ImageDisplayListener getDisplayListener();

    void setDisplayListener(ImageDisplayListener listener);

    AnimationCallback getPageCallback();

    void setPageCallback(AnimationCallback callback);

    boolean isImageLoaded();

    void setInitView(boolean isInitView);

    void show(TransitionParams data);

    void download();

    View getView();
}
