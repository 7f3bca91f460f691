/*
 * Shows a paged, pull-to-refresh list of one user's clubs. A flag read from the fragment arguments
 * picks either the clubs the user follows or the ones the user joined. Refresh and load-more both
 * go through loadClubs, which requests one page and reports the result back to the recycler view.
 * The list handed to the adapter is the same one whose size is used to work out the next page
 * number. When the user is the signed-in account, club role changes trigger a full reload until
 * the view is destroyed.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ximalaya.ting.android.framework.util.HandlerExtension;
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener;
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.ClubAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IClubStatusChangeListener;
import com.ximalaya.ting.android.host.listener.ClubStatusChangeListenerAdapter;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FragmentRouter;
import com.ximalaya.ting.android.host.manager.club.ClubStatusManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class ClubListFragment extends BaseFragment2 {

    /**
     * Page size for each request; it also decides when more pages may exist and how the next page
     * number is derived.
     */
    private static final int pageSize = 20;
    private RefreshLoadMoreRecyclerView recyclerView;
    private ClubAdapter adapter;
    private long userId;
    private boolean followList;

    /**
     * Backing list shared with ClubAdapter; the load-more handler divides its size by pageSize to
     * compute the next page.
     */
    private final List<ClubInfo> clubs = new ArrayList<>();
    /**
     * Registered only when the list belongs to the signed-in user; any role change reloads from
     * page one through performRefresh.
     */
    private final IClubStatusChangeListener clubStatusListener = new ClubStatusChangeListenerAdapter() {
        @Override
        public void onClubRoleChanged(long clubId, int newRole) {
            recyclerView.performRefresh();
        }
    };

    /**
     * The argument keys written here are read back in initUi, so both places must use the same
     * keys.
     */
    public static ClubListFragment newInstance(long userId, boolean followList) {
        ClubListFragment fragment = new ClubListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putBoolean("isFollowList", followList);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        userId = ArgumentReader.getLong(this, "uid");
        followList = ArgumentReader.getBoolean(this, "isFollowList");

        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // The cast requires the recycler view's direct parent in the layout to be a
        // SwipeRefreshLayout; any other parent throws ClassCastException.
        recyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) recyclerView.getParent());
        adapter = new ClubAdapter(mContext, clubs);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClubs(1, pageSize);
            }
        });

        recyclerView.setOnLoadNextPageListener(new OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                // Integer division of the loaded count gives the next 1-based page: 40 clubs gives
                // 40 / 20 + 1 = 3, and 45 clubs also gives 3.
                loadClubs(clubs.size() / pageSize + 1, pageSize);
            }
        });
        recyclerView.setNoContentTitle(followList ? "还没有关注任何麦圈" : "还没有加入任何麦圈");
        // Compares against the signed-in account's id; only in that case does the empty state
        // offer a search button and role-change refreshes get wired up.
        final boolean isMy = userId == UserInfoManager.getUid();
        if (isMy) {
            recyclerView.setNoContentButton("发现麦圈", new Runnable() {
                @Override
                public void run() {
                    BaseFragment2 clubSearchFragment = null;
                    // Router failures are caught and printed; the button then does nothing because
                    // the fragment stays null.
                    try {
                        clubSearchFragment = FragmentRouter.getInstance().getFragmentAction().newSearchFragment(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (clubSearchFragment != null) {
                        startFragment(clubSearchFragment);
                    }
                }
            });

            // 注册麦圈角色变化
            ClubStatusManager.registerListener(clubStatusListener);
        }

        // Starts the first load, which goes through the refresh listener and so requests page 1.
        recyclerView.performRefresh();
    }

    private void loadClubs(int page, int pageSize) {
        CommonRequestM.getClubList(userId, followList, page, pageSize, new IDataCallBack<CommonResponse<List<ClubInfo>>>() {

            @Override
            public void onSuccess(@Nullable CommonResponse<List<ClubInfo>> data) {
                // Drops the result when the UI can no longer be updated, for example after the
                // view is gone.
                if (!canUpdateUi()) return;
                // A missing body or missing list is reported as a load error with code -1, the
                // same as a request error.
                if (data == null || data.getData() == null) {
                    recyclerView.notifyLoadError(-1);
                    return;
                }

                // Delivery waits until the main thread is idle. More pages are assumed only when a
                // full page came back: 20 items keeps load-more on, and 19 turns it off.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.notifyLoadSuccess(data.getData(), data.getData().size() >= pageSize);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                recyclerView.notifyLoadError(-1);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs for every list, including lists of other users, where the listener was never
        // registered.
        ClubStatusManager.unregisterListener(clubStatusListener);
    }
}
