/*
 * Shows a paged list of the users followed by the account in the "uid" argument, with
 * pull-to-refresh and load-more. initUi reads the uid, connects the RefreshLoadMoreRecyclerView to
 * the shared users list through UserListAdapter, and starts a refresh. onRefresh and
 * onLoadNextPage both go through loadFollowList, whose callback passes results to the recycler
 * view and records the page number the server reports. A follow-change listener is registered from
 * onViewCreated until onDestroyView and updates the following flag on a matching row.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ximalaya.ting.android.framework.util.HandlerExtension;
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener;
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.UserListAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.follow.FollowChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.base.ListModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment:我关注的人的列表
 */
public class FollowListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {
    private static final int PAGE_SIZE = 20;
    private long uid;
    /**
     * The same list instance is given to the adapter in initUi and scanned by followListener, so
     * it must stay one object for the fragment's lifetime.
     */
    private final List<UserModel> users = new ArrayList<>();
    private UserListAdapter adapter;
    private RefreshLoadMoreRecyclerView recyclerView;

    /**
     * Page number taken from the last successful response; it stays 0 until the first load
     * succeeds.
     */
    private int currentPage;
    private final IUserFollowChangeListener followListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollow) {
            // Linear scan by uid; only the first matching row is updated and redrawn with the
            // "follow" payload, then the loop stops.
            for (int i = 0; i < users.size(); ++i) {
                if (users.get(i).getUid() == uid) {
                    users.get(i).setFollowing(isFollow);
                    adapter.updateItem(i, "follow");
                    break;
                }
            }
        }
    };

    /**
     * The uid goes through the arguments Bundle so that initUi can read it back with
     * ArgumentReader.
     */
    public static FollowListFragment newInstance(long uid) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes false as the second argument; FollowedByListFragment makes the same call with true.
     */
    private void loadFollowList(int pageId, int pageSize) {
        CommonRequestM.getFollowList(uid, false, pageId, pageSize, new IDataCallBack<CommonResponse<ListModel<UserModel>>>() {
            @Override
            public void onSuccess(@Nullable CommonResponse<ListModel<UserModel>> response) {
                // Once the fragment can no longer update its UI, the response is dropped without
                // touching any views.
                if (!canUpdateUi()) return;
                // A missing response, wrapper or item list is reported to the recycler view as a
                // load error, the same way a failed request is.
                if (response == null || response.getData() == null || response.getData().getData() == null) {
                    recyclerView.notifyLoadError(-1);
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is true while the server says this is not the last
                        // page, so more can still be requested.
                        recyclerView.notifyLoadSuccess(response.getData().getData(), !response.getData().isLastPage());
                        // The page comes from the server, not from a local counter: if the
                        // response reports page 3, the next onLoadNextPage asks for page 4.
                        currentPage = response.getData().getPage();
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
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        uid = ArgumentReader.getLong(this, "uid");
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // The cast requires the layout to nest the recycler view directly inside a
        // SwipeRefreshLayout; any other parent throws ClassCastException.
        recyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) recyclerView.getParent());
        recyclerView.setAdapter(adapter = new UserListAdapter(mContext, users, false));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadNextPageListener(this);
        // The account is viewing its own list when the logged-in uid equals the argument uid; this
        // choice sets the empty-state text and the button.
        boolean myself = UserInfoManager.getUid() == uid;
        recyclerView.setNoContentTitle(myself ? R.string.host_chitchat_hint_no_content_i_follow : R.string.host_chitchat_hint_no_content_he_follows);
        if (myself) {
            // The empty-state button is added only on the viewer's own list. If the router throws,
            // the exception is printed, f stays null and nothing is started.
            recyclerView.setNoContentButton("发现有趣的人", new Runnable() {
                @Override
                public void run() {
                    BaseFragment2 f = null;
                    try {
                        f = Router.getMainActionRouter().getFragmentAction().newSearchFragment(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (f != null) {
                        startFragment(f);
                    }
                }
            });
        }
        // loadData is empty here, so this refresh brings in the list's first content.
        recyclerView.performRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeListener in onDestroyView so that the listener is held only while the
        // view and adapter exist.
        FollowChangeManager.addListener(followListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FollowChangeManager.removeListener(followListener);
    }

    @Override
    public void onLoadNextPage() {
        loadFollowList(currentPage + 1, PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        loadFollowList(1, PAGE_SIZE);
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
