/*
 * Computes the adapted density and writes it into DisplayMetrics for AutoSizeCompat, reading the
 * settings and the saved system metrics from the AutoSizeConfig singleton. targetDensity picks the
 * density, apply writes it while keeping the system font scale, restore puts the values saved at
 * init back, and applyToApplication repeats apply on the application's own metrics.
 */
package com.ximalaya.ting.android.framework.autosize;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Applies the screen adaptation of {@link AutoSizeConfig} to display metrics. */
public final class AutoSize {

    private AutoSize() {
    }

    /** Whether the adaptation was initialised (and so may be applied). */
    public static boolean checkInit() {
        return AutoSizeConfig.getInstance().getApplication() != null;
    }

    /** Adapts the activity (and the application) to the global design size. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        if (activity != null) {
            AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
        }
    }

    /** The density that makes the screen sizeInDp wide (or high); -1 when not adapting. */
    static float targetDensity(DisplayMetrics dm, float sizeInDp, boolean baseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // Returns -1 when not initialised, when stopped or when given a non-positive size; callers
        // treat any value <= 0 as no change.
        if (!checkInit() || config.isStop() || sizeInDp <= 0) {
            return -1;
        }
        DisplayMetrics size = dm;
        if (config.isUseDeviceSize()) {
            WindowManager wm = (WindowManager) config.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                size = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(size);
            }
        }
        // The shorter side counts as width and the longer as height, so rotating the screen does
        // not change the result.
        int width = Math.min(size.widthPixels, size.heightPixels);
        int height = Math.max(size.widthPixels, size.heightPixels);
        if (config.getMaxScreenWidth() > 0 && width > config.getMaxScreenWidth()) {
            width = config.getMaxScreenWidth();
        }
        // For example, a 1080 x 2340 screen with a design width of 375 dp gives 1080 / 375 = 2.88;
        // with maxScreenWidth 900 it gives 900 / 375 = 2.4.
        return (baseOnWidth ? width : height) / sizeInDp;
    }

    static void apply(DisplayMetrics dm, float density) {
        if (dm == null || density <= 0) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // Keeps the user's font scale: an initial scaledDensity of 3.3 over a density of 3.0 gives
        // 1.1, so density 2.88 yields a scaledDensity of about 3.17. The scale is 1 while the init
        // density is still -1.
        float fontScale = config.getInitDensity() > 0 ? config.getInitScaledDensity() / config.getInitDensity() : 1f;
        dm.density = density;
        // 160 is the baseline dpi of density 1, so 2.88 gives 460 after truncation.
        dm.densityDpi = (int) (density * 160);
        dm.scaledDensity = density * fontScale;
    }

    static void restore(DisplayMetrics dm) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // The init density stays -1 until init saves the system metrics, so nothing is restored
        // before then.
        if (dm == null || config.getInitDensity() <= 0) {
            return;
        }
        dm.density = config.getInitDensity();
        dm.densityDpi = config.getInitDensityDpi();
        dm.scaledDensity = config.getInitScaledDensity();
    }

    static void applyToApplication(float density) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getApplication() != null) {
            Resources res = config.getApplication().getResources();
            apply(res.getDisplayMetrics(), density);
        }
    }
}
