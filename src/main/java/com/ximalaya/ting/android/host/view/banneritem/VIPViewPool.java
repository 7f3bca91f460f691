/*
 * Builds and reuses one VIP banner page: a cover image and two text lines over a solid rounded
 * background. The constructor inflates the layout and enlarges the cover for styles 0 and 1.
 * bindData fills the texts and cover and paints the background with the model's colour. In a home
 * banner it also stores that colour on the model, and getMainColor reports it. recycle returns the
 * instance to its pool.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.view.BannerView;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.ShadowImageView;

public class VIPViewPool extends ViewPool {

    /**
     * Null when no activity was given, which makes getView return null and bindData return early.
     */
    private ViewHolder trackView;
    /**
     * Pool this instance goes back to on recycle; set only when an activity was given.
     */
    private Pools.SynchronizedPool<VIPViewPool> sPool;
    private BaseBannerView mBannerView;
    private BannerModel mBannerModel;
    /**
     * Controls whether the background colour is written back to the model as its evaluator colour.
     */
    private boolean isInHomeBannner;

    public VIPViewPool(Activity activity, ViewGroup container, Pools.SynchronizedPool<VIPViewPool> pool, int bannerStyle, boolean isInHomeBannner) {
        this.isInHomeBannner = isInHomeBannner;
        if (activity != null) {
            trackView = new ViewHolder(activity.getLayoutInflater().inflate(R.layout.host_banner_item_vip_lay, container, false), bannerStyle);
            // styles 0 and 1 use the larger local layout
            if (bannerStyle == 1 || bannerStyle == 0) {
                // The cast assumes the cover's parent is a RelativeLayout; any other parent throws
                // ClassCastException.
                RelativeLayout.LayoutParams coverImgParams = (RelativeLayout.LayoutParams) trackView.mImageView.getLayoutParams();
                coverImgParams.width = BaseUtil.dp2px(activity, 90);
                coverImgParams.height = BaseUtil.dp2px(activity, 90);
                trackView.mImageView.setLayoutParams(coverImgParams);
                ViewGroup.LayoutParams shadowParams = trackView.mShadowImageView.getLayoutParams();
                shadowParams.width = BaseUtil.dp2px(activity, 92);
                shadowParams.height = BaseUtil.dp2px(activity, 92);
                trackView.mShadowImageView.setLayoutParams(shadowParams);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) trackView.mContentLayout.getLayoutParams();
                // The content is inset 15dp from its left edge here, versus 20dp in the track
                // layout.
                contentParams.leftMargin = BaseUtil.dp2px(activity, 15);
                trackView.mContentLayout.setLayoutParams(contentParams);
            }
            this.sPool = pool;
        }
    }

    @Override
    public void setBannerView(BaseBannerView bannerView) {
        this.mBannerView = bannerView;
    }

    @Override
    public View getView() {
        return trackView != null ? trackView.holderView : null;
    }

    @Override
    public void bindData(Context context, BaseFragment fragment, BannerModel mBannerModel, int index) {
        // A null model or missing views leave the page as it was.
        if (trackView == null || mBannerModel == null) {
            return;
        }
        this.mBannerModel = mBannerModel;
        trackView.title.setText(mBannerModel.getName());
        trackView.subTitle.setText(mBannerModel.getDescription());

        ImageManager.from(context).displayImage(fragment, trackView.mImageView, mBannerModel.getImageUrl(), R.drawable.host_default_album);

        GradientDrawable drawable = new GradientDrawable();
        // A missing, empty or unparsable model colour falls back to white.
        int color = parseColor(mBannerModel.getColor(), "#FFFFFF");
        // Outside the home banner the model's stored evaluator colour is left untouched, so
        // getMainColor reports whatever it already held.
        if (isInHomeBannner) {
            mBannerModel.setEvaluatorColor(color);
        }
        drawable.setColor(color);
        // The painted background always takes the local-style corner radius, whatever style the
        // holder was built with.
        drawable.setCornerRadius(BannerView.LOCAL_STYLE_CORNER_RADIUS);
        trackView.mBackgroud.setImageDrawable(drawable);
    }

    @Override
    public void recycle() {
        // Releasing an instance that is already pooled throws IllegalStateException, so each
        // acquire must be matched by exactly one recycle.
        if (sPool != null) {
            sPool.release(this);
        }
        mBannerView = null;
    }

    @Override
    public int getMainColor() {
        return mBannerModel != null ? mBannerModel.getEvaluatorColor() : 0;
    }

    /**
     * Returns the parsed str when it is non-empty and valid, and otherwise defaultColor, which is
     * parsed outside the try.
     */
    private int parseColor(String str, String defaultColor) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return McColorUtils.parseColor(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return McColorUtils.parseColor(defaultColor);
    }

    @Override
    public String getTag() {
        return null;
    }

    private static class ViewHolder {
        View holderView;
        RoundImageView mBackgroud;
        RoundImageView mImageView;
        private TextView title;
        private TextView subTitle;
        private ShadowImageView mShadowImageView;
        private LinearLayout mContentLayout;

        public ViewHolder(View holderView, int bannerStyle) {
            this.holderView = holderView;
            mBackgroud = holderView.findViewById(R.id.host_banner_item_bg);
            mImageView = holderView.findViewById(R.id.host_banner_item_img);
            title = holderView.findViewById(R.id.host_banner_item_title);
            subTitle = holderView.findViewById(R.id.host_banner_item_sub_title);
            // Styles 0 and 1 get the local-style radius and style 2 the live-style radius; any
            // other style keeps the layout's default corners.
            if (bannerStyle == 1 || bannerStyle == 0) {
                mBackgroud.setCornerRadius(BannerView.LOCAL_STYLE_CORNER_RADIUS);
            } else if (bannerStyle == 2) {
                mBackgroud.setCornerRadius(BannerView.LIVE_STYLE_CORNER_RADIUS);
            }
            mShadowImageView = holderView.findViewById(R.id.host_banner_item_bg_shadow);
            mContentLayout = holderView.findViewById(R.id.host_banner_content_lay);
        }
    }
}
