/*
 * A black full-screen frame that shows one image in the viewer, with a photo view and a centred
 * progress ring above it. show() stores the transition data and picks which URL to load. A view
 * built as the entry view first shows a cached thumbnail or a placeholder and plays the enter
 * transition, then loads the large image once the animation ends. Any other view loads at once.
 * Loads go through the shared ImageLoader and report progress and completion to the
 * ImageDisplayListener and the progress ring. Single-pointer touches go to a gesture object first,
 * clicks and drag-exits play leave animations that report to the page callback, and every
 * animation started here is registered with TransitionMagic until it ends or the view detaches.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotix.ting.android.host.util.NetConnectChecker;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.main.util.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageLoader;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.drag.BasePhotoGesture;
import com.ximalaya.ting.android.main.util.imageviewer.drag.IPhotoViewGesture;
import com.ximalaya.ting.android.main.util.imageviewer.drag.JiKeGesture;
import com.ximalaya.ting.android.main.util.imageviewer.progress.ProgressView;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.AnimationParams;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionAnimation;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImageItemView extends FrameLayout implements AnimationCallback {

    /**
     * Edge length in pixels above which checkImageSize moves a view to a software layer. It is
     * static, so every instance shares it.
     */
    private static int maximumTextureSize = 8000;

    private IPhotoView mPhotoView;       // image show action view
    private ProgressView mProgressView;  // image load progressView
    private ImageLoader mImageLoader;
    private TransitionParams mViewData;  // animation transit imageView data
    private AnimationCallback mPageCallback;
    private ImageDisplayListener mDisplayListener;

    /**
     * Chosen in newGesture from the viewer config and given this frame as the view it moves.
     */
    private IPhotoViewGesture mPhotoViewGesture;

    /**
     * The last animator started by any of the transition methods; onDetachedFromWindow cancels it
     * if it is still running.
     */
    private ValueAnimator mCurrentAnimator;

    /**
     * Set when the enter animation starts, so startInitAnimation plays it at most once per view.
     */
    private boolean mAnimationPlayed;
    /**
     * Cleared at the start of each startDisplay and set by the loader callback once the bitmap has
     * been delivered.
     */
    private boolean mImageLoaded;
    /**
     * Only the two-argument constructor sets this. It turns on the enter animation and the
     * postponed large-image load.
     */
    private boolean mInitView;

    // 急于设置大图的url,应该在动画播放完毕之后再进行赋值
    private boolean mUrlSet;
    /**
     * These three fields hold the arguments of a load postponed during the enter animation.
     * onTransactionAnimationEnd replays them once and clears mPostUrl. mUrlSet becomes true at the
     * first real load, after which nothing is postponed.
     */
    private String mPostUrl;
    private boolean mPostIsThumbUrl;
    private boolean mPosyFileExist;

    /**
     * Receives start and end of the leave and drag-exit animations. startLeaveTransaction calls it
     * directly when there is no view data, so it must be set before a click can reach that path.
     */
    public void setPageCallback(AnimationCallback callback) {
        mPageCallback = callback;
    }

    /**
     * The load callbacks, onProgress and onComplete call this listener without checking it, so it
     * must be set before show().
     */
    public void setDisplayListener(ImageDisplayListener listener) {
        mDisplayListener = listener;
    }

    public ImageDisplayListener getDisplayListener() {
        return mDisplayListener;
    }

    public AnimationCallback getPageCallback() {
        return mPageCallback;
    }

    /**
     * True only after a loader callback for the most recent show() has arrived.
     */
    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    public ImageItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Passing true makes this the entry view: it animates from the source thumbnail before loading
     * the large image.
     */
    public ImageItemView(Context context, boolean isInitView) {
        super(context);
        mInitView = isInitView;
        init();
    }

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A 38dp square centred in the frame. It is not clickable, so taps fall through to the photo
     * view, and it stays invisible until onProgress shows it. getProgressView calls this again if
     * detaching has dropped it.
     */
    private void addProgressView() {
        mProgressView = new ProgressView(getContext());
        int progressSize = Utils.dp2px(getContext(), 38);
        LayoutParams params = new LayoutParams(progressSize, progressSize);
        params.gravity = Gravity.CENTER;
        addView(mProgressView, params);
        mProgressView.setClickable(false);
        mProgressView.setFocusable(false);
        mProgressView.setVisibility(INVISIBLE);
    }

    public ImageView getPhotoView() {
        return mPhotoView.getView();
    }

    /**
     * init ImageView
     */
    private void init() {
        // Added first, so the progress view added later draws above the image.
        addView((mPhotoView = ViewerContextProvider.newPhotoView(getContext())).getView());
        mImageLoader = ViewerContextProvider.getImageLoader();

        // background
        setBackground(new ColorDrawable(Color.BLACK));

        newGesture();

        addProgressView();

        getPhotoView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while any animation registered in TransitionMagic is
                // playing; otherwise it starts the leave transition.
                if(TransitionMagic.haViewPlayingAnimation()) {
                    return;
                }
                // 正常退出
                startLeaveTransaction();
            }
        });
    }

    /**
     * new图片手势控制
     */
    private void newGesture() {
        // A gesture type of 0 selects BasePhotoGesture; any other value, or a missing config,
        // selects JiKeGesture.
        if(ViewerContextProvider.getViewerConfig() != null) {
            if(ViewerContextProvider.getViewerConfig().mGestureType != 0) {
                mPhotoViewGesture = new JiKeGesture();
            } else {
                mPhotoViewGesture = new BasePhotoGesture();
            }
        } else {
            mPhotoViewGesture = new JiKeGesture();
        }
        mPhotoViewGesture.setMoveView(this);
    }

    public float getScale() {
        return mPhotoView.getScale();
    }

    public void show(TransitionParams viewData) {
        mViewData = viewData;
        // The gesture gets the same data, so a drag exit can animate back to the same target.
        mPhotoViewGesture.setViewData(viewData);

        startDisplay(viewData);
    }

    private void startDisplay(TransitionParams viewData) {
        // Each display starts on a hardware layer; checkImageSize may later switch to software for
        // an oversized bitmap.
        if (mPhotoView != null && mPhotoView.getView() != null && mPhotoView.getView().getLayerType() != LAYER_TYPE_HARDWARE) {
            mPhotoView.getView().setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        mImageLoaded = false;

        String preViewUrl = getPreViewUrl();

        String sourceUrl = getThumbImageUrl();

        int defaultRes = viewData.defaultRes;

        // 不播放进入动画时直接加载大图
        if (!mInitView) {
            // The preview URL is preferred. Only when it is empty does the source URL load through
            // the thumb path.
            String url;
            if(!TextUtils.isEmpty(preViewUrl)) {
                url = preViewUrl;
            } else {
                url = sourceUrl;
            }
            // The thumb flag is true only when there is no preview URL. fileExist false shows the
            // ring at 0, and playAnimation false means the load is never postponed.
            displayUrlAndPlayAnimation(url, TextUtils.isEmpty(preViewUrl), false, false);
            return;
        }


        // With both URLs empty nothing is loaded and no animation starts.
        if (TextUtils.isEmpty(sourceUrl) && TextUtils.isEmpty(preViewUrl)) {
            return;
        }

        // A cached source can be decoded at once as the transition thumbnail.
        boolean sourceIsExist = FileUtil.isImageFileExistInCache(sourceUrl);

        if (TextUtils.isEmpty(preViewUrl)) {
            // 没有预览图,只有封面就用封面展示
            displayUrlAndPlayAnimation(sourceUrl, true, sourceIsExist, false);
            return;
        }

        // The preview counts as cached if it is in the image cache or, failing that, in the OkHttp
        // cache. A hit skips the progress reset at 0.
        boolean thumbIsExist = FileUtil.isImageFileExistInCache(preViewUrl);
        if (!thumbIsExist) {
            thumbIsExist = FileUtil.findPreViewUrlCacheFromOkHttpCache(preViewUrl);
        }

        if (TextUtils.isEmpty(sourceUrl)) {
            // With only a preview URL, an entry view plays the enter animation first and loads the
            // preview when it ends.
            displayUrlAndPlayAnimation(preViewUrl, false, thumbIsExist, true);
            return;
        }

        if (!sourceIsExist && !thumbIsExist) {
            // 没有小图,设置默认加载图,否则启动过渡动画会没有过渡效果
            if (viewData.mThumbDrawable != null && viewData.mThumbDrawable.get() != null) {
                Drawable drawable = viewData.mThumbDrawable.get();
                if (drawable != null) {
                    getPhotoView().setImageDrawable(drawable.mutate());
                }
            } else if (defaultRes > 0) {
                getPhotoView().setImageResource(defaultRes);
            }
            displayUrlAndPlayAnimation(preViewUrl, false, false, true);
            return;
        }

        // 有小图,正常展示
        Bitmap bitmap = sourceIsExist ? decodeThumbBitmap(sourceUrl) : null;
        // The decoded source bitmap is preferred. If there is none, the thumb drawable is shown
        // unscaled with CENTER.
        if (bitmap != null) {
            Utils.setBitmapToView(bitmap, getPhotoView());
        } else {
            Drawable drawable = viewData.mThumbDrawable == null ? null
                    : viewData.mThumbDrawable.get() == null ? null : viewData.mThumbDrawable.get().mutate();

            if (drawable != null) {
                getPhotoView().setScaleType(ImageView.ScaleType.CENTER);
                getPhotoView().setImageDrawable(drawable);
            }
        }
        // For an entry view this load waits until the enter animation has finished.
        displayUrlAndPlayAnimation(preViewUrl, false, thumbIsExist, true);

    }

    @Override
    public void onTransactionAnimationStart() {
    }

    @Override
    public void onTransactionAnimationEnd() {
        // Called when the enter animation ends. It runs the postponed load only if no load has
        // happened yet, and clearing mPostUrl makes sure it runs once.
        if(!mUrlSet && !TextUtils.isEmpty(mPostUrl)) {
            displayUrlAndPlayAnimation(mPostUrl, mPostIsThumbUrl, mPosyFileExist, false);
            mPostUrl = null;
        }
    }

    private void displayUrlAndPlayAnimation(final String url, final boolean isThumbUrl, final boolean fileExist, boolean playAnimation) {
        // For example, an entry view with preview P: the first call stores P, starts the enter
        // animation and returns. At the animation's end, P is replayed with playAnimation false;
        // startInitAnimation then does nothing, mUrlSet becomes true and P loads.
        if(!mUrlSet && playAnimation && !mAnimationPlayed && mInitView) {
            mPostUrl = url;
            mPosyFileExist = fileExist;
            mPostIsThumbUrl = isThumbUrl;
            startInitAnimation();
            return;
        }

        // Starts the enter animation for an entry view whose load is not postponed. After the
        // first time it does nothing.
        startInitAnimation();
        mUrlSet = true;

        if (mDisplayListener != null) {
            mDisplayListener.onDisplayStart();
        }

        // Only a file that is not cached shows the ring from 0. Cached loads skip it.
        if (!fileExist) {
            resetProgress();
            onProgress(0, 100);
        }

        // The thumb path only reports completion. The large-image path also drops the background
        // once a drawable and bitmap exist, checks the bitmap size and presets zoom scales.
        if (isThumbUrl) {
            mImageLoader.display(mPhotoView.getView(), url, -1, new ImageDisplayCallback() {
                @Override
                public void callback(ImageView imageView, String url, Bitmap bitmap) {
                    mDisplayListener.onDisplayComplete();

                    // onComplete reports completion to the listener again and hides and zeroes the
                    // ring.
                    ImageItemView.this.onComplete();

                    mImageLoaded = true;
                }

                @Override
                public void progress(String url, int percent) {
                    ImageItemView.this.onProgress(percent, 100);
                }
            });
        } else {
            mImageLoader.display(mPhotoView.getView(), url, -1, -1, -1, new ImageDisplayCallback() {
                @Override
                public void callback(ImageView imageView, String url, Bitmap bitmap) {
                    // 图片已显示时去掉背景
                    Drawable currentDrawable = imageView.getDrawable();
                    if(imageView.getBackground() != null && !(currentDrawable == null || bitmap == null)) {
                        imageView.setBackground(null);
                    }

                    checkImageSize(bitmap, imageView);

                    mDisplayListener.onDisplayComplete();

                    ImageItemView.this.onComplete();

                    setPhotoViewParams(bitmap);

                    mImageLoaded = true;
                }

                @Override
                public void progress(String url, int percent) {
                    ImageItemView.this.onProgress(percent, 100);
                }
            });
        }
    }

    /**
     * check whether image size is too big,
     * if yes use software layer for the view
     *
     * @param bitmap
     * @param imageView
     */
    public static void checkImageSize(Bitmap bitmap, View imageView) {
        // Null arguments do nothing. For example, a 9000x3000 bitmap exceeds 8000 in width, so the
        // view switches to a software layer.
        if(bitmap == null || imageView == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if(bitmapWidth > maximumTextureSize || bitmapHeight > maximumTextureSize) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private static int getMaximumTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        egl.eglGetConfigs(display, null, 0, totalConfigurations);

        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];
        int maximumTextureSizeTmp = 0;

        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            if (maximumTextureSizeTmp < textureSize[0]) {
                maximumTextureSizeTmp = textureSize[0];
            }
        }

        egl.eglTerminate(display);

        return maximumTextureSizeTmp;
    }

    /**
     * 预设值
     *
     * @param bitmap
     */
    private void setPhotoViewParams(Bitmap bitmap) {
        // Presets zoom only for images taller, relative to their width, than the screen, and never
        // on an UnScalePhotoView.
        if (bitmap == null) {
            return;
        }

        final IPhotoView photoView = mPhotoView;
        Context context = getContext();
        if (photoView == null || context == null || photoView instanceof UnScalePhotoView) {
            return;
        }

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // On a pad the smaller pad dimension is used as the width and the larger as the height, so
        // the ratio is always computed as portrait.
        if (Utils.isPad()) {
            screenWidth = Math.min(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
            screenHeight = Math.max(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
        }

        // Example: screen 1080x1920 and bitmap 1000x4000 (4.0 > 1.78). Fitted to the height the
        // image is 1000*1920/4000 = 480px wide, so scale = 1080/480 = 2.25, which fills the width,
        // and max = 3.375.
        if (bitmapHeight / bitmapWidth > screenHeight / screenWidth) {
            float scale = screenWidth / (bitmapWidth * (screenHeight / bitmapHeight));
            float maxScale = scale * 1.5f;

            // If the new maximum is above the current medium scale, the maximum is raised first;
            // otherwise the medium is lowered first.
            if (maxScale > photoView.getMediumScale()) {
                photoView.setMaximumScale(maxScale);
                photoView.setMediumScale(scale);
            } else {
                photoView.setMediumScale(scale);
                photoView.setMaximumScale(maxScale);
            }
            photoView.setNeedToFitScreen(true);
        }

    }

    private void resetProgress() {
        getProgressView().reset();
    }

    /**
     * Shows the ring and forwards progress; loader callbacks pass a percent against 100. Reaching
     * max also reports completion.
     */
    public void onProgress(int progress, int max) {
        mDisplayListener.onDisplayProgress(progress, max);

        ProgressView progressView = getProgressView();
        progressView.setVisibility(VISIBLE);
        progressView.updateProgress(progress, max);
        if (progress >= max) {
            mDisplayListener.onDisplayComplete();
        }
    }

    public void onComplete() {
        mDisplayListener.onDisplayComplete();

        ProgressView progressView = getProgressView();
        progressView.setVisibility(INVISIBLE);
        progressView.updateProgress(0, 0);
    }

    /**
     * A URL that does not start with "http" is decoded as a local path. A remote URL decodes only
     * when it is cached and its save path exists on disk; otherwise the result is null.
     */
    private Bitmap decodeThumbBitmap(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        if(!url.startsWith("http")) {
            return decodeLocalStoragePic(url);
        }

        boolean imageFileExistInCache = FileUtil.isImageFileExistInCache(url);

        if (!imageFileExistInCache) {
            return null;
        }

        String path = ViewerContextProvider.getPicassoCache().findImageSavePathFromImageLoader(url);

        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }

        // The photo view's size is the decode target, falling back to the screen size before
        // layout, when width or height is 0.
        int width = getPhotoView().getWidth();
        int height = getPhotoView().getHeight();

        if (width <= 0) {
            width = Utils.getScreenWidth(getContext());
        }

        if (height <= 0) {
            height = Utils.getScreenHeight(getContext());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the second pass
        // decodes with the sample size.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        // 拿到原始宽高
        int W = options.outWidth;
        int H = options.outHeight;

        // 计算缩放比例
        int ratioW = W / width;
        int ratioH = H / height;

        // The larger integer ratio is used, so the image shrinks to fit both sides. Example:
        // 4000x3000 into 1080x1920 gives ratios 3 and 1, so inSampleSize is 3. A ratio of 0, from
        // an image smaller than the target, becomes 1.
        int ratio = ratioW > ratioH ? ratioW : ratioH;

        // 设置图片缩放比例
        options.inSampleSize = ratio > 0 ? ratio : 1;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a local file path the same way as decodeThumbBitmap.
     */
    private Bitmap decodeLocalStoragePic(String url) {
        int width = getPhotoView().getWidth();
        int height = getPhotoView().getHeight();

        if (width <= 0) {
            width = Utils.getScreenWidth(getContext());
        }

        if (height <= 0) {
            height = Utils.getScreenHeight(getContext());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(url, options);
        options.inJustDecodeBounds = false;

        // 拿到原始宽高
        int W = options.outWidth;
        int H = options.outHeight;

        // 计算缩放比例
        int ratioW = W / width;
        int ratioH = H / height;

        // Here the smaller ratio is used: 4000x3000 into 1080x1920 gives min(3, 1) = 1, a
        // full-size decode.
        int ratio = ratioW < ratioH ? ratioW : ratioH;

        // 设置图片缩放比例
        options.inSampleSize = ratio > 0 ? ratio : 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * Plays only on an entry view and only once; mAnimationPlayed is set before starting.
     */
    private void startInitAnimation() {
        // 动画未启动
        if (!mAnimationPlayed && mInitView) {
            mAnimationPlayed = true;

            startEnterAnimation();
        }
    }

    // 缩放动画使用小图做过度
    private String getThumbImageUrl() {
        // Returns "" without view data; otherwise the source URL, which may be null. Callers test
        // it with TextUtils.isEmpty, which accepts null.
        if(mViewData == null) {
            return "";
        }
        String result = null;
        try {
            result = mViewData.mSourceUrl;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getPreViewUrl() {
        if(mViewData == null) {
            return "";
        }
        String result = null;
        try {
            result = mViewData.mPreViewUrl;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A 300 ms animation registered with TransitionMagic, so clicks are ignored while it runs. At
     * its end it unregisters and calls this view's onTransactionAnimationEnd to run the postponed
     * load.
     */
    public void startEnterAnimation() {
        TransitionAnimation animation = new TransitionAnimation(mPhotoView.getView());
        animation.setImageViewData(mViewData);
        animation.setDuration(300);
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator = animation.startEnterAnim(animation.prepareEnterParams(), new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
            }

            @Override
            public void onTransactionAnimationEnd() {
                TransitionMagic.removeAnimationRef(ImageItemView.this);

                ImageItemView.this.onTransactionAnimationEnd();
            }
        });
    }

    public void startLeaveTransaction() {
        // Without view data there is nothing to animate back to, so the page callback is told at
        // once that the leave has ended.
        if(mViewData == null) {
            getPageCallback().onTransactionAnimationEnd();
            return;
        }
        TransitionAnimation animation = new TransitionAnimation(mPhotoView.getView());
        animation.setImageViewData(mViewData);
        animation.setDuration(300);// 动画强制300ms
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator = animation.startExitAnim(animation.prepareExitParams(), new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
                if (getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationStart();
                }
            }

            @Override
            public void onTransactionAnimationEnd() {
                if (getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationEnd();
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    /**
     * Animates the image back from a drag that did not exit, then sets the background alpha to a
     * fully opaque 255 and unregisters.
     */
    public void startRestore(AnimationParams animationParams) {
        TransitionAnimation animation = new TransitionAnimation(getPhotoView());
        animation.setImageViewData(mViewData);
        animation.setTargetBackground(getBackground());

        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator = animation.startRestoreAnimationOn(animationParams, new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
            }

            @Override
            public void onTransactionAnimationEnd() {
                if (getBackground() != null) {
                    getBackground().setAlpha(255);
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    /**
     * Continues a drag into an exit from the given animation params, reporting start and end to
     * the page callback like startLeaveTransaction.
     */
    public void startExitOnMove(AnimationParams animationParams) {
        TransitionAnimation animation = new TransitionAnimation(getPhotoView());
        animation.setImageViewData(mViewData);
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator = animation.startExitOnMove(animationParams, new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
                if (getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationStart();
                }
            }

            @Override
            public void onTransactionAnimationEnd() {
                if (getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationEnd();
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events with more than one pointer skip the gesture object and go to the FrameLayout
        // default.
        if (ev.getPointerCount() != 1) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean intercepted = false;
        if (mPhotoViewGesture != null && mPhotoViewGesture.onInterceptTouchEvent(ev)) {
            intercepted = true;
        }

        if (intercepted) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same rule as onInterceptTouchEvent: only single-pointer events are offered to the
        // gesture object first.
        if (event.getPointerCount() != 1) {
            return super.onTouchEvent(event);
        }

        boolean intercepted = false;

        IPhotoViewGesture gesture = mPhotoViewGesture;
        if (gesture != null && gesture.onTouchEvent(event)) {
            intercepted = true;
        }

        if (intercepted) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Does nothing when the network check fails; mViewData must be set. The preview URL is saved,
     * or the source URL when there is no preview. If the file was already saved, a toast shows its
     * path; otherwise the bitmap is written. A URL containing ".gif" is passed as the gif flag.
     */
    public void download() {
        if (NetConnectChecker.isNetNotWork()) {
            return ;
        }

        final String downloadUrl = TextUtils.isEmpty(mViewData.mPreViewUrl) ? mViewData.mSourceUrl : mViewData.mPreViewUrl;

        mImageLoader.download(downloadUrl, new IBitmapDownloadCallback() {

            @Override
            public void onDownloadSuccess(String url, Bitmap bitmap, String imageCache) {
                String path = FileUtil.isImageSaved(url, downloadUrl.contains(".gif"));
                if (!TextUtils.isEmpty(path)) {
                    CustomToast.showSuccessToast("文件已保存在" + path, 0L);
                    return;
                }
                FileUtil.download(bitmap, url, downloadUrl.contains(".gif"));
            }

            @Override
            public void onDownloadFail(String url, String error) {
                CustomToast.showSuccessToast("保存失败");
            }

            @Override
            public void progress(String url, int writeLength) {
                Logger.d("xm_log", "download progress " + writeLength);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes and drops the progress ring, which getProgressView rebuilds on demand. It also
        // cancels a running animator and unregisters this view from TransitionMagic.
        super.onDetachedFromWindow();
        if (mProgressView != null) {
            removeView(mProgressView);
        }
        mProgressView = null;
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        TransitionMagic.removeAnimationRef(this);
    }

    public ProgressView getProgressView() {
        // Builds the ring again if detaching has dropped it.
        if (mProgressView == null) {
            addProgressView();
        }
        return mProgressView;
    }

    /**
     * True while the last started animator is still running.
     */
    private boolean isAnimation() {
        return mCurrentAnimator != null
                && mCurrentAnimator.isRunning();
    }
}
