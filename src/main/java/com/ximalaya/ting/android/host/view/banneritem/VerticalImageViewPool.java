/*
 * Builds and fills one reusable banner page that shows a tall image, with an ad title, an action
 * button and an ad mark when the banner is an ad. The constructor inflates the layout, and
 * initView caches the child views and scales text and margins to the screen width. bindData resets
 * the views, takes the bitmap from the image cache or downloads it, and passes it to
 * changeImageStyle. That method picks a full-bleed layout, or a blurred-background layout whose
 * margins are tuned once the title's line count is known. Because bindData can run again on the
 * same instance, each bind starts from resetImageStatus.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.ad.AdSourceFromView;

import java.lang.ref.WeakReference;

/**
 * 竖版广告
 */
public class VerticalImageViewPool extends ViewPool {

    private LinearLayout mBannerBtn;
    private View verticalBgTop;
    private View verticalBgBottom;
    private ImageView tagImg;
    private ImageView imageView;
    private ImageView mBgColor;
    private TextView mBannerTitle;
    private TextView mBannerBtnText;
    private RelativeLayout mLayout;


    private RelativeLayout mBtnCoverBgLayout;
    private RelativeLayout mTitleCoverBgLayout;
    private BannerModel mBannerModel;
    private BaseBannerView mBannerView;

    private Pools.SynchronizedPool<VerticalImageViewPool> sPool;
    private AdSourceFromView mAdSourceFromView;

    // 是否使用广告来源视图
    private boolean useServiceSource = false;

    /**
     * Ratio of screen width to 375dp, applied to text sizes and margins so the design scales with
     * the device; it stays 1.0 only if initView returns early.
     */
    private float mScale = 1.0f;

    /**
     * Copied from the model on each bind; setAdLayout reads it to decide whether the title, button
     * and mark are shown.
     */
    private boolean isAdBanner = false;
    private boolean isInHomeBannner;

    public VerticalImageViewPool(Activity activity, ViewGroup parent, Pools.SynchronizedPool<VerticalImageViewPool> pool, int mScreenWidth, boolean isInHomeBannner, int resId) {

        this.isInHomeBannner = isInHomeBannner;

        View mView = LayoutInflater.from(activity).inflate(R.layout.host_banner_vertical_image_ad_view, null, false);
        this.sPool = pool;
        initView(mView, mScreenWidth, resId);
    }

    private void initView(View view, int mScreenWidth, int resId) {

        if (view == null) {
            return;
        }

        // Example: a 1080px screen at density 3 gives 1080 / 1125 = 0.96, so a 26dp margin becomes
        // 78 * 0.96 = 74.88, truncated to 74px.
        mScale = (BaseUtil.getScreenWidth(ToolUtil.getCtx()) * 1.0f) / (BaseUtil.dp2px(ToolUtil.getCtx(), 375));

        mLayout = view.findViewById(R.id.host_banner_v_imge_layout);
        mBgColor = view.findViewById(R.id.banner_bg_color);
        imageView = view.findViewById(R.id.banner_image_ad_cover);
        tagImg = view.findViewById(R.id.banner_image_ad_tag);
        mBannerTitle = view.findViewById(R.id.banner_image_ad_title);
        fixTextSize(mBannerTitle, 14);
        mBannerBtn = view.findViewById(R.id.banner_image_ad_btn_layout);
        mBannerBtnText = view.findViewById(R.id.banner_image_ad_btn_text);
        fixTextSize(mBannerBtnText, 12);
        // Must run after mScale is computed and mBannerBtn is found, since it scales the button's
        // bottom margin.
        fixBtnView();
        verticalBgTop = view.findViewById(R.id.banner_bg_v_top);
        verticalBgTop.setVisibility(View.GONE);
        verticalBgBottom = view.findViewById(R.id.banner_bg_v_bottom);
        verticalBgBottom.setVisibility(View.GONE);
        mTitleCoverBgLayout = view.findViewById(R.id.banner_title_cover_layout);
        mBtnCoverBgLayout = view.findViewById(R.id.banner_btn_cover_layout);

        resetImageStatus();

        // When useServiceSource is false, no AdSourceFromView is created and bindData uses the tag
        // image for the ad mark instead.
        if (useServiceSource) {
            mAdSourceFromView = new AdSourceFromView(getView().getContext());
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mAdSourceFromView.setVisibility(View.GONE);
            mAdSourceFromView.setLayoutParams(layoutParam);
            mLayout.addView(mAdSourceFromView);
        }
    }

