/*
 * Displays one image page in a full-screen viewer: a black FrameLayout holding a zoomable photo
 * view, with a centered progress indicator above it. show stores the transition data and picks,
 * from what is cached, which URL to load and whether to paint a cached thumbnail or placeholder
 * first. On the initial page the load waits until the enter transition finishes, then resumes
 * through onTransactionAnimationEnd. Single-pointer touches go to a drag gesture helper, and a tap
 * on the photo plays the leave transition. Every transition registers this view with
 * TransitionMagic until it ends or the view detaches.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.view;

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
import android.widget.Toast;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageLoader;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.host.socialModule.imageviewer.drag.BasePhotoGesture;
import com.ximalaya.ting.android.host.socialModule.imageviewer.drag.IPhotoViewGesture;
import com.ximalaya.ting.android.host.socialModule.imageviewer.drag.JiKeGesture;
import com.ximalaya.ting.android.host.socialModule.imageviewer.progress.ProgressView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionAnimation;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class ImageItemView extends FrameLayout implements AnimationCallback, IImageItemView {

    private IPhotoView mPhotoView;
    private ProgressView mProgressView;
    /**
     * Set once the enter transition starts and never cleared, so the enter transition plays at
     * most once per view.
     */
    private boolean mAnimationPlayed;
    /**
     * True once a URL has been passed to the image loader; after that, a deferred URL is no longer
     * loaded when a transition ends.
     */
    private boolean mUrlSet;
    private ImageLoader mImageLoader;
    private IPhotoViewGesture mPhotoViewGesture;
    private ImageDisplayListener mDisplayListener;
    private AnimationCallback mPageCallback;
    private TransitionParams mViewData;
    /**
     * Whether this is the page the viewer opened on; only that page plays the enter transition and
     * defers its load.
     */
    private boolean mInitView;
    /**
     * Reset to false at the start of each display and set to true in the loader callbacks.
     */
    private boolean mImageLoaded;
    /**
     * URL, cache flag and thumb flag of a load held back while the enter transition runs; mPostUrl
     * is cleared once that load starts.
     */
    private String mPostUrl;
    private boolean mPosyFileExist;
    private boolean mPostIsThumbUrl;
    /**
     * Animator of the most recent transition, cancelled on detach if it is still running.
     */
    private ValueAnimator mCurrentAnimator;

    public ImageItemView(Context context) {
        this(context, null);
    }

    public ImageItemView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    @Override
    public ImageDisplayListener getDisplayListener() {
        return mDisplayListener;
    }

    @Override
    public void setDisplayListener(ImageDisplayListener listener) {
        mDisplayListener = listener;
    }

    @Override
    public AnimationCallback getPageCallback() {
        return mPageCallback;
    }

    @Override
    public void setPageCallback(AnimationCallback callback) {
        mPageCallback = callback;
    }

    @Override
    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    /**
     * Creates the 38dp progress ring centered over the photo. It starts invisible and is neither
     * clickable nor focusable, so taps pass through to the photo view below it.
     */
    private void addProgressView() {
        mProgressView = new ProgressView(getContext());
        int size = BaseUtil.dp2px(getContext(), 38);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        addView(mProgressView, params);
        mProgressView.setClickable(false);
        mProgressView.setFocusable(false);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    public ImageView getPhotoView() {
        return mPhotoView.getView();
    }

    /**
     * Adds the photo view before the progress view so the progress view draws on top. A tap on the
     * photo is ignored while TransitionMagic.haViewPlayingAnimation() is true; otherwise it starts
     * the leave transition.
     */
    private void init() {
        mPhotoView = ViewerContextProvider.newPhotoView(getContext());
        addView(mPhotoView.getView());
        mImageLoader = ViewerContextProvider.getImageLoader();
        setBackground(new ColorDrawable(Color.BLACK));
        newGesture();
        addProgressView();
        getPhotoView().setOnClickListener(v -> {
            if(TransitionMagic.haViewPlayingAnimation()){
                return;
            }
            startLeaveTransaction();
        });
    }

    /**
     * Uses JiKeGesture when there is no viewer config or its mGestureType is non-zero, and
     * BasePhotoGesture when it is 0; the chosen gesture is given this view to move.
     */
    private void newGesture() {
        if (ViewerContextProvider.getViewerConfig() != null) {
            if (ViewerContextProvider.getViewerConfig().mGestureType != 0) {
                mPhotoViewGesture = new JiKeGesture();
            } else {
                mPhotoViewGesture = new BasePhotoGesture();
            }
        }else{
            mPhotoViewGesture = new JiKeGesture();
        }
        mPhotoViewGesture.setMoveView(this);
    }

    public float getScale() {
        return mPhotoView.getScale();
    }

    /**
     * Stores the data for later transitions and downloads, passes it to the gesture, then starts
     * loading.
     */
    @Override
    public void show(TransitionParams data) {
        mViewData = data;
        mPhotoViewGesture.setViewData(data);
        startDisplay(data);
    }

    @Override
    public void setInitView(boolean atInitPage) {
        mInitView = atInitPage;
    }

    /**
     * Chooses what to load from the preview URL, the source URL and what is cached. On the initial
     * page, with both URLs empty nothing loads; with no preview the source loads as a thumb; with
     * no source the preview loads. Otherwise a cached source bitmap, the passed thumb drawable or
     * the default resource is painted first, and the preview loads after the enter transition. For
     * example, a cached source and an uncached preview show the decoded source at once while the
     * preview loads with progress.
     */
    @SuppressWarnings("all")
    private void startDisplay(TransitionParams data) {
        Bitmap bitmap = null;
        // Draws the photo on a hardware layer; checkImageSize later switches to a software layer
        // for very large bitmaps.
        if(mPhotoView != null && mPhotoView.getView() != null) {
            if (mPhotoView.getView().getLayerType() != View.LAYER_TYPE_HARDWARE) {
                mPhotoView.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
        int defaultRes = data.defaultRes;
        mImageLoaded = false;
        final String mPreviewUrl = getPreViewUrl();
        final String mSourceUrl = getThumbImageUrl();

        // Pages other than the initial one load at once with no deferral. The source is used as a
        // thumb URL only when the preview is empty.
        if(!mInitView) {
            displayUrlAndPlayAnimation(!TextUtils.isEmpty(mPreviewUrl) ? mPreviewUrl : mSourceUrl, TextUtils.isEmpty(mPreviewUrl), false, false);
            return;
        }

        // With neither URL, the method returns before the enter transition is ever started.
        if(TextUtils.isEmpty(mSourceUrl) && TextUtils.isEmpty(mPreviewUrl)) {
            return;
        }
        boolean thumbImageCache = FileUtil.isImageFileExistInCache(mSourceUrl);
        if(TextUtils.isEmpty(mPreviewUrl)) {
            displayUrlAndPlayAnimation(mSourceUrl, true, thumbImageCache, false);
            return;
        }
        // The preview counts as cached if it is in the image cache or, failing that, in the OkHttp
        // cache.
        boolean previewImageCache = FileUtil.isImageFileExistInCache(mPreviewUrl);
        if(!previewImageCache) {
            previewImageCache = FileUtil.findPreViewUrlCacheFromOkHttpCache(mPreviewUrl);
        }
        if(TextUtils.isEmpty(mSourceUrl)) {
            displayUrlAndPlayAnimation(mPreviewUrl, false, previewImageCache, true);
            return;
        }
        // Neither image is cached. The thumb drawable is mutated before use so changes to it do
        // not spread to other drawables sharing its state, and the default resource is used only
        // when it is a positive id.
        if(!thumbImageCache && !previewImageCache) {
            Drawable from = null;
            if(data.mThumbDrawable != null && data.mThumbDrawable.get() != null) {
                from = data.mThumbDrawable.get().mutate();
            }
            if(from != null){
                getPhotoView().setImageDrawable(from);
            }else if(defaultRes > 0) {
                getPhotoView().setImageResource(defaultRes);
            }
            displayUrlAndPlayAnimation(mPreviewUrl, false, false, true);
            return;
        }else{
            // At least one image is cached. The source bitmap is decoded only when the source
            // itself is cached; if decoding is skipped or fails, the thumb drawable is shown
            // centered and unscaled instead.
            if(thumbImageCache) {
                bitmap = decodeThumbBitmap(mSourceUrl);
            }
            if(bitmap != null) {
                Utils.setBitmapToView(bitmap, getPhotoView());
            }else{
                Drawable from = null;
                if(data.mThumbDrawable != null && data.mThumbDrawable.get() != null) {
                    from = data.mThumbDrawable.get().mutate();
                }
                if(from != null) {
                    getPhotoView().setScaleType(ImageView.ScaleType.CENTER);
                    getPhotoView().setImageDrawable(from);
                }
            }
            displayUrlAndPlayAnimation(mPreviewUrl, false, previewImageCache, true);
        }
    }

    @Override
    public void onTransactionAnimationStart() {

    }

    /**
     * Runs when the enter transition ends. It loads the URL held back by
     * displayUrlAndPlayAnimation unless a URL was already set, and clears it so it loads only
     * once.
     */
    @Override
    public void onTransactionAnimationEnd() {
        if(!mUrlSet && !TextUtils.isEmpty(mPostUrl)) {
            displayUrlAndPlayAnimation(mPostUrl, mPostIsThumbUrl, mPosyFileExist, false);
            mPostUrl = null;
        }
    }

    /**
     * Loads url into the photo view. On the initial page, if nothing has loaded yet, the enter
     * transition has not played and playAnimation is true, it only records the request and starts
     * the transition; the load then happens in onTransactionAnimationEnd. When isFileExist is
     * false, the progress ring is reset and shown at 0 of 100.
     */
    private void displayUrlAndPlayAnimation(String url, boolean isThumbUrl, boolean isFileExist, boolean playAnimation) {
        if(!mUrlSet && playAnimation && !mAnimationPlayed && mInitView) {
            mPostUrl = url;
            mPosyFileExist = isFileExist;
            mPostIsThumbUrl = isThumbUrl;
            startInitAnimation();
            return;
        }
        // Also starts the enter transition here if it has not played, so a load with playAnimation
        // false on the initial page still runs it.
        startInitAnimation();
        mUrlSet = true;
        if(mDisplayListener != null) {
            mDisplayListener.onDisplayStart();
        }
        if(!isFileExist) {
            resetProgress();
            onProgress(0, 100);
        }
        // A thumb URL uses the loader's shorter display overload and only reports completion. A
        // non-thumb load also clears the view background, checks the bitmap size and adjusts the
        // zoom levels.
        if(isThumbUrl) {
            mImageLoader.display(mPhotoView.getView(), url, -1, new ImageDisplayCallback() {
                @Override
                public void callback(ImageView view, String url, Bitmap bitmap) {
                    mDisplayListener.onDisplayComplete();
                    ImageItemView.this.onComplete();
                    mImageLoaded = true;
                }

                @Override
                public void progress(String url, int progress) {
                    ImageItemView.this.onProgress(progress, 100);
                }
            });
        }else{
            mImageLoader.display(mPhotoView.getView(), url, -1, -1, -1, new ImageDisplayCallback() {
                @Override
                public void callback(ImageView view, String url, Bitmap bitmap) {
                    Drawable drawable = view.getDrawable();
                    // The background is removed only when the view ended up with both a drawable
                    // and a non-null bitmap.
                    if(view.getBackground() != null && drawable != null && bitmap != null){
                        view.setBackground(null);
                    }
                    checkImageSize(bitmap, view);
                    mDisplayListener.onDisplayComplete();
                    ImageItemView.this.onComplete();
                    setPhotoViewParams(bitmap);
                    mImageLoaded = true;
                }

                @Override
                public void progress(String url, int progress) {
                    ImageItemView.this.onProgress(progress, 100);
                }
            });
        }
    }

    /**
     * For images taller than the screen ratio, sets zoom levels so the medium scale fills the
     * screen width. Example: a 1080x1920 screen and a 1000x4000 bitmap give a ratio of 4 > 1.78,
     * newScale 1920/4000 = 0.48, mediumScale 1080/(1000*0.48) = 2.25 and maxScale 3.375. Null
     * bitmaps and UnScalePhotoView are skipped.
     */
    private void setPhotoViewParams(Bitmap bitmap){
        if(bitmap == null){
            return;
        }
        IPhotoView view = mPhotoView;
        Context context = getContext();
        if(view !=null  && context != null && !(view instanceof UnScalePhotoView)){
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            int bitMapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // On a pad, the shorter screen side is used as the width and the longer as the height,
            // whatever the current orientation.
            if(Utils.isPad()){
                width = Math.min(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
                height = Math.max(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
            }
            if(bitmapHeight/(bitMapWidth * 1F) > height/(width * 1F)){
                /**
                 bitmapHeight * scale = height
                 bitMapWidth * scale * mediumScale = width;
                 */
                float newScale = height /(bitmapHeight * 1F);
                float mediumScale = width / (bitMapWidth * newScale * 1F);
                float maxScale = mediumScale * 1.5F;
                // The setter order depends on whether the new maximum exceeds the current medium,
                // so medium never exceeds maximum between the two calls, given it did not before.
                if(maxScale > view.getMediumScale()){
                    view.setMaximumScale(maxScale);
                    view.setMediumScale(mediumScale);
                }else{
                    view.setMediumScale(mediumScale);
                    view.setMaximumScale(maxScale);

                }
                view.setNeedToFitScreen(true);
            }
        }
    }

    private void resetProgress() {
        getProgressView().reset();
    }

    /**
     * Forwards progress to the listener and shows the ring; progress at or above total also
     * reports completion.
     */
    public void onProgress(int progress, int total) {
        mDisplayListener.onDisplayProgress(progress, total);
        ProgressView progressbar = getProgressView();
        progressbar.setVisibility(View.VISIBLE);
        progressbar.updateProgress(progress, total);
        if(progress >= total) {
            mDisplayListener.onDisplayComplete();
        }

    }

    /**
     * Reports completion, hides the ring and resets its progress to 0 of 0.
     */
    public void onComplete() {
        mDisplayListener.onDisplayComplete();
        ProgressView progressbar = getProgressView();
        progressbar.setVisibility(View.INVISIBLE);
        progressbar.updateProgress(0, 0);
    }

    /**
     * Decodes the cached source image near the photo view's size. Non-http paths are read from
     * local storage; an http URL must be in the image cache and map to an existing file. Width and
     * height fall back to the screen size when the view is not laid out, which also keeps the
     * divisions below from dividing by zero.
     */
    private Bitmap decodeThumbBitmap(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        if(!url.startsWith("http")) {
            return decodeLocalStoragePic(url);
        }

        boolean exist = FileUtil.isImageFileExistInCache(url);
        if(!exist) {
            return  null;
        }
        String filePath = ViewerContextProvider.getPicassoCache().findImageSavePathFromImageLoader(url);
        if(TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if(!file.exists()) {
            return null;
        }

        int width = getPhotoView().getWidth();
        int height = getPhotoView().getHeight();
        if(width <= 0) {
            width = BaseUtil.getScreenWidth(getContext());
        }
        if(height <= 0) {
            height = BaseUtil.getScreenHeight(getContext());
        }

        // The first decode only reads the image bounds into options.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        // Takes the larger side ratio, so the decoded image is at most about the view size.
        // Example: a 4000x3000 file in a 1080x1920 view gives max(3, 1) = 3; a ratio of 0 becomes
        // 1.
        int sampleSize = Math.max(options.outWidth / width, options.outHeight / height);
        options.inSampleSize =  sampleSize > 0 ? sampleSize : 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Decodes a local file the same way as decodeThumbBitmap, but uses the smaller side ratio.
     */
    private Bitmap decodeLocalStoragePic(String path) {
        // local storage picture
        int width = getPhotoView().getWidth();
        int height = getPhotoView().getHeight();
        if(width <= 0) {
            width = BaseUtil.getScreenWidth(getContext());
        }
        if(height <= 0) {
            height = BaseUtil.getScreenHeight(getContext());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        // Example: a 4000x3000 file in a 1080x1920 view gives min(3, 1) = 1, so the file decodes
        // at full size.
        int sampleSize = Math.min(options.outWidth / width, options.outHeight / height);
        options.inSampleSize =  sampleSize > 0 ? sampleSize : 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Switches the view to a software layer when either bitmap side exceeds 8000 pixels, replacing
     * the hardware layer set in startDisplay.
     */
    public static void checkImageSize(Bitmap bitmap, View view) {
        if(bitmap == null || view == null) return;
        if(bitmap.getWidth() > 8000 || bitmap.getHeight() > 8000) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Plays the enter transition only on the initial page, and at most once.
     */
    private void startInitAnimation() {
        if (!mAnimationPlayed && mInitView) {
            mAnimationPlayed = true;
            startEnterAnimation();
        }
    }

    /**
     * Returns the source URL from the view data, or an empty string when no data has been set.
     */
    @SuppressWarnings("all")
    private String getThumbImageUrl() {
        if(mViewData == null) {
            return "";
        }
        String mThumbUrl = null;
        try {
            mThumbUrl = mViewData.mSourceUrl;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return mThumbUrl;
    }

    /**
     * Returns the preview URL from the view data, or an empty string when no data has been set.
     */
    @SuppressWarnings("all")
    private String getPreViewUrl() {
        if(mViewData == null) {
            return "";
        }
        String url = null;
        try {
             url = mViewData.mPreViewUrl;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Runs a 300 ms enter transition on the photo view. This view stays registered with
     * TransitionMagic until the transition ends; it is then removed, and the deferred load runs
     * through onTransactionAnimationEnd.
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

    /**
     * Runs a 300 ms exit transition and forwards its start and end to the page callback. With no
     * view data, it reports the end to the page callback at once without animating.
     */
    public void startLeaveTransaction() {
        if(mViewData == null) {
            getPageCallback().onTransactionAnimationEnd();
            return;
        }
        TransitionAnimation animation = new TransitionAnimation(mPhotoView.getView());
        animation.setImageViewData(mViewData);
        animation.setDuration(300);
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator = animation.startExitAnim(animation.prepareExitParams(), new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
                if(getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationStart();
                }
            }

            @Override
            public void onTransactionAnimationEnd() {
                if(getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationEnd();
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    /**
     * Animates the photo from startParams back to its resting place without setting a duration,
     * and leaves the background fully opaque at the end.
     */
    public void startRestore(AnimationParams startParams) {
        TransitionAnimation animation = new TransitionAnimation(getPhotoView());
        animation.setImageViewData(mViewData);
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator =animation.startRestoreAnimationOn(startParams, new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {

            }

            @Override
            public void onTransactionAnimationEnd() {
                if(getBackground() != null) {
                    getBackground().setAlpha(255);
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    /**
     * Runs the exit transition from the given params, forwarding start and end to the page
     * callback as startLeaveTransaction does.
     */
    public void startExitOnMove(AnimationParams startParams) {
        TransitionAnimation animation = new TransitionAnimation(getPhotoView());
        animation.setImageViewData(mViewData);
        animation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(this);
        mCurrentAnimator =animation.startExitOnMove(startParams, new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {
                if(getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationStart();
                }
            }

            @Override
            public void onTransactionAnimationEnd() {
                if(getPageCallback() != null) {
                    getPageCallback().onTransactionAnimationEnd();
                }
                TransitionMagic.removeAnimationRef(ImageItemView.this);
            }
        });
    }

    /**
     * Multi-pointer events go straight to the FrameLayout handling. Single-pointer events go to
     * the gesture first; when it returns true, this view intercepts and takes the rest of the
     * stream.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getPointerCount() != 1){
            return super.onInterceptTouchEvent(ev);
        }
        boolean handled = mPhotoViewGesture != null && mPhotoViewGesture.onInterceptTouchEvent(ev);
        if(handled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Uses the same split as onInterceptTouchEvent: the gesture handles single-pointer events that
     * this view receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getPointerCount() != 1){
            return super.onTouchEvent(event);
        }
        boolean handled = mPhotoViewGesture != null && mPhotoViewGesture.onTouchEvent(event);
        if(handled) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Downloads the preview URL, or the source URL when the preview is empty, and saves the
     * bitmap. A URL containing .gif is passed to FileUtil as a GIF. If FileUtil reports the image
     * is already saved, a toast is shown and nothing is written.
     */
    @Override
    public void download() {
        final String downloadUrl;
        if(!TextUtils.isEmpty(mViewData.mPreViewUrl)) {
            downloadUrl = mViewData.mPreViewUrl;
        }else{
            downloadUrl = mViewData.mSourceUrl;
        }

        mImageLoader.download(downloadUrl, new IBitmapDownloadCallback() {
            @Override
            public void onDownloadSuccess(String url, Bitmap bitmap, String bytes) {
                boolean ok = FileUtil.isImageSaved(url, downloadUrl.contains(".gif"));
                if(ok) {
                    Context context = BaseApplication.getMyApplicationContext();
                    ToastCompat.makeText(context, "文件已存在", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // The loader reports a failed download as a success with a null bitmap.
                    if (bitmap == null) {
                        ToastCompat.makeText(BaseApplication.getMyApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileUtil.download(bitmap, url, downloadUrl.contains(".gif"));
                }
            }

            @Override
            public void onDownloadFail(String url, String reason) {

            }

            @Override
            public void progress(String url, int progress) {
                Logger.d("xm_log", "download progress " + progress);
            }
        });
    }

    /**
     * Removes and drops the progress view, cancels a running transition and unregisters this view
     * from TransitionMagic; getProgressView re-creates the progress view if it is needed again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mProgressView != null){
            removeView(mProgressView);
        }
        mProgressView = null;
        if(mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        TransitionMagic.removeAnimationRef(this);
    }

    /**
     * Creates the progress view on demand, since onDetachedFromWindow sets it to null.
     */
    public ProgressView getProgressView() {
        if(mProgressView == null){
            addProgressView();
        }
        return mProgressView;
    }

    @Override
    public View getView() {
        return this;
    }
}
