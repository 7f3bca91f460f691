/*
 * Builds and binds one banner card made of a left cover card and one of two right-side layouts,
 * with everything scaled to the screen width. Instances come from a shared synchronized pool and
 * go back to it in recycle. The constructor inflates the layout once into a ViewHolder, and
 * bindData fills that holder for each BannerModel. On each bind, fitScreenSize derives a width and
 * a scale factor, fitViewSize applies them to view sizes and text sizes, and the isJingPin flag
 * picks which right layout is shown. A red dot on the right layout follows a click timestamp in
 * key-value storage under one static key, so every instance shares it.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.model.ad.BodyItem;
import com.ximalaya.ting.android.host.model.ad.Header;
import com.ximalaya.ting.android.host.model.ad.NewZone;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Of the listener callbacks below, only onFragmentResume does any work; the page-change callbacks
 * are empty.
 */
public class NewZoneViewPool extends ViewPool implements ViewPager.OnPageChangeListener,
        BaseBannerView.FragmentLifeListener {

    /**
     * Used for the layout inflater and, on click, cast to MainActivity, so binding a clickable
     * right card needs a MainActivity host or the cast throws ClassCastException.
     */
    private Activity mActivity;
    /**
     * Application context, used for size conversion, image loading and the red-dot storage.
     */
    private Context mContext;

    /**
     * Created once in the constructor and reused by every bind, so each bind must set every field
     * it relies on.
     */
    private ViewHolder mViewHolder;

    /***
     * 当前屏幕宽度.等分后留出间距的实际值
     */
    private int mTotalWith;

    /***
     * 缩放比例
     */
    private float mHeightScale;


    /***
     * @param activity    宿主Activity
     * @param rootView    View的父布局
     * @param pool        view池
     * @param totalWidth  用于计算缩放比例的宽度,小于等于0时按屏幕宽度计算
     */
    public NewZoneViewPool(Activity activity, ViewGroup rootView, Pools.SynchronizedPool<NewZoneViewPool> pool, int totalWidth) {
        // Worked example, assuming dp2px(15) gives 45 and dp2px(140) gives 420 on a 1080px screen:
        // mTotalWith = 1080 - 90 = 990, totalWidth = 990 * 2 / 5 = 396, and mHeightScale = 396 /
        // 420 ≈ 0.943.
        mActivity = activity;
        mContext = activity.getApplicationContext();
        if (totalWidth <= 0) {
            mTotalWith = BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 15) * 2;
            totalWidth = (int) (mTotalWith * 2 * 1f / 5);
        }
        // The scale compares the given or derived width with a 140dp base height, so a totalWidth
        // of exactly 140dp gives a scale of 1.
        mHeightScale = (float) (totalWidth * 1.0 / BaseUtil.dp2px(activity.getApplicationContext(), 140));
        View inflate = activity.getLayoutInflater().inflate(R.layout.host_banner_item_new_zone, rootView, false);
        mViewHolder = new ViewHolder(inflate);
        mPool = pool;

    }


    /**
     * Shared pool this instance returns itself to in recycle; the pool can later hand out the same
     * instance for another bind.
     */
    private Pools.SynchronizedPool<NewZoneViewPool> mPool;

    /***
     * 根据当前屏幕宽度重新计算宽度和缩放比例
     */
    public void fitScreenSize() {
        // Repeats the constructor's derivation from the current screen width. Any totalWidth
        // passed to the constructor is replaced here, because bindData calls this method first.
        mTotalWith = BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 15) * 2;
        // The inner int cast truncates two fifths of the width before dividing, matching the
        // constructor, e.g. 990 gives 396 and a scale of about 0.943.
        mHeightScale = (float) ((int) (mTotalWith * 2 * 1f / 5) * 1.0 / BaseUtil.dp2px(mActivity.getApplicationContext(), 140));
    }

    @Override
    public View getView() {
        // Returns null only when no holder exists; otherwise it is the inflated layout root,
        // created with attachToRoot false so the caller adds it.
        return mViewHolder == null ? null : mViewHolder.rootView;
    }

    /***
     * @param position    数据所在的位置
     */
    @Override
    public void bindData(final Context context, BaseFragment fragment, BannerModel bannerModel, final int position) {
        // A null model or missing views leaves the previous bind's content on screen unchanged.
        if (bannerModel == null || mViewHolder == null || mViewHolder.rootView == null) {
            return;
        }
        // Sizing must happen here, before fitViewSize, because fitViewSize reads mTotalWith and
        // mHeightScale.
        fitScreenSize();
        final NewZone newZone = bannerModel.getNewZone();
        // Captured as a final local so the click listeners below can put the style label into the
        // tracking event.
        final boolean isJinPin = newZone == null ? false : newZone.isJingPin();
        // The 143x90 dp load size matches the base dimensions that fitViewSize scales for this
        // image view.
        ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvLeftBigCover, bannerModel.getImageUrl(), R.drawable.host_ic_default_album_wide, 143, 90);
        mViewHolder.mTvLeftTitle14.setText(bannerModel.getName());
        mViewHolder.mTvLeftTitle11.setText(bannerModel.getDescription());

        // The right half reads body.get(0) to body.get(2), so it needs at least three body items.
        // With fewer items, or no header below, only the left card is bound, and the right-side
        // views are hidden.
        mViewHolder.mRlRightRoot.setVisibility(View.GONE);
        mViewHolder.mRlRightRootHl.setVisibility(View.GONE);
        // After this check, newZone, its data and a body of at least three items are all non-null,
        // so the body.get calls below cannot go out of range.
        if (bannerModel.getNewZone() == null || bannerModel.getNewZone().getData() == null || bannerModel.getNewZone().getData().getBody() == null || bannerModel.getNewZone().getData().getBody().size() < 3) {
            return;
        }
        List<BodyItem> body = newZone.getData().getBody();
        // The left card and the chosen right layout are resized even when the header check below
        // returns early; that layout then stays hidden.
        fitViewSize(newZone.isJingPin());
        final Header header = newZone.getData().getHeader();
        if (header == null) {
            return;
        }
        // Each branch fills only its own views, and the right layout it shows is the only one
        // visible, because both were set to GONE above.
        if (newZone.isJingPin()) {
            mViewHolder.mRlRightRoot.setVisibility(View.VISIBLE);
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover70, body.get(0).getCover(), R.drawable.host_default_album, 70, 70);
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover90, body.get(1).getCover(), R.drawable.host_default_album, 90, 90);
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover50, body.get(2).getCover(), R.drawable.host_default_album, 50, 50);
            mViewHolder.mTvRightTitle11.setText(header.getSubTitle());
            mViewHolder.mTvRightTitle14.setText(header.getTitle());
            // The dot shows unless the card was clicked earlier on the same calendar day; see
            // isNeedShowRedDot.
            mViewHolder.mViewRedDot.setVisibility(isNeedShowRedDot() ? View.VISIBLE : View.GONE);
            mViewHolder.mRlRightRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the header's landing page through the host activity.
                    ToolUtil.clickUrlAction((MainActivity) mActivity, header.getLandingPage(), null);
                    // Saving the click time hides the dot until the date changes, at the next bind
                    // or fragment resume.
                    MmkvCommonUtil.getInstance(context).saveLong(sRedDotClickTimeKey, System.currentTimeMillis());
                    // Click event reporting the style, titles, landing page and a one-based
                    // position, e.g. position 0 is sent as "1".
                    new XMTraceApi.Trace()
                            .click(55386)
                            .put("currPage", "newHomePage")
                            .put("style", isJinPin ? "精品样式" : "海量样式")
                            .put("title", header.getTitle())
                            .put("subTitle", header.getSubTitle())
                            .put("positionNew", String.valueOf(position + 1))
                            .put("itingUrl", header.getLandingPage())
                            .createTrace();
                }
            });
        } else {
            mViewHolder.mRlRightRootHl.setVisibility(View.VISIBLE);
            // Here body item 0 fills the large 90dp cover and items 1 and 2 fill the two 42dp
            // covers. The other branch puts item 1 in its 90dp cover instead.
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover90Hl, body.get(0).getCover(), R.drawable.host_default_album, 90, 90);
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover42TopHl, body.get(1).getCover(), R.drawable.host_default_album, 42, 42);
            ImageManager.from(mContext).displayImageNotIncludeDownloadCacheSizeInDp(mViewHolder.mIvRightCover42BottomHl, body.get(2).getCover(), R.drawable.host_default_album, 42, 42);
            mViewHolder.mTvRightTitle11Hl.setText(header.getSubTitle());
            mViewHolder.mTvRightTitle14Hl.setText(header.getTitle());
            mViewHolder.mViewRedDotHl.setVisibility(isNeedShowRedDot() ? View.VISIBLE : View.GONE);
            mViewHolder.mRlRightRootHl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolUtil.clickUrlAction((MainActivity) mActivity, header.getLandingPage(), null);
                    MmkvCommonUtil.getInstance(context).saveLong(sRedDotClickTimeKey, System.currentTimeMillis());
                    new XMTraceApi.Trace()
                            .click(55386)
                            .put("currPage", "newHomePage")
                            .put("style", isJinPin ? "精品样式" : "海量样式")
                            .put("title", header.getTitle())
                            .put("subTitle", header.getSubTitle())
                            .put("positionNew", String.valueOf(position + 1))
                            .put("itingUrl", header.getLandingPage())
                            .createTrace();
                }
            });
        }

    }

    /**
     * Static key, so the last-click time is shared by every instance and survives restarts of the
     * screen.
     */
    private static final String sRedDotClickTimeKey = "red_dot_click_time_key";

    /**
     * Returns true when no click was ever stored (the -1 default), when 24 hours or more have
     * passed, or when the stored and current dates differ.
     */
    private boolean isNeedShowRedDot() {
        long lastTime = MmkvCommonUtil.getInstance(mContext).getLong(sRedDotClickTimeKey, -1);
        if (lastTime < 0) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; int arithmetic stays below
        // Integer.MAX_VALUE, so there is no overflow.
        if (nowTime - lastTime >= 24 * 60 * 60 * 1000) {
            return true;
        }
        // Compares dates in the default time zone. A click at 23:50 and a check at 00:10 are only
        // 20 minutes apart, but the dates differ, so the dot shows again.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String lastTimeYMD = sdf.format(lastTime);
        String nowTimeYMD = sdf.format(nowTime);
        return !lastTimeYMD.equals(nowTimeYMD);
    }

    @Override
    public void recycle() {
        // After release, the pool may return this same instance, and the next bindData overwrites
        // its views.
        if (mPool != null) {
            mPool.release(this);
        }
        mBannerView = null;
    }

    /**
     * Set by the banner and cleared in recycle, so a pooled instance keeps no reference to the old
     * banner.
     */
    private BaseBannerView mBannerView;

    @Override
    public void setBannerView(BaseBannerView bannerView) {
        mBannerView = bannerView;
    }

    /***
     * 根据TotalWidth调整内部View的大小
     */
    public void fitViewSize(boolean isJingPin) {
        // 左侧View大小 因是等分 所以多预留一个border的空间
        int itemWith = (int) (((mTotalWith - BaseUtil.dp2px(mContext, 9)) * 1d / 2));
        // 宽度是根据实际比例来换算的,而不是屏幕刚刚好比例
        ViewGroup.LayoutParams layoutParams = mViewHolder.mRlLeftRoot.getLayoutParams();
        // Card height follows the scale, e.g. 0.943 * 420 ≈ 396px. itemWith splits mTotalWith
        // minus a 9dp gap in two, e.g. (990 - 27) / 2 = 481px.
        layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 140));
        layoutParams.width = itemWith;
        mViewHolder.mRlLeftRoot.setLayoutParams(layoutParams);
        layoutParams = mViewHolder.mIvLeftBigCover.getLayoutParams();
        layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 90));
        // The cover keeps its 143:90 base ratio because width and height use the same scale.
        layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 143));
        mViewHolder.mIvLeftBigCover.setLayoutParams(layoutParams);
        //文字大小适配
        mViewHolder.mTvLeftTitle11.setTextSize(TypedValue.COMPLEX_UNIT_SP, get11TextSize());
        // Text sizes are given in sp, scaled and capped by the helpers below.
        mViewHolder.mTvLeftTitle14.setTextSize(TypedValue.COMPLEX_UNIT_SP, get14TextSize());
        //台子高度调整
        layoutParams = mViewHolder.mIvLeftTaiZiCover.getLayoutParams();
        // Only the height of this image follows the scale; its width keeps the layout's value.
        layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 18));
        mViewHolder.mIvLeftTaiZiCover.setLayoutParams(layoutParams);


        // Only the right layout that bindData will show is resized; the other keeps whatever sizes
        // it had before.
        if (isJingPin) {
            //右侧放大镜View大小
            layoutParams = mViewHolder.mRlRightRoot.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 140));
            layoutParams.width = itemWith;
            mViewHolder.mRlRightRoot.setLayoutParams(layoutParams);
            //文字大小适配
            mViewHolder.mTvRightTitle11.setTextSize(TypedValue.COMPLEX_UNIT_SP, get11TextSize());
            mViewHolder.mTvRightTitle14.setTextSize(TypedValue.COMPLEX_UNIT_SP, get14TextSize());
            //封面适配
            layoutParams = mViewHolder.mIvRightCover50.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 50));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 50));
            mViewHolder.mIvRightCover50.setLayoutParams(layoutParams);
            layoutParams = mViewHolder.mIvRightCover90.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 90));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 90));
            mViewHolder.mIvRightCover90.setLayoutParams(layoutParams);
            layoutParams = mViewHolder.mIvRightCover70.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 70));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 70));
            mViewHolder.mIvRightCover70.setLayoutParams(layoutParams);

        } else {
            //右侧放大镜View大小
            layoutParams = mViewHolder.mRlRightRootHl.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 140));
            layoutParams.width = itemWith;
            // Centers the square content inside the wider card, e.g. (481 - 396) / 2 = 42.5,
            // truncated to 42px each side. A card narrower than the scaled height would give a
            // negative padding.
            int nextPadding = (int) ((itemWith - (mHeightScale * BaseUtil.dp2px(mContext, 140))) / 2f);
            mViewHolder.mRlRightRootHl.setPadding(nextPadding, 0, nextPadding, 0);
            mViewHolder.mRlRightRootHl.setLayoutParams(layoutParams);
            //文字大小适配
            mViewHolder.mTvRightTitle11Hl.setTextSize(TypedValue.COMPLEX_UNIT_SP, get11TextSize());
            mViewHolder.mTvRightTitle14Hl.setTextSize(TypedValue.COMPLEX_UNIT_SP, get14TextSize());
            //封面适配
            layoutParams = mViewHolder.mIvRightCover90Hl.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 90));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 90));
            mViewHolder.mIvRightCover90Hl.setLayoutParams(layoutParams);
            layoutParams = mViewHolder.mIvRightCover42TopHl.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 42));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 42));
            mViewHolder.mIvRightCover42TopHl.setLayoutParams(layoutParams);
            layoutParams = mViewHolder.mIvRightCover42BottomHl.getLayoutParams();
            layoutParams.height = (int) (mHeightScale * BaseUtil.dp2px(mContext, 42));
            layoutParams.width = (int) (mHeightScale * BaseUtil.dp2px(mContext, 42));
            mViewHolder.mIvRightCover42BottomHl.setLayoutParams(layoutParams);
        }


    }

    private float get11TextSize() {
        // At scale 0.943 this gives about 10.4sp. The 14sp cap applies only once the scale passes
        // 14 / 11 ≈ 1.27.
        float v = mHeightScale * 11;
        if (v > 14) {//文字不能太大
            return 14;
        } else {
            return v;
        }
    }

    private float get14TextSize() {
        // The 20sp cap applies only once the scale passes 20 / 14 ≈ 1.43.
        float v = mHeightScale * 14;
        if (v > 20) {
            return 20;
        } else {
            return v;
        }
    }


    /**
     * Holds both right-side layouts, the one with 50/70/90 covers and the "Hl" one with a 90 cover
     * and two 42 covers. bindData shows at most one of them.
     */
    private static class ViewHolder {
        View rootView;
        RelativeLayout mRlLeftRoot;
        ImageView mIvLeftTaiZiCover;
        RoundImageView mIvLeftBigCover;
        TextView mTvLeftTitle11;
        TextView mTvLeftTitle14;


        RelativeLayout mRlRightRoot;
        RoundImageView mIvRightCover50;
        RoundImageView mIvRightCover90;
        RoundImageView mIvRightCover70;
        TextView mTvRightTitle11;
        TextView mTvRightTitle14;
        View mViewRedDot;

        RelativeLayout mRlRightRootHl;
        RoundImageView mIvRightCover90Hl;
        RoundImageView mIvRightCover42TopHl;
        RoundImageView mIvRightCover42BottomHl;
        TextView mTvRightTitle11Hl;
        TextView mTvRightTitle14Hl;
        View mViewRedDotHl;

        /**
         * Looks up every view once, so later binds need no findViewById calls.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mRlLeftRoot = rootView.findViewById(R.id.host_rl_left_root);
            mIvLeftTaiZiCover = rootView.findViewById(R.id.host_iv_left_tai_zi);
            mIvLeftBigCover = rootView.findViewById(R.id.host_riv_left_big_cover);
            mTvLeftTitle11 = rootView.findViewById(R.id.host_tv_left_title_11);
            mTvLeftTitle14 = rootView.findViewById(R.id.host_tv_left_title_14);


            mRlRightRoot = rootView.findViewById(R.id.host_rl_right_root);
            mIvRightCover50 = rootView.findViewById(R.id.host_riv_right_cover_50);
            mIvRightCover90 = rootView.findViewById(R.id.host_riv_right_cover_90);
            mIvRightCover70 = rootView.findViewById(R.id.host_riv_right_cover_70);
            mTvRightTitle11 = rootView.findViewById(R.id.host_tv_right_title_11);
            mTvRightTitle14 = rootView.findViewById(R.id.host_tv_right_title_14);
            mViewRedDot = rootView.findViewById(R.id.host_view_red_dot);


            mRlRightRootHl = rootView.findViewById(R.id.host_rl_right_root_hl);
            mIvRightCover90Hl = rootView.findViewById(R.id.host_riv_right_cover_90_hl);
            mIvRightCover42TopHl = rootView.findViewById(R.id.host_riv_right_cover_42_top_hl);
            mIvRightCover42BottomHl = rootView.findViewById(R.id.host_riv_right_cover_42_bottom_hl);
            mTvRightTitle11Hl = rootView.findViewById(R.id.host_tv_right_title_11_hl);
            mTvRightTitle14Hl = rootView.findViewById(R.id.host_tv_right_title_14_hl);
            mViewRedDotHl = rootView.findViewById(R.id.host_view_red_dot_hl);

        }
    }


    @Override
    public int getMainColor() {
        // Always 0 for this card.
        return 0;
    }

    @Override
    public String getTag() {
        // Always null for this card.
        return null;
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {
        // Rechecks both dots on resume, so a date change while paused, or a click handled
        // elsewhere, shows up without a rebind.
        mViewHolder.mViewRedDot.setVisibility(isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        mViewHolder.mViewRedDotHl.setVisibility(isNeedShowRedDot() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }


}
