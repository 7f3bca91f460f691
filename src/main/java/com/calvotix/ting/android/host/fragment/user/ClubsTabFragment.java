/*
 * Hosts two ClubListFragment pages for one uid, for followed clubs and joined clubs, under a title
 * bar with a back button. initUi fills the parallel lists mTitleList and mFragmentList, where
 * index i pairs a title with a page. It gives them to a ViewPager adapter and to a MagicIndicator
 * CommonNavigator tab strip. ViewPagerHelper.bind then keeps the tab strip in step with paging.
 * Both adapters take their count from mTitleList, so the two lists must stay the same length.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ClubsTabFragment extends BasePageFragment {
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Kept in step with mFragmentList: the title at each index labels the fragment at the same
     * index.
     */
    private final List<String> mTitleList = new ArrayList<>(2);
    private final List<Fragment> mFragmentList = new ArrayList<>(2);
    private ClubListFragment mFollowListFragment;
    private ClubListFragment mJoinListFragment;
    private long mUserId;

    public static ClubsTabFragment newInstance(long uid) {
        ClubsTabFragment fragment = new ClubsTabFragment();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Read from arguments set by newInstance and passed unchanged to both child lists.
        mUserId = SafeGetter.getLongFromArgument(this, "uid");
        TextView mTitleView = findViewById(R.id.host_tv_title);
        ViewUtil.check2SetLightBold(mTitleView);
        mTitleView.setText("我的麦圈");
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        mMagicIndicator = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp_content);
        mTitleList.add("我关注的");
        mTitleList.add("我加入的");
        // Adding the follow list first makes it page 0, and the join list becomes page 1. The
        // title order above must match this order.
        mFollowListFragment = ClubListFragment.newInstance(mUserId, true);
        mFragmentList.add(mFollowListFragment);
        mJoinListFragment = ClubListFragment.newInstance(mUserId, false);
        mFragmentList.add(mJoinListFragment);
        // getItem returns the instances already built here rather than creating new ones per call.
        // The adapter uses the child fragment manager, so the pages are nested in this fragment.
        mViewPager.setAdapter(new MyFragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        });
        CommonNavigator tabNavigator = new CommonNavigator(this.mActivity);
        tabNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        tabNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode together with getTitleWeight returning 1 makes the two tabs share the strip
        // width equally.
        tabNavigator.setAdjustMode(true);
        tabNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        tabNavigator.setIndicatorGravity(Gravity.BOTTOM);
        tabNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));

        tabNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors set
                // below as the pager scrolls.
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_8d8d91));
                simplePagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured per tab, so a click jumps directly to that tab's
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6F));
                // The drawable is rasterized into a 12 by 4 dp ARGB bitmap, stretched to fill it,
                // and used as the indicator icon. At density 3 this gives 36 by 12 pixels.
                Drawable drawable = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 12), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                indicator.setIcon(bitmap);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        mMagicIndicator.setNavigator(tabNavigator);
        // Called after setNavigator so that page scroll and selection events reach the configured
        // tab strip.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_tabs_long;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
