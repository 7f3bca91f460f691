/*
 * Shows paged club search results for a keyword that a parent sets through updateKeyword and
 * setVisibleToUser. A keyword change is deferred through mNeedRefresh when the page is hidden or
 * its views are not ready, and runs later in setVisibleToUser or initUi. An empty keyword clears
 * the list instead of sending a request. Refresh and load-more both go through requestSearchList,
 * whose callback drops any reply whose keyword no longer matches mKeyword. A club-role listener,
 * registered in initUi and removed in onDestroyView, patches the matching row in place.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.SimpleClubAdapter;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper;
import com.calvotix.ting.android.host.listener.IClubStatusChangeListener;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.base.ListModel;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchClubListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {
    /**
     * Items requested per page, for both refresh and next-page loads.
     */
    private static final int PAGE_SIZE = 10;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    /**
     * Starts empty, so a deferred refresh before any keyword clears the list rather than
     * searching. Each reply's keyword is compared with this value to discard stale results.
     */
    private String mKeyword = "";
    private boolean mIsVisibleToUser;
    /**
     * Page number last reported by the server, not a count of loaded pages; onLoadNextPage asks
     * for this value plus one.
     */
    private int mCurPageCount;
    /**
     * Set when a keyword arrives that cannot be applied yet, and cleared once the refresh or clear
     * actually runs.
     */
    private boolean mNeedRefresh;
    private SimpleClubAdapter mAdapter;
    /**
     * Backing list given to the adapter in initUi; the role listener and the has-more check in
     * requestSearchList both read it.
     */
    private final List<ClubInfo> mListData = new ArrayList<>();

    public static SearchClubListFragment newInstance() {
        SearchClubListFragment fragment = new SearchClubListFragment();
        // The bundle stays empty; all state comes from later updateKeyword and setVisibleToUser
        // calls.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        // The cast requires the recycler view's direct parent to be a SwipeRefreshLayout.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setAdapter(mAdapter = new SimpleClubAdapter(mContext, mListData));
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        mRecyclerView.setNoContentTitle("暂未搜索到你想找的麦圈");

        // Registered here and removed in onDestroyView, so role changes are applied only while the
        // views exist.
        ClubStatusChangeManager.addStatusChangeListener(mClubRoleChangeListener);

        // Applies a keyword that updateKeyword or setVisibleToUser had to defer because the views
        // did not exist yet.
        if (mIsVisibleToUser && mNeedRefresh) {
            mNeedRefresh = false;
            if (TextUtils.isEmpty(mKeyword)) {
                // An empty keyword shows an empty list with no further pages and sends no request.
                mRecyclerView.setNewData(new ArrayList<>(), false);
                mRecyclerView.hideFooterView();
            } else {
                mRecyclerView.performRefresh(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ClubStatusChangeManager.removeStatusChangeListener(mClubRoleChangeListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    void updateKeyword(String keyword) {
        mKeyword = keyword;
        // Refreshes at once only when visible and the views are usable; otherwise it records the
        // need for initUi or setVisibleToUser.
        if (mIsVisibleToUser && canUpdateUi()) {
            mNeedRefresh = false;
            if (TextUtils.isEmpty(mKeyword)) {
                mRecyclerView.setNewData(new ArrayList<>(), false);
                mRecyclerView.hideFooterView();
            } else {
                mRecyclerView.performRefresh(false);
            }
        } else {
            mNeedRefresh = true;
        }
    }

    void setVisibleToUser(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && mNeedRefresh) {
            // If the views are not ready yet, mNeedRefresh stays set so that initUi performs the
            // refresh later.
            if (canUpdateUi()) {
                mNeedRefresh = false;
                if (TextUtils.isEmpty(mKeyword)) {
                    mRecyclerView.setNewData(new ArrayList<>(), false);
                    mRecyclerView.hideFooterView();
                } else {
                    mRecyclerView.performRefresh(true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 with the current keyword.
        requestSearchList(mKeyword, 1, PAGE_SIZE);
    }

    @Override
    public void onLoadNextPage() {
        // Example: after page 2 has loaded, mCurPageCount is 2, so this requests page 3.
        requestSearchList(mKeyword, mCurPageCount + 1, PAGE_SIZE);
    }

    /**
     * searchWord is captured so the callback can tell whether mKeyword changed while the request
     * was in flight.
     */
    private void requestSearchList(final String searchWord, int page, int pageSize) {
        CommonRequestM.getSearchClubList(searchWord, page, pageSize, new IDataCallBack<CommonResponse<ListModel<ClubInfo>>>() {
            @Override
            public void onSuccess(CommonResponse<ListModel<ClubInfo>> object) {
                if (!canUpdateUi()) {
                    return;
                }
                // A stale keyword or a missing body only stops the loading indicator and leaves
                // the list untouched.
                if (searchWord.equals(mKeyword) && object != null && object.getData() != null) {
                    List<ClubInfo> dataList = object.getData().getData();
                    mCurPageCount = object.getData().getPage();
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // On page 1 there are more results when this page holds fewer than the total;
                    // later pages also count the rows already held. Example: with a total of 25
                    // and pages of 10, page 1 gives 10 < 25, so loading continues. Page 3 gives 20
                    // + 5 = 25, which is not below 25, so loading stops.
                    mRecyclerView.notifyLoadSuccess(dataList, mCurPageCount == 1 ? (dataList.size() < object.getData().getTotalSize()) : (mListData.size() + dataList.size() < object.getData().getTotalSize()));
                } else {
                    mRecyclerView.stopCurrentLoading();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // A failure for an old keyword is not shown as an error, because the current
                // search may still succeed.
                if (!searchWord.equals(mKeyword)) {
                    mRecyclerView.stopCurrentLoading();
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private final IClubStatusChangeListener mClubRoleChangeListener = new ClubStatusChangeListenerWrapper() {

        @Override
        public void onClubRoleChanged(long clubId, int clubRole) {
            // Updates only the first row whose club id matches, and redraws that row alone.
            for (int i = 0; i < mListData.size(); i++) {
                ClubInfo info = mListData.get(i);
                if (info.clubId == clubId) {
                    info.roleType = clubRole;
                    mAdapter.updateItem(i);
                    break;
                }
            }
        }
    };
}
