/*
 * Shows one viewer page for a tall image: a photo view holds a placeholder first, and a
 * subsampling scale view shows the full bitmap once it downloads. show stores the transition
 * params, and startDisplay then picks the URL to load and the placeholder to paint, using cache
 * files, the list's drawable or a default resource. On the initial page with a preview URL,
 * displayUrlAndPlayAnimation only saves its arguments in the post fields and plays the enter
 * transition. onTransactionAnimationEnd then calls it again to download. Download progress drives
 * the centred ProgressView and the display listener. A tap starts the exit transition unless
 * TransitionMagic reports a view still animating.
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

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageLoader;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.ImageSource;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.SubsamplingScaleImageView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.progress.ProgressView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionAnimation;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * Children are added in the order scale view, photo view, progress view, so the photo view covers
 * the scale view until it is removed, and the progress view draws above both.
 */
public class ImageItemView4LongImage extends FrameLayout implements AnimationCallback, IImageItemView {
    /**
     * Placeholder view from ViewerContextProvider; it is removed from this frame once a downloaded
     * bitmap reaches the scale view.
     */
    IPhotoView mPhotoView;
    /**
     * Shows the full bitmap; it stays invisible until onDownloadSuccess gets a non-null bitmap.
     */
    SubsamplingScaleImageView mScaleImageView;
    private AnimationCallback mPageCallback;
    /**
     * Set once a download has started; it blocks both the deferral branch and the replay in
     * onTransactionAnimationEnd.
     */
    private boolean mUrlSet;
    /**
     * Makes startInitAnimation run the enter animation at most once per view instance.
     */
    private boolean mAnimationPlayed;
    private TransitionParams mViewData;
    private ImageLoader mImageLoader;
    /**
     * Last enter or exit animator, kept so onDetachedFromWindow can cancel it.
     */
    private ValueAnimator mCurrentAnimator;
    private ProgressView mProgressView;
    private ImageDisplayListener mDisplayListener;
    /**
     * Reset on every startDisplay and set only after a successful download.
     */
    private boolean mImageLoaded;
    /**
     * True only for the page opened first; only that page checks caches, defers the load and plays
     * the enter animation.
     */
    private boolean mInitView;
    // init animation fields
    private String mPostUrl;
    /**
     * Together with mPostUrl, these hold the arguments saved while the enter animation runs,
     * replayed by onTransactionAnimationEnd.
     */
    private boolean mPostIsThumbUrl;
    private boolean mPosyFileExist;

    public ImageItemView4LongImage(Context context) {
        this(context, null);
    }

