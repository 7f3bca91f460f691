/*
 * Shows a paged, pull-to-refresh list of clubs for one uid, either the clubs it follows or the
 * clubs it joined, chosen by an argument flag. newInstance packs the uid and flag into arguments,
 * and initUi reads them back, binds mListData through SimpleClubAdapter and starts the first
 * refresh. Refresh requests page 1, and load-more derives the next page from how many items are
 * held. requestData sends each request through CommonRequestM.getClubList and reports success or
 * failure back to the recycler view. When the uid is the logged-in user, initUi also adds an
 * empty-state button and a club-status listener, and onDestroyView removes the listener.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.SimpleClubAdapter;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper;
import com.calvotix.ting.android.host.listener.IClubStatusChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.club.ClubInfo;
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

public class ClubListFragment extends BaseFragment2 {
    /**
     * Used both as the request size and as the threshold that decides whether another page may
     * exist.
     */
    private static final int PAGE_SIZE = 20;
    private static final String KEY_UID = "uid";
    private static final String KEY_IS_FOLLOW_LIST = "isFollowList";

    private final List<ClubInfo> mListData = new ArrayList<>();
    private boolean mIsFollowList;
    private long mUid;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private SimpleClubAdapter mAdapter;
    /**
     * Any role change reloads the whole list from page 1 instead of patching a single item.
     */
    private final IClubStatusChangeListener mClubRoleChangeListener = new ClubStatusChangeListenerWrapper() {
        @Override
        public void onClubRoleChanged(long clubId, int currentStatus) {
            mRecyclerView.performRefresh();
        }
    };

    public static ClubListFragment newInstance(long uid, boolean isFollowList) {
        ClubListFragment fragment = new ClubListFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_UID, uid);
        args.putBoolean(KEY_IS_FOLLOW_LIST, isFollowList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mUid = SafeGetter.getLongFromArgument(this, KEY_UID);
        mIsFollowList = SafeGetter.getBoolFromArgument(this, KEY_IS_FOLLOW_LIST);
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        // Casts the recycler view's direct parent to SwipeRefreshLayout, so the layout must nest
        // it that way or a ClassCastException is thrown.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) parent);
        mAdapter = new SimpleClubAdapter(mContext, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1, PAGE_SIZE);
            }
        });
        mRecyclerView.setOnLoadNextPageListener(new OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                // Page numbers start at 1. With 40 items held, 40 / 20 + 1 = 3. With 45 items,
                // integer division also gives 3.
                requestData(mListData.size() / PAGE_SIZE + 1, PAGE_SIZE);
            }
        });
        mRecyclerView.setNoContentTitle(mIsFollowList ? "还没有关注任何麦圈" : "还没有加入任何麦圈");
        // The empty-state button and role-change listener are added only when viewing the
        // logged-in user's own lists.
        boolean isMe = mUid == UserInfoManager.getUid();
        if (isMe) {
            mRecyclerView.setNoContentButton("发现麦圈", new Runnable() {
                @Override
                public void run() {
                    BaseFragment2 fragment = null;
                    // The router lookup may throw. The exception is printed and fragment stays
                    // null, so the button then does nothing.
                    try {
                        fragment = ((MainActionRouter) Router.getActionRouter("main"))
                                .getFragmentAction().newSearchFragment(true);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (fragment != null) {
                        startFragment(fragment);
                    }
                }
            });
            ClubStatusChangeManager.addStatusChangeListener(mClubRoleChangeListener);
        }
        // The initial load happens here rather than in loadData, which is empty.
        mRecyclerView.performRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initUi so the manager no longer calls into a fragment whose
        // view is gone.
        ClubStatusChangeManager.removeStatusChangeListener(mClubRoleChangeListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    private void requestData(final int page, int pageSize) {
        CommonRequestM.getClubList(mUid, mIsFollowList, page, pageSize, new IDataCallBack<CommonResponse<List<ClubInfo>>>() {
            @Override
            public void onSuccess(final CommonResponse<List<ClubInfo>> response) {
                // Drops the result once the fragment can no longer update its UI.
                if (!canUpdateUi()) {
                    return;
                }
                if (response == null || response.getData() == null) {
                    // A null response or null data is reported with code -1, the same code used
                    // for network errors.
                    mRecyclerView.notifyLoadError(-1);
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        // hasMore is true only for a full page. For example, 20 items means
                        // another page may exist, while 7 means the list is complete.
                        mRecyclerView.notifyLoadSuccess(response.getData(), response.getData().size() >= PAGE_SIZE);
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
}
