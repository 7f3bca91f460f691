/*
 * Computes a theme color for an image URL given by a web page. The bitmap is downloaded, and
 * Palette extracts its dominant color asynchronously. That color is converted to HSL, forced to a
 * dark lightness and a narrow saturation band chosen by hue, then converted back. The page gets
 * "#RRGGBB" inside a {"ret":0,"data":{"color":...}} body, only after both the download and the
 * palette step finish.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetImageThemeColorAction extends BaseAction {
    public static final String TAG = "collect_track_action";

    @Override
    public void doAction(final IHybridContainer container, final JSONObject arg, final BaseJsSdkAction.AsyncCallback callback, final Component component, final String id) {
        super.doAction(container, arg, callback, component, id);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + arg);
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "doAction: " + arg);
        }
        // Only the presence of "url" is checked, not its content.
        if (arg == null || !arg.has("url")) {
            callback.callback(NativeResponse.fail(-2, "参数错误"));
            return;
        }
        String url = arg.optString("url");
        ImageManager.from(MainApplication.getMyApplicationContext()).downloadBitmap(url, (url1, loadedBitmap) -> {
            // 0xff444444 is the fallback when the image did not load, Palette yields no palette or
            // the adjustment throws.
            getDomainColor(loadedBitmap, 0xff444444, color -> {
                try {
                    // The alpha byte is masked off and the rest is printed as six uppercase hex
                    // digits, so 0xff1f2a3b becomes "1F2A3B".
                    String colorContent = String.format("%06X", (0xFFFFFF & color));
                    callback.callback(NativeResponse.success(0, new JSONObject("{\"ret\":" + 0 + ", \"data\":" + "{\"color\":\"#" + colorContent + "\"}}")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * The result is delivered through the callback rather than returned. With a null callback, no
     * palette is generated and nothing is reported.
     */
    private void getDomainColor(Bitmap b, int defaultColor, LocalImageUtil.Callback callback) {
        // For a null or recycled bitmap the callback receives the default color.
        if (b == null || b.isRecycled()) {
            if (callback != null) {
                callback.onMainColorGot(defaultColor);
            }
            return;
        }

        if (callback != null) {
            // Palette is limited to 16 colors, and generate with a listener runs asynchronously,
            // reporting back later.
            Palette.from(b).maximumColorCount(16).generate(palette -> {
                try {
                    int mainColor = palette == null ? defaultColor : palette.getDominantColor(defaultColor);
                    // An exception from the HSL adjustment falls back to the default color, so the
                    // callback is still reached once Palette reports.
                    mainColor = getColorFromMainColor(mainColor);
                    callback.onMainColorGot(mainColor);
                } catch (Exception ex) {
                    callback.onMainColorGot(defaultColor);
                }
            });
        }
    }

    /**
     *  主题色规则处理
     */
    private int getColorFromMainColor(int color) {
        //0：该色相角度；1：该颜色饱和度；2：该颜色亮度
        float[] hsl = new float[3];
        // The color is split into RGB so that RGBToHSL yields hue in degrees from 0 to 360 and
        // saturation and lightness from 0 to 1, the ranges that adjustHsl's thresholds assume.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        Logger.d(TAG, "getColorFromMainColor ${Integer.toHexString(rgb)}");
        ColorUtils.RGBToHSL(r, g, b, hsl);

        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        int newColor = adjustHsl(h, s, l);

        Logger.d(TAG, "getColorFromMainColor after change: ${Integer.toHexString(color)}");

        if (newColor == 0xffffff) {
            return 0x8f8f8f;
        }

        if (newColor == 0) {
            return 0x363636;
        }

        return newColor;
    }

    /**
     * Hue is kept as it is. The bands below cover every hue from 0 to 360, so lightness and
     * saturation are always replaced. Lightness becomes 0.14, or 0.16 for hues from 220 up to 236.
     */
    private int adjustHsl(float h, float s, float l) {
        Logger.d(TAG, "adjustHsl: begin $h:$s:$l");

        //清晰-明亮
        if (h >= 0 && h < 11 || h >= 355 && h <= 360) {
            l = 0.14f;
            // Saturation pattern shared by most bands: a value at or below the lower threshold
            // rises to a floor, a value at or above 0.31 drops to 0.3, and anything else stays.
            // Example: at hue 5, s 0.1 becomes 0.25, s 0.28 stays, and s 0.6 becomes 0.3.
            s = s > 0.24f ? (s >= 0.31f ? 0.3f : s) : 0.25f;
        }
        //活力-橙黄
        else if (h >= 11 && h < 50) {
            l = 0.14f;
            s = s > 0.19f ? (s >= 0.31f ? 0.3f : s) : 0.2f;
        }
        //活力-黄绿
        else if (h >= 50 && h < 81) {
            l = 0.14f;
            s = s > 0.19f ? (s >= 0.31f ? 0.3f : s) : 0.2f;
        }
        //清新-绿
        else if (h >= 81 && h < 171) {
            l = 0.14f;
            // Green uses a lower band: 0.14 or less becomes 0.15, and 0.26 or more becomes 0.25.
            s = s > 0.14f ? (s >= 0.26f ? 0.25f : s) : 0.15f;
        }
        //清新-蓝
        else if (h >= 171 && h < 220) {
            l = 0.14f;
            s = s > 0.24f ? (s >= 0.31f ? 0.3f : s) : 0.25f;
        }
        //清晰-靛
        else if (h >= 220 && h < 236) {
            l = 0.16f;
            s = s > 0.24f ? (s >= 0.31f ? 0.3f : s) : 0.25f;
        }
        //凝重-青
        else if (h >= 236 && h < 276) {
            l = 0.14f;
            s = s > 0.19f ? (s >= 0.31f ? 0.3f : s) : 0.2f;
        }
        //凝重-紫
        else if (h >= 276 && h < 320) {
            l = 0.14f;
            // Purple caps at 0.25 instead of 0.3, so 0.25 and anything above it become 0.25.
            s = s > 0.19f ? (s >= 0.25f ? 0.25f : s) : 0.2f;
        }
        //清晰-紫红
        else if (h >= 320 && h < 355) {
            l = 0.14f;
            s = s > 0.19f ? (s >= 0.31f ? 0.3f : s) : 0.2f;
        }

        float[] hslArray = new float[3];
        hslArray[0] = h;
        hslArray[1] = s;
        hslArray[2] = l;
        return ColorUtils.HSLToColor(hslArray);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
