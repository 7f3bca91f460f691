/*
 * Shows where an ad comes from, either as a small text label or as an image 8 dp tall, inside a
 * frame whose background shape depends on the ad position name. Callers pass an Advertis or its
 * source string plus a type, 1 for text and 2 for image. The child ImageView and TextView are
 * created lazily, reused on later calls, and the one not in use is hidden. For the two banner
 * positions an image source is downloaded and set as a left icon beside a fixed text label instead
 * of going into the ImageView, and the return value tells the caller whether the position is one
 * of those banners.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

/**
 * 广告来源展示View
 */
public class AdSourceFromView extends FrameLayout {
    /**
     * Created lazily by createImageView and kept for reuse; null until an image source is shown at
     * a non-banner position.
     */
    private ImageView mImageView;
    /**
     * Created lazily by createTextView; its padding and the frame background are fixed by the
     * position name of the first call only.
     */
    private TextView mTextView;

    public AdSourceFromView(Context context) {
        super(context);
    }

    public AdSourceFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSourceFromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 填充广告数据
     * @param advertis 解析后的广告数据
     * @param positionName 广告位
     * @return 是否需要加载banner的广为源背景图
     */
    public boolean setAdvertis(Advertis advertis, String positionName) {
        // A null ad hides the whole view and reports no banner.
        if (advertis == null) {
            setVisibility(View.GONE);
            return false;
        }
        return setAdvertis(advertis.getMaterialProvideSource(),
                advertis.getInScreenSource(), positionName);
    }

    /**
     * 填充广告数据
     * @param adSource 广告来源
     * @param dataSource 1 文本、2 图片
     * @param positionName 广告位
     * @return 是否需要加载banner的广为源背景图
     */
    public boolean setAdvertis(String adSource, int dataSource, String positionName) {
        // True for the two position names that get the banner treatment; it is also the return
        // value for every non-empty source.
        boolean isBanner = "bannerView".equals(positionName) ||
                "comm_top".equals(positionName);
        // An empty or null source hides the view before any child is touched, and reports false
        // even for banner positions.
        if (TextUtils.isEmpty(adSource)) {
            setVisibility(View.GONE);
            return false;
        }
        // A dataSource other than 1 or 2 leaves the view as it is but still returns isBanner.
        if (dataSource == 1) {
            if (null != mImageView) {
                mImageView.setVisibility(View.GONE);
            }
            createTextView(positionName);
            // Clears any icon that an earlier banner image call left on the reused label.
            mTextView.setCompoundDrawables(null, null, null, null);
            mTextView.setText(adSource);
            mTextView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else if (dataSource == 2) {
            if (isBanner) {
                // The download is asynchronous; the frame is made visible below before it
                // finishes, and the label only appears once the callback runs.
                ImageManager.from(getContext()).downloadBitmap(adSource, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String imageUrl, Bitmap bitmap) {
                        createTextView(positionName);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        int padding = BaseUtil.dp2px(getContext(), 1f);
                        // Scales the icon to 8 dp tall, keeping its aspect ratio, and shifts it
                        // right by 1 dp. Example: a 40x20 bitmap with 8 dp = 24 px and 1 dp = 3 px
                        // gives bounds from 3 to 51 across and 0 to 24 down.
                        bitmapDrawable.setBounds(padding, 0,
                                (int) ((float) bitmapDrawable.getMinimumWidth() / bitmapDrawable.getMinimumHeight() * BaseUtil.dp2px(getContext(), 8f) + padding),
                                BaseUtil.dp2px(getContext(), 8f));
                        // The gap between icon and label is twice the 1 dp padding.
                        mTextView.setCompoundDrawablePadding(padding * 2);
                        mTextView.setCompoundDrawables(bitmapDrawable, null, null, null);
                        mTextView.setText("广告");
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }, false);
            } else {
                if (null != mTextView) {
                    mTextView.setVisibility(View.GONE);
                }
                createImageView(positionName);
                // The image loads into the reused ImageView; the callback then sets its width from
                // the bitmap's aspect ratio at the fixed 8 dp height.
                ImageManager.from(getContext()).displayImage(getContext(), mImageView, adSource, -1, -1, 0,
                        BaseUtil.dp2px(getContext(), 8f), new ImageManager.DisplayCallback() {
                            @Override
                            public void onCompleteDisplay(String imageUrl, Bitmap bitmap) {
                                // A failed load hides the whole view.
                                if (bitmap == null) {
                                    setVisibility(View.GONE);
                                    return;
                                }
                                int imageWidth = BaseUtil.dp2px(getContext(), 8f);
                                // Guards the division; with zero height the width stays
                                // WRAP_CONTENT as set at creation.
                                if (bitmap.getHeight() != 0) {
                                    // Example: a 60x20 bitmap with 8 dp = 24 px gives a width of 3
                                    // * 24 = 72 px.
                                    imageWidth = (int) (1.0f * bitmap.getWidth() / bitmap.getHeight() * imageWidth);
                                    ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                                    if (layoutParams != null) {
                                        layoutParams.width = imageWidth;
                                        mImageView.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        }, null, false, true);
            }
            // Runs right away on both image paths, before the asynchronous load completes, so the
            // frame shows its background while the image is pending.
            setVisibility(View.VISIBLE);
        }
        return isBanner;
    }

    private void createImageView(String positionName) {
        // The find_native position gets the top-left background and margins of 2 dp on top and 4
        // dp on the left; any other position gets the bottom-right background, no top margin and a
        // left margin of 2 plain pixels.
        boolean isNativeAD = "find_native".equals(positionName);
        if (null == mImageView) {
            mImageView = new ImageView(getContext());
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtil.dp2px(getContext(), 8f));
            mImageView.setLayoutParams(params);
            addView(mImageView);
        }

        if (!isNativeAD) {
            // Unlike the label's, this background is set again on every call, so it follows the
            // latest position name.
            setBackgroundResource(R.drawable.host_bg_ad_source_from_bottom_right_corner);
        } else {
            setBackgroundResource(R.drawable.host_bg_ad_source_from_top_left_corner);
        }

        if (mImageView.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) mImageView.getLayoutParams()).topMargin = isNativeAD ? BaseUtil.dp2px(getContext(), 2) : 0;
            ((MarginLayoutParams) mImageView.getLayoutParams()).leftMargin = isNativeAD ? BaseUtil.dp2px(getContext(), 4) : 2;
        }
    }