    public ImageItemView4LongImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageItemView4LongImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built here, so every constructor chain ends up with the same three children.
        init();
    }

    public void init() {
        mScaleImageView = new SubsamplingScaleImageView(getContext());
        mScaleImageView.setMinimumScaleType(4);
        addView(mScaleImageView);
        // Hidden so the photo view's placeholder is what shows until a bitmap is set.
        mScaleImageView.setVisibility(INVISIBLE);
        mPhotoView = ViewerContextProvider.newPhotoView(getContext());
        addView(mPhotoView.getView());
        mImageLoader = ViewerContextProvider.getImageLoader();
        // The black background is also handed to both transitions as their target background.
        setBackground(new ColorDrawable(Color.BLACK));
        addProgressView();
        // Both image views get the handler because either one may be the visible view when the
        // user taps.
        mScaleImageView.setOnClickListener(v -> leavePreview());
        mPhotoView.getView().setOnClickListener(v -> leavePreview());
    }

    private void leavePreview() {
        // Ignores taps while any registered view is animating, so an exit cannot start over a
        // running enter.
        if (!TransitionMagic.haViewPlayingAnimation()) {
            startLeaveTransaction();
        }
    }

    /**
     * 显示数据
     *
     * @param data
     */
    @Override
    public void show(TransitionParams data) {
        mViewData = data;
        // mViewData must be assigned first, because startDisplay reads every URL and placeholder
        // from it.
        startDisplay();
    }

    /**
     * 把当前View 标记为第一个初始化View，不把当前View放入转场动画设置为FALSE
     */
    @Override
    public void setInitView(boolean isInitView) {
        // Takes effect on the next show, because startDisplay reads the flag there.
        mInitView = isInitView;
    }

    /**
     * 根据条件选择从本地获取图片，从网络获取图片供显示用
     */
    private void startDisplay() {
        // Cleared before any branch, so isImageLoaded reports false until the new download
        // succeeds.
        mImageLoaded = false;
        String preViewUrl = getPreViewUrl();
        String thumbUrl = getThumbImageUrl();
        int defaultRes = mViewData.defaultRes;
        // Non-initial pages skip the cache checks and load right away, with no enter animation.
        // Any non-empty preview URL wins, and isShowThumb is true only when falling back to the
        // thumbnail.
        if (!mInitView) {
            displayUrlAndPlayAnimation(!TextUtils.isEmpty(preViewUrl) ? preViewUrl : thumbUrl, TextUtils.isEmpty(preViewUrl), false, false);
            return;
        }
        if (TextUtils.isEmpty(thumbUrl) && TextUtils.isEmpty(preViewUrl)) {
            // 两个链接都是空
            return;
        }
        // Only the thumbnail's cache state is known at this point; the preview's is checked after
        // the empty-preview branch returns.
        boolean isThumbImageExist = FileUtil.isImageFileExistInCache(thumbUrl);
        if (TextUtils.isEmpty(preViewUrl)) {
            // 预览图是空的，直接展示缩略图
            displayUrlAndPlayAnimation(thumbUrl, true, isThumbImageExist, false);
            return;
        }
        boolean isPreviewUrlExist = FileUtil.isImageFileExistInCache(preViewUrl);
        if (!isPreviewUrlExist) {
            // A hit in the OkHttp response cache counts as cached too, so the zero-progress state
            // is skipped for it.
            isPreviewUrlExist = FileUtil.findPreViewUrlCacheFromOkHttpCache(preViewUrl);
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            // 缩略图url是空的
            displayUrlAndPlayAnimation(preViewUrl, false, isPreviewUrlExist, true);
            return;
        }
        // 两个链接都存在
        if (!isThumbImageExist && !isPreviewUrlExist) {
            // 两个都不存在，从列表中大图缓存中找
            Drawable drawable = mViewData.mThumbDrawable != null && mViewData.mThumbDrawable.get() != null ? mViewData.mThumbDrawable.get().mutate() : null;
            // The list's drawable is used if its weak reference is still alive; mutate keeps later
            // changes off the state it shares with the list copy.
            if (drawable != null) {
                mPhotoView.getView().setImageDrawable(drawable);
            } else if (defaultRes > 0) {
                // Only positive resource ids are used, since defaultRes of 0 means none.
                mPhotoView.getView().setImageResource(defaultRes);
            }
            displayUrlAndPlayAnimation(preViewUrl, false, false, true);
            return;
        }
        // Decoding runs only when the thumb file is cached; a null result still falls back to the
        // list drawable.
        Bitmap bmp = isThumbImageExist ? decodeThumbBitmap(thumbUrl) : null;
        if (bmp != null) {
            // 作为缩略图的文件存在
            Utils.setBitmapToView(bmp, mPhotoView.getView());
        } else {
            Drawable drawable = mViewData.mThumbDrawable != null && mViewData.mThumbDrawable.get() != null ? mViewData.mThumbDrawable.get().mutate() : null;
            if (drawable != null) {
                // CENTER shows the list drawable unscaled here, while the both-missing branch
                // above keeps the photo view's current scale type.
                mPhotoView.getView().setScaleType(ImageView.ScaleType.CENTER);
                mPhotoView.getView().setImageDrawable(drawable);
            }
        }
        displayUrlAndPlayAnimation(preViewUrl, false, isPreviewUrlExist, true);
    }

    protected void displayUrlAndPlayAnimation(String url, boolean isShowThumb, boolean isFileExist, boolean shouldPlayAnimation) {
        // Deferral happens only on the first call for the initial page, when an animation is
        // wanted and none has played. The replay passes shouldPlayAnimation false and so takes the
        // load path.
        if (!mUrlSet && shouldPlayAnimation && !mAnimationPlayed && mInitView) {
            mPostUrl = url;
            mPosyFileExist = isFileExist;
            mPostIsThumbUrl = isShowThumb;
            startInitAnimation();
        } else {
            // This does nothing after the first run or on non-initial pages; here it starts the
            // enter animation only when deferral was skipped.
            startInitAnimation();
            mUrlSet = true;
            if (mDisplayListener != null) {
                mDisplayListener.onDisplayStart();
            }
            // A cached file skips the visible progress; otherwise the progress view is reset and
            // shown at 0 of 100.
            if (!isFileExist) {
                resetProgress();
                onProgress(0, 100);
            }
            mImageLoader.download(url, new IBitmapDownloadCallback() {
                @Override
                public void onDownloadSuccess(String url, Bitmap bitmap, String localFile) {
                    mDisplayListener.onDisplayComplete();
                    // Zoom limits are set from this bitmap before it is handed to the scale view.
                    setPhotoViewParams(bitmap);
                    onComplete();
                    mImageLoaded = true;
                    if (bitmap != null) {
                        mScaleImageView.setImage(ImageSource.bitmap(bitmap));
                        mScaleImageView.setVisibility(VISIBLE);
                        // Removing the photo view uncovers the scale view added beneath it; a null
                        // bitmap leaves the placeholder in place and mImageLoaded still becomes
                        // true.
                        removeView(mPhotoView.getView());
                    }
                }

                @Override
                public void onDownloadFail(String url, String reason) {
                    // Failure only hides the progress; the placeholder stays and mImageLoaded
                    // stays false.
                    onComplete();
                }

                @Override
                public void progress(String url, int progress) {
                    // The loader's progress is treated as a percentage out of 100.
                    onProgress(progress, 100);
                }
            });
        }
    }

    /**
     * Changes zoom limits only for images taller, relative to their width, than the screen.
     * adjFactor is the width-fill scale divided by the height-fit scale. For a 1080x2340 screen
     * and a 1000x5000 bitmap: 1080 / (1000 × 2340/5000) = 1080/468 ≈ 2.31, so a double tap zooms
     * to about 2.31 and the maximum scale is about 3.46.
     */
    private void setPhotoViewParams(Bitmap resource) {
        if (resource == null) {
            return;
        }
        float standardWidth = BaseUtil.getScreenWidth(getContext());
        float standardHeight = BaseUtil.getScreenHeight(getContext());
        int bmpWidth = resource.getWidth();
        int bmpHeight = resource.getHeight();
        // A zero or negative size is rejected here, which also avoids dividing by zero below.
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return;
        }
        if (Utils.isPad()) {
            // On pads the shorter side counts as width and the longer as height, whatever the
            // orientation.
            standardWidth = Math.min(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
            standardHeight = Math.max(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
        }
        float imageWHRatio = (bmpHeight * 1.0f) / bmpWidth;
        float screenWHRatio = standardHeight / standardWidth;
        if (imageWHRatio <= screenWHRatio) {
            // Images no taller than the screen keep the scale view's existing limits.
            return;
        }
        float adjFactor = standardWidth / (bmpWidth * (standardHeight / bmpHeight));
        float maximumScale = adjFactor * 1.5f;
        mScaleImageView.setMaxScale(maximumScale);
        mScaleImageView.setDoubleTapZoomScale(adjFactor);
    }

    @Override
    public ImageDisplayListener getDisplayListener() {
        return mDisplayListener;
    }

    @Override
    public void setDisplayListener(ImageDisplayListener displayListener) {
        mDisplayListener = displayListener;
    }

    @Override
    public AnimationCallback getPageCallback() {
        return mPageCallback;
    }

    @Override
    public void setPageCallback(AnimationCallback pageCallback) {
        mPageCallback = pageCallback;
    }

    @Override
    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    /**
     * The view is 38dp, centred, and neither clickable nor focusable, so taps reach the image
     * views beneath it. getProgressView calls this again to re-add it after detach.
     */
    private void addProgressView() {
        mProgressView = new ProgressView(getContext());
        int progressViewSize = BaseUtil.dp2px(getContext(), 38);
        LayoutParams layoutParams = new LayoutParams(progressViewSize, progressViewSize);
        layoutParams.gravity = Gravity.CENTER;
        addView(mProgressView, layoutParams);
        mProgressView.setClickable(false);
        mProgressView.setFocusable(false);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    public float getScale() {
        // Reads the scale view even while the photo view placeholder is still the one showing.
        return mScaleImageView.getScale();
    }

    @Override
    public void onTransactionAnimationEnd() {
        // Runs when the enter animation ends. The mUrlSet check skips the replay if a load already
        // began, and clearing mPostUrl stops it from happening twice.
        if (!mUrlSet && !TextUtils.isEmpty(mPostUrl)) {
            displayUrlAndPlayAnimation(mPostUrl, mPostIsThumbUrl, mPosyFileExist, false);
            mPostUrl = null;
        }
    }

    private void resetProgress() {
        getProgressView().reset();
    }

    /**
     * Calls the display listener without a null check, so one must be set before a load starts.
     * Reaching the total also reports completion.
     */
    public void onProgress(int progress, int total) {
        mDisplayListener.onDisplayProgress(progress, total);
        ProgressView progressView = getProgressView();
        progressView.setVisibility(VISIBLE);
        progressView.updateProgress(progress, total);
        if (progress >= total) {
            mDisplayListener.onDisplayComplete();
        }
    }

    public void onComplete() {
        mDisplayListener.onDisplayComplete();
        ProgressView progressView = getProgressView();
        // The view is hidden and its progress zeroed, so the next load starts from an empty state.
        progressView.setVisibility(View.INVISIBLE);
        progressView.updateProgress(0, 0);
    }

    /**
     * Strings not starting with "http" are treated as local file paths. For http URLs, the file
     * path comes from the Picasso cache lookup and must still exist. The image is then decoded in
     * two passes: bounds first, then a subsampled decode.
     */
    private Bitmap decodeThumbBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return decodeLocalStoragePic(url);
        }
        boolean isImageExist = FileUtil.isImageFileExistInCache(url);
        if (!isImageExist) {
            return null;
        }
        String realLocalImagePath = ViewerContextProvider.getPicassoCache().findImageSavePathFromImageLoader(url);
        if (TextUtils.isEmpty(realLocalImagePath)) {
            return null;
        }
        File imgFile = new File(realLocalImagePath);
        if (!imgFile.exists()) {
            return null;
        }
        // View size is 0 before layout, so the screen size stands in for the target.
        int targetWidth = mScaleImageView.getWidth(), targetHeight = mScaleImageView.getHeight();
        if (targetWidth <= 0) {
            targetWidth = BaseUtil.getScreenWidth(getContext());
        }
        if (targetHeight <= 0) {
            targetHeight = BaseUtil.getScreenHeight(getContext());
        }
        // 获取手机的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置为true获取大小
        BitmapFactory.decodeFile(realLocalImagePath, options); // 根据路径获取图片,代码运行到这里并不占用内存,根据options获取图片的宽高,
        options.inJustDecodeBounds = false; // 设置必须为false才能解析文件
        int imageOrgHeight = options.outHeight; // 读实际图片的宽高
        int imageOrgWidth = options.outWidth;

        // 设置压缩的倍数,以布局尺寸为准
        int maxRatio = Math.max(imageOrgWidth / targetWidth, imageOrgHeight / targetHeight);
        options.inSampleSize = maxRatio > 0 ? maxRatio : 1; // 按比例对图片进行压缩（每个像素点占用2个字节）
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(realLocalImagePath, options); // 根据路径获取图片,真正把文件加载到内存
    }

    /**
     * Same two-pass decode as decodeThumbBitmap, but it takes the minimum ratio, so the
     * less-reduced axis decides. For 4000x3000 into 1080x2340: min(3, 1) = 1, a full-size decode.
     */
    private Bitmap decodeLocalStoragePic(String localFilePath) {
        int targetWidth = mScaleImageView.getWidth(), targetHeight = mScaleImageView.getHeight();
        if (targetWidth <= 0) {
            targetWidth = BaseUtil.getScreenWidth(getContext());
        }
        if (targetHeight <= 0) {
            targetHeight = BaseUtil.getScreenHeight(getContext());
        }
        // 获取手机的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置为true获取大小
        BitmapFactory.decodeFile(localFilePath, options); // 根据路径获取图片,代码运行到这里并不占用内存,根据options获取图片的宽高,
        options.inJustDecodeBounds = false; // 设置必须为false才能解析文件
        int imageOrgHeight = options.outHeight; // 读实际图片的宽高
        int imageOrgWidth = options.outWidth;

        // 设置压缩的倍数,以布局尺寸为准
        int minRatio = Math.min(imageOrgWidth / targetWidth, imageOrgHeight / targetHeight);
        options.inSampleSize = minRatio > 0 ? minRatio : 1; // 按比例对图片进行压缩（每个像素点占用2个字节）
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(localFilePath, options); // 根据路径获取图片,真正把文件加载到内存
    }

    private String getThumbImageUrl() {
        // Returns an empty string without data; otherwise the field as stored, which may be null.
        if (mViewData == null) {
            return "";
        }
        String url = null;
        try {
            url = mViewData.mSourceUrl;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return url;
    }

    private String getPreViewUrl() {
        // Returns an empty string without data; otherwise the field as stored, which may be null.
        if (mViewData == null) {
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

    protected void startInitAnimation() {
        // Sets the played flag before starting, so a re-entrant call cannot start a second enter
        // animation.
        if (!mAnimationPlayed && mInitView) {
            mAnimationPlayed = true;
            startEnterAnimation();
        }
    }

    /**
     * Animates the photo view for 300 ms. The view is registered in TransitionMagic while the
     * animation runs, so leavePreview ignores taps. The end callback unregisters it and then runs
     * the deferred load.
     */
    public void startEnterAnimation() {
        final TransitionAnimation transitionAnimation = new TransitionAnimation(mPhotoView.getView());
        transitionAnimation.setImageViewData(mViewData);
        transitionAnimation.setDuration(300);
        transitionAnimation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(ImageItemView4LongImage.this);
        mCurrentAnimator = transitionAnimation.startEnterAnim(transitionAnimation.prepareEnterParams(), new AnimationCallback() {
            @Override
            public void onTransactionAnimationEnd() {
                TransitionMagic.removeAnimationRef(ImageItemView4LongImage.this);
                ImageItemView4LongImage.this.onTransactionAnimationEnd();
            }

            @Override
            public void onTransactionAnimationStart() {
            }
        });
    }

    public void startLeaveTransaction() {
        if (mViewData == null) {
            // Without data the page callback is told at once that the exit ended; here it is
            // called without a null check.
            getPageCallback().onTransactionAnimationEnd();
            return;
        }
        // Animates whichever view is visible: the scale view after a successful load, otherwise
        // the placeholder.
        final TransitionAnimation transitionAnimation = new TransitionAnimation(mScaleImageView.getVisibility() == VISIBLE ? mScaleImageView : mPhotoView.getView());
        transitionAnimation.setImageViewData(mViewData);
        transitionAnimation.setDuration(300);
        transitionAnimation.setTargetBackground(getBackground());
        TransitionMagic.addAnimationRef(ImageItemView4LongImage.this);
        mCurrentAnimator = transitionAnimation.startExitAnim(transitionAnimation.prepareExitParams(), new AnimationCallback() {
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
                // Unregistered only after the page callback has handled the end.
                TransitionMagic.removeAnimationRef(ImageItemView4LongImage.this);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both branches defer to FrameLayout's own handling, whatever the pointer count.
        final int action = ev.getPointerCount();
        switch (action) {
            case 1:
                return super.onInterceptTouchEvent(ev);
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both branches defer to FrameLayout's own handling.
        final int action = event.getPointerCount();
        switch (action) {
            case 1:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void download() {
        final String downloadUrl;
        // Saves the preview image when there is one, otherwise the source image.
        if (!TextUtils.isEmpty(mViewData.mPreViewUrl)) {
            downloadUrl = mViewData.mPreViewUrl;
        } else {
            downloadUrl = mViewData.mSourceUrl;
        }
        mImageLoader.download(downloadUrl, new IBitmapDownloadCallback() {
            @Override
            public void onDownloadSuccess(String url, Bitmap bitmap, String localFilePath) {
                // An image already saved under this URL shows the "exists" toast and is not
                // written again; a ".gif" substring in the URL selects GIF handling.
                if (FileUtil.isImageSaved(url, downloadUrl.contains(".gif"))) {
                    ToastCompat.makeText(BaseApplication.getMyApplicationContext(), "文件已存在", 0).show();
                    return;
                }
                // The loader reports a failed download as a success with a null bitmap.
                if (bitmap == null) {
                    ToastCompat.makeText(BaseApplication.getMyApplicationContext(), "图片保存失败", 0).show();
                    return;
                }
                // GIF handling follows the same ".gif" test used for the exists check.
                FileUtil.download(bitmap, url, downloadUrl.contains(".gif"));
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The progress view is removed and nulled; getProgressView rebuilds it on next use.
        if (mProgressView != null) {
            removeView(mProgressView);
        }
        mProgressView = null;
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            // A cancelled animator may not reach its end callback, so the view is also
            // unregistered below.
            mCurrentAnimator.cancel();
        }
        TransitionMagic.removeAnimationRef(ImageItemView4LongImage.this);
    }

    public ProgressView getProgressView() {
        // Re-creates and re-adds the progress view lazily after a detach has dropped it.
        if (mProgressView == null) {
            addProgressView();
        }
        return mProgressView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTransactionAnimationStart() {
    }
}
