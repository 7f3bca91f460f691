/*
 * Shows a list of images full screen in a PopupWindow that holds a ViewPager, with a dot
 * indicator, a progress bar, a save button and a "view original" label. Callers supply URLs
 * through setData or setImageUrls, or pass a track id whose image list is fetched, and then call
 * show. The adapter builds a fresh PhotoView or SubsamplingScaleImageView for each page. Each page
 * first shows a cached thumbnail and then the full image. The per-position arrays
 * mFirstLoadComplete, mDisplayCallBacked and mIvs are shared by the adapter callbacks, the
 * page-change handler and the original-image click. Saving goes through a permission check and a
 * bitmap download, then SaveImageTask writes the file under the public Pictures folder and
 * registers it with MediaStore.
 */
package com.calvotix.ting.android.host.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.ImageSource;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.SubsamplingScaleImageView;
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

/**
 * 主要用于查看大图
 */
public class ImageViewer implements View.OnClickListener, View.OnLongClickListener, ViewPager.OnPageChangeListener {

    /**
     * init() replaces this with the current top activity when there is one, so the popup, the
     * inflated layout and the full-screen window flags all use that activity instead of the
     * context passed in.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; mMainLayout below is the same view cast to RelativeLayout, and
     * tapping it dismisses the viewer.
     */
    private View mContent;

    private ImageAdapter mImageAdapter;

    private PopupWindow mPopupWindow;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ProgressBar mProgressBar;
    private ImageView mSaveBtn;

    private TextView mTvBrowseOrigin;
    private RelativeLayout mMainLayout;

    /**
     * Entry i becomes true once page i's full image has called back or its default image is shown;
     * destroyItem resets it, so a recreated page shows the progress bar again.
     */
    private boolean[] mFirstLoadComplete;
    /**
     * Unlike mFirstLoadComplete, destroyItem never clears this, so a page rebuilt after a
     * completed load skips the thumbnail preview.
     */
    private boolean[] mDisplayCallBacked;
    /*setData* start ==================================== */
    /**
     * 图片地址集合（具有缩略图、大图、原图）
     */
    private List<ImageUrl> mImageUrls;
    /**
     * Drawable shown for an empty URL; any value of 0 or less falls back to
     * host_anchor_default_big.
     */
    private int mDefaultResId;
    /*setData* end ==================================== */
    private boolean isCenterInside;
    /**
     * Set while an original-image download runs, so repeated taps on the label do not start a
     * second download.
     */
    private boolean mIsLoadingOrigin;
    /**
     * True from the moment an original download starts until the page changes; the "loaded" fade
     * only plays if the user stayed on that page.
     */
    private boolean shouldHideBrowserOrigin;
    private IImageViewDismissListener dismissListener;
    public interface IImageViewDismissListener {
        void imageViewDismiss();
    }
    /**
     * Not read anywhere in the shown code.
     */
    private final boolean mIsHasDismissAnimation = false;
    /**
     * Page views by position; the original-image download uses this to swap its bitmap into the
     * page that was current when it was tapped.
     */
    private View[] mIvs;

    /**
     * 是否全屏显示
     */
    private boolean isFullScreen = true;

    /**
     * Fixed at construction and copied into the adapter in init(); when true, non-GIF pages use
     * SubsamplingScaleImageView instead of PhotoView.
     */
    private final boolean hasLongImageView;
    /**
     * Static, so one EGL query serves every instance; -1 means it has not been queried yet, and
     * checkImageSize fills it lazily.
     */
    private static int maximumTextureSize = -1;

    private final static String TAG = "ImageViewer";

    public ImageViewer(Context context) {
        this(context, false);
    }

    /**
     * @param hasLongImageView 是否加载SubsamplingScaleImageView(长图加载)
     */
    public ImageViewer(Context context, boolean hasLongImageView) {
        // hasLongImageView must be assigned before init(), because init() copies it into the
        // adapter.
        this.mContext = context;
        this.hasLongImageView = hasLongImageView;
        init();
    }

