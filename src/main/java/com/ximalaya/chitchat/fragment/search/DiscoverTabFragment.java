/*
 * Shows two pages in a ViewPager under a tab indicator: the newest-track list at index 0 and the
 * search page at index 1. initUi builds both child fragments once, feeds one titles list to both
 * the pager adapter and the navigator, binds them together, and reopens page 1 if a saved boolean
 * says it was last selected. The track list's listeners are added while page 0 is shown and the
 * fragment is resumed. They are removed on switching to page 1 or pausing. Back presses reach the
 * search page only while it is the current page.
 */
package com.ximalaya.chitchat.fragment.search;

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

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.adapter.TabFragmentPagerAdapter;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页：动态与发现两个tab
 */
public class DiscoverTabFragment extends BasePageFragment {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * Parallel to fragments: the title at index i labels fragment i, and both adapters take their
     * count from this list.
     */
    private final List<String> titles = new ArrayList<>(2);
    private final List<Fragment> fragments = new ArrayList<>(2);

    /**
     * Kept as typed fields so the page callbacks and onBackPressed can call these fragments
     * directly.
     */
    private SearchChildFragment searchFragment;
    private NewestTrackListFragment trackListFragment;

    public static DiscoverTabFragment createInstance() {
        return new DiscoverTabFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_discover_tab;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        indicator = (MagicIndicator) findViewById(R.id.live_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.live_vp_content);

        // Order matters: index 1 must be the search page, because the saved key and onBackPressed
        // both treat page 1 as search.
        titles.add("动态");
        titles.add("发现");

        fragments.add(trackListFragment = NewestTrackListFragment.newInstance());
        fragments.add(searchFragment = SearchChildFragment.newInstance());
        // getItem returns the instances built above rather than creating new fragments.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores true only for position 1. For example, leaving while on page 1 makes the
                // next initUi reopen page 1, and returning to page 0 stores false.
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_discover_type_search",position == 1 ? true : false);
                if(position == 0) {
                    trackListFragment.addListeners();
                    // Hides any soft keyboard still open on returning to the track list.
                    SoftInputUtil.hideSoftInput(mActivity);
                } else {
                    trackListFragment.removeListeners();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // With adjust mode on, each title gets the equal weight of 1.0 from getTitleWeight, so the
        // two titles share the width evenly.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                Drawable indicatorDrawable = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                // Renders the tab-indicator drawable into a 12 by 4 dp bitmap, which the indicator
                // draws as its icon under the selected title.
                Bitmap indicatorBitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 12), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(indicatorBitmap);
                indicatorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                indicatorDrawable.draw(canvas);
                indicator.setIcon(indicatorBitmap);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setNormalColor(getColorSafe(R.color.host_8d8d91));
                simplePagerTitleView.setSelectedColor(getColorSafe(R.color.host_131313));
                // Tapping a title selects its page, which then runs onPageSelected like a swipe
                // does.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }

        });
        indicator.setNavigator(commonNavigator);
        // Binding lets page scrolls and selections move the indicator.
        ViewPagerHelper.bind(indicator, viewPager);

        // Defaults to false, so the first visit opens on page 0.
        boolean isGo2SearchPage = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_discover_type_search",false);
        if(isGo2SearchPage) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onBackPressed() {
        // Only the search page is asked; returning false leaves the back press to the caller.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            if (searchFragment != null && searchFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Mirrors onPageSelected, so the track list only listens while page 0 is visible and this
        // fragment is resumed.
        if(viewPager.getCurrentItem() == 0) {
            trackListFragment.addListeners();
        }

        // Page-view event, paired with the exit event sent in onPause.
        new XMTraceApi.Trace()
                .pageView(31503, "发现页")
                .put("currPage", "发现页").createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listeners added in onMyResume when leaving while page 0 is current.
        if(viewPager.getCurrentItem() == 0) {
            trackListFragment.removeListeners();
        }

        new XMTraceApi.Trace()
                .pageExit2(31504)
                .createTrace();
    }
}
