/*
 * Process-wide registry through which the image viewer reaches host services: the host plugs in a
 * cache, loader, tablet info, permission requester, debugger, view handle and config through
 * setters, and viewer code reads them back through mostly static getters. The single instance is
 * built lazily by a holder class, and every static access goes through self(), which first calls
 * ImageShownUtil.checkAndInit(). Unset services stay null, so getters returning a service directly
 * may return null.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.host.socialModule.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.UnScalePhotoView;
import com.ximalaya.ting.android.host.socialModule.util.ImageShownUtil;

public class ViewerContextProvider {
    private IPicassoCache mPicassoCache;
    private ImageLoader mImageLoader;
    private IPadCompat mPadCompat;
    private IPermissionRequest mPermissionRequest;
    private IDebugger mDebugger;
    private IViewHandle mViewHandle;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM initializes this class once, on the first self() call, which builds
     * the instance lazily.
     */
    private static class InstanceHolder {
        private static final ViewerContextProvider provider = new ViewerContextProvider();
    }

    private ViewerConfig mViewerConfig;

    public static ViewerContextProvider self() {
        ImageShownUtil.checkAndInit();
        return InstanceHolder.provider;
    }

    /**
     * False when no debugger is set, so debug-only checks stay off by default.
     */
    public static boolean isDebug() {
        return self().mDebugger != null && self().mDebugger.isDebug();
    }

    public static IPicassoCache getPicassoCache() {
        return self().mPicassoCache;
    }

    /**
     * Setters returning this can be chained; setViewerConfig and setPermissionRequest return void
     * and need separate calls.
     */
    public ViewerContextProvider setPicassoCache(IPicassoCache picassoCache) {
        this.mPicassoCache = picassoCache;
        return this;
    }

    /**
     * With debug on, a missing loader throws at once; otherwise a null loader is returned as is.
     */
    public static ImageLoader getImageLoader() {
        if (isDebug() && self().mImageLoader == null) {
            throw new RuntimeException("mImageLoader not init");
        }
        return self().mImageLoader;
    }

    public ViewerContextProvider setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
        return this;
    }

    public static IPadCompat getPadCompat() {
        return self().mPadCompat;
    }

    public ViewerContextProvider setPadCompat(IPadCompat padCompat) {
        this.mPadCompat = padCompat;
        return this;
    }

    public static Handler getHandler() {
        return self().mHandler;
    }

    /**
     * True when no config is set, matching ViewerConfig's default; a config with the flag false
     * gives false.
     */
    public static boolean pauseGifOnMoving() {
        return self().mViewerConfig == null || self().mViewerConfig.mPauseGifOnMoving;
    }

    public static ViewerConfig getViewerConfig() {
        return self().mViewerConfig;
    }

    public void setViewerConfig(ViewerConfig mViewerConfig) {
        this.mViewerConfig = mViewerConfig;
    }

    /**
     * A missing handle, a thrown exception or a null result all fall back to UnScalePhotoView, so
     * this never returns null.
     */
    public static IPhotoView newPhotoView(Context context) {
        IPhotoView photoView = null;
        if (self().mViewHandle != null) {
            try {
                photoView = self().mViewHandle.newPhotoView(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (photoView == null) {
            photoView = new UnScalePhotoView(context);
        }
        return photoView;
    }

    public IPermissionRequest getPermissionRequest() {
        return mPermissionRequest;
    }

    public void setPermissionRequest(IPermissionRequest permissionRequest) {
        mPermissionRequest = permissionRequest;
    }

    public ViewerContextProvider setDebugger(IDebugger debugger) {
        this.mDebugger = debugger;
        return this;
    }

    public IViewHandle getViewHandle() {
        return mViewHandle;
    }

    public ViewerContextProvider setViewHandle(IViewHandle viewHandle) {
        mViewHandle = viewHandle;
        return this;
    }

    /**
     * A fresh instance uses GESTURE_JI_KE, WINDOW_CONTENT_VIEW and pauses GIFs while moving.
     */
    public static class ViewerConfig {
        public static final int GESTURE_DEFAULT = 0;
        /**
         * 鸡课手势
         */
        public static final int GESTURE_JI_KE = 1;

        public int mGestureType = GESTURE_JI_KE;

        public static final int WINDOW_DIALOG = 0;

        public static final int WINDOW_CONTENT_VIEW = 1;

        public int mWindowType = WINDOW_CONTENT_VIEW;

        public boolean mPauseGifOnMoving = true;
    }
}
