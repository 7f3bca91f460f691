/*
 * Connects the main module's image viewer to host services and sets up the Fresco image pipeline.
 * initApp first installs a chain of adapters on the provider returned by
 * ViewerContextProvider.self(). Image display and download go to ImageManager, and cache lookups
 * go to ImageManager and FileUtil. Activity, context, dialog, photo view, GIF playback, tablet
 * sizing and permission requests go to their host counterparts. It then initializes Fresco. The
 * constructor's context serves image loading and Fresco, whereas the cache, context, tablet and
 * permission adapters look up the host application's context or top activity on each call, so they
 * follow whichever activity is current.
 */
package com.ximalaya.ting.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.rastermill.FrameSequenceDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.util.FileUtil;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;
import com.ximalaya.ting.android.main.util.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.main.util.imageviewer.IDebugger;
import com.ximalaya.ting.android.main.util.imageviewer.IPadCompat;
import com.ximalaya.ting.android.main.util.imageviewer.IPermissionRequest;
import com.ximalaya.ting.android.main.util.imageviewer.IPicassoCache;
import com.ximalaya.ting.android.main.util.imageviewer.IViewHandle;
import com.ximalaya.ting.android.main.util.imageviewer.IViewerContext;
import com.ximalaya.ting.android.main.util.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageLoader;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MainApplicationInit {
    /**
     * Context handed over by MainApplication; used for ImageManager loading and for Fresco's
     * pipeline and disk cache.
     */
    private Context mAppContext;

    public MainApplicationInit(Context context) {
        mAppContext = context;
    }

    public void initApp() {
        initImageViewer();

        // Skipped when Fresco is already set up, elsewhere or by an earlier call, so the existing
        // pipeline configuration is kept.
        if (!Fresco.hasBeenInitialized()) {
            initFresco();
        }
    }

    private void initImageViewer() {
        ViewerContextProvider
                .self()
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void display(final ImageView view, final String url, int defaultImgResId, final ImageDisplayCallback callback) {
                        ImageManager
                                .from(mAppContext)
                                .displayImage(view, url, defaultImgResId, new ImageManager.DisplayCallbackEx() {
                                    @Override
                                    public void onCompleteDisplay(String imageUrl, Bitmap loadedBitmap) {
                                        if (callback != null) {
                                            callback.callback(view, url, loadedBitmap);
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress, String imageUrl) {
                                        if (callback != null) {
                                            callback.progress(imageUrl, progress);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void display(final ImageView view, final String url, int defaultImgResId, int reqWidth, int reqHeight, final ImageDisplayCallback callback) {
                        ImageManager
                                .from(mAppContext)
                                .displayImage(view, url, defaultImgResId, reqWidth, reqHeight, new ImageManager.DisplayCallbackEx() {
                                    @Override
                                    public void onCompleteDisplay(String imageUrl, Bitmap loadedBitmap) {
                                        if (callback != null) {
                                            callback.callback(view, url, loadedBitmap);
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress, String imageUrl) {
                                        if (callback != null) {
                                            callback.progress(imageUrl, progress);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void download(String url, final IBitmapDownloadCallback downloadCallback) {
                        ImageManager
                                .from(mAppContext)
                                .downloadBitmap(url, new ImageManager.DisplayCallbackEx() {
                                    @Override
                                    public void onCompleteDisplay(String url, Bitmap loadedBitmap) {
                                        if (downloadCallback != null) {
                                            downloadCallback.onDownloadSuccess(url, loadedBitmap, url);
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress, String imageUrl) {
                                        if (downloadCallback != null) {
                                            downloadCallback.progress(imageUrl, progress);
                                        }
                                    }
                                });
                    }
                })
                .setDebugger(new IDebugger() {
                    @Override
                    public boolean isDebug() {
                        return ConstantsOpenSdk.isDebug;
                    }
                })
                .setPicassoCache(new IPicassoCache() {
                    @Override
                    public String findImageSavePathFromImageLoader(String url) {
                        return ImageManager.from(com.ximalaya.ting.android.host.MainApplication.getMyApplicationContext()).getPicassoCachePath(url);
                    }

                    @Override
                    public InputStream findImageFileStreamFromOkHttpCache(String url) {
                        return ImageManager.from(com.ximalaya.ting.android.host.MainApplication.getMyApplicationContext()).getFromDiskCache(url);
                    }

                    @Override
                    public Pair<Integer, Integer> decodePicOutWidthAndHeight(String imageCachePathOn) {
                        // Reads the pixel width and height of the cached file at this path through
                        // FileUtil, returned as a Pair.
                        return FileUtil.decodeOptionsOutWidthAndHeight(imageCachePathOn);
                    }
                })
                .setViewerContext(new IViewerContext() {
                    @Override
                    public Activity getCurrentActivity() {
                        return com.ximalaya.ting.android.host.MainApplication.getTopActivity();
                    }

                    @Override
                    public Context getApplicationContext() {
                        return com.ximalaya.ting.android.host.MainApplication.getMyApplicationContext();
                    }
                })
                .setViewHandle(new IViewHandle() {
                    @Override
                    public Dialog newTransparentDialog(Activity activity, IDialogLifeCycle dialogLifeCycle) {
                        return new TransparentDialog(activity) {
                            @Override
                            protected void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);

                                if (dialogLifeCycle != null) {
                                    dialogLifeCycle.onCreate(this, savedInstanceState);
                                }
                            }
                        };
                    }

                    @Override
                    public void handGifDrawable(Drawable drawable, int type) {
                        // Only FrameSequenceDrawable is started or stopped here; other drawables,
                        // and type values other than 1 and 0, are ignored.
                        if (!(drawable instanceof FrameSequenceDrawable)) {
                            return;
                        }
                        // 1: 开始播放, 0: 停止播放
                        if (type == 1) {
                            ((FrameSequenceDrawable) drawable).start();
                        } else if (type == 0) {
                            ((FrameSequenceDrawable) drawable).stop();
                        }
                    }

                    @Override
                    public IPhotoView newPhotoView(Context context) {
                        return new PhotoViewImpl(context);
                    }
                })
                .setPadCompat(new IPadCompat() {
                    @Override
                    public boolean isPad() {
                        // Tablet detection uses the application context, while width and height
                        // are measured from whatever activity is on top at call time.
                        return PadAdaptUtil.isPad(com.ximalaya.ting.android.host.MainApplication.getMyApplicationContext());
                    }

                    @Override
                    public int getScreenWidth() {
                        return PadAdaptUtil.getWidth(com.ximalaya.ting.android.host.MainApplication.getTopActivity());
                    }

                    @Override
                    public int getScreenHeight() {
                        return PadAdaptUtil.getHeight(com.ximalaya.ting.android.host.MainApplication.getTopActivity());
                    }
                })
                .setPermissionRequest(new IPermissionRequest() {
                    @Override
                    public void requestPermission(final String permission, final IPermissionCallback callback) {
                        final Activity activity = com.ximalaya.ting.android.host.MainApplication.getTopActivity();
                        // With no top activity the method returns at once, and the callback is
                        // never called.
                        if (activity == null) return;
                        try {
                            // Any failure here, including a top activity that does not implement
                            // ISetRequestPermissionCallBack, is caught. The callback then gets
                            // false.
                            MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                            // Casts the activity to ISetRequestPermissionCallBack for the main
                            // function action's checkPermission. The single-entry map pairs the
                            // requested permission with the host string resource
                            // host_deny_perm_sdcard, whatever permission is asked for.
                            mainActionRouter.getFunctionAction().checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                                    new HashMap<String, Integer>() {
                                        {
                                            put(permission, com.ximalaya.ting.android.host.R.string.host_deny_perm_sdcard);
                                        }
                                    }, new IMainFunctionAction.IPermissionListener() {
                                        // Having the permission or the user's agreement yields
                                        // true; any rejection yields false, whatever the reject
                                        // map holds.
                                        @Override
                                        public void havedPermissionOrUseAgree() {
                                            callback.onPermissionResult(true);
                                        }

                                        @Override
                                        public void userReject(Map<String, Integer> rejectMap) {
                                            callback.onPermissionResult(false);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onPermissionResult(false);
                        }
                    }
                });
    }

    private void initFresco() {
        // Turns on downsampling, sets the memory chunk and image transcoder types to 1, roots the
        // main disk cache at the external cache directory with its index filled at startup, and
        // turns native code off through the experiment options.
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(mAppContext)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(1)
                .setImageTranscoderType(1)
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(mAppContext)
                                .setBaseDirectoryPath(mAppContext.getExternalCacheDir())
                                .setIndexPopulateAtStartupEnabled(true)
                                .build())
                .experiment()
                .setNativeCodeDisabled(true)
                .build();

        Fresco.initialize(mAppContext, config, null);

        FLog.setMinimumLoggingLevel(2);
    }

    private static class PhotoViewImpl extends PhotoView implements IPhotoView {
        public PhotoViewImpl(Context context) {
            super(context);

            // Each photo view created for the viewer renders in a software layer instead of using
            // hardware acceleration.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public ImageView getView() {
            return this;
        }
    }

    private static class TransparentDialog extends XmBaseDialog {
        public TransparentDialog(Context context) {
            // Passes this module's HostTransparentDialog style resource to the XmBaseDialog
            // constructor.
            super(context, R.style.HostTransparentDialog);
        }
    }
}
