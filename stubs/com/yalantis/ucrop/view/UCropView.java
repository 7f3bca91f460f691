// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// The crop area: a GestureCropImageView under an OverlayView, kept in step (the overlay's crop
// rectangle goes to the image, the image's aspect ratio to the overlay).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private GestureCropImageView mGestureCropImageView;
    private final OverlayView mViewOverlay;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewOverlay = new OverlayView(context);
        addCropImageView(new GestureCropImageView(context));
        addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewOverlay.setOverlayViewChangeListener(rect -> mGestureCropImageView.setCropRect(rect));
    }

    private void addCropImageView(GestureCropImageView view) {
        mGestureCropImageView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setCropBoundsChangeListener(ratio -> mViewOverlay.setTargetAspectRatio(ratio));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    /** Replaces the image view with a fresh one (drops the loaded image and its transforms). */
    public void resetCropImageView() {
        removeView(mGestureCropImageView);
        addCropImageView(new GestureCropImageView(getContext()));
        mViewOverlay.setupCropBounds();
    }
}