    /**
     * 保存路径至数据库,并发出通知广播，用于更新相册界面
     */
    private static void savePathToDbAndSendBroadcast(Context context, String path, Bitmap bmp) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Logger.d("xm_viewer", "writeImageToContextProvider path = " + path);
        // Records the file path, a MIME type and the pixel size so the gallery can list the image.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Media.DATA, path);
        // The MIME type comes only from the case-sensitive extension: "x.gif" gives image/gif,
        // "x.png" gives image/png, and anything else, including "x.PNG" or ".webp", gives
        // image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".gif") ? "image/gif" : path.endsWith(".png") ? "image/png" : "image/jpeg");
        // The GIF copy path passes a null bitmap, so those entries are recorded with width and
        // height 0.
        int width = bmp != null ? bmp.getWidth() : 0;
        int height = bmp != null ? bmp.getHeight() : 0;
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);

        ContentResolver resolver = context.getContentResolver();
        // With mounted external storage the row goes into the external image table, otherwise into
        // the internal one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + path);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (null != uri) {
                Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        } else {
            //无SD卡的情况
            Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + path);
            Uri uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            if (null != uri) {
                Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        }

        // After the insert, a scan broadcast for the same file asks the media scanner to index it.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(new File(path)));
        context.sendBroadcast(intent);//通知扫描该文件
    }

    private static boolean checkPermission() {
        // Permission can only be requested through an activity that implements the callback
        // interface; for any other top activity this returns false and the save is abandoned.
        Activity nowActivity = MainApplication.getTopActivity();
        if (nowActivity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                // Returns whether the write-storage permission is already granted; if it is not,
                // the permission is requested, and the save returns early this time.
                return mainActionRouter.getFunctionAction().hasPermissionAndRequest(
                        nowActivity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) nowActivity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_sdcard);
                            }
                        }
                );
            } catch (final Exception e) {
                // A routing failure is logged and treated as "no permission".
                e.printStackTrace();
            }
        }
        return false;
    }

    /******************** SetData START************************/
    public void setData(List<String> imgUrls) {
        // A null or empty list is ignored and the previously set images stay.
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls(imgUrls));
    }

    public void setData2(List<CharSequence> imgUrls) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls2(imgUrls));
    }

    public List<ImageUrl> getImageUrls(List<String> largeUrlList) {
        List<ImageUrl> imgUrls = null;
        // Each string becomes largeUrl only, with thumbUrl and originUrl null, so the "view
        // original" label never appears for these items; an empty input yields null.
        if (largeUrlList != null && largeUrlList.size() != 0) {
            imgUrls = new ArrayList<>();
            ImageUrl iu;
            for (String url : largeUrlList) {
                iu = new ImageUrl();
                iu.largeUrl = url;
                imgUrls.add(iu);
            }
        }
        return imgUrls;
    }

    public List<ImageUrl> getImageUrls2(List<CharSequence> largeUrlList) {
        List<ImageUrl> imgUrls = null;
        if (largeUrlList != null && largeUrlList.size() != 0) {
            imgUrls = new ArrayList<>();
            ImageUrl iu;
            for (CharSequence url : largeUrlList) {
                iu = new ImageUrl();
                // Each element must be a String at runtime.
                iu.largeUrl = (String) url;
                imgUrls.add(iu);
            }
        }
        return imgUrls;
    }

    public void setImageUrls(List<ImageUrl> urls) {
        // The indicator is shown only when there are at least two images.
        setImageUrls(urls, urls != null && urls.size() > 1);
    }

    public void setImageUrls(List<ImageUrl> urls, boolean addIndicator) {
        this.mImageUrls = urls;
        setIndicatorVisible(addIndicator);
        if (urls != null) {
            // The three per-page arrays are recreated all false at the new size; a null list keeps
            // the old arrays while the adapter count drops to 0.
            mFirstLoadComplete = new boolean[urls.size()];
            mDisplayCallBacked = new boolean[urls.size()];
            mIvs = new View[urls.size()];
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        mImageAdapter.notifyDataSetChanged();
    }

    public void setData(List<String> imgUrls, boolean addIndicator) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls(imgUrls), addIndicator);
    }

    /**
     * 主入口，传入trackId, 获取一组ImageUrl
     */
    public void setData(long trackId) {
        // Shown while the request is pending and hidden by either callback.
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("trackId", trackId + "");
        CommonRequestM.getTrackImages(params, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> imgUrls) {
                mProgressBar.setVisibility(View.GONE);
                // A response that arrives when the popup is not showing is dropped, so show() must
                // have opened the popup before the server answers.
                if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                    return;
                }
                if (imgUrls != null && imgUrls.size() > 0) {
                    setData(imgUrls);
                } else {
                    CustomToast.showFailToast(mContext.getString(R.string.host_get_photo_fail));
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed request only hides the progress bar, with no message.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
    /******************** SetData END************************/

    public void setPictureCenterInside() {
        this.isCenterInside = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the background or the pager closes the viewer.
        if (id == R.id.layout) {
            dismiss();
        } else if (id == R.id.host_pager_image) {
            dismiss();
        } else if (id == R.id.host_save_btn) {
            // Saves the current page, using originUrl when isLoadOrigin is true and largeUrl
            // otherwise.
            savePhoto(getImageUrl(mViewPager.getCurrentItem()));
        } else if (id == R.id.host_tv_browse_origin) {
            if (mIsLoadingOrigin) {
                return;
            }
            mIsLoadingOrigin = true;
            final int position = mViewPager.getCurrentItem();
            // This must come before getImageUrl below: the flag makes isLoadOrigin true, so the
            // download fetches originUrl instead of largeUrl.
            mImageUrls.get(position).browseOriginChosen = true;
            mProgressBar.setVisibility(View.VISIBLE);
            shouldHideBrowserOrigin = true;
            // The position captured at tap time decides which page receives the result, even if
            // the user has swiped away meanwhile.
            ImageManager.from(mContext).downloadBitmap(getImageUrl(position), null, new ImageManager.DisplayCallback() {

                @Override
                public void onCompleteDisplay(String url, Bitmap bitmap) {
                    /**
                     * 替换前个图
                     */
                    View view = mIvs[position];

                    if (bitmap != null) {
                        if (view instanceof ImageView) {
                            ImageManager.setBitmapToView(bitmap, ((ImageView) view));
                        } else if (view instanceof SubsamplingScaleImageView) {
                            ((SubsamplingScaleImageView) view).setImage(ImageSource.bitmap(bitmap));
                        }
                        // Only fades the label if no page change has happened since the tap,
                        // because onPageSelected clears the flag.
                        if (shouldHideBrowserOrigin) {
                            mTvBrowseOrigin.setText("加载完成");
                            Animation animation = new AlphaAnimation(1f, 0);
                            animation.setDuration(1000);
                            mTvBrowseOrigin.startAnimation(animation);
                            // The view is made invisible right after the fade starts, so it stays
                            // hidden when the 1-second alpha animation ends.
                            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        CustomToast.showFailToast("下载原图失败");
                    }
                    // Both resets also run on failure, so the user can tap again to retry.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mIsLoadingOrigin = false;
                }
            }, false);
        }
    }

    /**
     * 显示并切换到指定位置的图片
     */
    public void show(final int position, View parent) {
        // Restores the background to fully opaque on every call.
        mMainLayout.getBackground().setAlpha(255);
        // A parent is only needed to open the popup; while it is already showing, later calls just
        // switch pages.
        if (!mPopupWindow.isShowing()) {
            if (parent == null) {
                return;
            }
            try {
                // Any exception from opening the popup is swallowed; the page switch below still
                // runs.
                mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                if (isFullScreen) {
                    // Full-screen mode swaps the save button graphics and sets FLAG_FULLSCREEN on
                    // the activity window; the dismiss listener in init() clears that flag again.
                    mSaveBtn.setBackgroundResource(0);
                    mSaveBtn.setImageResource(R.drawable.host_live_ting_circle_download);
                    if (mContext instanceof Activity && ((Activity) mContext).getWindow() != null) {
                        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            } catch (Exception e) {

            }
        }

        // An out-of-range position leaves the pager where it is.
        if (mImageUrls != null && position < mImageUrls.size()) {
            mViewPager.setCurrentItem(position);
        }
        showOrHideBrowseOrigin(position);

        // If the requested page has no finished load yet, the spinner shows until its callback
        // hides it.
        if (mFirstLoadComplete != null && position < mFirstLoadComplete.length
                && position >= 0 && !mFirstLoadComplete[position]) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    private void init() {
        // The null check makes the setup run only once per instance.
        if (mPopupWindow == null) {
            Activity activity = BaseApplication.getTopActivity();
            if (activity != null) {
                mContext = activity;
            }
            mPopupWindow = new PopupWindow(mContext);
            mContent = View.inflate(mContext, R.layout.host_layout_view_pager, null);
            mPopupWindow.setContentView(mContent);
            mMainLayout = (RelativeLayout) mContent;
            mMainLayout.setOnClickListener(this);
            AutoTraceHelper.bindData(mMainLayout, "");
            mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.host_indicator_dot);
            mProgressBar = (ProgressBar) mContent.findViewById(R.id.host_pb_loading);
            mViewPager = (ViewPager) mContent.findViewById(R.id.host_pager_image);
            mSaveBtn = (ImageView) mContent.findViewById(R.id.host_save_btn);
            mTvBrowseOrigin = (TextView) mContent.findViewById(R.id.host_tv_browse_origin);
            mSaveBtn.setOnClickListener(this);
            mTvBrowseOrigin.setOnClickListener(this);

            AutoTraceHelper.bindData(mSaveBtn, "");
            AutoTraceHelper.bindData(mTvBrowseOrigin, "");

            // The adapter reads the per-page arrays, so setImageUrls must be called before pages
            // can load images.
            mImageAdapter = new ImageAdapter();
            mImageAdapter.useLongImageView = hasLongImageView;
            mViewPager.setAdapter(mImageAdapter);
            mViewPager.addOnPageChangeListener(this);
            mIndicator.setViewPager(mViewPager);

            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A drawable with no bitmap gives the popup a background without painting anything
            // visible.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Runs for every dismissal path, including back key, outside touch and dismiss().
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Mirrors show(): the flag is cleared only when full-screen mode could have
                    // set it.
                    if (isFullScreen && mContext instanceof Activity && ((Activity) mContext).getWindow() != null) {
                        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    if (dismissListener != null) {
                        dismissListener.imageViewDismiss();
                    }
                }
            });
        }
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's layout space, so other views do not shift.
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void dismiss() {
        // Safe to call repeatedly; dismissing a popup that is not showing is skipped.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Creates a new view for every page that is instantiated; nothing is recycled, and views are
     * tracked in mIvs by position.
     */
    private class ImageAdapter extends PagerAdapter {

        boolean useLongImageView;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Uses originUrl when the original has been chosen or is already cached on disk,
            // otherwise largeUrl.
            final String url = getImageUrl(position);
            final View view;
            // GIFs always go to a PhotoView loaded with displayImage, even when long-image views
            // are enabled.
            if (isGifUrl(url)) {
                PhotoView iv = new PhotoView(mContext);
                view = iv;
                if (isCenterInside) {
                    mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageManager.from(mContext).displayImage(iv, url, R.drawable.host_image_default_f3f4f5,
                        (url2, loadedBitmap) -> {
                            checkImageSize(loadedBitmap, iv);
                            mFirstLoadComplete[position] = true;
                            mDisplayCallBacked[position] = true;
                            if (mViewPager.getCurrentItem() == position) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                );
            } else {
                if (useLongImageView) {
                    view = getLongImageView(url, position);
                } else {
                    view = getPhotoView(url, position);
                }
            }
            // A tap dismisses the viewer, and a long press (below) opens the save dialog.
            view.setOnClickListener(v -> dismiss());

            AutoTraceHelper.bindData(view, "default", "");

            // An out-of-range position is not stored in mIvs and only raises a debug toast.
            if (position < 0 || mIvs == null || position >= mIvs.length) {
                CustomToast.showDebugFailToast("ImageViewer instantiateItem failed! Please check index!");
            } else {
                mIvs[position] = view;
            }

            view.setOnLongClickListener(ImageViewer.this);
            container.addView(view);
            return view;
        }

        private boolean isGifUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Matches ".gif" anywhere after the first character and is case-sensitive: "a.gif?w=1"
            // is true, "a.GIF" is false.
            int gifIndex = url.indexOf(".gif");
            return gifIndex > 0;
        }

        private View getLongImageView(String url, final int position) {
            final SubsamplingScaleImageView iv = new SubsamplingScaleImageView(mContext);
            iv.setMinimumScaleType(4);
            if (TextUtils.isEmpty(url)) {
                //地址为空时显示默认图
                mFirstLoadComplete[position] = true;
                if (mViewPager.getCurrentItem() == position) {
                    mProgressBar.setVisibility(View.GONE);
                }
                int drawableRes;
                if (mDefaultResId > 0) {
                    drawableRes = mDefaultResId;
                } else {
                    drawableRes = R.drawable.host_anchor_default_big;
                }
                iv.setImage(ImageSource.resource(drawableRes));
            } else {
                String thumbImageUrl = getThumbImageUrl(position);

                // True once this position's full image has already called back; the thumbnail step
                // is then skipped.
                boolean isLoadComplete = mDisplayCallBacked != null && position >= 0
                        && position < mDisplayCallBacked.length && mDisplayCallBacked[position] && true;

                //先加载缩略图、缓存图
                if (null != thumbImageUrl && !thumbImageUrl.equals(url)) {
                    if (!isLoadComplete) {
                        Bitmap bitmap = decodeThumbBitmap(thumbImageUrl);
                        if (null != bitmap) {
                            iv.setImage(ImageSource.bitmap(bitmap));
                        }
                    }
                }

                // The full bitmap replaces the thumbnail when it arrives.
                ImageManager.from(mContext).downloadBitmap(url, (url2, loadedBitmap) -> {
                    Logger.i(TAG, "onCompleteDisplay invoked");
                    checkImageSize(loadedBitmap, iv);
                    // The bounds checks protect against the arrays having been replaced by a
                    // shorter list before this callback runs.
                    if (position < mFirstLoadComplete.length)
                        mFirstLoadComplete[position] = true;
                    if (position < mDisplayCallBacked.length)
                        mDisplayCallBacked[position] = true;
                    if (mViewPager.getCurrentItem() == position) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (loadedBitmap != null) {
                        // screenSize holds the screen width.
                        float screenSize = mContent.getResources().getDisplayMetrics().widthPixels;
                        float screenHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                        float bitmapWidth = loadedBitmap.getWidth();
                        float bitmapHeight = loadedBitmap.getHeight();
                        if (PadAdaptUtil.isPad(mContext)) {
                            //pad 修正宽高
                            Activity activity = BaseApplication.getTopActivity();
                            // On a pad the shorter side is used as width and the longer as height,
                            // so the test below always assumes portrait proportions.
                            screenSize = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                            screenHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                        }
                        // Example: on a 1080x1920 screen (ratio 1.78), a 1000x5000 bitmap (ratio
                        // 5) counts as long.
                        if (bitmapHeight / bitmapWidth > screenHeight / screenSize) {
                            //如果图片很长 则调整最大缩放和双击缩放尺寸 更好查看长图
                            float min = screenSize / (bitmapWidth * (screenHeight / bitmapHeight));
                            iv.setMaxScale(min * 1.5f);
                            iv.setDoubleTapZoomScale(min);
                        }
                        iv.setImage(ImageSource.bitmap(loadedBitmap));
                    }
                });
            }
            return iv;
        }

        public View getPhotoView(String url, final int position) {
            final PhotoView iv = new PhotoView(mContext);

            if (isCenterInside) {
                // FIT_XY stretches the image to the view bounds.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (TextUtils.isEmpty(url)) {
                //地址为空时显示默认图
                mFirstLoadComplete[position] = true;
                if (mViewPager.getCurrentItem() == position) {
                    mProgressBar.setVisibility(View.GONE);
                }
                int drawableRes;
                if (mDefaultResId > 0) {
                    drawableRes = mDefaultResId;
                } else {
                    drawableRes = R.drawable.host_anchor_default_big;
                }
                iv.setImageResource(drawableRes);
            } else {
                String thumbImageUrl = getThumbImageUrl(position);

                boolean isLoadComplete = mDisplayCallBacked != null && position >= 0
                        && position < mDisplayCallBacked.length && mDisplayCallBacked[position] && true;


                // Placeholder shown until the full image loads; it becomes -1 when a thumbnail is
                // already shown, so the thumbnail is not overwritten.
                int drawableRes = mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big;

                //先加载缩略图、缓存图
                if (null != thumbImageUrl && !thumbImageUrl.equals(url)) {
                    if (!isLoadComplete) {
                        Bitmap bitmap = decodeThumbBitmap(thumbImageUrl);
                        if (null != bitmap) {
                            ImageManager.setBitmapToView(bitmap, iv);
                            drawableRes = -1;
                        }
                    }
                }

                ImageManager.from(mContext).displayImage(iv, url, drawableRes, -1, -1,
                        (url2, loadedBitmap) -> {
                            Logger.i(TAG, "onCompleteDisplay invoked");
                            checkImageSize(loadedBitmap, iv);
                            if (position < mFirstLoadComplete.length)
                                mFirstLoadComplete[position] = true;
                            if (position < mDisplayCallBacked.length)
                                mDisplayCallBacked[position] = true;
                            if (mViewPager.getCurrentItem() == position) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            if (loadedBitmap != null) {
                                float screenSize = mContent.getResources().getDisplayMetrics().widthPixels;
                                float screenHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                                float bitmapWidth = loadedBitmap.getWidth();
                                float bitmapHeight = loadedBitmap.getHeight();
                                if (PadAdaptUtil.isPad(mContext)) {
                                    //pad 修正宽高
                                    Activity activity = BaseApplication.getTopActivity();
                                    screenSize = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                                    screenHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                                }
                                if (bitmapHeight / bitmapWidth > screenHeight / screenSize) {
                                    //如果图片很长 则调整最大和中等缩放尺寸 更好查看长图
                                    float min = screenSize / (bitmapWidth * (screenHeight / bitmapHeight));
                                    float max = min * 1.5f;
                                    float curMedium = iv.getMediumScale();
                                    // The setters are ordered so the medium scale never exceeds
                                    // the maximum in between: a maximum that rises past the
                                    // current medium is applied first, and otherwise the medium is
                                    // lowered first.
                                    if (max > curMedium) {
                                        iv.setMaximumScale(max);
                                        iv.setMediumScale(min);
                                    } else {
                                        iv.setMediumScale(min);
                                        iv.setMaximumScale(max);
                                    }
                                    iv.setNeedToFitScreen(true);
                                }
                            }
                        });
            }
            return iv;
        }

        @Override
        public int getCount() {
            // Zero pages until data has been set.
            return mImageUrls != null ? mImageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Resetting only the first-load flag makes the spinner show again when the page is
            // recreated, while the retained mDisplayCallBacked stops the thumbnail from being
            // redrawn.
            container.removeView((View) view);
            if (position < mFirstLoadComplete.length)
                mFirstLoadComplete[position] = false;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new list
            // never shows stale views.
            return POSITION_NONE;
        }
    }

    private void savePhoto(final String url) {
        // Without permission, or with a non-callback activity on top, nothing is saved.
        if (!checkPermission()) {
            return;
        }
        // A visible progress bar works as a busy flag, so no save starts while another save or a
        // page load is still in progress.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);

        boolean isLocalPath;
        String tempUrl = url;
        try {
            File f = new File(url);
            if (f.exists()) {
                isLocalPath = true;
                Uri uri = Uri.fromFile(f);
                tempUrl = uri.toString();
            } else {
                isLocalPath = false;
            }
        } catch (final Exception e) {
            Logger.e(e);
            isLocalPath = false;
        }
        final boolean finalIsLocalPath = isLocalPath;
        ImageManager.from(mContext).downloadBitmap(tempUrl, null, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String loadedUrl, Bitmap bitmap) {
                // The task needs a bitmap and both URLs; otherwise the spinner is hidden and
                // nothing is saved.
                if (bitmap != null && url != null && loadedUrl != null) {
                    // GIF detection here uses the requested URL; the task also checks the decoded
                    // MIME type.
                    SaveImageTask saveImageTask = new SaveImageTask(ImageViewer.this, loadedUrl, bitmap, ImageManager.isGifUrl(url));
                    if (finalIsLocalPath) {
                        saveImageTask.setIsLocalPath(true);
                        saveImageTask.setOriginPath(url);
                    }
                    saveImageTask.myexec();
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, false);
    }

    /**
     * Holds the viewer weakly, so a finished save does not keep a closed viewer alive;
     * onPostExecute skips all UI work once the viewer is gone.
     */
    private static class SaveImageTask extends MyAsyncTask<String, Object, Boolean> {

        private File mFile;
        private final WeakReference<ImageViewer> mRef;
        private final String mUrl;
        private final Bitmap mBitmap;
        private String mOriginPath;
        private boolean isLocalPath;

        private final boolean isGif;

        SaveImageTask(ImageViewer imageViewer, String url, Bitmap bitmap, boolean isGif) {
            mRef = new WeakReference<>(imageViewer);
            mUrl = url;
            mBitmap = bitmap;
            this.isGif = isGif;
        }

        public void setOriginPath(String originPath) {
            this.mOriginPath = originPath;
        }

        public void setIsLocalPath(boolean isLocalPath) {
            this.isLocalPath = isLocalPath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the MIME type without loading pixels. The source is
            // chosen in the same order as the copy below: local origin path, then mUrl as a file,
            // then the image cache path.
            options.inJustDecodeBounds = true;
            if (isLocalPath) {
                BitmapFactory.decodeFile(mOriginPath, options);
            } else if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
                BitmapFactory.decodeFile(mUrl, options);
            } else {
                String picassoCachePath = ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl);
                BitmapFactory.decodeFile(picassoCachePath, options);
            }
            boolean formatGif = false;
            // WebP is handled like GIF: the bytes are copied unchanged and the file is named with
            // a .gif extension.
            if (!TextUtils.isEmpty(options.outMimeType) && (options.outMimeType.contains("gif") || options.outMimeType.contains("webp"))) {
                formatGif = true;
            }
            String fileName = FileUtil.checkAndChangePicName(mUrl);
            if (isGif || formatGif) {
                if (fileName == null) {
                    fileName = UUID.randomUUID().toString();
                }
                // Replaces any extension with .gif: "abc.webp" becomes "abc.gif", and "abc"
                // becomes "abc.gif".
                int suffixIndex = fileName.lastIndexOf('.');
                if (suffixIndex == -1) {
                    fileName += ".gif";
                } else {
                    fileName = fileName.substring(0, suffixIndex);
                    fileName += ".gif";
                }

                FileInputStream in = null;
                FileOutputStream out = null;
                boolean result = true;
                try {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/示例应用/" + fileName;
                    File file;
                    if (isLocalPath) {
                        file = new File(mOriginPath);
                    } else if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
                        file = new File(mUrl);
                    } else {
                        file = new File(ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl));
                    }

                    // With no source file on disk, the save reports failure before creating any
                    // output file.
                    if (!file.exists()) {
                        return false;
                    }

                    mFile = FileUtil.fileIsExistCreate(path);

                    in = new FileInputStream(file);
                    out = new FileOutputStream(mFile);
                    byte[] buffer = new byte[512];
                    // Copies the source byte for byte, so animation frames are kept instead of
                    // saving a single decoded frame.
                    for (int len; (len = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, len);
                    }

                    // A null bitmap is passed, so the gallery entry gets width and height 0.
                    savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), path, null);
                } catch (final Exception e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            //ignored
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            //ignored
                        }
                    }
                }
                return result;
            }

            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/示例应用/" + fileName;
                mFile = FileUtil.fileIsExistCreate(path);
                // The compression quality is a static shared with other callers; it is saved,
                // forced to 100 for a lossless-quality save, and restored after the write.
                int compressQuality = BitmapUtils.mCompressQuality;
                //本地保存原始图片 不压缩
                BitmapUtils.mCompressQuality = 100;
                boolean result = BitmapUtils.writeBitmapToFile(mBitmap, path, fileName);
                BitmapUtils.mCompressQuality = compressQuality;
                savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), path, mBitmap);
                return result;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once the viewer has been collected, no toast is shown and the spinner is not
            // touched.
            ImageViewer imageViewer = mRef.get();
            if (imageViewer == null) {
                return;
            }
            if (result) {
                CustomToast.showSuccessToast("图片已保存");
            } else {
                CustomToast.showFailToast("图片保存失败");
            }
            imageViewer.mProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // A dialog needs an activity context, so an Application context gets no menu.
        if (mContext == null || mContext instanceof Application) {
            return false;
        }
        List<BaseDialogModel> models = new ArrayList<>();
        BaseDialogModel baseDialogModel = new BaseDialogModel(R.drawable.host_theme_ic_title_bar_download_pressed, "保存图片", 0);
        models.add(baseDialogModel);
        com.ximalaya.ting.android.host.view.BaseBottomDialog dialog = new com.ximalaya.ting.android.host.view.BaseBottomDialog(mContext, models) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside the dialog subclass this closes the bottom dialog, not the viewer.
                dismiss();
                final String url = getImageUrl(mViewPager.getCurrentItem());
                savePhoto(url);
            }
        };
        dialog.show();
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is refreshed for the new page, and clearing the flag stops a pending original
        // download from fading it.
        showOrHideBrowseOrigin(position);
        shouldHideBrowserOrigin = false;
        // The spinner reflects whether the newly selected page has finished its first load.
        if (!mFirstLoadComplete[position]) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showOrHideBrowseOrigin(int position) {
        if (mTvBrowseOrigin == null) {
            return;
        }

        // No list or a negative position hides the label.
        if (mImageUrls == null || position > mImageUrls.size() || position < 0) {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
            return;
        }
        // The label offers the original only when an originUrl exists and that original has not
        // been chosen or cached yet.
        if (!isLoadOrigin(position) && position < mImageUrls.size()
                && mImageUrls.get(position) != null && !TextUtils.isEmpty(mImageUrls.get(position).originUrl)) {
            mTvBrowseOrigin.setText("查看原图");
            mTvBrowseOrigin.setVisibility(View.VISIBLE);
        } else {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLoadOrigin(int position) {
        // True only when both largeUrl and originUrl are non-empty and the user has chosen the
        // original or it is already in the disk cache; the cache check can therefore switch a page
        // to the original without a tap.
        return mImageUrls != null && position < mImageUrls.size() && !TextUtils.isEmpty(mImageUrls.get(position).largeUrl)
                && !TextUtils.isEmpty(mImageUrls.get(position).originUrl)
                && (mImageUrls.get(position).browseOriginChosen || ImageManager.from(mContext).isImageCachedInDisk(mImageUrls.get(position).originUrl));
    }

    private String getImageUrl(int position) {
        String url = null;
        try {
            // Returns originUrl when isLoadOrigin is true, else largeUrl; a null list or a bad
            // index is caught and yields null.
            if (isLoadOrigin(position)) {
                url = mImageUrls.get(position).originUrl;
            }

            if (TextUtils.isEmpty(url)) {
                url = mImageUrls.get(position).largeUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private String getThumbImageUrl(int position) {
        // Returns "" for an out-of-range position, which decodeThumbBitmap treats as no thumbnail.
        if (position < 0 || mImageUrls == null || position >= mImageUrls.size()) {
            return "";
        }
        //优先取缩略图地址，依次退回到大图、原图
        String url = null;
        try {
            url = mImageUrls.get(position).thumbUrl;
            if (TextUtils.isEmpty(url)) {
                url = mImageUrls.get(position).largeUrl;
            }
            if (TextUtils.isEmpty(url)) {
                url = mImageUrls.get(position).originUrl;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void setDefaultImageUrl(int defaultResId) {
        this.mDefaultResId = defaultResId;
    }

    private Bitmap decodeThumbBitmap(String thumbUrl) {
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        // The thumbnail is only read from the local cache file; this never downloads.
        String picassoCachePath = ImageManager.from(mContext).getPicassoCachePath(thumbUrl);
        if (TextUtils.isEmpty(picassoCachePath)) {
            return null;
        }
        File file = new File(picassoCachePath);
        if (!file.exists()) {
            return null;
        }
        //按约100dp的尺寸采样解码缓存图
        int bmpWidth = BaseUtil.dp2px(mContext, 100);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picassoCachePath, options);
        options.inJustDecodeBounds = false;
        int bitmapHeight = options.outHeight;
        // Sample size is the smaller of the two ratios to a 100dp target. Example: 100dp is 300 px
        // at 3x density, so a 1080x1920 file gives ratios 3 and 6 and is decoded at 1/3 size; a
        // file under 300 px gives 0, which is raised to 1.
        int widthRatio = options.outWidth / bmpWidth;
        int heightRatio = bitmapHeight / bmpWidth;
        int inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        // RGB_565 uses two bytes per pixel and drops alpha, which is enough for a temporary
        // preview.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(picassoCachePath, options);
    }

    /**
     * 判断图片是否大于硬件允许的最大纹理限制 如果超过 需要使用软件绘制
     *
     * @param bitmap 图片bitmap
     * @param view   要加载图片的view
     */
    private void checkImageSize(Bitmap bitmap, View view) {
        if (null != bitmap && null != view) {
            // If the query throws, the cached size stays -1, so this call switches any bitmap to
            // software and the next call queries again.
            if (maximumTextureSize < 0) {
                try {
                    maximumTextureSize = getMaximumTextureSize();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (bitmap.getWidth() > maximumTextureSize
                    || bitmap.getHeight() > maximumTextureSize) {
                // A software layer draws without a GPU texture, so bitmaps wider or taller than
                // the limit can still be shown.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Initializes the default EGL display, takes the largest EGL_MAX_PBUFFER_WIDTH over all
     * configs as the size limit, and terminates the display again.
     */
    private int getMaximumTextureSize() {
        int[] maxTextureSize = new int[1];
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);

        int[] numConfigs = new int[1];
        // The first call passes no array and only fills in the config count, which sizes the array
        // for the second call.
        egl.eglGetConfigs(display, null, 0, numConfigs);

        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        egl.eglGetConfigs(display, configs, numConfigs[0], numConfigs);

        int[] value = new int[1];
        int maxSize = 0;
        for (int i = 0; i < numConfigs[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maxSize < value[0])
                maxSize = value[0];
        }
        maxTextureSize[0] = maxSize;
        egl.eglTerminate(display);
        return maxTextureSize[0];
    }

    public void setDismissListener(IImageViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Gson fills largeUrl and originUrl from the "data-large" and "data-origin" keys; thumbUrl
     * uses its field name, and browseOriginChosen is only set in code when the user taps "view
     * original".
     */
    public static class ImageUrl {

        @SerializedName("data-large")
        public String largeUrl;

        @SerializedName("data-origin")
        public String originUrl;

        public String thumbUrl;

        boolean browseOriginChosen;
    }

}
