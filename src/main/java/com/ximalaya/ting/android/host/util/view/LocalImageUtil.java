/*
 * Static helpers that turn resources and bitmaps into drawables, colors and saved files. One group
 * loads or recolors drawables through Canvas, ColorMatrix and PorterDuff filters. Another derives
 * a color from a bitmap, either synchronously from two hue-keyed tables or asynchronously through
 * Palette or a pixel average, and answers through the Callback interface. The URL-keyed color path
 * shares the static LRU cache, so its callback can fire at once on a hit or later on a miss.
 * Further helpers draw text badges, capture, compress and save bitmaps, and bind level icons whose
 * clicks route by login and verification state.
 */
package com.ximalaya.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.util.AnchorVAuthenticationUtil;
import com.ximalaya.ting.android.host.util.constant.HostResIdConstant;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 管理本地图片资源的常用方法封装
 *
 */
public class LocalImageUtil {
    /**
     * Log tag used when Palette extraction fails in setMainColor.
     */
    private static final String TAG = "LocalImageUtil";
    /**
     * Maps an image URL to the color getDomainColorForRecommendFromCache computed for it; with
     * LruCache's default entry size of one it holds at most 100 URLs and evicts the least recently
     * used beyond that.
     */
    private static LruCache<String, Integer> mLruColorCache = new LruCache<>(100);
    /**
     * 根据h值获取颜色
     */
    private static SparseArray<Integer> sImageCacheForLive = new SparseArray<>();

    static {
        // Keys are hue thresholds in degrees on the 0–360 scale of Color.colorToHSV;
        // getColorByHForLive picks the entry with the largest key not above the hue, so each color
        // covers the range up to the next key. SparseArray keeps keys sorted, which that scan
        // relies on.
        sImageCacheForLive.put(0, Color.parseColor("#BE978B"));
        sImageCacheForLive.put(21, Color.parseColor("#B69680"));
        sImageCacheForLive.put(31, Color.parseColor("#C4A06E"));
        sImageCacheForLive.put(41, Color.parseColor("#B9A374"));
        sImageCacheForLive.put(51, Color.parseColor("#A19F91"));
        sImageCacheForLive.put(61, Color.parseColor("#979E72"));
        sImageCacheForLive.put(81, Color.parseColor("#A1A59C"));
        sImageCacheForLive.put(101, Color.parseColor("#9FB09D"));
        sImageCacheForLive.put(131, Color.parseColor("#93ADA0"));
        sImageCacheForLive.put(181, Color.parseColor("#86B5BB"));
        sImageCacheForLive.put(191, Color.parseColor("#97AEB6"));
        sImageCacheForLive.put(201, Color.parseColor("#8AAEC7"));
        sImageCacheForLive.put(211, Color.parseColor("#869FBF"));
        sImageCacheForLive.put(221, Color.parseColor("#959CBF"));
        sImageCacheForLive.put(261, Color.parseColor("#A493B5"));
        sImageCacheForLive.put(271, Color.parseColor("#B494C4"));
        sImageCacheForLive.put(291, Color.parseColor("#B091B3"));
        sImageCacheForLive.put(301, Color.parseColor("#AF99AD"));
        sImageCacheForLive.put(311, Color.parseColor("#C28FAD"));
        sImageCacheForLive.put(341, Color.parseColor("#C58282"));
    }

    /**
     * 根据h值获取颜色
     */
    private static SparseArray<Integer> sImageCacheForCommon = new SparseArray<>();

    static {
        // Same threshold scheme as the live table, read by getColorByHForCommon; this table also
        // has a 241 key, so hues 241 to 260 get their own color here instead of the 221 entry.
        sImageCacheForCommon.put(0, Color.parseColor("#BE978B"));           //红色
        sImageCacheForCommon.put(21, Color.parseColor("#9A683D"));          //橙色
        sImageCacheForCommon.put(31, Color.parseColor("#B9A374"));          //黄色
        sImageCacheForCommon.put(41, Color.parseColor("#B9A374"));
        sImageCacheForCommon.put(51, Color.parseColor("#A19F91"));
        sImageCacheForCommon.put(61, Color.parseColor("#979E72"));
        sImageCacheForCommon.put(81, Color.parseColor("#879678"));
        sImageCacheForCommon.put(101, Color.parseColor("#243324"));          //深绿色
        sImageCacheForCommon.put(131, Color.parseColor("#246161"));          //青色
        sImageCacheForCommon.put(181, Color.parseColor("#7AABB0"));          //浅蓝色
        sImageCacheForCommon.put(191, Color.parseColor("#84B2C1"));          //蓝色
        sImageCacheForCommon.put(201, Color.parseColor("#70A5CB"));
        sImageCacheForCommon.put(211, Color.parseColor("#769FD4"));
        sImageCacheForCommon.put(221, Color.parseColor("#37374A"));          //深蓝色
        sImageCacheForCommon.put(241, Color.parseColor("#574783"));          //紫色
        sImageCacheForCommon.put(261, Color.parseColor("#A38DB8"));          //淡紫色
        sImageCacheForCommon.put(271, Color.parseColor("#B48CC8"));
        sImageCacheForCommon.put(291, Color.parseColor("#A387A5"));          //紫红色
        sImageCacheForCommon.put(301, Color.parseColor("#BB8CB7"));          //粉红色
        sImageCacheForCommon.put(311, Color.parseColor("#C888AD"));
        sImageCacheForCommon.put(341, Color.parseColor("#BF7C7C"));
    }

    /**
     * Six default avatar drawables; getRandomAvatarByUid indexes them with a value from 0 to 5, so
     * the modulus and random bound there must match this length.
     */
    private static final int[] RANDOM_HEAD_PORTRAIT = {R.drawable.host_small_icon_default_1,
            R.drawable.host_small_icon_default_2,
            R.drawable.host_small_icon_default_3, R.drawable.host_small_icon_default_4,
            R.drawable.host_small_icon_default_5, R.drawable.host_small_icon_default_6};

