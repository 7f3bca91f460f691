/*
 * Shows a paged list of a club's members or followers, or search results among them, in a
 * pull-to-refresh recycler view, and offers per-member management actions from a bottom dialog.
 * newInstance fixes the mode, the viewer's role and the club id, and initUi binds the list and
 * starts the first refresh outside search mode. Refresh and load-more both go through requestData,
 * which picks one of three list endpoints, turns the response into title and member rows for
 * MemberAdapter, and records the last loaded page in mCurPageCount. Management actions call the
 * server, then raise the club-member-changed event that mListenerWrapper answers by refreshing the
 * list.
 */
package com.ximalaya.ting.android.club.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.model.club.ClubFollowerResp;
import com.ximalaya.ting.android.host.model.club.ClubMemberSearchResp;
import com.ximalaya.ting.android.host.model.club.ClubMembersResp;
import com.ximalaya.ting.android.host.model.club.Member;
import com.ximalaya.ting.android.host.model.club.MemberTitle;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {

    /**
     * Sent as pageSize with every list and search request; it is fixed at 50 by the constructor.
     */
    private final int mPageSize;
    /**
     * Set only through newInstance. Search mode waits for a keyword before loading anything.
     */
    private boolean mIsSearchMode;
    /**
     * Outside search mode this selects the follower list instead of the member list. In search
     * mode it is passed on to choose which search endpoint is used.
     */
    private boolean mIsFollow;
    private long mClubId;
    /**
     * Role of the viewing user. It decides which actions showBottomDialog offers and is handed to
     * the adapter in initUi.
     */
    private RoleType mRoleType;

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private MemberAdapter mAdapter;
    /**
     * The same list instance is given to MemberAdapter. Kick-out and invite scan it and remove
     * rows by index through the adapter.
     */
    private final List<MultiTypeModel> mListData = new ArrayList<>();
    /**
     * Page id reported by the last non-empty response, or 0 after an empty one. With 0, the next
     * load-more asks for page 1.
     */
    private int mCurPageCount;
    /**
     * Last non-empty keyword passed to updateKeyword. While it is still null, search requests
     * return without calling the server.
     */
    private String mSearchKeyWord;

    public MemberFragment() {
        mPageSize = 50;
        mCurPageCount = 0;
    }

    /**
     * Use this instead of the constructor, so that mode, role and club id are set before initUi
     * builds the adapter with mRoleType.
     */
    public static MemberFragment newInstance(boolean isFollow, RoleType roleType, long clubId, boolean isSearchMode) {
        MemberFragment fragment = new MemberFragment();
        fragment.mIsFollow = isFollow;
        fragment.mRoleType = roleType;
        fragment.mClubId = clubId;
        fragment.mIsSearchMode = isSearchMode;
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    protected void initUi(Bundle saveBundle) {
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // The cast requires the recycler view's direct parent in this layout to be a
        // SwipeRefreshLayout.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mAdapter = new MemberAdapter(this, mListData,mRoleType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);

        if (mIsSearchMode) {
            mRecyclerView.setNoContentTitle("暂未搜索到你想找的人");
        }
        // Registered here and removed in onDestroyView, so member-changed events reach
        // mListenerWrapper only while the view exists.
        ClubStatusChangeManager.addStatusChangeListener(mListenerWrapper);

        // In search mode the list stays empty until updateKeyword triggers the first refresh.
        if (mIsSearchMode) {
            return;
        }

        mRecyclerView.performRefresh();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ClubStatusChangeManager.removeStatusChangeListener(mListenerWrapper);
    }

    /**
     * A null or empty keyword is ignored and the previous results stay on screen. This uses
     * mRecyclerView, so it must not be called before initUi has run.
     */
    public void updateKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.mSearchKeyWord = keyword;
        mRecyclerView.performRefresh(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1 of whichever list the current mode selects.
        requestData(1);
    }

    @Override
    public void onLoadNextPage() {
        // For example, after page 2 has loaded this asks for page 3. After an empty result the
        // counter is 0, so it asks for page 1 again.
        requestData(mCurPageCount + 1);
    }

    /**
     * Search mode takes precedence over mIsFollow. In that mode mIsFollow only chooses the search
     * endpoint.
     */
    private void requestData(int pageId) {
        if (mIsSearchMode) {
            requestSearchClubUserOrFollows(pageId);
        } else if (mIsFollow) {
            requestClubFollowList(pageId);
        } else {
            requestClubMemberList(pageId);
        }
    }

    private void requestClubFollowList(int pageId) {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", String.valueOf(mClubId));
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(mPageSize));

        MainHomeRequestM.requestClubFollowerList(params, new IDataCallBack<ClubFollowerResp>() {
            @Override
            public void onSuccess(final ClubFollowerResp object) {
                // The UI check is made before the work is posted to the main thread, not inside
                // the posted runnable.
                if (!canUpdateUi()) {
                    return;
                }

                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<MultiTypeModel> followers = new ArrayList<>();
                        // A null response or empty data ends paging by passing false for more
                        // pages, and resets the page counter.
                        if (object == null || ToolUtil.isEmptyCollects(object.getData())) {
                            mRecyclerView.notifyLoadSuccess(followers, false);
                            mCurPageCount = 0;
                            return;
                        }

                        // The title row carries the server's total count and is added only on page
                        // 1, so later pages append member rows only.
                        if (object.getPageId() == 1) {
                            MemberTitle title = new MemberTitle();
                            title.setTitle("关注者");
                            title.setMemberTotal(object.getTotalSize());
                            followers.add(new MultiTypeModel(title, MemberAdapter.ITEM_TYPE_TITLE));
                        }

                        for (Member member : object.getData()) {
                            followers.add(new MultiTypeModel(member, MemberAdapter.ITEM_TYPE_MEMBER));
                        }

                        // More pages are offered unless the server marks this page as the last.
                        // The counter follows the page id the server reports, not the one
                        // requested.
                        mRecyclerView.notifyLoadSuccess(followers, !object.isLastPage());
                        mCurPageCount = object.getPageId();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // The server's code and message are dropped, and the list always receives -1.
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private void requestClubMemberList(int pageId) {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", String.valueOf(mClubId));
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(mPageSize));

        MainHomeRequestM.requestClubMemberList(params, new IDataCallBack<ClubMembersResp>() {
            @Override
            public void onSuccess(final ClubMembersResp object) {
                if (!canUpdateUi()) {
                    return;
                }

                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<MultiTypeModel> members = new ArrayList<>();
                        // The page counts as empty only when both the admin list and the member
                        // list are empty.
                        if (object == null
                                || (ToolUtil.isEmptyCollects(object.getAdmins())
                                && ToolUtil.isEmptyCollects(object.getMembers()))) {
                            mRecyclerView.notifyLoadSuccess(members, false);
                            mCurPageCount = 0;
                            return;
                        }

                        // Within each page, admin rows come before ordinary member rows, and each
                        // section has its own title on page 1.
                        if (!ToolUtil.isEmptyCollects(object.getAdmins())) {
                            if (object.getPageId() == 1) {
                                MemberTitle adminTitle = new MemberTitle();
                                adminTitle.setTitle("圈主/管理员");
                                adminTitle.setMemberTotal(object.getAdmins().size());
                                members.add(new MultiTypeModel(adminTitle, MemberAdapter.ITEM_TYPE_TITLE));
                            }

                            for (Member member : object.getAdmins()) {
                                members.add(new MultiTypeModel(member, MemberAdapter.ITEM_TYPE_MEMBER));
                            }
                        }

                        if (!ToolUtil.isEmptyCollects(object.getMembers())) {
                            if (object.getPageId() == 1) {
                                MemberTitle memberTitle = new MemberTitle();
                                memberTitle.setTitle("成员");
                                // The members title counts everyone except admins. For example, a
                                // total of 30 with 3 admins shows 27, and with no admins it shows
                                // the full 30.
                                memberTitle.setMemberTotal(object.getTotalSize()
                                        - (ToolUtil.isEmptyCollects(object.getAdmins()) ? 0 : object.getAdmins().size()));
                                members.add(new MultiTypeModel(memberTitle, MemberAdapter.ITEM_TYPE_TITLE));
                            }

                            for (Member member : object.getMembers()) {
                                members.add(new MultiTypeModel(member, MemberAdapter.ITEM_TYPE_MEMBER));
                            }
                        }

                        mRecyclerView.notifyLoadSuccess(members, !object.isLastPage());
                        mCurPageCount = object.getPageId();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private void requestSearchClubUserOrFollows(int pageId) {
        // Without a keyword nothing is requested, so no success or error callback reaches the
        // list.
        if (TextUtils.isEmpty(mSearchKeyWord)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("clubId", String.valueOf(mClubId));
        params.put("searchWord", mSearchKeyWord);
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(mPageSize));

        MainHomeRequestM.requestSearchClubUsersOrFollowsClub(mIsFollow, params, new IDataCallBack<ClubMemberSearchResp>() {
            @Override
            public void onSuccess(final ClubMemberSearchResp object) {
                if (!canUpdateUi()) {
                    return;
                }

                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<MultiTypeModel> members = new ArrayList<>();
                        // Search results contain only member rows, with no title rows on any page.
                        if (object == null || ToolUtil.isEmptyCollects(object.getData())) {
                            mRecyclerView.notifyLoadSuccess(members);
                            mCurPageCount = 0;
                            return;
                        }

                        for (Member member : object.getData()) {
                            members.add(new MultiTypeModel(member, MemberAdapter.ITEM_TYPE_MEMBER));
                        }

                        mRecyclerView.notifyLoadSuccess(members, !object.isLastPage());
                        mCurPageCount = object.getPageId();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private void requestKickOutMember(Member member) {
        // The club id and uid are sent as strings built by concatenation.
        Map map = new HashMap();
        map.put("clubId", "" + mClubId);
        map.put("uid", "" + member.getUid());
        MainHomeRequestM.requestkickOutClubMember(map, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                // Only a result of exactly 0 counts as success. A null or any other value shows
                // the failure toast.
                if (object != null && object == 0) {
                    // Removes the first member row whose uid matches. The view-type check skips
                    // title rows and guards the cast to Member.
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).getViewType() == MemberAdapter.ITEM_TYPE_MEMBER &&
                                ((Member) mListData.get(i).getModel()).getUid() == member.getUid()) {
                            mAdapter.removeData(i);
                            break;
                        }
                    }
                    // Raises the event that mListenerWrapper handles by refreshing the list.
                    ClubStatusChangeManager.notifyClubMemberChanged(mClubId);
                    NotifyBar.showToast(member.getName() + "已被移出了麦圈");
                } else {
                    NotifyBar.showFailToast("移出麦圈失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "移出麦圈失败" : message);
            }
        });
    }

    private void requestInviteToClub(Member member) {
        Map map = new HashMap();
        map.put("clubId", "" + mClubId);
        map.put("uid", "" + member.getUid());
        MainHomeRequestM.requestAddToClub(map, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                if (object != null && object == 0) {
                    // On success the follower's row is removed from this follower list, using the
                    // same uid match as kick-out.
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).getViewType() == MemberAdapter.ITEM_TYPE_MEMBER &&
                                ((Member) mListData.get(i).getModel()).getUid() == member.getUid()) {
                            mAdapter.removeData(i);
                            break;
                        }
                    }
                    ClubStatusChangeManager.notifyClubMemberChanged(mClubId);
                    NotifyBar.showToast(member.getName() + "已成为了麦圈成员");
                } else {
                    NotifyBar.showFailToast("提升成员失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "提升成员失败" : message);
            }
        });
    }

    private void requestAddAdmin(Member member) {
        Map map = new HashMap();
        map.put("clubId", "" + mClubId);
        map.put("uid", "" + member.getUid());
        MainHomeRequestM.requestAddAdmin(map, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                if (object != null && object == 0) {
                    // loadData has an empty body in this class, so any list refresh after the
                    // change comes from the member-changed event on the next line.
                    loadData();
                    ClubStatusChangeManager.notifyClubMemberChanged(mClubId);
                    NotifyBar.showToast(member.getName() + "已被提升为管理员");
                } else {
                    NotifyBar.showFailToast("任命管理员失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "任命管理员失败" : message);
            }
        });
    }

    private void requestRemoveAdmin(Member member) {
        Map map = new HashMap();
        map.put("clubId", "" + mClubId);
        map.put("uid", "" + member.getUid());
        MainHomeRequestM.requestRemoveAdmin(map, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                if (object != null && object == 0) {
                    // As with adding an admin, any refresh here relies on the member-changed
                    // event, not on loadData.
                    loadData();
                    ClubStatusChangeManager.notifyClubMemberChanged(mClubId);
                    NotifyBar.showToast(member.getName() + "现在为普通麦圈成员");
                } else {
                    NotifyBar.showFailToast("取消任命管理员失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "取消任命管理员失败" : message);
            }
        });
    }

    /**
     * Builds the action list from mIsFollow, the viewer's role and the tapped member's role, then
     * shows it. The position argument is not read.
     */
    public void showBottomDialog(int position, final Member member){
        List<BottomDialogItemModel> items = new ArrayList<>();

        // In follow mode the only action is inviting the follower in, whatever the viewer's role.
        if(mIsFollow){//关注者
            items.add(new BottomDialogItemModel("提升为麦圈成员", new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View view) {
                    requestInviteToClub(member);
                }
            }));

        }else {
            // Only an owner can toggle admin status. The member's raw role value is mapped through
            // RoleType.fromValue to choose between removing and granting it.
            if(mRoleType == RoleType.OWNER){
                if(RoleType.fromValue(member.getUserClubRoleType()) == RoleType.ADMIN){
                    items.add(new BottomDialogItemModel("取消管理员任命", new BottomDialogItemModel.ItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestRemoveAdmin(member);
                        }
                    }));
                }else {
                    items.add(new BottomDialogItemModel("任命为管理员", new BottomDialogItemModel.ItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestAddAdmin(member);
                        }
                    }));
                }
            }

            // Both owners and admins may remove members. Any other role in member mode gets an
            // empty item list, but the dialog is still shown.
            if(mRoleType == RoleType.OWNER || mRoleType == RoleType.ADMIN){
                BottomDialogItemModel bottomDialogItemModel = (new BottomDialogItemModel("移出麦圈", new BottomDialogItemModel.ItemClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestKickOutMember(member);
                                }
                            }));
                        // The remove action is drawn in its own color so it stands apart from the
                        // other items.
                        bottomDialogItemModel.setItemColor(McColorUtils.parseColor("#ED4956"));
                items.add(bottomDialogItemModel);

            }
        }
        showBottomDialog(new BottomDialogModel(items));
    }

    /**
     * Refreshes this list for every member-changed event, including those raised by this
     * fragment's own actions. The reported clubId is not compared with mClubId.
     */
    private ClubStatusChangeListenerWrapper mListenerWrapper = new ClubStatusChangeListenerWrapper() {
        @Override
        public void onClubMemberChanged(long clubId) {
            mRecyclerView.performRefresh(false);
        }
    };
}
