/*
 * Shows a list of images full screen in a popup window, one ViewPager page per image. From there
 * the user can close the viewer, save the current image, or load its original-resolution version.
 * Callers first set data: plain URL lists, ImageUrl entries, or a track id that is resolved
 * through a server request. They then call show with a start page; the popup and its views are
 * built once by init in the constructor. setImageUrls rebuilds three arrays indexed by page
 * position (load flags, display-callback flags and page views), which the adapter, the page
 * listener and the browse-origin click all share. Saving downloads the bitmap through
 * ImageManager, then a background SaveImageTask writes it to the public Pictures folder or through
 * MediaStore and reports the result in a toast.
 */
package com.ximalaya.ting.android.host.view;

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
import android.os.Build;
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

/**
 * 简易图片查看器
 */
public class ImageViewer implements View.OnClickListener, View.OnLongClickListener, ViewPager.OnPageChangeListener{
    /**
     * Log tag used by the long-image and MediaStore logging below.
     */
    private static final String TAG = ImageViewer.class.getSimpleName();
    private ViewPager mViewPager;
    /**
     * When true, updateIndicator shows a "current/total" page number; otherwise that text view
     * stays invisible.
     */
    private boolean enableShowNumber;
    private CirclePageIndicator mIndicator;
    private ImageAdapter mImageAdapter;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private ProgressBar mProgressBar;
    private ImageView mSaveBtn;
    private TextView mIndicatorTv;
    private RelativeLayout mMainLayout;
    private View mContent;
    private int mDefaultResId;
    private List<ImageUrl> mImageUrls;
    /**
     * Set when an original-image download starts and cleared by every page change, so a finished
     * download only relabels and fades out the browse-origin button if no page change happened
     * meanwhile.
     */
    private boolean shouldHideBrowserOrigin;
    private TextView mTvBrowseOrigin;
    /**
     * Guards the browse-origin click: while one original download is running, further taps are
     * ignored until its callback resets this flag.
     */
    private boolean mIsLoadingOrigin;

    /**
     * Per page, true once that page's image callback ran or its default image was shown; show and
     * onPageSelected read it to decide whether the progress bar is visible, and destroyItem resets
     * it.
     */
    private boolean[] mFirstLoadComplete;
    /**
     * Per page, true once an image load for that page has called back; unlike mFirstLoadComplete
     * it is not reset when a page is destroyed, so a recreated page skips the cached-thumbnail
     * placeholder.
     */
    private boolean[] mDisplayCallBacked;

    /**
     * Copied into the adapter in init; when true, non-GIF pages use SubsamplingScaleImageView
     * instead of PhotoView.
     */
    private final boolean hasLongImageView;
    private final boolean mIsHasDismissAnimation = false;//是否有dismissAnimation 淡入淡出
    /**
     * Set by setPictureCenterInside; the adapter then shrinks the pager to wrap its content, and
     * PhotoView pages also use FIT_XY scaling.
     */
    private boolean isCenterInside = false;//图片是否居中显示

    /**
     * 设置image是否充满手机屏幕
     */
    private boolean isFullScreen = true;

    /**
     * Shared across all viewers: -1 means not yet measured, and checkImageSize fills it once from
     * EGL.
     */
    private static int maximumTextureSize = -1;

    /**
     * Page views by position, filled in instantiateItem, so the original-image callback can put
     * its bitmap into the view of the page it was started for.
     */
    private View[] mIvs;

    /**
     * Notified from the popup's dismiss listener after the full-screen flag has been cleared.
     */
    private IImageViewDismissListener dismissListener;


    /**
     * URLs for one page: thumbUrl is only used as a placeholder, largeUrl is the default image,
     * and originUrl, when present, enables the browse-origin button.
     */
    public static class ImageUrl {
        /**
         * Gson fills largeUrl from the "data-large" key and originUrl from the "data-origin" key,
         * the same keys ImageInfo uses.
         */
        @SerializedName(value = "data-large")
        public String largeUrl;
        @SerializedName(value = "data-origin")
        public String originUrl;

        public String thumbUrl;

        /**
         * Set when the user taps browse origin on this page; isLoadOrigin then treats the page as
         * showing its original, so later page builds and saves use originUrl.
         */
        boolean browseOriginChosen;
    }

    /**
     * An image of rich text as the page reports it on a click: the large picture and the original
     * (its "data-large" and "data-origin" attributes).
     */
    public static class ImageInfo {
        @SerializedName(value = "data-large")
        public String dataLarge;
        @SerializedName(value = "data-origin")
        public String dataOrigin;
    }

    /**
     * init runs here, so the popup, pager and adapter exist as soon as the constructor returns;
     * init may replace the given context with the current top Activity.
     */
    public ImageViewer(Context context, boolean hasLongImageView) {
        this.mContext = context;
        this.hasLongImageView = hasLongImageView;
        init();
    }

