/*
 * Hosts a two-tab search result page: a user list and a club list in a ViewPager, with a
 * MagicIndicator tab bar bound to it. initUi reads the keyword from the arguments set by
 * newInstance, creates both child fragments, gives each the keyword, and marks only the first as
 * visible. Page selection then moves the visible flag to whichever child is on screen.
 * updateKeyword pushes later keyword changes to both children.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment2 {
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private SearchUserListFragment mUserListFragment;
    private SearchClubListFragment mClubListFragment;
    /**
     * Starts as an empty string so the first non-null keyword passed to updateKeyword always
     * counts as a change.
     */
    private String mKeyword = "";
    /**
     * Titles and fragments are matched by index. mTitleList's size is the page count for both the
     * pager and the tab bar, so the two lists must stay the same length.
     */
    private final List<String> mTitleList = new ArrayList<>(2);
    private final List<Fragment> mFragmentList = new ArrayList<>(2);

    public static SearchResultFragment newInstance(String keyword) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("key_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mKeyword = SafeGetter.getStringFromArgument(this, "key_keyword");
        mMagicIndicator = (MagicIndicator) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        mTitleList.add("用户");
        mTitleList.add("麦圈");
        mFragmentList.add(mUserListFragment = SearchUserListFragment.newInstance());
        mFragmentList.add(mClubListFragment = SearchClubListFragment.newInstance());
        // The arguments may lack the keyword, in which case the children keep their own default.
        if (mKeyword != null) {
            mUserListFragment.updateKeyword(mKeyword);
            mClubListFragment.updateKeyword(mKeyword);
        }
        // Sets the starting visible state to match page 0, which the pager shows first, because
        // onPageSelected does not fire for the initial page.
        mUserListFragment.setVisibleToUser(true);
        mClubListFragment.setVisibleToUser(false);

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

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one child is marked visible for each selected position.
                mUserListFragment.setVisibleToUser(position == 0);
                mClubListFragment.setVisibleToUser(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode spreads the tabs across the full width; with getTitleWeight returning 1,
        // each of the two tabs gets an equal share.
        commonNavigator.setAdjustMode(true);//自适应大小
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setText(mTitleList.get(index));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                commonPagerTitleView.setGravity(Gravity.CENTER);
                commonPagerTitleView.setPadding(0, 0, 0, 0);
                commonPagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_8d8d91));
                commonPagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab scrolls the pager; ViewPagerHelper.bind then carries the
                        // pager's state back to the tab bar.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator linePagerIndicator = new CustomIconIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // Renders the drawable into a 12 × 4 dp ARGB bitmap, sized by setBounds to the
                // whole canvas, because the indicator takes a Bitmap icon and not a Drawable.
                Drawable drawable = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 12), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                linePagerIndicator.setIcon(bitmap);
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_search_result;
    }

    /**
     * Ignores null, an unchanged keyword, and calls made when the UI cannot be updated. The last
     * case also keeps the child fragment fields, which are only set in initUi, from being used
     * while they are still null.
     */
    void updateKeyword(String keyword) {
        if (keyword != null && !keyword.equals(mKeyword) && canUpdateUi()) {
            mKeyword = keyword;
            mUserListFragment.updateKeyword(keyword);
            mClubListFragment.updateKeyword(keyword);
        }
    }
}
