/*
 * Hosts a two-page creation screen, with a room-creation page and a schedule-creation page
 * switched by a ViewPager and labelled by a MagicIndicator tab strip. initUi fills the title list
 * and the fragment list in the same order. Both the pager adapter and the navigator adapter take
 * their counts from the title list, so index 0 is the room page and index 1 is the schedule page.
 * The page the user last chose is stored in MMKV under one boolean key and restored the next time
 * the screen opens. The close button finishes the fragment.
 */
package com.ximalaya.chitchat.fragment.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.framework.BaseApplication;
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
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreateTabFragment extends BasePageFragment {

    /**
     * Runs parallel to mFragmentList: entry i is the tab title for fragment i, so the two lists
     * must be filled in the same order.
     */
    private final List<String> mTitleList = new ArrayList<>(2);
    private final List<Fragment> mFragmentList = new ArrayList<>(2);
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Typed references to the two pages; the same instances also sit in mFragmentList, which feeds
     * the pager by position.
     */
    private CreateScheduleFragment mCreateScheduleFragment;
    private CreateRoomFragment mCreateRoomFragment;

    public static CreateTabFragment newInstance() {
        return new CreateTabFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_create_tab;
    }

    /**
     * Nothing is loaded here; everything this screen shows is set up in initUi.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, com.ximalaya.ting.android.host.R.color.host_main_color_f1f2f4);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.live_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.live_vp_content);

        findViewById(R.id.live_iv_room_top_hide).setOnClickListener(v -> finishFragment());

        // Order matters: title 0 labels the room page added below, and title 1 labels the schedule
        // page.
        mTitleList.add(getString(R.string.main_chitchat_create_chat));
        mTitleList.add(getString(R.string.main_chitchat_create_schedule));

        mFragmentList.add(mCreateRoomFragment = CreateRoomFragment.newInstance());
        mFragmentList.add(mCreateScheduleFragment = CreateScheduleFragment.newInstance(true));

        // Pages come straight from mFragmentList by position, while getCount uses the title list,
        // which holds the same two entries.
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


        // Only when the device language is English is the tab strip's width fixed at 250dp; other
        // languages keep the width from the layout. requestLayout makes the changed params take
        // effect.
        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            ViewGroup.LayoutParams layoutParams = mMagicIndicator.getLayoutParams();
            layoutParams.width = BaseUtil.dp2px(getContext(), 250);
            mMagicIndicator.requestLayout();
        }
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode, together with getTitleWeight returning 1 for every tab, splits the strip's
        // width evenly, so each of the two tabs gets half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setItemRightMargin(BaseUtil.dp2px(getContext(), 25));

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList.get(index));
                // Uses the same English check as the strip width: titles are 15sp in English and
                // 18sp otherwise, which pairs the smaller text with the fixed 250dp strip.
                if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_8d8d91));
                simplePagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                // Tapping a title jumps the pager to that index, and the indicator follows through
                // the ViewPagerHelper binding made below.
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(1);
                // 设置加速器
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // 设置减速器
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                Drawable drawable = ResourcesCompat.getDrawable(getResourcesSafe(),
                        R.drawable.host_common_tab_indicator, null);
                // The tab drawable is rendered once into a 20dp by 4dp ARGB bitmap, for example 60
                // by 12 pixels on a 3x density screen, and that bitmap becomes the indicator's
                // icon.
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 4),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // setBounds stretches the drawable over the whole bitmap; without it the drawable
                // would keep its default empty bounds and draw nothing.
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

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlight
        // moves with swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // The stored flag defaults to true, which means the room page; only an explicit false
        // opens the schedule page at index 1.
        if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_create_type_room", true)) {
            mViewPager.setCurrentItem(1);
        }
        // The listener is added after the restore above, so the initial setCurrentItem does not
        // write the flag back. Every later selection saves true for page 0 and false for page 1.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_create_type_room", position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
