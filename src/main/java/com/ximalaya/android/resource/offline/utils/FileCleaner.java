package com.ximalaya.android.resource.offline.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Debug helpers for offline bundles (used only on debuggable builds):
 * - shouldClean/clean drop packaging leftovers (".DS_Store", "__MACOSX", "Thumbs.db") from an
 *   installed bundle directory;
 * - shouldHandle/handle make a "compiled" copy of an installed image with a marked border, and
 *   shouldUseCompiled/findCompiled let the interceptor serve that copy in debug image mode, so
 *   images served from offline bundles can be recognised on screen.
 */
public final class FileCleaner {
    private static final String COMPILED_SUFFIX = ".compiled";

    private FileCleaner() {
    }

    public static boolean shouldClean(String name) {
        return ".DS_Store".equals(name) || "__MACOSX".equals(name) || "Thumbs.db".equals(name);
    }

    public static void clean(File file) {
        FileUtils2.delete(file);
    }

    private static boolean isImage(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    public static boolean shouldHandle(String name) {
        return isImage(name);
    }

    public static boolean shouldUseCompiled(String path) {
        return isImage(path);
    }

    /** The compiled copy next to the original, or null if none was made. */
    public static File findCompiled(File origin) {
        if (origin == null) {
            return null;
        }
        File compiled = new File(origin.getParentFile(), origin.getName() + COMPILED_SUFFIX);
        return compiled.exists() ? compiled : null;
    }

    /** Writes the marked copy of the image; an undecodable image gets no copy. */
    public static void handle(File image) {
        Bitmap src = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (src == null) {
            return;
        }
        Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, true);
        src.recycle();
        if (copy == null) {
            return;
        }
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        float stroke = Math.max(2f, Math.min(copy.getWidth(), copy.getHeight()) / 20f);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, copy.getWidth() - stroke / 2, copy.getHeight() - stroke / 2, paint);
        String lower = image.getName().toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        File out = new File(image.getParentFile(), image.getName() + COMPILED_SUFFIX);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            copy.compress(format, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            copy.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
