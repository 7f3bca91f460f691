package com.ximalaya.ting.android.framework.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.framework.autosize.internal.CustomAdapt;

/** Entry points that (re)apply the screen adaptation where the system may have reset it. */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /** Adapts the resources to the global design size. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float sizeInDp = config.isBaseOnWidth() ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        convert(resources, sizeInDp, config.isBaseOnWidth());
    }

    /**
     * Adapts the activity for the target (a page or the activity): a target that is a
     * {@link CustomAdapt} gives its own design size or turns the adaptation off for itself;
     * others use the global design size.
     */
    public static void autoConvertDensity(Activity activity, Object target) {
        if (activity == null || !AutoSize.checkInit()) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        Resources resources = activity.getResources();
        if (target instanceof CustomAdapt && (config.isCustomFragment() || target instanceof Activity)) {
            CustomAdapt adapt = (CustomAdapt) target;
            if (!adapt.enableAdapt()) {
                AutoSize.restore(resources.getDisplayMetrics());
                return;
            }
            if (adapt.useCustom()) {
                convert(resources, adapt.getSizeInDp(), adapt.isBaseOnWidth());
                return;
            }
        }
        autoConvertDensityOfGlobal(resources);
    }

    /** Current adapted density over the system density: how much larger things are drawn (1 when off). */
    public static float getConvertScaleValueFloat() {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (!AutoSize.checkInit() || config.isStop() || config.getInitDensity() <= 0) {
            return 1f;
        }
        float density = config.getApplication().getResources().getDisplayMetrics().density;
        return density / config.getInitDensity();
    }

    private static void convert(Resources resources, float sizeInDp, boolean baseOnWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = AutoSize.targetDensity(dm, sizeInDp, baseOnWidth);
        if (density <= 0) {
            return;
        }
        AutoSize.apply(dm, density);
        if (AutoSizeConfig.getInstance().isNeedHookResource()) {
            AutoSize.applyToApplication(density);
        }
    }
}
