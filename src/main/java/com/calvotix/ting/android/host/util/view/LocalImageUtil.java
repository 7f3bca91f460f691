/*
 * Static helpers that turn drawable resources, bitmaps and colors into tinted, flipped, blended or
 * state-based drawables. They also pick default avatars and fallback colors, extract a theme color
 * from a bitmap through Palette, and build HTML titles with inline icons. Other helpers capture
 * and compress screenshots and write bitmaps to public storage in a background task. The other
 * changeColor overloads and changeColor2 all funnel into the float version of changeColor.
 * ShapeBuilder collects size, text, fill and stroke settings through chained calls and renders
 * them only when build() runs. getResId looks up resource ids by name and switches package when a
 * bundle setting asks for it.
 */
package com.calvotix.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Builder;
import androidx.palette.graphics.Palette.PaletteAsyncListener;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 和本地资源加载处理相关的方法
 */
public class LocalImageUtil {

    /**
     * Candidate default avatar drawables; getRandomAvatarByUid indexes into this array either at
     * random or by user id.
     */
    private static final int[] RANDOM_HEAD_PORTRAIT = new int[]{
            R.drawable.host_small_icon_default_1,
            R.drawable.host_small_icon_default_2,
            R.drawable.host_small_icon_default_3,
            R.drawable.host_small_icon_default_4,
            R.drawable.host_small_icon_default_5,
            R.drawable.host_small_icon_default_6,
            R.drawable.host_small_icon_default_7
    };
    /**
     * Hex color strings for random text coloring; the array is public and not final, so any caller
     * can replace its entries.
     */
    public static String[] randomTextColor = new String[]{
            "#479B6E", "#599CB4", "#C86865", "#DE9D33", "#598DCA"
    };
    /**
     * Fallback background color as a packed ARGB int.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = -12303292;

    /**
     * Receives the color chosen by setMainColor or getDomainColor; Palette work can deliver it
     * after the calling method has returned.
     */
    public interface Callback {
        void onMainColorGot(int color);
    }

    /**
     * Uses the logged-in user's id so that the same account keeps getting the same avatar; when
     * nobody is logged in, -1 makes getRandomAvatarByUid choose at random.
     */
    public static int getRandomHeadPortrait() {
        long uid = -1;
        if (UserInfoManager.hasLogined()) {
            uid = UserInfoManager.getUid();
        }
        return getRandomAvatarByUid(uid);
    }

    public static int getRandomAvatarByUid(long uid) {
        if (uid == -1){
            // -1 marks no user: a fresh Random picks any of the seven entries, so repeated calls
            // can return different avatars.
            return RANDOM_HEAD_PORTRAIT[new Random().nextInt(RANDOM_HEAD_PORTRAIT.length)];
        }
        // A known id maps deterministically by modulo over the length minus one; for example uid
        // 15 gives 15 % 6 = 3, the fourth drawable.
        return RANDOM_HEAD_PORTRAIT[(int) (uid % (RANDOM_HEAD_PORTRAIT.length - 1))];
    }

    /**
     * 获取指定id对应Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        // A null context yields null rather than an exception.
        if (context == null) {
            return null;
        }
        Drawable drawable = null;
        try {
            // Bounds are set to the minimum size so the drawable can be drawn without further
            // sizing.
            drawable = ContextCompat.getDrawable(context, id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } catch (Exception e) {
            // In debug builds any failure, such as a missing resource, is rethrown so it surfaces;
            // release builds log it and return null.
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Tints a resource by scaling each channel. The 0-255 inputs are divided by 256 into
     * multipliers below 1 and applied through a diagonal ColorMatrix, so the result can only
     * darken or thin the source pixels and never brighten them. Returns null when the resource
     * does not decode to a bitmap.
     */
    public static Drawable changeColor(Context context, int resourceID, float r, float g,
                                       float b, float alpha) {
        // Example: r = 255 becomes 255 / 128 / 2 ≈ 0.996, keeping almost all of the red; r = 128
        // becomes 0.5, halving it.
        r = r / 128 / 2;
        g = g / 128 / 2;
        b = b / 128 / 2;
        alpha = alpha / 128 / 2;
        Resources resources = context.getResources();
        Bitmap src = BitmapFactory.decodeResource(resources, resourceID);
        if (src == null) {
            return null;
        }
        // The destination keeps the source size and config and starts transparent before it
        // receives the filtered copy.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        // A row-major 4x5 matrix with only the diagonal set, so each output channel is its input
        // channel times the multiplier and no offsets are added.
        float[] colorMatrix = new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, alpha, 0};

