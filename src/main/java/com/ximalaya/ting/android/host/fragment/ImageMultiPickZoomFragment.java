/*
 * Shows a full-screen, swipeable, zoomable preview of a list of picked images and lets the user
 * toggle each image's selection up to a cap. newInstance packs the arguments into a Bundle, and
 * initUi reads them back into fields. A ViewPager adapter builds a PhotoView for each page, and
 * each page change updates mCurrentPosition and redraws the select tag and the title bar's finish
 * button. Selection state lives in the ImgItem objects themselves plus the running mSelectCount,
 * and onDestroy hands the whole list back through the finish callback.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImageMultiPickZoomFragment extends BaseFragment2 {
    /**
     * Index into mDataList of the page now shown; the select tag and its listener act on this
     * item.
     */
    private int mCurrentPosition;
    private ImageView mSelectedBtn;
    private TextView mFinishTv;
    private List<ImgItem> mDataList = new ArrayList<>();
    /**
     * Running count of selected items, seeded from the "selected_size" argument and changed by one
     * on each toggle, so it must start in step with the list's flags.
     */
    private int mSelectCount;
    /**
     * Upper bound on mSelectCount; a toggle that would go past it is refused.
     */
    private int mCanAddSize;
    private String mConfirmBtnLabel;
    private final float PHONEVIEW_MIN_SCALE = 0.75f;
    private boolean mIsSholudFinishInZoomFragment = false;
    /**
     * 是否点击了完成按钮
     */
    private boolean mIsClickedFinish = false;
    /**
     * Shared by all instances; -1 means the EGL limit has not been queried yet, so the query runs
     * at most once per process unless it throws.
     */
    private static int maximumTextureSize = -1;

    public ImageMultiPickZoomFragment() {
        super(true, 0, null, R.color.host_transparent);
    }

    /**
     * Packs the start page, selection counts and image list into arguments; the list must be
     * Serializable at runtime or the cast throws.
     */
    public static ImageMultiPickZoomFragment newInstance(int currentItemPosition, int selectSize, int canAddSize,
                                                         List<ImgItem> list) {
        Bundle args = new Bundle();
        args.putInt("current_img_position", currentItemPosition);
        args.putInt("selected_size", selectSize);
        args.putInt("can_add_size", canAddSize);
        args.putSerializable("image_list", (Serializable) list);
        ImageMultiPickZoomFragment frag = new ImageMultiPickZoomFragment();
        frag.setArguments(args);
        return frag;
    }

    public static ImageMultiPickZoomFragment newInstance(boolean finishInZoomFrag, int currentItemPosition, int selectSize, int canAddSize,
                                                         List<ImgItem> list, String confirmBtnLabel) {
        Bundle args = new Bundle();
        // Only the finish-in-zoom variant stores -1 under both animation keys.
        if (finishInZoomFrag) {
            args.putInt("out_anim", -1);
            args.putInt("in_anim", -1);
        }
        args.putBoolean("should_finish_in_zoom_fragment", finishInZoomFrag);
        args.putInt("current_img_position", currentItemPosition);
        args.putInt("selected_size", selectSize);
        args.putInt("can_add_size", canAddSize);
        args.putSerializable("image_list", (Serializable) list);
        // The label is stored in the arguments, and initUi reads it back into
        // mConfirmBtnLabel.
        args.putString("confirm_action_label", confirmBtnLabel);
        ImageMultiPickZoomFragment frag = new ImageMultiPickZoomFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public int getTitleBarResourceId() {
        return R.id.host_rl_top_bar;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // The default back action is removed and re-added so that its click goes through
        // OneClickHelper and the mCallbackFinish check.
        titleBar.removeView("back");
        titleBar.addAction(TitleBar.ActionType.BACK(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneClickHelper.getInstance().onClick(v)) {
                    // Both title actions finish only when a finish callback is set; otherwise the
                    // click does nothing.
                    if (mCallbackFinish != null) {
                        if (getActivity() instanceof MainActivity) {
                            finish();
                        } else {
                            finishFragment();
                        }
                    }
                }
            }
        });
        AutoTraceHelper.bindData(titleBar.getActionView("back"), "");
        final TitleBar.ActionType action = new TitleBar.ActionType("tagFinish", 1, R.string.host_imge_picker_finish, 0, R.drawable.host_titlebar_send_btn_text_color, TextView.class);
        action.setFontSize(16);
        titleBar.addAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneClickHelper.getInstance().onClick(v)) {
                    if (mCallbackFinish != null) {
                        // Set before finishing so that onDestroy can tell a finish-button exit
                        // from a back exit.
                        mIsClickedFinish = true;
                        if (getActivity() instanceof MainActivity) {
                            finish();
                        } else {
                            finishFragment();
                        }
                    }
                }
            }
        });
        titleBar.update();
        if (titleBar != null && titleBar.getBack() != null) {
            titleBar.getBack().setContentDescription("返回");
        }
        // refreshCurrentSelected writes to this view, so setTitleBar must have run before it is
        // first called.
        mFinishTv = (TextView) titleBar.getActionView("tagFinish");
        mFinishTv.setTextSize(16f);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIsSholudFinishInZoomFragment = getArguments().getBoolean("should_finish_in_zoom_fragment", false);
            mCurrentPosition = getArguments().getInt("current_img_position");
            // The list object is the one stored in the arguments, and its ImgItem flags are
            // changed in place by the select toggle.
            mDataList = (List<ImgItem>) getArguments().getSerializable("image_list");
            mSelectCount = getArguments().getInt("selected_size");
            mCanAddSize = getArguments().getInt("can_add_size");
            mConfirmBtnLabel = getArguments().getString("confirm_action_label");
        }
        mSelectedBtn = (ImageView) findViewById(R.id.host_selected_tag);
        // Draws the tag and finish button for the starting item before the pager is set up.
        refreshCurrentSelected();
        ViewPager viewPager = (ViewPager) findViewById(R.id.host_viewpager);
        viewPager.setBackgroundColor(getResources().getColor(R.color.host_black));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                refreshCurrentSelected();
                if (getSlideView() != null) {
                    // The slide gesture is enabled only while the first page is shown.
                    getSlideView().setSlide(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MyPageAdapter myPageAdapter = new MyPageAdapter();
        viewPager.setAdapter(myPageAdapter);
        myPageAdapter.notifyDataSetChanged();
        // Jumps to the page the caller opened the preview on; page 0 needs no change.
        viewPager.setCurrentItem(mCurrentPosition);
        viewPager.measure(0, 0);
        initListener();
    }

    private void initListener() {
        mSelectedBtn.setOnClickListener(new TitleSelectClickListener());
        AutoTraceHelper.bindData(mSelectedBtn, "");
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_zoom_picker;
    }


    @Override
    protected boolean setNetworkErrorButtonVisiblity() {
        return false;
    }

    @Override
    protected boolean onPrepareNoContentView() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onNoContentButtonClick(View v) {
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    class TitleSelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!OneClickHelper.getInstance().onClick(v)) {
                return;
            }
            // Same as mCurrentPosition < size, so an empty or shorter list makes the tap a no-op
            // instead of throwing.
            if (mCurrentPosition + 1 <= mDataList.size()) {
                ImgItem imgItem = mDataList.get(mCurrentPosition);
                if (imgItem.isSelected()) {
                    imgItem.setSelected(false);
                    mSelectCount--;
                    refreshCurrentSelected();
                } else {
                    // With mCanAddSize 9 and mSelectCount 9, tapping an unselected tenth image
                    // shows the toast and leaves both the flag and the count unchanged.
                    if (mSelectCount >= mCanAddSize) {
                        CustomToast.showFailToast("最多选择" + mCanAddSize + "张图片");
                        return;
                    }
                    imgItem.setSelected(true);
                    mSelectCount++;
                    refreshCurrentSelected();
                }
            }
        }
    }


    /**
     * Syncs the tag icon and its accessibility text with the current item's flag, then sets the
     * finish button's text and enabled state from mSelectCount.
     */
    private void refreshCurrentSelected() {
        if (mCurrentPosition + 1 <= mDataList.size()) {
            ImgItem imgItem = mDataList.get(mCurrentPosition);
            if (imgItem.isSelected()) {
                mSelectedBtn.setContentDescription("已选择");
                mSelectedBtn.setImageResource(R.drawable.host_img_selected);
            } else {
                mSelectedBtn.setContentDescription("未选择");
                mSelectedBtn.setImageResource(R.drawable.host_img_unselected);
            }
        }
        if (TextUtils.isEmpty(mConfirmBtnLabel)) {
            // With no custom label, 3 selected out of a cap of 9 reads "完成 3/9".
            String strFinish = String.format(Locale.getDefault(),
                    "完成 %d/%d", mSelectCount, mCanAddSize);
            mFinishTv.setText(strFinish);
        } else {
            mFinishTv.setText(mConfirmBtnLabel);
        }
        // The finish button is disabled with zero selections, and its colour also follows the
        // dark-mode flag.
        if (mSelectCount == 0) {
            mFinishTv.setEnabled(false);
            mFinishTv.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#888888" : "#bdc6d6"));
        } else {
            mFinishTv.setEnabled(true);
            mFinishTv.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" : "#000000"));
        }
    }

    @Override
    public void onDestroy() {
        // The two-argument callback form is used only when the fragment was opened to finish here
        // and the user pressed the finish button; every other exit passes the list alone.
        if (mIsSholudFinishInZoomFragment && mIsClickedFinish) {
            setFinishCallBackData(mDataList, true);
        } else {
            setFinishCallBackData(mDataList);
        }
        super.onDestroy();
    }


    @Override
    protected String getPageLogicName() {
        return "图片缩放页面";
    }

    @Override
    public void onMyResume() {
        // Assigned before super.onMyResume so the base resume sees this page's id.
        tabIdInBugly = 38389;
        super.onMyResume();
    }

    /**
     * Switches the view to software rendering when either side of the decoded bitmap exceeds the
     * cached limit. If the query threw, the limit stays -1 and any bitmap triggers the switch.
     */
    private void checkImageSize(Bitmap bitmap, View view) {
        if (bitmap != null && view != null) {
            if (maximumTextureSize < 0) {
                try {
                    maximumTextureSize = getMaximumTextureSize();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (bitmap.getWidth() > maximumTextureSize || bitmap.getHeight() > maximumTextureSize) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Opens the default EGL display, lists every config, and returns the largest
     * EGL_MAX_PBUFFER_WIDTH among them. If there are no configs it returns 0. The display is
     * terminated before returning.
     */
    private int getMaximumTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int version[] = new int[2];
        egl10.eglInitialize(display, version);
        int totalConfigurations[] = new int[1];
        // The first call passes no array and only fills in the config count, which then sizes the
        // array for the second call.
        egl10.eglGetConfigs(display, null, 0, totalConfigurations);
        EGLConfig configurationsList[] = new EGLConfig[totalConfigurations[0]];
        egl10.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
        int textureSize[] = new int[1];
        int maximumTextureSize = 0;
        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl10.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            if (maximumTextureSize < textureSize[0]) {
                maximumTextureSize = textureSize[0];
            }
        }
        egl10.eglTerminate(display);
        return maximumTextureSize;
    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView imageView = new PhotoView(mContext);
            imageView.setMinimumScale(PHONEVIEW_MIN_SCALE);
            // Every page already gets a software layer on API 11 and above, before checkImageSize
            // runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            String path = mDataList.get(position).getPath();
            ImageManager.from(mContext).displayImage(imageView,
                    path, -1, -1, -1, new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String imageUrl, Bitmap b) {
                            // Runs before the null check, but checkImageSize ignores a null bitmap
                            // itself.
                            checkImageSize(b, imageView);
                            if (b == null)
                                return;
                            float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                            float screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                            float w = b.getWidth();
                            float h = b.getHeight();
                            // Only images that are taller than the screen in proportion get custom
                            // zoom levels; wider images keep the PhotoView defaults.
                            if (h / w > screenHeight / screenWidth) {
                                // h1 is the image's on-screen width when it is fitted to the
                                // screen height, and mediumScale is the zoom that makes that width
                                // fill the screen. For a 1080x1920 screen and a 1000x4000 image,
                                // h1 = 1920/4000*1000 = 480, mediumScale = 1080/480 = 2.25, and
                                // the maximum is 3.375.
                                float h1 = screenHeight / h * w;
                                float mediumScale = screenWidth / h1;
                                float mediumScaleN = mediumScale * 1.5f;
                                // The setter order keeps the maximum at or above the medium scale
                                // after each call, whether the new medium is above or below the
                                // current one.
                                if (mediumScaleN > imageView.getMediumScale()) {
                                    imageView.setMaximumScale(mediumScaleN);
                                    imageView.setMediumScale(mediumScale);
                                } else {
                                    imageView.setMediumScale(mediumScale);
                                    imageView.setMaximumScale(mediumScaleN);
                                }
                                imageView.setNeedToFitScreen(true);
                            }
                        }
                    });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count follows mDataList directly, so the list must not change size without
            // notifyDataSetChanged.
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager discard and rebuild every page on each
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
    }


}
