// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// Builder of a crop request: the input/output uris and options travel in one Bundle (the keys the
// app reads directly), start() opens UCropActivity for REQUEST_CROP.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final int MIN_SIZE = 10;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = EXTRA_PREFIX + ".CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = EXTRA_PREFIX + ".OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = EXTRA_PREFIX + ".OffsetY";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    private final Intent mCropIntent;
    private final Bundle mCropOptionsBundle;

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        mCropIntent = new Intent();
        mCropOptionsBundle = new Bundle();
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop useSourceImageAspectRatio() {
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, 0);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, 0);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        if (width < MIN_SIZE) {
            width = MIN_SIZE;
        }
        if (height < MIN_SIZE) {
            height = MIN_SIZE;
        }
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public Bundle getBundle() {
        return mCropOptionsBundle;
    }

    public Intent getIntent(Context context) {
        mCropIntent.setClass(context, UCropActivity.class);
        mCropIntent.putExtras(mCropOptionsBundle);
        return mCropIntent;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment) {
        start(context, fragment, REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * A null intent gives null here, unlike uCrop, whose getOutput reads the extra straight from
     * the intent and so throws NullPointerException on null.
     */
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static int getOutputImageWidth(Intent intent) {
        return intent.getIntExtra(EXTRA_OUTPUT_IMAGE_WIDTH, -1);
    }

    public static int getOutputImageHeight(Intent intent) {
        return intent.getIntExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
    }

    public static float getOutputCropAspectRatio(Intent intent) {
        return intent.getFloatExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, 0f);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Crop screen options, kept in a Bundle. */
    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_ALLOWED_GESTURES = EXTRA_PREFIX + ".AllowedGestures";
        public static final String EXTRA_MAX_BITMAP_SIZE = EXTRA_PREFIX + ".MaxBitmapSize";
        public static final String EXTRA_MAX_SCALE_MULTIPLIER = EXTRA_PREFIX + ".MaxScaleMultiplier";
        public static final String EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = EXTRA_PREFIX + ".ImageToCropBoundsAnimDuration";
        public static final String EXTRA_DIMMED_LAYER_COLOR = EXTRA_PREFIX + ".DimmedLayerColor";
        public static final String EXTRA_CIRCLE_DIMMED_LAYER = EXTRA_PREFIX + ".CircleDimmedLayer";
        public static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";
        public static final String EXTRA_CROP_FRAME_COLOR = EXTRA_PREFIX + ".CropFrameColor";
        public static final String EXTRA_CROP_FRAME_STROKE_WIDTH = EXTRA_PREFIX + ".CropFrameStrokeWidth";
        public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
        public static final String EXTRA_CROP_GRID_ROW_COUNT = EXTRA_PREFIX + ".CropGridRowCount";
        public static final String EXTRA_CROP_GRID_COLUMN_COUNT = EXTRA_PREFIX + ".CropGridColumnCount";
        public static final String EXTRA_CROP_GRID_COLOR = EXTRA_PREFIX + ".CropGridColor";
        public static final String EXTRA_CROP_GRID_STROKE_WIDTH = EXTRA_PREFIX + ".CropGridStrokeWidth";
        public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";
        public static final String EXTRA_FREE_STYLE_CROP_FORCE_SQUARE = EXTRA_PREFIX + ".FreeStyleCropForceSquare";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_ASPECT_RATIO_OPTION = EXTRA_PREFIX + ".AspectRatioOption";
        public static final String EXTRA_ALLOW_NON_NATIVE_CROP = EXTRA_PREFIX + ".AllowNonNativeCrop";
        public static final String EXTRA_GESTURE_SCALE_ENABLE = EXTRA_PREFIX + ".GestureScaleEnable";
        public static final String EXTRA_GESTURE_ROTATE_ENABLE = EXTRA_PREFIX + ".GestureRotateEnable";
        public static final String EXTRA_OVERVIEW_ALLOWED_GESTURES = EXTRA_PREFIX + ".OverViewAllowedGestures";

        private final Bundle mOptionBundle;

        public Options() {
            mOptionBundle = new Bundle();
        }

        public Options(Bundle bundle) {
            mOptionBundle = bundle != null ? bundle : new Bundle();
        }

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mOptionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public Bitmap.CompressFormat getCompressionFormat() {
            String name = mOptionBundle.getString(EXTRA_COMPRESSION_FORMAT_NAME);
            try {
                // A missing or unknown format name gives JPEG here, whereas uCrop's own crop
                // activity falls back to JPEG only for an empty name and passes any other name
                // straight to valueOf, which throws on an unknown one.
                return name == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(name);
            } catch (IllegalArgumentException e) {
                return Bitmap.CompressFormat.JPEG;
            }
        }

        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public int getCompressionQuality() {
            return mOptionBundle.getInt(EXTRA_COMPRESSION_QUALITY, 90);
        }

        public void setMaxBitmapSize(int maxBitmapSize) {
            mOptionBundle.putInt(EXTRA_MAX_BITMAP_SIZE, maxBitmapSize);
        }

        public int getMaxBitmapSize() {
            return mOptionBundle.getInt(EXTRA_MAX_BITMAP_SIZE, 0);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            mOptionBundle.putFloat(EXTRA_MAX_SCALE_MULTIPLIER, multiplier);
        }

        public float getMaxScaleMultiplier() {
            return mOptionBundle.getFloat(EXTRA_MAX_SCALE_MULTIPLIER, 10f);
        }

        public void setImageToCropBoundsAnimDuration(int durationMillis) {
            mOptionBundle.putInt(EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION, durationMillis);
        }

        public int getImageToCropBoundsAnimDuration() {
            return mOptionBundle.getInt(EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION, 500);
        }

        public void setDimmedLayerColor(int color) {
            mOptionBundle.putInt(EXTRA_DIMMED_LAYER_COLOR, color);
        }

        public int getDimmedLayerColor() {
            return mOptionBundle.getInt(EXTRA_DIMMED_LAYER_COLOR, 0x8C000000);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            mOptionBundle.putBoolean(EXTRA_CIRCLE_DIMMED_LAYER, isCircle);
        }

        public boolean getCircleDimmedLayer() {
            return mOptionBundle.getBoolean(EXTRA_CIRCLE_DIMMED_LAYER, false);
        }

        public void setShowCropFrame(boolean show) {
            mOptionBundle.putBoolean(EXTRA_SHOW_CROP_FRAME, show);
        }

        public boolean getShowCropFrame() {
            return mOptionBundle.getBoolean(EXTRA_SHOW_CROP_FRAME, true);
        }

        public void setCropFrameColor(int color) {
            mOptionBundle.putInt(EXTRA_CROP_FRAME_COLOR, color);
        }

        public int getCropFrameColor() {
            return mOptionBundle.getInt(EXTRA_CROP_FRAME_COLOR, Color.WHITE);
        }

        public void setCropFrameStrokeWidth(int width) {
            mOptionBundle.putInt(EXTRA_CROP_FRAME_STROKE_WIDTH, width);
        }

        public int getCropFrameStrokeWidth() {
            return mOptionBundle.getInt(EXTRA_CROP_FRAME_STROKE_WIDTH, 3);
        }

        public void setShowCropGrid(boolean show) {
            mOptionBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show);
        }

        public boolean getShowCropGrid() {
            return mOptionBundle.getBoolean(EXTRA_SHOW_CROP_GRID, true);
        }

        public void setCropGridRowCount(int count) {
            mOptionBundle.putInt(EXTRA_CROP_GRID_ROW_COUNT, count);
        }

        public int getCropGridRowCount() {
            return mOptionBundle.getInt(EXTRA_CROP_GRID_ROW_COUNT, 2);
        }

        public void setCropGridColumnCount(int count) {
            mOptionBundle.putInt(EXTRA_CROP_GRID_COLUMN_COUNT, count);
        }

        public int getCropGridColumnCount() {
            return mOptionBundle.getInt(EXTRA_CROP_GRID_COLUMN_COUNT, 2);
        }

        public void setCropGridColor(int color) {
            mOptionBundle.putInt(EXTRA_CROP_GRID_COLOR, color);
        }

        public int getCropGridColor() {
            return mOptionBundle.getInt(EXTRA_CROP_GRID_COLOR, 0x80FFFFFF);
        }

        public void setCropGridStrokeWidth(int width) {
            mOptionBundle.putInt(EXTRA_CROP_GRID_STROKE_WIDTH, width);
        }

        public int getCropGridStrokeWidth() {
            return mOptionBundle.getInt(EXTRA_CROP_GRID_STROKE_WIDTH, 1);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            mOptionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }

        public boolean getFreeStyleCropEnabled() {
            return mOptionBundle.getBoolean(EXTRA_FREE_STYLE_CROP, false);
        }

        public void setFreeStyleCropForceSquare(boolean forceSquare) {
            mOptionBundle.putBoolean(EXTRA_FREE_STYLE_CROP_FORCE_SQUARE, forceSquare);
        }

        public boolean getFreeStyleCropForceSquare() {
            return mOptionBundle.getBoolean(EXTRA_FREE_STYLE_CROP_FORCE_SQUARE, false);
        }

        public void setHideBottomControls(boolean hide) {
            mOptionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public boolean getHideBottomControls() {
            return mOptionBundle.getBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, false);
        }

        public void setAspectRatioOption(AspectRatio aspectRatio) {
            mOptionBundle.putParcelable(EXTRA_ASPECT_RATIO_OPTION, aspectRatio);
        }

        /** The chosen ratio: the option, else withAspectRatio's values, else 0:0 (the image's own ratio). */
        public AspectRatio getAspectRatioOption() {
            AspectRatio ratio = mOptionBundle.getParcelable(EXTRA_ASPECT_RATIO_OPTION);
            if (ratio != null) {
                return ratio;
            }
            return new AspectRatio(null, mOptionBundle.getFloat(EXTRA_ASPECT_RATIO_X, 0f),
                    mOptionBundle.getFloat(EXTRA_ASPECT_RATIO_Y, 0f));
        }

        public void withAspectRatio(float x, float y) {
            mOptionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
            mOptionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            mOptionBundle.putInt(EXTRA_MAX_SIZE_X, width);
            mOptionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }

        public int getResultMaxSizeX() {
            return mOptionBundle.getInt(EXTRA_MAX_SIZE_X, 0);
        }

        public int getResultMaxSizeY() {
            return mOptionBundle.getInt(EXTRA_MAX_SIZE_Y, 0);
        }

        public void setAllowNonNativeCrop(boolean allow) {
            mOptionBundle.putBoolean(EXTRA_ALLOW_NON_NATIVE_CROP, allow);
        }

        public boolean getCropAllowNonNative() {
            return mOptionBundle.getBoolean(EXTRA_ALLOW_NON_NATIVE_CROP, true);
        }

        public void setGestureScaleEnable(boolean enable) {
            mOptionBundle.putBoolean(EXTRA_GESTURE_SCALE_ENABLE, enable);
        }

        public boolean getGestureScaleEnable() {
            return mOptionBundle.getBoolean(EXTRA_GESTURE_SCALE_ENABLE, true);
        }

        public void setGestureRotateEnable(boolean enable) {
            mOptionBundle.putBoolean(EXTRA_GESTURE_ROTATE_ENABLE, enable);
        }

        public boolean getGestureRotateEnable() {
            return mOptionBundle.getBoolean(EXTRA_GESTURE_ROTATE_ENABLE, false);
        }

        public void setOverViewAllowedGestures(boolean allowed) {
            mOptionBundle.putBoolean(EXTRA_OVERVIEW_ALLOWED_GESTURES, allowed);
        }

        public boolean getOverViewAllowedGestures() {
            return mOptionBundle.getBoolean(EXTRA_OVERVIEW_ALLOWED_GESTURES, true);
        }
    }
}
