/*
 * Static helpers for the image viewer: detaching views, bounded list reads, showing bitmaps shrunk
 * to fit a byte budget and the GPU texture limit, an MD5 hex digest, a debug-only crash, and GIF
 * pause/resume and pad-size lookups handed to ViewerContextProvider. The texture limit is probed
 * through a throwaway EGL context and kept in a static field once it is nonzero, so later bitmap
 * scaling skips the GL work.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.host.socialModule.imageviewer.IViewHandle;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.xmutil.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class Utils {
    /**
     * Byte budget of 100 MiB (104,857,600 bytes); bitmaps at or under it are shown unchanged.
     */
    private static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024;
    /**
     * Cached GL_MAX_TEXTURE_SIZE; 0 means not probed yet or the probe found no config, so
     * getMaxTextureSize probes again.
     */
    private static int sEglTextureMaxSize;

    public static void removeView(View view) {
        try {
            if (view != null) {
                ViewParent parent = view.getParent();
                // Removes only when the view has a parent and is attached; the ViewGroup cast sits
                // inside the try, so a failure is just printed.
                if (parent != null && ViewCompat.isAttachedToWindow(view)) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for a null list or an out-of-range index instead of throwing, so null also
     * covers a stored null element.
     */
    public static <T> T getCollectionsData(List<T> dataList, int position) {
        T data = null;
        if (dataList != null && position >= 0 && position < dataList.size()) {
            data = dataList.get(position);
        }

        return data;
    }

    public static void setBitmapToView(Bitmap bitmap, ImageView view) {
        if (bitmap != null && view != null) {
            int realBitmapSize = bitmap.getByteCount();
            if (realBitmapSize <= MAX_BITMAP_SIZE) {
                view.setImageBitmap(bitmap);
            } else {
                // Both sides are multiplied by the byte ratio, so the area shrinks by its square:
                // scale 0.5 turns 8000x6000 into 4000x3000, a quarter of the bytes.
                float scale = (float) MAX_BITMAP_SIZE / (float) realBitmapSize;
                int width = (int) ((float) bitmap.getWidth() * scale);
                int height = (int) ((float) bitmap.getHeight() * scale);
                int textureLimit = getMaxTextureSize();
                // A limit of 0 from a failed probe turns the texture clamp off.
                boolean isExceedTextureLimit = textureLimit != 0 && (width > textureLimit || height > textureLimit);
                int newWidth = width;
                int newHeight = height;
                if (isExceedTextureLimit) {
                    // The longer side becomes the limit and the other is scaled with integer
                    // division: 3000x9000 with limit 4096 gives height 4096 and width
                    // 3000*4096/9000 = 1365.
                    if (height >= width) {
                        newHeight = textureLimit;
                        newWidth = (width * textureLimit) / height;
                    } else {
                        newHeight = (height * textureLimit) / width;
                        newWidth = textureLimit;
                    }
                }

                // Passing false for filter means no bilinear filtering while scaling.
                view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false));
            }
        }
    }

    public static int getMaxTextureSize() {
        if (sEglTextureMaxSize != 0) {
            return sEglTextureMaxSize;
        } else {
            sEglTextureMaxSize = getMaxTextureSizeEgl14();
            return sEglTextureMaxSize;
        }
    }

    /**
     * Builds a 64x64 pbuffer with an OpenGL ES 2 context only to read GL_MAX_TEXTURE_SIZE, then
     * unbinds, destroys and terminates. Returns 0 when no matching config exists.
     */
    private static int getMaxTextureSizeEgl14() {
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attributes = new int[]{EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // Asks for at most one config; numConfig reports how many matched.
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, numConfig, 0);
        if (numConfig[0] == 0) {
            return 0;
        } else {
            EGLConfig config = configs[0];
            int[] attrib_list = new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE};
            EGLSurface pbuffer = EGL14.eglCreatePbufferSurface(eglDisplay, config, attrib_list, 0);
            int[] attrib_list2 = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, attrib_list2, 0);
            EGL14.eglMakeCurrent(eglDisplay, pbuffer, pbuffer, context);
            int[] maxSize = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, pbuffer);
            EGL14.eglDestroyContext(eglDisplay, context);
            EGL14.eglTerminate(eglDisplay);
            return maxSize[0];
        }
    }

    /**
     * Throws only when test is true and the viewer runs in debug mode; an empty message gets a
     * default.
     */
    public static void postDebugCrash(boolean test, String msg) {
        if (test && ViewerContextProvider.isDebug()) {
            if (TextUtils.isEmpty(msg)) {
                msg = "viewer crash";
            }

            throw new RuntimeException(msg);
        }
    }

    /**
     * Case-sensitive substring test anywhere in the URL, so "GIF" misses while any path containing
     * "gif" counts.
     */
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.contains("gif");
    }

    /**
     * Hex MD5 of the string's default-charset bytes, left-padded with zeros to 32 characters
     * because BigInteger drops leading zeros. Null returns null; if hashing fails the input comes
     * back unchanged.
     */
    public static String md5(String string) {
        if (string != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes());
                BigInteger bigInteger = new BigInteger(1, md.digest());
                for (string = bigInteger.toString(16); string.length() < 32; string = "0" + string) {
                }
            } catch (Exception e) {
                Logger.d("xm_viewer", "md5加密出错" + e.getMessage());
            }
        }
        return string;
    }

    /**
     * Does nothing unless pauseGifOnMoving is on; passes 0 to the handler, while resumeGif passes
     * 1.
     */
    public static void pauseGif(Drawable drawable) {
        boolean canPause = ViewerContextProvider.pauseGifOnMoving();
        if (canPause) {
            if (drawable == null) {
                return;
            }
            IViewHandle viewHandler = ViewerContextProvider.self().getViewHandle();
            if (viewHandler == null) {
                return;
            }
            viewHandler.handGifDrawable(drawable, 0);
        }
    }

    /**
     * Counterpart of pauseGif with the same guards.
     */
    public static void resumeGif(Drawable drawable) {
        boolean canPause = ViewerContextProvider.pauseGifOnMoving();
        if (canPause) {
            if (drawable == null) {
                return;
            }
            IViewHandle viewHandler = ViewerContextProvider.self().getViewHandle();
            if (viewHandler == null) {
                return;
            }
            viewHandler.handGifDrawable(drawable, 1);
        }
    }

    /**
     * False when no pad compat object is registered.
     */
    public static boolean isPad() {
        return ViewerContextProvider.getPadCompat() != null && ViewerContextProvider.getPadCompat().isPad();
    }

    /**
     * Width and height fall back to 0 when no pad compat object is registered.
     */
    public static int getPadScreenWidth() {
        return ViewerContextProvider.getPadCompat() != null ? ViewerContextProvider.getPadCompat().getScreenWidth() : 0;
    }

    public static int getPadScreenHeight() {
        return ViewerContextProvider.getPadCompat() != null ? ViewerContextProvider.getPadCompat().getScreenHeight() : 0;
    }
}
