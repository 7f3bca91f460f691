/*
 * Static bitmap helpers for an Android app: converting between Bitmap, Drawable and byte arrays;
 * scaling, cropping, rounding and tinting images; writing them to files; and compressing image
 * files on background threads. Most compress* methods follow one pipeline. They read the bounds or
 * file length, pick a BitmapFactory inSampleSize, decode, and rotate by the degree from
 * ViewUtil.getBitmapDegree. They then write through writeBitmapToFile, either to the source path
 * or to a path from genCompressFile, genJpgFile or genJpgFilePath. Results go to a callback
 * interface invoked on the worker thread. The chat-sizing methods share lazily filled static
 * dp-to-pixel fields, so the first Context passed in fixes those pixel values for later calls.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片操作相关公共方法工具类
 */
public class BitmapUtils {
    /**
     * Buffer size for file output streams, 4096 bytes. It is also the base unit for two decode
     * thresholds: 512 of them is 2,097,152 bytes and 768 of them is 3,145,728 bytes.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * The two formats writeBitmapToFile picks between: PNG when the name contains ".png", JPEG
     * otherwise.
     */
    private static Bitmap.CompressFormat mCompressFormatJPG = Bitmap.CompressFormat.JPEG;
    private static Bitmap.CompressFormat mCompressFormatPNG = Bitmap.CompressFormat.PNG;
    /**
     * Quality used by the three-argument writeBitmapToFile. It is public and mutable, so changing
     * it changes the quality for every caller of that overload, including most compress* methods.
     * PNG output is lossless and ignores it.
     */
    public static int mCompressQuality = 70;

    /**
     * Bitmap转换成Drawable
     */
    public static Drawable bitmap2drawable(Resources res, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        // Passing Resources lets the drawable take the target display density into account when it
        // reports its intrinsic size.
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * 这个是深度克隆 bitmap对象
     * @param bitmap bitmap对象
     * @return 如果 bitmap 为空，返回的是一个 null，否则返回的是一个深度克隆的 bitmap 对象
     */
    public static Bitmap clone(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // copy() with isMutable true allocates new pixel memory in the same config, so edits to
        // the result do not touch the source.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    public static Drawable clone(Resources resources, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Builds a second Drawable from the source's ConstantState. Drawables made from one
        // constant state share that state until one of them calls mutate().
        return drawable.getConstantState().newDrawable(resources);
    }

    /**
     * Rasterizes a drawable at its intrinsic size. Drawables that are not opaque get ARGB_8888 to
     * keep alpha; opaque ones get RGB_565, which uses half the bytes per pixel and has no alpha
     * channel.
     */
    public static Bitmap drawable2bitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        Canvas canvas = new Canvas(bitmap);
        // setBounds must come before draw, because a drawable paints into its bounds; without it
        // the canvas would receive whatever bounds the drawable last had.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 缩放bitmap,当目标值为0时,采用原值
     * @param bitmap 源bitmap
     * @param width 目标宽
     * @param height 目标高
     */
    public static Bitmap extractBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap comes back as null, and both sizes zero returns the same instance
        // unscaled.
        if (bitmap == null)
            return bitmap;
        if (width == 0 && height == 0) {
            return bitmap;
        }

        int targetWidth = width;
        int targetHeight = height;
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();


        // When exactly one side is zero, it is derived from the other to keep the aspect ratio.
        // Example: 800x600 with width 400 and height 0 gives rate 0.75 and a target of 400x300.
        if (targetWidth == 0) {
            float rate = (float)orgWidth / (float)orgHeight;
            targetWidth = (int)(targetHeight * rate);
        } else if (targetHeight == 0){
            float rate = (float)orgHeight / (float)orgWidth;
            targetHeight = (int)(targetWidth * rate);
        }

        // Separate x and y factors mean that when both sizes are given, the image is stretched to
        // exactly that size and its aspect ratio is not kept.
        float scalex = (float)targetWidth / (float)orgWidth ;
        float scaley = (float)targetHeight / (float)orgHeight ;
        Matrix matrix = new Matrix();
        matrix.postScale(scalex, scaley);
        // The filter flag true applies bilinear filtering while resampling; the source bitmap is
        // not recycled.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
        return bitmap;
    }

    /**
     * 根据给定的宽和高,计算bitmap的压缩比
     * @param drawable  drawable
     * @param w   宽
     * @param h 高
     * 当w或者h < 0 时，采用原始宽高
     * @return 压缩后的bitmap
     */
    public static Bitmap getBitmap(Drawable drawable, int w, int h) {

        if (drawable == null) {
            return null;
        }

        // The drawable must be a BitmapDrawable; any other subclass fails this cast with
        // ClassCastException.
        Bitmap bd = ((BitmapDrawable) drawable).getBitmap();
        int orgWidth = bd.getWidth();
        int orgHeight = bd.getHeight();

        int targetWidth = w;
        int targetHeight = h;

        // If either size is negative, both fall back to the original size, giving scale factors of
        // 1. A zero size is not remapped this way.
        if (targetWidth < 0 || targetHeight < 0) {
            targetWidth = orgWidth;
            targetHeight = orgHeight;
        }

        // Sides scale independently. For example, a 200x100 source with w 100 and h 100 becomes
        // 100x100, squeezed horizontally.
        float rateX =(float)targetWidth / (float)orgWidth;
        float rateY =(float)targetHeight/ (float)orgHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(rateX, rateY);
        bd = Bitmap.createBitmap(bd, 0, 0, orgWidth, orgHeight, matrix, true);
        return bd;

    }

    /**
     * 压缩指定的图片资源bitmap缩放
     * @param resource  bitmap源
     * @param resourceId    resource content id
     * @param width 将要转换的图片的期望的宽
     * @param height    将要转换的图片的期望的高
     * */
    public static Bitmap getBitmap(Resources resource, int resourceId, int width, int height) {
        // A null Resources or resource id 0 returns null before any lookup. The loaded drawable
        // then goes through getBitmap(Drawable, int, int), so the resource must load as a
        // BitmapDrawable.
        if(resource == null || resourceId == 0)
            return null;
        Drawable drawable = resource.getDrawable(resourceId);
        return getBitmap(drawable, width, height);
    }

    /**
     * 将Bitmap转换成bytes
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is only a hint the encoder ignores; the bytes can be
        // decoded back with getBitmapFromByte.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray below
            // still returns the encoded data.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 转换字节为bitmap
     * @param bitmap 字节bitmap
     * @return 转换后的bitmap
     */
    public static Bitmap getBitmapFromByte(byte[] bitmap) {
        if (bitmap != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // must handle null even for non-null input.
            return BitmapFactory.decodeByteArray(bitmap, 0,
                    bitmap.length);
        }

        return null;
    }

