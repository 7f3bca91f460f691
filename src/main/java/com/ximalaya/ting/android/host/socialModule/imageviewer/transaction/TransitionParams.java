package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Snapshot of a source view's screen position and measured size plus the known drawable sizes; a
 * zero size means unknown.
 */
public class TransitionParams {
    public int sourceDrawableWidth;
    public int sourceDrawableHeight;
    public int sourceViewX;
    public int sourceViewY;
    public int defaultRes;
    public int newDrawableWidth;
    public int newDrawableHeight;
    public String mPreViewUrl;
    public String mSourceUrl;
    public WeakReference<Drawable> mThumbDrawable;
    public int sourceViewWidth;
    public int sourceViewHeight;
    /**
     * Set by ImageShower; a long image is shown in the long-image page view.
     */
    public boolean isLongImage;

    /**
     * Only the numeric fields and isLongImage are copied; the URLs and the thumbnail reference stay unset in the
     * copy.
     */
    public TransitionParams copy() {
        TransitionParams params = new TransitionParams();
        params.sourceDrawableWidth = this.sourceDrawableWidth;
        params.sourceDrawableHeight = this.sourceDrawableHeight;
        params.sourceViewX = this.sourceViewX;
        params.sourceViewY = this.sourceViewY;
        params.newDrawableWidth = this.newDrawableWidth;
        params.newDrawableHeight = this.newDrawableHeight;
        params.sourceViewWidth = this.sourceViewWidth;
        params.sourceViewHeight = this.sourceViewHeight;
        params.defaultRes = this.defaultRes;
        params.isLongImage = this.isLongImage;
        return params;
    }
}
