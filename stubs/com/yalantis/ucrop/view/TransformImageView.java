// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// An ImageView drawn through a Matrix (scale/rotate/translate) that loads its bitmap from a Uri
// off the main thread, honouring the EXIF rotation and the max bitmap size.
package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.yalantis.ucrop.util.ImageHeaderParser;

import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onTranslate(float deltaX, float deltaY);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected TransformImageListener mTransformImageListener;
    protected Uri mImageInputUri;
    protected Uri mImageOutputUri;
    protected Bitmap mBitmap;
    private int mMaxBitmapSize;
    private final float[] mValues = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    /**
     * Unlike uCrop, which takes the screen diagonal and then lowers it to the largest canvas
     * bitmap and GL texture size, this stub uses the diagonal but never less than 2048 and applies
     * no device cap.
     */
    public int getMaxBitmapSize() {
        if (mMaxBitmapSize <= 0) {
            android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
            mMaxBitmapSize = Math.max(2048, (int) Math.hypot(dm.widthPixels, dm.heightPixels));
        }
        return mMaxBitmapSize;
    }

    public Uri getImageInputUri() {
        return mImageInputUri;
    }

    public Uri getImageOutputUri() {
        return mImageOutputUri;
    }

    @Nullable
    public Bitmap getViewBitmap() {
        return mBitmap;
    }

    /** Loads the image asynchronously; the listener hears onLoadComplete or onLoadFailure. */
    public void setImageUri(final Uri imageUri, @Nullable final Uri outputUri) throws Exception {
        if (imageUri == null) {
            throw new NullPointerException("imageUri");
        }
        mImageInputUri = imageUri;
        mImageOutputUri = outputUri;
        final int maxSize = getMaxBitmapSize();
        // Unlike uCrop, which first downloads an http or https input into outputUri, this stub
        // opens every Uri through ContentResolver and only stores outputUri.
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            try {
                final Bitmap bitmap = decode(resolver, imageUri, maxSize);
                mMainHandler.post(() -> onBitmapLoaded(bitmap));
            } catch (final Exception e) {
                mMainHandler.post(() -> {
                    if (mTransformImageListener != null) {
                        mTransformImageListener.onLoadFailure(e);
                    }
                });
            }
        }, "ucrop-load").start();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, int maxSize) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot decode image: " + uri);
        }
        int sample = 1;
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode image: " + uri);
        }
        int degrees = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            degrees = ImageHeaderParser.exifToDegrees(new ImageHeaderParser(in).getOrientation());
        } catch (Exception ignored) {
            // no EXIF
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        onImageLaidOut();
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    /** Called once the bitmap is set; subclasses place it. */
    protected void onImageLaidOut() {
        mCurrentImageMatrix.reset();
        setImageMatrix(mCurrentImageMatrix);
    }

    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(mValues);
        return mValues[index];
    }

    public float getCurrentScale() {
        float sx = getMatrixValue(mCurrentImageMatrix, Matrix.MSCALE_X);
        float skx = getMatrixValue(mCurrentImageMatrix, Matrix.MSKEW_Y);
        return (float) Math.sqrt(sx * sx + skx * skx);
    }

    public float getCurrentAngle() {
        float skx = getMatrixValue(mCurrentImageMatrix, Matrix.MSKEW_X);
        float sx = getMatrixValue(mCurrentImageMatrix, Matrix.MSCALE_X);
        return (float) -(Math.atan2(skx, sx) * (180 / Math.PI));
    }

    /** The image's bounds in view coordinates (axis-aligned box around the transformed image). */
    protected RectF getImageRect() {
        if (mBitmap == null) {
            return new RectF();
        }
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(r);
        return r;
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        mCurrentImageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onTranslate(deltaX, deltaY);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale == 0) {
            return;
        }
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle == 0) {
            return;
        }
        mCurrentImageMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onRotate(getCurrentAngle());
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        mCurrentImageMatrix.set(matrix);
    }
}
