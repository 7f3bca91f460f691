/*
 * Lists a user's tracks ten per page and lets each row play, pause or open the player.
 * RefreshLoadMoreRecyclerView drives the paging: onRefresh resets pageIndex, onLoadNextPage
 * requests the following page, and loadTracks turns each TrackSimple into a Track before passing
 * the page to the list. A player status listener is added on resume or when the tab becomes
 * visible and removed on pause. It sends PlayerSnapshot payloads to the adapter so that only the
 * play/pause views are redrawn. uid and canSwap are set only by newInstance, and they choose the
 * inflated layout and whether swipe refresh is bound.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.framework.player.SimplePlayerStatusListener;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener;
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.track.TrackListResp;
import com.ximalaya.ting.android.host.model.track.TrackSimple;
import com.ximalaya.ting.android.host.service.PlayerController;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.view.play.CommonPlayPauseViewSimple;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserTabTrackFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {
    private RefreshLoadMoreRecyclerView recyclerView;

    /**
     * The same list is handed to the adapter, so the adapter renders whatever this list holds.
     */
    private final List<Track> tracks = new ArrayList<>();
    private TrackAdapter adapter;

    private long uid;
    /**
     * Holds the next page number to request. Each load passes the current value and then
     * increments it.
     */
    private int pageIndex = 1;
    private boolean canSwap = false;

    public static UserTabTrackFragment newInstance(long uid, boolean isCanSwap) {
        UserTabTrackFragment fragment = new UserTabTrackFragment();
        fragment.uid = uid;
        fragment.canSwap = isCanSwap;
        return fragment;
    }

    /**
     * Requests one page of 10 tracks for uid. Each outcome ends in exactly one notifyLoadSuccess
     * or notifyLoadError on the list.
     */
    private void loadTracks(int pageIndex) {
        CommonRequestM.getContentTrackList(uid, pageIndex, 10L, new IDataCallBack<TrackListResp>() {
            @Override
            public void onSuccess(TrackListResp trackListResp) {
                // A response arriving after the fragment can no longer update its UI is dropped.
                if (!canUpdateUi()) {
                    return;
                }
                if (trackListResp == null) {
                    recyclerView.notifyLoadError(-1);
                    return;
                }
                // An empty page is reported as a success with no more pages, which ends paging and
                // lets the list show its no-content title.
                if (ToolUtil.isEmptyCollects(trackListResp.getTracks())) {
                    recyclerView.notifyLoadSuccess(new ArrayList<>(), false);
                    return;
                }
                // Only id, kind, cover, publish time and title are copied. The kind is fixed to
                // "track" for every item.
                List<Track> tempLst = new ArrayList<>(trackListResp.getTracks().size());
                for (TrackSimple trackSimple : trackListResp.getTracks()) {
                    Track t = new Track();
                    t.setDataId(trackSimple.getTrackId());
                    t.setKind("track");
                    t.setCoverUrlMiddle(trackSimple.getCover());
                    t.setUpdatedAt(trackSimple.getPublishAt());
                    t.setTrackTitle(trackSimple.getTitle());
                    tempLst.add(t);
                }

                // The server's hasMore flag decides whether the list keeps offering
                // onLoadNextPage.
                recyclerView.notifyLoadSuccess(tempLst, trackListResp.isHasMore());
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                recyclerView.notifyLoadError(-1);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * canSwap must already be set when this runs, which newInstance ensures before the fragment is
     * shown.
     */
    @Override
    public int getContainerLayoutId() {
        return canSwap ? R.layout.host_user_tab_track : R.layout.host_user_tab_track_no_swp;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);

        recyclerView = findViewById(R.id.host_id_stickynavlayout_innerscrollview);
        if (canSwap) {
            // The swipe layout is taken to be the list's direct parent, so the swap layout must
            // nest the list inside a SwipeRefreshLayout.
            recyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) recyclerView.getParent());
        }

        if (BaseUtil.hasNavBar(mContext)) {
            // The navigation bar height is added to the existing bottom padding, so the last row
            // can scroll above the bar.
            recyclerView.setPadding(0,0,0,recyclerView.getPaddingBottom() + BaseUtil.getNavigationBarHeight(mContext));
        }

        adapter = new TrackAdapter(this, tracks);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadNextPageListener(this);
        recyclerView.setNoContentTitle("没有数据");
        // Triggers onRefresh, which loads page 1. loadData is left empty because this call starts
        // the first load.
        recyclerView.performRefresh();
    }

    @Override
    public void onLoadNextPage() {
        // After a refresh pageIndex is 2, so the first call requests page 2 and leaves pageIndex
        // at 3.
        loadTracks(pageIndex++);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Rebinds the visible rows on return so their play state is current.
        if (!tracks.isEmpty()) {
            adapter.updateAllItems();
        }
        PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerController.getInstance().removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1. The post-increment then leaves 2 ready for the next onLoadNextPage.
        pageIndex = 1;
        loadTracks(pageIndex++);
    }

    /**
     * Pushes each player status change to all rows as a payload, which onBindViewHolder handles
     * without a full rebind.
     */
    private final SimplePlayerStatusListener playerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(@NonNull @NotNull PlayerSnapshot snapshot) {
            adapter.updateAllItems(snapshot);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers the listener when the tab becomes visible as well as on resume. onPause
        // removes it.
        if (isVisibleToUser) {
            PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
        }
    }

    /**
     * Binds each Track to a row with cover, title, friendly update time and a play/pause button.
     * It also handles clicks on both the row and the button.
     */
    private static class TrackAdapter extends BaseRecyclerAdapter<Track> {
        private UserTabTrackFragment fragment;

        public TrackAdapter(UserTabTrackFragment fragment, List<Track> data) {
            super(fragment.getContext(), data);
            this.fragment = fragment;
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_tab_item_track;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, Track data, int position) {
            XmImageLoaderView cover = holder.getView(R.id.host_club_avatar);
            CommonPlayPauseViewSimple playPauseViewSimple = holder.getView(R.id.host_view_play_pause);
            TextView nameTv = holder.getView(R.id.host_track_name_tv);
            TextView dateTv = holder.getView(R.id.host_track_update_time_tv);

            cover.loadUrl(data.getValidMiddleCover());

            nameTv.setText(data.getTrackTitle());

            // The line count is known only after layout, so the date margin is set once in a
            // one-shot layout listener. The listener removes itself first.
            nameTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    nameTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = nameTv.getLineCount();
                    if (dateTv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dateTv.getLayoutParams();
                        // A one-line title gets a 6dp gap above the date, and two or more lines
                        // get 2dp.
                        layoutParams.topMargin = BaseUtil.dp2px(mContext, lines < 2 ? 6f : 2f);
                        dateTv.setLayoutParams(layoutParams);
                    }
                }
            });

            dateTv.setText(StringUtil.getFriendlyTimeStr(data.getUpdatedAt()));



            // The button and the whole row share onClick, which tells them apart by comparing the
            // view with the convert view.
            setClickListener(playPauseViewSimple, data, holder, position);
            setClickListener(holder.getConvertView(), data, holder, position);
        }

        @Override
        protected void onClick(View view, Track model, int position, CommonRecyclerViewHolder holder) {
            // For the current track, tapping the row opens the play page and tapping the button
            // pauses. Otherwise the track is added to the player, with a flag telling whether the
            // row itself was tapped.
            if (PlayTools.isCurrentTrackPlaying(mContext, model)) {
                if (view == holder.getConvertView()) {
                    PlayTools.checkToPlayFragment(true, null);
                } else {
                    PlayTools.pause(mContext);
                }
            } else {
                PlayTools.addTrack(model, view == holder.getConvertView(), true);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A null item is skipped entirely.
            PlayableModel playable = mDatas.get(position);
            if (playable == null) {
                return;
            }
            // Only when the newest payload is a PlayerSnapshot is the play/pause view updated
            // alone. Any other payload falls through to a full bind.
            if (!ToolUtil.isEmptyCollects(payloads)
                    && payloads.get(payloads.size() - 1) instanceof PlayerSnapshot) {
                PlayerSnapshot snapshot = (PlayerSnapshot) payloads.get(payloads.size() - 1);
                CommonPlayPauseViewSimple playPauseViewSimple = holder.getView(R.id.host_view_play_pause);
                // A snapshot of this row's track id maps to playing, loading or paused with the
                // flag set to true.
                if (snapshot != null && snapshot.isTrack() && snapshot.getId() == playable.getDataId()) {
                    if (snapshot.isPlaying()) {
                        playPauseViewSimple.setStatus(CommonPlayPauseViewSimple.PLAYING, true);
                    } else if (snapshot.isLoading()) {
                        playPauseViewSimple.setStatus(CommonPlayPauseViewSimple.LOADING, true);
                    } else {
                        playPauseViewSimple.setStatus(CommonPlayPauseViewSimple.PAUSING, true);
                    }
                } else {
                    // Rows for other tracks, or non-track snapshots, are set to paused with the
                    // flag set to false.
                    playPauseViewSimple.setStatus(CommonPlayPauseViewSimple.PAUSING, false);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
