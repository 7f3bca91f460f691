/*
 * Turns an image's dominant color into a list of "rgba(r, g, b, a)" strings. tuneColorByHSBInner
 * checks the inputs and gets a bitmap: type 1 downloads it through ImageManager, and any other
 * type decodes a local file on a background thread. processColor then asks LocalImageUtil for the
 * main color and builds one derived color for each "x,y,z" entry. getColorString formats each
 * color as a string.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TuneColorUtil {
    /**
     * For a single request, onError and onSuccess are exclusive.
     */
    public interface Callback {

        /**
         * 生成颜色成功
         *
         * @param colorStrings 单个元素格式为 rgba(r, g, b, a)
         *                     r g b 取值 0-255
         *                     a 表示透明度，值为0-1
         */
        void onSuccess(List<String> colorStrings);

        /**
         * 产生错误，不会进成功回调
         */
        void onError(int code, String message);
    }

    /**
     * 根据主色调生成衍生色
     *
     * @param type   1图片url，其他为本地图片文件
     * @param source 图片来源
     * @param hsbs   HSB参数数组
     *               每个元素包含三个信息，分别是h,s,b，以逗号分隔
     *               h，index=0，表示色相( hue)
     *               s，index=1，表示饱和度（saturation）
     *               b，index=2，表示亮度（brightness）
     */
    public static void tuneColorByHSBInner(final int type, final String source, final List<String> hsbs,
                                           final Callback callback) {
        if (callback == null) {
            return;
        }
        if (hsbs == null || hsbs.isEmpty()) {
            callback.onError(-1, "输入的透明度数组为空");
            return;
        }
        if (TextUtils.isEmpty(source)) {
            callback.onError(-1, "输入的 source 为空");
            return;
        }
        // The source is treated as a URL only for type 1; every other value is read as a file
        // path.
        if (type == 1) {
            ImageManager.from(BaseApplication.getMyApplicationContext()).downloadBitmap(source,
                    new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String url, Bitmap bitmap) {
                            processColor(bitmap, hsbs, callback);
                        }
                    });
        } else {
            HandlerManager.postOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeFile(source);
                    processColor(bitmap, hsbs, callback);
                }
            });
        }
    }

    /**
     * A null bitmap, from a failed download or decode, returns silently, so the callback gets
     * neither onSuccess nor onError.
     */
    private static void processColor(final Bitmap bitmap, final List<String> hsbs, final Callback callback) {
        if (bitmap == null || callback == null) {
            return;
        }
        if (hsbs == null || hsbs.isEmpty()) {
            callback.onError(-1, "获取失败，配置参数为空");
            return;
        }
        LocalImageUtil.getDomainColor(bitmap, Color.BLACK, new LocalImageUtil.Callback() {
            @Override
            public void onMainColorGot(int intColor) {
                float[] hsv = new float[3];
                Color.colorToHSV(intColor, hsv);
                List<String> content = new LinkedList<>();
                for (String hsbString : hsbs) {
                    // Entries that do not split into exactly three parts are skipped, so onSuccess
                    // can receive an empty list. A part that is not numeric makes parseFloat throw
                    // NumberFormatException.
                    String[] splits = hsbString.split(",");
                    if (splits.length != 3) {
                        continue;
                    }
                    float[] hsb = new float[3];
                    for (int i = 0; i < splits.length; ++i) {
                        hsb[i] = Float.parseFloat(splits[i]);
                    }
                    // The hue stays from the dominant color, and the second and third numbers
                    // replace saturation and value. The first number is passed as the alpha
                    // argument of HSVToColor. For example, "255,0,0" gives opaque black, "rgba(0,
                    // 0, 0, 1.0)", and "0,0,0" gives 0, which becomes "black".
                    hsv[1] = hsb[1];
                    hsv[2] = hsb[2];
                    String color = getColorString(Color.HSVToColor((int) hsb[0], hsv));
                    if (color != null) {
                        content.add(color);
                    }
                }
                callback.onSuccess(content);
            }
        });
    }

    /**
     * Returns "black" for 0. Any other color is formatted with alpha scaled to 0–1 at one decimal
     * place, so 0x80FF0000 gives 128/255 ≈ 0.502 and the string "rgba(255, 0, 0, 0.5)". On a
     * failure the exception is rethrown in debug builds, and null is returned otherwise.
     */
    public static String getColorString(int color) {
        if (color == 0) {
            // 0 视为黑色
            return "black";
        }
        try {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            float a = 1.0f * Color.alpha(color) / 255;
            // Locale.US keeps the decimal point as "." whatever the device locale.
            return String.format(Locale.US, "rgba(%d, %d, %d, %.1f)", r, g, b, a);
        } catch (Throwable e) {
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
        return null;
    }
}
