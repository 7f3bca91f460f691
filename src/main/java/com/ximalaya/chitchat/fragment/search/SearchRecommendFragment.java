/*
 * Shows a recommendation list of users to follow and clubs, built from two server requests that
 * run side by side on each pull-to-refresh. onRefresh starts both requests; each callback stores
 * its result in mAllUsers or mAllClubs, and whichever finishes last builds the row list in
 * notifyRefreshSuccess. performLoadMore expands the user or club section in place. Two change
 * listeners keep follow and club-role state current in the rows. They are registered in initUi and
 * removed in onDestroyView. mListData is the list the adapter is built on, so every edit to it
 * must be followed by an adapter notify.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper;
import com.calvotix.ting.android.host.listener.IClubStatusChangeListener;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.adapter.SearchRecommendAdapter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendFragment extends BaseFragment2 implements OnRefreshListener {
    /**
     * Number of users shown before the expand row when clubs are also present.
     */
    private static final int PAGE_SIZE_DEFAULT = 3;
    /**
     * Target section size for the first expansion, and the step size for each expansion after
     * that.
     */
    private static final int PAGE_SIZE_EXPAND = 10;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private SearchRecommendAdapter mAdapter;
    /**
     * True while the matching request is in flight; each callback checks the other flag to decide
     * whether it is the last to finish.
     */
    private boolean mIsRequestingUsers;
    private boolean mIsRequestingClubs;
    /**
     * Full server results; the adapter only sees the slice copied into mListData.
     */
    private final List<UserModel> mAllUsers = new ArrayList<>();
    private final List<ClubInfo> mAllClubs = new ArrayList<>();
    private final List<MultiTypeModel> mListData = new ArrayList<>();

    /**
     * Updates the first user row whose uid matches and rebinds only that row with the "follow"
     * payload; rows of other view types are skipped before the cast to UserModel.
     */
    private final IUserFollowChangeListener mUserFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowing) {
            for (int i = 0; i < mListData.size(); i++) {
                MultiTypeModel model = mListData.get(i);
                if (model.getViewType() != 2) {
                    continue;
                }
                UserModel userModel = (UserModel) model.getModel();
                if (userModel.getUid() == uid) {
                    userModel.setFollowing(isFollowing);
                    mAdapter.updateItem(i, "follow");
                    break;
                }
            }
        }
    };

    /**
     * Does the same as the follow listener for club rows (view type 3), storing the new roleType
     * on the matching ClubInfo.
     */
    private final IClubStatusChangeListener mClubRoleChangeListener = new ClubStatusChangeListenerWrapper() {
        @Override
        public void onClubRoleChanged(long clubId, int roleType) {
            for (int i = 0; i < mListData.size(); i++) {
                MultiTypeModel model = mListData.get(i);
                if (model.getViewType() != 3) {
                    continue;
                }
                ClubInfo clubInfo = (ClubInfo) model.getModel();
                if (clubInfo.clubId == clubId) {
                    clubInfo.roleType = roleType;
                    mAdapter.updateItem(i, "follow");
                    break;
                }
            }
        }
    };

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // Bottom padding in dp is converted to pixels for the current screen density.
        mRecyclerView.setPadding(0, 0, 0, BaseUtil.dp2px(12.0F));
        // The layout is expected to wrap the recycler view directly in a SwipeRefreshLayout; this
        // cast fails otherwise.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mAdapter = new SearchRecommendAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNoContentTitle("暂无可推荐的人，试着去邀请更多朋友加入吧");
        // Opens the contacts fragment through the "main" router; a failed lookup or cast is caught
        // and only logged, so the button then does nothing.
        mRecyclerView.setNoContentButton("去邀请好友", new Runnable() {
            @Override
            public void run() {
                try {
                    BaseFragment2 fragment =
                            ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newContactsFragment();
                    startFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.setOnRefreshListener(this);
        // Starts the first load through the same path as a user pull-to-refresh, so it ends up
        // calling onRefresh.
        mRecyclerView.performRefresh();
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener);
        ClubStatusChangeManager.addStatusChangeListener(mClubRoleChangeListener);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener);
        ClubStatusChangeManager.removeStatusChangeListener(mClubRoleChangeListener);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Null checks are needed because these callbacks can run before initUi has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.updateAllItems();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.updateAllItems();
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    public void onRefresh() {
        requestUserList();
        requestClubList();
    }

    /**
     * The argument is the index of the expand row. The method counts the run of same-type rows
     * just above it to find how many are already shown, then inserts the next batch where that row
     * was. The expand row is removed first once nothing is left to load. Example: 20 users with 3
     * shown gives unloadCount 17 and loadLimit 10 - 3 = 7, so 7 rows are inserted (10 shown, row
     * kept). The next call gives loadedCount 10, loadLimit 10 and load 10; since 20 >= 20, the row
     * is removed.
     */
    public void performLoadMore(int positionBeforeSepcialItem) {
        // Guards index 0, where there is no row above to read a view type from.
        if (positionBeforeSepcialItem <= 0) {
            return;
        }
        int viewType = mListData.get(positionBeforeSepcialItem - 1).getViewType();
        if (viewType != 2 && viewType != 3) {
            return;
        }
        int loadedCount = 0;
        int preIndex = positionBeforeSepcialItem - 1;
        while (preIndex >= 0) {
            if (mListData.get(preIndex).getViewType() == viewType) {
                loadedCount++;
                preIndex--;
            } else {
                break;
            }
        }
        int unloadCount = viewType == 2 ? mAllUsers.size() - loadedCount : mAllClubs.size() - loadedCount;
        // While fewer than PAGE_SIZE_EXPAND rows are shown, this tops the section up to
        // PAGE_SIZE_EXPAND; after that each call adds PAGE_SIZE_EXPAND more.
        int loadLimit = loadedCount < PAGE_SIZE_EXPAND ? (PAGE_SIZE_EXPAND-loadedCount) : PAGE_SIZE_EXPAND;
        int load = Math.min(unloadCount, loadLimit);
        List<MultiTypeModel> newModels = new ArrayList<>(load);
        if (viewType == 2) {
            for (UserModel userModel : mAllUsers.subList(loadedCount, loadedCount + load)) {
                newModels.add(new MultiTypeModel(userModel, 2));
            }
            if (loadedCount + load >= mAllUsers.size()) {
                // The expand row is removed before the insert so the new rows take its index. If
                // it were removed after, the wrong row would be deleted.
                mListData.remove(positionBeforeSepcialItem);
            }
            mListData.addAll(positionBeforeSepcialItem, newModels);
        } else {
            for (ClubInfo clubInfo : mAllClubs.subList(loadedCount, loadedCount + load)) {
                newModels.add(new MultiTypeModel(clubInfo, 3));
            }
            if (loadedCount + load >= mAllClubs.size()) {
                mListData.remove(positionBeforeSepcialItem);
            }
            mListData.addAll(positionBeforeSepcialItem, newModels);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void requestUserList() {
        mIsRequestingUsers = true;
        CommonRequestM.getFollowGuideList(null, new IDataCallBack<CommonResponse<List<UserModel>>>() {
            @Override
            public void onSuccess(CommonResponse<List<UserModel>> object) {
                // If the UI cannot be updated, the callback returns before the in-flight flag is
                // cleared.
                if (!canUpdateUi()) {
                    return;
                }
                mIsRequestingUsers = false;
                // A null response or null data is treated as an empty list.
                List<UserModel> data = (object != null && object.getData() != null) ? object.getData() : new ArrayList<>();
                mAllUsers.clear();
                mAllUsers.addAll(data);
                // Only the second callback to finish builds the list, so one refresh yields a
                // single notifyLoadSuccess. The build is posted to the main thread's idle time.
                if (!mIsRequestingClubs) {
                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            notifyRefreshSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mIsRequestingUsers = false;
                // An error is reported only if the other request has already finished; otherwise
                // the other request's callback decides the outcome.
                if (!mIsRequestingClubs) {
                    mRecyclerView.notifyLoadError(code, message);
                }
            }
        });
    }

    private void requestClubList() {
        mIsRequestingClubs = true;
        CommonRequestM.getRecommendClubList(new IDataCallBack<CommonResponse<List<ClubInfo>>>() {
            @Override
            public void onSuccess(CommonResponse<List<ClubInfo>> object) {
                if (!canUpdateUi()) {
                    return;
                }
                mIsRequestingClubs = false;
                List<ClubInfo> data = (object != null && object.getData() != null) ? object.getData() : new ArrayList<>();
                mAllClubs.clear();
                mAllClubs.addAll(data);
                if (!mIsRequestingUsers) {
                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            notifyRefreshSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mIsRequestingClubs = false;
                if (!mIsRequestingUsers) {
                    mRecyclerView.notifyLoadError(code, message);
                }
            }
        });
    }

    /**
     * Builds the rows: a title row (type 1), user rows (type 2), an optional expand row with a
     * null model (type 4), then a title row and every club (type 3). All users are shown when
     * there are no clubs. Otherwise at most PAGE_SIZE_DEFAULT users are shown, followed by the
     * expand row if more remain. Example: 5 users and 2 clubs give 1 + 3 + 1 + 1 + 2 = 8 rows. If
     * both lists are empty, an empty list is passed, which brings up the view's no-content title
     * and button.
     */
    private void notifyRefreshSuccess() {
        List<MultiTypeModel> newModels = new ArrayList<>();
        if (!mAllUsers.isEmpty()) {
            newModels.add(new MultiTypeModel("推荐关注", 1));
            int showUserCount = mAllClubs.isEmpty() ? mAllUsers.size() : Math.min(PAGE_SIZE_DEFAULT, mAllUsers.size());
            for (int i = 0; i < showUserCount; i++) {
                newModels.add(new MultiTypeModel(mAllUsers.get(i), 2));
            }
            if (showUserCount < mAllUsers.size()) {
                newModels.add(new MultiTypeModel(null, 4));
            }
        }
        if (!mAllClubs.isEmpty()) {
            newModels.add(new MultiTypeModel("发现麦圈", 1));
            for (int i = 0; i < mAllClubs.size(); i++) {
                newModels.add(new MultiTypeModel(mAllClubs.get(i), 3));
            }
        }
        mRecyclerView.notifyLoadSuccess(newModels);
    }

}
