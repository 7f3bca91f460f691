/*
 * Shows a list of images full-screen in a dialog with a swipeable pager, and saves the current
 * image to the device gallery. Callers fill the list with a setData or setImageUrls method, or
 * with a track id whose images are fetched from the server, and then call show with a start index.
 * The pager adapter builds one zoomable view per page, first drawing a cached thumbnail when one
 * is on disk, then loading the large or original URL. Per-page flag arrays, sized by setImageUrls,
 * record which pages have loaded and drive the shared progress bar. Saving downloads the bitmap,
 * then a background task writes it to the Pictures directory, registers it with the media store
 * and reports through a toast.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.ImageExt;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.ImageSource;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.SubsamplingScaleImageView;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImageViewer2 implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnLongClickListener {
    private static final String TAG = ImageViewer2.class.getSimpleName();
    private Context mContext;
    private View mContent;
    private RelativeLayout mMainLayout;
    private CirclePageIndicator mIndicator;
    private TextView mIndicatorTv;
    private ProgressBar mProgressBar;
    private ViewPager mViewPager;
    /**
     * Page source list. Null until data is set, and the adapter count is then zero.
     */
    private List<ImageUrl> mImageUrls;
    private ImageAdapter mImageAdapter;
    private int mDefaultResId;
    private ImageView mSaveBtn;
    private TextView mTvBrowseOrigin;
    private boolean mIsLoadingOrigin;
    /**
     * Per-page flag that is true once that page's load callback has fired or its URL was empty.
     * destroyItem clears it, and it decides whether the progress bar shows when the page is
     * selected.
     */
    private boolean[] mFirstLoadComplete;
    /**
     * Per-page flag that is true once the large image has loaded at least once. Only setImageUrls
     * resets it, so a page rebuilt after scrolling skips the thumbnail placeholder.
     */
    private boolean[] mDisplayCallBacked;
    /**
     * View created for each position, kept so that a later original-image download can put its
     * bitmap into the right page.
     */
    private View[] mIvs;
    /**
     * Set when an original-image load starts and cleared on any page change, so the finished label
     * only fades out if the user is still on the page that asked for it.
     */
    private boolean shouldHideBrowserOrigin;
    private final boolean mIsHasDismissAnimation = false;

    private XmBaseDialog xmDialog;
    private boolean enableShowNumber;

    /**
     * The flag picks a subsampling view that can pan long images, instead of the default
     * PhotoView, for non-GIF pages.
     */
    public ImageViewer2(Context context, boolean useLongImageView) {
        mContext = context;
        hasLongImageView = useLongImageView;
        init();
    }

    private boolean isCenterInside;
    private boolean isFullScreen = true;
    private final boolean hasLongImageView;

    public ImageViewer2(Context context) {
        this(context, false);
    }

    /**
     * The dialog null check makes this a one-time setup. The content must be inflated before
     * initDialogView runs, because that method installs mContent as the dialog's content view.
     */
    private void init() {
        if (xmDialog == null) {
            // The current top activity replaces the given context when there is one, so that the
            // dialog is attached to an activity window.
            Activity activity = BaseApplication.getTopActivity();
            if (activity != null) {
                mContext = activity;
            }
            mContent = View.inflate(mContext, R.layout.host_layout_view_pager, null);
            initDialogView();
            mMainLayout = (RelativeLayout) mContent;
            mMainLayout.setOnClickListener(this);
            AutoTraceHelper.bindData(mMainLayout, "");
            mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.host_indicator_dot);
            mProgressBar = (ProgressBar) mContent.findViewById(R.id.host_pb_loading);
            mViewPager = (ViewPager) mContent.findViewById(R.id.host_pager_image);
            mIndicatorTv = (TextView) mContent.findViewById(R.id.host_image_shower_indicator_tv);
            mSaveBtn = (ImageView) mContent.findViewById(R.id.host_save_btn);
            mTvBrowseOrigin = (TextView) mContent.findViewById(R.id.host_tv_browse_origin);
            mSaveBtn.setOnClickListener(this);
            mTvBrowseOrigin.setOnClickListener(this);

            AutoTraceHelper.bindData(mSaveBtn, "");
            AutoTraceHelper.bindData(mTvBrowseOrigin, "");

            // The adapter copies the long-image choice from the constructor so it can decide per
            // page which view type to build.
            mImageAdapter = new ImageAdapter();
            mImageAdapter.useLongImageView = this.hasLongImageView;
            mViewPager.setAdapter(mImageAdapter);
            mViewPager.addOnPageChangeListener(this);
            mIndicator.setViewPager(mViewPager);

        }
    }

    private void initDialogView() {
        if (xmDialog == null) {
            xmDialog = new XmBaseDialog(mContext, R.style.host_avatar_dialog);
            xmDialog.setContentView(mContent);
            xmDialog.setCancelable(true);
            xmDialog.setCanceledOnTouchOutside(true);
            // Any dismissal, whether by back, an outside touch, tapping an image or dismiss(),
            // reaches the caller's listener through this one hook.
            xmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.imageViewDismiss();
                    }
                }
            });
        }

    }

    /**
     * Empty or null input is ignored, so whatever list was set before stays. Each string becomes
     * the large URL of one entry with no thumbnail or original.
     */
    public void setData(List<String> imgUrls) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        List<ImageUrl> urls = getImageUrls(imgUrls);
        setImageUrls(urls);
    }

    /**
     * Each element is cast to String, so every CharSequence passed in must already be a String
     * instance.
     */
    public void setData2(List<CharSequence> imgUrls) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        List<ImageUrl> urls = getImageUrls2(imgUrls);
        setImageUrls(urls);
    }

    /**
     * Returns null for empty input rather than an empty list.
     */
    public List<ImageUrl> getImageUrls(List<String> imgUrls) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return null;
        }
        List<ImageUrl> list = new ArrayList<ImageUrl>();
        for (String str : imgUrls) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.largeUrl = str;
            list.add(imageUrl);
        }
        return list;
    }

    public List<ImageUrl> getImageUrls2(List<CharSequence> imgUrls) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return null;
        }
        List<ImageUrl> list = new ArrayList<ImageUrl>();
        for (CharSequence str : imgUrls) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.largeUrl = (String)str;
            list.add(imageUrl);
        }
        return list;
    }

    /**
     * The dot indicator is shown only when there are at least two images. For example, one URL
     * gives needIndicator false.
     */
    public void setImageUrls(List<ImageUrl> imageUrls) {
        boolean needIndicator = imageUrls != null && imageUrls.size() > 1;
        setImageUrls(imageUrls, needIndicator);
    }

    /**
     * The flag arrays are sized to the new list so that every position has its own entry. Because
     * getItemPosition returns POSITION_NONE, the notify call makes the pager rebuild every page
     * against the new list. A null list leaves the arrays as they were while the count drops to
     * zero.
     */
    public void setImageUrls(List<ImageUrl> imageUrls, boolean needIndicator) {
        this.mImageUrls = imageUrls;
        setIndicatorVisible(needIndicator);
        if (imageUrls != null) {
            mFirstLoadComplete = new boolean[imageUrls.size()];
            mDisplayCallBacked = new boolean[imageUrls.size()];
            mIvs = new View[imageUrls.size()];
        }
        mImageAdapter.notifyDataSetChanged();
    }


    public void setData(List<String> imgUrls, boolean needIndex) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        List<ImageUrl> urls = getImageUrls(imgUrls);
        setImageUrls(urls, needIndex);
    }

    /**
     * The spinner shows while the request runs. The result is applied only if the dialog is still
     * open when it arrives. An empty result shows a failure toast, and an error only hides the
     * spinner.
     */
    public void setData(final long trackId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("trackId", trackId + "");
        CommonRequestM.getTrackImages(params, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                mProgressBar.setVisibility(View.GONE);
                if (xmDialog == null) {
                    return;
                }
                if (!xmDialog.isShowing()) {
                    return;
                }
                if (strings != null && strings.size() > 0) {
                    setData(strings);
                } else {
                    CustomToast.showFailToast(mContext.getString(R.string.host_get_photo_fail));
                }
            }

            @Override
            public void onError(int code, String message) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must be called before pages are built. Only instantiateItem and getPhotoView read the flag,
     * which switches the pager to wrap-content size and, for still images, uses FIT_XY scaling.
     */
    public void setPictureCenterInside() {
        isCenterInside = true;
    }

    /**
     * Serialized names let this model be read straight from JSON. largeUrl is the normal image,
     * originUrl is the optional full-size one, and thumbUrl is an optional cached preview.
     */
    public static class ImageUrl {
        /**
         * Set once the user taps the original-image button for this entry, which makes getImageUrl
         * return originUrl from then on.
         */
        boolean browseOriginChosen;
        @SerializedName("data-large")
        public String largeUrl;
        @SerializedName("data-origin")
        public String originUrl;
        public String thumbUrl;
    }

    private class ImageAdapter extends PagerAdapter {
        boolean useLongImageView;

        @Override
        public int getCount() {
            if (mImageUrls != null) {
                return mImageUrls.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            String url = getImageUrl(position);

            View imageView;
            if (isGifUrl(url)) {
                final PhotoView photoView = new PhotoView(mContext);
                if (isCenterInside) {
                    mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mProgressBar.setVisibility(View.GONE);
                // The callback marks the page as loaded and hides the spinner only when this page
                // is the one on screen, so a neighbouring page that finishes first leaves the
                // current spinner alone.
                ImageManager.from(mContext).displayImage(photoView, url, R.drawable.host_image_default_f3f4f5, (url1, bitmap) -> {
                    checkImageSize(bitmap, photoView);
                    mFirstLoadComplete[position] = true;
                    mDisplayCallBacked[position] = true;
                    if (mViewPager.getCurrentItem() == position) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
                imageView = photoView;
            } else {
                if (useLongImageView) {
                    imageView = getLongImageView(url, position);
                } else {
                    imageView = getPhotoView(url, position);
                }
            }
            // Tapping any page closes the viewer.
            imageView.setOnClickListener(v -> dismiss());
            AutoTraceHelper.bindData(imageView, "default", "");
            // The view is stored only for in-range positions, since a page could be built against
            // arrays sized for an older list.
            if (position >= 0 && mIvs != null && position < mIvs.length) {
                mIvs[position] = imageView;
            } else {
                CustomToast.showDebugFailToast("ImageViewer instantiateItem failed! Please check index!");
            }

            imageView.setOnLongClickListener(ImageViewer2.this);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The bounds check allows for a flag array reallocated by setImageUrls after this page
            // was built. The cleared flag makes the spinner reappear if the page is rebuilt and
            // selected again before its load finishes.
            if (position < mFirstLoadComplete.length) {
                mFirstLoadComplete[position] = false;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Matches ".gif" anywhere after the first character, so "a.gif?w=100" counts as GIF but a
         * string that starts with ".gif" does not.
         */
        private boolean isGifUrl(String url) {
            if (TextUtils.isEmpty(url))
                return false;
            return url.indexOf(".gif") > 0;
        }

        private View getLongImageView(final String url, final int pos) {
            SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(mContext);
            imageView.setMinimumScaleType(4);

            // An empty URL counts as loaded right away and shows the configured default resource,
            // or the built-in one when none was set.
            if (TextUtils.isEmpty(url)) {
                mFirstLoadComplete[pos] = true;
                if (mViewPager.getCurrentItem() == pos) {
                    mProgressBar.setVisibility(View.GONE);
                }
                imageView.setImage(ImageSource.resource(mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big));
            } else {
                String thumbUrl = getThumbImageUrl(pos);
                // hasLargeBitmap is true when this page's large image loaded before, in which case
                // the thumbnail step is skipped and the image loader is expected to serve the
                // large image quickly.
                boolean hasLargeBitmap = mDisplayCallBacked != null && pos >= 0 && pos < mDisplayCallBacked.length && mDisplayCallBacked[pos];
                if (hasLargeBitmap == false && thumbUrl != null && !thumbUrl.equals(url)) {
                    Bitmap thumbBitmap = decodeThumbBitmap(thumbUrl);
                    if (thumbBitmap != null) {
                        imageView.setImage(ImageSource.bitmap(thumbBitmap));
                    }
                }
                // The bitmap is downloaded, not bound, because the subsampling view needs an
                // ImageSource rather than a drawable.
                ImageManager.from(mContext).downloadBitmap(url, (url1, bitmap) -> {
                    Logger.i(TAG, "onCompleteDisplay invoked");
                    checkImageSize(bitmap, imageView);
                    if (pos < mFirstLoadComplete.length) {
                        mFirstLoadComplete[pos] = true;
                    }
                    if (pos < mDisplayCallBacked.length) {
                        mDisplayCallBacked[pos] = true;
                    }
                    if (mViewPager.getCurrentItem() == pos) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (bitmap == null) {
                        return;
                    }
                    float screenWidth = mContent.getResources().getDisplayMetrics().widthPixels;
                    float screenHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    // On tablets, the shorter side of the top activity is used as width and the
                    // longer as height, so the ratio test below always assumes portrait.
                    if (PadAdaptUtil.isPad(mContext)) {
                        Activity activity = BaseApplication.getTopActivity();
                        screenWidth = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                        screenHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                    }

                    // Applies only to images proportionally taller than the screen. Example:
                    // screen 1080x1920 and bitmap 1000x5000 give 5 > 1.78. Fitted to height, the
                    // image is (1920/5000)*1000 = 384 px wide, so scaleRatio = 1080/384 = 2.8125,
                    // which is the zoom that fills the width. Double tap goes there, and pinch is
                    // capped at 1.5 times it, about 4.22.
                    if ((bitmapHeight / bitmapWidth) > (screenHeight / screenWidth)) {
                        float scaleRatio = (screenWidth / ((screenHeight / bitmapHeight) * bitmapWidth));
                        imageView.setMaxScale(1.5f * scaleRatio);
                        imageView.setDoubleTapZoomScale(scaleRatio);
                    }

                    imageView.setImage(ImageSource.bitmap(bitmap));
                });
            }
            return imageView;
        }

        public View getPhotoView(final String url, final int pos) {
            final PhotoView imageView = new PhotoView(mContext);
            // FIT_XY stretches the image to the view bounds, and the pager is shrunk to wrap its
            // content.
            if (isCenterInside) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }

            if (TextUtils.isEmpty(url)) {
                mFirstLoadComplete[pos] = true;
                if (mViewPager.getCurrentItem() == pos) {
                    mProgressBar.setVisibility(View.GONE);
                }
                imageView.setImageResource(mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big);
            } else {
                String thumbUrl = getThumbImageUrl(pos);
                boolean hasLargeBitmap = mDisplayCallBacked != null && pos >= 0 && pos < mDisplayCallBacked.length && mDisplayCallBacked[pos];

                // -1 means no placeholder, so the image loader will not draw over a thumbnail that
                // is already showing. A default resource is passed only when no thumbnail could be
                // shown.
                int defaultResId = -1;
                if (thumbUrl != null && !thumbUrl.equals(url) && !hasLargeBitmap) {
                    defaultResId = mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big;
                    Bitmap thumbBitmap = decodeThumbBitmap(thumbUrl);
                    if (thumbBitmap != null) {
                        ImageManager.setBitmapToView(thumbBitmap, imageView);
                        defaultResId = -1;
                    }
                } else {
                    defaultResId = mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big;
                }

                // The two -1 arguments are passed to the image loader as is, and its callback runs
                // the same bookkeeping and tall-image scaling as the long-image path.
                ImageManager.from(mContext).displayImage(imageView, url, defaultResId, -1, -1, (url1, bitmap) -> {

                    Logger.i(TAG, "onCompleteDisplay invoked");
                    checkImageSize(bitmap, imageView);
                    if (pos < mFirstLoadComplete.length) {
                        mFirstLoadComplete[pos] = true;
                    }
                    if (pos < mDisplayCallBacked.length) {
                        mDisplayCallBacked[pos] = true;
                    }
                    if (mViewPager.getCurrentItem() == pos) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (bitmap == null) {
                        return;
                    }
                    float screenWidth = mContent.getResources().getDisplayMetrics().widthPixels;
                    float screenHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    if (PadAdaptUtil.isPad(mContext)) {
                        Activity activity = BaseApplication.getTopActivity();
                        screenWidth = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                        screenHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                    }

                    // Same tall-image scale as in getLongImageView. For example, 1080x1920 against
                    // 1000x5000 gives a medium (double-tap) scale of 2.8125 and a maximum scale of
                    // about 4.22.
                    if ((bitmapHeight / bitmapWidth) > (screenHeight / screenWidth)) {
                        float scaleRatio = (screenWidth / ((screenHeight / bitmapHeight) * bitmapWidth));

                        float realScaleRatio = 1.5f * scaleRatio;
                        // The setter order keeps medium below maximum at each step. When the new
                        // maximum is above the current medium, the maximum is raised first.
                        // Otherwise, medium is lowered first.
                        if (realScaleRatio > imageView.getMediumScale()) {
                            imageView.setMaximumScale(realScaleRatio);
                            imageView.setMediumScale(scaleRatio);
                        } else {
                            imageView.setMediumScale(scaleRatio);
                            imageView.setMaximumScale(realScaleRatio);
                        }
                        // Asks the PhotoView to start the tall image fitted to the screen.
                        imageView.setNeedToFitScreen(true);
                    }
                });
            }
            return imageView;
        }
    }

    /**
     * Can be called again while already showing to jump to another page. Exceptions from showing
     * the dialog are swallowed, and an index at or beyond the list size leaves the current page as
     * it is.
     */
    public void show(final int index) {
        // The background alpha is set back to fully opaque on every show.
        mMainLayout.getBackground().setAlpha(255);
        if (!xmDialog.isShowing()) {
            try {
                xmDialog.show();
                // Full-screen mode swaps the save button's look and stretches the dialog window to
                // the whole screen after show, once the window exists.
                if (isFullScreen) {
                    mSaveBtn.setBackgroundResource(0);
                    mSaveBtn.setImageResource(R.drawable.host_live_ting_circle_download);
                    Window window = xmDialog.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            } catch (Exception e) {
            }

        }
        if (mImageUrls != null && index < mImageUrls.size()) {
            mViewPager.setCurrentItem(index);
        }
        updateIndicator();
        showOrHideBrowseOrigin(index);
        // The spinner is forced visible only when the start page has not loaded yet, and pages
        // that already finished keep it hidden.
        if (mFirstLoadComplete != null && index < mFirstLoadComplete.length && index >= 0 && !mFirstLoadComplete[index]) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void enableShowNumber(boolean enable) {
        enableShowNumber = enable;
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void dismiss() {
        if (xmDialog.isShowing())
            xmDialog.dismiss();
    }

    public boolean isShowing() {
        return xmDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the root layout, the pager or an image close the viewer. The save button saves
        // the current page's resolved URL.
        if (id == R.id.layout) {
            dismiss();

        } else if (id == R.id.host_pager_image) {
            dismiss();

        } else if (id == R.id.host_save_btn) {
            String url = getImageUrl(mViewPager.getCurrentItem());
            savePhoto(url);

        } else if (id == R.id.host_tv_browse_origin) {
            // Only one original-image download runs at a time, and the flag is cleared in the
            // callback whatever the result.
            if (mIsLoadingOrigin) return;
            mIsLoadingOrigin = true;
            final int position = mViewPager.getCurrentItem();
            // Marking the entry first makes getImageUrl return originUrl for the download below
            // and for any later rebuild of this page.
            mImageUrls.get(position).browseOriginChosen = true;
            mProgressBar.setVisibility(View.VISIBLE);
            shouldHideBrowserOrigin = true;
            ImageManager.from(mContext).downloadBitmap(getImageUrl(position), null, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String url, Bitmap bitmap) {
                    // The bitmap goes into the view built for the tapped position, even if the
                    // user has since swiped away. It is applied according to which of the two view
                    // types that page uses.
                    View target = mIvs[position];
                    if (bitmap != null) {
                        if (target instanceof ImageView) {
                            ImageManager.setBitmapToView(bitmap, (ImageView) target);
                        } else if (target instanceof SubsamplingScaleImageView) {
                            ((SubsamplingScaleImageView) target).setImage(ImageSource.bitmap(bitmap));
                        }
                        // The label fades over one second and is then left invisible. This is
                        // skipped if a page change reset the flag while loading.
                        if (shouldHideBrowserOrigin) {
                            mTvBrowseOrigin.setText("加载完成");
                            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                            animation.setDuration(1000);
                            mTvBrowseOrigin.startAnimation(animation);
                            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        CustomToast.showFailToast("下载原图失败");
                    }

                    mProgressBar.setVisibility(View.INVISIBLE);
                    mIsLoadingOrigin = false;
                }
            }, false);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // The flag is cleared after the button is updated for the new page, so a pending original
        // download for the old page will not hide this page's label.
        showOrHideBrowseOrigin(pos);
        shouldHideBrowserOrigin = false;
        if (mFirstLoadComplete[pos] == false)
            mProgressBar.setVisibility(View.VISIBLE);
        else
            mProgressBar.setVisibility(View.INVISIBLE);
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Shows the 1-based page text only when enabled. For example, the first of three pages reads
     * 1/3.
     */
    private void updateIndicator() {
        if (!enableShowNumber) {
            mIndicatorTv.setVisibility(View.INVISIBLE);
            return;
        }

        if (mImageUrls == null || mImageUrls.size() == 0) {
            mIndicatorTv.setText("");
            mIndicatorTv.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorTv.setVisibility(View.VISIBLE);

            int index = mViewPager.getCurrentItem();
            int count = mImageUrls.size();
            mIndicatorTv.setText((index + 1) + "/" + count);
        }
    }

    private void showOrHideBrowseOrigin(final int position) {
        if (mTvBrowseOrigin == null)
            return;

        // A position equal to the size passes this check, and the size test in the second branch
        // below catches it.
        if (mImageUrls == null || position > mImageUrls.size() || position < 0) {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
            return;
        }

        // The button is offered only for entries that have an original URL that has not yet been
        // chosen or found in the disk cache.
        if (isLoadOrigin(position)) {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
        } else if (position >= mImageUrls.size() || mImageUrls.get(position) == null || TextUtils.isEmpty(mImageUrls.get(position).originUrl)) {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
        } else {

            mTvBrowseOrigin.setText("查看原图");
            mTvBrowseOrigin.setVisibility(View.VISIBLE);

        }
    }

    /**
     * True only when both large and original URLs are set and the original was either chosen by
     * the user or is already in the image loader's disk cache. Note that this can query the disk
     * cache each time it is called.
     */
    private boolean isLoadOrigin(int position) {
        return mImageUrls != null && position < mImageUrls.size() && !TextUtils.isEmpty(mImageUrls.get(position).largeUrl) && !TextUtils.isEmpty(mImageUrls.get(position).originUrl) && // large and origin not empty
                (mImageUrls.get(position).browseOriginChosen || // clicked
                        ImageManager.from(mContext).isImageCachedInDisk(mImageUrls.get(position).originUrl)); // cached in disk
    }

    /**
     * Prefers the original when isLoadOrigin allows it, otherwise the large URL. A bad index or
     * null list is caught and gives null.
     */
    private String getImageUrl(int index) {
        String imgUrl = null;
        try {
            if (isLoadOrigin(index)) {
                imgUrl = mImageUrls.get(index).originUrl;
            }
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = mImageUrls.get(index).largeUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * Falls back from thumbnail to large to original, taking the first non-empty one. An
     * out-of-range index returns an empty string.
     */
    private String getThumbImageUrl(int index) {
        if (index >= 0 && mImageUrls != null && index < mImageUrls.size()) {
            String thumbUrl = null;
            try {
                thumbUrl = mImageUrls.get(index).thumbUrl;
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = mImageUrls.get(index).largeUrl;
                }
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = mImageUrls.get(index).originUrl;
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return thumbUrl;
        }
        return "";
    }

    public void setDefaultImageUrl(int resId) {
        mDefaultResId = resId;
    }

    /**
     * Decodes a small preview straight from the image loader's disk cache file, with no network
     * access. It returns null when the thumbnail has no cached file.
     */
    private Bitmap decodeThumbBitmap(String thumbUrl) {
        if (TextUtils.isEmpty(thumbUrl))
            return null;
        String picassoCachePath = ImageManager.from(mContext).getPicassoCachePath(thumbUrl);
        if (TextUtils.isEmpty(picassoCachePath))
            return null;
        File file = new File(picassoCachePath);
        if (!file.exists())
            return null;
        int targetSize = BaseUtil.dp2px(mContext, 100);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picassoCachePath, options);
        options.inJustDecodeBounds = false;
        // The first decode only read the bounds. The sample size is the smaller of the two side
        // ratios, so neither side drops below the target. Example: a target of 300 px and a
        // 1200x900 file give ratios 4 and 3, so the sample size is 3. A file smaller than the
        // target gives ratio 0, which becomes 1.
        int height = options.outHeight;
        int ratioW = options.outWidth / targetSize;
        int ratioH = height / targetSize;
        int ratio = (ratioW < ratioH ? ratioW : ratioH);
        options.inSampleSize = ratio > 0 ? ratio : 1;
        // RGB_565 halves memory per pixel compared with ARGB_8888, which is enough for a blurred
        // placeholder.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap srcBitmap = BitmapFactory.decodeFile(picassoCachePath, options);
        return srcBitmap;
    }


    @Override
    public boolean onLongClick(View v) {
        // An application context cannot host the bottom dialog, so long press does nothing there.
        if (mContext == null || mContext instanceof Application) {
            return false;
        }
        List<BaseDialogModel> messages = new ArrayList<>();
        messages.add(new BaseDialogModel(R.drawable.host_theme_ic_title_bar_download_pressed, "保存图片", 0));

        // Offers a single save item, which closes the sheet and saves the page currently shown in
        // the pager.
        new BaseBottomDialog(mContext, messages) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                String imgUrl = getImageUrl(mViewPager.getCurrentItem());
                savePhoto(imgUrl);
            }
        }.show();

        // Returns false so the long press is not reported as consumed, even though the sheet was
        // shown.
        return false;
    }


    /**
     * Runs the file work off the main thread. The weak reference lets the viewer be collected
     * while saving and simply skips the final toast if it is gone.
     */
    private static class SaveImageTask extends MyAsyncTask<String, Object, Boolean> {
        private final WeakReference<ImageViewer2> mRef;
        private final String mUrl;
        private final Bitmap mBitmap;
        private final boolean isGif;

        /**
         * Target file created for saves below API 29.
         */
        private File mFile;

        /**
         * Set when the image came from a local file, whose path is then held in mOriginPath and
         * read instead of the image loader cache.
         */
        private  boolean isLocalPath;
        private  String mOriginPath;

        SaveImageTask(ImageViewer2 imageViewer, String url, Bitmap bitmap, boolean isGif) {
            mRef = new WeakReference<>(imageViewer);
            mUrl = url;
            mBitmap = bitmap;
            this.isGif = isGif;
        }

        public void setOriginPath(String originPath){
            this.mOriginPath = originPath;
        }

        public void setIsLocalPath(boolean isLocalPath){
            this.isLocalPath = isLocalPath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Reads only the header, so the source format can be checked without decoding pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Source lookup order: the caller's local path, then mUrl if it is an existing file,
            // then the image loader's disk cache file for mUrl.
            if(isLocalPath){
                BitmapFactory.decodeFile(mOriginPath, options);
            }else{
                if ((!TextUtils.isEmpty(mUrl)) && new File(mUrl).exists()) {
                    BitmapFactory.decodeFile(mUrl, options);
                } else {
                    String picassoCachePath = ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl);
                    BitmapFactory.decodeFile(picassoCachePath, options);
                }
            }
            // gif and webp files are copied byte for byte so that animation is kept
            boolean isAnimatedMime = false;
            if (!TextUtils.isEmpty(options.outMimeType) && (options.outMimeType.contains("gif") || options.outMimeType.contains("webp"))) {
                isAnimatedMime = true;
            }

            // Animated files are always given a .gif suffix. For example, "photo.webp" becomes
            // "photo.gif", "photo" becomes "photo.gif", and a null name becomes a random UUID plus
            // ".gif".
            String name = FileUtil.checkAndChangePicName(mUrl);

            if (isGif || isAnimatedMime) {
                if (name == null) {
                    name = UUID.randomUUID().toString();
                }
                int suffixIndex = name.lastIndexOf('.');
                if (suffixIndex == -1) {
                    name = name + ".gif";
                } else {
                    name = name.substring(0, suffixIndex) + ".gif";
                }
                // From API 29 on, writing goes through the content resolver helper instead of a
                // direct path in the public Pictures directory.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentResolver resolver = MainApplication.getMyApplicationContext().getContentResolver();
                    return ImageExt.saveGifAndroidQ(resolver, mUrl, name);
                }

                String resultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/喜马拉雅/" + name;
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {

                    File srcFile;
                    if(isLocalPath){
                        srcFile = new File(mOriginPath);
                    }else{
                        if ((!TextUtils.isEmpty(mUrl)) && new File(mUrl).exists()) {
                            srcFile = new File(mUrl);
                        } else {
                            String picassoCachePath = ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl);
                            srcFile = new File(picassoCachePath);
                        }
                    }
                    // When the source file is missing, the target path is still registered with
                    // the media store, but the method then falls through and returns false.
                    if (!srcFile.exists()) {
                        savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), resultPath, null);
                    } else {
                        mFile = FileUtil.fileIsExistCreate(resultPath);
                        fis = new FileInputStream(srcFile);
                        fos = new FileOutputStream(mFile);
                        // Copies the raw bytes 512 at a time, so the animation frames are kept
                        // exactly.
                        byte[] buffer = new byte[512];
                        int count;
                        while ((count = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), resultPath, null);
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null)
                            fis.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (Exception ignored) {
                    }
                }
                return false;
            } else {

                try {
                    String guiImage;
                    guiImage=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/喜马拉雅/"+name;

                    if (Build.VERSION.SDK_INT >= 29) {
                        // Still images are saved from the decoded bitmap at quality 100 through
                        // the album helper, and success means a content URI came back.
                        Uri imgUri = ImageExt.saveToAlbum(mBitmap, ToolUtil.getCtx(),name, guiImage , 100);
                        return imgUri != null;
                    } else {

                        mFile = FileUtil.fileIsExistCreate(guiImage);
                        // The compress quality is a shared static, so it is raised to 100 only
                        // around this write and then put back for other users.
                        int originCompression = BitmapUtils.mCompressQuality;
                        BitmapUtils.mCompressQuality = 100;
                        boolean success = BitmapUtils.writeBitmapToFile(mBitmap, guiImage, name);
                        BitmapUtils.mCompressQuality = originCompression;
                        // The file is registered with the media store even when the write reported
                        // failure, and the write result is what gets returned.
                        savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), guiImage, mBitmap);
                        return success;
                    }

                } catch (Exception e) {
                    return false;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            ImageViewer2 imageViewer = mRef.get();
            if (imageViewer == null) {
                return;
            }
            // The progress bar also serves as the save busy flag, so hiding it here lets a new
            // save start.
            if (success) {
                CustomToast.showSuccessToast("图片已保存");
            } else {
                CustomToast.showFailToast("图片保存失败");
            }
            imageViewer.mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inserts a media store row for the file. The MIME type comes from the extension (.gif, .png,
     * otherwise JPEG), and width and height are 0 when no bitmap is given. The external table is
     * used when external storage is mounted, and the internal one otherwise.
     */
    private static void savePathToDbAndSendBroadcast(Context context, String resultPath, Bitmap bitmap) {
        if (context != null && !TextUtils.isEmpty(resultPath)) {
            Logger.d("xm_viewer", "writeImageToContextProvider path = " + resultPath);
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Images.ImageColumns.DATA, resultPath);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, resultPath.endsWith(".gif") ? "image/gif" : resultPath.endsWith(".png") ? "image/png" : "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap != null ? bitmap.getWidth() : 0);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap != null ? bitmap.getHeight() : 0);
            ContentResolver resolver = context.getContentResolver();
            Uri imageUri;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + resultPath);
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (imageUri != null)
                    Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + imageUri.toString());
            } else {
                Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + resultPath);
                imageUri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
                if (imageUri != null)
                    Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI uri = " + imageUri.toString());
            }

            // 通过Intent发送广播,使Gallery重新扫一遍sd卡,打开gallery即可见到保存的图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(new File(resultPath)));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Does nothing without storage permission or while the progress bar is visible, since that bar
     * marks a save, page load or original download in progress.
     */
    private void savePhoto(String imgUrl) {

        if(!checkPermission()) return;

        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);

        String url = imgUrl;
        boolean isLocalPath = false;
        // A plain file path is turned into a file URI for the image loader, and the original path
        // is kept so the task can read that file directly.
        try {
            File file = new File(url);
            if (file.exists()) {
                url = Uri.fromFile(file).toString();
                isLocalPath = true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        final boolean finalIsLocalPath = isLocalPath;
        ImageManager.from(mContext).downloadBitmap(url, null, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String url, Bitmap bitmap) {
                // Inside the callback, url is the loader's parameter, which shadows the outer one.
                // GIF detection uses the caller's original imgUrl.
                if (bitmap == null || imgUrl == null || url == null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                SaveImageTask task = new SaveImageTask(ImageViewer2.this, url, bitmap, ImageManager.isGifUrl(imgUrl));
                if(finalIsLocalPath){
                    task.setIsLocalPath(true);
                    task.setOriginPath(imgUrl);
                }
                task.myexec();
            }
        }, false);
    }

    /**
     * Bitmaps wider or taller than the largest GL size found are drawn with a software layer,
     * since a hardware layer cannot hold them.
     */
    private void checkImageSize(Bitmap bitmap, View view) {
        if (bitmap != null && view != null) {
            // The GL limit is queried once per process and cached in the static field. If the
            // query throws, the field stays -1, so every bitmap gets a software layer and the
            // query runs again next time.
            if (maximumTextureSize < 0) {
                try {
                    maximumTextureSize = getMaximumTextureSize();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (bitmap.getWidth() > maximumTextureSize || bitmap.getHeight() > maximumTextureSize) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * -1 means the GL limit has not been queried yet.
     */
    private static int maximumTextureSize = -1;

    /**
     * Opens the default EGL display, lists every config and keeps the largest
     * EGL_MAX_PBUFFER_WIDTH among them as the size limit, then terminates the display. It returns
     * 0 if there are no configs.
     */
    private int getMaximumTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        // The first call with a null array only fetches the config count, which sizes the array
        // for the second call.
        egl.eglGetConfigs(display, null, 0, totalConfigurations);

        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];
        int maximumTextureSizeSoFar = 0;

        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            if (maximumTextureSizeSoFar < textureSize[0])
                maximumTextureSizeSoFar = textureSize[0];
        }

        egl.eglTerminate(display);
        return maximumTextureSizeSoFar;
    }

    public interface IImageViewDismissListener {
        void imageViewDismiss();
    }


    private IImageViewDismissListener dismissListener;

    public void setDismissListener(IImageViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Returns true only when the top activity implements the permission callback and the main
     * route reports write-storage permission, asking for it if needed. Any other case, including
     * an exception from the router, returns false, so the save is skipped.
     */
    private static boolean checkPermission() {
        Activity activity = MainApplication.getTopActivity();
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                return ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction()
                        .hasPermissionAndRequest(activity, ((IMainFunctionAction.ISetRequestPermissionCallBack) activity), new HashMap<String, Integer>() {
                            {
                                put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.host_deny_perm_sdcard);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
