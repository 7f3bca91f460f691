/*
 * Shows one club's detail page: a header with cover, name, follower and member counts, intro and a
 * role-dependent action button, above a refreshable list. The list is built from schedules,
 * recommended rooms and, only when there are no rooms, recommended members. A refresh fires three
 * list requests and a brief-info query that is given no callback. Each list callback stores its
 * result and clears its own pending flag, and the list is rebuilt only once all three flags are
 * clear. mCurClub is replaced only in onClubBriefInfoChanged, which then redraws the header.
 * Scrolling fades the title bar in and swaps icons between light and dark, and the listeners added
 * in initUi are removed in onDestroyView.
 */
package com.ximalaya.ting.android.club.detail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.photo.LargeImageFragment;
import com.calvotix.ting.android.host.listener.IClubStatusChangeListener;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.model.schedule.ScheduleModelList;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.view.LocalImageUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.club.setting.ClubInviteJoinDialogFragment;
import com.ximalaya.ting.android.club.setting.ClubInviteRecordsFragment;
import com.ximalaya.ting.android.club.setting.ClubSettingFragment;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.home.homelist.ClubDetailAdapter;
import com.ximalaya.ting.android.home.model.HomeRecommendRoom;
import com.ximalaya.ting.android.home.model.HomeRecommendRoomList;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDetailFragment extends BaseFragment2 implements OnRefreshListener, View.OnClickListener, IClubStatusChangeListener {
    /**
     * Scroll distance in pixels (40dp) over which the title bar background goes from alpha 0 to
     * 255; set in initUi before any scroll callback can run.
     */
    private int mAlphaValidScrollHeight;
    private FrameLayout mTitleBar;
    private TextView mTitleTv;
    private XmImageLoaderView mCoverIv;
    private TextView mClubNameTv;
    private TextView mFollowersTv;
    private TextView mMembersTv;
    private TextView mRightTv;
    private TextView mMarkTv;
    private ViewGroup mHeaderView;
    private TextView mIntroTv;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ClubDetailAdapter mAdapter;
    /**
     * Handed to the adapter at construction and scanned by the follow listener to find member
     * rows.
     */
    private final List<MultiTypeModel> mListData = new ArrayList<>();
    /**
     * Comes from the "club_id" argument, or from the parcelled ClubInfo when that argument yields
     * 0; every request and every status callback filter uses it.
     */
    private long mClubId;
    /**
     * Latest brief club info. It is null until a ClubInfo argument is given or
     * onClubBriefInfoChanged delivers one, and many handlers fall back to GUEST or return early
     * while it is null.
     */
    private ClubInfo mCurClub;
    private HomeRecommendRoomList mRecommendRoomList;
    private List<UserModel> mRecommendMemberList;
    private ScheduleModelList mHomeScheduleList;
    /**
     * Each of these three flags is true while its request is pending; updateHomeList and
     * showErrorState do nothing until all three are false.
     */
    private boolean mIsRequestingRooms;
    private boolean mIsRequestingMembers;
    private ImageView mBackIv;
    private ImageView mInviteIv;
    /**
     * Whether the title bar currently shows dark icons; onScrollChange uses it to switch only once
     * per crossing, and darkStatusBar reports it.
     */
    private boolean mIsTitleDarkIcon;
    /**
     * Inflated lazily from a ViewStub on the first positive pending-invitation count, then reused
     * and only shown or hidden.
     */
    private View mApplyCountsView;
    private boolean mIsRequestingSchedules;
    private ViewGroup mHeaderViewContent;
    /**
     * Finds the first member row whose uid matches, updates its following state and refreshes only
     * that row. The break means that if a user appeared twice, only the first row would change.
     */
    private final IUserFollowChangeListener mUserFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long userId, boolean isFollowing) {
            for (int i = 0; i < mListData.size(); i++) {
                MultiTypeModel dataModel = mListData.get(i);
                // 2: 成员条目
                if (dataModel.getViewType() != ClubDetailAdapter.TYPE_MEMBER) continue;
                // Rows of TYPE_MEMBER are built with a UserModel in updateHomeList, which is what
                // this cast relies on.
                UserModel userModel = (UserModel) dataModel.getModel();
                if (userModel.getUid() != userId) continue;
                userModel.setFollowing(isFollowing);
                mAdapter.updateItem(i);
                break;
            }
        }
    };

    /**
     * With only an id, the header stays blank until brief info arrives through
     * onClubBriefInfoChanged.
     */
    public static ClubDetailFragment newInstance(long clubId) {
        Bundle args = new Bundle();
        args.putLong("club_id", clubId);
        ClubDetailFragment fragment = new ClubDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a full ClubInfo, initUi takes the id from it and draws the header immediately.
     */
    public static ClubDetailFragment newInstance(ClubInfo clubInfo) {
        Bundle args = new Bundle();
        args.putParcelable("key_data_id", clubInfo);
        ClubDetailFragment fragment = new ClubDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle bundle) {
        mClubId = SafeGetter.getLongFromArgument(this, "club_id");
        mCurClub = SafeGetter.getParcelableFromArgument(this, "key_data_id", ClubInfo.class);
        // For example, newInstance(clubInfo) puts no "club_id", so when the getter yields 0 the id
        // is read from the parcelled club.
        if (mClubId == 0 && mCurClub != null) {
            mClubId = mCurClub.clubId;
        }
        mAlphaValidScrollHeight = BaseUtil.dp2px(mContext, 40);
        mTitleBar = (FrameLayout) findViewById(R.id.main_club_title_fl);
        // mutate gives this view its own drawable state, so setting alpha does not change other
        // views that share the same background. The bar starts fully transparent over the header.
        mTitleBar.getBackground().mutate().setAlpha(0);

        // When the page draws under the status bar, the title bar grows by the status bar height
        // and is padded by it, so its icons sit below the status bar.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height += BaseUtil.getStatusBarHeight(mContext);
                mTitleBar.setLayoutParams(layoutParams);
                mTitleBar.setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0);
            }
        }
        mBackIv = (ImageView) findViewById(R.id.host_iv_back);
        mBackIv.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.main_title_tv);
        ViewUtil.check2SetLightBold(mTitleTv);
        mInviteIv = (ImageView) findViewById(R.id.main_iv_invite);
        mInviteIv.setOnClickListener(this);

        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.main_common_recycler_view);
        // Assumes the layout places the recycler view directly inside a SwipeRefreshLayout. The
        // spinner is offset to travel from the status bar bottom to 50dp below it.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) mRecyclerView.getParent();
        int statusBarHeight = BaseUtil.getStatusBarHeight(mContext);
        swipeRefreshLayout.setProgressViewOffset(false, statusBarHeight, statusBarHeight + BaseUtil.dp2px(50));
        mRecyclerView.bindSwipeRefreshLayout(swipeRefreshLayout);
        // The adapter takes mClubId, so the id must be resolved first, as it is at the top of this
        // method.
        mAdapter = new ClubDetailAdapter(this, mListData, mClubId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        //初始化头部UI
        mHeaderView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.main_club_detail_header, mRecyclerView, false);
        mHeaderViewContent = mHeaderView.findViewById(R.id.main_ll_header_content);
        // Header content is pushed down by the status bar height, matching the title bar, so it is
        // not drawn under the status bar.
        mHeaderViewContent.setPadding(mHeaderViewContent.getPaddingLeft(), mHeaderViewContent.getPaddingTop() + BaseUtil.getStatusBarHeight(mContext),
                mHeaderViewContent.getPaddingRight(), mHeaderViewContent.getPaddingBottom());
        mRecyclerView.addHeaderView(mHeaderView);
        mCoverIv = mHeaderView.findViewById(R.id.main_cover_iv);
        mCoverIv.setOnClickListener(this);
        mMarkTv = mHeaderView.findViewById(R.id.main_club_mark_tv);
        mClubNameTv = mHeaderView.findViewById(R.id.main_club_name_tv);
        mFollowersTv = mHeaderView.findViewById(R.id.main_followed_tv);
        mFollowersTv.setOnClickListener(this);
        mMembersTv = mHeaderView.findViewById(R.id.main_members_tv);
        mMembersTv.setOnClickListener(this);
        mHeaderView.findViewById(R.id.main_follow_title_tv).setOnClickListener(this);
        mHeaderView.findViewById(R.id.main_members_title_tv).setOnClickListener(this);
        mRightTv = mHeaderView.findViewById(R.id.main_right_tv);
        mRightTv.setOnClickListener(this);
        ViewUtil.check2SetLightBold(mRightTv);
        mIntroTv = mHeaderView.findViewById(R.id.main_club_intro_tv);
        mIntroTv.setOnClickListener(this);
        // The scroll delta is passed on, but onScrollChange derives the fade from the header's
        // current top instead.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrollChange(dy);
            }
        });
        mRecyclerView.performRefresh();
        ClubStatusChangeManager.addStatusChangeListener(this);
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener);
        // Without a parcelled club the header waits for onClubBriefInfoChanged; with one it is
        // filled right away.
        if (mCurClub == null) return;
        refreshTopView();
    }

    @Override
    public void onDestroyView() {
        // Removes the two listeners registered in initUi, so later broadcasts no longer reach this
        // fragment's released views.
        super.onDestroyView();
        ClubStatusChangeManager.removeStatusChangeListener(this);
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener);
    }

    @Override
    public void onClick(View v) {
        // Clicks that OneClickHelper rejects are ignored.
        if (!OneClickHelper.getInstance().onClick(v)) return;
        int strId = v.getId();
        if (strId == R.id.host_iv_back) {
            finishFragment();
        } else if (strId == R.id.main_right_tv) {
            onRightButtonClick();
        } else if (strId == R.id.main_club_intro_tv) {
            // mCurClub may still be null here; the intro page also gets mClubId.
            startFragment(ClubIntroFragment.newInstance(mCurClub, mClubId));
        } else if (strId == R.id.main_followed_tv || strId == R.id.main_follow_title_tv) {
            // Before the club is loaded both the follower list and the member list open as GUEST.
            startFragment(ClubMemberListFragment.newInstance(mClubId, true, mCurClub != null ? RoleType.fromValue(mCurClub.getRoleType()) : RoleType.GUEST));
        } else if (strId == R.id.main_members_tv || strId == R.id.main_members_title_tv) {
            startFragment(ClubMemberListFragment.newInstance(mClubId, false, mCurClub != null ? RoleType.fromValue(mCurClub.getRoleType()) : RoleType.GUEST));
        } else if (strId == R.id.main_cover_iv) {
            if (mCurClub == null || TextUtils.isEmpty(mCurClub.getLogoPic()))
                return;
            startFragment(LargeImageFragment.newInstance(mCurClub.getLogoPic(), mCurClub.getLogoPic(), mCoverIv));
        } else if (strId == R.id.main_iv_invite) {
            // The raw role value is passed, which is GUEST's value until club info has loaded.
            ClubInviteJoinDialogFragment fragment = ClubInviteJoinDialogFragment.newInstance(mClubId, mCurClub != null ? mCurClub.getRoleType() : RoleType.GUEST.getValue());
            fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
        }
    }

    @Override
    public void onRefresh() {
        // The brief-info query has no callback here; its result is only applied if
        // onClubBriefInfoChanged is called for this club id.
        MainHomeRequestM.queryClubSimpleInfo(mClubId);
        requestClubScheduleList();
        requestClubRooms();
        requestClubMembers();
    }

    /**
     * Routes the action button by role. OWNER and ADMIN open settings (the flag is true only for
     * OWNER), MEMBER is asked to leave, FOLLOWER unfollows and GUEST follows. Nothing happens
     * before club info is loaded.
     */
    private void onRightButtonClick() {
        if (mCurClub == null) return;
        RoleType roleType = RoleType.fromValue(mCurClub.getRoleType());
        // An unrecognised role value only shows a debug toast and takes no action.
        if (roleType == null) {
            CustomToast.showDebugFailToast("无法识别的RoleType");
            return;
        }
        switch (roleType) {
            case OWNER:
            case ADMIN:
                startFragment(ClubSettingFragment.newInstance(mClubId, roleType == RoleType.OWNER));
                break;
            case MEMBER:
                leaveClub(mClubId);
                break;
            case FOLLOWER:
                requestDisFollowClub(mClubId);
                break;
            case GUEST:
                requestFollowClub(mClubId);
                break;
        }
    }

    /**
     * 退出俱乐部
     */
    private void leaveClub(long clubId) {
        // The leave request is sent only after the user confirms; it takes no callback here.
        new DialogBuilder<>(mActivity).setMessage("确定退出这个麦圈吗？")
                .setOkBtn("确定", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        MainHomeRequestM.requestLeaveClub(clubId);
                    }
                }).setCancelBtn("取消").showConfirm();
    }

    private void requestFollowClub(long clubId) {
        MainHomeRequestM.requestFollowClub(clubId, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                // A result of 0 counts as success and broadcasts the FOLLOWER role, which reaches
                // onClubRoleChanged here and re-queries the brief info. A null or any non-zero
                // result, e.g. 1, shows the failure toast.
                if (object != null && object == 0) {
                    ClubStatusChangeManager.notifyRoleChanged(mClubId, RoleType.FOLLOWER.getValue());
                } else {
                    NotifyBar.showFailToast("关注失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                // Uses the server message when present, otherwise the fixed failure text.
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "关注失败" : message);
            }
        });
    }

    private void requestDisFollowClub(long clubId) {
        MainHomeRequestM.requestDisFollowClub(clubId, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                // Same contract as following: 0 broadcasts GUEST, anything else, including null,
                // shows the failure toast.
                if (object != null && object == 0) {
                    ClubStatusChangeManager.notifyRoleChanged(mClubId, RoleType.GUEST.getValue());
                } else {
                    NotifyBar.showFailToast("取消关注失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "取消关注失败" : message);
            }
        });
    }

    //请求推荐房间列表
    private void requestClubRooms() {
        // Set before the call so updateHomeList, triggered by another finished request, waits for
        // this one.
        mIsRequestingRooms = true;
        Map<String, String> params = new HashMap<>();
        params.put("clubId", mClubId + "");
        // Only the first page of 10 rooms is requested here.
        params.put("pageId", "1");
        params.put("pageSize", "10");
        MainHomeRequestM.getClubRoomList(params, new IDataCallBack<HomeRecommendRoomList>() {
            @Override
            public void onSuccess(final HomeRecommendRoomList object) {
                if (!canUpdateUi()) return;
                // Both the stored result and the cleared flag are applied inside doAfterAnimation,
                // so updateHomeList only sees this request as done at that point.
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mIsRequestingRooms = false;
                        mRecommendRoomList = object;
                        updateHomeList();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // The flag is cleared before the canUpdateUi check, so it drops even when the UI
                // can no longer be updated.
                mIsRequestingRooms = false;
                if (!canUpdateUi()) return;
                showErrorState();
            }
        });
    }

    //请求日程列表
    private void requestClubScheduleList() {
        mIsRequestingSchedules = true;
        Map<String, String> params = new HashMap<>();
        params.put("clubId", mClubId + "");
        params.put("size", "10");
        // Sends the current time in milliseconds as a string, with at most 10 schedules.
        params.put("currentTs", System.currentTimeMillis() + "");
        MainHomeRequestM.queryClubScheduleList(params, new IDataCallBack<ScheduleModelList>() {
            @Override
            public void onSuccess(final ScheduleModelList object) {
                if (!canUpdateUi()) return;
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mIsRequestingSchedules = false;
                        mHomeScheduleList = object;
                        updateHomeList();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                mIsRequestingSchedules = false;
                if (!canUpdateUi()) return;
                showErrorState();
            }
        });
    }

    /**
     * 请求待处理邀请总数
     * 只在管理员或者群主才调用此接口
     */
    private void requestInvitationTodoCount() {
        // Called each time brief info arrives. It returns early unless the current role is ADMIN
        // or OWNER.
        if (mCurClub == null) return;
        if (mCurClub.getRoleType() != RoleType.ADMIN.getValue() && mCurClub.getRoleType() != RoleType.OWNER.getValue()) {
            return;
        }
        MainHomeRequestM.requestInvitationTodoCount(mClubId);
    }

    //请求推荐成员列表
    private void requestClubMembers() {
        mIsRequestingMembers = true;
        MainHomeRequestM.queryClubUserRecommend(mClubId, new IDataCallBack<List<UserModel>>() {
            @Override
            public void onSuccess(final List<UserModel> object) {
                if (!canUpdateUi()) return;
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mIsRequestingMembers = false;
                        mRecommendMemberList = object;
                        updateHomeList();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                mIsRequestingMembers = false;
                if (!canUpdateUi()) return;
                showErrorState();
            }
        });
    }

    //组合数据
    private void updateHomeList() {
        // Rebuilds only after all three requests have finished. A request that failed leaves its
        // previous stored result, or null, in place.
        if (mIsRequestingSchedules || mIsRequestingRooms || mIsRequestingMembers) return;
        List<MultiTypeModel> tmpList = new ArrayList<>();
        // 视图类型: 0 房间, 1 日程, 2 成员, 3 成员标题
        if (mHomeScheduleList != null && !ToolUtil.isEmptyCollects(mHomeScheduleList.data)) {
            // The whole schedule list becomes a single group row at the top, followed by one row
            // per room.
            tmpList.add(new MultiTypeModel(mHomeScheduleList.data, ClubDetailAdapter.TYPE_SCHEDULE_GROUP));
        }
        if (mRecommendRoomList != null && !ToolUtil.isEmptyCollects(mRecommendRoomList.list)) {
            for (HomeRecommendRoom room : mRecommendRoomList.list) {
                tmpList.add(new MultiTypeModel(room, ClubDetailAdapter.TYPE_ROOM));
            }
        }
        // Members appear only when there are no rooms, as a header row followed by one row each.
        // For example, 3 schedules, 0 rooms and 5 members give 1 + 1 + 5 = 7 rows, while 2 rooms
        // and 5 members give only the 2 room rows.
        if ((mRecommendRoomList == null || ToolUtil.isEmptyCollects(mRecommendRoomList.list)) && !ToolUtil.isEmptyCollects(mRecommendMemberList)) {
            tmpList.add(new MultiTypeModel(null, ClubDetailAdapter.TYPE_MEMBER_LIST_HEADER));
            for (UserModel userModel : mRecommendMemberList) {
                tmpList.add(new MultiTypeModel(userModel, ClubDetailAdapter.TYPE_MEMBER));
            }
        }
        // An empty tmpList is still reported as a successful load.
        mRecyclerView.notifyLoadSuccess(tmpList);
    }

    //所有请求结束后显示错误状态
    private void showErrorState() {
        // Shows the error only if the failing request finishes last. If rooms fail first and
        // schedules and members then succeed, updateHomeList runs instead and no error is shown.
        if (mIsRequestingSchedules || mIsRequestingRooms || mIsRequestingMembers) return;
        mRecyclerView.notifyLoadError(-1);
    }

    /**
     * 刷新标题部分
     */
    private void refreshTopView() {
        // Skips when there is no club info or the fragment can no longer update its views.
        if (mCurClub == null || !canUpdateUi())
            return;
        if (!TextUtils.isEmpty(mCurClub.getName())) {
            mTitleTv.setText(mCurClub.getName());
            mClubNameTv.setText(mCurClub.getName());
        }
        // On a successful load, the header background is tinted from the cover's dominant color,
        // with DKGRAY as the fallback passed in.
        if (!TextUtils.isEmpty(mCurClub.getLogoPic())) {
            // 设置背景色
            mCoverIv.setEventListener(new XmImageLoaderView.EventListener() {
                public void onStart(String uri) {
                }

                public void onFailure(String uri) {
                    // The listener is cleared once the load ends, whether it fails or succeeds, so
                    // it runs once per refreshTopView call.
                    mCoverIv.setEventListener(null);
                }

                public void onSuccess(String uri, Bitmap bitmap) {
                    if (bitmap != null) {
                        LocalImageUtil.getDomainColor(bitmap, Color.DKGRAY, new LocalImageUtil.Callback() {
                            public void onMainColorGot(int color) {
                                mHeaderView.setBackgroundColor(color);
                                // updateRightTv sets no text color for FOLLOWER, ADMIN or OWNER,
                                // so their button text color comes only from this callback or the
                                // gray fallback below.
                                if (mCurClub.getRoleType() == RoleType.FOLLOWER.getValue() || mCurClub.getRoleType() == RoleType.ADMIN.getValue() || mCurClub.getRoleType() == RoleType.OWNER.getValue()) {
                                    //主色叠加35%黑色以示区别
                                    int dominantColorF = LocalImageUtil.overlayColors(color, 0xFF000000, 0.35);
                                    mRightTv.setTextColor(dominantColorF);
                                }
                            }
                        });
                    } else if (mCurClub.getRoleType() == RoleType.FOLLOWER.getValue() ||
                            mCurClub.getRoleType() == RoleType.ADMIN.getValue() ||
                            mCurClub.getRoleType() == RoleType.OWNER.getValue()) {
                        mRightTv.setTextColor(ContextCompat.getColor(mContext,
                                R.color.host_main_color_8d8d91));
                    }
                    mCoverIv.setEventListener(null);
                }
            });
            mCoverIv.load(mCurClub.getLogoPic());
        }
        // Counts are shown in a shortened friendly form.
        mFollowersTv.setText(StringUtil.getFriendlyNumStr(mCurClub.getFollowerCount()));
        mMembersTv.setText(StringUtil.getFriendlyNumStr(mCurClub.getMemberCount()));
        if (!TextUtils.isEmpty(mCurClub.getDescription())) {
            // Newlines become spaces, so the description reads as one run of text after the
            // prefix.
            mIntroTv.setText(String.format("麦圈简介: %s", mCurClub.getDescription().replace("\n", " ")));
        }
        // The invite icon is shown to owners, admins and members. INVISIBLE keeps its space in the
        // title bar for other roles.
        if (mCurClub.getRoleType() == RoleType.OWNER.getValue() || mCurClub.getRoleType() == RoleType.ADMIN.getValue() ||
                mCurClub.getRoleType() == RoleType.MEMBER.getValue()) {
            mInviteIv.setVisibility(View.VISIBLE);
        } else {
            mInviteIv.setVisibility(View.INVISIBLE);
        }
        updateRightTv();
    }

    /**
     * Sets the action button's text, alpha, background and, for MEMBER and GUEST, white text to
     * match the role. It also shows the role badge only for OWNER and ADMIN. An unknown role
     * leaves the button and badge as they were.
     */
    private void updateRightTv() {
        if (mCurClub == null) return;
        RoleType roleType = RoleType.fromValue(mCurClub.getRoleType());
        if (roleType == null) {
            CustomToast.showDebugFailToast("无法识别RoleType");
            return;
        }
        mRightTv.setVisibility(View.VISIBLE);
        switch (roleType) {
            case OWNER:
            case ADMIN:
                mRightTv.setText("管理");
                mRightTv.setAlpha(1);
                mRightTv.setBackgroundResource(R.drawable.main_club_like_bg_white);
                mInviteIv.setVisibility(View.VISIBLE);
                break;
            case MEMBER:
                mRightTv.setText("已加入");
                mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
                mRightTv.setAlpha(0.7f);
                mRightTv.setBackgroundResource(R.drawable.main_club_member_bg);
                break;
            case FOLLOWER:
                mRightTv.setText("已关注");
                mRightTv.setAlpha(1);
                mRightTv.setBackgroundResource(R.drawable.main_club_like_bg_white);
                break;
            case GUEST:
                mRightTv.setText("关注");
                mRightTv.setAlpha(1);
                mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
                mRightTv.setBackgroundResource(R.drawable.main_club_like_bg_trans);
                break;
        }
        if (roleType == RoleType.OWNER || roleType == RoleType.ADMIN) {
            mMarkTv.setVisibility(View.VISIBLE);
            mMarkTv.setText(roleType.getName());
            mMarkTv.setBackgroundResource(roleType == RoleType.OWNER ? R.drawable.main_club_owner : R.drawable.main_club_admin);
        } else {
            mMarkTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_club_detail;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Alpha is derived from how far the header top has moved above the list top, clamped to
     * 0..255. For example, with a 120px valid height, a header top of -60 gives 0.5 * 255 = 127,
     * so the bar is half opaque and the icons stay light. A top of -120 or less gives 255, which
     * switches to dark icons and shows the title. A top of 0 or more gives 0.
     */
    private void onScrollChange(int dy) {
        int targetInterval = mHeaderView.getTop();
        int scrollY = Math.max(Math.min((int) ((-targetInterval / (double) mAlphaValidScrollHeight) * 255), 255), 0);
        mTitleBar.getBackground().mutate().setAlpha(scrollY);
        // Icons change only at full opacity; the mIsTitleDarkIcon checks keep the status bar and
        // image resources from being reset on every scroll event.
        if (scrollY < 255) {
            if (mIsTitleDarkIcon) {
                StatusBarManager.setStatusBarColor(getWindow(), false);
                mBackIv.setImageResource(R.drawable.host_icon_back_white);
                mInviteIv.setImageResource(R.drawable.main_home_ic_invite_friend_white);
                mIsTitleDarkIcon = false;
                mTitleTv.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!mIsTitleDarkIcon) {
                StatusBarManager.setStatusBarColor(getWindow(), true);
                mBackIv.setImageResource(R.drawable.host_ic_back_black);
                mInviteIv.setImageResource(R.drawable.main_home_ic_invite_friend);
                mIsTitleDarkIcon = true;
                // The title appears only if a non-empty club name is known when the bar first
                // turns opaque.
                if (mCurClub != null && !TextUtils.isEmpty(mCurClub.getName())) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    mTitleTv.setText(mCurClub.getName());
                }
            }
        }
    }

    @Override
    protected boolean darkStatusBar() {
        return mIsTitleDarkIcon;
    }

    @Override
    public void onClubRoleChanged(long clubId, int roleType) {
        // A role change, including one this page broadcasts after following or unfollowing,
        // re-queries brief info so the header is redrawn for the new role.
        if (clubId == mClubId) {
            MainHomeRequestM.queryClubSimpleInfo(mClubId);
        }
    }

    @Override
    public void onClubInviteRecordsChanged(long clubId, int todoCount) {
        if (clubId == mClubId) {
            // A count of 0 or less hides the badge if it has been inflated, and otherwise does
            // nothing.
            if (todoCount <= 0) {
                if (mApplyCountsView != null) {
                    mApplyCountsView.setVisibility(View.GONE);
                }
            } else {
                if (mApplyCountsView == null) {
                    // A ViewStub can be inflated only once, so the inflated view is kept and
                    // reused for later counts.
                    ViewStub submitSubscribeVs = mHeaderView.findViewById(R.id.main_vs_club_apply_count);
                    mApplyCountsView = submitSubscribeVs.inflate();
                    mApplyCountsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startFragment(ClubInviteRecordsFragment.newInstance(mClubId));
                        }
                    });
                }
                mApplyCountsView.setVisibility(View.VISIBLE);
                TextView tvApplyCounts = mApplyCountsView.findViewById(R.id.main_apply_count_tv);
                // For example, 150 shows "99+" at text size 8, and 42 shows "42" at size 10.
                if (todoCount >= 100) {
                    tvApplyCounts.setText("99+");
                    tvApplyCounts.setTextSize(8);
                } else {
                    tvApplyCounts.setText(String.valueOf(todoCount));
                    tvApplyCounts.setTextSize(10);
                }
            }
        }
    }

    @Override
    public void onClubBriefInfoChanged(long clubId, final ClubInfo clubInfo) {
        if (clubId == mClubId) {
            // The new info is applied after any running animation. Then the invitation count is
            // requested, which needs the new role, and the header is redrawn.
            doAfterAnimation(new IHandleOk() {
                @Override
                public void onReady() {
                    mCurClub = clubInfo;
                    requestInvitationTodoCount();
                    refreshTopView();
                }
            });
        }
    }

    @Override
    public void onClubDetailInfoChanged(long clubId) {
        //do nothing
    }

    @Override
    public void onClubMemberChanged(long clubId) {
        if (clubId == mClubId) {
            MainHomeRequestM.queryClubSimpleInfo(mClubId);
        }
    }

    @Override
    public void onClubScheduleChanged(long clubId) {
        // A schedule change reloads the whole list, not just the schedule row.
        if (clubId == mClubId) {
            mRecyclerView.performRefresh();
        }
    }

    @Override
    public void onMyUserInfoUpdate() {
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
