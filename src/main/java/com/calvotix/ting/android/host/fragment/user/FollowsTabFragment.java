/*
 * Builds a two-tab screen listing whom a given user follows: a ViewPager holds a user list page
 * and a club list page, and a tab strip above it mirrors the pager. newInstance stores the user id
 * in the arguments. initUi then reads the id back, picks the header text and fills two parallel
 * lists of titles and child fragments. It feeds both lists, by position, to the pager adapter and
 * to the tab adapter. Tapping a tab moves the pager and logs a click event, while resume and pause
 * log page view and page exit events.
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
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.SafeGetter;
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
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**********************
 * @Description: 关注列表
 */
public class FollowsTabFragment extends BasePageFragment {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Parallel to mFragmentList: entry i is the title of the page at entry i, and both adapters
     * index the two lists with the same position.
     */
    private final List<String> mTitleList = new ArrayList<>(2);
    private final List<Fragment> mFragmentList = new ArrayList<>(2);
    /**
     * Id of the user whose follows are shown, read from the arguments in initUi and passed to both
     * child pages.
     */
    private long mUserId;

    /**
     * Stores the id under the key "uid", the same key initUi reads back, so the two must stay in
     * step.
     */
    public static FollowsTabFragment newInstance(long uid) {
        FollowsTabFragment fragment = new FollowsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mUserId = SafeGetter.getLongFromArgument(this, "uid");
        TextView tvTitle = (TextView) findViewById(R.id.host_tv_title);
        // Compares with the logged-in id: if they differ, say 100 versus 200, the third-person
        // title is shown; on one's own list the ids are equal and the first-person title is
        // picked.
        tvTitle.setText((UserInfoManager.getUid() != mUserId) ? R.string.host_chitchat_title_people_he_follows : R.string.host_chitchat_title_i_follow);
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        mMagicIndicator = (MagicIndicator) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        // Titles and pages are appended without clearing, so the lists hold exactly two entries
        // only while initUi runs once per instance; this order fixes tab 0 as the user list and
        // tab 1 as the club list.
        mTitleList.add("用户");
        mTitleList.add("麦圈");
        mFragmentList.add(FollowListFragment.newInstance(mUserId));
        mFragmentList.add(ClubListFragment.newInstance(mUserId, true));
        // getCount comes from mTitleList while getItem reads mFragmentList, so a title without a
        // matching fragment would make getItem throw IndexOutOfBoundsException.
        mViewPager.setAdapter(new MyFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        });
        final CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode spreads the titles across the strip's width in proportion to getTitleWeight;
        // with both weights 1.0 each tab takes half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTitleList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                colorTransitionPagerTitleView.setPadding(0, 0, 0, 0);
                colorTransitionPagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_8d8d91));
                colorTransitionPagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pager is moved here; the strip's highlight follows through the
                        // ViewPagerHelper binding set up at the end of initUi.
                        mViewPager.setCurrentItem(index);
                        new XMTraceApi.Trace()
                            .click(36135)
                            .put("tabName", mTitleList.get(index))
                            .put("currPage", "关注列表页")
                            .createTrace();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator customIconIndicator = new CustomIconIndicator(context);
                customIconIndicator.setMode(1);
                customIconIndicator.setStartInterpolator(new AccelerateInterpolator());
                customIconIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));

                // Rasterizes the drawable into a 12 by 4 dp bitmap, for example 36 by 12 pixels at
                // density 3; setting the bounds to the canvas size makes it fill the bitmap, since
                // a drawable with its default empty bounds draws nothing.
                Drawable indicator = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 12), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                indicator.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                indicator.draw(canvas);
                customIconIndicator.setIcon(bitmap);
                return customIconIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        // The navigator is attached before bind so the scroll and selection callbacks that bind
        // forwards to the indicator have a navigator to drive.
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_tabs_short;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean canRepeatInActivity() {
        return false;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Each resume logs a page view and each pause a page exit, so the two events pair up
        // across visits.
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
}
