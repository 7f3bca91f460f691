/*
 * Hosts two club lists for one user in a swipeable pager with a tab strip on top. The first tab
 * shows followed clubs and the second shows joined clubs; both are ClubListFragment instances
 * built with the same user id. The titles and fragments lists are filled in matching order, and
 * both the pager adapter and the navigator adapter read them by index, so their positions must
 * stay aligned. The tab strip is a CommonNavigator on a MagicIndicator, kept in step with the
 * pager by MagicIndicatorHelper, and tapping a title switches pages.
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
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.TabFragmentPagerAdapter;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.MagicIndicatorHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ClubsTabFragment extends BasePageFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab labels, index-aligned with fragments; both adapters take their page count from this
     * list.
     */
    private final List<String> titles = new ArrayList<>(2);
    /**
     * Pages served to the pager by position; it must hold the same number of entries as titles, or
     * getItem goes out of range.
     */
    private final List<Fragment> fragments = new ArrayList<>(2);
    private long userId;
    private ClubListFragment followFragment;
    private ClubListFragment joinedFragment;

    public static ClubsTabFragment newInstance(long userId) {
        ClubsTabFragment fragment = new ClubsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_tabs_long;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The same user id goes to both child lists, while the header text is fixed whatever id is
        // passed.
        userId = ArgumentReader.getLong(this, "uid");
        TextView tv = (TextView) findViewById(R.id.host_tv_title);
        ViewUtil.check2SetLightBold(tv);
        tv.setText("我的麦圈");
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });

        magicIndicator = (MagicIndicator) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        titles.add("我关注的");
        titles.add("我加入的");
        // Index 0 is the followed-clubs list (flag true) and index 1 is the joined-clubs list
        // (flag false), matching the order of the titles added above.
        fragments.add(followFragment = ClubListFragment.newInstance(userId, true));
        fragments.add(joinedFragment = ClubListFragment.newInstance(userId, false));
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setLeftPadding(BaseUtil.dp2px(getContext(), 0));
        commonNavigator.setRightPadding(BaseUtil.dp2px(getContext(), 0));
        // Adjust mode together with a title weight of 1 for every tab splits the strip width
        // evenly, so each of the two tabs takes half.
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
                // The indicator draws a bitmap icon under the selected title, using accelerating
                // interpolation at the start of a move and decelerating interpolation at the end.
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(CustomIconIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));

                Drawable drawable = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);

                // Renders the indicator drawable into a 12 by 4 dp ARGB bitmap; setting its bounds
                // to the canvas size stretches the drawable to fill the bitmap exactly.
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext,12), BaseUtil.dp2px(mContext,4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
                drawable.draw(canvas);

                indicator.setIcon(bitmap);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                pagerTitleView.setGravity(Gravity.CENTER);
                pagerTitleView.setPadding(0,0,0,0);
                // The title color moves between these two colors as the pager scrolls between
                // tabs.
                pagerTitleView.setNormalColor(getColor(R.color.host_8d8d91));
                pagerTitleView.setSelectedColor(getColor(R.color.host_131313));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager swipes move the indicator, while the title click listeners drive the
        // pager in the other direction.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    @Override
    protected int getContainerBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }
}
