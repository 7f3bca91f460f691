/*
 * Shows one user's profile: a header with avatar, names, follower and following counts, signature,
 * follow button and block tag, above a pager of content tabs. The factories put the uid, the
 * mine-tab flag and an optional UserModel into the arguments, and the UserModel fills the header
 * first. Each onMyResume then requests the full UserDetailModel, and bindUserInfo redraws the
 * header and rebuilds the tabs from it. On another user's page, follow and block events from the
 * shared change managers update the stored model and header in place; the listeners are added in
 * initUi and removed in onDestroyView. All taps go through one onClick, and setTitleBar adds
 * either a settings entry or a more menu.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserBlackChangeListener;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.calvotix.ting.android.host.manager.user.UserBlackChangeManager;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.dialog.BlackDlgFragment;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.viewutil.layout.StickyNavLayout;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile page of one user in the calvotix layer: the signed-in user's own page (the mine tab,
 * {@link #newHomeTabInstance()}) or another user's page. The header can be filled at once from a
 * parcelled UserModel; the full detail is fetched on every resume. Tabs: home, tracks (when the
 * user has tracks) and clubs (when the user joined any). SlideInfoFragment and
 * RoomSlideInfoFragment extend this page as a bottom sheet.
 */
public class UserInfoFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Argument keys shared by the factories, onCreate and getUid; ARG_USER_MODEL holds the
     * parcelled UserModel that bindArgumentModel reads.
     */
    private static final String ARG_UID = "uid";
    private static final String ARG_HOME_TAB = "is_home_page";
    private static final String ARG_USER_MODEL = "user_model";

    protected StickyNavLayout mStickyNavLayout;
    protected MagicIndicator mTabs;
    protected ViewPager mViewPager;
    protected UserNameImageView mIvUserAvatar;
    protected TextView mTvRealName;
    protected TextView mTvNickname;
    protected TextView mTvFollowerCount;
    protected TextView mTvFollowingCount;
    protected TextView mTvSignature;
    protected TextView mTvFollow;
    protected TextView mTvBlackTag;

    /**
     * Last detail from the server, or from the account cache after a failed load; null until one
     * arrives, so most actions check it before use.
     */
    protected UserDetailModel mUserDetailModel;
    /**
     * -1 stands for no uid yet; loadUserInfo sends no request for any uid of 0 or below.
     */
    protected long mUid = -1;
    protected boolean mIsHomeTab;
    /**
     * Index of the selected tab, kept so that the pager rebuilt on the next resume opens on the
     * same tab.
     */
    private int mCurrentTab;

    private final IUserFollowChangeListener mFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollow) {
            // Events for another uid, events before the first load and events after the view is
            // gone are all ignored.
            if (mUserDetailModel == null || uid != getUid() || !canUpdateUi()) {
                return;
            }
            // The count moves only when the state really flips, so a repeated event is not counted
            // twice: with 10 followers and not following, true gives 11 and a second true leaves
            // 11.
            if (mUserDetailModel.isFollowing() != isFollow) {
                mUserDetailModel.setFollowerCount(mUserDetailModel.getFollowerCount() + (isFollow ? 1 : -1));
            }
            mUserDetailModel.setFollowing(isFollow);
            updateFollowState(isFollow);
            if (mTvFollowerCount != null) {
                mTvFollowerCount.setText(StringUtil.getFriendlyNumStr(mUserDetailModel.getFollowerCount()));
            }
        }
    };

    private final IUserBlackChangeListener mBlackChangeListener = new IUserBlackChangeListener() {
        @Override
        public void onBlackStateChanged(long uid, boolean isBlack) {
            if (mUserDetailModel == null || uid != getUid() || !canUpdateUi()) {
                return;
            }
            // Placing a block also clears a following state that the server dropped with it.
            if (isBlack && mUserDetailModel.isFollowing()) {
                mUserDetailModel.setFollowing(false);
                mUserDetailModel.setFollowerCount(mUserDetailModel.getFollowerCount() - 1);
                updateFollowState(false);
                setText(mTvFollowerCount, StringUtil.getFriendlyNumStr(mUserDetailModel.getFollowerCount()));
            }
            // The block flag is stored after the follow change so that isBlack and the more menu
            // see it.
            mUserDetailModel.setBlacklisting(isBlack);
            setBlackTagVisible(isBlack);
        }
    };

    /**
     * The signed-in user's own page as the mine tab: no back button, a settings entry, and the
     * uid is read from the account each time the page needs it.
     */
    public static UserInfoFragment newHomeTabInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_HOME_TAB, true);
        bundle.putLong(ARG_UID, UserInfoManager.getUid());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The header stays empty until loadUserInfo returns, since no UserModel is passed.
     */
    public static UserInfoFragment newInstance(long uid) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The model fills the header before the network load; the uid comes from it.
     */
    public static UserInfoFragment newInstance(@NonNull UserModel model) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_UID, model.getUid());
        bundle.putParcelable(ARG_USER_MODEL, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mIsHomeTab = args.getBoolean(ARG_HOME_TAB, false);
            // Without arguments the page is not the mine tab and keeps uid -1, so nothing is
            // loaded.
            mUid = args.getLong(ARG_UID, -1);
        }
    }

    /**
     * The mine tab follows the signed-in account, so its uid is re-read after a switch of account.
     */
    protected long getUid() {
        if (mIsHomeTab) {
            mUid = UserInfoManager.getUid();
        } else if (mUid < 0 && getArguments() != null) {
            mUid = getArguments().getLong(ARG_UID, -1);
        }
        return mUid;
    }

    public boolean isMine() {
        // Compared with the signed-in uid on each call, so the answer follows an account switch.
        return getUid() == UserInfoManager.getUid();
    }

    public boolean isBlack() {
        // Never true on the own page, whatever the model says.
        return !isMine() && mUserDetailModel != null && mUserDetailModel.isBlacklisting();
    }

    /**
     * Whether the viewer may invite this user to speak; the plain page has no room, so no.
     */
    public boolean checkCanInvite() {
        return false;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_user_info;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");
        mStickyNavLayout = (StickyNavLayout) findViewById(R.id.host_user_stl);
        mTabs = (MagicIndicator) findViewById(R.id.host_id_live_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.host_id_live_stickynavlayout_content);
        mIvUserAvatar = (UserNameImageView) findViewById(R.id.iv_cover);
        mTvRealName = (TextView) findViewById(R.id.host_tv_real_name);
        mTvNickname = (TextView) findViewById(R.id.host_tv_nickname);
        mTvFollowerCount = (TextView) findViewById(R.id.host_tv_followed_by_count);
        mTvFollowingCount = (TextView) findViewById(R.id.host_tv_followed_count);
        mTvSignature = (TextView) findViewById(R.id.host_tv_signature);
        mTvFollow = (TextView) findViewById(R.id.host_tv_follow);
        mTvBlackTag = (TextView) findViewById(R.id.host_tv_Black);

        setClick(mIvUserAvatar);
        setClick(mTvFollow);
        setClick(mTvBlackTag);
        setClick(mTvFollowerCount);
        setClick(mTvFollowingCount);
        setClick(findViewById(R.id.host_tv_followed_by_count_hint));
        setClick(findViewById(R.id.host_tv_followed_count_hint));

        // isMine is judged once here, at view creation: only another user's page shows the follow
        // button and listens for follow and block events.
        if (!isMine()) {
            if (mTvFollow != null) {
                mTvFollow.setVisibility(View.VISIBLE);
            }
            UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);
            UserBlackChangeManager.INSTANCE.addBlackChangeListener(mBlackChangeListener);
        }
        // Runs after the views are found, since it writes straight into them.
        bindArgumentModel();
    }

    private void setClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * The detail is fetched in onMyResume, on every return to the page.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Reloads on every resume, so changes made on pages opened from here, such as the editor
        // or the follow lists, show on return.
        loadUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
        UserBlackChangeManager.INSTANCE.removeBlackChangeListener(mBlackChangeListener);
    }

    private void bindArgumentModel() {
        if (getArguments() == null) {
            return;
        }
        UserModel model = getArguments().getParcelable(ARG_USER_MODEL);
        if (model == null) {
            return;
        }
        // The follow button is set only for other users; the own page leaves it untouched.
        if (!isMine()) {
            updateFollowState(model.isFollowing());
        }
        if (mIvUserAvatar != null) {
            mIvUserAvatar.setImageAndUserName(model.getSmallLogo(), model.getRealName());
        }
        setText(mTvRealName, model.getRealName());
        // The same prefixed form is written again by bindUserInfo from the detail's nickname.
        setText(mTvNickname, "MC号：" + model.getNickName());
        setText(mTvFollowerCount, StringUtil.getFriendlyNumStr(model.getFollowers()));
        setText(mTvFollowingCount, StringUtil.getFriendlyNumStr(model.getFollowings()));
        showSignature(model.getPersonalSignature());
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * On failure the own page falls back to the account's cached detail, if nothing was shown yet.
     */
    protected void loadUserInfo() {
        final long uid = getUid();
        if (uid <= 0) {
            return;
        }
        CommonRequestM.getUserInfo(uid, new IDataCallBack<CommonResponse<UserDetailModel>>() {
            @Override
            public void onSuccess(@Nullable CommonResponse<UserDetailModel> res) {
                // A reply that arrives after the view is gone, or that carries no data, changes
                // nothing.
                if (!canUpdateUi() || res == null || res.getData() == null) {
                    return;
                }
                // The model is stored at once so that click handlers see it, but the redraw waits
                // until the main thread is idle, and bindUserInfo checks canUpdateUi again at that
                // point.
                mUserDetailModel = res.getData();
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        bindUserInfo();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // The cached detail is used only when nothing has loaded yet and the page belongs
                // to the signed-in user; in every other case the server message, if any, is shown
                // as a toast.
                if (mUserDetailModel == null && isMine()) {
                    mUserDetailModel = UserInfoManager.getInstance().getUserDetailInfo();
                    if (mUserDetailModel != null) {
                        bindUserInfo();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    NotifyBar.showToast(message);
                }
            }
        });
    }

    protected void bindUserInfo() {
        if (mUserDetailModel == null || !canUpdateUi()) {
            return;
        }
        UserDetailModel detail = mUserDetailModel;
        // Block tag and follow button are only set on another user's page, as in the listeners.
        if (!isMine()) {
            setBlackTagVisible(detail.isBlacklisting());
            updateFollowState(detail.isFollowing());
        }
        if (mIvUserAvatar != null) {
            // The avatar takes the middle logo of the detail, where bindArgumentModel used the
            // small logo of the UserModel.
            mIvUserAvatar.setImageAndUserName(detail.getLogoPicMiddle(), detail.getRealName());
        }
        setText(mTvRealName, detail.getRealName());
        setText(mTvNickname, "MC号：" + detail.getNickname());
        setText(mTvFollowerCount, StringUtil.getFriendlyNumStr(detail.getFollowerCount()));
        setText(mTvFollowingCount, StringUtil.getFriendlyNumStr(detail.getFollowingCount()));
        showSignature(detail.getPersonalSignature());
        // The tabs are rebuilt on every bind, so each successful load replaces the pager adapter.
        bindTabs(detail);
    }

    private void bindTabs(UserDetailModel detail) {
        if (mViewPager == null) {
            return;
        }
        // hasTab is true when a second tab will exist; it decides whether the tab strip shows and
        // is also handed to the home tab.
        boolean hasTab = detail.isHasTrack() || !ToolUtil.isEmptyCollects(detail.getJoinedClubs());
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        titles.add("主页");
        // The home tab is always added first, so index 0 is always home.
        fragments.add(UserTabHomeFragment.newInstance(detail, hasTab));
        if (detail.isHasTrack()) {
            titles.add("节目");
            fragments.add(UserTabTrackFragment.newInstance(detail.getUid(), true));
        }
        if (!ToolUtil.isEmptyCollects(detail.getJoinedClubs())) {
            titles.add("麦圈");
            // The clubs are copied into a new list before they go to the tab.
            fragments.add(UserTabClubFragment.newInstance(new ArrayList<>(detail.getJoinedClubs())));
        }
        mViewPager.setAdapter(new MyFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The limit equals the tab count, so every tab page is kept alive once it is created.
        mViewPager.setOffscreenPageLimit(titles.size());
        // Clearing first stops repeated binds from stacking page listeners; bindIndicator runs
        // after the clear, so the link it makes to the pager is not removed.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
            }
        });
        if (mTabs != null) {
            // The indicator is rebuilt with the new titles, and the strip is hidden when only the
            // home tab exists.
            bindIndicator(titles);
            mTabs.setVisibility(hasTab ? View.VISIBLE : View.GONE);
        }
        // Restores the last tab after a rebuild: tab 2 stays selected when three tabs come back,
        // but if only two do, the index is out of range and the pager keeps the page it opened on.
        if (mCurrentTab >= 0 && mCurrentTab < fragments.size()) {
            mViewPager.setCurrentItem(mCurrentTab);
        }
    }

    /** The tab titles over the pager, in the shared layout's indicator; a tap selects that page. */
    private void bindIndicator(final List<String> titles) {
        // A new navigator is made on each bind, from the titles of that bind.
        CommonNavigator navigator = new CommonNavigator(mActivity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(android.content.Context context, final int index) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setText(titles.get(index));
                view.setNormalColor(getColor(R.color.host_8d8d91));
                view.setSelectedColor(getColor(R.color.host_main_color_131313));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(android.content.Context context) {
                // No indicator object is supplied, so only the title colours mark the selected
                // tab.
                return null;
            }
        });
        mTabs.setNavigator(navigator);
        ViewPagerHelper.bind(mTabs, mViewPager);
    }

    /**
     * Selects a content tab (0 home, 1 the second tab shown); out-of-range indexes are ignored.
     */
    public void switchTab(int index) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        if (index >= 0 && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void showSignature(String signature) {
        if (mTvSignature == null) {
            return;
        }
        // The click listener is cleared first, so after this call only an empty signature on the
        // own page can be tapped.
        mTvSignature.setOnClickListener(null);
        if (!TextUtils.isEmpty(signature)) {
            mTvSignature.setTextColor(getColor(R.color.host_main_color_131313));
            mTvSignature.setText(signature);
        } else if (isMine()) {
            mTvSignature.setText("添加签名\n\n");
            mTvSignature.setTextColor(getColor(R.color.framework_color_purple));
            mTvSignature.setOnClickListener(this);
        } else {
            mTvSignature.setTextColor(getColor(R.color.host_8d8d91));
            mTvSignature.setText("TA什么也没有留下\n\n");
        }
    }

    protected void updateFollowState(boolean isFollowing) {
        if (mTvFollow == null) {
            return;
        }
        // The selected state mirrors following, and trackOnFollowClick reads it back.
        mTvFollow.setSelected(isFollowing);
        mTvFollow.setText(isFollowing ? R.string.host_chitchat_btn_following : R.string.host_chitchat_btn_follow);
    }

    public void setBlackTagVisible(boolean visible) {
        if (mTvBlackTag != null) {
            mTvBlackTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void trackOnFollowClick() {
        // onClick calls this before toggleFollow, so isFollowed reports the state before the tap.
        new XMTraceApi.Trace()
                .click(36116)
                .put("currPage", "个人主页")
                .put("isFollowed", mTvFollow != null && mTvFollow.isSelected() ? "1" : "0")
                .createTrace();
    }

    /**
     * Empty here; a hook for subclasses, called before the avatar tap is handled.
     */
    protected void trackOnUserAvatarClick() {
    }

    private void toggleFollow() {
        if (mUserDetailModel == null) {
            return;
        }
        // The button and count change when the follow event for this uid comes back.
        CommonRequestM.changeUserFollowState(getUid(), !mUserDetailModel.isFollowing(), null);
    }

    private void showBlackDialog(boolean isBlacking) {
        // The dialog gets an empty name when no detail has loaded yet.
        String name = mUserDetailModel != null ? mUserDetailModel.getRealName() : "";
        BlackDlgFragment.newInstance(getUid(), name, isBlacking).show(getChildFragmentManager(), "black");
    }

    public BottomDialogItemModel getBlackBottomDialogItem() {
        return new BottomDialogItemModel("拉黑", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                showBlackDialog(true);
            }
        });
    }

    public BottomDialogItemModel getCancelBlackBottomDialogItem() {
        return new BottomDialogItemModel("取消拉黑", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                showBlackDialog(false);
            }
        });
    }

    /**
     * Report is always listed; block or unblock only on another user's loaded page.
     */
    protected void showMoreDialog() {
        List<BottomDialogItemModel> items = new ArrayList<>();
        BottomDialogItemModel report = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserDetailModel == null) {
                    NotifyBar.showToast("用户信息异常");
                    return;
                }
                // The report page is given the uid and 1 if the detail is blacklisting, otherwise
                // 0.
                startFragment(NativeHybridFragment.newInstance(UrlConstants.getReportUserUrl(getUid(), 0L,
                        mUserDetailModel.isBlacklisting() ? 1 : 0), true));
            }
        });
        report.setItemColor(Color.parseColor("#ED4956"));
        items.add(report);
        if (!isMine() && mUserDetailModel != null) {
            // Offers unblock when isBlack is true and block otherwise.
            items.add(isBlack() ? getCancelBlackBottomDialogItem() : getBlackBottomDialogItem());
        }
        showBottomDialog(new BottomDialogModel(items));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The id is needed only for the two hint labels, which have no field; every other view is
        // matched by reference.
        int id = view.getId();
        // A tap on the block tag opens the unblock dialog.
        if (view == mTvBlackTag) {
            showBlackDialog(false);
        } else if (view == mTvFollow) {
            trackOnFollowClick();
            toggleFollow();
        } else if (view == mIvUserAvatar) {
            trackOnUserAvatarClick();
            // Only the own page, once loaded, opens the profile editor, filled with the current
            // values.
            if (isMine() && mUserDetailModel != null) {
                startFragment(UserEditFragment.newInstance(mUserDetailModel.getNickname(), mUserDetailModel.getRealName(),
                        mUserDetailModel.getPersonalSignature(), mUserDetailModel.getValidSmallAvatar(),
                        mUserDetailModel.isLogoPicInVerify(), mUserDetailModel.isPersonalSignatureInVerify()));
            }
        } else if (view == mTvFollowerCount || id == R.id.host_tv_followed_by_count_hint) {
            new XMTraceApi.Trace().click(31563).put("currPage", "个人主页").createTrace();
            startFragment(FollowedByListFragment.newInstance(getUid()));
        } else if (view == mTvFollowingCount || id == R.id.host_tv_followed_count_hint) {
            new XMTraceApi.Trace().click(31562).put("currPage", "个人主页").createTrace();
            startFragment(FollowsTabFragment.newInstance(getUid()));
        } else if (view == mTvSignature) {
            // Opens the signature editor only on the own page with a loaded detail.
            if (isMine() && mUserDetailModel != null) {
                startFragment(EditContentFragment.newSignatureEditInstance(mUserDetailModel.getPersonalSignature()));
            }
        }
    }

    /**
     * Mine tab: settings and no back button. Another user's page: the more menu.
     */
    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // iconId stays 0 on the own page opened outside the mine tab, which then gets no extra
        // action.
        int iconId = 0;
        if (mIsHomeTab) {
            iconId = R.drawable.host_ic_setting;
        } else if (!isMine()) {
            iconId = R.drawable.host_ic_more_three_dots;
        }
        if (iconId > 0) {
            TitleBar.ActionType actionType = new TitleBar.ActionType("right", 1, 0, iconId, 0, ImageView.class);
            actionType.space = BaseUtil.dp2px(12);
            // The click uses the icon to choose which of the two actions runs.
            final int finalIconId = iconId;
            titleBar.addAction(actionType, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalIconId == R.drawable.host_ic_setting) {
                        startFragment(SettingFragment.newInstance());
                    } else {
                        showMoreDialog();
                    }
                }
            });
        }
        if (mIsHomeTab) {
            titleBar.removeView("back");
        }
        // Called last so the added action and the removed back button take effect.
        titleBar.update();
    }
}
