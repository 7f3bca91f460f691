/*
 * Shows a paged list of the users that a given uid follows, with refresh and load-more driven by
 * RefreshLoadMoreRecyclerView. initUi binds the list to a FollowListAdapter built on mListData and
 * starts a refresh; onRefresh asks for page 1 and onLoadNextPage for mCurPageCount + 1, both
 * through requestData, which calls getFollowList with false as its second argument. A successful
 * page goes to notifyLoadSuccess and sets mCurPageCount from the server's page number; missing
 * data or a failed call gives notifyLoadError(-1). While the view exists, a follow-change listener
 * updates the matching row.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.FollowListAdapter;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.base.ListModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class FollowListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {

    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * The list the adapter is built on; the follow-change listener searches it by uid.
     */
    private final List<UserModel> mListData = new ArrayList<>();
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private FollowListAdapter mAdapter;
    /**
     * Page number last reported by the server, used to compute the next page to request.
     */
    private int mCurPageCount;
    private long mUserId;

    /**
     * Finds the first row whose uid matches, sets its following flag and refreshes only that item
     * with the "follow" payload; an id not in the list changes nothing.
     */
    private final IUserFollowChangeListener mFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long id, boolean isFollow) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getUid() == id) {
                    mListData.get(i).setFollowing(isFollow);
                    mAdapter.updateItem(i, "follow");
                    break;
                }
            }
        }
    };

    public static FollowListFragment newInstance(long uid) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mUserId = SafeGetter.getLongFromArgument(this, "uid");
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setAdapter(mAdapter = new FollowListAdapter(mContext,mListData,false));
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        // Comparing the logged-in uid with mUserId picks the empty-state title, and only one's own
        // list gets the discovery button.
        boolean isSelf = UserInfoManager.getUid() == mUserId;
        mRecyclerView.setNoContentTitle(isSelf ? R.string.host_chitchat_hint_no_content_i_follow : R.string.host_chitchat_hint_no_content_he_follows);
        if (isSelf) {

            mRecyclerView.setNoContentButton("发现有趣的人", new Runnable() {
                @Override
                public void run() {

                    // If the router lookup throws, the error is printed and fragment stays null,
                    // so nothing is started.
                    BaseFragment2 fragment = null;
                    try {
                        fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newSearchFragment(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fragment != null) {
                        startFragment(fragment);
                    }
                }
            });
        }
        // Triggers onRefresh, so the first page is loaded as soon as the UI is built.
        mRecyclerView.performRefresh();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so the listener only runs while the list's
        // views exist.
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    public void onRefresh() {
        requestData(1, DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onLoadNextPage() {
        // Example: after the server reports page 3, the next load asks for page 4 with 20 rows.
        requestData(mCurPageCount + 1, DEFAULT_PAGE_SIZE);
    }

    private void requestData(int pageId, int pageSize) {
        CommonRequestM.getFollowList(mUserId, false, pageId, pageSize, new IDataCallBack<CommonResponse<ListModel<UserModel>>>() {

            @Override
            public void onSuccess(final CommonResponse<ListModel<UserModel>> object) {
                if (!canUpdateUi()) {
                    return;
                }

                // Any null along response, data or list counts as a load error, the same as a
                // failed call.
                if (object != null && object.getData() != null && object.getData().getData() != null) {

                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            // The has-more flag is the inverse of isLastPage. mCurPageCount
                            // changes only when this deferred runnable runs, not when the response
                            // arrives.
                            mRecyclerView.notifyLoadSuccess(object.getData().getData(), object.getData().isLastPage() ? false : true);
                            mCurPageCount = object.getData().getPage();
                        }
                    });
                } else {
                    mRecyclerView.notifyLoadError(-1);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    /**
     * Returns true for this page.
     */
    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
