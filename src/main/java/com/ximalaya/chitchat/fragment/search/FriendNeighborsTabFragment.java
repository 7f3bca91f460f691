/*
 * Shows the friends-and-neighbours feed in a RefreshLoadMoreRecyclerView. initUi reads the ids
 * from the arguments, builds the adapter, registers a player listener and starts a refresh.
 * onRefresh clears the cursor and loads the first page with the track and feed ids. onLoadNextPage
 * loads from the mLastTimeline cursor without them. Both paths go through load, which the mLoading
 * flag keeps to one request at a time. Each success builds the rows and either replaces the list
 * or appends to it.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.adapter.FriendNeighborsAdapter;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.chitchat.model.EmptyNeighborFeedModel;
import com.ximalaya.chitchat.model.FriendNeighborTabInfo;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.view.comment.McCommentTraceManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.read.bean.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 友邻动态列表: the live rooms and friends rows of the overview, then the feeds of friends and
 * neighbours, paged by the last feed's timeline. Opened with a track or feed id, the first page is
 * the feed list starting from that feed, which is kept on top; a comment id opens that feed's
 * comments once.
 */
public class FriendNeighborsTabFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {

    /**
     * Argument keys and page size. An id of 0 means none was given.
     */
    private static final String KEY_TRACK_ID = "trackId";
    private static final String KEY_COMMENT_ID = "commentId";
    private static final String KEY_FEED_ID = "feedId";
    private static final int PAGE_SIZE = 20;

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private FriendNeighborsAdapter mAdapter;

    private long mTrackId;
    private long mCommentId;
    private long mFeedId;
    /** Timeline of the last loaded feed: the cursor of the next page. */
    private long mLastTimeline;
    /**
     * True while a request is in flight. Any load called during that time, a refresh included, is
     * dropped rather than queued.
     */
    private boolean mLoading;

