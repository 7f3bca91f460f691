/*
 * Shows a bottom sheet with two reward ranking pages, a per-session list and a site-wide list, in
 * a ViewPager driven by a tab indicator, plus a button that opens the tip dialog. A factory method
 * stores the ids and the user list in fields. onViewCreated then builds the pages and tabs,
 * attaches listeners, loads the avatar and reports a page view. Page switches report again.
 * Tip-success events from the shared McTipSendObserver refresh the visible page, but only when the
 * event's first value equals uid. The reward button converts the users, picks a default recipient,
 * opens the tip dialog and closes the sheet. onDestroy unregisters the observer and reports an
 * exit for the tab that was showing.
 */
package com.ximalaya.chitchat.fragment.room.reward;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.calvotix.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.fragment.reward.McTipSendObserver;
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.common.DeviceUtil;
import com.calvotix.ting.android.host.view.image.ImageUrlFormat;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.main.payModule.McTipManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 带Tab切换的打赏排行弹窗
 * 支持本场打赏榜和全站打赏榜两个维度的排行
 */
public class TabbedRewardRankingDialogFragment extends BaseBottomSheetDialogFragment implements Observer<Pair<Long, Integer>> {

    /**
     * Its current item decides which tab the page-view, exit and refresh calls act on.
     */
    private ViewPager mViewPager;
    private MagicIndicator mTabIndicator;

    /**
     * Stays -1 until a factory sets it; it is passed to both list pages and to the tip dialog.
     */
    private long bizId = -1L;//厅id
    /**
     * Only the avatar factory sets this; otherwise it stays 0. onChanged compares each event's
     * first value against it.
     */
    private long uid;//主播id
    private long bizType;//厅类型

    /**
     * 0 selects the first page and is reported as tab "1"; any other value is reported as "2".
     */
    private int defaultTab = 0; // 默认显示的tab

    /**
     * mTitles and mFragments are parallel: the title at index i labels the fragment at index i.
     * Both are filled in initView.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    private ImageView mIvClose;
    private TextView mTvTitle;
    private ImageView mIvAvatar;
    private View mRewardEntryBtn;
    private String mAvatarUrl;
    private UserModel mUser;
    /**
     * The users who can be tipped. When this list is empty, the reward button is hidden and a
     * click only shows a toast.
     */
    private List<UserMultiModel> mUserList=new ArrayList<>();

    /**
     * 通用创建弹窗的方法
     */
    public static TabbedRewardRankingDialogFragment newInstance(int defaultTab,long bizId, int bizType, List<UserMultiModel> userList) {
        // The bundle stays empty; every parameter is written straight onto the new instance's
        // fields.
        Bundle bundle = new Bundle();
        TabbedRewardRankingDialogFragment fragment = new TabbedRewardRankingDialogFragment();
        fragment.setArguments(bundle);
        fragment.defaultTab=defaultTab;
        fragment.bizId=bizId;
        fragment.bizType=bizType;
        fragment.mUserList.clear();
        // userList must not be null, since addAll on null throws NullPointerException.
        fragment.mUserList.addAll(userList);
        return fragment;
    }