    private void fixBtnView() {
        if (mBannerBtn != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerBtn.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 26) * mScale));
            mBannerBtn.setLayoutParams(layoutParams);
        }
    }

    private void fixTextSize(TextView view, double rawSize) {
        if (view != null) {
            // setTextSize takes sp, and the int cast truncates: 14 * 0.96 = 13.44 becomes 13sp.
            view.setTextSize((int) (rawSize * mScale));
        }
    }

    @Override
    public void setBannerView(BaseBannerView view) {
        mBannerView = view;
    }

    /**
     * Set only after a bitmap is applied, so until a new image arrives it still holds the
     * previously bound banner's URL.
     */
    private String mCurrentImageUrl = "";


    @Override
    public String getTag() {
        // Returns the URL of the image currently displayed, or an empty string before any image
        // has been applied.
        return mCurrentImageUrl;
    }


    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void bindData(Context context, BaseFragment fragment, final BannerModel bannerModel, int index) {

        if (bannerModel == null) {
            return;
        }

        mBannerModel = bannerModel;
        isAdBanner = bannerModel.isAd();

        // The fragment's simple class name decides the bitmap config: "RecommendFragmentNew"
        // requests ARGB_8888, and any other fragment or a null one leaves the loader's default.
        WeakReference<BaseFragment> reference = new WeakReference<>(fragment);

        BaseFragment fragment1 = reference.get();
        boolean isMyDetailPage = false;
        Class<? extends BaseFragment> fragmentClass = fragment1 == null ? null : fragment1.getClass();
        if (fragmentClass != null && "RecommendFragmentNew".equals(fragmentClass.getSimpleName())) {
            isMyDetailPage = true;
        }

        // Only the texts are decided here; resetImageStatus hides the title and button again, and
        // setAdLayout shows them once a bitmap is applied.
        if (!isAdBanner) {
            mBannerTitle.setVisibility(View.GONE);
            mBannerBtn.setVisibility(View.GONE);
        } else {
            // An empty button text falls back to the fixed label.
            mBannerTitle.setText(mBannerModel.getName());
            if (TextUtils.isEmpty(mBannerModel.getButtonText())) {
                mBannerBtnText.setText("查看详情");
            } else {
                mBannerBtnText.setText(mBannerModel.getButtonText());
            }
        }


        // Clears the previous banner's bitmap, blur, overlays, mark and layout rules before the
        // new image is applied.
        resetImageStatus();

        Bitmap cacheBitmap = ImageManager.from(context).getFromCacheAndDisk(bannerModel.getImageUrl());

        // A cache or disk hit is applied synchronously within this call; otherwise the image is
        // applied later from the download callback.
        if (cacheBitmap != null) {
            mCurrentImageUrl = bannerModel.getImageUrl();
            changeImageStyle(mBannerModel, cacheBitmap);
        } else {
            ImageManager.Options options = new ImageManager.Options();
            options.errorResId = R.drawable.host_ad_vertical_banner_default_bg;
            options.bitmapConfig = isMyDetailPage ? Bitmap.Config.ARGB_8888 : null;
            ImageManager.from(context).downloadBitmap(bannerModel.getImageUrl(),
                    options, new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String imageUrl, Bitmap bitmap) {
                            // Ignored if this holder was rebound to another banner meanwhile.
                            if (mBannerModel != bannerModel) {
                                return;
                            }
                            // A null bitmap makes changeImageStyle return early, so the default
                            // background from resetImageStatus stays and the title, button and
                            // mark remain hidden.
                            mCurrentImageUrl = bannerModel.getImageUrl();
                            changeImageStyle(mBannerModel, bitmap);
                        }
                    });
        }

        if (!useServiceSource) {
            // Only the ad mark image is loaded here; its visibility is left to setAdLayout, which
            // runs when the banner bitmap is applied.
            if (tagImg != null && bannerModel.isAd()) {
                ImageManager.from(context).displayImage(tagImg, bannerModel.getAdMark(), R.drawable.host_ad_tag_style_9, 0, BaseUtil.dp2px(context, 12));
            }
            return;
        }

        if (mAdSourceFromView == null) {
            return;
        }

        if (isAdBanner) {
            // If the source view does not accept the ad, the ad mark falls back to the tag image.
            if (!mAdSourceFromView.setAdvertis(bannerModel, "bannerView")) {
                if (tagImg != null) {
                    tagImg.setVisibility(View.VISIBLE);
                }
                ImageManager.from(context).displayImage(tagImg, bannerModel.getAdMark(), R.drawable.host_ad_tag_style_9, 0, BaseUtil.dp2px(context, 12));
            }
        } else {
            if (tagImg != null) {
                tagImg.setVisibility(View.GONE);
            }
            mAdSourceFromView.setVisibility(View.GONE);
        }
    }


    /**
     * 图片尺寸处理逻辑
     */
    private void changeImageStyle(BannerModel bannerModel, Bitmap bitmap) {

        // Picks the layout from the image shape: an ad whose height does not exceed its width uses
        // the blurred horizontal style, and anything else fills the area.
        if (bitmap == null || bannerModel == null) {
            return;
        }

        double height = bitmap.getHeight() * 1.0;
        double width = bitmap.getWidth() * 1.0;

        // Example: a 750x400 ad gives 0.53 and takes the horizontal style; a 400x750 ad gives
        // 1.875 and fills the area; a non-ad always fills the area whatever its shape.
        if (bannerModel.isAd() && (height / width) <= 1) {
            fixHorizontalImageStyle(bitmap);
        } else {
            fixVerticalStyle(bitmap);
        }

    }


    private void setAdLayout() {
        // Shows or hides the tag, title and button together, based on the isAdBanner value from
        // the last bind.
        if (!isAdBanner) {
            if (tagImg != null) tagImg.setVisibility(View.GONE);
            if (mBannerTitle != null) mBannerTitle.setVisibility(View.GONE);
            if (mBannerBtn != null) mBannerBtn.setVisibility(View.GONE);
        } else {
            if (tagImg != null) tagImg.setVisibility(View.VISIBLE);
            if (mBannerTitle != null) mBannerTitle.setVisibility(View.VISIBLE);
            if (mBannerBtn != null) mBannerBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 竖图：图片铺满整个区域
     */
    private void fixVerticalStyle(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
        if (verticalBgTop != null) {
            verticalBgTop.setVisibility(View.VISIBLE);
        }
        if (verticalBgBottom != null) {
            verticalBgBottom.setVisibility(View.VISIBLE);
        }
        // Fresh MATCH_PARENT params drop any BELOW and ABOVE rules that the horizontal style added
        // to this view.
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setAdLayout();
    }

    /**
     * 横图：模糊背景，图片居中放在标题和按钮之间
     */
    private void fixHorizontalImageStyle(Bitmap bitmap) {
        // A radius-30 blur of the same bitmap becomes the background behind the centered image.
        Bitmap bgBitmap = Blur.fastBlur(ToolUtil.getCtx(), bitmap, 30, 0);
        if (bgBitmap != null && mBgColor != null) {
            mBgColor.setImageBitmap(bgBitmap);
        }
        setAdLayout();
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
        if (verticalBgTop != null) {
            verticalBgTop.setVisibility(View.VISIBLE);
        }
        if (verticalBgBottom != null) {
            verticalBgBottom.setVisibility(View.VISIBLE);
        }
        if (mBannerTitle != null && mBannerBtn != null) {
            // The title's line count is only known after layout, so the margin tuning waits for
            // the next global layout pass.
            mBannerTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before use, so each call to fixHorizontalImageStyle tunes the
                    // margins only once.
                    mBannerTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int lineCount = mBannerTitle.getLineCount();
                    resetCoverSizeByTextLines(lineCount);
                }
            });
            if (mTitleCoverBgLayout != null && mBtnCoverBgLayout != null) {
                mTitleCoverBgLayout.setTag(mTitleCoverBgLayout.getId());
                mBtnCoverBgLayout.setTag(mBtnCoverBgLayout.getId());
                if (imageView != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Places the image between the title area and the button area, where
                    // FIT_CENTER keeps its aspect ratio.
                    lp.addRule(RelativeLayout.BELOW, mTitleCoverBgLayout.getId());
                    lp.addRule(RelativeLayout.ABOVE, mBtnCoverBgLayout.getId());
                    imageView.setLayoutParams(lp);
                }
            }
        }
    }

    private void resetCoverSizeByTextLines(int lineCount) {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mBannerTitle.getLayoutParams();
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mBannerBtn.getLayoutParams();
        titleParams.topMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 8) * mScale);
        titleParams.leftMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 12) * mScale);
        titleParams.rightMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 12) * mScale);
        btnParams.bottomMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 24) * mScale);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (lineCount >= 3) {
            titleParams.bottomMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 21) * mScale);
            btnParams.topMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 20) * mScale);
        } else if (lineCount == 2) {
            titleParams.bottomMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 30) * mScale);
            btnParams.topMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 29) * mScale);
        } else {
            // A single-line title (or a count of 0) also gets a larger top margin, and the image
            // stretches with FIT_XY to fill the taller space.
            titleParams.topMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 10) * mScale);
            titleParams.bottomMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 38) * mScale);

            btnParams.topMargin = (int) (BaseUtil.dp2px(ToolUtil.getCtx(), 39) * mScale);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        mBannerTitle.setLayoutParams(titleParams);
        mBannerBtn.setLayoutParams(btnParams);
    }


    @Override
    public int getMainColor() {
        // Returns the model's evaluator color for the carousel color transition, or transparent
        // before any bind.
        if (mBannerModel != null) {
            return mBannerModel.getEvaluatorColor();
        }
        return Color.TRANSPARENT;
    }

    /**
     * Detaches the drawable's callback before clearing the bitmap, so the old drawable no longer
     * points back to this view.
     */
    private static void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().setCallback(null);
            }
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void recycle() {
    }

    /**
     * Restores the default background image, full-size FIT_XY params, an empty blur layer and
     * hidden overlays, title, button and mark; both initView and bindData call it.
     */
    private void resetImageStatus() {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.host_ad_vertical_banner_default_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mBgColor != null) {
            mBgColor.setBackground(null);
            mBgColor.setImageBitmap(null);
        }

        if (verticalBgTop != null) {
            verticalBgTop.setVisibility(View.GONE);
        }

        if (verticalBgBottom != null) {
            verticalBgBottom.setVisibility(View.GONE);
        }

        if (tagImg != null) {
            tagImg.setVisibility(View.GONE);
        }

        if (mBannerBtn != null) {
            mBannerBtn.setVisibility(View.GONE);
        }

        if (mBannerTitle != null) {
            mBannerTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Works in HSV: lowers saturation and raises value by 0.02 each, then converts back to an ARGB
     * int.
     */
    public int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] -= 0.02f;
        hsv[2] += 0.02f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Builds a new ARGB_8888 bitmap of the same size: each pixel keeps its alpha, red and green
     * become 255 minus their value, and blue is set to 85. Example: (a=255, r=200, g=10, b=40)
     * becomes (255, 55, 245, 85).
     */
    public Bitmap handleImageNegative(Bitmap bitmap) {
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        Bitmap bmpNegative = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int pixels[] = new int[width * height];
        int pixColor, pixel;
        int newR, newG, newB;
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] newPixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixel = pixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int a = Color.alpha(pixel);
            int n = 255;
            newR = n - r;
            newG = n - g;
            if (newR <= 0xff) {
                if (newR < 0) {
                    newR = 0;
                }
            } else {
                newR = 0xff;
            }

            if (newG <= 0xff) {
                if (newG < 0) {
                    newG = 0;
                }
            } else {
                newG = 0xff;
            }
            // Blue ignores the source value and is the same constant for every pixel.
            newB = 85;
            pixColor = Color.argb(a, newR, newG, newB);
            newPixels[i] = pixColor;
        }

        bmpNegative.setPixels(newPixels, 0, width, 0, 0, width, height);
        return bmpNegative;
    }

}
