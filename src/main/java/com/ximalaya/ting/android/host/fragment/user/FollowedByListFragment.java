/*
 * Shows the users who follow the account in the "uid" argument, or, when "common_follow" is set, a
 * shared-fans list for that uid. Both modes share the recycler view, the adapter and the users
 * list. The paged mode fetches pages through loadFollowedByList with load-more, and the shared
 * mode fetches everything at once through loadSharedFans with no next page. The title, the
 * empty-state text and page tracing depend on the mode and on whether the uid is the logged-in
 * user's. A follow-change listener is active from onViewCreated until onDestroyView and refreshes
 * a matching row.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment:关注我的人的列表
 */
public class FollowedByListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {
    private static final int PAGE_SIZE = 20;

    /**
     * Read once in initUi. It chooses the request onRefresh makes and decides whether load-more is
     * wired up.
     */
    private boolean commonFollow;
    private long uid;
    private final List<UserModel> users = new ArrayList<>();
    private UserListAdapter adapter;
    private RefreshLoadMoreRecyclerView recyclerView;

    private int currentPage;
    private final IUserFollowChangeListener followListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollow) {
            // Only the first row with the changed uid is updated and redrawn with the "follow"
            // payload.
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
     * Does not put "common_follow", so the fragment runs in paged follower mode.
     */
    public static FollowedByListFragment newInstance(long uid) {
        FollowedByListFragment fragment = new FollowedByListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, but sets "common_follow" to true so the fragment shows shared fans.
     */
    public static FollowedByListFragment newCommonInstance(long uid) {
        FollowedByListFragment fragment = new FollowedByListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("common_follow", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadFollowedByList(int pageId, int pageSize) {
        // Same request as in FollowListFragment, but with true as the second argument.
        CommonRequestM.getFollowList(uid, true, pageId, pageSize, new IDataCallBack<CommonResponse<ListModel<UserModel>>>() {
            @Override
            public void onSuccess(@Nullable CommonResponse<ListModel<UserModel>> response) {
                if (!canUpdateUi()) return;
                if (response == null || response.getData() == null || response.getData().getData() == null) {
                    recyclerView.notifyLoadError(-1);
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.notifyLoadSuccess(response.getData().getData(), !response.getData().isLastPage());
                        // currentPage follows the server's reported page, so a response of page 2
                        // makes the next load-more ask for page 3.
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

    /**
     * Fetches the whole shared-fans list in a single request; no paging state is kept for it.
     */
    private void loadSharedFans() {
        CommonRequestM.querySharedFans(uid, new IDataCallBack<CommonResponse<List<UserModel>>>() {
            @Override
            public void onSuccess(@Nullable CommonResponse<List<UserModel>> response) {
                if (!canUpdateUi()) return;
                // As in the paged list, a missing response or data is reported as a load error. An
                // empty shared-fans result still counts as a success.
                if (response == null || response.getData() == null) {
                    recyclerView.notifyLoadError(-1);
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        // Passes false as the has-more flag because this list has no further
                        // pages.
                        recyclerView.notifyLoadSuccess(response.getData(), false);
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
        return R.layout.host_fra_list_common;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        uid = ArgumentReader.getLong(this, "uid");
        commonFollow = ArgumentReader.getBoolean(this, "common_follow");
        // Picks the title in this order. Shared-fans mode wins first. Otherwise another user's uid
        // gives the "following him" title, and the viewer's own uid gives the "following me"
        // title.
        String title = mContext.getResources().getString(commonFollow ? R.string.host_chitchat_title_share_funs : UserInfoManager.getUid() != uid ? R.string.host_chitchat_title_following_him : R.string.host_chitchat_title_following_me_list);
        setTitle(title);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // The layout must place the recycler view directly inside a SwipeRefreshLayout, or this
        // cast fails.
        recyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) recyclerView.getParent());
        // Uses the same adapter class as FollowListFragment, but with true as its third argument.
        recyclerView.setAdapter(adapter = new UserListAdapter(mContext, users, true));
        recyclerView.setOnRefreshListener(this);
        // Load-more is connected only in paged mode. In shared-fans mode onLoadNextPage is never
        // set as a listener.
        if (!commonFollow) {
            recyclerView.setOnLoadNextPageListener(this);
        }
        boolean myself = UserInfoManager.getUid() == uid;
        // The empty-state text follows the same mode and self checks as the title, with
        // shared-fans mode checked first.
        recyclerView.setNoContentTitle(commonFollow ? R.string.host_chitchat_hint_no_content_share_fans : myself ? R.string.host_chitchat_hint_no_content_following_me : R.string.host_chitchat_hint_no_content_following_him);
        if (myself) {
            // Opens a contacts fragment. The try block covers both the router lookup and
            // startFragment, so a failure in either is printed and ignored.
            recyclerView.setNoContentButton("去邀请好友", new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseFragment2 f = Router.getMainActionRouter().getFragmentAction().newContactsFragment();
                        startFragment(f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Starts the first load; loadData is empty, so the list gets its content from this
        // refresh.
        recyclerView.performRefresh(true);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FollowChangeManager.addListener(followListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FollowChangeManager.removeListener(followListener);
    }

    @Override
    public void onLoadNextPage() {
        loadFollowedByList(currentPage + 1, PAGE_SIZE);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Only the paged list of the viewer's own followers records a page view; the check matches
        // the one in onPause, so each view is paired with an exit.
        if (!commonFollow && UserInfoManager.getUid() == uid) {
            new XMTraceApi.Trace()
                    .pageView(31568, "被关注列表页")
                    .put("currPage", "被关注列表页")
                    .createTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!commonFollow && UserInfoManager.getUid() == uid) {
            new XMTraceApi.Trace()
                    .pageExit2(31569)
                    .createTrace();
        }
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // Restyles the title as bold 18 text in the main dark color, but only if the title bar's
        // title view is a TextView.
        View titleView = titleBar.getTitle();
        if (titleView instanceof TextView) {
            TextView title = (TextView) titleView;
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(18);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_131313));
        }
    }

    @Override
    public void onRefresh() {
        // Refresh goes to the single shared-fans request or to page 1 of the paged list, depending
        // on the mode.
        if (commonFollow) {
            loadSharedFans();
        } else {
            loadFollowedByList(1, PAGE_SIZE);
        }
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
