/*
 * Fragment that lists users matching a keyword pushed in from outside, in pages of 20, and only
 * searches while it is visible. mIsVisibleToUser and mNeedRefresh hold back a keyword change until
 * the fragment is shown and its view exists. initUi, updateKeyword and setVisibleToUser each apply
 * the same step: an empty keyword shows an empty list, otherwise a refresh starts. A refresh loads
 * page 1, and loading more asks for the page after the last one the server reported. Follow-state
 * changes from UserFollowChangeManager are written into the matching row in place.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.base.ListModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.adapter.SearchedUserAdapter;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {
    private static final int PAGE_SIZE = 20;
    private String mKeyword = "";
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private SearchedUserAdapter mAdapter;

    private boolean mIsVisibleToUser;
    private boolean mNeedRefresh;

    /**
     * Handed to the adapter at creation; the follow listener scans it by index and updates that
     * same row.
     */
    private final List<UserModel> mListData = new ArrayList<>();

    /**
     * Page number taken from the last successful response rather than counted here, so the next
     * page is this plus one.
     */
    private int mCurPageCount;

    public static SearchUserListFragment newInstance() {
        SearchUserListFragment fragment = new SearchUserListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mAdapter = new SearchedUserAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        mRecyclerView.setNoContentTitle("暂未搜索到你想找的人，你可以试试邀请Ta加入");
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener);
        // Handles a keyword that arrived before the view existed, when updateKeyword could only
        // set mNeedRefresh.
        if (mIsVisibleToUser && mNeedRefresh) {
            mNeedRefresh = false;
            if (TextUtils.isEmpty(mKeyword)) {
                // With no keyword, no request is made: the list is emptied and the load-more
                // footer hidden.
                mRecyclerView.setNewData(new ArrayList<>(), false);
                mRecyclerView.hideFooterView();
            } else {
                mRecyclerView.performRefresh(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    /**
     * Applies the keyword now if the fragment is visible and can update its views; otherwise marks
     * it pending. For example, setting "a" while hidden leaves mNeedRefresh true, and a later
     * setVisibleToUser(true) starts the refresh.
     */
    void updateKeyword(String keyword) {
        mKeyword = keyword;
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
        if (isVisibleToUser && mNeedRefresh && canUpdateUi()) {
            mNeedRefresh = false;
            if (TextUtils.isEmpty(mKeyword)) {
                mRecyclerView.setNewData(new ArrayList<>(), false);
                mRecyclerView.hideFooterView();
            } else {
                mRecyclerView.performRefresh(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestSearchList(mKeyword, 1, PAGE_SIZE);
    }

    @Override
    public void onLoadNextPage() {
        // If the last response reported page 2, this asks for page 3.
        requestSearchList(mKeyword, mCurPageCount + 1, PAGE_SIZE);
    }

    private void requestSearchList(final String searchWord, final int currentPage, final int PAGE_SIZE) {
        CommonRequestM.getSearchUserList(searchWord, currentPage, PAGE_SIZE, new IDataCallBack<CommonResponse<ListModel<UserModel>>>() {
            @Override
            public void onSuccess(CommonResponse<ListModel<UserModel>> response) {
                if (!canUpdateUi()) return;
                // searchWord is the keyword captured when the request was sent. A response for an
                // older keyword, or one without data, only stops the loading indicator, so stale
                // results never replace newer ones.
                if (!searchWord.equals(mKeyword) || response == null || response.getData() == null) {
                    mRecyclerView.stopCurrentLoading();
                    return;
                }
                List<UserModel> listModels = response.getData().getData();
                mCurPageCount = response.getData().getPage();
                // More pages are offered exactly when the server says this is not the last page.
                mRecyclerView.notifyLoadSuccess(listModels, !response.getData().isLastPage());
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                if (!searchWord.equals(mKeyword)) {
                    mRecyclerView.stopCurrentLoading();
                    return;
                }
                // Errors are reported only for the current keyword; stale failures just stop
                // loading.
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private final IUserFollowChangeListener mUserFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowing) {
            // Stops at the first row whose uid matches, so any later duplicate of that user is not
            // updated.
            for (int i = 0; i < mListData.size(); i++) {
                final UserModel userModel = mListData.get(i);
                if (userModel.getUid() == uid) {
                    userModel.setFollowing(isFollowing);
                    mAdapter.updateItem(i);
                    break;
                }
            }
        }
    };

}