    public ImageViewer(Context context) {
        this(context, false);
    }


    /**
     * Each string becomes an ImageUrl with only largeUrl set; the dot indicator is shown only for
     * more than one URL. A null or empty list is ignored and the previous data stays.
     */
    public void setData(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls(urls));
    }

    /**
     * Each element is cast to String, so the list must hold String instances; a null or empty list
     * is ignored.
     */
    public void setData2(List<CharSequence> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls2(urls));
    }

    /**
     * Returns null for a null or empty list; otherwise one ImageUrl per string with only largeUrl
     * set, so these pages have no thumbnail or original.
     */
    public List<ImageUrl> getImageUrls(List<String> urlList){
        if (urlList == null || urlList.size() == 0) {
            return null;
        }
        List<ImageUrl> imageUrlList = new ArrayList<>();
        for(String url : urlList){
            ImageUrl newImageUrl = new ImageUrl();
            newImageUrl.largeUrl = url;
            imageUrlList.add(newImageUrl);
        }
        return imageUrlList;
    }

    /**
     * Same as getImageUrls but casts each CharSequence element to String.
     */
    public List<ImageUrl> getImageUrls2(List<CharSequence> urlList){
        if (urlList == null || urlList.size() == 0) {
            return null;
        }
        List<ImageUrl> imageUrlList = new ArrayList<>();
        for(CharSequence url : urlList){
            ImageUrl newImageUrl = new ImageUrl();
            newImageUrl.largeUrl = (String) url;
            imageUrlList.add(newImageUrl);
        }
        return imageUrlList;
    }

    /**
     * Example: one URL gives no dots, while two or more show the dot indicator.
     */
    public void setImageUrls(List<ImageUrl> imageUrls) {
        boolean isShowIndicator = false;
        if (imageUrls != null && imageUrls.size() > 1) {
            isShowIndicator = true;
        }
        setImageUrls(imageUrls, isShowIndicator);
    }

    public void setImageUrls(List<ImageUrl> imageUrls, boolean showIndicator) {
        // The per-page arrays are rebuilt before the adapter is refreshed. The arrays always match
        // the new list size, and their earlier state is discarded.
        this.mImageUrls = imageUrls;
        // The indicator's visibility is set whether or not the list is null.
        setIndicatorVisible(showIndicator);
        if (mImageUrls != null) {
            mFirstLoadComplete = new boolean[mImageUrls.size()];
            mDisplayCallBacked = new boolean[mImageUrls.size()];
            mIvs = new View[mImageUrls.size()];
        }
        // Because getItemPosition always returns POSITION_NONE, this refresh makes the pager drop
        // and rebuild every page against the new list.
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setData(List) but lets the caller force the dot indicator on or off.
     */
    public void setData(List<String> urls, boolean showIndicator) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        setImageUrls(getImageUrls(urls), showIndicator);
    }


    /**
     * Fetches the image URLs of a track from the server, with the progress bar visible until the
     * answer arrives.
     */
    public void setData(long trackId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("trackId", "" + trackId);
        CommonRequestM.getTrackImages(params, new IDataCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> object) {
                mProgressBar.setVisibility(View.GONE);
                // If the popup was closed while the request was in flight, the result is dropped;
                // an empty result shows a failure toast instead.
                if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                    return;
                }
                if (object != null && object.size() > 0) {
                    setData(object);
                } else {
                    CustomToast.showFailToast(mContext.getString(R.string.host_get_photo_fail));
                }
            }

            @Override
            public void onError(int code, String message) {
                // On error only the spinner is hidden, and the current pages stay as they are.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置图片为中间对齐
     * 默认的图片充满屏幕
     */
    public void setPictureCenterInside() {
        isCenterInside = true;
    }

    @Override
    public void onClick(View v) {
        // Taps on the dimmed background or on the pager close the viewer; the save button and the
        // browse-origin text act on the page that is currently shown.
        int id = v.getId();
        if (id == R.id.layout) {
            // 点半透明的背景，退出photoview
            dismiss();

        } else if (id == R.id.host_pager_image) {
            // 点图片，退出photoview
            dismiss();

        } else if (id == R.id.host_save_btn) {
            // getImageUrl picks the original when it was chosen or is already on disk, else the
            // large URL.
            String url = getImageUrl(mViewPager.getCurrentItem());
            savePhoto(url);

        } else if (id == R.id.host_tv_browse_origin) {
            if (mIsLoadingOrigin) {
                return;
            }
            mIsLoadingOrigin = true;
            final int position = mViewPager.getCurrentItem();
            // The flag must be set before the download starts: it makes isLoadOrigin true, so the
            // getImageUrl call below returns originUrl rather than largeUrl.
            mImageUrls.get(position).browseOriginChosen = true;
            mProgressBar.setVisibility(View.VISIBLE);
            shouldHideBrowserOrigin = true;
            ImageManager.from(mContext).downloadBitmap(getImageUrl(position), null, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String finalUrl, Bitmap bitmap) {
                    // position was captured at click time, so the bitmap goes to that page's view
                    // even if the user has swiped meanwhile; the view type decides how the bitmap
                    // is applied.
                    View view = mIvs[position];
                    if (bitmap != null) {
                        if (view instanceof ImageView) {
                            ImageManager.setBitmapToView(bitmap, (ImageView) view);
                        } else if (view instanceof SubsamplingScaleImageView){
                            ((SubsamplingScaleImageView) view).setImage(ImageSource.bitmap(bitmap));
                        }
                        // Only relabel and fade the button if no page change cleared the flag
                        // during the download.
                        if (shouldHideBrowserOrigin) {
                            mTvBrowseOrigin.setText("加载完成");
                            Animation animation = new AlphaAnimation(1, 0);
                            animation.setDuration(1000);
                            mTvBrowseOrigin.startAnimation(animation);
                            // The 1-second alpha animation plays a fade-out, and the view is set
                            // invisible, so it stays hidden once the animation ends.
                            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        CustomToast.showFailToast("下载原图失败");
                    }
                    // Runs for success and failure alike, so a failed download does not leave the
                    // spinner or the guard stuck.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mIsLoadingOrigin = false;
                }
            }, false);
        }
    }

    public void show(int position, View parentView) {
        // Resets the background to fully opaque each time the viewer is shown.
        mMainLayout.getBackground().setAlpha(255);
        if (!mPopupWindow.isShowing()) {
            // A null parent only aborts when the popup is not already showing; exceptions from
            // showAtLocation are swallowed, so the page setup below still runs.
            if (parentView == null) return;
            try {
                mPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                // In full-screen mode the save button gets a download icon without background, and
                // the host Activity window gets FLAG_FULLSCREEN, which onDismiss clears again.
                if (isFullScreen) {
                    mSaveBtn.setBackgroundResource(0);
                    mSaveBtn.setImageResource(R.drawable.host_live_ting_circle_download);
                    if (mContext instanceof Activity && ((Activity) mContext).getWindow() != null)
                        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } catch (Exception e) {
            }
        }
        // An out-of-range position leaves the pager on its current page.
        if (mImageUrls != null && position < mImageUrls.size()) {
            mViewPager.setCurrentItem(position);
        }
        updateIndicator();
        showOrHideBrowseOrigin(position);
        // The spinner is shown only if that page has not finished its first load; the load
        // callbacks hide it later.
        if (mFirstLoadComplete != null && position < mFirstLoadComplete.length && position >= 0 && !mFirstLoadComplete[position]) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }


    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Builds the popup once, guarded by the null check. The current top Activity, when there is
     * one, replaces the given context, so the views are inflated and the popup is built with an
     * Activity context.
     */
    private void init() {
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
            mIndicatorTv = (TextView) mContent.findViewById(R.id.host_image_shower_indicator_tv);

            mSaveBtn = (ImageView) mContent.findViewById(R.id.host_save_btn);
            mTvBrowseOrigin = (TextView) mContent.findViewById(R.id.host_tv_browse_origin);
            mSaveBtn.setOnClickListener(this);
            mTvBrowseOrigin.setOnClickListener(this);
            AutoTraceHelper.bindData(mSaveBtn, "");
            AutoTraceHelper.bindData(mTvBrowseOrigin, "");
            mImageAdapter = new ImageAdapter();
            mImageAdapter.useLongImageView = hasLongImageView;
            mViewPager.setAdapter(mImageAdapter);
            mViewPager.addOnPageChangeListener(this);
            // The dot indicator is bound only after the adapter is set, so it reads the pager's
            // page count.
            mIndicator.setViewPager(mViewPager);

            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Gives the popup a non-null, empty background drawable; together with
            // outside-touchable and focusable, this lets touches outside and the back key close
            // it.
            Bitmap emptyBitmap = null;
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), emptyBitmap));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isFullScreen && mContext instanceof Activity && ((Activity) mContext).getWindow() != null)
                        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (null != dismissListener){
                        dismissListener.imageViewDismiss();
                    }
                }
            });
        }
    }


    public void enableShowNumber(boolean enable) {
        this.enableShowNumber = enable;
    }

    /**
     * INVISIBLE rather than GONE, so the indicator keeps its place in the layout.
     */
    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Safe to call when already closed; the popup's dismiss listener does the cleanup.
     */
    public void dismiss() {
        if (mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public boolean onLongClick(View v) {
        // A bottom dialog needs a UI context, so the long press does nothing with a null or
        // Application context.
        if (mContext == null || mContext instanceof Application) {
            return false;
        }

        List<BaseDialogModel> models = new ArrayList<>();
        // A one-item menu; picking it closes the dialog and saves the page that is currently
        // shown.
        models.add(new BaseDialogModel(R.drawable.host_theme_ic_title_bar_download_pressed, "保存图片", 0));
        BaseBottomDialog dialog = new BaseBottomDialog(mContext, models) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                String url = getImageUrl(mViewPager.getCurrentItem());
                savePhoto(url);
            }
        };
        dialog.show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    /**
     * 保存图片到本地
     */
    private void savePhoto(String url) {
        // 在photoview没有出来的情况下，有加载存在，保存按钮将处于不可点击状态
        if (!checkPermission()) {
            // Without storage permission nothing is saved; checkPermission may ask for it.
            return;
        }
        // A visible spinner means a load or save is already running, so a second save request is
        // ignored until it finishes.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);

        String imageUrl = url;
        boolean isLocalPath;
        try {
            File file = new File(url);
            if (file.exists()) {
                imageUrl = Uri.fromFile(file).toString();
                isLocalPath = true;
            } else {
                isLocalPath = false;
            }
        } catch (Exception e) {
            Logger.e(e);
            isLocalPath = false;
        }
        final boolean localPath = isLocalPath;

        ImageManager.from(mContext).downloadBitmap(imageUrl, null, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String finalUrl, Bitmap bitmap) {
                // Any null here ends the save silently with the spinner hidden; otherwise the
                // spinner stays until the task's onPostExecute.
                if (bitmap == null || url == null || finalUrl == null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                // The GIF flag comes from the caller's URL; the task also checks the decoded MIME
                // type.
                SaveImageTask task = new SaveImageTask(ImageViewer.this, finalUrl, bitmap, ImageManager.isGifUrl(url));
                if (localPath) {
                    task.setIsLocalPath(true);
                    task.setOriginPath(url);
                }
                task.myexec();
            }
        }, false);
    }

    /**
     * Only when the top Activity implements the permission callback is the main bundle's function
     * action asked to check or request WRITE_EXTERNAL_STORAGE. For any other Activity, or if the
     * router call throws, this returns false and the save is skipped.
     */
    private static boolean checkPermission() {
        Activity activity = MainApplication.getTopActivity();

        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                IMainFunctionAction functionAction = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction();
                return functionAction.hasPermissionAndRequest(activity
                                , (IMainFunctionAction.ISetRequestPermissionCallBack) activity
                                , new HashMap<String, Integer>() {
                                    {
                                        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_sdcard);
                                    }
                                }
                        );
            } catch(Exception e) {
               e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Holds the viewer weakly, so a pending save does not keep the popup and its views alive; the
     * viewer is only needed afterwards to hide the spinner.
     */
    private static class SaveImageTask extends MyAsyncTask<String, Object, Boolean> {
        private final WeakReference<ImageViewer> mRef;
        private final Bitmap mBitmap;
        private final String mUrl;
        private final boolean isGif;
        private File mFile;
        private String mOriginPath;
        private boolean isLocalPath;

        SaveImageTask(ImageViewer viewer, String url, Bitmap bitmap, boolean isGif) {
            mRef = new WeakReference<>(viewer);
            mUrl = url;
            mBitmap = bitmap;
            this.isGif = isGif;
        }

        public void setOriginPath(String originPath) {
            mOriginPath = originPath;
        }

        public void setIsLocalPath(boolean isLocalPath) {
            this.isLocalPath = isLocalPath;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Bounds-only decode: reads just the MIME type, without pixels, from the local path,
            // from the URL used as a file path, or else from the image cache file, in that order.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (isLocalPath) {
                BitmapFactory.decodeFile(mOriginPath, opts);
            } else if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
                BitmapFactory.decodeFile(mUrl, opts);
            } else {
                BitmapFactory.decodeFile(ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl), opts);
            }
            // Example: an outMimeType of "image/webp" counts as animated, so the source bytes are
            // copied and named .gif instead of re-encoding the decoded bitmap, which would keep
            // only one frame.
            boolean isMineTypeGif = !TextUtils.isEmpty(opts.outMimeType) && (opts.outMimeType.contains("gif") || opts.outMimeType.contains("webp"));
            String fileName = FileUtil.checkAndChangePicName(mUrl);
            if (!isGif && !isMineTypeGif) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    sb.append("/示例应用").append("/");
                    String path = sb.toString();
                    path = path + fileName;
                    // On Android Q and later the bitmap goes through MediaStore via ImageExt at
                    // quality 100; earlier versions write the file directly into the Pictures
                    // subfolder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = ImageExt.saveToAlbum(mBitmap, ToolUtil.getCtx(), fileName, path, 100);
                        if (uri != null) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        mFile = FileUtil.fileIsExistCreate(path);
                        // BitmapUtils.mCompressQuality is a shared static: it is raised to 100
                        // just for this write and then set back to the saved value.
                        final int tempSaveQuality = BitmapUtils.mCompressQuality;
                        BitmapUtils.mCompressQuality = 100;
                        boolean result = BitmapUtils.writeBitmapToFile(mBitmap, path, fileName);
                        BitmapUtils.mCompressQuality = tempSaveQuality;
                        // Registers the new file with MediaStore and the media scanner, passing
                        // the bitmap so its width and height are recorded.
                        savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), path, mBitmap);
                        return result;
                    }
                } catch (Exception e) {
                    return false;
                }
            } else {
                // With no usable name from the URL, a random UUID becomes the file name.
                if (fileName == null) {
                    fileName = UUID.randomUUID().toString();
                }
                int index = fileName.lastIndexOf('.');
                // Example: "a.webp" becomes "a.gif", and "abc" without a dot becomes "abc.gif".
                String newFileName = index == -1 ? fileName + ".gif" : fileName.substring(0, index) + ".gif";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return ImageExt.saveGifAndroidQ(MainApplication.getMyApplicationContext().getContentResolver(), mUrl, newFileName);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    sb.append("/示例应用").append("/");
                    String path = sb.toString();
                    path = path + newFileName;
                    FileInputStream is = null;
                    FileOutputStream outputStream = null;
                    File targetFile;
                    try {
                        if (isLocalPath) {
                            // Same source order as the bounds decode; if no source file exists,
                            // the save fails without creating the target.
                            targetFile = new File(mOriginPath);
                        } else if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
                            targetFile = new File(mUrl);
                        } else {
                            targetFile = new File(ImageManager.getPicassoCachePath(MainApplication.getMyApplicationContext(), mUrl));
                        }
                        if (!targetFile.exists()) {
                            return false;
                        }
                        mFile = FileUtil.fileIsExistCreate(path);
                        is = new FileInputStream(targetFile);
                        outputStream = new FileOutputStream(mFile);
                        // Copies in 512-byte chunks until read returns 0 or -1 at end of stream;
                        // both streams are closed in finally.
                        byte[] buffer = new byte[512];
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                        // No bitmap is passed, so MediaStore gets width and height 0 for the
                        // copied file.
                        savePathToDbAndSendBroadcast(MainApplication.getMyApplicationContext(), path, null);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // If the viewer was already collected, no toast is shown and nothing else happens.
            ImageViewer viewer = mRef.get();
            if (viewer == null) {
                return;
            }
            if (result) {
                CustomToast.showSuccessToast("图片已保存");
            } else {
                CustomToast.showFailToast("图片保存失败");
            }
            // Hiding the spinner here re-enables saving, since savePhoto refuses while it is
            // visible.
            viewer.mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private static void savePathToDbAndSendBroadcast(Context context, String path, Bitmap bitmap) {
        // A null context or empty path skips both the MediaStore insert and the scan broadcast.
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Logger.d("xm_viewer", "writeImageToContextProvider path = " + path);

        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Media.DATA, path);
        // The MIME type follows the .gif or .png suffix, else image/jpeg. Width and height are 0
        // when no bitmap is passed, as in the GIF branch.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".gif") ? "image/gif" : path.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, bitmap != null ? bitmap.getWidth() : 0);
        values.put(MediaStore.Images.Media.HEIGHT, bitmap != null ? bitmap.getHeight() : 0);
        ContentResolver resolver = context.getContentResolver();
        // The external images table is used only when external storage is mounted; otherwise the
        // row goes to the internal table.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI path = " + path);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d(TAG, "writeImageToContextProvider EXTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        } else {
            Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI path = " + path);
            Uri uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Logger.d(TAG, "writeImageToContextProvider INTERNAL_CONTENT_URI uri = " + uri.toString());
            }
        }

        // 通知媒体库扫描新文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(new File(path))));
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int selectedPage) {
        // The browse-origin button is recomputed for the new page. Clearing
        // shouldHideBrowserOrigin stops a download that is still running from relabelling the
        // button when it finishes.
        showOrHideBrowseOrigin(selectedPage);
        shouldHideBrowserOrigin = false;
        // Spinner visibility follows the new page's load flag; mFirstLoadComplete must have been
        // built by setImageUrls first.
        if (!mFirstLoadComplete[selectedPage]) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        updateIndicator();
    }

    private void updateIndicator(){
        if (!enableShowNumber) {
            mIndicatorTv.setVisibility(View.INVISIBLE);
        } else {
            if (mImageUrls == null || mImageUrls.size() == 0) {
                mIndicatorTv.setText("");
                mIndicatorTv.setVisibility(View.INVISIBLE);
            } else {
                mIndicatorTv.setVisibility(View.VISIBLE);
                int currentItem = mViewPager.getCurrentItem();
                int totalCount = mImageUrls.size();
                // The pager is 0-based, so the text is one higher, e.g. item 0 of 3 shows "1/3".
                mIndicatorTv.setText(currentItem + 1 + "/" + totalCount);
            }
        }
    }

    private void showOrHideBrowseOrigin(int selectedPage) {
        // The button shows only for a page that has an originUrl and whose original is neither
        // chosen nor already in the disk cache.
        if (mTvBrowseOrigin == null) {
            return;
        }
        if (((mImageUrls == null) || (selectedPage > mImageUrls.size()) || (selectedPage < 0))) {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
            return;
        }
        if (!isLoadOrigin(selectedPage) && selectedPage < mImageUrls.size()
                && mImageUrls.get(selectedPage) != null
                && !TextUtils.isEmpty(mImageUrls.get(selectedPage).originUrl)) {
            mTvBrowseOrigin.setText("查看原图");
            mTvBrowseOrigin.setVisibility(View.VISIBLE);
        } else {
            mTvBrowseOrigin.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLoadOrigin(int position) {
        // True only when both URLs are set and the user either chose the original for this page or
        // the original is already in the disk cache; e.g. a cached original makes the page open
        // with originUrl directly.
        return mImageUrls != null
                && position < mImageUrls.size()
                && !TextUtils.isEmpty(mImageUrls.get(position).largeUrl)
                && !TextUtils.isEmpty(mImageUrls.get(position).originUrl)
                && (mImageUrls.get(position).browseOriginChosen
                || (ImageManager.from(mContext).isImageCachedInDisk(mImageUrls.get(position).originUrl)));
    }

    private String getImageUrl(int position) {
        // Returns the original when isLoadOrigin holds, else largeUrl; a bad index or null list is
        // caught and yields null.
        String url = null;
        try {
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
        // Out of range or no data gives "", which differs from every non-empty URL, so callers
        // treat it as a distinct thumbnail and then find no cached file for it.
        if (position < 0 || mImageUrls == null || position >= mImageUrls.size()) {
            return "";
        }
        String url = null;
        try {
            url = mImageUrls.get(position).thumbUrl;
            // Falls back from thumbUrl to largeUrl to originUrl, taking the first non-empty one.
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

    /**
     * Builds one page view per ImageUrl and records it in mIvs; because getItemPosition returns
     * POSITION_NONE, every data change rebuilds all pages.
     */
    private class ImageAdapter extends PagerAdapter {
        boolean useLongImageView;

        @Override
        public int getCount() {
            return mImageUrls != null ? mImageUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Resetting the flag makes the spinner show again if this page is rebuilt and selected
            // before its image reloads.
            if (position < mFirstLoadComplete.length) {
                mFirstLoadComplete[position] = false;
            }
        }

        private boolean isGifUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Example: "x.gif?w=1" counts as GIF; a URL starting with ".gif", index 0, does not.
            return url.indexOf(".gif") > 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // GIF URLs always get a PhotoView; other URLs get a long-image or photo view,
            // depending on useLongImageView.
            final String url = getImageUrl(position);
            final View view;
            if (isGifUrl(url)) {
                final PhotoView photoView = new PhotoView(mContext);
                view = photoView;
                if (isCenterInside){
                    // Center-inside mode shrinks the whole pager to wrap its content.
                    mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // For GIFs the spinner is hidden right away instead of waiting for the load
                // callback.
                mProgressBar.setVisibility(View.GONE);
                ImageManager.from(mContext).displayImage(photoView, url, R.drawable.host_image_default_f3f4f5, (finalUrl, bitmap) -> {
                    checkImageSize(bitmap, photoView);
                    mFirstLoadComplete[position] = true;
                    mDisplayCallBacked[position] = true;
                    if (mViewPager.getCurrentItem() == position) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            } else if (useLongImageView) {
                view = getLongImageView(url, position);
            } else {
                view = getPhotoView(url, position);
            }
            // A tap on any page closes the viewer; a long press opens the save menu.
            view.setOnClickListener(v -> ImageViewer.this.dismiss());
            AutoTraceHelper.bindData(view, "default", "");
            // The view is kept for the original-image callback; an out-of-range index only shows a
            // debug toast, and the page is still added.
            if (position >= 0  && mIvs != null && position < mIvs.length) {
                mIvs[position] = view;
            } else {
                CustomToast.showDebugFailToast("ImageViewer instantiateItem failed! Please check index!");
            }
            view.setOnLongClickListener(ImageViewer.this);
            container.addView(view);
            return view;
        }

        private View getLongImageView(final String url, final int position) {
            final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(mContext);
            imageView.setMinimumScaleType(4);
            // An empty URL shows the default resource and counts as loaded, so no spinner waits on
            // it.
            if (TextUtils.isEmpty(url)) {
                mFirstLoadComplete[position] = true;
                if (mViewPager.getCurrentItem() == position) {
                    mProgressBar.setVisibility(View.GONE);
                }
                imageView.setImage(ImageSource.resource(mDefaultResId > 0? mDefaultResId : R.drawable.host_anchor_default_big));
            } else {
                String targetUrl = url;
                String thumbUrl = getThumbImageUrl(position);
                // callBacked is true only if this page already completed a load, which avoids
                // flashing the thumbnail over an image that was shown before.
                boolean callBacked = true;
                if (mDisplayCallBacked == null
                        || position < 0
                        || position >= mDisplayCallBacked.length
                        || !mDisplayCallBacked[position]) {
                    callBacked = false;
                }
                // 尚未回调过时，先用缓存的缩略图占位
                if (thumbUrl != null && !thumbUrl.equals(url)) {
                    if (!callBacked) {
                        Bitmap bm = decodeThumbBitmap(thumbUrl);
                        if (bm != null) {
                            imageView.setImage(ImageSource.bitmap(bm));
                        }
                    }
                }
                // Once the download calls back, the page counts as loaded and the spinner is
                // hidden only if this page is still the current one.
                ImageManager.from(mContext).downloadBitmap(targetUrl, (finalUrl, bitmap) -> {
                    Logger.i(TAG, "onCompleteDisplay invoked");
                    checkImageSize(bitmap, imageView);
                    if (position < mFirstLoadComplete.length) {
                        mFirstLoadComplete[position] = true;
                    }
                    if (position < mDisplayCallBacked.length) {
                        mDisplayCallBacked[position] = true;
                    }

                    if (mViewPager.getCurrentItem() == position) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    //处理长图加载问题，如果原图比例更离谱，需要提高缩放比例
                    if (bitmap != null) {
                        // containerRatio holds the screen width in pixels and floatContentHeight
                        // the height; on a pad they are the shorter and longer side of the top
                        // Activity.
                        float containerRatio = mContent.getResources().getDisplayMetrics().widthPixels;
                        float floatContentHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                        if (PadAdaptUtil.isPad(mContext)){
                            Activity activity = BaseApplication.getTopActivity();
                            containerRatio = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                            floatContentHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                        }

                        float floatWidth = bitmap.getWidth();
                        float floatHeight = bitmap.getHeight();
                        float scale = 0;
                        // Only for images taller than the screen ratio. Example: screen 1080x2160
                        // (ratio 2), bitmap 1000x5000 (ratio 5): scale = 1080 / (1000 * 2160/5000)
                        // = 2.5, the zoom at which the image width fills the screen. Max scale
                        // becomes 3.75 and the double-tap zoom becomes 2.5.
                        if ((floatHeight / floatWidth > floatContentHeight/ containerRatio)) {
                            scale = containerRatio / (floatWidth * (floatContentHeight / floatHeight));
                            imageView.setMaxScale(scale * 1.5f);
                            imageView.setDoubleTapZoomScale(scale);
                        }
                        imageView.setImage(ImageSource.bitmap(bitmap));
                    }

                });
            }
            return imageView;

        }

        /**
         * Same flow as getLongImageView but with PhotoView and displayImage, which also handles
         * the placeholder resource.
         */
        public View getPhotoView(final String url, final int position) {
            final PhotoView photoView = new PhotoView(mContext);
            if (isCenterInside){
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (TextUtils.isEmpty(url)) {
                mFirstLoadComplete[position] = true;
                if (mViewPager.getCurrentItem() == position) {
                    mProgressBar.setVisibility(View.GONE);
                }
                photoView.setImageResource(mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big);
            } else {
                String targetUrl = url;
                String thumbUrl = getThumbImageUrl(position);
                boolean callBacked = true;
                if (mDisplayCallBacked == null
                        || position < 0
                        || position >= mDisplayCallBacked.length
                        || !mDisplayCallBacked[position]) {
                    callBacked = false;
                }
                // Set to -1 when a cached thumbnail is already drawn, so displayImage does not
                // replace it with the default resource.
                int placeHolderRes = mDefaultResId > 0 ? mDefaultResId : R.drawable.host_anchor_default_big;
                // 尚未回调过时，先用缓存的缩略图占位
                if (thumbUrl != null && !thumbUrl.equals(url)) {
                    if (!callBacked) {
                        Bitmap bm = decodeThumbBitmap(thumbUrl);
                        if (bm != null) {
                            placeHolderRes = -1;
                            ImageManager.setBitmapToView(bm, photoView);
                        }
                    }
                }
                ImageManager.from(mContext).displayImage(photoView, targetUrl, placeHolderRes, -1, -1, (finalUrl, bitmap) -> {
                    Logger.i(TAG, "onCompleteDisplay invoked");
                    checkImageSize(bitmap, photoView);
                    if (position < mFirstLoadComplete.length) {
                        mFirstLoadComplete[position] = true;
                    }
                    if (position < mDisplayCallBacked.length) {
                        mDisplayCallBacked[position] = true;
                    }

                    if (mViewPager.getCurrentItem() == position) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    //处理长图加载问题，如果原图比例更离谱，需要提高缩放比例
                    if (bitmap != null) {
                        float containerRatio = mContent.getResources().getDisplayMetrics().widthPixels;
                        float floatContentHeight = mContent.getResources().getDisplayMetrics().heightPixels;
                        if (PadAdaptUtil.isPad(mContext)){
                            Activity activity = BaseApplication.getTopActivity();
                            containerRatio = Math.min(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                            floatContentHeight = Math.max(PadAdaptUtil.getWidth(activity), PadAdaptUtil.getHeight(activity));
                        }

                        float floatWidth = bitmap.getWidth();
                        float floatHeight = bitmap.getHeight();
                        float scale = 0;
                        // Same width-fill scale as the long-image case: medium becomes the scale
                        // that fills the width, and maximum becomes 1.5 times that.
                        if ((floatHeight / floatWidth > floatContentHeight/ containerRatio)) {
                            scale = containerRatio / (floatWidth * (floatContentHeight / floatHeight));
                            float maxScale = 1.5f * scale;
                            //如果maxScale值已经大于mediumScale,则修改的时候注意修改顺序
                            if (maxScale > photoView.getMediumScale()){
                                photoView.setMaximumScale(maxScale);
                                photoView.setMediumScale(scale);
                                photoView.setNeedToFitScreen(true);
                            }else {
                                photoView.setMediumScale(scale);
                                photoView.setMaximumScale(maxScale);
                                photoView.setNeedToFitScreen(true);
                            }
                        }
                    }
                });

            }
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Resource shown for empty URLs and used as the placeholder; 0 or less falls back to the
     * built-in default image.
     */
    public void setDefaultImageUrl(int resId) {
        mDefaultResId = resId;
    }

    /**
     * Decodes a thumbnail only if its file is already in the image disk cache; no network access
     * happens here, and any miss returns null.
     */
    private Bitmap decodeThumbBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String picassoDiskPath = ImageManager.from(mContext).getPicassoCachePath(url);
        if (TextUtils.isEmpty(picassoDiskPath)) {
            return null;
        }
        if (!new File(picassoDiskPath).exists()) {
            return null;
        }
        int densityDpi = 100;
        // Example: 100dp at density 3 gives 300px. A 1200x900 cached image gives width 4 and
        // height 3, so inSampleSize is the smaller value, 3; images under 300px in either
        // dimension get 1.
        densityDpi = BaseUtil.dp2px(mContext, densityDpi);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picassoDiskPath, options);
        options.inJustDecodeBounds = false;
        int heightRatio = options.outHeight;
        int widthRatio = options.outWidth;
        widthRatio /= densityDpi;
        heightRatio /= densityDpi;
        options.inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }
        // RGB_565 uses 2 bytes per pixel instead of 4, enough for a placeholder.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(picassoDiskPath, options);
    }

    /**
     * Bitmaps wider or taller than the largest size reported by EGL get a software layer. If the
     * EGL query throws, the value stays -1, so every bitmap in that call exceeds it and the query
     * is retried next time.
     */
    private void checkImageSize(Bitmap bitmap, View imageView) {
        if (bitmap == null || imageView == null) {
            return;
        }
        if (maximumTextureSize < 0) {
            try {
                maximumTextureSize = getMaximumTextureSize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (bitmap.getWidth() > maximumTextureSize || bitmap.getHeight() > maximumTextureSize) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Initializes the default EGL display, counts its configs with one call and fetches them with
     * a second. It returns the largest EGL_MAX_PBUFFER_WIDTH among them, or 0 when there are none,
     * and terminates the display again.
     */
    private int getMaximumTextureSize() {
        EGL10 mEgl = (EGL10) EGLContext.getEGL();
        EGLDisplay mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] mVersion = new int[2];
        mEgl.eglInitialize(mEglDisplay, mVersion);

        int[] configsNum = new int[1];
        mEgl.eglGetConfigs(mEglDisplay, null, 0, configsNum);

        EGLConfig[] configs = new EGLConfig[configsNum[0]];
        mEgl.eglGetConfigs(mEglDisplay, configs, configsNum[0], configsNum);


        int textureSize = 0;
        int[] value = new int[1];
        for (int i = 0; i < configsNum[0]; i++) {
            mEgl.eglGetConfigAttrib(mEglDisplay, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (textureSize < value[0]) {
                textureSize = value[0];
            }
        }

        mEgl.eglTerminate(mEglDisplay);

        return textureSize;
    }

    /**
     * Replaces any earlier listener; the listener runs on every dismissal, whatever caused it.
     */
    public void setDismissListener(IImageViewDismissListener listener){
        dismissListener = listener;
    }

    public interface IImageViewDismissListener{
        void imageViewDismiss();
    }

}
