/*
 * Renders text into a QR code bitmap with ZXing and can save it as a JPEG file. The overloads fill
 * in defaults (black modules, white background, a logo one fifth of the width, border color 0) and
 * all lead to the ten-argument createQRBitmap. That method encodes the text into a BitMatrix and
 * copies it pixel by pixel into an ARGB bitmap. It then stamps an optional logo in the center and,
 * only for a zero margin with centerCrop set, crops the image to the code's dark modules.
 * createQRImage sits on top and writes the result to disk.
 */
package com.ximalaya.ting.android.host.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维图片工具类
 */
public class QRImageUtil extends LocalImageUtil {

    /**
     * 生成二维码图片,带logo
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @param marginSize
     * @param logo
     * @param filepath
     * @return
     */
    public static boolean createQRImage(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, String filepath) {
        // Picks black modules; the seven-argument overload then supplies the remaining defaults.
        return createQRImage(content, imgWidth, imgHeight, marginSize, logo, Color.BLACK, filepath);
    }

    /**
     * 生成二维码图片,带logo
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @param marginSize
     * @param logo
     * @param qrColor
     * @param filepath
     * @return
     */
    public static boolean createQRImage(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor, String filepath) {
        // Supplies a white background and logoScale 5, so the logo spans one fifth of the code
        // width. The border color is 0, which as an ARGB int is fully transparent, so no visible
        // frame is drawn around the logo.
        return createQRImage(content, imgWidth, imgHeight, marginSize, logo, qrColor, Color.WHITE, filepath, 5, 0);
    }