    /**
     * Same PNG encoding as getBitmapByte but with no null guard: bm must be non-null.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /** 获取圆角bitmap
     * @param bitmap 源bitmap
     * @param roundPixels 圆角半径
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPixels) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // ARGB_8888 is required so the clipped corners can be transparent.
        Bitmap outputBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the rounded rectangle
        // stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle is drawn first, as an opaque mask in the paint's default color.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha. The bitmap shows
        // through inside the rounded shape and the corners stay transparent, which is why the mask
        // must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outputBitmap;
    }

    /**
     * 将bitmap写入文件
     * @param mbitmap 位图
     * @param path 地址
     * @param name 文件名
     * @throws FileNotFoundException
     * @throws IOException
     * */
    public static boolean writeBitmapToFile(Bitmap mbitmap, String path, String name) throws IOException, FileNotFoundException {
        // A null bitmap returns false without touching the file. Otherwise the FileOutputStream is
        // opened first, which creates or truncates the file at path before compress runs.
        if (mbitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path),
                    IO_BUFFER_SIZE);
            if (mbitmap != null && !TextUtils.isEmpty(path)) {
                // The format depends only on whether name contains ".png" anywhere, not on its
                // extension. The compress* callers pass the full path as name, so a .jpg or .webp
                // path is written as JPEG. Returns compress()'s success flag; IOExceptions
                // propagate after the finally block closes the stream.
                if (name.contains(".png"))
                    return mbitmap.compress(mCompressFormatPNG, mCompressQuality,
                            out);
                else
                    return mbitmap.compress(mCompressFormatJPG, mCompressQuality,
                            out);
            }
            return false;
        } finally {
            // Closing flushes the buffered bytes to disk; an IOException from close also
            // propagates to the caller.
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * bitmap转化到文件
     * @param context 上下文
     * @param fileDir 将要写入的文件路径
     * @param mbitmap  要写入的bitmap
     * @param name 文件名
     */
    public static boolean bitmapToFile(Context context, String fileDir, Bitmap mbitmap, String name) {
        if (mbitmap == null) {
            return false;
        }
        boolean bSuccess = false;
        OutputStream out = null;
        try {
            // The fileDir argument is opened directly as the output file.
            out = new BufferedOutputStream(new FileOutputStream(new File(
                    fileDir)), IO_BUFFER_SIZE);
            if (mbitmap != null && !TextUtils.isEmpty(fileDir)) {
                // Both formats are written at quality 100 here, not at mCompressQuality.
                if (name.contains(".png")) {
                    bSuccess = mbitmap.compress(
                            mCompressFormatPNG, 100, out);

                } else {
                    bSuccess = mbitmap
                            .compress(mCompressFormatJPG,
                                    100, out);

                }
            }

        } catch (Exception e) {
            // Unlike writeBitmapToFile, every exception is caught and printed, so a failure shows
            // up only as a false return.
            e.printStackTrace();
        } finally {

            if (out != null) {

                try {

                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bSuccess;
    }

    /**
     * 压缩图片
     * @param imageUri  未压缩的原图URI地址
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * */
    public static void compressImage(final Uri imageUri, final boolean overWrite, final CompressCallback compressCallback) {
        // A null URI, or one that FileProviderUtil cannot map to a path, reports (null, false)
        // synchronously on the calling thread. Every later outcome is reported from the worker
        // thread.
        if (imageUri == null) {
            if (compressCallback != null) {
                compressCallback.onFinished(null,false);
            }
            return;
        }

        String fileStr = FileProviderUtil.getFilePathFromUri(imageUri);
        if (TextUtils.isEmpty(fileStr)) {
            if (compressCallback != null) {
                compressCallback.onFinished(null, false);
            }
            return;
        }

        boolean newOverWrite = overWrite;
        // The check is a plain substring test on the path string against the same package prefix
        // this class lives under; any path containing it anywhere counts as inside.
        if (!fileStr.contains("com.ximalaya.ting.android")) {// 非本应用目录下的图片不直接覆盖
            newOverWrite = false;
        }

        // Copied into a final local so the anonymous Thread can capture it.
        final boolean finalOverWrite = newOverWrite;
        new Thread() {
            @Override
            public void run() {
                File file;
                // Uri.isAbsolute() is true when the URI has a scheme. Such URIs are resolved again
                // through FileProviderUtil, while scheme-less ones use the URI string itself as a
                // file path.
                if(imageUri.isAbsolute()){//如果是全路径
                    String filePath = FileProviderUtil.getFilePathFromUri(imageUri);
                    file = filePath !=null?new File(filePath):null;
                }else{//如果是相对路径
                    file = new File(imageUri.toString());
                }
                // A file that disappeared after the check on the calling thread, or a path that no
                // longer resolves, reports (null, false).
                if (file == null || !file.exists()) {
                    if (compressCallback != null) {
                        compressCallback.onFinished(null,false);
                    }
                    return;
                }


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // The first decode reads only the dimensions, not pixels, so the sample size can
                // be chosen before any large allocation.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Estimated decoded size in bytes at 4 bytes per pixel, held in an int.
                int pixels = options.outHeight * options.outWidth * 4; // ARGB_8888,
                // 4个字节表示一个像素， 每个字节8bit
                long max = 4800000; // 最大只有4.8M的内存
                // Example: a 4000x3000 image gives 48,000,000, above 4,800,000. 48,000,000 / 4 /
                // 1000 / 1000 is 12 by integer division, and sqrt(12) = 3.46 truncates to 3; the
                // decoder may round that down to a power of two. A 1500x1000 image gives
                // 6,000,000, which is over the limit, but the quotient is 1, so the sample size
                // stays 1.
                if (pixels > max) {
                    options.inSampleSize = (int) Math.sqrt(pixels / 4 / 1000 / 1000); // 除以4之后开根号
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Rotation in degrees reported for the file; 0 means the pixels are written as
                // decoded.
                int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                Bitmap bitmap2 = null;
                if (degree != 0) {
                    // 旋转图片 动作
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    // If rotation runs out of memory, bitmap2 stays null and the unrotated decode
                    // is written instead.
                    try {
                        // 创建新的图片
                        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError e) {
                    }
                }

                try {
                    String savePath = null;
                    boolean hasNewFile = true;
                    // Overwrite writes back to the source path and reports the original URI with
                    // genNew false. Otherwise genCompressFile supplies the target and genNew is
                    // true. When genCompressFile falls back to the source path, the callback still
                    // receives true, with a URI to that same file.
                    if (finalOverWrite) {
                        hasNewFile = false;
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                    } else {
                        savePath = genCompressFile(file.getAbsolutePath());
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                    }
                    if (compressCallback != null) {
                        // The callback reports success whenever writeBitmapToFile returns without
                        // throwing, whatever boolean it returns.
                        compressCallback.onFinished(finalOverWrite ? imageUri : Uri.fromFile(new File(savePath)), hasNewFile);
                    }
                } catch (FileNotFoundException e) {
                    Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                    if (compressCallback != null) {
                        compressCallback.onFinished(null,false);
                    }
                } catch (IOException e) {
                    Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                    if (compressCallback != null) {
                        compressCallback.onFinished(null,false);
                    }
                }
            }
        }.start();
    }
    /**
     * 压缩图片
     * @param fileList  未压缩的原图List
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * */
    public static void compressImages(final List<String> fileList, final boolean overWrite, final CompressCallback2 compressCallback) {
        // Runs on a new background-priority thread and processes paths in list order. Results go
        // into a LinkedHashMap keyed by input path, so the callback sees them in input order, and
        // a repeated path collapses to one entry holding its last result.
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Map<String, Uri> info = new LinkedHashMap<String, Uri>();
                boolean hasNewFile = false;
                for (String imagePath:fileList) {
                    // Empty paths and missing files are skipped with no map entry, so callers
                    // should compare the map against their list.
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int pixels = options.outHeight * options.outWidth * 4; // ARGB_8888,
                    // 4个字节表示一个像素， 每个字节8bit
                    long max = IO_BUFFER_SIZE * 512;// 2M
                    if (pixels > max) {
                        options.inSampleSize = (int) Math.sqrt(pixels / 2 / 1000 / 1000); // 除以2之后开根号
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                    Bitmap bitmap2 = null;
                    if (degree != 0) {
                        // 旋转图片 动作
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        try {
                            // 创建新的图片
                            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        String savePath = null;
                        if (overWrite) {
                            writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                        } else {
                            savePath = genCompressFile(file.getAbsolutePath());
                            writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                            // hasNewFile becomes true after the first non-overwrite write and
                            // stays true for the rest of the batch.
                            hasNewFile = true;
                        }
                        // Only successful writes add an entry. A FileNotFoundException or
                        // IOException is logged and leaves the path out of the map.
                        info.put(imagePath,overWrite ? Uri.fromFile(new File(imagePath)) : Uri.fromFile(new File(savePath)));
                    } catch (FileNotFoundException e) {
                        Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                    } catch (IOException e) {
                        Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                    }
                }
                // Called after the loop on this worker thread, including when no path produced an
                // entry.
                compressCallback.onFinished(info, hasNewFile);
            };

        }.start();
    }

    /**
     * 压缩图片
     * @param fileList  未压缩的原图List
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * @param maxSize   图片大小（ 单位：字节）
     *
     * */
    public static void compressImages(final List<String> fileList, final boolean overWrite, final long maxSize, final CompressCallback3 compressCallback) {
        // Same decode-and-write flow, but results go into a plain list in processing order with no
        // link back to the input path. Skipped paths leave no element, so positions can shift
        // relative to fileList.
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<Uri> info = new ArrayList<Uri>();
                boolean hasNewFile = false;
                for (String imagePath:fileList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // Rotation and the file length on disk decide the branch. maxSize is compared
                    // against the encoded file size in bytes, not decoded memory.
                    int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                    long fileLen = file.length();
                    // Files under maxSize with no rotation pass through untouched. Rotated small
                    // files are decoded at full size, rotated and re-encoded.
                    if (fileLen < maxSize) {
                        if (degree == 0) {
                            info.add( Uri.fromFile(file));
                            continue;
                        }
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        // 旋转图片 动作
                        Bitmap bitmap2 = null;
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        // Throwable is caught here, covering both OutOfMemoryError and a null
                        // bitmap from a failed decode; the unrotated bitmap is then used.
                        try {
                            // 创建新的图片
                            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genCompressFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.add(overWrite ? Uri.fromFile(file) : Uri.fromFile(new File(savePath)));
                            // continue skips the fallback add below, so each successful file
                            // yields exactly one element.
                            continue;
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        } catch (Exception exception) {
                            Logger.e("ImageManager2.compressImage", exception.getMessage(), exception);
                        }

                        // Reached only after a caught write error: the original file URI is added,
                        // so the file still appears in the result.
                        info.add(Uri.fromFile(file));
                    }else{

                        // The sample size grows with the square root of how far the file exceeds
                        // maxSize, since shrinking both sides by a factor cuts the pixel count by
                        // its square. Example: a 5,000,000-byte file with maxSize 1,000,000 gives
                        // sqrt(5) = 2.24, rounded up to 3; a fileLen equal to maxSize gives 1. The
                        // rule works on file bytes, so output size is only roughly tied to
                        // maxSize.
                        options.inSampleSize = (int) Math.ceil(Math.sqrt(fileLen/(double)maxSize));
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        Bitmap bitmap2 = null;
                        if (degree != 0) {
                            // 旋转图片 动作
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            try {
                                // 创建新的图片
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genCompressFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.add(overWrite ? Uri.fromFile(new File(imagePath)) : Uri.fromFile(new File(savePath)));
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        }
                    }
                }
                compressCallback.onFinished(info, hasNewFile);
            };

        }.start();
    }



    /**
     * 压缩图片
     * @param fileList  未压缩的原图List
     **/
    public static void compressImageByFileSize(final List<String> fileList, final CompressCallback2 compressCallback) {
        // Uses a file-size threshold instead of pixel counts. Files over 2 * 1024 * 1024 as
        // reported by FileUtil.getFileSize are re-encoded; smaller ones map to their own URI. The
        // callback's genNew is always false, even though larger files are written to a new
        // _copy.jpg path.
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Map<String, Uri> info = new LinkedHashMap<String, Uri>();
                for (String imagePath:fileList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }


                    if (FileUtil.getFileSize(file) > 2 * 1024 * 1024) {

                        // Decoded at full resolution with no inSampleSize, so a very large image
                        // needs its full pixel memory here.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                        Bitmap bitmap2 = null;
                        if (degree != 0) {
                            // 旋转图片 动作
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            try {
                                // 创建新的图片
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            } catch (OutOfMemoryError e) {
                            }
                        }

                        try {
                            String savePath = null;
                            // The output path is the source path with _copy.jpg in place of its
                            // extension; see genJpgFilePath.
                            savePath = genJpgFilePath(file.getAbsolutePath());
                            //压缩为2M
                            writeBitmapAlignSize(bitmap2 != null ? bitmap2 : bitmap, savePath, 2 * 1024 * 1024);
                            // The entry is added only after the size-bounded write succeeds; write
                            // errors leave the path out of the map.
                            info.put(imagePath,Uri.fromFile(new File(savePath)));
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        }
                    }else{
                        info.put(imagePath,Uri.fromFile(new File(imagePath)));
                    }
                }
                compressCallback.onFinished(info, false);
            };

        }.start();
    }

    /**
     * 生成一个jpg的文件路径
     *
     * @param orgPath 原文件路径
     * @throws IOException 当异常发生的时候
     */
    private static String genJpgFilePath(String orgPath) throws IOException {
        // Comparing the last dot with the last separator tells whether the file name itself has an
        // extension. A dot before the last separator, or no dot at all (-1), means the name has
        // none.
        int index = orgPath.lastIndexOf(".");
        int index1 = orgPath.lastIndexOf(File.separator);
        String newPath = "";
        // Examples: /a/b.png becomes /a/b_copy.jpg; /a.d/b becomes /a.d/b_copy.jpg.
        if (index < index1) {
            newPath = orgPath + "_copy.jpg";
        } else {
            newPath = orgPath.substring(0, index) + "_copy.jpg";
        }

        File newFile = new File(newPath);
        try {
            if (!newFile.exists()) {
                // createNewFile returns false only when the file already exists, so the same path
                // is returned either way and later overwritten.
                if (!newFile.createNewFile()) {
                    return newPath;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            String dir = "";
            IStoragePathManager mgr = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
            if (mgr != null) {
                dir = mgr.getCurImagePath();
            }
            if (TextUtils.isEmpty(dir)) {
                throw e;
            }

            // The fallback appends the whole original path up to its last dot, directories
            // included, to that directory, and uses .jpg without the _copy suffix.
            String fallbackPath = new StringBuilder(100).append(dir).append(orgPath.substring(0, index)).append(".jpg").toString();
            File fallbackFile = new File(fallbackPath);
            // When the fallback file cannot be created either, control falls through and the first
            // path is returned.
            if (fallbackFile.exists() || fallbackFile.createNewFile()) {
                return fallbackPath;
            }
        }
        return newPath;
    }

    /**
     * Encodes to memory at falling JPEG quality until the result fits in maxSize bytes, then
     * writes only the final attempt. The qualities tried are 70, 60, 50, 40, 30, 20 and 10; after
     * 10 the counter reaches 0 and the loop stops. So at most seven encodes run, and the last one
     * is written even if it is still too large. Example: with a 2 MiB limit, if 70 gives 3 MB and
     * 60 gives 1.9 MB, the loop stops after 60.
     */
    private static void writeBitmapAlignSize(Bitmap bitmap,String newPath,long maxSize) throws IOException{
        OutputStream out = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            int quality = 70;
            byteArrayOutputStream = new ByteArrayOutputStream();
            do {
                // reset() discards the previous attempt, so each size check measures one encode
                // only.
                byteArrayOutputStream.reset();
                bitmap.compress(mCompressFormatJPG, quality, byteArrayOutputStream);
                quality -= 10;
            } while (byteArrayOutputStream.toByteArray().length > maxSize && quality > 0);
            // The target file is opened only after the loop, so it is written once with the chosen
            // bytes.
            out = new BufferedOutputStream(new FileOutputStream(newPath),IO_BUFFER_SIZE);
            byteArrayOutputStream.writeTo(out);
        } finally {
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * 生成一个jpg的文件路径
     *
     * @param orgPath 原文件路径
     * @throws IOException 当异常发生的时候
     */
    private static String genJpgFile(String orgPath) throws IOException {

        // Builds the output under the private root's images directory, keeping only the source's
        // file name. Example: /sdcard/DCIM/x.png maps to <root>/images/x_copy.jpg.
        int index = orgPath.lastIndexOf(File.separator);
        String dir = FileUtil.getPrivateRootDir(BaseApplication.getMyApplicationContext()) + "/images";

        File newDir = new File(dir);

        // The directory is created if absent; if creation fails, that surfaces later when the file
        // is created or opened.
        if (!newDir.exists()) {
            newDir.mkdirs();
        }

        // substring(index) keeps the leading separator, so dir plus "/x.png" forms a full path.
        String newPath = new StringBuilder(100).append(dir).append(orgPath.substring(index)).toString();

        index = newPath.lastIndexOf(".");
        int index1 = newPath.lastIndexOf(File.separator);
        String fileName = "";
        // When the file name has no extension, _copy is appended with no .jpg, for example
        // <root>/images/x_copy. An IOException from createNewFile in this branch propagates to the
        // caller, since it sits outside the try below.
        if (index < index1) {
            String copyPath = new StringBuilder(100).append(newPath).append("_copy").toString();
            File newFile = new File(copyPath);
            if (!newFile.exists()) {
                if (!newFile.createNewFile()) {
                    return newPath;
                }
            }
            return copyPath;
        }
        // fileName keeps its leading separator, for example "/x", which lets the fallback below
        // join it directly to dir2.
        fileName = newPath.substring(index1, index);
        String extension = newPath.substring(index, newPath.length());
        String copyPath = new StringBuilder(100).append(newPath.substring(0, index)).append("_copy").append(".jpg").toString();
        File newFile = new File(copyPath);
        try {
            if (!newFile.exists()) {
                // Returns newPath, the name without _copy, only when the file appeared between
                // exists() and createNewFile().
                if (!newFile.createNewFile()) {
                    return newPath;
                }
            }
            return copyPath;
        } catch (IOException e) {
            e.printStackTrace();
            String dir2 = "";
            IStoragePathManager mgr = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
            if (mgr != null) {
                dir2 = mgr.getCurImagePath();
            }
            if (TextUtils.isEmpty(dir2)) {
                throw e;
            }

            // Fallback: the current image directory from the storage service plus the bare name
            // and .jpg, for example dir2 + "/x.jpg". It rethrows when no directory is available,
            // and falls through to newPath if this file cannot be created either.
            String fallbackPath = new StringBuilder(100).append(dir2).append(fileName).append(".jpg").toString();
            File fallbackFile = new File(fallbackPath);
            if (fallbackFile.exists() || fallbackFile.createNewFile()) {
                return fallbackPath;
            }
        }

        return newPath;
    }

    /**
     * 生成一个压缩的文件
     *
     * @param oriFilePath 原文件路径
     * @return 压缩文件路径
     * @throws IOException 当异常发生的时候
     */
    private static String genCompressFile(String oriFilePath) throws IOException {
        // Keeps the source's name and adds .jpg only when XmPictureUrlUtil reports no suffix. An
        // existing suffix such as .png is kept, so writeBitmapToFile then encodes PNG for that
        // target.
        String name = XmPictureUrlUtil.getName(oriFilePath);
        if (TextUtils.isEmpty(XmPictureUrlUtil.getFileSuffix(oriFilePath))) {
            name += ".jpg";
        }
        String dir = null;
        IStoragePathManager mgr = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        if (mgr != null) {
            dir = mgr.getCurImagePath();
        }
        // With no storage service or an empty image directory, the source path itself is returned,
        // so a non-overwrite caller ends up writing over the original file.
        if (TextUtils.isEmpty(dir)) {
            return oriFilePath;
        }
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String newPath = dir + name;
        //与原文件路径相同时改用compress子目录
        if (newPath.equals(oriFilePath)) {
            // Example: a source at <dir>/a.jpg would map to itself, so the target becomes
            // <dir>/compress/a.jpg.
            newPath = dir + "compress" + File.separator + name;
        }
        File newFile = new File(newPath);
        File parent = newFile.getParentFile();
        if (parent != null) {
            try {
                // Failures from mkdirs, including exceptions, are swallowed; the parent.exists()
                // check below decides what happens next.
                parent.mkdirs();
            } catch (Exception e) {

            }
        }
        // An existing file at newPath is reused and later overwritten. A new one is created only
        // when its parent exists. A missing parent or a false createNewFile returns the source
        // path, while an IOException propagates.
        if (!newFile.exists()) {
            if (parent != null && parent.exists()) {
                try {
                    if (!newFile.createNewFile()) {
                        return oriFilePath;
                    }
                } catch (IOException e) {
                    throw e;
                }
            } else {
                return oriFilePath;
            }
        }
        return newPath;
    }

    /**
     * Produces a circular drawable about w by w pixels. The matrix scales so the shorter side
     * becomes w, and the centered square of that side is cut out. Example: 400x300 with w 150
     * gives scale 0.5, a 300x300 square starting at x 50, and a 150x150 result. Setting the corner
     * radius to the full width rounds the square into a circle.
     */
    public static RoundedBitmapDrawable getRoundedDrawable(Context context, Bitmap bitmap, int w) {
        RoundedBitmapDrawable roundedBitmapDrawable;
        float scale = w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale / Math.min(bitmap.getWidth(), bitmap.getHeight()), scale / Math.min(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap newBitmap = null;
        // Landscape and square images crop horizontally around the center; portrait ones crop
        // vertically.
        if (bitmap.getWidth() >= bitmap.getHeight()) {

            newBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight(),
                    matrix, true);
        } else {

            newBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth(),
                    matrix, true);
        }
        roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), newBitmap);
        roundedBitmapDrawable.setCornerRadius(newBitmap.getWidth());
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }

    /**
     * 压缩多媒体ID3v2封面32k
     * @param imgbyte   原图
     * */
    public static byte[] imageZoom32(byte[] imgbyte) {
        // Decodes the bytes, center-crops and scales them to a 150x150 thumbnail, and re-encodes
        // as JPEG at quality 70. Null or empty input is returned as is, and any exception along
        // the way leaves the original bytes as the result.
        byte[] output = imgbyte;
        if (imgbyte == null || imgbyte.length == 0) {
            return output;
        }
        try {
            Bitmap sourceBitMap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            // OPTIONS_RECYCLE_INPUT recycles the decoded source once the thumbnail exists, freeing
            // its pixels early.
            Bitmap newBitMap = ThumbnailUtils.extractThumbnail(sourceBitMap, 150, 150,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitMap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            output = baos.toByteArray();
            // Logs the size in whole kilobytes.
            Logger.log("压缩后图片大小bitmap.compress：" + output.length / 1024);
            baos.close();
        } catch (Exception e) {

        }
        return output;
    }

    /**
     * 将图片转换成byte数组,并压缩到32K左右
     * @param bit
     *            原图
     */
    public static byte[] imageZoom32(Bitmap bit) {
        // Encodes at JPEG quality 100 and, if the result is over 32 KB, rescales once and
        // re-encodes. The size is counted in whole kilobytes, so anything under 33,792 bytes
        // counts as at most 32 and is returned without rescaling.
        int k = 100; // 压缩比例
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, k, bos);// 100表示压缩率
        // 判断压缩后图片是否大于32K,大于则缩放后再压缩
        byte[] bytes=bos.toByteArray();
        int i = bytes.length/1024;
        if (i > 32) {
            // Each side is divided by the square root of size/32, so the pixel count drops by that
            // ratio. Example: 128 KB gives 4, root 2, so a 1000x800 bitmap becomes 500x400, about
            // a quarter of the pixels. The second encode is returned without checking its size
            // again.
            double i1 = i / 32.00;
            double i2 = Math.sqrt(i1);
            float w=(float) (bit.getWidth()/i2);
            float h= (float)(bit.getHeight()/i2);
            float ww=bit.getWidth();
            float hh=bit.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth=(w/ww);
            float scaleHeight=(h/hh);
            matrix.postScale(scaleWidth, scaleHeight);
            // bit itself is not recycled; the caller still owns it.
            Bitmap newbit1 = Bitmap.createBitmap(bit, 0, 0, (int)ww, (int)hh, matrix, true);
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            newbit1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);// 100表示压缩率
            byte[] bytes1=bos1.toByteArray();

            try{

                bos.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            Logger.log("压缩后图片大小bitmap.compress：" + bytes1.length);
            return bytes1;
        }
        try{

            bos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 压缩多媒体ID3v2封面128k
     * @param imgbyte   原图
     * */
    public static byte[] imageZoom128(byte[] imgbyte) {
        // Same flow as the byte-array imageZoom32, but with a 360x360 thumbnail.
        byte[] output = imgbyte;
        if (imgbyte == null || imgbyte.length == 0) {
            return output;
        }
        try {
            Bitmap sourceBitMap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            Bitmap newBitMap = ThumbnailUtils.extractThumbnail(sourceBitMap, 360, 360,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitMap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            output = baos.toByteArray();
            Logger.log("压缩后图片大小bitmap.compress：" + output.length / 1024);
            baos.close();
        } catch (Exception e) {

        }
        return output;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, still exceed the request, so
     * the decoded size stays at least the request on both sides. Example: 4000x3000 with a 500x500
     * request has halves 2000 and 1500. At 1 both exceed, giving 2; at 2 (1000 and 750) both
     * exceed, giving 4; at 4 (500 and 375) the loop stops. So 4 is returned, and decoding yields
     * 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The options are expected to come from a bounds-only decode, since outWidth and outHeight
        // are read here.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 按2的倍数增大inSampleSize，直到宽或高不再大于目标的宽和高
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Height cap of 120dp in pixels, used by processSrcBitmapToMaxHeight and as the strip crop
     * height in both max-height methods; filled on first use.
     */
    private static int IMG_MAX_HEIGHT;
    /**
     * Pixel sizes for fixed dp widths, computed once from the first Context passed in; _150dp
     * being 0 marks them as not yet filled. Because they are static, they keep that first
     * Context's density.
     */
    private static int _100dp;
    private static int _150dp;
    private static int _200dp;
    private static int _300dp;
    private static int _600dp;

    /**
     * Scales a chat image to a width chosen by its height-to-width ratio and a height that keeps
     * the aspect ratio. Example with 1dp equal to 1px: 1000x2000 has ratio 2, giving width 100 and
     * height 200. The source is recycled when a new bitmap is returned, so callers must use only
     * the return value afterwards.
     */
    public static Bitmap processChatBitmap(Context context, Bitmap src) {
        if (src == null) {
            return src;
        }

        if (_150dp == 0) {
            _100dp = BaseUtil.dp2px(context, 100);
            _150dp = BaseUtil.dp2px(context, 150);
            _200dp = BaseUtil.dp2px(context, 200);
            _300dp = BaseUtil.dp2px(context, 300);
            _600dp = BaseUtil.dp2px(context, 600);
        }

        int finalHeight = 0;
        int finalWidth = 0;

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        float ratio = (float) srcHeight / srcWidth;

        if (ratio <= 1) { // ratio <= 1，表示是横图，图片宽度200dp
            finalWidth = _200dp;
        } else if (ratio > 1 && ratio <= 1.5) { // 1 < ratio <= 1.5 表示是竖图，图片宽度150dp
            finalWidth = _150dp;
        } else if (ratio > 1.5 && ratio <= 3) { // 1.5 < ratio <= 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        } else if (ratio > 3) { // ratio > 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        }

        // Height follows from the chosen width and the source aspect, with no upper bound in this
        // method.
        finalHeight = (int) (finalWidth / (float) srcWidth * srcHeight);

        Bitmap newBitmap = Bitmap.createScaledBitmap(src, finalWidth, finalHeight, true);
        // createScaledBitmap may return the source itself when nothing changes, so the source is
        // recycled only when a distinct bitmap came back.
        if (newBitmap != null && src != newBitmap) {
            src.recycle();
            src = newBitmap;
        }

        return src;
    }

    /**
     * 生成适应消息展示界面的bitmap，高度不超过IMG_MAX_HEIGHT
     */
    public static Bitmap processSrcBitmapToMaxHeight(Context context, Bitmap src) {
        if (src == null) {
            return src;
        }

        if (_150dp == 0) {
            _100dp = BaseUtil.dp2px(context, 100);
            _150dp = BaseUtil.dp2px(context, 150);
            _200dp = BaseUtil.dp2px(context, 200);
            _300dp = BaseUtil.dp2px(context, 300);
            _600dp = BaseUtil.dp2px(context, 600);
        }

        // IMG_MAX_HEIGHT is filled with 120dp on first use, and processImChatBitmapToMaxHeight
        // then sees the same value.
        if (IMG_MAX_HEIGHT <= 0) {
            IMG_MAX_HEIGHT = BaseUtil.dp2px(context, 120);
        }

        int finalHeight = 0;
        int finalWidth = 0;

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        float ratio = (float) srcHeight / srcWidth;

        if (ratio <= 1) { // ratio <= 1，表示是横图，图片宽度200dp
            finalWidth = _200dp;
        } else if (ratio > 1 && ratio <= 1.5) { // 1 < ratio <= 1.5 表示是竖图，图片宽度150dp
            finalWidth = _150dp;
        } else if (ratio > 1.5 && ratio <= 3) { // 1.5 < ratio <= 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        } else if (ratio > 3) { // ratio > 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        }

        finalHeight = (int) (finalWidth / (float) srcWidth * srcHeight);
        // A height over the cap shrinks the width by the same factor, in integer arithmetic.
        // Example with 1dp equal to 1px: 100x1000 picks width 100 and height 1000, then width
        // becomes 100 * 120 / 1000 = 12 and height 120.
        if(finalHeight > IMG_MAX_HEIGHT){
            finalWidth = finalWidth * IMG_MAX_HEIGHT / finalHeight;
            finalHeight = IMG_MAX_HEIGHT;
        }

        Bitmap newBitmap = null;
        // A width truncated to 0 by that division returns null, and the source is not recycled in
        // that case.
        if (finalWidth > 0 && finalHeight > 0) {

            // Results narrower than 50dp instead scale to 50dp wide at full proportional height
            // and keep the top IMG_MAX_HEIGHT rows. Continuing the example: a 50x500 scale, then
            // the top 50x120 is cut out.
            if(finalWidth < _100dp/2){ //修正bitmap:防止长条图显示过长;
                int fw = _100dp/2;
                int fh = (int )(fw / (float) srcWidth * srcHeight);
                Bitmap tmp = Bitmap.createScaledBitmap(src, fw, fh, true);
                newBitmap = Bitmap.createBitmap(tmp, 0, 0, fw, IMG_MAX_HEIGHT);
            }else {
                newBitmap = Bitmap.createScaledBitmap(src, finalWidth, finalHeight, true);
            }
            if (newBitmap != null && src != newBitmap) {
                src.recycle();
                src = newBitmap;
            }
        } else {
            src = null;
        }

        return src;
    }
    /**
     * 生成适应消息展示界面的bitmap，高度不超过200dp
     */
    public static Bitmap processImChatBitmapToMaxHeight(Context context, Bitmap src) {
        if (src == null) {
            return src;
        }

        if (_150dp == 0) {
            _100dp = BaseUtil.dp2px(context, 100);
            _150dp = BaseUtil.dp2px(context, 150);
            _200dp = BaseUtil.dp2px(context, 200);
            _300dp = BaseUtil.dp2px(context, 300);
            _600dp = BaseUtil.dp2px(context, 600);
        }

        if (IMG_MAX_HEIGHT <= 0) {
            IMG_MAX_HEIGHT = BaseUtil.dp2px(context, 120);
        }

        int finalHeight = 0;
        int finalWidth = 0;

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        float ratio = (float) srcHeight / srcWidth;

        if (ratio <= 1) { // ratio <= 1，表示是横图，图片宽度200dp
            finalWidth = _200dp;
        } else if (ratio > 1 && ratio <= 1.5) { // 1 < ratio <= 1.5 表示是竖图，图片宽度150dp
            finalWidth = _150dp;
        } else if (ratio > 1.5 && ratio <= 3) { // 1.5 < ratio <= 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        } else if (ratio > 3) { // ratio > 3 表示是竖图，图片宽度100dp
            finalWidth = _100dp;
        }

        finalHeight = (int) (finalWidth / (float) srcWidth * srcHeight);
        // Same as processSrcBitmapToMaxHeight but capped at 200dp; the narrow-strip crop below
        // still keeps only IMG_MAX_HEIGHT (120dp) rows. Example with 1dp equal to 1px: 100x1000
        // gives width 20 and height 200. That width is under 50, so the result is the top 50x120
        // of a 50x500 scale.
        if(finalHeight > _200dp){
            finalWidth = finalWidth * _200dp / finalHeight;
            finalHeight = _200dp;
        }

        Bitmap newBitmap = null;
        if (finalWidth > 0 && finalHeight > 0) {
            if(finalWidth < _100dp/2){ //修正bitmap:防止长条图显示过长;
                int fw = _100dp/2;
                int fh = (int )(fw / (float) srcWidth * srcHeight);
                Bitmap tmp = Bitmap.createScaledBitmap(src, fw, fh, true);
                newBitmap = Bitmap.createBitmap(tmp, 0, 0, fw, IMG_MAX_HEIGHT);
            }else {
                newBitmap = Bitmap.createScaledBitmap(src, finalWidth, finalHeight, true);
            }
            if (newBitmap != null && src != newBitmap) {
                src.recycle();
                src = newBitmap;
            }
        } else {
            src = null;
        }

        return src;
    }

    /**
     * 按照每K大小来压缩图片
     * @param image 原图
     * @param size 目标大小（单位：K）
     */
    public static Bitmap compressBySize(Bitmap image, double size){
       // A null image or a size of 0 returns null.
       if(image!=null && size!=0){
           Bitmap bitmap = image;
           // Measures decoded memory, not encoded size. getByteCount is width times height times
           // bytes per pixel, divided by 1024 in integer arithmetic before becoming a double.
           double bitmapSize = bitmap.getByteCount() / 1024;
           if (bitmapSize > size) {
               Matrix matrix = new Matrix();
               // Both sides scale by the square root, so memory scales by size/bitmapSize.
               // Example: 1000x1000 ARGB_8888 is 4,000,000 bytes, or 3906 KB; with size 1000 the
               // scale is sqrt(0.256) = 0.506, giving about 506x506, roughly 1000 KB. Bitmaps
               // already within size come back as the same instance.
               float scale = (float) Math.sqrt(size / bitmapSize);
               matrix.postScale(scale, scale);
               bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                       matrix, true);
           }
           return bitmap;
       }
        return null;
    }

    /**
     * Result of compressImage: the output URI, or null on failure, and whether the output went to
     * a file other than the source.
     */
    public interface CompressCallback {
        void onFinished(Uri orginUri, boolean genNew);
    }

    /**
     * Batch result keyed by input path, in processing order. genNew tells whether any output went
     * to a file other than its source; compressImageByFileSize always passes false.
     */
    public interface CompressCallback2 {
        void onFinished(Map<String,Uri> info, boolean genNew);
    }

    /**
     * Batch result as a list of URIs in processing order, without the input paths.
     */
    public interface CompressCallback3 {
        void onFinished(List<Uri> info, boolean genNew);
    }

    /**
     * 压缩图片
     * @param path 未压缩的文件路径
     * @param overWrite  true：直接覆盖原图，false:生成一个新文件
     * @param maxSize   图片大小（ 单位：字节）
     * */
    public static void compressImagesSingle(final String path, final boolean overWrite, final long maxSize, final CompressCallback2 compressCallback) {
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Map<String, Uri> info = new LinkedHashMap<String, Uri>();
                // An empty path or a missing file reports an empty map with genNew false. The
                // same is true when the write below throws.
                if (TextUtils.isEmpty(path)) {
                    compressCallback.onFinished(info, false);
                    return;
                }

                File file = new File(path);
                if (!file.exists()) {
                    compressCallback.onFinished(info, false);
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                long fileLen = file.length();
                // Files under maxSize are reported as is without checking rotation, unlike the
                // batch methods, which rotate small files too.
                if (fileLen < maxSize) {
                    info.put(path, Uri.fromFile(file));
                    compressCallback.onFinished(info, false);
                    return;
                }
                // Same sample-size rule as the batch methods: ceil(sqrt(fileLen / maxSize)). For
                // example, 4,000,000 bytes against 1,000,000 gives exactly 2.
                options.inSampleSize = (int) Math.ceil(Math.sqrt(fileLen/(double)maxSize));
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                Bitmap bitmap2 = null;
                if (degree != 0) {
                    // 旋转图片 动作
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    try {
                        // 创建新的图片
                        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError e) {
                    }
                }

                try {
                    // genNew is true for any non-overwrite write, even when genCompressFile handed
                    // back the source path.
                    boolean hasNewFile = true;
                    String savePath = null;
                    if (overWrite) {
                        hasNewFile = false;
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                    } else {
                        savePath = genCompressFile(file.getAbsolutePath());
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                    }
                    info.put(path,overWrite ? Uri.fromFile(new File(path)) : Uri.fromFile(new File(savePath)));
                    compressCallback.onFinished(info, hasNewFile);
                } catch (FileNotFoundException e) {
                    Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                    compressCallback.onFinished(info, false);
                } catch (IOException e) {
                    Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                    compressCallback.onFinished(info, false);
                }
            };

        }.start();
    }

    /**
     * 压缩动态图片
     * @param fileList  未压缩的原图List
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * @param maxSize   图片大小（ 单位：字节）
     *
     * */
    public static void compressPostImages(final List<String> fileList, final boolean overWrite, final long maxSize, final CompressCallback2 compressCallback) {
        // Batch compressor that differs from compressImages in three ways. GIF paths, as judged by
        // ImageManager.isGifUrl, pass through unchanged. Small .webp files are re-encoded even
        // without rotation. New files are placed by genJpgFile under the private images directory.
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Map<String, Uri> info = new LinkedHashMap<>();
                boolean hasNewFile = false;
                for (String imagePath:fileList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                    long fileLen = file.length();
                    //GIF动图 返回原图
                    if(ImageManager.isGifUrl(imagePath)){
                        // Pass-through happens before the size check, so a GIF of any size keeps
                        // its original bytes.
                        info.put(imagePath,Uri.fromFile(file));
                        continue;
                    }
                    if (fileLen < maxSize) {
                        // Small .webp files go on to decode and re-encode. genJpgFile names the
                        // output with .jpg, so in non-overwrite mode writeBitmapToFile encodes
                        // JPEG.
                        if (degree == 0 && !imagePath.endsWith(".webp")) {
                            info.put(imagePath, Uri.fromFile(file));
                            continue;
                        }
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        // 旋转图片 动作
                        Bitmap bitmap2 = null;
                        // Rotation applies only when a degree is set, since unrotated .webp files
                        // can reach this point.
                        if(degree != 0){
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            try {
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genJpgFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.put(imagePath, overWrite ? Uri.fromFile(file) : Uri.fromFile(new File(savePath)));
                            continue;
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        } catch (Exception exception) {
                            Logger.e("ImageManager2.compressImage", exception.getMessage(), exception);
                        }

                        // Fallback after a caught write error: the original file is reported, so
                        // the path still has an entry.
                        info.put(imagePath, Uri.fromFile(file));
                    }else{

                        options.inSampleSize = (int) Math.ceil(Math.sqrt(fileLen/(double)maxSize));
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        Bitmap bitmap2 = null;
                        if (degree != 0) {
                            // 旋转图片 动作
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            try {
                                // 创建新的图片
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genJpgFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.put(imagePath, overWrite ? Uri.fromFile(new File(imagePath)) : Uri.fromFile(new File(savePath)));
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        }
                    }
                }
                compressCallback.onFinished(info, hasNewFile);
            };

        }.start();
    }

    /**
     * 压缩图片
     * @param fileList  未压缩的原图List
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * @param maxSize   图片大小（ 单位：字节）
     *
     * */
    public static void compressImages(final List<String> fileList, final boolean overWrite, final long maxSize, final CompressCallback2 compressCallback) {
        // Same flow as the list-returning overload with maxSize. Here results are keyed by input
        // path in a LinkedHashMap, so order follows fileList and a repeated path keeps only its
        // last result.
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Map<String, Uri> info = new LinkedHashMap<String, Uri>();
                boolean hasNewFile = false;
                for (String imagePath:fileList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                    long fileLen = file.length();
                    if (fileLen < maxSize) {
                        if (degree == 0) {
                            info.put(imagePath, Uri.fromFile(file));
                            continue;
                        }
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        // 旋转图片 动作
                        Bitmap bitmap2 = null;
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        try {
                            // 创建新的图片
                            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genCompressFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.put(imagePath, overWrite ? Uri.fromFile(file) : Uri.fromFile(new File(savePath)));
                            continue;
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        } catch (Exception exception) {
                            Logger.e("ImageManager2.compressImage", exception.getMessage(), exception);
                        }

                        // Only this small-file branch maps a failed write back to the original
                        // file; a write error in the large-file branch leaves the path out.
                        info.put(imagePath, Uri.fromFile(file));
                    }else{

                        options.inSampleSize = (int) Math.ceil(Math.sqrt(fileLen/(double)maxSize));
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        Bitmap bitmap2 = null;
                        if (degree != 0) {
                            // 旋转图片 动作
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            try {
                                // 创建新的图片
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            String savePath = null;
                            if (overWrite) {
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                            } else {
                                savePath = genCompressFile(file.getAbsolutePath());
                                writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                                hasNewFile = true;
                            }
                            info.put(imagePath, overWrite ? Uri.fromFile(new File(imagePath)) : Uri.fromFile(new File(savePath)));
                        } catch (FileNotFoundException e) {
                            Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                        } catch (IOException e) {
                            Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                        }
                    }
                }
                compressCallback.onFinished(info, hasNewFile);
            };

        }.start();
    }
    /**
     * 压缩图片
     * @param fileList      未压缩的原图List
     * @param overWrite     true：直接覆盖原图，false:生成一个新文件
     * @param scalePercent  缩放百分比
     * @param compressRate  压缩比 单位：%
     *
     * */
    public static void compressImages(final List<String> fileList, final boolean overWrite, final int scalePercent, final int compressRate, final CompressCallback2 compressCallback) {
        // Decodes to stay near 3 MiB of pixel memory, then rotates and scales by scalePercent in
        // one matrix. It writes with compressRate as the encoder quality. This overload does not
        // lower the thread priority.
        new Thread("compressImages") {
            public void run() {
                Map<String, Uri> info = new LinkedHashMap<>();
                boolean hasNewFile = false;
                for (String imagePath:fileList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }

                    File file = new File(imagePath);
                    if (!file.exists()) {
                        continue;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int pixels = options.outHeight * options.outWidth * 4; // ARGB_8888,
                    // 4个字节表示一个像素， 每个字节8bit
                    long max = IO_BUFFER_SIZE * 768;// 3M
                    // Example: 4000x3000 gives 48,000,000 against 3,145,728. Long division gives
                    // 15, and sqrt(15) = 3.87 truncates to 3.
                    if (pixels > max) {
                        options.inSampleSize = (int) Math.sqrt(pixels / max); // 按3M的倍数开根号
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                    Matrix matrix = new Matrix();
                    if (degree != 0) {
                        // 旋转图片 动作
                        matrix.postRotate(degree);
                    }
                    // postScale after postRotate scales the rotated result: scalePercent 50 halves
                    // each side and 100 leaves it unchanged. The createBitmap below therefore runs
                    // even without rotation.
                    matrix.postScale(scalePercent/100f,scalePercent/100f);
                    Bitmap bitmap2 = null;

                    // If it runs out of memory, the decoded bitmap is written without rotation or
                    // scaling.
                    try {
                        // 创建新的图片
                        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                    }

                    try {
                        String savePath = null;
                        if (overWrite) {
                            writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath(),compressRate);
                        } else {
                            savePath = genCompressFile(file.getAbsolutePath());
                            writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath,compressRate);
                            hasNewFile = true;
                        }
                        info.put(imagePath,overWrite ? Uri.fromFile(new File(imagePath)) : Uri.fromFile(new File(savePath)));
                    } catch (FileNotFoundException e) {
                        Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                    } catch (IOException e) {
                        Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                    }
                }
                compressCallback.onFinished(info, hasNewFile);
            };
        }.start();
    }

    /**
     * bitmap转化到文件
     * @param mbitmap  要写入的bitmap
     * @param path 将要写入的文件路径
     * @param name 文件名
     * @param compressRate 压缩比 单位:%
     */
    public static boolean writeBitmapToFile(Bitmap mbitmap, String path,
                                            String name,int compressRate) throws IOException, FileNotFoundException {
        // Same as the three-argument overload but with a caller-chosen quality and no early null
        // check. The file at path is opened, and so created or truncated, before the bitmap is
        // tested; a null bitmap then returns false.
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path),
                    IO_BUFFER_SIZE);
            if (mbitmap != null && !TextUtils.isEmpty(path)) {
                if (name.contains(".png"))
                    return mbitmap.compress(mCompressFormatPNG, compressRate,
                            out);
                else
                    return mbitmap.compress(mCompressFormatJPG, compressRate,
                            out);
            }
            return false;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns a new bitmap rotated by the given degrees; createBitmap shifts the result so the
     * rotated content fits. A null bitmap throws inside the try and yields null. Only Exception is
     * caught, so an OutOfMemoryError reaches the caller.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap,int rotate){
        Bitmap bitmap2 = null;
        // 旋转图片 动作
        Matrix m = new Matrix();
        m.postRotate(rotate);
        try {
            // 创建新的图片
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap2;
    }

    /**
     * 按照给定的边长，居中裁切 正方形Bitmap。
     * 若原图宽或高小于给定的 size，则直接返回原图；
     * 否则按比例缩放 Bitmap，使其小边为给定的 size，然后进行裁切。若缩放或裁切时出现异常，则返回 null。
     * @param origin 原图。
     * @param size 正方形的边长。
     * @return 若返回 null，表示原图为 null、size 不大于 0 或缩放裁切失败。
     */
    @Nullable
    public static Bitmap centerSquareScaleBitmap(@Nullable Bitmap origin, int size) {
        if (origin == null || size <= 0) {
            return null;
        }

        int srcWidth = origin.getWidth();
        int srcHeight = origin.getHeight();

        // If either side is smaller than size, the image is returned as is: not upscaled and not
        // made square.
        if (srcWidth < size || srcHeight < size) {
            return origin;
        }

        int scaledWidth;
        int scaledHeight;
        int smallerEdge = Math.min(srcWidth, srcHeight);
        int largerEdge = Math.max(srcWidth, srcHeight);
        // Example: 400x300 with size 150 gives 400 * 150 / 300 = 200, so the scaled bitmap is
        // 200x150.
        int targetLargeEdge = largerEdge * size / smallerEdge;

        if (srcWidth > srcHeight) {
            scaledWidth = targetLargeEdge;
            scaledHeight = size;
        } else {
            scaledWidth = size;
            scaledHeight = targetLargeEdge;
        }

        Bitmap result;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(origin, scaledWidth, scaledHeight, true);
        } catch (Exception e) {
            return null;
        }

        // The offsets center the crop; continuing the example, x is 25 and y is 0.
        int x = (scaledWidth - size) / 2;
        int y = (scaledHeight - size) / 2;

        try {
            result = Bitmap.createBitmap(scaledBitmap, x, y, size, size);
            // The scaled copy is recycled unless the crop returned it unchanged or it is the
            // caller's origin, which the caller still owns.
            if (scaledBitmap != result && scaledBitmap != origin) {
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * Outcome of compressImagesSingle2: the output URI with its pixel size, whether the file was
     * re-encoded, and its size in bytes. onFail covers an empty path, a missing file, an
     * unreadable size and write errors.
     */
    public interface CompressSingleCallback {
        void onFinished(Uri orginUri, int w, int h, boolean isCompressed, long fileSize);
        void onFail();
    }

    /**
     * 压缩图片
     * @param path 未压缩的原图Path
     * @param overWrite true：直接覆盖原图，false:生成一个新文件
     * @param maxSize   图片大小（ 单位：字节）
     *
     * */
    public static void compressImagesSingle2(final String path, final boolean overWrite, final long maxSize, final CompressSingleCallback compressCallback) {
        new Thread("compressImages") {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (TextUtils.isEmpty(path)) {
                    compressCallback.onFail();
                    return;
                }

              File file = new File(path);
               if(!file.exists()) {
                   compressCallback.onFail();
                   return;
               }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                long fileLen = file.length();
                int degree = ViewUtil.getBitmapDegree(file.getAbsolutePath());
                // Small, unrotated files are not decoded. A bounds-only decode supplies the size,
                // and a non-positive size, as from a file the decoder cannot read, reports onFail.
                if (fileLen < maxSize&&degree==0) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if(options.outWidth > 0 && options.outHeight > 0)
                        compressCallback.onFinished(Uri.fromFile(file),options.outWidth,options.outHeight,false, fileLen);
                    else
                        compressCallback.onFail();
                    return;
                }
                // Small but rotated files also land here. fileLen / maxSize below 1 gives a sample
                // size of 1, so only rotation changes the pixels.
                options.inSampleSize = (int) Math.ceil(Math.sqrt(fileLen/(double)maxSize));
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                Bitmap bitmap2 = null;
                if (degree != 0) {
                    // 旋转图片 动作
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    try {
                        // 创建新的图片
                        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError e) {
                    }
                }

                try {
                    String savePath = null;
                    if (overWrite) {
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, file.getAbsolutePath(), file.getAbsolutePath());
                    } else {
                        savePath = genCompressFile(file.getAbsolutePath());
                        writeBitmapToFile(bitmap2 != null ? bitmap2 : bitmap, savePath, savePath);
                    }
                    Uri uri = overWrite ? Uri.fromFile(new File(path)) : Uri.fromFile(new File(savePath));
                    int width,height;
                    // The reported dimensions are those of the bitmap actually written, after
                    // sampling and any rotation.
                    if(bitmap2 != null){
                        width = bitmap2.getWidth();
                        height = bitmap2.getHeight();
                    }else{
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                    // fileSize is read from the written file, so it reflects the new encoding.
                    compressCallback.onFinished(uri,width,height,true,new File(overWrite ? path : savePath).length());
                } catch (FileNotFoundException e) {
                    Logger.e("ImageManager2.compressImage", "找不到指定文件", e);
                    compressCallback.onFail();
                } catch (IOException e) {
                    Logger.e("ImageManager2.compressImage", "写入文件发生错误", e);
                    compressCallback.onFail();
                }
            };

        }.start();
    }

    /**
     * 将资源图片按从上到下的渐变色着色后返回 Drawable。
     * @param resources {@link Resources}
     * @param resid Drawable 的 id，
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     */
    public static Drawable getDrawableWithGradientColor(Resources resources, int resid, int startColor, int endColor) {

        Bitmap bitmapOrg = BitmapFactory.decodeResource(resources,
                resid);
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The resource's pixels become the destination, and their alpha shapes the tint.
        canvas.drawBitmap(bitmapOrg, 0, 0, null);

        Paint paint = new Paint();
        // Vertical gradient from startColor at the top row to endColor at the bottom row; CLAMP
        // holds the end colors outside that span.
        LinearGradient shader = new LinearGradient(0,  0,  0, height, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // SRC_IN replaces the color of every visible pixel with the gradient while keeping the
        // resource's alpha, so transparent areas stay transparent and the original colors are
        // discarded.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);

        return new BitmapDrawable(resources, bitmap);
    }
}
