/*
 * Encodes text as a QR code with ZXing and renders it as an ARGB bitmap in two caller-chosen
 * colours. createQRImage builds the bitmap through createQRImageDirectly and then writes it as a
 * PNG to a file path.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRUtils {

    /**
     * Generate QR code image
     */
    public static boolean createQRImage(String url, int widthPix, int heightPix, int margin, int colorWhite, int colorBlack, String path) {
        try {
            Bitmap bitmap = createQRImageDirectly(url, widthPix, heightPix, margin, colorWhite, colorBlack);
            // Null means the text was null or empty, or encoding failed; either way no file is
            // written.
            if (bitmap == null) {
                return false;
            }
            // try-with-resources closes the stream even when compress fails. The method returns
            // compress's own result, and an IOException opening the file yields false.
            try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Bitmap createQRImageDirectly(String url, int widthPix, int heightPix, int margin, int colorWhite, int colorBlack) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }

            // Set "UTF-8" encoding
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // Set fault tolerance for QR codes
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // set margin
            if (margin != -1) {
                hst.put(EncodeHintType.MARGIN, margin);
            }

            // Generate BitMatrix (bitmap matrix) object based on text information
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // One int per pixel, stored row-major. For width 200, pixel (x=5, y=2) is at index
            // 2*200+5 = 405.
            int[] pixels = new int[widthPix * heightPix];
            // Double loop, compare each point in the matrix line by line and scan, and reset the color of each point based on True and False
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = colorBlack;
                    } else {
                        pixels[y * widthPix + x] = colorWhite;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // Stride equals widthPix because the rows in the pixels array are packed without
            // padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            return bitmap;
        } catch (Exception e) {
            // Any failure during encoding or bitmap creation is printed and ends in a null return.
            e.printStackTrace();
        }
        return null;
    }
}