    public static FriendNeighborsTabFragment newInstance(long trackId, long commentId, long feedId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TRACK_ID, trackId);
        bundle.putLong(KEY_COMMENT_ID, commentId);
        bundle.putLong(KEY_FEED_ID, feedId);
        FriendNeighborsTabFragment fragment = new FriendNeighborsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws every row with the player snapshot as the change payload when playback state
     * changes. It is skipped when the view can't be updated or the list is empty.
     */
    private final SimplePlayerStatusListener mPlayerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(PlayerSnapshot playerSnapshot) {
            if (!canUpdateUi() || mAdapter == null || mAdapter.getItemCount() == 0) {
                return;
            }
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), playerSnapshot);
        }
    };

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_friend_neighbors_tab;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the three ids stay 0, and the first page is the plain overview.
        if (args != null) {
            mTrackId = args.getLong(KEY_TRACK_ID, 0);
            mCommentId = args.getLong(KEY_COMMENT_ID, 0);
            mFeedId = args.getLong(KEY_FEED_ID, 0);
        }
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        // Swipe-to-refresh is wired only when the list sits directly inside a SwipeRefreshLayout.
        if (mRecyclerView.getParent() instanceof SwipeRefreshLayout) {
            mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        }
        // The feed asked for (if any) is the top one; its comments open once when a comment id came.
        mAdapter = new FriendNeighborsAdapter(this, new ArrayList<>(), mFeedId > 0 ? mFeedId : -1,
                mCommentId > 0 ? mCommentId : -1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        mRecyclerView.setNoContentTitle("暂无动态");
        // Registered per view here and removed in onDestroyView, so the listener never outlives
        // the view.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        // The first load starts from the list's refresh, which is why loadData below is empty.
        mRecyclerView.performRefresh();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        mLastTimeline = 0;
        // The first page: the overview, or the feed list from the asked-for track / feed.
        load(0, mTrackId, mFeedId, true);
    }

    @Override
    public void onLoadNextPage() {
        // A cursor of 0 or less means there is no further page, for example after a first page
        // that had no feeds.
        if (mLastTimeline <= 0) {
            mRecyclerView.updateIfHasMore(false, false, true);
            return;
        }
        // Later pages pass no track or feed id; only the first page starts from those.
        load(mLastTimeline, 0, 0, false);
    }

    private void load(long timeline, long trackId, long feedId, final boolean firstPage) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        MainHomeRequestM.getNeighborsOverviewList(timeline, trackId, feedId, PAGE_SIZE, new IDataCallBack<FriendNeighborTabInfo>() {
            @Override
            public void onSuccess(FriendNeighborTabInfo data) {
                // The flag is cleared before the UI check, so a response that arrives after the
                // view is gone does not block later loads.
                mLoading = false;
                if (!canUpdateUi()) {
                    return;
                }
                List<Object> rows = new ArrayList<>();
                List<DiscoverFeedModel> feeds = data == null ? null : data.getFeeds();
                // The live and friends rows appear only on the first page, and the divider is
                // added only if at least one of them was.
                if (firstPage && data != null) {
                    if (data.getLives() != null && !data.getLives().isEmpty()) {
                        rows.add(new ItemModel<>(data.getLives(), FriendNeighborsAdapter.TYPE_LIVE));
                    }
                    if (data.getFriends() != null && !data.getFriends().isEmpty()) {
                        rows.add(new ItemModel<>(data.getFriends(), FriendNeighborsAdapter.TYPE_FRIENDS));
                    }
                    if (!rows.isEmpty()) {
                        rows.add(new ItemModel<>(null, FriendNeighborsAdapter.TYPE_HALVING_LINE));
                    }
                }
                if (feeds != null && !feeds.isEmpty()) {
                    rows.addAll(feeds);
                    // The next cursor is the last feed's timeline. On a later page with no feeds
                    // the cursor stays as it was, but hasMore is false.
                    mLastTimeline = feeds.get(feeds.size() - 1).timeline;
                } else if (firstPage) {
                    // A first page with no feeds shows the empty row and resets the cursor, so
                    // load-more stops at once.
                    rows.add(new EmptyNeighborFeedModel());
                    mLastTimeline = 0;
                }
                // For example, 20 feeds with hasMore null or true gives true, and no feeds gives
                // false whatever the server says. data is non-null whenever feeds is non-empty.
                boolean hasMore = feeds != null && !feeds.isEmpty()
                        && (data.getHasMore() == null || data.getHasMore());
                if (firstPage) {
                    // A first page replaces the whole list, while later pages append to it.
                    mRecyclerView.setNewData(rows, hasMore);
                } else {
                    mRecyclerView.notifyLoadSuccess(rows, hasMore);
                }
            }

            @Override
            public void onError(int code, String message) {
                mLoading = false;
                if (!canUpdateUi()) {
                    return;
                }
                // On failure the list shows the server-error state with the message.
                mRecyclerView.notifyLoadError(RefreshLoadMoreRecyclerView.EMPTY_TYPE_SERVER_ERROR, message);
            }
        });
    }

    /** Click on a part of a feed row (author, track bar, comment button ...), for statistics. */
    public void traceFeedItemClicked(DiscoverFeedModel feedModel, String item) {
        McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, item);
    }

    /** Drops a deleted feed; when no feed is left the empty row is shown. */
    public void removeItem(DiscoverFeedModel feedModel) {
        // The list view hands each new first page to the adapter, so the adapter's list is the
        // current one.
        List<Object> rows = mAdapter.getData();
        // The feed is located by equality. A feed already gone leaves the list unchanged.
        int index = rows.indexOf(feedModel);
        if (index < 0) {
            return;
        }
        mAdapter.removeData(index);
        // After the removal, if any feed row is left, nothing more is done.
        for (Object row : rows) {
            if (row instanceof DiscoverFeedModel) {
                return;
            }
        }
        // With no feed left, the empty row goes at the end, after any live, friends and divider
        // rows.
        mAdapter.addData(rows.size(), new EmptyNeighborFeedModel());
    }
}
