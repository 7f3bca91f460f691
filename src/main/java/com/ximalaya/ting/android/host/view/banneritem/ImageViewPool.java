/*
 * Builds a rounded-corner banner item entirely in code: a full-size image, a hidden ad-tag image
 * and, for one source, a play icon, laid out in a RelativeLayout. The whereFrom argument picks the
 * corner radius, the tag position and whether the play icon exists. bindData loads the banner
 * image; in home banners whose model has no colour yet, it extracts the image's dominant colour,
 * stores it in the model and broadcasts it when the banner is visibly showing this position. It
 * also downloads the same URL a second time to choose a scale type, centring narrow images over a
 * blurred copy. Async callbacks compare their URL with mBannerModel so results from before a
 * rebind are dropped. recycle clears the image and returns the instance to the shared pool.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.view.BannerView;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.CornerRelativeLayout;
import com.ximalaya.ting.android.host.view.ad.AdSourceFromView;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.lang.ref.WeakReference;

public class ImageViewPool extends ViewPool {
    /**
     * Last bound model; the download and blur callbacks compare its image URL with their own to
     * ignore results that arrive after this pooled view was rebound.
     */
    private BannerModel mBannerModel;
    private CornerRelativeLayout mLayout;
    ImageView imageView;
    private Pools.SynchronizedPool<ImageViewPool> sPool;
    private ImageView tagImg;//ad tag
    private ImageView playIconImg;//play icon
    private AdSourceFromView mAdSourceFromView;
    private boolean useServiceSource = false;
    /**
     * Set by setBannerView and cleared by recycle; colour broadcasts happen only while it is set
     * and its current index equals the bound position.
     */
    private BaseBannerView mBannerView;
    private boolean isInHomeBannner;//更换颜色 是否用于首页

    @Override
    public void setBannerView(BaseBannerView view) {
        mBannerView = view;
    }

    @Override
    public String getTag() {
        // The image URL serves as the tag, or null before any bind.
        return mBannerModel != null?mBannerModel.getImageUrl():null;
    }

    public ImageViewPool(Activity activity, ViewGroup viewGroup, Pools.SynchronizedPool<ImageViewPool> polls, int whereFrom,boolean isHomeBanner, int cornerRadius) {
        isInHomeBannner = isHomeBanner;
        mLayout = new CornerRelativeLayout(activity);
        this.imageView = new ImageView(activity);
        // The id lets bindData find the image through findViewById on the layout.
        imageView.setId(R.id.host_banner_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // For whereFrom 0 or 1, a non-zero cornerRadius is used and 0 falls back to
        // LOCAL_STYLE_CORNER_RADIUS. For 2, LIVE_STYLE_CORNER_RADIUS is used and the argument is
        // ignored. For any other value, the radius is set only when it is non-zero. For example,
        // whereFrom 1 with radius 0 gives LOCAL_STYLE_CORNER_RADIUS.
        if (whereFrom == 1 || whereFrom == 0) {
            //设置圆角
            if (cornerRadius != 0 ) {
                mLayout.setCornerRadius(cornerRadius);
            }else{
                mLayout.setCornerRadius(BannerView.LOCAL_STYLE_CORNER_RADIUS);
            }

        }else if(whereFrom == 2){
            mLayout.setCornerRadius(BannerView.LIVE_STYLE_CORNER_RADIUS);
        }else{
            if (cornerRadius != 0) {
                mLayout.setCornerRadius(cornerRadius);
            }
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        // The image is added first, so the tag and play icon added later are drawn on top of it.
        mLayout.addView(imageView);
        if (useServiceSource) {
            mAdSourceFromView = new AdSourceFromView(activity);
            RelativeLayout.LayoutParams srcLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            srcLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            srcLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mAdSourceFromView.setVisibility(View.GONE);
            mAdSourceFromView.setLayoutParams(srcLayoutParams);
            mLayout.addView(mAdSourceFromView);
        }
        tagImg = new ImageView(activity);
        RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // whereFrom 3 puts the tag bottom-left with no margins; every other value puts it
        // bottom-right with 8dp margins.
        if (whereFrom == 3) {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagParam.rightMargin = BaseUtil.dp2px(activity, 8);
            tagParam.bottomMargin = BaseUtil.dp2px(activity, 8);
        }
        // The tag starts hidden; bindData decides its visibility per model.
        tagImg.setVisibility(View.GONE);
        tagImg.setLayoutParams(tagParam);
        mLayout.addView(tagImg);
        // Only whereFrom 1 creates the play icon; elsewhere playIconImg stays null and bindData
        // skips it.
        if (whereFrom == 1) {
            //generate play icon
            playIconImg = createPlayIconView(activity);
            mLayout.addView(playIconImg);
        }
        sPool = polls;
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void bindData(Context context, BaseFragment fragment, final BannerModel data, final int position) {
        if (data == null) {
            return;
        }
        mBannerModel = data;
        // The colour callbacks check the fragment through this reference, and skip the broadcast
        // when it is gone or not visible to the user.
        final WeakReference<BaseFragment> fragmentRef = new WeakReference<BaseFragment>(fragment);
        // Clears a blurred background left by an earlier bind; checkImgIsFull may set a new one
        // for this image.
        imageView.setBackground(null);
        ImageManager.Options options = new ImageManager.Options();
        options.targetWidth = BaseUtil.getScreenWidth(context);
        options.errorResId = R.drawable.host_default_focus_img_use9;
        boolean needChangeConfig = false;
        // ARGB_8888 is requested only when the fragment's simple class name is
        // RecommendFragmentNew; otherwise null leaves the bitmap config to ImageManager.
        if (fragment != null && fragment.getClass() != null && "RecommendFragmentNew".equals(fragment.getClass().getSimpleName())) {
            needChangeConfig = true;
        }
        options.bitmapConfig = needChangeConfig ? Bitmap.Config.ARGB_8888 : null;
        ImageManager.from(context).displayImage((ImageView) mLayout.findViewById(R.id.host_banner_img), data.getImageUrl(), options, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(final String imageUrl, Bitmap loadedBitmap) {
                //更换颜色
                if (  isInHomeBannner  && (data.getEvaluatorColor() == 0|| data.getEvaluatorColor() == BannerModel.DEFUALT_COLOR)) {
                    if( loadedBitmap != null) {
                        BannerView.getBitmapMainColor(loadedBitmap, new BaseBannerView.IColorCallBack() {
                            @Override
                            public void colorCallBack(int color) {
                                // Stored on the model so getMainColor returns it even when no
                                // broadcast is sent.
                                data.setEvaluatorColor(color);
                                if (fragmentRef != null && fragmentRef.get() != null) {
                                    if (fragmentRef.get().getUserVisibleHint()) {
                                        if (mBannerView != null && mBannerView.getCurrIndex() == position) {
                                            if (mBannerView.needSendColorChange)
                                                BannerView.sendColorChangeBroad(color, fragment.getContext(), fragmentRef.get().getClass().getSimpleName());
                                        }
                                    }
                                }
                            }
                        });
                    }else{
                        // A null bitmap stores a fixed fallback colour instead, broadcast under
                        // the same visibility and index checks as an extracted one.
                        int defalutColor = Color.parseColor("#FFE9E9E9");
                        data.setEvaluatorColor(defalutColor);
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            if (fragmentRef.get().getUserVisibleHint()) {
                                if (mBannerView != null && mBannerView.getCurrIndex() == position) {
                                    if (mBannerView.needSendColorChange)
                                        BannerView.sendColorChangeBroad(data.getEvaluatorColor(), fragment.getContext(), fragmentRef.get().getClass().getSimpleName());
                                }
                            }
                        }
                    }

                }
            }
        },null);
        // A separate download used only to measure the image, independent of the display call
        // above.
        checkImgIsFull(context,data.getImageUrl());
        if (playIconImg != null) {
            // INVISIBLE hides the icon while keeping its place in the layout.
            playIconImg.setVisibility(data.isButtonShowed() ? View.VISIBLE : View.INVISIBLE);
        }
        if (useServiceSource) {
            if (mAdSourceFromView != null) {
                if (data.isAd()) {
                    boolean setAdvertis = mAdSourceFromView.setAdvertis(data, "bannerView");
                    if (!setAdvertis)
                    {
                        if (tagImg != null) {
                            tagImg.setVisibility(View.VISIBLE);
                        }
                        ImageManager.from(context).displayImage(tagImg, data.getAdMark(), R.drawable.host_ad_tag_style_12, 0, BaseUtil.dp2px(context, 12));
                    }
                } else {
                    if (tagImg != null) {
                        tagImg.setVisibility(View.GONE);
                    }
                    mAdSourceFromView.setVisibility(View.GONE);
                }
            }
        } else {
            // Ad models show the tag and load their ad mark, with a default tag drawable as the
            // placeholder; non-ad models hide it.
            if (tagImg != null) {
                tagImg.setVisibility(data.isAd() ? View.VISIBLE : View.INVISIBLE);
                if (data.isAd()) {
                    ImageManager.from(context).displayImage(tagImg, data.getAdMark(), R.drawable.host_ad_tag_style_12, 0,
                            BaseUtil.dp2px(context, 12));
                }
            }
        }
    }

    private void checkImgIsFull(final Context context, final String imageUrl) {
        ImageManager.from(context).downloadBitmap(imageUrl, new ImageManager.Options(), new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(final String s, Bitmap bitmap) {
                // The pooled view may have been rebound to another URL before this download
                // finished, so stale results are discarded.
                if (mBannerModel == null || !TextUtils.equals(imageUrl, mBannerModel.getImageUrl())) {
                    return;
                }

                // The height check guards the width-to-height division.
                if (bitmap != null && bitmap.getHeight() > 0) {
                    float scale = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                    // images narrower than 1080x432 are centred over a blurred copy of themselves
                    if (scale < 1080 * 1.0f / 432) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The blur runs in the background; onPostExecute checks the URL again,
                        // because a rebind can happen while it runs.
                        new MyAsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... voids) {
                                return Blur.fastBlur(context,bitmap,30);
                            }

                            @Override
                            protected void onPostExecute(Bitmap blur) {
                                if (blur != null && mBannerModel != null && TextUtils.equals(imageUrl, mBannerModel.getImageUrl())) {
                                    imageView.setBackgroundDrawable(new BitmapDrawable(blur));
                                }
                            }
                        }.execute();
                    } else {
                        // Resets the scale type explicitly, since a reused view may still be
                        // FIT_CENTER from a narrow image.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        });
    }

    @Override
    public void recycle() {
        // Drops the image and background before pooling; mBannerModel is kept, so getTag and
        // getMainColor still report the last bind.
        releaseImageView(imageView);
        mBannerView = null;
        if (sPool != null) {
            sPool.release(ImageViewPool.this);
        }
    }

    @Override
    public int getMainColor() {
        // Returns 0 before any bind, otherwise the model's stored evaluator colour, which may have
        // been filled in by bindData.
        return (mBannerModel != null ? mBannerModel.getEvaluatorColor() : 0);
    }

    /**
     * create the play icon view shown at the bottom right corner of the banner
     */
    private static ImageView createPlayIconView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.host_local_banner_play_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = BaseUtil.dp2px(context, 10);
        params.bottomMargin = BaseUtil.dp2px(context, 10);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Detaches the drawable's callback and clears the bitmap and background, so the pooled view no
     * longer references the old images.
     */
    private static void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().setCallback(null);
            }

            imageView.setImageBitmap(null);
            imageView.setBackground(null);
        }
    }
}
