// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// Keeps the image covering the crop rectangle and crops it: the crop rectangle is mapped back
// through the image matrix, drawn into a new bitmap, scaled down to the max result size and
// written to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.animation.ValueAnimator;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class CropImageView extends TransformImageView {
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    public static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10f;
    public static final long DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = 500;

    protected final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float mMaxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    private long mImageToWrapCropBoundsAnimDuration = DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private float mMinScale;
    private float mMaxScale;
    private ValueAnimator mWrapAnimator;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private boolean mImagePlaced;

    /** Tells the overlay the ratio to use once the image is known. */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        if (Float.isNaN(targetAspectRatio) || Float.isInfinite(targetAspectRatio) || targetAspectRatio <= 0) {
            targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
        }
        mTargetAspectRatio = targetAspectRatio;
        if (mBitmap != null) {
            notifyAspectRatio();
        }
    }

    public float getTargetAspectRatio() {
        if (mTargetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO && mBitmap != null) {
            return mBitmap.getWidth() / (float) mBitmap.getHeight();
        }
        return mTargetAspectRatio;
    }

    private void notifyAspectRatio() {
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(getTargetAspectRatio());
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mImageToWrapCropBoundsAnimDuration = duration > 0 ? duration : DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    /** Sets the crop rectangle (view coordinates) and fits the image to it. */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (mBitmap == null) {
            return;
        }
        if (mImagePlaced) {
            setImageToWrapCropBounds(false);
        } else {
            placeImage();
        }
    }

    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    @Override
    protected void onImageLaidOut() {
        mImagePlaced = false;
        notifyAspectRatio();
        placeImage();
    }

    private void ensureCropRect() {
        if (mCropRect.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            float ratio = getTargetAspectRatio();
            float w = getWidth();
            float h = w / ratio;
            if (h > getHeight()) {
                h = getHeight();
                w = h * ratio;
            }
            mCropRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        }
    }

    /** Scales the image to just cover the crop rectangle and centres it there. */
    private void placeImage() {
        if (mBitmap == null) {
            return;
        }
        ensureCropRect();
        if (mCropRect.isEmpty()) {
            post(this::placeImage);
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float scale = Math.max(mCropRect.width() / bw, mCropRect.height() / bh);
        mMinScale = scale;
        mMaxScale = scale * mMaxScaleMultiplier;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(mCropRect.centerX() - bw * scale / 2f, mCropRect.centerY() - bh * scale / 2f);
        setImageMatrix(m);
        mImagePlaced = true;
    }

    @Override
    public void postScale(float deltaScale, float px, float py) {
        float target = getCurrentScale() * deltaScale;
        if (mMaxScale > 0 && target > mMaxScale && deltaScale > 1f) {
            return;
        }
        if (mMinScale > 0 && target < mMinScale * 0.5f && deltaScale < 1f) {
            return;
        }
        super.postScale(deltaScale, px, py);
    }

    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    public void zoomInImage(float scale, float centerX, float centerY) {
        if (scale <= getMaxScale()) {
            postScale(scale / getCurrentScale(), centerX, centerY);
        }
    }

    /** Animates the scale to the given value around (centerX, centerY). */
    public void zoomImageToPosition(final float scale, final float centerX, final float centerY, long durationMs) {
        final float from = getCurrentScale();
        final float to = Math.min(scale, mMaxScale > 0 ? mMaxScale : scale);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            super.postScale(value / getCurrentScale(), centerX, centerY);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setImageToWrapCropBounds();
            }
        });
        animator.start();
    }

    public void cancelAllAnimations() {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
        }
    }

    /** Moves (and if needed scales) the image back so it covers the whole crop rectangle. */
    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    public void setImageToWrapCropBounds(boolean animate) {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF img = getImageRect();
        float needScale = Math.max(mCropRect.width() / Math.max(img.width(), 1f), mCropRect.height() / Math.max(img.height(), 1f));
        final Matrix target = new Matrix(mCurrentImageMatrix);
        if (needScale > 1f) {
            target.postScale(needScale, needScale, mCropRect.centerX(), mCropRect.centerY());
        }
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        target.mapRect(r);
        float dx = 0;
        float dy = 0;
        if (r.left > mCropRect.left) {
            dx = mCropRect.left - r.left;
        } else if (r.right < mCropRect.right) {
            dx = mCropRect.right - r.right;
        }
        if (r.top > mCropRect.top) {
            dy = mCropRect.top - r.top;
        } else if (r.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - r.bottom;
        }
        target.postTranslate(dx, dy);
        if (!animate) {
            setImageMatrix(target);
            return;
        }
        cancelAllAnimations();
        final Matrix start = new Matrix(mCurrentImageMatrix);
        final float[] a = new float[9];
        final float[] b = new float[9];
        start.getValues(a);
        target.getValues(b);
        mWrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWrapAnimator.setDuration(mImageToWrapCropBoundsAnimDuration);
        mWrapAnimator.addUpdateListener(anim -> {
            float f = (float) anim.getAnimatedValue();
            float[] v = new float[9];
            for (int i = 0; i < 9; i++) {
                v[i] = a[i] + (b[i] - a[i]) * f;
            }
            Matrix m = new Matrix();
            m.setValues(v);
            setImageMatrix(m);
        });
        mWrapAnimator.start();
    }

    /** Crops off the main thread and writes the result; the callback runs on the main thread. */
    public void cropAndSaveImage(final Bitmap.CompressFormat compressFormat, final int compressQuality,
                                 final BitmapCropCallback cropCallback, boolean allowNonNative) {
        cancelAllAnimations();
        setImageToWrapCropBounds(false);
        final Bitmap source = mBitmap;
        final Uri output = mImageOutputUri;
        if (source == null || output == null || mCropRect.isEmpty()) {
            if (cropCallback != null) {
                cropCallback.onCropFailure(new IllegalStateException("Image or crop area is not ready"));
            }
            return;
        }
        final Matrix imageMatrix = new Matrix(mCurrentImageMatrix);
        final RectF crop = new RectF(mCropRect);
        final int maxX = mMaxResultImageSizeX;
        final int maxY = mMaxResultImageSizeY;
        new Thread(() -> {
            try {
                float scale = getScaleOf(imageMatrix);
                int outW = Math.max(1, Math.round(crop.width() / scale));
                int outH = Math.max(1, Math.round(crop.height() / scale));
                float resize = 1f;
                if (maxX > 0 && maxY > 0 && (outW > maxX || outH > maxY)) {
                    resize = Math.min(maxX / (float) outW, maxY / (float) outH);
                }
                int w = Math.max(1, Math.round(outW * resize));
                int h = Math.max(1, Math.round(outH * resize));
                Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Matrix m = new Matrix(imageMatrix);
                m.postTranslate(-crop.left, -crop.top);
                m.postScale(w / crop.width(), h / crop.height());
                canvas.drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                try (OutputStream out = getContext().getContentResolver().openOutputStream(output)) {
                    if (out == null) {
                        throw new java.io.IOException("Cannot open " + output);
                    }
                    result.compress(compressFormat, compressQuality, out);
                }
                result.recycle();
                Matrix inverse = new Matrix();
                imageMatrix.invert(inverse);
                float[] topLeft = {crop.left, crop.top};
                inverse.mapPoints(topLeft);
                final int offsetX = Math.round(topLeft[0]);
                final int offsetY = Math.round(topLeft[1]);
                mMainHandler.post(() -> {
                    if (cropCallback != null) {
                        cropCallback.onBitmapCropped(output, offsetX, offsetY, w, h);
                    }
                });
            } catch (final Throwable t) {
                mMainHandler.post(() -> {
                    if (cropCallback != null) {
                        cropCallback.onCropFailure(t);
                    }
                });
            }
        }, "ucrop-crop").start();
    }

    private static float getScaleOf(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }
}
