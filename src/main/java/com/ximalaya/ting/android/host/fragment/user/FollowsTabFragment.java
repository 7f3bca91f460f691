/*
 * Builds a two-tab page for the account in the "uid" argument: a user follow list and a
 * ClubListFragment, both created for that uid. The titles and fragments lists are filled in initUi
 * at matching positions. Both the ViewPager adapter and the CommonNavigator adapter read them, and
 * ViewPagerHelper keeps the tab indicator in step with the pager. The header shows a title chosen
 * by whether the uid belongs to the logged-in user and has a back button that closes the fragment.
 * Page-view and page-exit traces are sent on resume and pause.
 */
package com.ximalaya.ting.android.host.fragment.user;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.TabFragmentPagerAdapter;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

public class FollowsTabFragment extends BasePageFragment {
    /**
     * titles and fragments are parallel lists: index 0 is the user tab and index 1 the second tab.
     * Both adapters take their count from titles, so the two lists must stay the same length.
     */
    private final List<String> titles = new ArrayList<>(2);
    private final List<Fragment> fragments = new ArrayList<>(2);
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private long uid;

    public static FollowsTabFragment newInstance(long uid) {
        FollowsTabFragment f = new FollowsTabFragment();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_tabs_short;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        uid = ArgumentReader.getLong(this, "uid");
        // True when the uid belongs to someone other than the logged-in user; it only picks the
        // header title text.
        final boolean deleteOne = UserInfoManager.getUid() != uid;
        ((TextView) findViewById(R.id.host_tv_title)).setText(deleteOne ? R.string.host_chitchat_title_people_he_follows : R.string.host_chitchat_title_i_follow);
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });

        indicator = (MagicIndicator) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        // The order of these adds sets the tab order. The titles at each index must match the
        // fragments added just below.
        titles.add("用户");
        titles.add("麦圈");
        fragments.add(FollowListFragment.newInstance(uid));
        fragments.add(ClubListFragment.newInstance(uid, true));

        // Returns the fragment instances built above rather than creating new ones on each getItem
        // call.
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
            public @Nullable
            CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(this.getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(this.getContext(), 0));
        // Adjust mode, with getTitleWeight returning 1.0 for each tab, splits the bar width evenly
        // between the two titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(this.getContext(), 25));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(CustomIconIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                Drawable d = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                // Renders the tab indicator drawable into a bitmap 12 dp wide and 4 dp tall; at a
                // density of 3 that is 36 by 12 pixels, and the drawable is scaled to those
                // bounds.
                Bitmap b = Bitmap.createBitmap(BaseUtil.dp2px(FollowsTabFragment.this.mContext, 12), BaseUtil.dp2px(FollowsTabFragment.this.mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                indicator.setIcon(b);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The title color moves between the grey normal color and the dark selected color
                // as the pager changes pages.
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setNormalColor(getColor(R.color.host_8d8d91));
                simplePagerTitleView.setSelectedColor(getColor(R.color.host_131313));
                // A tap switches the pager to this tab and records a click trace that carries the
                // tab's title.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                        new XMTraceApi.Trace()
                                .click(36135)
                                .put("tabName", titles.get(position))
                                .put("currPage", "关注列表页")
                                .createTrace();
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
        // Binding lets the indicator follow pager scrolling and page changes, including swipes as
        // well as title taps.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Each resume sends a page view; onPause sends the matching exit trace.
        new XMTraceApi.Trace()
                .pageView(31564, "关注列表页")
                .put("currPage", "关注列表页")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace()
                .pageExit2(31565)
                .createTrace();
    }

    @Override
    protected int getContainerBackgroundColor() {
        // Supplies the light grey container background instead of the base fragment's default.
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    @Override
    protected void loadData() {

    }
}