    public static TabbedRewardRankingDialogFragment newInstance(long uid,long bizId,int bizType,String avatarUrl) {
        Bundle bundle = new Bundle();
        TabbedRewardRankingDialogFragment fragment = new TabbedRewardRankingDialogFragment();
        fragment.setArguments(bundle);
        fragment.uid=uid;
        fragment.bizId=bizId;
        fragment.bizType=bizType;

        // A null or empty URL leaves mAvatarUrl null.
        if(!TextUtils.isEmpty(avatarUrl)){
            fragment.mAvatarUrl=avatarUrl;
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initListener and initData use the views it looks up.
        initView(view);
        initListener();
        initData();

        // Reports the initial tab with the same 0 to "1", otherwise "2" mapping that
        // onPageSelected uses.
        String tabName = defaultTab == 0 ? "1" : "2";
        RewardRankingManager.getInstance().trackRewardRankingPageView(tabName);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.host_reward_view_pager);
        mTabIndicator = view.findViewById(R.id.host_reward_tab_indicator);
        mIvClose = view.findViewById(R.id.host_iv_close);
        mTvTitle = view.findViewById(R.id.host_tv_title);
        mRewardEntryBtn = view.findViewById(R.id.host_reward_entry_btn);
        mIvAvatar = view.findViewById(R.id.host_iv_avatar);
        // Hidden no matter what, though initData still loads an image into it.
        mIvAvatar.setVisibility(View.GONE);

        // 设置ViewPager高度
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // For example, a 2000 px screen gives a 1200 px pager.
        params.height = (int) (DeviceUtil.getScreenHeight(mContext) * 0.60f);
        mViewPager.setLayoutParams(params);
        mTitles.add("本场赞赏榜");
        mTitles.add("全站赞赏榜");

        // 创建两个Tab的Fragment
        mFragments.add(RewardRankingListFragment.newInstance(0,bizId));
        mFragments.add(RewardRankingListFragment.newInstance(1,bizId));

        // The adapter reads mFragments and mTitles on each call, so its count and pages follow
        // those lists.
        MyFragmentStatePagerAdapter mAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs never rebuilds a list.
        mViewPager.setOffscreenPageLimit(mTitles.size());

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        //设置标题
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Normal and selected colors are the same, so only the line indicator shows which
                // tab is selected.
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.host_color_111111));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.host_color_111111));
                // Tapping a title moves the pager, which fires onPageSelected and its tracking.
                colorTransitionPagerTitleView.setOnClickListener(v -> { mViewPager.setCurrentItem(index); });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 20 dp line set below instead of matching the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.host_color_8d8ae1));
                indicator.setLineHeight(dip2px(context, 3.5f));
                indicator.setLineWidth(dip2px(context, 20));
                indicator.setRoundRadius(dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });
        mTabIndicator.setNavigator(commonNavigator);
        // After binding, the indicator follows both swipes and programmatic page changes.
        ViewPagerHelper.bind(mTabIndicator, mViewPager);// ViewPager和tabLayout联动

        // This runs after the bind, so the indicator starts on the default tab too.
        mViewPager.setCurrentItem(defaultTab);

        if (mUserList.isEmpty()) {
            mRewardEntryBtn.setVisibility(View.GONE);
        } else {
            mRewardEntryBtn.setVisibility(View.VISIBLE);
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 3.5 dp at density 3.0
        // gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this::dissMiss);
        mRewardEntryBtn.setOnClickListener(this::onRewardClick);
        // Passing this as the LifecycleOwner ties delivery to the sheet's lifecycle; onDestroy
        // also removes the observer explicitly.
        McTipSendObserver.getInstance().getTipResultSuc().observe(this, this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Tab切换时上报数据
                String tabName = position == 0 ? "1" : "2";
                RewardRankingManager.getInstance().trackRewardRankingPageView(tabName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void showProgressDialog() {
        // Skips the dialog when the fragment can no longer update its UI. Only a
        // BaseFragmentActivity2 host can show it.
        if (!canUpdateUi()) {
            return;
        }
        if (getActivity() instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) getActivity()).showProgressDialog(true, true, null);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (getActivity() instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before the exit event so no further tip events trigger a refresh.
        McTipSendObserver.getInstance().getTipResultSuc().removeObserver(this);

        // 关闭弹窗时上报退出事件
        String currentTab = mViewPager.getCurrentItem() == 0 ? "1" : "2";
        RewardRankingManager.getInstance().trackRewardRankingPageExit(currentTab);
    }

    private void initData() {
        Glide.with(mIvAvatar)
                .load(ImageUrlFormat.formatAvatar(mAvatarUrl))
                .placeholder(R.drawable.host_default_avatar_88)
                .into(mIvAvatar);
    }

    // 刷新当前Tab的数据
    private void refreshCurrentTabData() {
        // Bounds-checks the index so an unexpected pager position does no harm.
        int currentTab = mViewPager.getCurrentItem();
        if (currentTab >= 0 && currentTab < mFragments.size()) {
            Fragment currentFragment = mFragments.get(currentTab);
            if (currentFragment instanceof RewardRankingListFragment) {
                ((RewardRankingListFragment) currentFragment).refreshData();
            }
        }
    }

    private void onRewardClick(View view) {
        // Without a network the method stops here, so the sheet stays open and nothing is tracked.
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试");
            return;
        }
        if (mUserList.isEmpty()) {
            CustomToast.showToast("暂无可赞赏用户");
            return;
        }
        // A null nickname or avatar becomes an empty string; the real name is copied as-is.
        ArrayList<UserModel> list = new ArrayList<>();
        for (UserMultiModel model:mUserList) {
            UserModel userModel = new UserModel();
            userModel.setUid(model.getUserId());
            userModel.setNickName(model.getNickname() != null ? model.getNickname() : "");
            userModel.setRealName(model.getRealname());
            userModel.setSmallLogo(model.getAvatar() != null ? model.getAvatar() : "");
            list.add(userModel);
        }
        // The default recipient is the first host, otherwise the first user. For example, with
        // [uid 5, uid 9 (host)] it is 9.
        long defaultUid = 0;
        for (UserMultiModel model:mUserList) {
            if(model.isHost()){
                defaultUid=model.getUserId();
                break;
            }
        }
        if (defaultUid == 0 && !mUserList.isEmpty()) {
            defaultUid = mUserList.get(0).getUserId();
        }

        // If the room shown is not a ChitChatRoomFragment, the method returns silently: no dialog
        // opens and the sheet stays open.
        IMinimizeFragment iMinimizeFragment = ((MainActivity)BaseApplication.getTopActivity()).getRoomFragment();
        if(!(iMinimizeFragment instanceof ChitChatRoomFragment)){
            return;
        }
        // A speaking guest with a positive uid overrides the choice above. In the earlier example,
        // a speaking guest with uid 12 turns 9 into 12.
        UserMultiModel userModel =  ((ChitChatRoomFragment)iMinimizeFragment).getCurrentSpeakingGuest();
        if(userModel!=null){
            long userUid =userModel.getUserId();
            if(userUid>0){
                defaultUid=userUid;
            }
        }

        // The tip dialog gets the whole converted list with the chosen default uid and bizId, then
        // this sheet closes.
        McTipManager.showMcUserCommonTipDialog(list, defaultUid, bizId);
        // Closing with state loss allowed avoids an exception if the host state is already saved.
        // The click is tracked after closing.
        dismissAllowingStateLoss();

        // 上报打赏按钮点击事件
        RewardRankingManager.getInstance().traceRewardBtnClick();
    }

    private void dissMiss(View view) {
        // Bound to the close icon; it closes the sheet the same way onRewardClick does.
        TabbedRewardRankingDialogFragment.this.dismissAllowingStateLoss();
    }

    @Override
    public boolean isExpandedOnStart() {
        // Opens the sheet fully expanded.
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.host_dialog_tabbed_reward_ranking;
    }

    @Override
    public void onChanged(Pair<Long, Integer> hashCodePair) {
        // Ignores events for other users. Only events whose first value equals uid refresh the
        // current page.
        if (hashCodePair.getFirst() != uid) {
            return;
        }
        refreshCurrentTabData();
    }
}
