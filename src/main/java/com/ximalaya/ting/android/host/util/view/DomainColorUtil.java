/*
 * Derives a muted colour from a bitmap. Palette finds the dominant colour asynchronously; it is
 * converted to HSL, its saturation is capped and its lightness is snapped to a hue-dependent list,
 * then it is converted back. A non-null callback gets the adjusted colour, or originColor when the
 * bitmap is missing or recycled or the adjustment throws. Hue bands are separate if blocks with an
 * exclusive lower and inclusive upper bound, so at most one band applies to a hue.
 */
package com.ximalaya.ting.android.host.util.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

public class DomainColorUtil {

    private static int[] sHightSL = new int[]{26, 20};
    private static int[] sMiddleSL = new int[]{10, 50};
    private static int[] sLowSL = new int[]{10, 50};
    //上面3个对应的List
    private static List<int[]> sSLList = new ArrayList<int[]>();
    private static SparseArray sDomainColorMap = new SparseArray();

    /**
     * Candidate lightness values on the 0..1 HSL scale; findClosestL snaps the measured lightness
     * to one of them.
     */
    private static float[] sColorLs21_31_41_56 = new float[]{0.26f, 0.31f, 0.41f, 0.56f};
    private static float[] sColorLs21_31_51 = new float[]{0.21f, 0.31f, 0.4f};
    private static float[] sColorLs21_31_41_51 = new float[]{0.21f, 0.31f, 0.41f, 0.51f};
    private static float[] sColorLs21_27_33 = new float[]{0.21f, 0.27f, 0.33f};
    private static float[] sColorLs21_31_41 = new float[]{0.21f, 0.31f, 0.41f};
    private static float[] sColorLs21_31_41_48 = new float[]{0.21f, 0.31f, 0.41f, 0.48f};
    private static float[] sColorLs31_41_56 = new float[]{0.31f, 0.41f, 0.56f};

    static {

        sSLList.add(sHightSL);
        sSLList.add(sMiddleSL);
        sSLList.add(sLowSL);

        sDomainColorMap.put(50, new int[]{1, 2});
        sDomainColorMap.put(130, new int[]{1, 2});
        sDomainColorMap.put(240, new int[]{1, 2});
        sDomainColorMap.put(290, new int[]{1, 2});
        sDomainColorMap.put(300, new int[]{1, 2});
        sDomainColorMap.put(360, new int[]{1, 2});

    }

    /**
     * 根据色相 h 选定候选亮度列表，取其中最接近 l 的亮度
     */
    private static float findClosetLByH(float h, float s, float l) {
        // Default list for hues that match no band below, that is 0..10 and above 354.
        float[] colorList = sColorLs21_31_51;
        if (h > 10 && h <= 49) {
            colorList = sColorLs21_31_41;
        }
        if (h > 49 && h <= 80) {
            colorList = sColorLs21_31_41;
        }
        if (h > 80 && h <= 170) {
            colorList = sColorLs21_31_41_48;
        }
        if (h > 170 && h <= 200) {
            colorList = sColorLs21_31_41_48;
        }
        if (h > 200 && h <= 215) {
            colorList = sColorLs21_31_41_51;
        }
        if (h > 215 && h <= 235) {
            colorList = sColorLs21_31_41_56;
        }
        if (h > 235 && h <= 275) {
            colorList = sColorLs21_31_41_56;
        }
        if (h > 275 && h <= 319) {
            colorList = sColorLs31_41_56;
        }
        if (h > 319 && h <= 354) {
            colorList = sColorLs21_31_51;
        }
        float closetL = findClosestL(l, colorList);
        return closetL;
    }

    private static float findClosestL(float l, float[] colorList) {
        // Only a strictly smaller difference replaces the result, so ties keep the earlier entry.
        // Example: l=0.28 against {0.21, 0.31, 0.41} gives differences 0.07, 0.03 and 0.13 and
        // returns 0.31. Every list passed here is non-empty, so the -1 fallback is not reached
        // from this class.
        if (colorList != null && colorList.length != 0) {
            float result = colorList[0];
            float minDif = Math.abs(colorList[0] - l);
            for (float c : colorList) {
                float diff = Math.abs(c - l);
                if (diff < minDif) {
                    minDif = diff;
                    result = c;
                }
            }
            return result;
        }
        return -1;
    }


