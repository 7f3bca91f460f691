/*
 * Lists the users who follow a given uid or, in common mode, the followers that the current user
 * and that uid share. The "common_follow" argument picks the mode: common mode loads one unpaged
 * list through requestSharedFans, and the normal mode pages through getFollowList with true as its
 * second argument, using mCurPageCount as in a page-by-page list. The title and empty-state text
 * are chosen from mode and whether uid is the logged-in user, and only the user's own normal list
 * sends page-view and exit trace events. While the view exists, a follow-change listener refreshes
 * the following flag on the matching row.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 被关注列表
 */
public class FollowedByListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {

    /**
     * Rows requested per page in the normal mode; common mode does not page.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * The list the adapter is built on; the follow-change listener searches it by uid.
     */
    private final List<UserModel> mListData = new ArrayList<>();
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private FollowListAdapter mAdapter;
    /**
     * Page number last reported by the server; only the normal mode reads or sets it.
     */
    private int mCurPageCount;
    private long mUserId;

    /**
     * Read once in initUi from the arguments and fixed for the page's life; false unless built by
     * newInstanceWithCommon.
     */
    private boolean mIsCommonFollow;//"common_follow";是否是我和他共同关系的请求

    /**
     * Finds the first row whose uid matches, sets its following flag and refreshes only that item
     * with the "follow" payload; an unknown id changes nothing.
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

    /**
     * 我和他共同的关注者
     *
     * @param uid 请求数据的uid
     */
    public static FollowedByListFragment newInstanceWithCommon(long uid) {
        // Sets the common flag so initUi, onRefresh and the trace hooks all take the
        // shared-followers path.
        FollowedByListFragment fragment = new FollowedByListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("common_follow", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves out the common flag, so the page runs in its normal paged mode.
     */
    public static FollowedByListFragment newInstance(long uid) {
        FollowedByListFragment fragment = new FollowedByListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mUserId = SafeGetter.getLongFromArgument(this, "uid");
        mIsCommonFollow = SafeGetter.getBoolFromArgument(this, "common_follow");

        // Three cases: common mode always uses the shared title; otherwise viewing another uid
        // gives the "following him" title and one's own uid the "following me" title.
        setTitle(mContext.getResources().getString(mIsCommonFollow ? R.string.host_chitchat_title_share_funs : (UserInfoManager.getUid() != mUserId ? R.string.host_chitchat_title_following_him : R.string.host_chitchat_title_following_me_list)));

        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setAdapter(mAdapter = new FollowListAdapter(mContext,mListData,true));
        mRecyclerView.setOnRefreshListener(this);
        // In common mode no next-page listener is set, so onLoadNextPage is reached only in the
        // paged mode.
        if (!mIsCommonFollow) {
            mRecyclerView.setOnLoadNextPageListener(this);
        }
        boolean isSelf = UserInfoManager.getUid() == mUserId;
        // The empty-state text follows the same three cases as the title, while the invite button
        // depends only on isSelf, so it also appears in common mode when uid is one's own.
        mRecyclerView.setNoContentTitle(mIsCommonFollow ? R.string.host_chitchat_hint_no_content_share_fans : (isSelf ? R.string.host_chitchat_hint_no_content_following_me : R.string.host_chitchat_hint_no_content_following_him));
        if (isSelf) {
            mRecyclerView.setNoContentButton("去邀请好友", new Runnable() {
                @Override
                public void run() {
                    // Any exception from the router lookup or from starting the page is printed
                    // and nothing is opened.
                    try {
                        BaseFragment2 fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newContactsFragment();
                        startFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mRecyclerView.performRefresh(true);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so follow changes only reach the list
        // while its views exist.
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // The page-view event fires only for the user's own follower list in the normal mode;
        // onPause checks the same condition, so exit events pair with view events.
        if (!mIsCommonFollow && UserInfoManager.getUid() == mUserId) {
            new XMTraceApi.Trace()
                    .pageView(31568, "被关注列表页")
                    .put("currPage", "被关注列表页")
                    .createTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as in onMyResume, so an exit event is sent only for pages that sent a
        // view event.
        if (!mIsCommonFollow && UserInfoManager.getUid() == mUserId) {
            new XMTraceApi.Trace()
                    .pageExit2(31569)
                    .createTrace();
        }
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // The title object is styled only when it is a TextView: bold, 18 sp and the dark main
        // color; any other title object is left as is.
        Object titleObj = titleBar.getTitle();
        if (titleObj instanceof TextView) {
            TextView title = (TextView) titleObj;
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(18);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_131313));
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_list_common;
    }

    @Override
    public void onRefresh() {
        // The mode picks the source: common mode reloads the whole shared list, the normal mode
        // starts again from page 1.
        if (mIsCommonFollow) {
            requestSharedFans();
        } else {
            requestData(1, DEFAULT_PAGE_SIZE);
        }
    }

    @Override
    public void onLoadNextPage() {
        // Example: after the server reports page 2, the next load asks for page 3 with 20 rows.
        requestData(mCurPageCount + 1, DEFAULT_PAGE_SIZE);
    }

    /**
     * 我和他共同关注者列表
     */
    private void requestSharedFans() {
        CommonRequestM.querySharedFans(mUserId, new IDataCallBack<CommonResponse<List<UserModel>>>() {

            @Override
            public void onSuccess(final CommonResponse<List<UserModel>> response) {
                if (!canUpdateUi()) {
                    return;
                }
                // A missing response or data goes to notifyLoadError like a failed call. An empty
                // shared list is an empty success.
                if (response != null && response.getData() != null) {
                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            // False for has-more, since the shared list arrives in a single
                            // response and no next page is ever requested.
                            mRecyclerView.notifyLoadSuccess(response.getData(), false);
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
     * 被关注者
     *
     * @param pageId  当前页
     * @param pageSize 每页数
     */
    private void requestData(int pageId, int pageSize ) {
        CommonRequestM.getFollowList(mUserId, true, pageId, pageSize, new IDataCallBack<CommonResponse<ListModel<UserModel>>>() {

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
