/*
 * Builds and drives one pooled banner page for a club-style card, showing a cover image, a title,
 * a participant-count label, a scrolling comment strip and a button animation. bindData parses the
 * banner model's extend info JSON through prepareMcData and hides each view whose data is missing.
 * After setBannerView registers this object as a page change listener, it plays the comment strip
 * and button animation only while the banner's current index equals the index last bound, and
 * stops them otherwise. recycle clears the image, cancels the delayed animation, drops the banner
 * reference and hands the object back to the pool it was built with.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.LottieAnimationViewCompat;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.MyClubBannerModel;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.MyClubBannerDanMuView;
import com.ximalaya.ting.android.host.view.RatioCornerRelativeLayout;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyClubViewPool extends ViewPool implements ViewPager.OnPageChangeListener {

    /**
     * Stays -1 until the first non-null bind, and onPageSelected requires it to be non-negative,
     * so an unbound page never starts playback.
     */
    private int mBannerIndex = -1;
    /**
     * Screen width divided by 375dp in pixels; for example, a 1080 px screen where 375dp is 1125
     * px gives 0.96.
     */
    private float mScale = 1;
    /**
     * Set only once an image display completes, so getTag reports the previous URL, or an empty
     * one, while a load is still running.
     */
    private String mCurrentImageUrl = "";
    private BannerModel mBannerModel;

    /**
     * Pool that recycle returns this object to; when it is null, recycle skips that step.
     */
    private Pools.SynchronizedPool<MyClubViewPool> sPool;
    private ImageView imageView;
    private TextView mBannerTitle;
    private TextView mHotNumber;
    private MyClubBannerDanMuView mDanMuView;
    private BaseBannerView mBannerView;
    private RatioCornerRelativeLayout mLayout;
    private BaseBannerView.IScrollableView mScrollableView;
    private LottieAnimationViewCompat mButtonAnimation;
    /**
     * Kept so that the next bind or a recycle can remove the still-pending delayed play.
     */
    private Runnable mPendingButtonPlay;
    /**
     * 1 selects the horizontal layouts and the three-item single-line strip; any other value
     * selects the vertical layout, the four-item multi-line strip and the text scaling in
     * fixTextSize.
     */
    private int layoutMode;

    private List<MyClubBannerModel.HotCommentsDTO> mCurrentComment;

    public MyClubViewPool(Activity activity, View focusIndicatorView,
                          Pools.SynchronizedPool<MyClubViewPool> pool,
                          int layoutMode,
                          boolean showAllRank,
                          int cornerRadiusDp,
                          BaseBannerView.IScrollableView scrollableView) {
        this.layoutMode = layoutMode;
        this.sPool = pool;
        mScrollableView = scrollableView;
        int screenWidth = BaseUtil.getScreenWidth(activity);
        // 判断是否小屏手机
        boolean isSmallMobile = screenWidth <= BaseUtil.dp2px(ToolUtil.getCtx(), 360);
        // showAllRank overrides layoutMode. Otherwise, mode 1 uses the small horizontal layout
        // when the screen is at most 360dp wide (a 1080 px screen at density 3 is exactly 360dp
        // and gets it), and every other mode uses the vertical layout.
        View view = showAllRank ? LayoutInflater.from(activity).inflate(R.layout.host_banner_horizontal_my_club_view_overlap, null, false)
                : LayoutInflater.from(activity).inflate(
                        layoutMode == 1 ?
                                (isSmallMobile ? R.layout.host_banner_horizontal_my_club_small_view :
                                        R.layout.host_banner_horizontal_my_club_view) : R.layout.host_banner_vertical_my_club_view,
                        null, false);
        initView(view, focusIndicatorView, showAllRank);
        // Must run after initView, which is where mLayout gets assigned.
        mLayout.setCornerRadius(cornerRadiusDp);
    }

    private void initView(View view, View focusIndicatorView, boolean showAllRank) {
        if (view == null) {
            return;
        }

        mScale = BaseUtil.getScreenWidth(ToolUtil.getCtx()) * 1.0f / BaseUtil.dp2px(ToolUtil.getCtx(), 375.0f);
        mLayout = view.findViewById(R.id.host_banner_v_imge_layout);
        imageView = view.findViewById(R.id.banner_image_ad_cover);

        mBannerTitle = view.findViewById(R.id.banner_image_ad_title);

        // 弹幕
        mDanMuView = view.findViewById(R.id.banner_danmu_view);
        // Called before the other views are looked up, and uses mDanMuView without a null check,
        // so the strip must exist in every layout inflated above.
        initDanmuView(focusIndicatorView, showAllRank);

        mHotNumber = view.findViewById(R.id.banner_image_hot_num);
        mButtonAnimation = view.findViewById(R.id.banner_mc_button_animation);

        // In vertical mode, 10 times mScale is truncated to an int; a scale of 0.96 gives 9.6, so
        // the label is set to size 9.
        fixTextSize(mHotNumber,10);

    }

    private void initDanmuView(View focusIndicatorView, boolean showAllRank) {
        mDanMuView.setIsAutoPlay(true);
        mDanMuView.setDelayTime(1500);
        mDanMuView.setFocusIndicatorView(focusIndicatorView);

        if (this.layoutMode == 1) {
            mDanMuView.setMaxItem(3);
            mDanMuView.setIsSingleLineMode(true, showAllRank);
        } else {
            mDanMuView.setMaxItem(4);
            mDanMuView.setIsSingleLineMode(false, false);
        }

        if (mScrollableView != null) {
            // Down, move and pointer-up pause the strip and flag it as scrolling; up, cancel and
            // outside resume it. Returning false leaves the events to the scrollable view's own
            // handling.
            mScrollableView.addOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_UP:
                            if (mDanMuView != null) {
                                mDanMuView.setPageScrolling(true);
                                mDanMuView.stopPlay();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            if (mDanMuView != null) {
                                mDanMuView.setPageScrolling(false);
                                mDanMuView.startPlay();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The cast truncates rather than rounds.
     */
    private void fixTextSize(TextView textView, double SIZE) {
        if (layoutMode == 1)   return;     //横版不需要修复
        if (textView != null)
            textView.setTextSize((int) (SIZE * mScale));
    }

    @Override
    public void setBannerView(BaseBannerView view) {
        this.mBannerView = view;
        // Subscribes this object to page changes so that onPageSelected can start or stop playback
        // for this page.
        if (this.mBannerView != null)
            this.mBannerView.addOnPageChangeListener(this);
    }

    @Override
    public String getTag() {
        return mCurrentImageUrl;
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void bindData(Context context, BaseFragment fragment, final BannerModel bannerModel, int index) {
        Logger.i("--msg_b"," ---my club = " + (bannerModel != null ? bannerModel.getExtendInfo() : null));
        // A null model leaves every view and field as it was from the previous bind.
        if (bannerModel != null) {
            mBannerIndex = index;
            mBannerModel = bannerModel;
            WeakReference<BaseFragment> reference = new WeakReference<BaseFragment>(fragment);
            if (this.imageView != null) {
                ImageManager.Options options = new ImageManager.Options();
                options.targetWidth = BaseUtil.getScreenWidth(context);
                options.errorResId = R.drawable.host_default_focus_img_use9;
                // Only a fragment whose class simple name matches exactly gets ARGB_8888; all
                // others pass null and leave the bitmap config to ImageManager.
                boolean isRecommendFragment = fragment != null && fragment.getClass() != null
                        && "RecommendFragmentNew".equals( fragment.getClass().getSimpleName());
                options.bitmapConfig = isRecommendFragment ? Bitmap.Config.ARGB_8888 : null;
                ImageManager.from(context).displayImage(imageView, bannerModel.getImageUrl(), options, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String url, Bitmap bp) {
                        mCurrentImageUrl = bannerModel.getImageUrl();
                    }
                }, null);
            }



            MyClubBannerModel data = prepareMcData(mBannerModel.getExtendInfo());
            // When the extend info does not parse, all three data views are hidden and no button
            // animation is scheduled for this bind.
            if (data == null) {
                if (mBannerTitle != null) {
                    mBannerTitle.setVisibility(View.GONE);
                }

                if (mHotNumber != null) {
                    mHotNumber.setVisibility(View.GONE);
                }

                if (mDanMuView != null) {
                    mDanMuView.setCommentsList(null);
                    mDanMuView.setVisibility(View.GONE);
                }
                return;
            }


            int hotNumWidth = 0;

            // header
            if (mHotNumber != null) {
                if (!TextUtils.isEmpty(data.getParticipantsInfo())) {
                    mHotNumber.setVisibility(View.VISIBLE);
                    mHotNumber.setText(data.getParticipantsInfo());
                    // Measuring with UNSPECIFIED gives the label's natural width before layout has
                    // run, and the title indent below needs that width.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mHotNumber.measure(widthMeasureSpec, widthMeasureSpec);
                    hotNumWidth = mHotNumber.getMeasuredWidth();
                } else {
                    mHotNumber.setVisibility(View.GONE);
                }
            }

            if (mBannerTitle != null) {
                if (!TextUtils.isEmpty(data.getTitle())) {
                   // Only the title's first line gets a margin, equal to the label width plus 4dp;
                   // the rest of the lines get 0. For example, a 60 px label with 4dp equal to 12
                   // px gives a first-line margin of 72 px.
                   if (hotNumWidth != 0 && layoutMode == 1) {
                       // 加缩进
                       SpannableString ss = new SpannableString(data.getTitle());
                       LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(
                               BaseUtil.dp2px(context, 4) + hotNumWidth, 0);
                       ss.setSpan(standard, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                       mBannerTitle.setText(ss);
                   } else {
                       mBannerTitle.setText(data.getTitle());
                   }

                    mBannerTitle.setVisibility(View.VISIBLE);
                } else {
                    mBannerTitle.setVisibility(View.GONE);
                }
            }

            if (mDanMuView != null) {
                // A null or empty list clears the strip's comments as well as hiding it, so
                // comments from an earlier bind cannot show.
                if (data.getHotCommentsList() == null || data.getHotCommentsList().isEmpty()) {
                    mDanMuView.setCommentsList(null);
                    mDanMuView.setVisibility(View.GONE);
                } else {
                    mDanMuView.setVisibility(View.VISIBLE);
                    mDanMuView.setCommentsList(data.getHotCommentsList());
                }
            }


            // Every bind replaces the pending play of the button animation 500ms later, which
            // plays only while this page is the current one.
            HandlerManager.removeCallbacks(mPendingButtonPlay);
            mPendingButtonPlay = new Runnable() {
                @Override
                public void run() {
                    // When no banner is attached, the check is skipped and the animation plays
                    // anyway.
                    if (mBannerView != null && mBannerView.getCurrIndex() != mBannerIndex) {
                        return;
                    }
                    if (mButtonAnimation != null) {
                        mButtonAnimation.playAnimation();
                    }
                }
            };
            HandlerManager.postOnUIThreadDelay(mPendingButtonPlay, 500);
        }
    }

    /**
     * hotComments is itself a JSON string and is parsed a second time into a list. The list is
     * stored only when it is non-empty, so getHotCommentsList can still be null for a model that
     * did parse.
     */
    private MyClubBannerModel prepareMcData(String extendInfo) {
        MyClubBannerModel model = GsonUtils.parseJson(extendInfo, MyClubBannerModel.class);
        if (model != null && !TextUtils.isEmpty(model.getHotComments())) {
            List<MyClubBannerModel.HotCommentsDTO> comments =
                    GsonUtils.parseList(model.getHotComments(), MyClubBannerModel.HotCommentsDTO.class);

            if (comments != null && !comments.isEmpty()) {
                model.setHotCommentsList(comments);
            }
        }

        Logger.i("--msg_ban", " ------prepareMcData  = " + model);
        return model;
    }

    @Override
    public void recycle() {
        releaseImageView(imageView);
        HandlerManager.removeCallbacks(mPendingButtonPlay);
        mPendingButtonPlay = null;
        mBannerView = null;
        if (sPool != null) {
            sPool.release(this);
        }

        if (mDanMuView != null) {
            mDanMuView.releaseView();
        }

        if (mButtonAnimation != null) {
            mButtonAnimation.cancelAnimation();;
        }
    }

    @Override
    public int getMainColor() {
        // Before any bind, the result is transparent.
        if (mBannerModel != null) {
            return mBannerModel.getEvaluatorColor();
        }
        return Color.TRANSPARENT;
    }

    /**
     * Detaches the drawable's callback before clearing the bitmap, so the old drawable no longer
     * holds on to the image view.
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
    public void onPageSelected(int position) {
        if (mBannerView != null) {
            int index = mBannerView.getCurrIndex();
            if (mBannerIndex >= 0 && index == mBannerIndex) {
                if (mDanMuView != null) {
                    mDanMuView.startPlay();
                }

                if (mButtonAnimation != null) {
                    mButtonAnimation.playAnimation();;
                }
            } else {
                if (mDanMuView != null) {
                    mDanMuView.stopPlay();
                }

                if (mButtonAnimation != null) {
                    mButtonAnimation.cancelAnimation();;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
