/*
 * Opens full-screen image previews and sets up the shared image viewer these previews run on. The
 * show methods build one transition entry per image with the album placeholder. A single image
 * goes through SingleImageBuilder; lists go through ImageShower, keyed by position and started at
 * the chosen index. checkAndInit fills the ViewerContextProvider singleton once per process. It
 * registers the app's ImageManager for loading and caching, a debug switch, a photo view factory,
 * GIF start and stop, pad screen sizes and a permission request routed through the main module.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.rastermill.FrameSequenceDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.DismissCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.play.ImageUrl;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IPadCompat;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IPicassoCache;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IViewHandle;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageLoader;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.host.socialModule.imageviewer.builder.SingleImageBuilder;
import com.ximalaya.ting.android.host.socialModule.imageviewer.show.ImageShower;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageShownUtil {
    /**
     * Set before initImageViewer runs, so a failed init is never retried in the same process.
     */
    private static boolean imageShownHasInited;

    public ImageShownUtil() {
    }

    public static void showSingleImage(String thumbUrl, String largeUrl, ImageView imageView) {
        // Passes a null dismiss callback, so nothing is notified when the preview closes.
        showSingleImage(thumbUrl, largeUrl, imageView, null);
    }

    public static void showSingleImageDsl(String thumbUrl, String largeUrl, ImageView imageView) {
        // A null or empty large URL falls back to the thumbnail, so the preview always has
        // something to load. For example, ("a.jpg", "") previews "a.jpg" as both thumbnail and
        // large image.
        String _largeUrl = TextUtils.isEmpty(largeUrl) ? thumbUrl : largeUrl;
        SingleImageBuilder.newBuilder()
                .setThumbUrl(thumbUrl)
                .setLargeUrl(_largeUrl)
                .setImageView(imageView)
                .setDefaultRes(R.drawable.host_default_album)
                .startPreView();
    }

    public static void showSingleImage(
            String thumbUrl,
            String largeUrl,
            ImageView imageView,
            DismissCallback dismissCallback) {
        // Same chain as the DSL variant, plus the dismiss callback. Here largeUrl is passed
        // unchanged, with no fallback to the thumbnail.
        SingleImageBuilder.newBuilder()
                .setThumbUrl(thumbUrl)
                .setLargeUrl(largeUrl)
                .setImageView(imageView)
                .setDefaultRes(R.drawable.host_default_album)
                .setDismissCallback(dismissCallback)
                .startPreView();
    }

    public static void showMultiImage(List<ImageUrl> imageUrls, List<ImageView> imageViews, int currentIndex) {
        // Passes a null dismiss callback.
        showMultiImage(imageUrls, imageViews, currentIndex, null);
    }

    /**
     * Show big images corresponding to multiple small images. Each small image has its own transition animation.
     *
     * @param currentIndex The current index (starting from 0). If you need to start the image viewer from the xxxth view, this value should be xxx.
     */
    public static void showMultiImage(List<ImageUrl> imageUrls, List<ImageView> imageViews, int currentIndex, DismissCallback callback) {
        // The URLs and views are paired by position. If either list is null or their sizes differ,
        // the method returns silently and shows nothing.
        if (imageUrls != null && imageViews != null && imageUrls.size() == imageViews.size()) {
            ImageShower imageShower = new ImageShower();
            for (int i = 0; i < imageUrls.size(); ++i) {
                TransitionParams transitionParams = new TransitionParams();
                // Records the source view into its own params, so each image opens from and closes
                // to its own thumbnail view.
                TransitionMagic.saveTransactionParams(imageViews.get(i), transitionParams);
                transitionParams.mSourceUrl = imageUrls.get(i).getThumbUrl();
                transitionParams.mPreViewUrl = imageUrls.get(i).getLargeUrl();
                transitionParams.defaultRes = R.drawable.host_default_album;
                imageShower.addTransitionParams(i, transitionParams);
            }

            // currentIndex is not range-checked here; it goes to ImageShower as given.
            imageShower.setDismissCallback(callback).startPreView(currentIndex);
        }
    }

    /**
     * Unlike showMultiImage, no source views are recorded, so the images open without
     * per-thumbnail transitions. Null or empty lists and an out-of-range clickIndex are ignored
     * silently.
     */
    public static void demonstrateImagesInComment(List<ImageUrl> imageUrls, int clickIndex) {
        if (imageUrls != null && imageUrls.size() != 0 && clickIndex >= 0 && clickIndex < imageUrls.size()) {
            ImageShower imageShower = new ImageShower();
            int index = 0;

            // index advances with the iterator, so the keys run 0..n-1 in list order. With three
            // URLs and clickIndex 2, the third image is shown first.
            for(Iterator<ImageUrl> iterator = imageUrls.iterator(); iterator.hasNext(); ++index) {
                ImageUrl imageUrl = iterator.next();
                TransitionParams params = new TransitionParams();
                params.mSourceUrl = imageUrl.getThumbUrl();
                params.mPreViewUrl = imageUrl.getLargeUrl();
                params.defaultRes = R.drawable.host_default_album;
                imageShower.addTransitionParams(index, params);
            }

            imageShower.startPreView(clickIndex);
        }

    }

    public static void checkAndInit() {
        // The flag flips before the attempt. An IllegalArgumentException or IllegalStateException
        // is only printed and leaves the viewer partly set up. Any other exception propagates, yet
        // later calls still skip init.
        if (!imageShownHasInited) {
            imageShownHasInited = true;
            try {
                initImageViewer();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    private static void initImageViewer() {
        // Each setter's result feeds the next call in the chain, so all collaborators are
        // installed on the provider singleton in this one pass.
        ViewerContextProvider.self()
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void display(ImageView view, String url, int defaultRes, ImageDisplayCallback callback) {
                        // Loads through the application context rather than the view's context.
                        // Completion reports the requested url instead of loadedUrl, and progress
                        // arguments are swapped into the callback's (url, progress) order.
                        ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(view, url, defaultRes, new ImageManager.DisplayCallbackEx() {
                            @Override
                            public void onCompleteDisplay(String loadedUrl, Bitmap loadedBitmap) {
                                if (callback != null) {
                                    callback.callback(view, url, loadedBitmap);
                                }

                            }

                            @Override
                            public void onProgress(int progress, String progressUrl) {
                                if (callback != null) {
                                    callback.progress(progressUrl, progress);
                                }

                            }
                        });
                    }

                    @Override
                    public void display(ImageView view, String url, int defaultRes, int maxSize, int minSize, ImageDisplayCallback callback) {
                        // Same as the plain display, with maxSize and minSize passed on to bound
                        // the decoded size.
                        ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(view, url, defaultRes, maxSize, minSize, new ImageManager.DisplayCallbackEx() {
                            @Override
                            public void onCompleteDisplay(String loadedUrl, Bitmap loadedBitmap) {
                                if (callback != null) {
                                    callback.callback(view, url, loadedBitmap);
                                }

                            }

                            @Override
                            public void onProgress(int progress, String progressUrl) {
                                if (callback != null) {
                                    callback.progress(progressUrl, progress);
                                }

                            }
                        });
                    }

                    @Override
                    public void download(String url, final IBitmapDownloadCallback downloadCallback) {
                        ImageManager.from(MainApplication.getMyApplicationContext()).downloadBitmap(url, new ImageManager.DisplayCallbackEx() {
                            @Override
                            public void onCompleteDisplay(String url, Bitmap loadedBitmap) {
                                if (downloadCallback != null) {
                                    // The callback's own url parameter shadows the requested one,
                                    // so the URL reported by ImageManager is passed as both the
                                    // first and third argument.
                                    downloadCallback.onDownloadSuccess(url, loadedBitmap, url);
                                }

                            }

                            @Override
                            public void onProgress(int progress, String url) {
                                if (downloadCallback != null) {
                                    downloadCallback.progress(url, progress);
                                }

                            }
                        });
                    }
                })
                .setDebugger(() -> {
                    // Read on each call, so the viewer follows the current debug flag.
                    return ConstantsOpenSdk.isDebug;
                })
                .setPicassoCache(new IPicassoCache() {
                    @Override
                    public String findImageSavePathFromImageLoader(String imageUrl) {
                        // Returns the local file path where ImageManager cached this URL.
                        return ImageManager.from(MainApplication.getMyApplicationContext()).getPicassoCachePath(imageUrl);
                    }

                    @Override
                    public InputStream findImageFileStreamFromOkHttpCache(String imageUrl) {
                        // Returns a stream from ImageManager's disk cache for this URL.
                        return ImageManager.from(MainApplication.getMyApplicationContext()).getFromDiskCache(imageUrl);
                    }

                    @Override
                    public Pair<Integer, Integer> decodePicOutWidthAndHeight(String imagePath) {
                        // Decodes the image size at this path through SocialUtil and returns it as
                        // a (width, height) pair.
                        return SocialUtil.decodeOptionsOutWidthAndHeight(imagePath);
                    }
                })
                .setViewHandle(new IViewHandle() {
                    @Override
                    public IPhotoView newPhotoView(Context context) {
                        return new PhotoViewImpl(context);
                    }

                    @Override
                    public void handGifDrawable(Drawable drawable, int action) {
                        // Only FrameSequenceDrawable instances are handled. Action 0 stops the
                        // animation and 1 starts it; other drawables and other action codes are
                        // ignored.
                        if (drawable instanceof FrameSequenceDrawable) {
                            switch (action) {
                                case 0:
                                    ((FrameSequenceDrawable) drawable).stop();
                                    break;
                                case 1:
                                    ((FrameSequenceDrawable) drawable).start();
                            }
                        }
                    }
                })
                .setPadCompat(new IPadCompat() {
                    @Override
                    public boolean isPad() {
                        // Pad detection uses the application context, while the sizes below are
                        // measured against the current top activity.
                        return PadAdaptUtil.isPad(MainApplication.getMyApplicationContext());
                    }

                    @Override
                    public int getScreenWidth() {
                        return PadAdaptUtil.getWidth(MainApplication.getTopActivity());
                    }

                    @Override
                    public int getScreenHeight() {
                        return PadAdaptUtil.getHeight(MainApplication.getTopActivity());
                    }
                })
                .setPermissionRequest((permission, callback) -> {
                    // With no top activity the request is dropped and the callback is never
                    // invoked, so the caller gets no result.
                    Activity topActivity = MainApplication.getTopActivity();
                    if (topActivity == null) {
                        return;
                    }
                    // The top activity is cast to ISetRequestPermissionCallBack. If the cast or
                    // the router lookup throws, the exception is only printed and the callback is
                    // never called.
                    try {
                        ((MainActionRouter) Router.getActionRouter("main"))
                                .getFunctionAction()
                                .checkPermission(topActivity, (IMainFunctionAction.ISetRequestPermissionCallBack) topActivity, new HashMap<String, Integer>() {
                                    {

                                        // Requests exactly one permission and pairs it with the
                                        // storage-denied message resource.
                                        put(permission, R.string.host_deny_perm_sdcard);
                                    }
                                }, new IMainFunctionAction.IPermissionListener() {
                                    @Override
                                    public void havedPermissionOrUseAgree() {
                                        // Reports true both when the permission is already held
                                        // and when the user grants it.
                                        callback.onPermissionResult(true);
                                    }

                                    @Override
                                    public void userReject(Map<String, Integer> hashMap) {
                                        callback.onPermissionResult(false);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Adapts PhotoView to the viewer's IPhotoView interface by returning itself as the ImageView.
     */
    private static class PhotoViewImpl extends PhotoView implements IPhotoView {
        public PhotoViewImpl(Context context) {
            super(context);
        }

        @Override
        public ImageView getView() {
            return this;
        }
    }
}
