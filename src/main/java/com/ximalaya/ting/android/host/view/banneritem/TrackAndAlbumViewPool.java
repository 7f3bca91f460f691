/*
 * Builds and reuses one banner page that shows a cover image, a title, a subtitle, a listen
 * button, an optional category tag and a background image. The constructor inflates the layout
 * once. Banner styles 0 and 1 get larger text and a larger cover, and style 1 also gets a play
 * icon. bindData fills the views from a BannerModel. For home banners, once the background image
 * loads, bindData works out a main colour, stores it on the model for getMainColor, and may
 * broadcast it while this page is the one shown. recycle hands the instance back to the pool it
 * came from.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.model.ad.FocusPicTemplate;
import com.ximalaya.ting.android.host.view.BannerView;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.ShadowImageView;

import java.lang.ref.WeakReference;

public class TrackAndAlbumViewPool extends ViewPool {

    /**
     * Stays null when the constructor got no activity, and then getView returns null and bindData
     * does nothing.
     */
    private ViewHolder trackView;
    /**
     * Pool that recycle returns this instance to; set only when an activity was given.
     */
    private Pools.SynchronizedPool<TrackAndAlbumViewPool> sPool;
    /**
     * Supplied by the banner through setBannerView and cleared on recycle; the colour callbacks
     * check it for null and compare its current index before broadcasting.
     */
    private BaseBannerView mBannerView;
    /**
     * When false, bindData never extracts or stores a main colour from the background.
     */
    private boolean isInHomeBannner;
    private ImageView playIconImg;
    /**
     * Last bound model, kept so getMainColor can read the colour that was stored on it.
     */
    private BannerModel mBannerModel;

    public TrackAndAlbumViewPool(Activity activity, ViewGroup container, Pools.SynchronizedPool<TrackAndAlbumViewPool> pool, int bannerStyle, boolean isInHomeBannner, int localCornerRadius) {
        this.isInHomeBannner = isInHomeBannner;
        if (activity != null) {
            trackView = new ViewHolder(activity.getLayoutInflater().inflate(R.layout.host_banner_item_new_lay, container, false), bannerStyle, localCornerRadius);
            // The instanceof check keeps addView from running on a root that cannot use the
            // RelativeLayout rules set in createPlayIconView.
            if (bannerStyle == 1 && trackView.holderView instanceof RelativeLayout) {
                playIconImg = createPlayIconView(activity);
                ((RelativeLayout) trackView.holderView).addView(playIconImg);
            }
            // styles 0 and 1 use the larger local layout
            if (bannerStyle == 1 || bannerStyle == 0) {
                trackView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                trackView.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // These casts assume the cover and content views sit directly in a RelativeLayout;
                // any other parent would throw ClassCastException here.
                RelativeLayout.LayoutParams coverImgParams = (RelativeLayout.LayoutParams) trackView.mImageView.getLayoutParams();
                coverImgParams.width = BaseUtil.dp2px(activity, 90);
                coverImgParams.height = BaseUtil.dp2px(activity, 90);
                coverImgParams.rightMargin = BaseUtil.dp2px(activity, 20);
                trackView.mImageView.setLayoutParams(coverImgParams);
                ViewGroup.LayoutParams shadowParams = trackView.mShadowImageView.getLayoutParams();
                // The shadow is 2dp wider and taller than the 90dp cover so that it can show
                // around the cover's edge.
                shadowParams.width = BaseUtil.dp2px(activity, 92);
                shadowParams.height = BaseUtil.dp2px(activity, 92);
                trackView.mShadowImageView.setLayoutParams(shadowParams);
                trackView.listener.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) trackView.mContentLayout.getLayoutParams();
                contentParams.leftMargin = BaseUtil.dp2px(activity, 20);
                trackView.mContentLayout.setLayoutParams(contentParams);
            }
            // The pool is kept only when views exist, so recycle on a view-less instance just
            // clears the banner reference.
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
    public void bindData(final Context context, final BaseFragment fragment, final BannerModel mBannerModel, final int index) {
        // A null model leaves whatever was bound before on screen unchanged.
        if (trackView == null || mBannerModel == null) {
            return;
        }
        // The model is stored before the image loads, so getMainColor returns its current colour
        // at once and the extracted colour once the callback writes it.
        this.mBannerModel = mBannerModel;
        trackView.title.setText(mBannerModel.getName());
        trackView.subTitle.setText(mBannerModel.getDescription());
        ImageManager.from(context).displayImage(fragment, trackView.mImageView, mBannerModel.getImageUrl(), R.drawable.host_default_album);
        // The colour callbacks run after the image loads and reach the fragment through this
        // reference, so they skip the broadcast once the fragment is gone.
        final WeakReference<BaseFragment> fragmentRef = new WeakReference<>(fragment);
        // Without a template the URL is null and the default banner background is shown.
        ImageManager.from(context).displayImage(fragment, trackView.mBackgroud,
                mBannerModel.getTemplate() != null ? mBannerModel.getTemplate().getBgImage() : null,
                R.drawable.host_banner_defual_bg, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String url, Bitmap bitmap) {
                        // A colour is extracted only for home banners, and only while the model
                        // still holds 0 or DEFUALT_COLOR. Rebinding the same model after
                        // extraction reuses the stored colour and broadcasts nothing.
                        if (isInHomeBannner && (mBannerModel.getEvaluatorColor() == 0 || mBannerModel.getEvaluatorColor() == BannerModel.DEFUALT_COLOR)) {
                            // With no loaded bitmap, the colour comes from the default background
                            // resource instead, and only if that resource decodes to a
                            // BitmapDrawable; any other drawable type leaves the colour unset.
                            if (bitmap == null) {
                                Drawable bitmapDrawable = ContextCompat.getDrawable(context, R.drawable.host_banner_defual_bg);
                                if (bitmapDrawable instanceof BitmapDrawable) {
                                    BannerView.getBitmapMainColor(((BitmapDrawable) bitmapDrawable).getBitmap(), new BaseBannerView.IColorCallBack() {
                                        @Override
                                        public void colorCallBack(int mainColor) {
                                            mBannerModel.setEvaluatorColor(mainColor);
                                            // A broadcast needs a live, user-visible fragment, an
                                            // attached banner, this page's index equal to the
                                            // banner's current index, and the banner's
                                            // needSendColorChange flag. For example, a page bound
                                            // at index 2 while the banner shows index 3 stores its
                                            // colour but does not broadcast it.
                                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && mBannerView != null && mBannerView.getCurrIndex() == index && mBannerView.needSendColorChange) {
                                                BannerView.sendColorChangeBroad(mainColor, fragment.getContext(), fragmentRef.get().getClass().getSimpleName());
                                            }
                                        }
                                    });
                                }
                            } else {
                                BannerView.getBitmapMainColor(bitmap, new BaseBannerView.IColorCallBack() {
                                    @Override
                                    public void colorCallBack(int mainColor) {
                                        mBannerModel.setEvaluatorColor(mainColor);
                                        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && mBannerView != null && mBannerView.getCurrIndex() == index && mBannerView.needSendColorChange) {
                                            BannerView.sendColorChangeBroad(mainColor, fragment.getContext(), fragmentRef.get().getClass().getSimpleName());
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
        if (playIconImg != null) {
            // The icon exists only for style 1, so for other styles the button flag has no visible
            // effect.
            playIconImg.setVisibility(mBannerModel.isButtonShowed() ? View.VISIBLE : View.GONE);
        }

        // Each colour falls back to its default when there is no template, the value is empty, or
        // the value fails to parse.
        trackView.title.setTextColor(parseColor(mBannerModel.getTemplate() != null ? mBannerModel.getTemplate().getNameColor() : null, "#2568B5"));
        trackView.subTitle.setTextColor(parseColor(mBannerModel.getTemplate() != null ? mBannerModel.getTemplate().getDescriptionColor() : null, "#2568B5"));
        trackView.listener.setText(TextUtils.isEmpty(mBannerModel.getButtonText()) ? "立即收听" : mBannerModel.getButtonText());
        trackView.listener.setTextColor(parseColor(mBannerModel.getTemplate() != null ? mBannerModel.getTemplate().getButtonTextColor() : null, "#FFFFFF"));
        // A new background is built on every bind, so the button colour always matches the current
        // model.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(mBannerModel.getTemplate() != null ? mBannerModel.getTemplate().getButtonColor() : null, "#4A90E2"));
        drawable.setCornerRadius(BaseUtil.dp2px(context, 2));
        trackView.listener.setBackground(drawable);

        // An empty category title hides the tag view, so it does not keep a previous model's text.
        if (!TextUtils.isEmpty(mBannerModel.getCategoryTitle())) {
            trackView.mTypeView.setText(mBannerModel.getCategoryTitle());
            trackView.mTypeView.setVisibility(View.VISIBLE);
        } else {
            trackView.mTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        // SynchronizedPool.release throws IllegalStateException if this instance is already in the
        // pool, so recycle must run only once per acquire.
        if (sPool != null) {
            sPool.release(this);
        }
        mBannerView = null;
    }

    @Override
    public int getMainColor() {
        // Returns 0 when nothing has been bound yet.
        return mBannerModel != null ? mBannerModel.getEvaluatorColor() : 0;
    }

    /**
     * Returns the parsed str when it is non-empty and valid, and otherwise defaultColor. The
     * default is parsed outside the try, so an invalid default would throw.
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

    /**
     * Places the icon in the parent's bottom-right corner with a 10dp inset from each edge.
     */
    private static ImageView createPlayIconView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.host_local_banner_play_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = BaseUtil.dp2px(context, 10);
        layoutParams.bottomMargin = BaseUtil.dp2px(context, 10);
        imageView.setLayoutParams(layoutParams);
        return imageView;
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
        private TextView listener;
        private TextView mTypeView;
        private ShadowImageView mShadowImageView;
        private LinearLayout mContentLayout;

        public ViewHolder(View holderView, int bannerStyle, int localCornerRadius) {
            this.holderView = holderView;
            mBackgroud = holderView.findViewById(R.id.host_banner_item_bg);
            mImageView = holderView.findViewById(R.id.host_banner_item_img);
            title = holderView.findViewById(R.id.host_banner_item_title);
            subTitle = holderView.findViewById(R.id.host_banner_item_sub_title);
            listener = holderView.findViewById(R.id.host_banner_item_listen);
            // Styles 0 and 1 use localCornerRadius when it is positive and the local-style radius
            // otherwise. Style 2 always uses the live-style radius. Any other style takes
            // localCornerRadius only when it is positive; for example, style 3 with 0 keeps the
            // layout's own corner.
            if (bannerStyle == 1 || bannerStyle == 0) {
                if (localCornerRadius > 0) {
                    mBackgroud.setCornerRadius(localCornerRadius);
                } else {
                    mBackgroud.setCornerRadius(BannerView.LOCAL_STYLE_CORNER_RADIUS);
                }
            } else if (bannerStyle == 2) {
                mBackgroud.setCornerRadius(BannerView.LIVE_STYLE_CORNER_RADIUS);
            } else {
                if (localCornerRadius > 0) {
                    mBackgroud.setCornerRadius(localCornerRadius);
                }
            }
            mTypeView = holderView.findViewById(R.id.host_banner_item_view);
            mShadowImageView = holderView.findViewById(R.id.host_banner_item_bg_shadow);
            mContentLayout = holderView.findViewById(R.id.host_banner_content_lay);
        }
    }
}
