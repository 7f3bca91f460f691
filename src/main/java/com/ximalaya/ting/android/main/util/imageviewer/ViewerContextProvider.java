/*
 * Process-wide registry through which the image viewer reaches its host. One lazily created
 * instance holds the loader, cache, view factory, pad, permission, debug and context hooks, plus a
 * main-thread Handler and a ViewerConfig. Hosts install the hooks with chainable setters on
 * self(), and viewer code reads them through mostly static getters, so the setters must run before
 * the viewer needs them. Some getters fall back when a hook is missing: newPhotoView builds an
 * UnScalePhotoView, pauseGifOnMoving answers true, and newTransparentDialog returns null.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.main.util.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.main.util.imageviewer.view.UnScalePhotoView;

public class ViewerContextProvider {

  /**
   * A new config selects the JI_KE gesture, the content-view window and pausing GIFs while
   * dragging.
   */
  public static class ViewerConfig {
    public static final int GESTURE_DEFAULT = 0;
    public static final int GESTURE_JI_KE = 1;
    public static final int WINDOW_DIALOG = 0;
    public static final int WINDOW_CONTENT_VIEW = 1;

    public int mGestureType = GESTURE_JI_KE;
    public int mWindowType = WINDOW_CONTENT_VIEW;
    public boolean mPauseGifOnMoving = true;
  }

  private ViewerConfig mViewerConfig;
  private IDebugger mDebugger;
  private IPicassoCache mPicassoCache;
  private IViewerContext mViewerContext;
  private ImageLoader mImageLoader;
  private IPadCompat mPadCompat;
  /**
   * Bound to the main looper, so work posted through getHandler runs on the UI thread whichever
   * thread posts it.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private IViewHandle mViewHandle;
  private IPermissionRequest mPermissionRequest;

  public void setPermissionRequest(IPermissionRequest permissionRequest) {
    mPermissionRequest = permissionRequest;
  }

  public IPermissionRequest getPermissionRequest() {
    return mPermissionRequest;
  }

  /**
   * Holder-class idiom: the instance is created on the first call to self(), and JVM class
   * initialization makes that happen once.
   */
  private static class InstanceHolder {
    private static final ViewerContextProvider provider = new ViewerContextProvider();
  }
  public static ViewerContextProvider self() {
    return InstanceHolder.provider;
  }
  public ViewerContextProvider setDebugger(IDebugger debugger) {
    this.mDebugger = debugger;
    return this;
  }
  /**
   * False when no debugger is registered, so getImageLoader throws only when a registered debugger
   * reports debug mode.
   */
  public static boolean isDebug() {
    return ViewerContextProvider.self().mDebugger != null && ViewerContextProvider.self().mDebugger.isDebug();
  }
  public ViewerContextProvider setImageLoader(ImageLoader imageLoader) {
    this.mImageLoader = imageLoader;
    return this;
  }
  public ViewerContextProvider setViewHandle(IViewHandle viewHandle) {
    this.mViewHandle = viewHandle;
    return this;
  }
  public ViewerContextProvider setPicassoCache(IPicassoCache picassoCache) {
    this.mPicassoCache = picassoCache;
    return this;
  }
  public ViewerContextProvider setViewerContext(IViewerContext viewerContext) {
    this.mViewerContext = viewerContext;
    return this;
  }
  public static IViewerContext getViewerContext() {
    return ViewerContextProvider.self().mViewerContext;
  }
  public static IPicassoCache getPicassoCache() {
    return ViewerContextProvider.self().mPicassoCache;
  }
  public static ImageLoader getImageLoader() {
    // A missing loader fails fast only in debug mode; otherwise callers get null and must handle
    // it.
    if (isDebug() && ViewerContextProvider.self().mImageLoader == null) {
      throw new RuntimeException("mImageLoader not init");
    }
    return ViewerContextProvider.self().mImageLoader;
  }
  public ViewerContextProvider setPadCompat(IPadCompat padCompat) {
    this.mPadCompat = padCompat;
    return this;
  }
  public static IPadCompat getPadCompat() {
    return ViewerContextProvider.self().mPadCompat;
  }

  public IViewHandle getViewHandle() {
    return mViewHandle;
  }

  public static Handler getHandler() {
    return ViewerContextProvider.self().mHandler;
  }

  public void setViewerConfig(ViewerConfig viewerConfig) {
    this.mViewerConfig = viewerConfig;
  }

  public static ViewerConfig getViewerConfig() {
    return ViewerContextProvider.self().mViewerConfig;
  }

  /**
   * The host factory may return null, in which case the non-scaling UnScalePhotoView is used, so
   * this never returns null.
   */
  public static IPhotoView newPhotoView(Context context) {
    IPhotoView photoView = null;
    if (ViewerContextProvider.self().mViewHandle != null) {
      photoView = ViewerContextProvider.self().mViewHandle.newPhotoView(context);
    }
    if (photoView == null) {
      photoView = new UnScalePhotoView(context);
    }
    return photoView;
  }

  public static boolean pauseGifOnMoving() {
    // With no config installed, GIFs are paused during drags, which matches the ViewerConfig
    // default.
    return ViewerContextProvider.self().mViewerConfig == null || ViewerContextProvider.self().mViewerConfig.mPauseGifOnMoving;
  }

  /**
   * Returns null when no view handle is set, so callers must check the result.
   */
  public static Dialog newTransparentDialog(Activity context, IViewHandle.IDialogLifeCycle dialogLifeCycle) {
    if (ViewerContextProvider.self().mViewHandle != null) {
      return ViewerContextProvider.self().mViewHandle.newTransparentDialog(context, dialogLifeCycle);
    }
    return null;
  }
}