    /**
     * Receives the single color result of the color helpers; Palette-based ones call it from
     * Palette's listener after asynchronous generation, while cache hits and most unusable inputs
     * call it before the helper returns.
     */
    public static interface Callback {
        void onMainColorGot(int color);
    }

    /**
     * 等级图标点击回调接口
     */
    public interface IOnClickListener {
       void onGradeClicked();
    }

    /**
     * Five hex color strings for callers to parse; the array is public and not final, so any
     * caller can reassign it or its elements.
     */
    public static String[] randomTextColor = {"#479B6E", "#599CB4", "#C86865", "#DE9D33", "#598DCA"};

    /**
     * Finds the largest threshold key that is at most h by scanning the sorted keys and stopping
     * at the first larger one. For h = 200 the scan passes 181 and 191, stops at 201, and returns
     * the 191 color; any h of 341 or more gets the 341 color. A negative h matches no key and the
     * method returns 1 rather than a table entry.
     */
    public static int getColorByHForLive(int h) {
        int ensureKey = -1;
        for (int i = 0; i < sImageCacheForLive.size(); i++) {
            int key = sImageCacheForLive.keyAt(i);
            if (key <= h) {
                ensureKey = sImageCacheForLive.keyAt(i);
            } else {
                break;
            }
        }

        // ensureKey stays -1 only when h is below the first key, 0.
        if (ensureKey == -1) {
            return 1;
        }
        return sImageCacheForLive.get(ensureKey);
    }

    /**
     * Same lookup as getColorByHForLive over the common table. For h = 245 the last key not above
     * it is 241, so the 241 color comes back, where the live table would give its 221 color.
     */
    public static int getColorByHForCommon(int h) {
        int ensureKey = -1;
        for (int i = 0; i < sImageCacheForCommon.size(); i++) {
            int key = sImageCacheForCommon.keyAt(i);
            if (key <= h) {
                ensureKey = sImageCacheForCommon.keyAt(i);
            } else {
                break;
            }
        }

        if (ensureKey == -1) {
            return 1;
        }
        return sImageCacheForCommon.get(ensureKey);
    }

    /**
     * Uses the logged-in user's uid so the same account always gets the same default avatar;
     * without login uid stays -1 and a random one is chosen on each call.
     */
    public static int getRandomHeadPortrait() {
        long uid = -1;
        if (UserInfoMannage.hasLogined()) {
            uid = UserInfoMannage.getUid();
        }
        return getRandomAvatarByUid(uid);
    }

    /**
     * With uid -1 a fresh Random picks any of the six entries; otherwise uid % 6 picks one
     * deterministically, e.g. uid 13 gives index 1.
     */
    public static int getRandomAvatarByUid(long uid) {
        if (uid == -1) {
            return RANDOM_HEAD_PORTRAIT[new Random().nextInt(6)];
        } else {
            return RANDOM_HEAD_PORTRAIT[(int) (uid % 6)];
        }
    }

