/*
 * Builds and caches drawables for live-room views. setViewBackground decodes a resource once into
 * a BitmapDrawable, downsampled for the view size and device class, and keeps it in a static map
 * of weak references keyed by resource id so later calls can reuse it while it is still reachable.
 * createBlurDrawable blurs a bitmap when the calling thread's queue goes idle and stores the
 * result in static fields. getBlureDrawable reads those fields, so it returns null until that idle
 * pass has run.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.drawable.RoundDrawable;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.live.common.R;
import com.ximalaya.ting.android.live.common.lib.utils.fb.YearClass;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

/**
 * Description: Drawable创建缓存
 */
public class LiveDrawableUtil {

    /**
     * Created lazily on the first setViewBackground call. Entries whose drawable was collected
     * stay in the map and are replaced on the next decode of that id.
     */
    private static ArrayMap<Integer, WeakReference<BitmapDrawable>> mWeakReferenceArrayMap;

    public static Bitmap sBlurBitmap;
    private static Drawable mBlurDrawable;

    /**
     * Wraps the shared blurred bitmap in a center-cropped RoundDrawable, passing 10 dp converted
     * to pixels. It uses the top activity when no context is given, and yields null until a blur
     * has finished.
     */
    private static Drawable getNewBlurDrawable(Context context) {
        if (sBlurBitmap == null) {
            return null;
        }
        if (context == null) {
            context = BaseApplication.getTopActivity();
        }
        RoundDrawable drawable = new RoundDrawable(sBlurBitmap, BaseUtil.dp2px(context, 10f), 0, Color.BLACK, false);
        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return drawable;
    }

    public static void createBlurDrawable(Context mContext, final Bitmap origin) {
        if (origin == null) return;
        try {
            // Looper.myQueue needs a looper on the calling thread. Without one, the failure is
            // caught below and only logged and shown as a debug toast.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    LiveHelper.Log.i("queueIdle getBlurBitmap");
                    //空闲时对原图进行模糊
                    Bitmap blurBitmap = Blur.fastBlur(mContext, origin, 90, 50);
                    if (blurBitmap != null) {
                        sBlurBitmap = blurBitmap;
                        mBlurDrawable = getNewBlurDrawable(mContext);
                        if (mBlurDrawable != null) {
                            mBlurDrawable.setAlpha(250);
                        }
                    }
                    // Returning false removes the handler, so each call blurs once, at the next
                    // idle moment. A later call replaces the shared bitmap and drawable.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showDebugFailToast(e.getMessage());
        }
    }

    public static Drawable getBlureDrawable() {
        return mBlurDrawable;
    }

    /**
     * @param view
     * @param drawableId 默认
     * @return
     */
    public static Bitmap setDefaultBackground(View view, final int drawableId) {
        return setViewBackground(view, drawableId);
    }

    /**
     * 删除视图背景
     */
    public static void removePkDefaultBackground(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }

    public static Bitmap setViewBackground(final View view, final int drawableId) {
        return setViewBackground(view, drawableId, true);
    }

    /**
     * With realSet false, the bitmap is decoded or taken from the cache and returned without
     * touching the view. A view that has not been measured is sized as the full screen. Returns
     * null for a null view, a non-positive id, missing resources or a failed decode.
     */
    public static Bitmap setViewBackground(final View view, final int drawableId, final boolean realSet) {
        Logger.d("xm_log", "setDefaultBackground " + view);
        if ((view == null) || (drawableId <= 0)) {
            return null;
        }

        if (mWeakReferenceArrayMap == null) {
            mWeakReferenceArrayMap = new ArrayMap<>(2);
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        final Context mContext = view.getContext();

        if (viewWidth <= 0) {
            viewWidth = BaseUtil.getScreenWidth(mContext);
        }
        if (viewHeight <= 0) {
            viewHeight = BaseUtil.getScreenHeight(mContext);

        }
        Logger.d("xm_log", "decodeResource viewWidth  " + viewWidth + "  viewHeight height " + viewHeight );

        WeakReference<BitmapDrawable> weakReference = mWeakReferenceArrayMap.get(drawableId);
        BitmapDrawable bitmapDrawable;
        if (weakReference != null && weakReference.get() != null) {
            bitmapDrawable = weakReference.get();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap backgroundBitmap;
            Resources resources = MainApplication.getTopActivity() != null ? MainApplication.getTopActivity().getResources() : null;
            if (resources == null) {
                resources = view.getResources();
            }
            if (resources == null) {
                return null;
            }
            // The first pass reads only the dimensions, so the sample size can be chosen without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            int year = YearClass.get(mContext);
            Logger.d("xm_log", "device year " + year );
            BitmapFactory.decodeResource(resources, drawableId, options);
            // A sample size of 2 halves each side and quarters the memory; for example, a
            // 2160x3840 image for a 1080x1920 view decodes as 1080x1920. Devices whose year value
            // is below 2013 always get it, even for small images.
            if(options.outWidth > viewWidth || options.outHeight > viewHeight || year < 2013) {
                options.inSampleSize = 2;
            }
            Logger.d("xm_log", "decodeResource bound width " + options.outWidth + "  height " + options.outHeight);
            if (year < 2013) {
                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory
                // again on those devices.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            options.inJustDecodeBounds = false;
            backgroundBitmap = BitmapFactory.decodeResource(resources, drawableId, options);

            if (backgroundBitmap == null || backgroundBitmap.getWidth() == 0 || backgroundBitmap.getHeight() == 0) {
                return null;
            }
            Logger.d("xm_log", "decodeResource real width " + backgroundBitmap.getWidth() + "  height " + backgroundBitmap.getHeight());
            printBitmap(backgroundBitmap);
            bitmapDrawable = new BitmapDrawable(resources, backgroundBitmap);
            WeakReference<BitmapDrawable> drawableWeakReference = new WeakReference<>(bitmapDrawable);
            mWeakReferenceArrayMap.put(drawableId, drawableWeakReference);
        }
        if (view instanceof ImageView && realSet) {
            ((ImageView) view).setImageBitmap(null);
        }
        // Returns early when the view already shows this cached drawable, so the background is not
        // set again.
        if (view.getBackground() != null && view.getBackground() == bitmapDrawable) {
            return bitmapDrawable.getBitmap();
        }
        if (realSet) {
            view.setBackground(bitmapDrawable);
        }
        return bitmapDrawable.getBitmap();
    }

    public static void printBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Counts row bytes times height. For example, 1080 ARGB_8888 pixels give 4320 row bytes,
        // and over 1920 rows that is 8,294,400 bytes, logged as about 7.91 M.
        float size = bitmap.getRowBytes() * 1.0f * bitmap.getHeight() / 1024 / 1024;
        Logger.d("xm_log", "bitmap size = " + size + " M");
    }


    public static int getDefaultNoContentImageResource() {
        // Picks one of two no-content drawables, depending on which host app LivePackageUtil
        // reports.
        if (LivePackageUtil.isInXimalayaApp()) {
            return R.drawable.host_no_content;
        } else {
            return R.drawable.host_no_content_white;
        }
    }
}