        ColorMatrix matrixColor = new ColorMatrix();
        matrixColor.set(colorMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(matrixColor));

        Matrix matrix = new Matrix();
        // An identity Matrix draws the source at the origin, unscaled.
        canvas.drawBitmap(src, matrix, paint);

        //将没用的Bitmap回收
        if (!src.isRecycled()) {
            // The source was decoded only for this call, so it is recycled once its pixels have
            // been drawn into dest.
            src.recycle();
        }

        // Bounds are set so callers can draw or attach the result without sizing it.
        Drawable colorDrawable = new BitmapDrawable(context.getResources(), dest);
        colorDrawable.setBounds(0, 0, colorDrawable.getMinimumWidth(),
                colorDrawable.getMinimumHeight());

        return colorDrawable;
    }

    /**
     * Accepts '#RRGGBB' or '#AARRGGBB'; any other length or a missing '#' throws
     * IllegalArgumentException, non-hex digits make Integer.parseInt throw NumberFormatException,
     * and an empty string fails at charAt(0).
     */
    public static Drawable changeColor(Context context, int resourceID, String color) {
        char sign = color.charAt(0);
        if (sign != '#') {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }
        String colorValue = color.substring(1);
        if (colorValue.length() != 8 && colorValue.length() != 6) {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }
        // Six digits imply full opacity.
        int alpha = 0xFF;
        if (colorValue.length() == 8) {
            // Example: '#80FF0000' gives alpha 0x80 = 128, and the remaining 'FF0000' splits into
            // r 255, g 0, b 0.
            alpha = Integer.parseInt(colorValue.substring(0, 2), 16);
            colorValue = colorValue.substring(2, 8);
        }

        int r = Integer.parseInt(colorValue.substring(0, 2), 16);
        int g = Integer.parseInt(colorValue.substring(2, 4), 16);
        int b = Integer.parseInt(colorValue.substring(4, 6), 16);
        return changeColor(context, resourceID, r, g, b, alpha);
    }
    /*
    *
    * 下面的接口用于比较通用的颜色转换
    * */

    public static Drawable changeColor(Context context, int resourceID, int colorResourceID) {
        // The theme-less getColor reads the plain color value, whose channels are then split out
        // and passed to the float overload.
        int color = context.getResources().getColor(colorResourceID);
        int alpha = Color.alpha(color);
        return changeColor(context, resourceID, Color.red(color), Color.green(color),
                Color.blue(color), alpha);
    }

    /**
     * Same as the resource variant, but takes a packed ARGB color directly.
     */
    public static Drawable changeColor2(Context context, int resourceID, int color) {
        int alpha = Color.alpha(color);
        return changeColor(context, resourceID, Color.red(color), Color.green(color),
                Color.blue(color), alpha);
    }

    /**
     * Linearly interpolates each RGB channel from colorA toward colorB: ratio 0 returns colorA's
     * channels and ratio 1 returns colorB's. The result is always fully opaque because Color.rgb
     * drops both alphas.
     */
    public static int overlayColors(int colorA, int colorB, double ratio) {
        int ar = Color.red(colorA);
        int ag = Color.green(colorA);
        int ab = Color.blue(colorA);

        int br = Color.red(colorB);
        int bg = Color.green(colorB);
        int bb = Color.blue(colorB);

        int rr = createColor(ar, br, ratio);
        int rg = createColor(ag, bg, ratio);
        int rb = createColor(ab, bb, ratio);

        return Color.rgb(rr, rg, rb);
    }

    private static int createColor(int start, int end, double ratio) {
        // Example: start 200, end 100 and ratio 0.25 give 200 * 0.75 + 100 * 0.25 = 175; the cast
        // truncates toward zero.
        return (int) (start * (1.0 - ratio) + end * ratio);
    }

    /**
     * @return 当前资源Drawable经过翻转后的Drawable，已设置好Bounds
     */
    public static Drawable turnImage(Context context, int resourceID, float x, float y) {
        //拿到图片
        Resources res = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(res, resourceID);
        // Delegates the flip or scale to the bitmap overload.
        return turnImage(context, bitmap, x, y);
    }

    /**
     * Scales by x and y with a Matrix: -1 for x mirrors horizontally, -1 for y mirrors vertically,
     * and other values resize. The returned drawable wraps the transformed bitmap2.
     */
    public static Drawable turnImage(Context context, Bitmap bitmap, float x, float y) {
        // 这涉及到了Bitmap的mutable，大体意思就是创建一个空画布，再把图拷贝到空画布上
        final Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Config.ARGB_8888);
        int h = bitmap1.getHeight();
        int w = bitmap1.getWidth();
        Canvas cv1 = new Canvas(bitmap1);
        //设置新的缩放比例
        Matrix localMatrix2 = new Matrix();
        // postScale works around the origin; createBitmap with a matrix translates the mapped
        // bounds back into a bitmap of the transformed size, so negative factors still give a
        // usable image.
        localMatrix2.postScale(x, y);
        //创建放大缩小后的新的Bitmap
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, localMatrix2, true);
        cv1.drawBitmap(bitmap2, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, w, h), null);
        // Bounds come from the transformed bitmap, so a scale of 2 yields a drawable twice the
        // source size.
        Drawable drawable2 = new BitmapDrawable(context.getResources(), bitmap2);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        return drawable2;
    }

    /**
     * 将drawable 转为 Bitmap
     *
     * @param drawable 要转换的Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable and must not recycle it while the drawable is in use.
        if (drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size, such as plain color drawables, get a 1x1 bitmap so
        // that createBitmap never sees a zero dimension.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds are overwritten to fill the bitmap, which changes the caller's drawable
        // bounds as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 获取ColorStateList对象
     */
    public static ColorStateList getColorFromRes(View v, int resId) {
        // A null view or a non-positive id returns null without any resource lookup.
        if (v == null || resId <= 0) {
            return null;
        }
        // API 23 added the theme-aware overload; passing a null theme resolves without theme
        // attributes.
        if (Build.VERSION.SDK_INT >= 23) {
            return v.getResources().getColorStateList(resId, null);
        } else {
            return v.getResources().getColorStateList(resId);
        }
    }

    /**
     * 从背景图片取主色调
     */
    public static void setMainColor(final View view, Bitmap bg) {
        // Without a callback the chosen color is applied as the view's background.
        setMainColor(view, bg, null);
    }

    /**
     * 从背景图片取主色调
     */
    public static void setMainColor(final View view, Bitmap bg, final Callback callback) {
        // Null or recycled bitmaps are ignored silently: the background does not change and no
        // callback runs.
        if (bg != null && !bg.isRecycled()) {
            Builder builder = new Palette.Builder(bg);
            // Up to 16 colors are clustered from the image.
            int maxSoilds = 16;
            builder.maximumColorCount(maxSoilds);
            // generate with a listener computes the palette asynchronously and calls onGenerated
            // later, so the bitmap must stay unrecycled until then.
            builder.generate(new PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    if (view != null) {
                        final int defaultColor = -11908534;
                        try {
                            // The dark muted swatch is preferred; when the image has none, the
                            // fixed fallback color is used.
                            Palette.Swatch swatch = palette.getDarkMutedSwatch();
                            int themeColor = swatch != null ? swatch.getRgb() : defaultColor;
                            // A callback takes precedence: it receives the color and the view is
                            // left unchanged.
                            if (callback != null) {
                                callback.onMainColorGot(themeColor);
                                return;
                            }
                            view.setBackgroundColor(themeColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 从背景图片取主色调
     */
    public static void getDomainColor(Bitmap bg, final int defaultColor, final Callback callback) {
        // Unlike setMainColor, a non-null callback is answered in every branch. It gets the
        // dominant color, or defaultColor when the bitmap is missing or recycled, or when the
        // palette lookup throws.
        if (bg != null && !bg.isRecycled() && callback != null) {
            Palette.from(bg)
                    .maximumColorCount(16)
                    .generate(palette -> {
                        try {
                            // getDominantColor itself returns defaultColor when no dominant swatch
                            // exists.
                            callback.onMainColorGot(palette.getDominantColor(defaultColor));
                        } catch (Exception e) {
                            callback.onMainColorGot(defaultColor);
                        }
                    });
        } else if (callback != null) {
            callback.onMainColorGot(defaultColor);
        }
    }

    /**
     * 给标题后面加上皇冠和喇叭标识
     *
     * @param hornRes  前面的小喇叭
     * @param crownRes 后面的皇冠标识
     */
    public static Spanned getAlbumTitleWithPic(final Context context, String title,
                                               int hornRes, int crownRes) {
        // An empty title or a null context returns null.
        if (TextUtils.isEmpty(title) || context == null) {
            return null;
        }
        // Html.fromHtml asks this getter for each img tag. The src attribute carries a drawable
        // resource id as decimal text, and a non-numeric source makes the getter return null.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable d = ContextCompat.getDrawable(context, id);
                // Bounds use the intrinsic size so the icon sits inline at its natural dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        // The title itself is parsed as HTML, so any markup or entities inside it are interpreted
        // too.
        StringBuffer stringBuffer = new StringBuffer(title);
        // With both ids positive, the horn image, two spaces and the crown image follow the title.
        // Otherwise whichever single id is positive is appended, and with neither the plain title
        // is parsed.
        if (hornRes > 0 && crownRes > 0) {
            // Example: title 'Album', hornRes 12 and crownRes 34 give 'Album<img src="12">  <img
            // src="34">'.
            stringBuffer.append("<img src=\"" + hornRes + "\">");
            stringBuffer.append("  ");
            stringBuffer.append("<img src=\"" + crownRes + "\">");
        } else {
            if (hornRes > 0) {
                stringBuffer.append("<img src=\"" + hornRes + "\">");
            } else if (crownRes > 0) {
                stringBuffer.append("<img src=\"" + crownRes + "\">");
            }
        }
        Spanned span = Html.fromHtml(stringBuffer.toString(), imgGetter, null);
        return span;
    }

    /**
     * 根据传入的按钮不同状态drawable创建相应的StateListDrawable
     */
    public static StateListDrawable addStateDrawable(Button button, Context context, int normalId,
                                                     int pressedId) {
        // -1 means no drawable for that state; any other id is resolved with the theme-less
        // getDrawable.
        Drawable normalDrawable = normalId == -1 ? null : context.getResources().getDrawable(
                normalId);
        Drawable pressedDrawable = pressedId == -1 ? null : context.getResources().getDrawable(
                pressedId);
        // The caller applies the returned drawable.
        return addStateDrawable(button, context, normalDrawable, pressedDrawable);
    }

    /**
     * 根据传入的按钮不同状态drawable创建相应的StateListDrawable
     */
    public static StateListDrawable addStateDrawable(Button button, Context context,
                                                     Drawable normalDrawable,
                                                     Drawable pressedDrawable) {
        // StateListDrawable uses the first entry whose state set matches, so order matters:
        // selected and pressed show the pressed image before the enabled and catch-all entries can
        // match.
        StateListDrawable drawable = new StateListDrawable();
        drawable
                .addState(new int[]{android.R.attr.state_selected}, pressedDrawable);    // 选中
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);    // 按下
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);    // 抬起
        // The empty state set matches everything, which covers disabled and any other remaining
        // state.
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * 保存图到指定文件夹,如果文件夹为空，就存在系统相册的指定文件夹
     *
     * @param object   保存的类型 只支持Bitmap、Integer(资源id)，其他类型不支持
     */
    public static void saveBitmap2SysGallery(Object object, File folder, String name,
                                             IDataCallBack<Boolean> callBack) {
        // MyAsyncTask runs doInBackground and then onPostExecute. The image and folder travel as
        // objects[0] and objects[1], while name and callBack are captured from the enclosing call.
        new MyAsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... objects) {
                boolean success = false;
                // 参数检测
                if (objects == null || MainApplication.getMyApplicationContext() == null) {
                    return success;
                }
                //这里做了一个检测，LocalImageUtil.saveBitmap2SysGallery(bitmap,"1.jpg");检测为空的时候就会存到默认路径
                Object image = objects[0];
                // A null folder, as passed by the three-argument overload, falls back to a fixed
                // subfolder of the public Pictures directory.
                Object folder = objects[1];
                File rootDir;
                if (folder instanceof File) {
                    rootDir = (File) folder;
                } else {
                    rootDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + "/ExampleApp");
                }
                // A missing directory is created, and a plain file at that path is deleted and
                // replaced by a directory. If creation fails, opening the stream later throws,
                // which is logged and reported as false.
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                } else {
                    if (rootDir.isFile()) {
                        rootDir.delete();
                        rootDir.mkdirs();
                    }
                }

                // 获取保存Bitmap
                Bitmap bitmap = null;
                // An Integer is decoded as a drawable resource from the application context, a
                // Bitmap is used directly, and any other type reports false.
                if (image instanceof Integer) {
                    bitmap = BitmapFactory.decodeResource(MainApplication
                            .getMyApplicationContext().getResources(), (Integer) image);
                } else if (image instanceof Bitmap) {
                    bitmap = (Bitmap) image;
                } else {
                    return success;
                }

                // 文件保存校验
                if (bitmap == null) {
                    // Decoding can fail, for example for non-bitmap resources, and that also
                    // reports false.
                    return success;
                }

                //开始写文件
                File file = new File(rootDir, name);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Written as JPEG at quality 100 whatever extension the name has, so any
                    // transparency is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // success is set only after the stream closes without error; the media scanner
                    // broadcast then asks the system to index the new file so that gallery apps
                    // can list it.
                    success = true;

                    //保存图片后发送广播通知更新数据库
                    MainApplication.getMyApplicationContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .parse("file://" + file.getAbsolutePath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            // A second close after a successful close does nothing for
                            // FileOutputStream; this path mainly releases the stream when writing
                            // failed.
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean aVoid) {
                super.onPostExecute(aVoid);
                if (callBack != null) {
                    // Failures also arrive through onSuccess, as false.
                    callBack.onSuccess(aVoid);
                }
            }
        }.myexec(object, folder);
    }

    /**
     * 保存图到系统相册指定文件夹
     *
     * @param object   保存的类型 只支持Bitmap、Integer(资源id)，其他类型不支持
     */
    public static void saveBitmap2SysGallery(Object object, String name,
                                             IDataCallBack<Boolean> callBack) {
        // A null folder selects the default Pictures subfolder.
        saveBitmap2SysGallery(object, null, name, callBack);
    }

    /**
     * 截取当前页面可见区域，去掉顶部50dp
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns pixels; the
        // cache is released once the crop exists.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap cache = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Crops from the top of the visible frame plus 50dp down to the frame bottom, with
        // frame.right as the width. Example: with frame top 72, bottom 1920, right 1080 and 50dp =
        // 150px, the crop starts at y 222 and is 1080 wide and 1920 - 72 - 150 = 1698 tall.
        Bitmap screenShot = Bitmap.createBitmap(cache, 0, frame.top + BaseUtil.dp2px(activity, 50f),
                frame.right, frame.bottom - frame.top - BaseUtil.dp2px(activity, 50f));
        decorView.destroyDrawingCache();
        return screenShot;
    }

    /**
     * 截取ScrollView全部内容后再裁剪出指定区域
     */
    public static Bitmap takeLongScreenShot(ScrollView scrollView, int x, int y, int width, int height) {
        // The content height is the sum of the children's heights, because the ScrollView's own
        // height is only the viewport; 40dp of extra room is added below.
        int totalHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            totalHeight += scrollView.getChildAt(i).getHeight();
        }
        totalHeight += BaseUtil.dp2px(scrollView.getContext(), 40f);
        Bitmap longBmp = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(longBmp));
        // x, y, width and height are pixels within the full-content bitmap and must lie inside it,
        // or createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(longBmp, x, y, width, height);
    }

    /**
     * 按质量压缩图片，直到小于指定大小(KB)
     */
    public static Bitmap compressImage(Bitmap image, int maxSizeKb) {
        // Starts at quality 100 and lowers it in steps of 10 until the encoded size in whole
        // kilobytes is at most maxSizeKb or quality reaches 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Integer division floors the size, so 1535 bytes counts as 1 KB. The first pass repeats
        // quality 100 and each later pass uses 10 less, so at most eleven passes run, the last at
        // quality 0.
        while (baos.toByteArray().length / 1024 > maxSizeKb && quality > 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Returns a new bitmap decoded from the JPEG bytes, which carries the compression
        // artifacts; the input bitmap is not modified.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Renders a rounded rectangle with an optional stroke and centered text into a bitmap-backed
     * drawable. Setters only store values, and build() converts dp and sp to pixels and draws.
     * build() resolves the background, stroke and text colors as color resource ids through
     * ContextCompat.
     */
    public static class ShapeBuilder {
        /**
         * Padding in dp reserved beside the measured text; the constructor converts it to pixels
         * once.
         */
        private static final int PADDING = 5;

        private Context mCtx;
        private int mWidth = 0; // 宽(dp)
        private int mHeight = 0; // 高(dp)
        private int mFontSize = 0; // 字号(sp)
        private int mTextColor = Color.WHITE; // 字颜色
        private String mText = ""; // 显示文本
        private int mRadii = 0; // 圆角半径(dp)
        private int mBgColor = 0; // 背景色值
        private int mStrokeColor = 0; // 边颜色值
        private int mStrokeWidth = 0; // 边宽(dp)
        private Typeface mTextTypeface; // 字体

        private Paint mPaint = new Paint();
        private int padding = 0; // 内边距(px 总宽)

        public ShapeBuilder(Context ctx) {
            this.mCtx = ctx;
            this.padding = BaseUtil.dp2px(ctx, PADDING);
        }

        /**
         * 宽高
         *
         * @param width  宽(dp)
         * @param height 高(dp)
         */
        public ShapeBuilder size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        /**
         * 显示文字
         *
         * @param text      文本
         * @param textSize  字号(sp)
         * @param textColor 字颜色
         */
        public ShapeBuilder text(String text, int textSize, int textColor) {
            this.mText = text;
            this.mFontSize = textSize;
            this.mTextColor = textColor;

            return this;
        }

        /**
         * 字体
         *
         * @param typeface 字体
         */
        public ShapeBuilder textTypeface(Typeface typeface) {
            this.mTextTypeface = typeface;
            return this;
        }

        /**
         * 填充背景
         *
         * @param radii     圆角半径(dp)
         */
        public ShapeBuilder background(int bgColor, int radii) {
            this.mBgColor = bgColor;
            this.mRadii = radii;

            return this;
        }

        /**
         * 描边
         *
         * @param strokeColor 边颜色值
         * @param strokeWidth 边宽(dp)
         */
        public ShapeBuilder stroke(int strokeColor, int strokeWidth) {
            this.mStrokeColor = strokeColor;
            this.mStrokeWidth = strokeWidth;

            return this;
        }

        public Drawable build() {
            int width = BaseUtil.dp2px(mCtx, mWidth);
            int height = BaseUtil.dp2px(mCtx, mHeight);
            int fontSize = BaseUtil.sp2px(mCtx, mFontSize);
            int radii = BaseUtil.dp2px(mCtx, mRadii);

            if (!TextUtils.isEmpty(mText)) {
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(fontSize);
                int txtWidth = (int) mPaint.measureText(mText);
                mPaint.reset();
                // The width grows to fit the text when the measured text plus padding reaches the
                // requested width. Example: text 40px wide with 15px padding and a 50px request
                // widens the bitmap to 55px.
                if (txtWidth + padding >= width) {
                    width = txtWidth + padding;
                }
            }

            // A stroke widens the bitmap by one stroke width but leaves the height unchanged.
            if (mStrokeWidth > 0) {
                width += BaseUtil.dp2px(mCtx, mStrokeWidth);
            }

            // Width and height must both be positive, or createBitmap throws; the height comes
            // only from size(), so size() must be called with a positive height.
            Bitmap shapeBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shapeBmp);

            RectF background = new RectF();
            background.set(0, 0, canvas.getWidth(), canvas.getHeight());

            // 描边
            if (mStrokeWidth != 0) {
                int strokePx = BaseUtil.dp2px(mCtx, mStrokeWidth);

                // 背景
                mPaint.setAntiAlias(true);
                // A zero background id means a transparent fill; any other value is resolved as a
                // color resource.
                mPaint.setColor(mBgColor != 0 ? ContextCompat.getColor(mCtx, mBgColor) : Color.TRANSPARENT);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(background,
                        radii, radii, mPaint);

                // 边框
                RectF stroke = new RectF();
                // Paint centers strokes on the path, so the stroke rect is inset by half the
                // stroke width to keep the whole border inside the bitmap. Example: a 2px stroke
                // gives a 1px inset on every side.
                stroke.set(strokePx >> 1, strokePx >> 1,
                        width - (strokePx >> 1),
                        height - (strokePx >> 1));
                mPaint.reset();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(ContextCompat.getColor(mCtx, mStrokeColor));
                mPaint.setStrokeWidth(strokePx);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawRoundRect(stroke,
                        radii, radii, mPaint);
            } else {
                // 填充
                mPaint.setAntiAlias(true);
                mPaint.setColor(mBgColor != 0 ? ContextCompat.getColor(mCtx, mBgColor) : Color.TRANSPARENT);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(background,
                        radii, radii, mPaint);
            }

            // 显示文字
            if (!TextUtils.isEmpty(mText)) {
                mPaint.reset();
                mPaint.setColor(ContextCompat.getColor(mCtx, mTextColor));
                mPaint.setAntiAlias(true);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(fontSize);
                if (mTextTypeface != null) {
                    mPaint.setTypeface(mTextTypeface);
                }
                Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
                // Centers the text vertically: top is negative and bottom positive relative to the
                // baseline, so (height - bottom - top) / 2 puts the glyph box midway. Example:
                // height 60, top -20 and bottom 5 give a baseline of (60 - 5 + 20) / 2 = 37.
                int baseLine = (canvas.getHeight() - fm.bottom - fm.top) / 2;
                // With Align.CENTER the x coordinate is the horizontal center of the text.
                canvas.drawText(mText, canvas.getWidth() >> 1, baseLine, mPaint);
            }

            return new BitmapDrawable(mCtx.getResources(), shapeBmp);
        }
    }

    /**
     * Builds the resource name from the level number; for example, level 3 looks up a drawable
     * named main_userlevel_img_l3. The result is 0 when no such resource exists and -1 when there
     * is no application context.
     */
    public static int getVipLevelNameImage(int levelName) {
        return getResId(MainApplication.getMyApplicationContext(), "main_userlevel_img_l" + levelName, "drawable");
    }
    public static int getResId(Context context, String resName, String resType){

        if (context == null){
            return -1;
        }
        String packageName;
        // When the bundle framework is on and Configure.mainBundleModel.isDl is set, names resolve
        // against a fixed package name instead of the context's own package.
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl) {
            packageName = "com.ximalaya.ting.android.main.application";
        } else {
            packageName = context.getPackageName();
        }
        return context.getResources().getIdentifier(resName, resType, packageName);
    }
    /**
     * Always searches the context's own package and skips the bundle check that getResId makes.
     */
    public static int getResIdDirect(Context context, String resName, String resType) {
        if (context == null) {
            return -1;
        }
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(resName, resType, packageName);
    }

    public static void setVipLevelBackGround(final ImageView ivUserCover, long uid, boolean isVip, int levelName, int levelType) {
        // Delegates with no fragment.
        setVipLevelBackGround(ivUserCover, uid, isVip, levelName, levelType, null);
    }

    public static void setVipLevelBackGround(ImageView ivUserCover, long uid, boolean isVip, int levelName, int levelType, BaseFragment2 fragment) {
    }

    public static void setVipLevelBackGround2(ImageView ivUserCover, long uid, boolean isVip, int levelName, int levelType, BaseFragment2 fragment) {
    }
}