    // 根据图片主色得到调整后的颜色，失败时回调原色
    public static void getDomainColorForRecommend(Bitmap originBm, int originColor, final LocalImageUtil.Callback callback) {
        // With no usable bitmap the original colour is delivered at once, on the calling thread;
        // with a null callback nothing happens.
        if (originBm == null || originBm.isRecycled() || callback == null) {
            if (callback != null) {
                callback.onMainColorGot(originColor);
            }
            return;
        }
        Palette.Builder builder = new Palette.Builder(originBm);

        Palette.Filter filter = new Palette.Filter() {
            @Override
            public boolean isAllowed(int color, float[] hsl) {
                return true;
            }
        };
        builder.addFilter(filter);
        // Quantizes the bitmap into at most 16 colours, so the dominant swatch is chosen among
        // coarse groups.
        builder.maximumColorCount(16);

        // generate with a listener delivers the result later, so the callback fires asynchronously
        // on this path.
        builder.generate(v -> {
            try {
                // originColor is used when Palette found no dominant swatch.
                int mainColor = v.getDominantColor(originColor);

                mainColor = getColorFromMainColor(mainColor);

                if (callback != null) {
                    callback.onMainColorGot(mainColor);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onMainColorGot(originColor);
                }
            }
        });
    }

    private static int getColorFromMainColor(int mainColor) {
        float[] hsl = new float[3];
        ColorUtils.RGBToHSL(Color.red(mainColor), Color.green(mainColor),
                Color.blue(mainColor), hsl);

        // Example: hue 30, S 0.8 and L 0.6 become S 0.4 (cap for 10..49) and L 0.41, the closest
        // of {0.21, 0.31, 0.41}.
        hsl[1] = getFixS(hsl[0], hsl[1]);
        hsl[2] = findClosetLByH(hsl[0], hsl[1], hsl[2]);

        int color = ColorUtils.HSLToColor(hsl);

        if (color == Color.parseColor("#ffffff")) {
            color = Color.parseColor("#8f8f8f");
        }
        if (color == Color.parseColor("#000000")) {
            color = Color.parseColor("#363636");
        }

        return color;
    }

    /**
     * 各种色段的饱和度进一步调整，避免过分艳丽
     */
    private static float getFixS(float h, float s) {
        // Each band lowers s to its cap and leaves lower saturations as they are; the empty if
        // branches just keep s. For example, h=220 and s=0.5 give 0.20.
        if (h >= 0 && h <= 10) {
            // 饱和度过高时减低饱和度
            if (s < 0.4F) {
            } else {
                s = 0.4F;
            }
        }
        if (h > 10 && h <= 49) {
            if (s > 0.4F) {
                s = 0.4F;
            }
        }
        if (h > 49 && h <= 80) {
            if (s < 0.3F) {
            } else {
                s = 0.3F;
            }
        }
        if (h > 80 && h <= 170) {
            // 饱和度过高时减低饱和度
            if (s < 0.25F) {
            } else {
                s = 0.25F;
            }
        }
        if (h > 170 && h <= 200) {
            if (s < 0.25F) {
            } else {
                s = 0.25F;
            }
        }
        if (h > 200 && h <= 215) {
            if (s < 0.35F) {
            } else {
                s = 0.35F;
            }
        }
        if (h > 215 && h <= 235) {
            if (s < 0.20F) {
            } else {
                s = 0.20F;
            }
        }
        if (h > 235 && h <= 275) {
            if (s < 0.20F) {
            } else {
                s = 0.20F;
            }
        }
        if (h > 275 && h <= 319) {
            if (s < 0.2F) {
            } else {
                s = 0.2F;
            }
        }
        if (h > 319 && h <= 354) {
            if (s < 0.3F) {
            } else {
                s = 0.3F;
            }
        }
        // Hues above 354 get the same 0.4 cap as 0..10, so red keeps one limit across the 360/0
        // wrap.
        if (h > 354 && h <= 360) {
            if (s < 0.4F) {
            } else {
                s = 0.4F;
            }
        }
        return s;
    }
}