    /**
     * Loads a resource drawable and sets its bounds to its minimum size, which callers drawing it
     * without a layout pass need. A null context gives null. In debug builds any failure is
     * rethrown; otherwise the stack trace is printed and whatever was assigned before the failure
     * is returned, which is null if loading itself failed.
     */
    public static Drawable getDrawable(Context context, int id) {
        if(context == null) {
            return null;
        }
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(context, id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                throw e;
            else
                e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Like the two-argument getDrawable, then tints with the color resource in SRC_IN mode, which
     * keeps the drawable's alpha shape and replaces its color, so transparent areas stay
     * transparent.
     */
    public static Drawable getDrawable(Context context, int id, int colorId) {
        if(context == null) {
            return null;
        }
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(context, id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN));
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                throw e;
            else
                e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Tints an ImageView with a color resource in SRC_IN mode; a null view or context leaves it
     * unchanged.
     */
    public static void setColorFilter(ImageView imageView, int colorId) {
        if(imageView == null) {
            return;
        }

        Context context = imageView.getContext();
        if(context == null) {
            return;
        }
        imageView.setColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 改变图片各rgba通道颜色，每个通道乘以 通道值/256
     *
     */
    public static Drawable changeColor(Context context, int drawableId, float red, float green, float blue, float alpha) {
        // Each channel value is divided by 256 to get a multiplier: 128 gives 0.5 and 255 gives
        // about 0.996, so for inputs up to 255 a channel is only kept near its value or darkened,
        // never boosted.
        float r = red / 128f / 2f;
        float g = green / 128f / 2f;
        float b = blue / 128f / 2f;
        float a = alpha / 128f / 2f;

        // Decoding returns null for a resource that is not a bitmap, such as a vector or shape,
        // and then the method returns null.
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (srcBitmap == null) {
            return null;
        }
        // The target copies the source's size and config so the filtered draw maps pixel for
        // pixel.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();

        // Diagonal matrix with zero offsets: each output channel is its input times the factor,
        // e.g. red 200 with r = 0.5 becomes 100.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, a, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(srcBitmap, new Matrix(), paint);

        // The source is recycled once drawn, so only dstBitmap, wrapped in the returned drawable,
        // stays alive.
        if(!srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        BitmapDrawable destDrawable = new BitmapDrawable(context.getResources(), dstBitmap);
        destDrawable.setBounds(0, 0, destDrawable.getMinimumWidth(), destDrawable.getMinimumHeight());
        return destDrawable;
    }

    /**
     * Accepts "#RRGGBB" or "#AARRGGBB" only, throwing IllegalArgumentException otherwise; the
     * six-digit form gets alpha 255. Non-hex digits make Integer.parseInt throw
     * NumberFormatException.
     */
    public static Drawable changeColor(Context context, int drawableId, String strColor) {
        if (strColor.charAt(0) != '#') {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }

        String _color = strColor.substring(1);
        if (!(_color.length() == 8 || _color.length() == 6)) {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }

        int a = 255;
        // Eight digits carry alpha first: "#80FF8000" gives a = 128, then the remaining six are
        // read as r = 255, g = 128, b = 0.
        if (_color.length() == 8) {
            a = Integer.parseInt(_color.substring(0, 2), 16);
            _color = _color.substring(2);
        }
        int r = Integer.parseInt(_color.substring(0, 2), 16);
        int g = Integer.parseInt(_color.substring(2, 4), 16);
        int b = Integer.parseInt(_color.substring(4, 6), 16);

        return LocalImageUtil.changeColor(context, drawableId, r, g, b, a);
    }

    /**
     * 更换图片颜色
     *
     */
    public static Drawable changeColor(Context activity, int drawableId, int colorId) {
        // Reads a resolved color int and splits it into 0–255 channels for the float overload;
        // getColor throws Resources.NotFoundException for an unknown id.
        @SuppressWarnings("deprecation")
        int color = activity.getResources().getColor(colorId);
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return LocalImageUtil.changeColor(activity, drawableId, r, g, b, a);
    }

    /**
     * Decodes the resource and hands the bitmap to the overload below.
     */
    public static Drawable turnImage(Context activity, int drawableId, float x, float y) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        return turnImage(activity, bitmap, x, y);
    }

    /**
     * Scales the bitmap by x horizontally and y vertically through a Matrix; a negative factor
     * mirrors along that axis, so x = -1, y = 1 flips left to right. The returned drawable wraps
     * resizeBmp, whose size is the source size times the absolute factors.
     */
    public static Drawable turnImage(Context activity, Bitmap bitmap, float x, float y) {
        Bitmap dstBm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        int w = dstBm.getWidth();
        int h = dstBm.getHeight();
        Canvas canvas = new Canvas(dstBm);
        //根据原始位图和Matrix创建新的图片
        Matrix matrix = new Matrix();
        matrix.postScale(x, y); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        //将变换后的图片画到原始图中
        canvas.drawBitmap(resizeBmp, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, w, h), null);

        BitmapDrawable destDrawable = new BitmapDrawable(activity.getResources(), resizeBmp);
        destDrawable.setBounds(0, 0, destDrawable.getMinimumWidth(), destDrawable.getMinimumHeight());
        return destDrawable;
    }

    /**
     * A BitmapDrawable hands back its own bitmap, so recycling the result also affects that
     * drawable. Other drawables are rendered into a new ARGB_8888 bitmap at intrinsic size; one
     * without an intrinsic size, such as a ColorDrawable reporting -1, gets a 1×1 bitmap. The
     * drawable's bounds are changed as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas before draw, since a drawable paints only inside its
        // bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * setBackground exists from API 16; older versions need the deprecated setBackgroundDrawable.
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Returns null for a null view or an id of zero or less. From API 23 the theme-aware overload
     * is used with a null theme, so theme attributes in the list are not resolved.
     */
    @SuppressWarnings("deprecation")
    public static ColorStateList getColorFromRes(View view, int colorId) {
        if (null != view && colorId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return view.getResources().getColorStateList(colorId, null);
            } else {
                return view.getResources().getColorStateList(colorId);
            }
        }
        return null;
    }

    /**
     * Same as the three-argument form with no callback, so the color goes onto titlebar's
     * background.
     */
    public static void setMainColor(final View titlebar, Bitmap bitmap) {
        setMainColor(titlebar, bitmap, null);
    }

    /**
     * Generates a 16-color palette asynchronously and takes the dark muted swatch. With a
     * callback, the callback gets the color and titlebar is left alone; otherwise titlebar's
     * background is set. A null or recycled bitmap does nothing at all, not even calling the
     * callback.
     */
    public static void setMainColor(final View titlebar, Bitmap bitmap, final Callback callback) {
        if (null != bitmap && !bitmap.isRecycled()) {
            Palette.Builder builder = new Palette.Builder(bitmap);
            builder.maximumColorCount(16);

            builder.generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    // Default kept when the palette has no dark muted swatch or reading it throws.
                    int color = Color.parseColor("#4A4A4A");
                    try {
                        Palette.Swatch swatchDarkMuted = palette.getDarkMutedSwatch();
                        if (swatchDarkMuted != null) {
                            color = swatchDarkMuted.getRgb();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(TAG, "setMainColor  fail" + e.getMessage());
                    }

                    if (null != callback) {
                        callback.onMainColorGot(color);
                    } else if (null != titlebar) {
                        titlebar.setBackgroundColor(color);
                    }

                }
            });
        }

    }

    /**
     * Calls back with Palette's dominant color, the swatch with the most pixels, or defaultColor
     * when there is none or extraction throws. A null or recycled bitmap reports defaultColor at
     * once; without a callback nothing happens.
     */
    public static void getDomainColor(final Bitmap bitmap, final int defaultColor, final Callback callback) {
        if (null != bitmap && !bitmap.isRecycled() && null != callback) {
            Palette.from(bitmap).maximumColorCount(16).generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    try {
                        callback.onMainColorGot(palette.getDominantColor(defaultColor));
                    } catch (Exception e) {
                        callback.onMainColorGot(defaultColor);
                    }
                }
            });
        } else if (null != callback) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**
     * Same as getDomainColor but only the top half is sampled; setRegion takes left, top, right,
     * bottom with bottom exclusive, so a 101-pixel-tall bitmap samples rows 0 to 49.
     */
    public static void getDomainColorTopHalf(final Bitmap bitmap, final int defaultColor, final Callback callback) {
        if (null != bitmap && !bitmap.isRecycled() && null != callback) {
            final int height = bitmap.getHeight();
            Palette.from(bitmap)
                    .setRegion(0, 0, bitmap.getWidth(), height / 2)
                    .maximumColorCount(16).generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    try {
                        callback.onMainColorGot(palette.getDominantColor(defaultColor));
                    } catch (Exception e) {
                        callback.onMainColorGot(defaultColor);
                    }
                }
            });
        } else if (null != callback) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**
     * Samples from height / 2 to the bottom edge, so with an odd height this half gets the extra
     * row: for height 101 it covers rows 50 to 100, 51 rows against 50 in getDomainColorTopHalf.
     */
    public static void getDomainColorBottomHalf(final Bitmap bitmap, final int defaultColor, final Callback callback) {
        if (null != bitmap && !bitmap.isRecycled() && null != callback) {
            final int height = bitmap.getHeight();
            Palette.from(bitmap)
                    .setRegion(0, height / 2, bitmap.getWidth(), height)
                    .maximumColorCount(16).generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    try {
                        callback.onMainColorGot(palette.getDominantColor(defaultColor));
                    } catch (Exception e) {
                        callback.onMainColorGot(defaultColor);
                    }
                }
            });
        } else if (null != callback) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**判断一个颜色的hsv和另外颜色相似
     * <p>
     * 1. 色相相差大于 22.5度 一定不会接近 2.饱和度相差大于0.3 一定不会接近3.亮度差异大于0.3 一定不会接近
     */
    private static boolean isLikeToColor(float hsv[], int testcolor){
        float test_hsv[] = new float[3];
        Color.colorToHSV(testcolor, test_hsv);
        float h=hsv[0], s=hsv[1], v=hsv[2];
        float test_h=test_hsv[0], test_s=test_hsv[1], test_v=test_hsv[2];
        // Hue counts as close only when the difference is at most 22.5 degrees, with no
        // wrap-around at the end of the hue circle.
        boolean h_isnotLikely = Math.abs(h-test_h)>22.5;
        // The bright and dark checks run before the value-gap test. With both values above 0.9 the
        // colors match unless saturation and hue both differ, so a faint tint with s 0.1 at hue
        // 200 still matches white. With both under 0.25 any hues match, so every dark color
        // matches black. Otherwise a value gap over 0.3 rules a match out, and within 0.3 both hue
        // and saturation must be close.
        if(v>0.90 && test_v > 0.90){
            //如果都是亮色
            return !(Math.abs(s-test_s)>0.3 && h_isnotLikely);
        } else if (v<0.25 && test_v<0.25) {
            //如果都是暗色
            return true;
        } else if(Math.abs(v-test_v)> 0.3){
            //值相差太大
            return false;
        } else {
            //色相和饱和度都接近才算相似
            return !h_isnotLikely && !(Math.abs(s-test_s)>0.3);
        }
    }

    /**
     *  是否不在紫色区域，（285，345）都算比较紫
     */
    private static boolean notInPurple(float hsv[]){
        // Hue from 285 to 345 inclusive counts as purple and yields false: 300 gives false, while
        // 284 and 346 give true.
        return (hsv[0]<285 || hsv[0] > 285+60);
    }


    /**
     * With isNeedFilter, the Palette filter rejects colors near white, near black or in the purple
     * hue band before swatches are formed, so the dominant color comes from what remains; when
     * everything is rejected getDominantColor yields defaultColor. With isNeedFilter false every
     * color passes. An unusable bitmap reports defaultColor at once.
     */
    public static void getDomainColorForRecommend(final boolean isNeedFilter, final Bitmap bitmap, final int defaultColor, final Callback callback) {
        if (null != bitmap && !bitmap.isRecycled() && null != callback) {
            new Palette.Builder(bitmap)
                    .addFilter(new Palette.Filter() {
                        @Override
                        public boolean isAllowed(int rgb, float[] hsv) {
                            if (!isNeedFilter){
                                return true;
                            }
                            return !(
                                    (isLikeToColor(hsv, Color.WHITE) || isLikeToColor(hsv, Color.BLACK))
                            )
                                    && notInPurple(hsv);
                        }
                    })
                    .maximumColorCount(16).generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    try {
                        callback.onMainColorGot(palette.getDominantColor(defaultColor));
                    } catch (Exception e) {
                        callback.onMainColorGot(defaultColor);
                    }
                }
            });
        } else if (null != callback) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**
     * A cached color is delivered synchronously. On a miss the filtered extraction runs and its
     * result, including a defaultColor fallback, is stored under url before the caller is told,
     * even when callback is null. The key ignores bitmap and defaultColor, so a later call for the
     * same url gets the first stored result, and two calls made before the first finishes both
     * compute.
     */
    public static void getDomainColorForRecommendFromCache(final String url,final Bitmap bitmap, final int defaultColor, final Callback callback){
        Integer cacheColor = mLruColorCache.get(url);
        if (cacheColor != null){
            if (callback != null){
                callback.onMainColorGot(cacheColor);
            }
        }else {
            getDomainColorForRecommend(
                    true,bitmap,defaultColor,new Callback() {
                        @Override
                        public void onMainColorGot(int color) {
                            mLruColorCache.put(url,color);
                            if (callback != null) {
                                callback.onMainColorGot(color);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Filtering is on in this overload.
     */
    public static void getDomainColorForRecommend(final Bitmap bitmap, final int defaultColor, final Callback callback) {
        getDomainColorForRecommend(true,bitmap,defaultColor,callback);
    }

    /**
     * Quantizes to 16 palette colors.
     */
    public static void getDarkMuteColor(final Bitmap bitmap, final int defaultColor, final Callback callback) {
        getDarkMuteColor(bitmap, defaultColor, callback, 16);
    }

    /**
     * maxColor sets how many colors Palette quantizes to; fewer gives coarser swatches. Reports
     * the dark muted color or defaultColor in the same way as the other helpers.
     */
    public static void getDarkMuteColor(final Bitmap bitmap, final int defaultColor, final Callback callback, int maxColor) {
        if (null != bitmap && !bitmap.isRecycled() && null != callback) {
            Palette.from(bitmap).maximumColorCount(maxColor).generate(new Palette.PaletteAsyncListener() {

                @Override
                public void onGenerated(Palette palette) {
                    try {
                        callback.onMainColorGot(palette.getDarkMutedColor(defaultColor));
                    } catch (Exception e) {
                        callback.onMainColorGot(defaultColor);
                    }
                }
            });
        } else if (null != callback) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**
     * Scales each RGB channel by 0.8, rounding down, and drops alpha because Color.rgb yields an
     * opaque color; channels 255, 100, 50 become 204, 80, 40.
     */
    private static int changeColor(int color) {
        int value = (int) Math.floor(((color >>16) & 0xff) * 0.8);
        return Color.rgb(value, (int) Math.floor(((color >>8) & 0xff) * 0.8), (int) Math.floor((color & 0xff) * 0.8));
    }

    /**
     * 获取专辑标题后面带有图片的自定义富文本
     *
     */
    public static Spanned getAlbumTitleWithPic(final Context context, String title, int firstImageResId,
                                               int secondImageResId) {
        // Returns null for an empty title or a null context. The title is parsed as HTML, so
        // markup or entities in it are interpreted, not shown literally.
        if (TextUtils.isEmpty(title) || null == context) {
            return null;
        }
        // Each img src is a resource id written as decimal text; the getter parses it back and
        // loads that drawable at intrinsic size, which is how fromHtml sizes the inline image.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                int id = Integer.parseInt(source);
                drawable = ContextCompat.getDrawable(context, id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        StringBuffer sb = new StringBuffer(title);
        // Ids of zero or less are skipped; when both are positive, spaces separate the two images
        // after the title.
        if (firstImageResId > 0 && secondImageResId > 0) {
            sb.append("<img src=\"" + firstImageResId + "\">" + "  <img src=\"" + secondImageResId + "\">");
        } else if (firstImageResId > 0) {
            sb.append("<img src=\"" + firstImageResId + "\">");
        } else if (secondImageResId > 0) {
            sb.append("<img src=\"" + secondImageResId + "\">");
        }
        return Html.fromHtml(sb.toString(), imgGetter, null);
    }

    /**
     * Builds a rounded-rectangle badge bitmap with optional centered text and stroke. Sizes,
     * radius and stroke width are in dp, font size in sp, and colors are color resource ids
     * resolved through ContextCompat; build converts all of them using the stored context.
     */
    public static class ShapeBuilder {
        // 颜色与大小设置
        private int mWidth = 0, mHeight = 0;
        private int mFontSize = 0, mRadii = 0;
        private int mTextColor = R.color.host_c_white, mBgColor = R.color.host_transparent;
        private int mStrokeColor = R.color.host_transparent;
        // 边框描边的宽度
        private int mStrokeWidth = 0;
        // 文本内容与画笔
        private String mText = "";
        /**
         * One Paint serves the measuring, background, stroke and text phases of build and is reset
         * between them so settings from one phase do not carry into the next.
         */
        private Paint mPaint = new Paint();
        private int padding = 0;
        private Context mCtx;
        // 文字两边空隙
        private static final int PADDING = 5;

        public ShapeBuilder(Context ctx) {
            mCtx = ctx;
            // Total horizontal slack added to the text width in build, not per side: 5dp, e.g.
            // 15px at density 3.
            padding = BaseUtil.dp2px(ctx, PADDING);
        }

        public ShapeBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public ShapeBuilder text(String text, int fontSize, int textColor) {
            mText = text;
            mFontSize = fontSize;
            mTextColor = textColor;
            return this;
        }

        /**
         * bgColor is a color resource id and radii the corner radius in dp.
         */
        public ShapeBuilder background(int bgColor, int radii) {
            mBgColor = bgColor;
            mRadii = radii;
            return this;
        }

        /**
         * A width of 0 means no stroke; build draws a stroke only when it is nonzero.
         */
        public ShapeBuilder stroke(int color, int strokWidth) {
            mStrokeColor = color;
            mStrokeWidth = strokWidth;
            return this;
        }

        /**
         * The drawing rect fills the whole bitmap. Width may grow to fit the text but height
         * always comes from size; Bitmap.createBitmap rejects zero sizes, so height must be set,
         * and width too when there is no text.
         */
        public Drawable build() {
            int width = BaseUtil.dp2px(mCtx, mWidth);
            int height = BaseUtil.dp2px(mCtx, mHeight);
            int textSize = BaseUtil.sp2px(mCtx, mFontSize);
            int radii = BaseUtil.dp2px(mCtx, mRadii);

            if (!TextUtils.isEmpty(mText)) {
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(textSize);

                int textWidth = (int) mPaint.measureText(mText);
                mPaint.reset();
                // Only widens: with width 120px, text 130px and padding 15px the result is 145px,
                // while text of 100px keeps 120px.
                width = textWidth + padding >= width ? textWidth + padding : width;
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);

            RectF rectF = new RectF();
            rectF.set(0, 0, canvas.getWidth(), canvas.getHeight());

            // Background fills first, then the stroke is drawn over it on the same rect; the
            // stroke is centered on the rect edge, so half its width falls outside the bitmap and
            // is clipped.
            if (mStrokeWidth != 0) {
                int strokeWidth = BaseUtil.dp2px(mCtx, mStrokeWidth);
                // 背景和描边颜色分开设置
                // 背景
                mPaint.setAntiAlias(true);
                mPaint.setColor(ContextCompat.getColor(mCtx, mBgColor));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rectF, radii, radii, mPaint);
                // 描边
                mPaint.reset();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(ContextCompat.getColor(mCtx, mStrokeColor));
                mPaint.setStrokeWidth(strokeWidth);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawRoundRect(rectF, radii, radii, mPaint);
            } else {
                //只设置背景
                mPaint.setAntiAlias(true);
                mPaint.setColor(ContextCompat.getColor(mCtx, mBgColor));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rectF, radii, radii, mPaint);
            }

            if (!TextUtils.isEmpty(mText)) {
                mPaint.reset();
                mPaint.setColor(ContextCompat.getColor(mCtx, mTextColor));
                mPaint.setAntiAlias(true);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(textSize);

                Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
                // Centers the text box vertically: top is negative and bottom positive, so with
                // height 60, top -30 and bottom 8 the baseline is (60 - 8 + 30) / 2 = 41. CENTER
                // alignment makes the x coordinate the text's midpoint.
                int baseline = (canvas.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(mText, canvas.getWidth() / 2, baseline, mPaint);
            }

            return new BitmapDrawable(mCtx.getResources(), bm);
        }
    }

    /**
     * 创建采用selector形式的背景
     *
     * @param target 目标按钮（未使用）
     * @param ctx    上下文
     * @param normal 普通时状态背景资源ID，-1表示无
     * @param push   按下时背景资源ID，-1表示无
     */
    public static StateListDrawable addStateDrawable(Button target, Context ctx, int normal, int push) {
        // -1 means no drawable; other ids load through the deprecated Resources.getDrawable
        // without a theme.
        Drawable normalDrawable, pushDrawable;
        normalDrawable = normal == -1 ? null : ctx.getResources().getDrawable(normal);
        pushDrawable = push == -1 ? null : ctx.getResources().getDrawable(push);
        return addStateDrawable(target, ctx, normalDrawable, pushDrawable);
    }

    /**
     * 创建采用selector形式的背景
     *
     * @param target 目标按钮（未使用）
     * @param ctx    上下文
     * @param normal 普通时状态背景Drawable
     * @param push   按下时背景Drawable
     */
    public static StateListDrawable addStateDrawable(Button target, Context ctx, Drawable normal, Drawable push) {
        // StateListDrawable uses the first added state set that matches, so selected or pressed
        // wins over enabled, and the empty set catches everything else, including a disabled view.
        // addState skips a null drawable, so with push null those states fall through to normal.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected}, push);
        sld.addState(new int[]{android.R.attr.state_pressed}, push);
        sld.addState(new int[]{android.R.attr.state_enabled}, normal);
        sld.addState(new int[]{}, normal);
        return sld;
    }

    /**
     * Runs the save in a MyAsyncTask with objOfShow and dir as its two params; the source may be a
     * drawable resource id as Integer or a Bitmap, and anything else reports false. The callback
     * only ever gets onSuccess, with true or false; onError is not used.
     */
    public static void saveBitmap2SysGallery(Object objOfShow, File dir, String fileName, final IDataCallBack<Boolean> callBack) {
        new MyAsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                Boolean succeed = false;
                if (params == null || MainApplication.getMyApplicationContext() == null) {
                    return succeed;
                }

                Object bitmapSrc = params[0];
                Object folder = params[1];

                // Without a File folder the default is the SampleApp folder under the public
                // Pictures directory. A plain file occupying the target path is deleted and
                // replaced by a directory.
                File targetDir = folder instanceof File ? (File) folder : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SampleApp");
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                } else if (targetDir.isFile()) {
                    targetDir.delete();
                    targetDir.mkdirs();
                }

                Bitmap bmpShow = null;
                if (bitmapSrc instanceof Integer) {
                    bmpShow = BitmapFactory.decodeResource(MainApplication.getMyApplicationContext().getResources(), ((Integer) bitmapSrc).intValue());
                } else if (bitmapSrc instanceof Bitmap) {
                    bmpShow = (Bitmap) bitmapSrc;
                }

                if (bmpShow == null) {
                    return succeed;
                }

                File fileAbs = new File(targetDir, fileName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileAbs);
                    // Always written as JPEG at quality 100, whatever extension fileName has; the
                    // broadcast then asks the media scanner to index the new file so gallery apps
                    // can list it.
                    bmpShow.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    MainApplication.getMyApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileAbs.getAbsolutePath())));
                    succeed = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return succeed;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (callBack != null) {
                    callBack.onSuccess(aBoolean);
                }
            }
        }.myexec(objOfShow, dir);
    }

    public static void saveBitmap2SysGallery(Object objOfShow, String fileName, final IDataCallBack<Boolean> callBack) {
        // A null dir selects the default Pictures folder.
        saveBitmap2SysGallery(objOfShow, null, fileName, callBack);
    }

    /**
     * 获取Activity截图
     *
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache holds the rendered window. The crop starts 50dp below the
        // visible frame's top and is 50dp shorter than the frame: with top 72, bottom 2340 and
        // 50dp = 150px it starts at y 222 with height 2118; width is frame.right.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap b1 = view.getDrawingCache();
        Rect frame1 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame1);

        int width = frame1.right;
        int height = frame1.bottom - frame1.top;
        height -= BaseUtil.dp2px(activity, 50);
        Bitmap b = Bitmap.createBitmap(b1, 0, frame1.top + BaseUtil.dp2px(activity, 50), width, height);
        // Destroyed only after the crop has been made from it.
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 获取滚动View长图
     *
     */
    public static Bitmap takeLongScreenShot(ScrollView view, int x, int y, int width, int height) {
        // 获取scrollview实际高度
        int h = 0;
        // Content height is the sum of the child heights plus 40dp of extra room; the bitmap is
        // the view's width by that height and the view draws itself into it.
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        h += BaseUtil.dp2px(view.getContext(), 40);
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Only the horizontal crop is clamped: a width over the bitmap width becomes the full
        // width from x 0, and a crop running past the right edge shifts left, e.g. bitmap 1080, x
        // 900, width 300 gives x 780. y and height pass through unchanged, so they must fit within
        // h.
        if(width > bitmap.getWidth()) {
            width = bitmap.getWidth();
            x = 0;
        }else if (x+width>bitmap.getWidth()) {
            x = bitmap.getWidth()-width;
        }
        return Bitmap.createBitmap(bitmap, x , y, width, height);
    }

    /**
     * Same capture and clamping as the ScrollView overload, for a NestedScrollView.
     */
    public static Bitmap takeLongScreenShot(NestedScrollView view, int x, int y, int width, int height) {
        // 获取scrollview实际高度
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        h += BaseUtil.dp2px(view.getContext(), 40);
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if(width > bitmap.getWidth()) {
            width = bitmap.getWidth();
            x = 0;
        }else if (x+width>bitmap.getWidth()) {
            x = bitmap.getWidth()-width;
        }
        return Bitmap.createBitmap(bitmap, x , y, width, height);
    }


    /**
     * 逐步降低JPEG质量，压缩图片至不超过maxSize KB
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxSize) {
        // maxSize is in KB with integer division, so 1023 bytes count as 0 KB. Quality steps 100,
        // 90 and so on down to 10; the loop ends when the data fits or once quality 10 leaves
        // options at 0. The bytes are decoded back into a Bitmap, so the result carries JPEG
        // artifacts and no alpha, while its pixel memory does not shrink.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        while ((stream.toByteArray().length / 1024) > maxSize && options > 0) {
            stream.reset(); // 清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream); // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                stream.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null); // 把ByteArrayInputStream数据生成图片
    }

    /**
     * 设置VIP等级图标
     *
     */
    public static void setVipLevelBackGround(final ImageView imageView, final long uid, boolean isAlwaysShow,
                                             final int vipLevel, final int identityType, final BaseFragment2 fragment) {

        if(imageView == null){
            return;
        }
        // A negative level hides the icon unless isAlwaysShow is set and uid is the logged-in
        // user's positive uid; even then no icon is found below, so a negative level always ends
        // hidden, with the click listener still attached.
        if( (vipLevel < 0 && (UserInfoMannage.getUid() != uid || uid <= 0)) || (!isAlwaysShow && vipLevel < 0)){
            imageView.setVisibility(View.GONE);
            return;
        }
        final boolean isOrganization = identityType == 2;
        int levelResId = -1;
        // && binds tighter than ||: a positive level always looks up an icon, while level 0 does
        // so only for the logged-in user's own uid. identityType 2 selects the organization table.
        if (vipLevel > 0 || UserInfoMannage.getUid() == uid && vipLevel == 0) {
            levelResId = isOrganization ? HostResIdConstant.ORGANIZATION_LEVEL_ICON[vipLevel] : HostResIdConstant.ANCHOR_LEVEL_ICON[vipLevel];
        }
        if(levelResId <= 0){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setImageResource(levelResId);
            imageView.setVisibility(View.VISIBLE);
        }

        // Attached even when the icon is hidden. Without a fragment the click does nothing; a
        // logged-in verified user opens the level web page in NativeHybridFragment, an unverified
        // one goes to verification when the top activity is MainActivity, and a logged-out user
        // goes to login.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fragment == null) {
                    return;
                }

                final Bundle bundle = new Bundle();

                if( UserInfoMannage.getInstance().getUser() != null ){
                    if(UserInfoMannage.getInstance().getUser().isVerified()){
                        bundle.putString("extra_url", UrlConstants.getInstanse().getWebOfCompereLevel());
                        fragment.startFragment(NativeHybridFragment.class, bundle, null);
                    } else if (BaseApplication.getTopActivity() instanceof MainActivity) {
                        UserInfoMannage.goToAnchorVeriry((MainActivity) BaseApplication.getTopActivity());
                    }
                }else {
                    UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
                }
            }

        });
        AutoTraceHelper.bindData(imageView, "default", "");
    }

    /**
     * 设置认证等级图标
     */
    public static void setAnchorVGradeBackGround(final ImageView imageView, final int grade, final BaseFragment2 fragment) {
        // Uses the normal grade table, without a click listener.
        setAnchorVGradeBackGround(imageView, grade, fragment, null);
    }

    public static void setAnchorVGradeBackGround(final ImageView imageView, Anchor anchor, final BaseFragment2 fragment) {
        setAnchorVGradeBackGround(imageView, anchor, fragment, null);
    }

    /**
     * The "creative_grade" switch in the "tob" config group, default false, decides whether the
     * MVP grade or the anchor grade is shown and which icon table serves it. A null announcer
     * leaves the view unchanged.
     */
    public static void setAnchorVGradeBackGround(final ImageView imageView, Announcer announcer, final BaseFragment2 fragment) {
        if (announcer == null) {
            return;
        }
        boolean isCreative = ConfigureCenter.getInstance().getBool("tob", "creative_grade", false);
        int grade = isCreative ? announcer.getMvpGrade() : announcer.getAnchorGrade();

        setAnchorVGradeBackGround(imageView, grade, fragment, null, isCreative);
    }

    /**
     * Same grade choice as the Announcer overload, with a listener called after a click. A null
     * anchor leaves the view unchanged.
     */
    public static void setAnchorVGradeBackGround(final ImageView imageView, Anchor anchor, final BaseFragment2 fragment, IOnClickListener listener) {
        if (anchor == null) {
            return;
        }
        boolean isCreative = ConfigureCenter.getInstance().getBool("tob", "creative_grade", false);
        int grade = isCreative ? anchor.getMvpGrade() : anchor.getAnchorGrade();
        setAnchorVGradeBackGround(imageView, grade, fragment, listener, isCreative);
    }

    /**
     * In creative mode the icon id comes from AnchorVAuthenticationUtil; otherwise grade indexes
     * vGradeDrawableList and is valid only from 1 to size minus 1, so a list of 5 serves grades 1
     * to 4 and index 0 is never returned. A null anchor, a null list, an out-of-range grade or any
     * exception gives -1.
     */
    public static int getAnchorVGradeBackGroundResourceId(List<Integer> vGradeDrawableList, Anchor anchor) {
        if (anchor == null) {
            return -1;
        }

        boolean isCreative = ConfigureCenter.getInstance().getBool("tob", "creative_grade", false);
        int grade = isCreative ? anchor.getMvpGrade() : anchor.getAnchorGrade();

        try {
            if (isCreative) {
                return AnchorVAuthenticationUtil.getVCreativeGradeLevelDrawableId(grade);
            } else {
                if (vGradeDrawableList == null) {
                    return -1;
                }
                
                if (grade <= 0 || grade >= vGradeDrawableList.size()) {
                    return -1;
                }
                return vGradeDrawableList.get(grade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void setAnchorVGradeBackGround(final ImageView imageView, final int grade, final BaseFragment2 fragment,
         IOnClickListener listener) {
        // Uses the normal grade table.
        setAnchorVGradeBackGround(imageView, grade, fragment, listener, false);
    }

    /**
     * A negative grade hides the view; otherwise the icon id comes from the creative or normal
     * table, and an id of zero or less also hides it. Clicks route as in setVipLevelBackGround and
     * then call listener; with no fragment the click returns early and listener is not called.
     */
    public static void setAnchorVGradeBackGround(final ImageView imageView, final int grade, final BaseFragment2 fragment,
         IOnClickListener listener, boolean isCreative) {

        if (imageView == null) {
            return;
        }
        if (grade < 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        int res = 0;

        if (isCreative) {
            res = AnchorVAuthenticationUtil.getVCreativeGradeLevelDrawableId(grade);
        } else {
            res = AnchorVAuthenticationUtil.getVGradeLevelDrawableId(grade);
        }
        if (res <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
        }

        imageView.setOnClickListener(v -> {
            if (fragment == null) {
                return;
            }

            final Bundle bundle = new Bundle();
            if (UserInfoMannage.getInstance().getUser() != null) {
                if (UserInfoMannage.getInstance().getUser().isVerified()) {
                    bundle.putString("extra_url", UrlConstants.getInstanse().getWebOfCompereLevel());
                    fragment.startFragment(NativeHybridFragment.class, bundle, null);
                } else if (BaseApplication.getTopActivity() instanceof MainActivity) {
                    UserInfoMannage.goToAnchorVeriry((MainActivity) BaseApplication.getTopActivity());
                }
            } else {
                UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
            }
            if (listener != null){
                listener.onGradeClicked();
            }
        });
        AutoTraceHelper.bindData(imageView, "default", "");
    }

    public static void setVipLevelBackGround(ImageView imageView, final long uid, boolean isAlwaysShow, final int vipLevel,
                                             final int identityType) {
        // No fragment is passed, so clicks on the icon do nothing.
        LocalImageUtil.setVipLevelBackGround(imageView, uid, isAlwaysShow, vipLevel, identityType, null);
    }

    /**
     * 获取资源ID
     */
    private static int getResIdDirect(Context context, String name, String resType) {
        // getIdentifier returns 0 when the name is not found while a null context yields -1, so
        // any value of 0 or less means missing.
        if (context == null) {
            return -1;
        }
        String pkgName = context.getPackageName();
        return context.getResources().getIdentifier(name, resType, pkgName);
    }

    /**
     * A null bitmap or callback returns without calling back. Each pixel is read with getPixel, so
     * cost grows with width times height.
     */
    public static void getImageAverageColor(final Bitmap bitmap, Callback callback) {
        if (bitmap == null || callback == null) return;
        new AsyncTask<Void, Void, Integer>(){

            @Override
            protected Integer doInBackground(Void... voids) {
                long redBucket = 0;
                long greenBucket = 0;
                long blueBucket = 0;
                long alphaBucket = 0;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Channels are summed in long and divided with truncation. For two pixels with red
                // 255 and 0, the average is 127. The work runs off the main thread and the
                // callback runs on it.
                int avaPixels = width * height;

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        final int color = bitmap.getPixel(x, y);
                        alphaBucket += Color.alpha(color);
                        redBucket += Color.red(color);
                        greenBucket += Color.green(color);
                        blueBucket += Color.blue(color);
                    }
                }
                alphaBucket /= avaPixels;
                redBucket /= avaPixels;
                blueBucket /= avaPixels;
                greenBucket /= avaPixels;
                return Color.argb((int) alphaBucket, (int) redBucket, (int) greenBucket, (int) blueBucket);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                callback.onMainColorGot(integer);
            }
        }.execute();
    }

    /**
     * 为Drawable内容的边缘描边
     */
    public static Bitmap createStrokeBitmap(Drawable drawable, int width, int height, int strokeColor) {
        // Draws the drawable scaled to width×height, then scans every pixel for edges. The whole
        // scan finishes before the stroke is drawn, so stroke pixels never feed back into edge
        // detection.
        if (drawable == null) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        canvas = new Canvas(bm);
        Path path = new Path();
        for (int x = 0; x < bmWidth; x++) {
            for (int y = 0; y < bmHeight; y++) {
                int color = bm.getPixel(x, y);
                // 非背景色
                if (color != Color.TRANSPARENT && (
                        ((x > 0) && bm.getPixel(x - 1, y) == Color.TRANSPARENT) ||
                                ((x < bmWidth - 1) && bm.getPixel(x + 1, y) == Color.TRANSPARENT) ||
                                ((y > 0) && bm.getPixel(x, y - 1) == Color.TRANSPARENT) ||
                                ((y < bmHeight - 1) && bm.getPixel(x, y + 1) == Color.TRANSPARENT))) {
                    // An edge pixel is not exactly transparent and has at least one of its four
                    // neighbors exactly transparent; pixels on the bitmap border count only
                    // through their inner neighbors. Each adds a one-pixel square shifted up and
                    // left by one, from (x-1, y-1) to (x, y).
                    path.addRect(x - 1, y - 1, x, y, Path.Direction.CCW);
                }
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The 0.5dp stroke width uses the application context's density.
        paint.setStrokeWidth(BaseUtil.dp2px(MainApplication.getMyApplicationContext(), 0.5f));

        canvas.drawPath(path, paint);

        // The result is a copy of bm drawn onto a fresh ARGB_8888 bitmap.
        Bitmap myBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        myCanvas.drawBitmap(bm, 0, 0, null);

        return myBitmap;
    }

    /**
     * 按指定宽度等比缩放图片
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth) {
        // Null or zero-size input gives null. Both axes use the same factor, so aspect ratio
        // holds: 400×300 with newWidth 200 scales by 0.5 to 200×150. Filtering is on for smoother
        // scaling.
        if (bm == null || bm.getWidth() == 0 || bm.getHeight() == 0) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

}
