/*
 * Turns an app window or view grayscale by giving the view a hardware layer whose paint carries a
 * zero-saturation color matrix. A stored boolean decides whether gray applies. setGlobalGray
 * writes it, and globalGray(Window) reads it into static state, where debug builds may take a
 * local override. Once that state is read, globalGray(View) can gray further views.
 * setGlobalGrayNotCheck and cancelGlobalGray ignore the flag and force gray or full color on a
 * window.
 */
package com.ximalaya.ting.android.framework.manager;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class GlobalGrayManager {
    private static final String TAG = "GlobalGrayManager";

    /**
     * Current gray decision; it means something only once sHasReadAb is true.
     */
    private static boolean sGlobalGray;
    /**
     * Set by initGlobalGray. globalGray(View) does nothing until it is true, so a window must be
     * processed first or initGlobalGray called directly.
     */
    private static boolean sHasReadAb;

    public static boolean isGlobalGray() {
        return sGlobalGray;
    }

    public static void initGlobalGray(boolean ab) {
        sGlobalGray = ab;
        sHasReadAb = true;
    }

    /**
     * Only persists the flag. Nothing is repainted until globalGray(Window) next reads it.
     */
    public static void setGlobalGray(boolean isGray) {
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_global_gray_from_remote", isGray);
    }

    public static void globalGray(final Window window) {
        if (window == null) {
            return;
        }
        boolean tempGlobalGray = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_global_gray_from_remote");
        initGlobalGray(tempGlobalGray);
        //方便测试：调试包可用本地开关覆盖
        if (ConstantsOpenSdk.isDebug && !sGlobalGray) {
            if (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).containsKey("key_global_gray")) {
                boolean isGrayConfig = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_global_gray");
                initGlobalGray(isGrayConfig);
            }
        }

        if (sHasReadAb) {
            if (isGlobalGray()) {
                globalGrayInner(window.getDecorView());
            }
        } else {
            ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
                @Override
                public void onUpdateSuccess() {
                    ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                    boolean tempGlobalGray = ConfigureCenter.getInstance().getBool("android", "app_global_gray", false);
                    Logger.d(TAG, "异步获取配置：sGlobalGray = " + tempGlobalGray);
                    initGlobalGray(tempGlobalGray);

                    if (isGlobalGray()) {
                        globalGrayInner(window.getDecorView());
                    }

                }

                @Override
                public void onRequestError() {
                    ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                    Logger.d(TAG, "onRequestError");
                }
            });
        }
    }

    public static void globalGray(View view) {
        // Graying a single view relies on state set earlier by a window pass; before that the call
        // is dropped, not queued.
        if (view == null || !sHasReadAb) {
            //之前没初始化，就不用了
            return;
        }
        if (isGlobalGray()) {
            globalGrayInner(view);
        }

    }

    private static void globalGrayInner(View view) {
        //去色
        if (view == null || !isGlobalGray()) {
            return;
        }

        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        // Saturation 0 maps every pixel to its luminance. The filter acts only through the layer
        // paint, so the hardware layer is required, and it stays on the view afterwards.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void setGlobalGrayNotCheck(Window window) {
        View view = window != null ? window.getDecorView() : null;
        if (view == null) {
            return;
        }

        //去色
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    public static void cancelGlobalGray(Window window) {
        View view = window != null ? window.getDecorView() : null;
        if (view == null) {
            return;
        }

        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 1 is the identity matrix, so colors return to normal while the view keeps a
        // hardware layer instead of dropping it.
        cm.setSaturation(1);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


}
