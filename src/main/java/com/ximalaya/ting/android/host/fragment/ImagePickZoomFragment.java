/*
 * Full-screen pager for previewing picked images, where a title-bar button toggles the current
 * image's selection under a cap. newInstance packs the start index, selected count, image list,
 * cap and limit text into arguments. initUi unpacks them, wires the Complete button and the pager,
 * and keeps currentPosition in step with the visible page. Toggles change the selected flag on the
 * ImgItem objects directly. onDestroyView hands the list back through the finish callback, adding
 * a true flag only when Complete was tapped. Each page loads its image asynchronously and adjusts
 * zoom for images taller than the screen's aspect.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImagePickZoomFragment extends BaseFragment2 {

    /**
     * Index of the page currently shown; both the toggle handler and refreshSelectionState act on
     * this item.
     */
    private int currentPosition;
    private List<ImgItem> imgItems = new ArrayList<>();
    /**
     * Starts from the count passed in by the caller and then changes by exactly one per toggle; it
     * is never recounted from the items' flags.
     */
    private int selectedCount;
    private int maxSelectCount;
    private TextView completeView;
    private ImageView selectView;
    /**
     * Set to true only by the Complete button; it decides which finish-callback overload
     * onDestroyView uses.
     */
    private boolean confirmed;
    /**
     * Empty unless the caller supplied text. When non-empty it changes both the over-limit toast
     * and the "/N" shown on the Complete button.
     */
    private String toastText;

    /**
     * 最小缩放
     */
    private static final float minScale = 0.75f;
    /**
     * EGL配置中最大的 pbuffer 宽度，用作位图尺寸上限
     */
    private static int maxTextureSize = -1;

    /**
     * 当Bitmap大小超过GPU支持的最大值时，不能再采用硬件加速绘制，需要关闭硬件加速
     */
    private void applyLayerTypeForLargeBitmap(Bitmap bitmap, View view) {
        if (bitmap != null && view != null) {
            // The EGL query runs lazily on the first loaded bitmap; later calls reuse the stored
            // value.
            if (maxTextureSize < 0) {
                try {
                    maxTextureSize = queryMaxTextureSize();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // A bitmap counts as too large if either side exceeds the limit. Example: with a limit
            // of 4096, a 3000x5000 bitmap exceeds it on height, so the view switches to a software
            // layer.
            if (bitmap.getWidth() > maxTextureSize
                    || bitmap.getHeight() > maxTextureSize) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * @return 所有EGL配置中最大的 pbuffer 宽度
     */
    private int queryMaxTextureSize() {
        // Initializes the default display, reads every config's EGL_MAX_PBUFFER_WIDTH, keeps the
        // largest, and terminates the display before returning.
        EGL10 eglApi = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = eglApi.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] returnValue = new int[2];
        eglApi.eglInitialize(eglDisplay, returnValue);

        int numConfigs[] = new int[1];
        // The first call, with a null array, only fetches the number of configs; that number sizes
        // the array that the second call fills.
        eglApi.eglGetConfigs(eglDisplay, null, 0, numConfigs);

        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        eglApi.eglGetConfigs(eglDisplay, configs, numConfigs[0], numConfigs);
        EGLConfig config = null;
        // Starts at 0, so a device reporting no configs yields 0, and any non-empty bitmap then
        // exceeds the limit.
        int maxTextureSize = 0;
        int[] values = new int[1];
        for (int i = 0; i < numConfigs[0]; i++) {
            config = configs[i];
            eglApi.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_MAX_PBUFFER_WIDTH, values);
            if (maxTextureSize < values[0]) {
                maxTextureSize = values[0];
            }
        }
        eglApi.eglTerminate(eglDisplay);
        return maxTextureSize;
    }

    /**
     * 新建一个ImagePickZoomFragment实例
     *
     * @param currentIndex        图片当前的位置
     * @param imgCount            已选图片数量
     * @param imgItems            图片列表
     * @param canAddSize          可选图片上限
     * @param extraImageToastText 超出上限时的提示文案
     */
    public static ImagePickZoomFragment newInstance(int currentIndex, int imgCount, List<ImgItem> imgItems, int canAddSize, String extraImageToastText) {
        // These argument keys must match the ones read back in initUi.
        Bundle bundle = new Bundle();
        bundle.putInt("current_img_position", currentIndex);
        bundle.putInt("selected_size", imgCount);
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList, otherwise the cast throws ClassCastException.
        bundle.putSerializable("image_list", (Serializable) imgItems);
        bundle.putInt("can_add_size", canAddSize);
        bundle.putString("extra_image_toast_text", extraImageToastText);
        ImagePickZoomFragment imageZoomFragment = new ImagePickZoomFragment();
        imageZoomFragment.setArguments(bundle);
        return imageZoomFragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_pic_zoom;
    }

    @Override
    protected String getPageLogicName() {
        return getClass().getSimpleName();
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.dynamic_fl_title_bar;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // Adds the selection toggle as an action keyed "index"; the same key retrieves its view
        // further down.
        TitleBar.ActionType toggleAllType = new TitleBar.ActionType("index", 1, 0, 0, 0, ImageView.class);
        toggleAllType.setDrawable(R.drawable.host_ic_photo_unselected);
        titleBar.addAction(toggleAllType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when OneClickHelper rejects the click, so the toggle is not
                // applied for that tap.
                if (!OneClickHelper.getInstance().onClick(v)) {
                    return;
                }
                // Guards against a position past the end of the list, which also covers an empty
                // list.
                if (currentPosition + 1 <= imgItems.size()) {
                    ImgItem item = imgItems.get(currentPosition);
                    if (item.isSelected()) {
                        item.setSelected(false);
                        selectedCount--;
                        refreshSelectionState();
                    } else {
                        // Only selecting is capped; deselecting is always allowed.
                        if (selectedCount >= maxSelectCount) {
                            // Caps below 9 show the caller's text, or the fixed 20-image message
                            // when none was given; caps of 9 or more name the cap. Example: cap 9
                            // with 9 selected shows "单次只能上传9张图~".
                            if (maxSelectCount < 9) {
                                if (!TextUtils.isEmpty(toastText)) {
                                    CustomToast.showFailToast(toastText);
                                } else {
                                    CustomToast.showFailToast("帖子最多只能添加20张图哦~");
                                }
                            } else {
                                CustomToast.showFailToast("单次只能上传" + maxSelectCount + "张图~");
                            }
                            return;
                        }
                        item.setSelected(true);
                        selectedCount++;
                        refreshSelectionState();
                    }
                }
            }
        });
        titleBar.update();
        selectView = (ImageView) titleBar.getActionView("index");
        selectView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Assumes the action view sits in a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectView.getLayoutParams();
        layoutParams.width = BaseUtil.dp2px(mContext, 23);
        layoutParams.height = BaseUtil.dp2px(mContext, 23);
        layoutParams.rightMargin = BaseUtil.dp2px(mContext, 15);
        selectView.setLayoutParams(layoutParams);
        ImageView backView = (ImageView) titleBar.getActionView("back");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) backView.getLayoutParams();
        lp.width = BaseUtil.dp2px(mContext, 44);
        lp.height = BaseUtil.dp2px(mContext, 50);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setImageResource(R.drawable.host_ic_app_back);
        TextView titleText = (TextView) titleBar.getActionView("title");
        // INVISIBLE hides the title text but keeps its space in the bar.
        titleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the toggle icon for the current item and the Complete button's count. It
     * dereferences completeView, so it can only run after initUi has looked that view up.
     */
    private void refreshSelectionState() {
        if (currentPosition + 1 <= imgItems.size()) {
            ImgItem item = imgItems.get(currentPosition);
            if (item.isSelected()) {
                // The icon is set as the view's background, not its image.
                selectView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.host_ic_photo_selected));
            } else {
                selectView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.host_ic_photo_unselected));
            }
        }
        // The denominator does not use maxSelectCount: it is 9 by default and 1 when toastText is
        // non-empty. Example: 3 selected with no toast text shows "完成(3/9)".
        int canAddSize = 9;
        if (!TextUtils.isEmpty(toastText)) {
            canAddSize = 1;
        }
        completeView.setText("完成" + "(" + selectedCount + "/" + canAddSize + ")");
        // Complete is disabled while nothing is selected.
        completeView.setEnabled(selectedCount != 0);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Without arguments the defaults remain: an empty list, position 0 and zero counts.
        if (getArguments() != null) {
            currentPosition = getArguments().getInt("current_img_position");
            imgItems = (List<ImgItem>) getArguments().getSerializable("image_list");
            selectedCount = getArguments().getInt("selected_size");
            maxSelectCount = getArguments().getInt("can_add_size");
            // Missing text becomes "" rather than null, which keeps the isEmpty checks uniform.
            toastText = getArguments().getString("extra_image_toast_text", "");
        }
        completeView = (TextView) findViewById(R.id.dynamic_tv_complete);
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                finishFragment();
            }
        });
        // Runs once before the pager exists so the button label and icon show the starting state.
        refreshSelectionState();
        ViewPager mViewPager = (ViewPager) findViewById(R.id.host_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // Updates the position before refreshing, so the icon reflects the newly shown
                // image.
                currentPosition = pageIndex;
                refreshSelectionState();
            }
        });
        PagerAdapter photoAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        // Jumps to the image the caller opened instead of the first page.
        mViewPager.setCurrentItem(currentPosition);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list, with any changed flags, is passed back either way; only the extra true flag
        // tells the receiver that Complete was tapped.
        if (confirmed) {
            setFinishCallBackData(imgItems, true);
        } else {
            setFinishCallBackData(imgItems);
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * Builds one PhotoView per page from the outer imgItems list.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imgItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setMinimumScale(minScale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Each page starts with a software layer on API 11 and later.
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            String url = imgItems.get(position).getPath();
            ImageManager.from(mContext).displayImage(photoView, url, -1, -1, -1, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String uri, Bitmap bitmap) {
                    applyLayerTypeForLargeBitmap(bitmap, photoView);
                    if (bitmap != null) {
                        // density stays 1 and the default scales are kept unless the image is
                        // taller relative to its width than the screen.
                        float density = 1;
                        float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                        float screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                        float imageWidth = bitmap.getWidth();
                        float imageHeight = bitmap.getHeight();
                        if (imageHeight / imageWidth > screenHeight / screenWidth) {
                            // imageWidth * (screenHeight / imageHeight) is the image's width when
                            // fitted to the screen height, so density is the zoom that makes it
                            // fill the screen width. Example: on a 1080x1920 screen, a 1000x3000
                            // image fits at width 640, giving density 1080/640 = 1.6875 and max
                            // about 2.53.
                            density = screenWidth / (imageWidth * (screenHeight / imageHeight));
                            float max = density * 1.5f;
                            // The order keeps medium at or below maximum between the two calls.
                            // When the new max exceeds the current medium, max is raised first;
                            // otherwise medium is lowered first.
                            if (max > photoView.getMediumScale()) {
                                photoView.setMaximumScale(max);
                                photoView.setMediumScale(density);
                            } else {
                                photoView.setMediumScale(density);
                                photoView.setMaximumScale(max);
                            }
                            photoView.setNeedToFitScreen(true);
                        }
                    }
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its PhotoView itself, as returned from instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged instead of reusing existing ones.
            return POSITION_NONE;
        }
    }
}