    /**
     * 生成二维码图片,带logo
     *
     * @param content        二维码内容
     * @param imgWidth       二维码图片宽
     * @param imgHeight      二维码图片高
     * @param marginSize     边距
     * @param logo           logo
     * @param qrColor        二维码颜色
     * @param backgroundColor 背景色
     * @param filepath       存放路径
     * @param logoScale      logo是二维码图的几分之几
     * @param logoBorderColor  logo的padding颜色
     * @return
     */
    public static boolean createQRImage(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor, int backgroundColor, String filepath, int logoScale, int logoBorderColor) {
        // Null or empty content returns false before any encoding or file access.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Null when encoding or logo drawing fails. The file is still opened below in that case,
        // nothing is written, and false is returned.
        Bitmap qrBitmap = createQRBitmap(content, imgWidth, imgHeight, marginSize, logo, qrColor, backgroundColor, logoScale, logoBorderColor);

        FileOutputStream fileOutputStream = null;
        boolean res = false;
        try {
            FileUtil.fileIsExistCreate(filepath);
            fileOutputStream = new FileOutputStream(filepath);
            if (qrBitmap != null) {
                // JPEG stores no alpha, so any transparency in the bitmap is not kept; res is
                // whatever compress reports.
                res = qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still closes the stream before this return takes effect.
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * 生成二维码图片
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @param marginSize
     * @param logo
     * @return
     */
    public static Bitmap createQRBitmap(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo) {
        // Picks black modules; the six-argument overload adds a white background, logoScale 5 and
        // a transparent (0) border color.
        return createQRBitmap(content, imgWidth, imgHeight, marginSize, logo, Color.BLACK);
    }

    /**
     * 生成二维码图片
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @param marginSize
     * @param logo
     * @param qrColor
     * @return
     */
    public static Bitmap createQRBitmap(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor) {
        return createQRBitmap(content, imgWidth, imgHeight, marginSize, logo, qrColor, Color.WHITE, 5, 0);
    }

    /**
     * 生成二维码图片
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @param marginSize
     * @param logo
     * @param qrColor 二维码显示颜色
     * @param backgroundColor 二维码背景色
     * @param logoScale
     * @param logoBorderColor
     * @return
     */
    public static Bitmap createQRBitmap(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor, int backgroundColor, int logoScale, int logoBorderColor) {
        // centerCrop is false, so the result always keeps the full imgWidth by imgHeight canvas,
        // margin included.
        return createQRBitmap(content, imgWidth, imgHeight, marginSize, logo, qrColor, backgroundColor, logoScale, logoBorderColor, false);
    }

    /**
     * 生成二维码图片
     *
     * @param content           二维码内容
     * @param imgWidth          图片宽
     * @param imgHeight         图片高
     * @param marginSize        边距
     * @param logo              logo图片
     * @param qrColor           二维码图片前景色
     * @param backgroundColor   二维码图片背景色
     * @param logoScale         logo图片在二维码图片中的大小，取值逻辑：分子取二维码的宽，分母取此参数
     * @param logoBorderColor   logo图片的边框颜色
     * @param centerCrop        二维码图片是否需要裁剪
     * @return
     */
    public static Bitmap createQRBitmap(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor, int backgroundColor, int logoScale, int logoBorderColor, boolean centerCrop) {

        //配置参数
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content such as Chinese text be encoded correctly. Level H is the
        // highest error correction, which lets the code still scan while a center logo covers some
        // of its modules.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //设置空白区域大小
        if (marginSize != -1) {
            // -1 leaves MARGIN unset, so the library's default quiet zone is used. Any other
            // value, including 0, is passed on as the quiet-zone width in modules.
            hints.put(EncodeHintType.MARGIN, marginSize);
        }

        BitMatrix matrix = null;
        try {
            // The writer scales each module into a block of bits and sizes the matrix to the
            // requested width and height (larger if the code needs more room). That is why the
            // loop below can read one bit per pixel.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        //判空
        if (matrix == null) {
            // A WriterException leaves matrix null, so the caller gets null rather than an
            // exception.
            return null;
        }

        //生成二维码图片
        int[] pixels = new int[imgWidth * imgHeight];
        //遍历像素，填充二维码
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                // Row-major layout: pixel (x, y) lands at y * imgWidth + x. For example, x=5, y=2
                // in a 300-wide image goes to index 605, which matches the stride passed to
                // setPixels.
                if (matrix.get(x, y)) {
                    pixels[y * imgWidth + x] = qrColor;
                } else {
                    pixels[y * imgWidth + x] = backgroundColor;
                }
            }
        }

        Bitmap qrBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        if (logo != null) {
            // addLogo returns a new bitmap, or null if drawing throws. That null passes through
            // createCenterBitmap, which returns its input when it fails, and reaches the caller.
            qrBitmap = addLogo(qrBitmap, logo, logoScale, logoBorderColor);
        }

        if (marginSize == 0 && centerCrop) {
            // With zero margin, the writer still centers the code with leftover padding when the
            // size is not a whole multiple of the module count. This call crops that padding away.
            // It can use matrix coordinates directly because pixels map one-to-one to matrix bits.
            qrBitmap = createCenterBitmap(matrix, qrBitmap);
        }

        return qrBitmap;
    }

    /**
     * 生成二维码图片
     *
     * @param content           二维码内容
     * @param imgWidth          图片宽
     * @param imgHeight         图片高
     * @param marginSize        边距
     * @param logo              logo图片
     * @param qrColor           二维码图片前景色
     * @param backgroundColor   二维码图片背景色
     * @param logoScale         logo图片在二维码图片中的大小
     * @param logoBorderColor   logo图片的边框颜色
     * @param centerCrop        二维码图片是否需要裁剪
     * @return
     */
    public static Bitmap createQRBitmapNew(String content, int imgWidth, int imgHeight, int marginSize, Bitmap logo, int qrColor, int backgroundColor, int logoScale, int logoBorderColor, boolean centerCrop) {

        //配置参数
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Same pipeline as createQRBitmap, except that an encoding failure returns null straight
        // from the catch block.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        //设置空白区域大小
        if (marginSize != -1) {
            hints.put(EncodeHintType.MARGIN, marginSize);
        }

        BitMatrix matrix = null;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        //生成二维码图片
        int[] pixels = new int[imgWidth * imgHeight];
        //遍历像素，填充二维码
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * imgWidth + x] = qrColor;
                } else {
                    pixels[y * imgWidth + x] = backgroundColor;
                }
            }
        }

        Bitmap qrBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        if (logo != null) {
            qrBitmap = addLogo(qrBitmap, logo, logoScale, logoBorderColor);
        }

        if (marginSize == 0 && centerCrop) {
            qrBitmap = createCenterBitmap(matrix, qrBitmap);
        }
        return qrBitmap;
    }

    /**
     * 添加logo
     *
     * @param qrbitmap  二维码图片
     * @param logo      logo图片
     * @param logoScale logo与二维码图片宽度的比例
     * @param logoBorderColor  logo边框
     * @return
     */
    private static Bitmap addLogo(Bitmap qrbitmap, Bitmap logo, int logoScale, int logoBorderColor) {
        if (qrbitmap == null) {
            return null;
        }

        if (logo == null) {
            return qrbitmap;
        }
        int width = qrbitmap.getWidth();// 二维码的宽
        int height = qrbitmap.getHeight();// 二维码的高
        int w = logo.getWidth();// logo的宽
        int h = logo.getHeight();// logo的高

        // A zero-sized QR bitmap gives null, while a zero-sized logo leaves the QR unchanged, so
        // the scale below never divides by a zero logo width.
        if (width == 0 || height == 0) {
            return null;
        }
        if (w == 0 || h == 0) {
            return qrbitmap;
        }

        //缩放倍数，先是二维码宽除以logo宽，再除以logoScale
        float scale = 1.0f * width / logoScale / w;

        // scale makes the logo span width / logoScale pixels. A 500-pixel code, logoScale 5 and a
        // 200-pixel logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide. Drawing
        // goes into a fresh bitmap, so the input bitmap is left untouched.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        try {
            //圆角弧度
            final int rectRound = BaseUtil.dp2px(BaseApplication.mAppInstance, 2);

            // The QR is copied at full size before the canvas is scaled, so only the border and
            // logo drawn afterwards shrink.
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrbitmap, 0, 0, null);
            //缩放canvas，便于画logo的border
            canvas.scale(scale, scale, width / 2f, height / 2f);

            //边框画笔
            Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The canvas is scaled about the image center, so shapes centered in unscaled
            // coordinates stay centered. The rectRound padding is scaled by the same factor: at
            // scale 0.5 the 2 dp border ends up about 1 dp wide.
            whitePaint.setColor(logoBorderColor);

            //画边框
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //直角边
                canvas.drawRect(
                        (width - w) / 2f - rectRound,
                        (height - h) / 2f - rectRound,
                        (width + w) / 2f + rectRound,
                        (height + h) / 2f + rectRound,
                        whitePaint);

            } else {
                // drawRoundRect with float edges exists only from API 21, which is why older
                // versions get a plain rectangle.
                canvas.drawRoundRect(
                        (width - w) / 2f - rectRound,
                        (height - h) / 2f - rectRound,
                        (width + w) / 2f + rectRound,
                        (height + h) / 2f + rectRound,
                        rectRound,
                        rectRound,
                        whitePaint
                );
            }

            //画logo
            canvas.drawBitmap(logo, (width - w) / 2f, (height - h) / 2f, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partial result and returns null, not the original
            // QR bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }


    /**
     * 删除二维码周围的空白
     *
     * @param matrix
     * @return
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        if (matrix == null) {
            return null;
        }
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int x = 0; x < resWidth; x++) {
            for (int y = 0; y < resHeight; y++) {
                if (matrix.get(x + rec[0], y + rec[1])) {
                    resMatrix.set(x, y);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 重新缩放二维码
     * @param matrix
     * @param bitmap
     * @return
     */
    private static Bitmap createCenterBitmap(BitMatrix matrix, Bitmap bitmap) {
        try {
            // These return the first and last dark bits, which are the corners of the code itself.
            // For an all-light matrix they return null, and the resulting exception falls through
            // to returning the bitmap unchanged.
            int[] tl = matrix.getTopLeftOnBit();
            int[] br = matrix.getBottomRightOnBit();
            int leftX = tl[0];
            int topY = tl[1];
            int rightX = br[0];
            int bottomY = br[1];
            // Crops only when there is padding on both the left and the top and the box has
            // positive size; otherwise the input is returned as is.
            if (leftX > 0 && topY > 0 && leftX < rightX && topY < bottomY) {
                int side = Math.max(rightX - leftX, bottomY - topY) + 1;//正方形边长为矩形较长边
                Matrix m = new Matrix();
                // side is the longer edge, counted inclusively, and sx stretches that square back
                // to the original width. A 400-pixel bitmap whose modules run from 20 to 379 gives
                // side 360 and sx of about 1.11, so the cropped result is again 400 by 400.
                float sx = (float) bitmap.getWidth() * 1.0F / (float) side;
                m.postScale(sx, sx);
                // filter false keeps module edges hard instead of blending them when stretched.
                Bitmap clipped = Bitmap.createBitmap(bitmap, leftX, topY, side, side, m, false);
                return clipped;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
