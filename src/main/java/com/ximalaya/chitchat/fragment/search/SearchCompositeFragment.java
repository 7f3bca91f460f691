/*
 * Shows the combined search result page. initUi submits the page data given to newInstance to a
 * MainSearchController, and each refresh publishes the controller's list into a
 * SearchCompositeListAdapter whose rows are sections with nested lists. loadData starts the first
 * refresh. Follow, album-subscribe and schedule-subscribe listeners are registered in initUi and
 * removed in onDestroyView. Each one finds the nested adapter of one section by its view type and
 * patches matching items in place without reloading.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager;
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.search.SearchAlbumSubModel;
import com.calvotix.ting.android.host.model.search.SearchMetaPageData;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.search.MainSearchController;
import com.ximalaya.ting.android.search.adapter.SearchOtherCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCompositeFragment extends BaseFragment2 implements OnRefreshListener, IScheduleSubscribeListener {
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private String mKeyword = "";
    private MainSearchController mainSearchController;
    /**
     * Used only by initUi, which submits it to the controller.
     */
    private SearchMetaPageData metaPageData;
    private boolean mIsVisibleToUser;

    /**
     * The page data and keyword are stored directly on fields; the bundle is left empty.
     */
    public static SearchCompositeFragment newInstance(SearchMetaPageData metaPageData, String keyword) {
        SearchCompositeFragment fragment = new SearchCompositeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.metaPageData = metaPageData;
        fragment.mKeyword = keyword;
        return fragment;
    }

    @Override
    protected void initUi(Bundle bundle) {
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        // onRefresh reads its list from this controller, so the controller must exist and have the
        // data before any refresh runs.
        mainSearchController = new MainSearchController(this);
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setNoContentTitle("暂未找到你想要的内容");
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.getSwipeRefreshLayout().setRefreshing(false);
        mainSearchController.submitData(metaPageData);
        // The adapter starts empty; rows arrive only when onRefresh passes the controller's list
        // to the recycler view.
        mRecyclerView.setAdapter(new SearchCompositeListAdapter(this, new ArrayList<>()));
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener);
        McAlbumEventManager.addAlbumSubscribeListener(mAlbumSubscribeListener);
        ScheduleManager.getInstance().addScheduleChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ScheduleManager.getInstance().removeScheduleChangeListener(this);
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener);
        McAlbumEventManager.removeAlbumSubscribeListener(mAlbumSubscribeListener);
    }

    @Override
    protected void loadData() {
        // The first display goes through the same refresh path as a pull-to-refresh.
        mRecyclerView.performRefresh(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // This method sends no request; it publishes whatever list the controller currently holds.
        mRecyclerView.notifyLoadSuccess(mainSearchController.getDataList());
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_swipe_refresh_recycler_view;
    }


    /**
     * Redraws the track section by calling the adapter's convert on the section's current holder
     * with its current item, which replaces the nested list from the model. It does nothing when
     * the section is absent or its row has no bound holder. Any exception is printed and
     * swallowed.
     */
    public void updateTrackRvAdapterList() {
        try {
            if (mRecyclerView == null) {
                return;
            }
            if (!(mRecyclerView.getInnerAdapter() instanceof SearchCompositeListAdapter)) {
                return;
            }
            SearchCompositeListAdapter adapter = (SearchCompositeListAdapter) mRecyclerView.getInnerAdapter();

            // view type 3: track section
            int positionByViewType = adapter.getPositionByViewType(3);
            // -1 means no section of that type is in the list.
            if (positionByViewType < 0) {
                return;
            }
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(positionByViewType);
            MultiTypeModel item = adapter.getItem(positionByViewType);
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
            // null fails this check.
            if (!(holder instanceof CommonRecyclerViewHolder)) {
                return;
            }
            adapter.convert((CommonRecyclerViewHolder) holder, item, positionByViewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the section row whose model view type matches, then returns the adapter of that row's
     * nested list. Returns null when the section is missing, its row has no bound holder, or the
     * nested adapter is of another type.
     */
    private SearchOtherCommonAdapter getSearchItemTypeAdapter(int type) {
        try {
            if (mRecyclerView == null) {
                return null;
            }
            if (!(mRecyclerView.getInnerAdapter() instanceof SearchCompositeListAdapter)) {
                return null;
            }
            SearchCompositeListAdapter adapter = (SearchCompositeListAdapter) mRecyclerView.getInnerAdapter();
            int positionByViewType = adapter.getPositionByViewType(type);
            if (positionByViewType < 0) {
                return null;
            }
            // A holder of another class makes this cast throw; the catch below turns that into
            // null.
            CommonRecyclerViewHolder holder = (CommonRecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(positionByViewType);
            if (holder == null) {
                return null;
            }

            // This is the nested list that SearchCompositeListAdapter.convert sets up.
            RecyclerView recyclerView = holder.getView(R.id.main_live_item_rv);
            if (recyclerView != null && recyclerView.getAdapter() instanceof SearchOtherCommonAdapter) {
                return (SearchOtherCommonAdapter) recyclerView.getAdapter();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private final IUserFollowChangeListener mUserFollowChangeListener = new IUserFollowChangeListener() {

        @Override
        public void onFollowStateChanged(long userId, boolean followed) {
            // view type 4: user section
            SearchOtherCommonAdapter adapter = getSearchItemTypeAdapter(4);
            // With no reachable nested adapter, the follow change is not applied to any shown
            // item.
            if (adapter == null) {
                return;
            }
            List<Object> dataList = adapter.getDataList();
            // The loop keeps going after a match, so every entry for the same user is updated and
            // redrawn.
            for (int i = 0; i < dataList.size(); i++) {
                Object o = dataList.get(i);
                if (o instanceof UserModel) {
                    final UserModel userModel = (UserModel) o;
                    if (userModel.getUid() == userId) {
                        userModel.setFollowing(followed);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    };

    private final McAlbumEventManager.AlbumSubscribeListener mAlbumSubscribeListener = new McAlbumEventManager.AlbumSubscribeListener() {
        @Override
        public void onAlbumSubscribeStatusChanged(boolean isSubscribe, long albumId) {
            // view type 6: album subscription section
            SearchOtherCommonAdapter adapter = getSearchItemTypeAdapter(6);
            if (adapter == null) {
                return;
            }

            List<Object> dataList = adapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                Object o = dataList.get(i);
                // Only SearchAlbumSubModel entries are considered; other objects in the mixed list
                // are skipped.
                if (o instanceof SearchAlbumSubModel) {
                    SearchAlbumSubModel subModel = (SearchAlbumSubModel) o;
                    if (subModel.getAlbumId() == albumId) {
                        subModel.setSubscribed(isSubscribe);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    };


    @Override
    public void onScheduleSubscribeSuccess(boolean isSubscribe, long id) {
        // view type 2: live schedule section
        SearchOtherCommonAdapter adapter = getSearchItemTypeAdapter(2);
        if (adapter == null) {
            return;
        }
        List<Object> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            Object o = dataList.get(i);
            if (o instanceof ScheduleModel) {
                ScheduleModel subModel = (ScheduleModel) o;
                if (subModel.id == id) {
                    // Subscribing sets status 3 and unsubscribing sets 2; each matching entry is
                    // then redrawn.
                    subModel.status = isSubscribe ? 3 : 2;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onScheduleSubscribeRequestError(boolean isSubscribe, long id, int code, String message) {

    }
}
