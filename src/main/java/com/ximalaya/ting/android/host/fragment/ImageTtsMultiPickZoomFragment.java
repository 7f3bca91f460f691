/*
 * Shows a list of images full-screen in a swipeable pager whose pages are zoomable PhotoViews, and
 * lets the user rotate the current page, cancel, or pass the current image to a scan callback.
 * initUi reads the image list and start position from the arguments. It then builds the pager with
 * MyPageAdapter and wires the three buttons to onClick. Each page's bitmap load fits tall images
 * to the screen width and records the bitmap size, which onClickScan later sends on with the image
 * path. The list goes back as finish result data in onDestroy, and page view, exposure and click
 * events are reported through XMTraceApi.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;
import com.ximalaya.ting.android.read.utils.XMUtils;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImageTtsMultiPickZoomFragment extends BaseFragment2 implements View.OnClickListener {
    private ViewPager mPager;
    private List<ImgItem> mDataList = new ArrayList<>();
    /**
     * Index of the page on screen. It is read from the arguments at start, falls back to 0 when
     * the key is absent (newInstance never stores it), and is updated on every page selection.
     */
    private int mCurrentPosition;
    /**
     * Receives scan requests; while it is null the scan button does nothing.
     */
    private ImageTTsMultiPickFragment.IScanCallback mIScanCallback;
    private int mSelectCount;
    private int mCanAddSize;
    private TextView mCancelTv;
    private TextView mScanTv;
    private ImageView mRotateIv;
    /**
     * Pixel size of the bitmap whose load finished most recently. The pager also loads
     * neighbouring pages, so this is not tied to the page on screen.
     */
    private float mBitmapWidth;
    private float mBitmapHeight;

    public ImageTtsMultiPickZoomFragment() {
        super(true, 0, null, R.color.host_transparent);
    }

    /**
     * Wraps the single image in a one-element list under image_list. When the flag is set, -1 is
     * stored under both animation keys. The flag itself is also saved so that onDestroy can choose
     * how to return the list.
     */
    public static ImageTtsMultiPickZoomFragment newInstance(boolean isSholudFinishInZoomFragment, ImgItem image) {
        Bundle args = new Bundle();
        if (isSholudFinishInZoomFragment) {
            args.putInt("out_anim", -1);
            args.putInt("in_anim", -1);
        }
        List<ImgItem> data = new ArrayList<>();
        data.add(image);
        args.putBoolean("should_finish_in_zoom_fragment", isSholudFinishInZoomFragment);
        args.putSerializable("image_list", (Serializable) data);
        ImageTtsMultiPickZoomFragment fragment = new ImageTtsMultiPickZoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setScanCallback(ImageTTsMultiPickFragment.IScanCallback mIScanCallback) {
        this.mIScanCallback = mIScanCallback;
    }

    /**
     * Lowest zoom a page allows, so a picture can be pinched down to three quarters of its fitted
     * size.
     */
    private final float PHONEVIEW_MIN_SCALE = 0.75f;
    private boolean mIsSholudFinishInZoomFragment = false;

    /**
     * Together with the should-finish flag, this selects the two-argument result form in
     * onDestroy; it starts false.
     */
    private boolean mIsClickedFinish = false;

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    protected void loadData() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Without arguments the list stays the empty one from the field initializer, so the pager
        // shows no pages.
        if (getArguments() != null) {
            mIsSholudFinishInZoomFragment = getArguments().getBoolean("should_finish_in_zoom_fragment",
                    false);
            mCurrentPosition = getArguments().getInt("current_img_position");
            mDataList = (List<ImgItem>) getArguments().getSerializable("image_list");
        }
        mCancelTv = (TextView) findViewById(R.id.host_tv_cancel);
        mScanTv = (TextView) findViewById(R.id.host_tv_scan);
        mRotateIv = (ImageView) findViewById(R.id.host_iv_rotate);

        mPager = (ViewPager) findViewById(R.id.host_viewpager);
        mPager.setBackgroundColor(getResources().getColor(R.color.host_black));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host's slide gesture is turned on only for the first page, so on later pages
                // a horizontal swipe moves the pager instead.
                mCurrentPosition = position;
                if (getSlideView() != null) {
                    getSlideView().setSlide(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MyPageAdapter myPageAdapter = new MyPageAdapter();
        mPager.setAdapter(myPageAdapter);
        myPageAdapter.notifyDataSetChanged();
        // This is set after the adapter is attached so the pager opens on the requested page;
        // ViewPager clamps an index past the end to the last page.
        mPager.setCurrentItem(mCurrentPosition);
        mPager.measure(0, 0);
        initListener();
        // The page view event is sent once per initUi; the matching exit event goes out in
        // onDestroyView.
        new XMTraceApi.Trace()
                .pageView(61353, "TTS-imageimport")
                .put("currPage","TTS-imageimport")
                .createTrace();
        addViewExposeTrace(mCancelTv);
        addViewExposeTrace(mScanTv);
        addRotateViewExposeTrace();
    }

    private void initListener() {
        mCancelTv.setOnClickListener(this);
        mScanTv.setOnClickListener(this);
        mRotateIv.setOnClickListener(this);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_tts_image_zoom;
    }

    /**
     * Toggles selection of the current image and keeps mSelectCount in step. It refuses a new
     * selection once mSelectCount reaches mCanAddSize; for example, with mCanAddSize 3 and three
     * images selected, a fourth tap only shows the limit toast.
     */
    class TitleSelectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps that OneClickHelper rejects are ignored.
            if (!OneClickHelper.getInstance().onClick(v)) {
                return;
            }
            // Guards the index: position 2 needs at least three items in the list.
            if ((mCurrentPosition + 1) <= mDataList.size()) {
                ImgItem imgItem = mDataList.get(mCurrentPosition);
                if (imgItem.isSelected()) {
                    imgItem.setSelected(false);
                    mSelectCount--;
                } else {
                    if (mSelectCount >= mCanAddSize) {
                        CustomToast.showFailToast("最多选择" + mCanAddSize + "张图片");
                        return;
                    }
                    imgItem.setSelected(true);
                    mSelectCount++;
                }
            }
        }
    }

    /**
     * Builds one PhotoView per page. Because getItemPosition returns POSITION_NONE, every
     * notifyDataSetChanged drops and recreates all pages.
     */
    class MyPageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(mContext);
            // onClickRotate finds the page on screen through this position tag with
            // findViewWithTag.
            photoView.setTag(position);
            photoView.setMinimumScale(PHONEVIEW_MIN_SCALE);
            // Each page is put on a software layer on API 11 and later.
            if (Build.VERSION.SDK_INT >= 11) {
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            String imageUrl = mDataList.get(position).getPath();
            ImageManager.from(mContext).displayImage(photoView, imageUrl, -1, -1, -1,
                    new ImageManager.DisplayCallback() {

                        @Override
                        public void onCompleteDisplay(String s, Bitmap bitmap) {
                            // checkImageSize runs first and may switch the view to a software
                            // layer when the bitmap exceeds the measured texture limit.
                            checkImageSize(bitmap, photoView);
                            if (bitmap != null) {
                                float width = mContext.getResources().getDisplayMetrics().widthPixels;
                                float height = mContext.getResources().getDisplayMetrics().heightPixels;
                                float pictureWidth = bitmap.getWidth();
                                float pictureHeight = bitmap.getHeight();
                                mBitmapWidth = pictureWidth;
                                mBitmapHeight = pictureHeight;
                                // A picture counts as tall when its height-to-width ratio beats
                                // the screen's. Example: on a 1080x1920 screen (ratio 1.78), a
                                // 1000x3000 picture (ratio 3) fits to a width of
                                // 1000*(1920/3000)=640, so scale=1080/640=1.6875 fills the width
                                // and maxScale=2.53.
                                if ((pictureHeight / pictureWidth) > (height / width)) {//竖图
                                    float scale = width / (pictureWidth * (height / pictureHeight));
                                    float maxScale = scale * 1.5f;
                                    // The order of the two setters keeps the medium scale below
                                    // the maximum after each call. When the new maximum exceeds
                                    // the current medium, the maximum is raised first; otherwise
                                    // the medium is lowered first.
                                    if (maxScale > photoView.getMediumScale()) {
                                        photoView.setMaximumScale(maxScale);
                                        photoView.setMediumScale(scale);
                                    } else {
                                        photoView.setMediumScale(scale);
                                        photoView.setMaximumScale(maxScale);
                                    }
                                    // Only tall pictures are marked to fit the screen; wide ones
                                    // keep the default scales.
                                    photoView.setNeedToFitScreen(true);
                                }
                            }
                        }
                    });

            container.addView(photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view itself is the page key (see isViewFromObject), so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    @Override
    public void onDestroy() {

        // The two-argument form with true is used only when this fragment was told to finish
        // itself and mIsClickedFinish is set. Otherwise the list goes back through the
        // one-argument form. In both cases the list, with any selection changes, is handed back
        // before super.onDestroy.
        if (mIsSholudFinishInZoomFragment && mIsClickedFinish) {
            setFinishCallBackData(mDataList, true);
        } else {
            setFinishCallBackData(mDataList);
        }
        super.onDestroy();
    }


    @Override
    public void onMyResume() {
        super.onMyResume();

    }

    /**
     * Shared by all instances and kept once a measurement succeeds; -1 means not yet measured.
     */
    private static int maximumTextureSize = -1;

    private void checkImageSize(Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return;
        }
        // If the EGL query throws, the value stays -1. Every later call then retries, and any
        // bitmap counts as larger than the limit.
        if (maximumTextureSize < 0) {
            try {
                maximumTextureSize = getMaximumTextureSize();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        if (bitmap.getWidth() > maximumTextureSize
                || bitmap.getHeight() > maximumTextureSize) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Finds the largest EGL_MAX_PBUFFER_HEIGHT across all configs of the default display. The
     * first eglGetConfigs call, with a null array, only fills in the config count, which sizes the
     * array for the second call. The display is terminated before returning, and the result is 0
     * when there are no configs.
     */
    private int getMaximumTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl
                .eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int version[] = new int[2];
        egl.eglInitialize(display, version);

        int numConfig[] = new int[1];
        egl.eglGetConfigs(display, null, 0, numConfig);
        EGLConfig[] allConfigs = new EGLConfig[numConfig[0]];
        egl.eglGetConfigs(display, allConfigs, numConfig[0], numConfig);

        int value[] = new int[1];
        int maxSize = 0;
        for (int i = 0; i < numConfig[0]; i++) {
            egl.eglGetConfigAttrib(display, allConfigs[i], EGL10.EGL_MAX_PBUFFER_HEIGHT, value);
            if (maxSize < value[0]) {
                maxSize = value[0];
            }
        }
        egl.eglTerminate(display);

        return maxSize;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any action or trace is sent.
        if (XMUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.host_tv_cancel) {
            onClickBack(view);
            addClickViewTrace(mCancelTv);

        } else if (id == R.id.host_tv_scan) {
            onClickScan(view);
            addClickViewTrace(mScanTv);

        } else if (id == R.id.host_iv_rotate) {
            onClickRotate(view);
            addClickRotateViewTrace();

        }
    }

    public void onClickBack(View view) {
        finish();
    }

    private void onClickRotate(View v) {
        if (mPager == null) {
            return;
        }
        // The page on screen is found by the Integer position tag set in instantiateItem.
        View photoView = mPager.findViewWithTag(mPager.getCurrentItem());
        if (photoView instanceof PhotoView) {
            PhotoView rotatePhotoView = (PhotoView) photoView;
            // Each click adds 90 degrees to the view's rotation, so four clicks bring it back
            // upright. Only the view turns; the file and the sizes sent on scan stay unrotated.
            rotatePhotoView.setRotation(rotatePhotoView.getRotation() + 90);
        }
    }

    private void onClickScan(View view) {
        if (mIScanCallback != null && mPager != null && XMUtils.isListValid(mDataList)) {
            // The index comes from the pager, not from mCurrentPosition. The width and height sent
            // come from the most recent bitmap load, truncated to int.
            ImgItem currentImgItem = mDataList.get(mPager.getCurrentItem());
            mIScanCallback.onStartSCan((int) mBitmapWidth, (int) mBitmapHeight, currentImgItem.getPath());
        }
    }

    @Override
    protected String getPageLogicName() {
        return "图片缩放页面";
    }

    @Override
    protected boolean onPrepareNoContentView() {
        return false;
    }

    @Override
    protected boolean setNetworkErrorButtonVisiblity() {
        return false;
    }

    @Override
    protected void onNoContentButtonClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent after super.onDestroyView and paired with the page view event from initUi.
        new XMTraceApi.Trace()
                .pageExit2(61354)
                .put("currPage", "TTS-imageimport")
                .createTrace();
    }

    /**
     * Skips null or hidden views and labels the event with the button's visible text.
     */
    private void addClickViewTrace(TextView view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        new XMTraceApi.Trace()
                .click(61355)
                .put("currPage", "TTS-imageimport")
                .put("clickButton", view.getText().toString())
                .createTrace();
    }

    /**
     * The rotate control is an image with no text, so a fixed label is used.
     */
    private void addClickRotateViewTrace() {
        new XMTraceApi.Trace()
                .click(61355)
                .put("currPage", "TTS-imageimport")
                .put("clickButton", "旋转")
                .createTrace();
    }

    /**
     * Exposure event for the rotate icon, sent without the null or visibility checks the text
     * buttons get.
     */
    private void addRotateViewExposeTrace() {
        new XMTraceApi.Trace()
                .setMetaId(61356)
                .setServiceId("slipPage")
                .put("currPage", "TTS-imageimport")
                .put("exploreType", "TTS-imageimport")
                .put("clickButton", "旋转")
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Same exposure event as the rotate one, but sent only for a visible view and labelled with
     * its text.
     */
    private void addViewExposeTrace(TextView view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        new XMTraceApi.Trace()
                .setMetaId(61356)
                .setServiceId("slipPage")
                .put("currPage", "TTS-imageimport")
                .put("exploreType", "TTS-imageimport")
                .put("clickButton", view.getText().toString())
                .put("isDuplicateView", "2")
                .createTrace();
    }
}
