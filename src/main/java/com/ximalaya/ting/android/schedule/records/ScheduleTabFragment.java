/*
 * Shows the schedule screen as two pager tabs, "我的预告" and "推荐预告". Their pages are
 * ScheduleListFragment instances, created with true for the first tab and false for the second.
 * initUi fills mTitles and then builds a CommonNavigator tab strip that reads those titles and is
 * bound to the ViewPager, so taps and swipes stay in step. The create button checks verification,
 * then opens CreateScheduleFragment with this fragment as its finish callback. On the first click
 * it also registers a schedule listener, which onDestroyView removes. Results reaching
 * onFinishCallback are forwarded to the pages still alive, and page views, exits, tab selection
 * and create clicks are sent as traces.
 */
package com.ximalaya.ting.android.schedule.records;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.schedule.IScheduleUpdateListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @Description 预告列表
 */
public class ScheduleTabFragment extends BasePageFragment implements View.OnClickListener, IFragmentFinish {

    protected MagicIndicator mScheduleTab;
    protected ViewPager mViewPager;
    protected ScheduleTabAdapter mScheduleTabAdapter;
    /**
     * Tab titles in page order. The navigator takes its count from this list while the pager
     * adapter fixes two pages, so the list must hold two entries in the same order as getItem.
     */
    protected ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Created on the first create click and kept for the fragment's life; it is null until then.
     */
    private IScheduleUpdateListener mScheduleUpdateListener;

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.main_create_schedule).setOnClickListener(this);
        findViewById(R.id.main_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        mScheduleTab = findViewById(R.id.main_schedule_tab);
        mViewPager = findViewById(R.id.main_schedule_tab_vp);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting page 1, the recommended tab, sends a click trace; starting on
                // page 0 or returning to it sends nothing.
                if (position == 1) {
                    new XMTraceApi.Trace()
                            .click(35416)
                            .put("currPage", "推荐预告列表页")
                            .createTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Titles must be added before initMagicIndicator2, whose adapter reads mTitles for its
        // count and labels.
        mTitles.add("我的预告");
        mTitles.add("推荐预告");
        initMagicIndicator2();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Page-view trace on each resume, paired with the exit trace sent in onPause.
        new XMTraceApi.Trace()
                .pageView(35338, "推荐预告列表页")
                .put("currPage", "推荐预告列表页")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace()
                .pageExit2(35339)
                .createTrace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener that onClick may have added; the field is still null if create
        // was never clicked.
        ScheduleManager.getInstance().removeScheduleChangeListener(mScheduleUpdateListener);
    }

    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode, with getTitleWeight returning 1 for every index, splits the strip width
        // equally between the titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                colorTransitionPagerTitleView.setPadding(0, 0, 0, 0);
                colorTransitionPagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_main_color_8d8d91));
                colorTransitionPagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title switches the pager to its own page;
                        // ViewPagerHelper.bind below drives the reverse direction.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // 设置自定义图标
                Drawable drawable = ResourcesCompat.getDrawable(getResourcesSafe(),
                        R.drawable.host_common_tab_indicator, null);
                // The indicator takes a bitmap, so the tab indicator drawable is rendered into a
                // 16 x 4 dp ARGB bitmap. Setting bounds to the full canvas stretches the drawable
                // to fill that size.
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 16),
                        BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                indicator.setIcon(bitmap);
                return indicator;
            }
            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });

        mScheduleTab.setNavigator(commonNavigator);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        mScheduleTabAdapter = new ScheduleTabAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScheduleTabAdapter);
        // Bound after both the navigator and the adapter are set, so pager scroll and selection
        // events move the indicator.
        ViewPagerHelper.bind(mScheduleTab, mViewPager);
    }

    @Override
    public void onFinishCallback(Class<?> fragClass, int callbackId, Object... result) {
        // Pages not yet created, destroyed or garbage collected come back null from getFragment
        // and fail the instanceof test, so only live pages receive the callback.
        for (int i = 0; i < mScheduleTabAdapter.getCount(); i++) {
            Fragment page = mScheduleTabAdapter.getFragment(i);
            if (page instanceof IFragmentFinish) {
                ((IFragmentFinish) page).onFinishCallback(fragClass, callbackId, result);
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_schedule_tab;
    }

    @Override
    public void onClick(View v) {
        // An unverified user gets neither the trace nor the navigation.
        if (!UserInfoManager.getInstance().checkVerified(mContext)) {
            return;
        }
        new XMTraceApi.Trace()
                .click(35349)
                .put("currPage", "推荐预告列表页")
                .createTrace();
        CreateScheduleFragment fragment = new CreateScheduleFragment();
        // Registers this fragment so that finish results come back through onFinishCallback, which
        // forwards them to the tab pages.
        fragment.setCallbackFinish(this);
        startFragment(fragment);
        // The null check keeps repeated create clicks from registering more than one listener.
        if (mScheduleUpdateListener == null) {
            mScheduleUpdateListener = new IScheduleUpdateListener() {
                @Override
                public void onScheduleCreate(long scheduleId) {

                }

                @Override
                public void onScheduleDelete(long scheduleId) {

                }

                @Override
                public void onScheduleUpdate(long postId) {

                }
            };
            ScheduleManager.getInstance().addScheduleChangeListener(mScheduleUpdateListener);
        }
    }

    protected class ScheduleTabAdapter extends MyFragmentStatePagerAdapter {

        /**
         * Weak references keyed by position let onFinishCallback reach live pages without the
         * adapter keeping them alive. Entries are added in getItem and dropped in destroyItem.
         */
        protected ArrayMap<Integer, WeakReference<Fragment>> mFragments =
                new ArrayMap<>();

        public ScheduleTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ScheduleListFragment fragment;
            // Position 0 builds its list with true and every other position with false, matching
            // the title order in mTitles.
            if (position == 0) {
                fragment = ScheduleListFragment.newInstance(true);
            } else {
                fragment = ScheduleListFragment.newInstance(false);
            }
            mFragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        /**
         * Both destroyItem overloads drop the map entry, so it is cleared whichever signature the
         * pager calls.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragments.remove(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragments.remove(position);
        }

        public Fragment getFragment(int position) {
            WeakReference<Fragment> fragmentWeakReference = mFragments.get(position);
            return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching mTitles and the position test in getItem.
            return 2;
        }
    }
}