    private void createTextView(String positionName) {
        // Everything inside runs once per instance, so the first position name decides the label's
        // padding and the frame background.
        if (null == mTextView) {
            mTextView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(params);
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.host_white_forty));
            mTextView.setTextSize(8f);
            mTextView.setPadding(0, 0, 0, 0);

            // Labels at the loading, banner and find_native positions get 2 dp padding on all
            // sides; other positions get none.
            if ("loading".equals(positionName)
                    || "bannerView".equals(positionName)
                    || "find_native".equals(positionName)) {
                int padding = BaseUtil.dp2px(getContext(), 2f);
                mTextView.setPadding(padding, padding, padding, padding);
                if ("bannerView".equals(positionName)) {
                    setBackgroundResource(R.drawable.host_bg_ad_source_from_bottom_left_corner);
                } else if ("find_native".equals(positionName)) {
                    setBackgroundResource(R.drawable.host_bg_ad_source_from_top_left_corner);
                } else {
                    // The loading position gets a flat color instead of a corner-shaped drawable.
                    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.host_color_0d000000));
                }
            } else {
                int padding = BaseUtil.dp2px(getContext(), 0f);
                mTextView.setPadding(padding, padding, padding, padding);
                if ("sound_patch".equals(positionName)) {
                    setBackgroundResource(R.drawable.host_bg_ad_source_from_top_right_corner);
                } else {
                    setBackgroundResource(R.drawable.host_bg_ad_source_from_bottom_right_corner);
                }
            }
            // The label starts with no icon; the banner image path adds one later.
            mTextView.setCompoundDrawables(null, null, null, null);
            mTextView.setCompoundDrawablePadding(0);
            addView(mTextView);
        }
    }

}
