/*
 * Scales and crops a single comment image to fixed bounds of 180dp for the long side and 60dp
 * minimums, and marks images whose sides differ by a factor of three or more as long images. The
 * bounds are static fields filled lazily from the first Context passed in, with 0 meaning not yet
 * filled. getCropBitmap2 and getCropBitmap each choose a scale factor and pass it to resizeBitmap,
 * which scales, crops to the maximum size and records the long-image flag on the ImageView for
 * later badge display.
 */
package com.ximalaya.ting.android.main.manager.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

public class PicCropUtil {
    
    /**
     * Pixel sizes, 0 until initSinglePicSize runs; at density 3 they become 540, 180, 540 and 180.
     */
    private static int SINGLE_PIC_WIDTH_MAX_SIZE = 0;
    private static int SINGLE_PIC_WIDTH_MIN_SIZE = 0;
    private static int SINGLE_PIC_HEIGHT_MAX_SIZE = 0;
    private static int SINGLE_PIC_HEIGHT_MIN_SIZE = 0;
    
    private static void initSinglePicSize(Context context) {
        SINGLE_PIC_WIDTH_MAX_SIZE = BaseUtil.dp2px(context, 180);
        // One third of the max width, which is 60dp.
        SINGLE_PIC_WIDTH_MIN_SIZE = SINGLE_PIC_WIDTH_MAX_SIZE / 3;
        SINGLE_PIC_HEIGHT_MAX_SIZE = BaseUtil.dp2px(context, 180);
        SINGLE_PIC_HEIGHT_MIN_SIZE = BaseUtil.dp2px(context, 60);
    }
    
    /** 获取单图 view 长和宽限定的一个最大值 */
    public static int getImageViewLimitWidth(Context context) {
        // Fills the sizes from this context on first use.
        if (SINGLE_PIC_WIDTH_MAX_SIZE == 0) {
            initSinglePicSize(context);
        }

        return SINGLE_PIC_WIDTH_MAX_SIZE;
    }

    /** 获取本地图片的宽和高 */
    public static int[] getLocalPathPicSizeArr(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and only reports the file's width and height.
        options.inJustDecodeBounds = true;// 加载位图边界而不加载位图到内存中
        // localPath:本地图片的路径
        BitmapFactory.decodeFile(localPath, options); // 获取图片的宽和高，并不把图片加载到内存中
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap getCropBitmap2(Context context, Bitmap bitmap, ImageView iv) {
        if (bitmap == null || iv == null)
            return null;

        if (SINGLE_PIC_WIDTH_MAX_SIZE == 0) {
            initSinglePicSize(context);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthScale;
        // Per-axis scales fit the image into the max box; a scale of 1 or more means that side
        // already fits.
        float heightScale = SINGLE_PIC_HEIGHT_MAX_SIZE * 1.0f / height;
        if (width >= height) {
            // 横图
            if (width >= height * 3) {
                // A wide image of at least 3:1 is scaled so its height becomes the minimum width:
                // at density 3, 1200x400 gives 180 / 400 = 0.45, below heightScale 1.35, so it
                // becomes 540x180.
                widthScale = SINGLE_PIC_WIDTH_MIN_SIZE * 1.0f / height;
            } else {
                widthScale = SINGLE_PIC_WIDTH_MAX_SIZE * 1.0f / width;
            }
        } else {
            // 竖图
            if (height >= width * 3) { 
                // A tall image of at least 1:3 is scaled so its width becomes the minimum height:
                // 300x1200 gives 180 / 300 = 0.6 against widthScale 1.8, so it becomes 180x720
                // before being cropped to 540 tall.
                heightScale = (SINGLE_PIC_HEIGHT_MIN_SIZE) * 1.0f / width;
            }
            widthScale = SINGLE_PIC_WIDTH_MAX_SIZE * 1.0f / width;
        }
        // Never enlarges: when both scales are at least 1 the scale stays 1, so a 100x100 image
        // stays 100x100.
        float scale = (widthScale >= 1.0f) && (heightScale >= 1.0f) ? 1.0f : Math.min(widthScale, heightScale);
        return resizeBitmap(bitmap, scale, iv);
    }

    /**
     * 裁剪图片 最长边为180dp 、最短边三分之一的长度。对于不足整图展示的长图采用裁剪后显示
     */
    public static Bitmap getCropBitmap(Context context, Bitmap bitmap, ImageView iv) {
        if (bitmap == null || iv == null)
            return null;

        if (SINGLE_PIC_WIDTH_MAX_SIZE == 0) {
            initSinglePicSize(context);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1.0f;
        // Square images take the portrait branch.
        if (width > height) {
            // 横图
            if ((height < SINGLE_PIC_HEIGHT_MIN_SIZE) || height > SINGLE_PIC_HEIGHT_MAX_SIZE || width > SINGLE_PIC_WIDTH_MAX_SIZE) {
                // An out-of-range wide image is scaled so its height equals the minimum height.
                scale = SINGLE_PIC_HEIGHT_MIN_SIZE * 1.0f / height;
            }
        } else {
            // 竖图
            if ((width < SINGLE_PIC_WIDTH_MIN_SIZE) || width > SINGLE_PIC_WIDTH_MAX_SIZE || height > SINGLE_PIC_HEIGHT_MAX_SIZE) {
                scale = SINGLE_PIC_WIDTH_MIN_SIZE * 1.0f / width;
            }
        }
        return resizeBitmap(bitmap, scale, iv);
    }
    
    private static Bitmap resizeBitmap(Bitmap bitmap, float scale, ImageView iv) {
        if (bitmap == null || iv == null)
            return null;

        // A scale of exactly 1 skips the copy and keeps working on the original bitmap.
        if (scale != 1.0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean isViewLongGraph = false;
        if (width > height) {
            // 横图
            isViewLongGraph = width >= height * 3;
            if (width > SINGLE_PIC_WIDTH_MAX_SIZE) {
                // An over-wide bitmap is cut to the max width, centred horizontally.
                bitmap = Bitmap.createBitmap(bitmap, (width - SINGLE_PIC_WIDTH_MAX_SIZE) / 2, 0, SINGLE_PIC_WIDTH_MAX_SIZE, height);
            }
        } else {
            // 竖图
            isViewLongGraph = height >= width * 3;
            if (height > SINGLE_PIC_HEIGHT_MAX_SIZE) {
                // Long portrait images keep their top part, and others are cut around the vertical
                // centre.
                if (isViewLongGraph) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, SINGLE_PIC_HEIGHT_MAX_SIZE);
                } else {
                    bitmap = Bitmap.createBitmap(bitmap, 0, (height - SINGLE_PIC_HEIGHT_MAX_SIZE) / 2, width, SINGLE_PIC_HEIGHT_MAX_SIZE);
                }
            }
        }
        
        // 设置长图tag
        iv.setTag(R.id.main_view_holder_long_graph_tag, isViewLongGraph);
        return bitmap;
    }

    /**
     * Applies the 3:1 threshold to the given sizes; a square is not long, but when both are 0, as
     * convertImageUrl leaves missing sizes, the portrait test 0 >= 0 returns true.
     */
    public static boolean isViewLongGraphTag(int width, int height) {
        if (width > height) {
            // 横图
            return width >= height * 3;
        } else {
            // 竖图
            return height >= width * 3;
        }
    }
}
