/*
 * Float ranges and defaults for video beautification: polish step 1 to 16 with default 4,
 * whitening 0 to 1 with default 0.5, polish factor 0 to 16 with default 4, and sharpening 0 to 2
 * with default 0.2. These are plain constants, and nothing here clamps values into the ranges.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public class VideoBeautifyConfig {
    public static final float MIN_POLISH_STEP = 1.0f;
    public static final float MAX_POLISH_STEP = 16.0f;

    public static final float MIN_WHITEN_FACTOR = 0.0f;
    public static final float DEFAULT_WHITEN_FACTOR = 0.5f;
    public static final float MAX_WHITEN_FACTOR = 1.0f;

    public static final float MIN_POLISH_FACTOR = 0.0f;
    public static final float DEFAULT_POLISH_FACTOR = 4.0f;
    public static final float MAX_POLISH_FACTOR = 16.0f;

    public static final float MIN_SHARP_FACTOR = 0.0f;
    public static final float DEFAULT_POLISH_STEP = 4.0f;
    public static final float DEFAULT_SHARP_FACTOR = 0.2f;
    public static final float MAX_SHARP_FACTOR = 2.0f;


}
