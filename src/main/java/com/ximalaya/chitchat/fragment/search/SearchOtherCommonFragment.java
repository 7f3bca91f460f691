/*
 * Shows one paginated search result list for a fixed page type and keyword. Refresh restarts at
 * page 1 and load-more advances the page counter before requesting. The response items go to the
 * recycler view's success handler, and a failed load-more rolls the counter back. Follow,
 * album-subscribe and schedule listeners are registered in initUi and removed in onDestroyView.
 * For "User", "Album" and "Live" pages they patch matching items in the adapter's list in place
 * and rebind any visible row, so no reload is needed.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.search.SearchAlbumSubModel;
import com.calvotix.ting.android.host.model.search.SearchCommonBaseModel;
import com.calvotix.ting.android.host.model.search.SearchMetaPageData;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.read.utils.XMUtils;
import com.ximalaya.ting.android.search.adapter.SearchOtherCommonAdapter;
import com.ximalaya.ting.android.xmutil.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOtherCommonFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener, IScheduleSubscribeListener {
    private String mPageType;
    /**
     * Starts as an empty string, but newInstance or the arguments may replace it with null when no
     * keyword was passed.
     */
    private String mKeyword = "";
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private boolean mNeedRefresh;
    private static final int PAGE_SIZE = 20;
    /**
     * One-based number of the last requested page, shared by refresh, load-more and the error
     * rollback.
     */
    private int pageId = 1;

    /**
     * Page type and keyword are stored on fields and in the Bundle. The listeners call
     * mPageType.equals, so pageType must be non-null.
     */
    public static SearchOtherCommonFragment newInstance(String pageType, String keyword) {
        SearchOtherCommonFragment fragment = new SearchOtherCommonFragment();
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        fragment.mPageType = pageType;
        fragment.mKeyword = keyword;
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Re-reading the arguments restores page type and keyword when the system re-creates the
        // fragment through its empty constructor, which drops the fields set in newInstance.
        Bundle args = getArguments();
        if (args != null && args.containsKey("pageType")) {
            mPageType = args.getString("pageType");
            mKeyword = args.getString("keyword");
        }
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        int paddingLeft = (int) UiUtil.dp2px(20f);
        mRecyclerView.setPadding(paddingLeft, 0, paddingLeft, 0);
        // The cast requires the layout to place the recycler view directly inside a
        // SwipeRefreshLayout.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        mRecyclerView.getSwipeRefreshLayout().setRefreshing(false);
        // The adapter starts with an empty list; rows arrive only through notifyLoadSuccess.
        mRecyclerView.setAdapter(new SearchOtherCommonAdapter(this,mContext, new ArrayList<>()));
        mRecyclerView.setNoContentTitle("暂未找到你想要的内容");
        // 订阅关注更新
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener);
        McAlbumEventManager.addAlbumSubscribeListener(mAlbumSubscribeListener);
        ScheduleManager.getInstance().addScheduleChangeListener(this);
    }

    private final IUserFollowChangeListener mUserFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowed) {
            if (!mPageType.equals("User")) {
                return;
            }
            if (!(mRecyclerView.getInnerAdapter() instanceof SearchOtherCommonAdapter)) {
                return;
            }
            SearchOtherCommonAdapter adapter = (SearchOtherCommonAdapter) mRecyclerView.getInnerAdapter();
            List<Object> dataList = adapter.getDataList();
            // Every entry with the matching uid is updated, duplicates included. Rows with no
            // attached view holder (findViewHolderForAdapterPosition returns null off screen) show
            // the new state when they are next bound.
            for (int i = 0; i < dataList.size(); i++) {
                Object obj = dataList.get(i);
                if (obj instanceof UserModel) {
                    UserModel userModel = (UserModel) obj;
                    if (userModel.getUid() == uid) {
                        userModel.setFollowing(isFollowed);
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof SearchOtherCommonAdapter.SearchUserViewHolder) {
                            ((SearchOtherCommonAdapter.SearchUserViewHolder) viewHolder).bind(userModel);
                        }
                    }
                }
            }
        }
    };

    private final McAlbumEventManager.AlbumSubscribeListener mAlbumSubscribeListener = new McAlbumEventManager.AlbumSubscribeListener() {
        @Override
        public void onAlbumSubscribeStatusChanged(boolean isSubscribe, long albumId) {
            if (!mPageType.equals("Album")) {
                return;
            }
            if (!(mRecyclerView.getInnerAdapter() instanceof SearchOtherCommonAdapter)) {
                return;
            }
            SearchOtherCommonAdapter adapter = (SearchOtherCommonAdapter) mRecyclerView.getInnerAdapter();
            List<Object> dataList = adapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                Object obj = dataList.get(i);
                if (obj instanceof SearchAlbumSubModel) {
                    SearchAlbumSubModel albumModel = (SearchAlbumSubModel) obj;
                    // Albums use the same pattern as users: the model is updated first, and the
                    // row is rebound only if an album holder is currently attached at that
                    // position.
                    if (albumModel.getAlbumId() == albumId) {
                        McLogger.debugLog("McAlbumEventManager==","查找到了数据变化进行更新=="+albumId);

                        albumModel.setSubscribed(isSubscribe);
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof SearchOtherCommonAdapter.SearchAlbumViewHolder) {
                            McLogger.debugLog("McAlbumEventManager==","查找到了数据变化进行更新2=="+albumId);
                            ((SearchOtherCommonAdapter.SearchAlbumViewHolder) viewHolder).bind(albumModel);
                        }
                    }
                }
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener);
        McAlbumEventManager.removeAlbumSubscribeListener(mAlbumSubscribeListener);
        ScheduleManager.getInstance().removeScheduleChangeListener(this);
    }

    @Override
    protected void loadData() {
        // Shows the loading state before the first request.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        mRecyclerView.performRefresh(true);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes refresh fetch the list from the start.
        pageId = 1;
        requestSearchList(mKeyword, pageId, PAGE_SIZE);
    }

    public String getPageType() {
        return mPageType;
    }

    @Override
    public void onLoadNextPage() {
        // Pre-increment: after page 1 loads, this requests page 2 and the field is already 2;
        // onError puts it back to 1 if that request fails.
        requestSearchList(mKeyword, ++pageId, PAGE_SIZE);
    }

    @SuppressWarnings("unchecked")
    private void requestSearchList(String keyword, int pageId, int pageSize) {
        // The pageId parameter shadows the field, so the callbacks compare the requested page
        // against the field's current value.
        CommonRequestM.getSearchList(mPageType, keyword, pageId, pageSize, new IDataCallBack<SearchMetaPageData>() {

            @Override
            public void onSuccess(SearchMetaPageData searchData) {
                if (!canUpdateUi()) {
                    return;
                }
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                SearchOtherCommonAdapter adapter = (SearchOtherCommonAdapter)
                        mRecyclerView.getInnerAdapter();
                // A null response or missing adapter still stops the loading indicator so the list
                // is not left spinning.
                if (!canUpdateUi() || searchData == null || adapter == null) {
                    mRecyclerView.stopCurrentLoading();
                    return;
                }
                // 判断数据是否有效
                SearchCommonBaseModel commonData = searchData.getRealBaseModelByType(mPageType);
                List dataList;
                if (commonData != null && XMUtils.isListValid(commonData.getItems())) {
                    dataList = commonData.getItems();
                } else {
                    dataList = new ArrayList<>();
                }
                mRecyclerView.notifyLoadSuccess(dataList, commonData != null && commonData.haseMore());
            }

            @Override
            public void onError(int code, String message) {
                // Rolls back only a failed load-more that is still the latest. If the field is 3
                // and page 3 fails, it becomes 2, so the next load-more retries 3. If a refresh
                // reset it to 1 meanwhile, the stale failure leaves it alone; page 1 failures
                // never change it.
                if (pageId > 1 && pageId == SearchOtherCommonFragment.this.pageId) {
                    SearchOtherCommonFragment.this.pageId = pageId - 1;
                }
                if (!canUpdateUi()) {
                    return;
                }
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                // The server's code is not passed on; the list always gets -1.
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    /**
     * 更新当前列表中音频数据
     */
    @SuppressWarnings("unchecked")
    public void updateTrackRvAdapterList() {
        // Unlike the listeners, this is not gated on page type. It rebinds every attached track
        // holder whose item is a TrackM, without matching any id.
        if (!(mRecyclerView.getInnerAdapter() instanceof SearchOtherCommonAdapter)) {
            return;
        }
        SearchOtherCommonAdapter adapter = (SearchOtherCommonAdapter) mRecyclerView.getInnerAdapter();
        List<Object> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof SearchOtherCommonAdapter.SearchTrackViewHolder
                    && dataList.get(i) instanceof TrackM) {
                TrackM trackM = (TrackM) dataList.get(i);
                SearchOtherCommonAdapter.SearchTrackViewHolder viewHolder = (SearchOtherCommonAdapter.SearchTrackViewHolder) holder;
                viewHolder.bind(trackM);
            }
        }
    }

    @Override
    public void onScheduleSubscribeSuccess(boolean subscribe, long scheduleId) {
        // Only "Live" pages react; other page types keep their items unchanged.
        if (!mPageType.equals("Live")) {
            return;
        }

        if (!(mRecyclerView.getInnerAdapter() instanceof SearchOtherCommonAdapter)) {
            return;
        }
        SearchOtherCommonAdapter adapter = (SearchOtherCommonAdapter) mRecyclerView.getInnerAdapter();
        List<Object> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof ScheduleModel) {
                ScheduleModel scheduleModel = (ScheduleModel) obj;
                if (scheduleModel.id == scheduleId) {
                    // A subscribe sets status 3 and an unsubscribe sets 2 before the visible row,
                    // if any, is rebound.
                    scheduleModel.status = subscribe ? 3 : 2;
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof SearchOtherCommonAdapter.SearchLiveViewHolder) {
                        ((SearchOtherCommonAdapter.SearchLiveViewHolder) viewHolder).bind(scheduleModel);
                    }
                }
            }
        }
    }

    @Override
    public void onScheduleSubscribeRequestError(boolean subscribe, long scheduleId, int code, String message) {

    }
}
