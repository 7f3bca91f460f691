/*
 * Shows one user's tracks in a paged list inside a popup and lets each row start, pause or open
 * playback. loadTracks fetches ten tracks per page and converts each result into a Track before
 * handing it to the recycler view. Refresh and load-more callbacks from that view drive the page
 * counter. A player-status listener is added on resume or when the page becomes visible and
 * removed on pause. While registered, it pushes each PlayerSnapshot into the adapter, which
 * repaints only the play/pause icons.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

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

/**
 * Loading is driven entirely by the recycler view's refresh and next-page callbacks.
 */
public class UserTrackFragmentInPop extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener, IScrollLabel {

    private RefreshLoadMoreRecyclerView recyclerView;
    private TrackAdapter adapter;

    /**
     * Set only through newInstance, by direct assignment rather than through the arguments bundle.
     */
    private long userId;
    /**
     * Backing list given to the adapter, so its contents decide whether onMyResume repaints rows.
     */
    private final List<Track> tracks = new ArrayList<>();
    /**
     * Number of the next page to request; both load paths read it and then increment it.
     */
    private int page = 1;

    /**
     * Forwards every player status change to the adapter so that the play/pause icons follow the
     * player.
     */
    private final SimplePlayerStatusListener playerStatusListener = new SimplePlayerStatusListener() {

        @Override
        public void onPlayerStatusChanged(@NonNull @NotNull PlayerSnapshot snapshot) {
            adapter.updateAllItems(snapshot);
        }
    };
    /**
     * Value last handed in through setScrollY, returned by getScrollY; -1 until set.
     */
    private int scrollPosition = -1;

    /**
     * Dismisses the popup only when this fragment is hosted by a DialogFragment; otherwise it does
     * nothing.
     */
    private void dismissParentDialog() {
        if(getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * Creates the fragment and stores the user whose tracks will be requested.
     */
    public static UserTrackFragmentInPop newInstance(long uid) {
        UserTrackFragmentInPop trackFragment = new UserTrackFragmentInPop();
        trackFragment.userId = uid;
        return trackFragment;
    }

    /**
     * Requests one page of ten tracks and reports the outcome to the recycler view, ignoring
     * responses that arrive when the UI can no longer be updated.
     */
    private void loadTracks(int pageId) {
        CommonRequestM.getContentTrackList(userId, pageId, 10L, new IDataCallBack<TrackListResp>() {
            @Override
            public void onSuccess(TrackListResp object) {
                if(!canUpdateUi()) {
                    return;
                }
                // A null body is treated as a failure, like onError.
                if(object == null) {
                    recyclerView.notifyLoadError(-1);
                } else {
                    // An empty page ends paging by reporting an empty result with no more pages.
                    if(ToolUtil.isEmptyCollects(object.getTracks())) {
                        recyclerView.notifyLoadSuccess(new ArrayList<>(), false);
                        return;
                    }
                    // Each TrackSimple becomes a Track of kind "track" with only id, cover,
                    // publish time and title copied.
                    List<Track> trackList = new ArrayList<>(object.getTracks().size());
                    for (TrackSimple trackSimple : object.getTracks()) {
                        Track track = new Track();
                        track.setDataId(trackSimple.getTrackId());
                        track.setKind("track");
                        track.setCoverUrlMiddle(trackSimple.getCover());
                        track.setUpdatedAt(trackSimple.getPublishAt());
                        track.setTrackTitle(trackSimple.getTitle());
                        trackList.add(track);
                    }
                    // The server's hasMore flag decides whether load-more stays enabled.
                    recyclerView.notifyLoadSuccess(trackList, object.isHasMore());
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failures are reported with a fixed code of -1 regardless of the server's code.
                if(!canUpdateUi()) {
                    return;
                }
                recyclerView.notifyLoadError(-1);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_track_in_pop;
    }

    @Override
    public int getScrollY() {
        return scrollPosition;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Lets the container take part in nested scrolling with the popup that hosts it.
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        recyclerView = findViewById(R.id.host_common_recycler_view);
        // Adds the navigation bar height to the existing bottom padding so that the last rows are
        // not hidden behind it.
        if(BaseUtil.hasNavBar(mContext)) {
            recyclerView.setPadding(0, 0, 0, recyclerView.getPaddingBottom() + BaseUtil.getNavigationBarHeight(mContext));
        }
        // The adapter shares the tracks list and keeps this fragment for dismissing the popup.
        recyclerView.setAdapter(adapter = new TrackAdapter(UserTrackFragmentInPop.this, tracks));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadNextPageListener(this);
        recyclerView.setNoContentTitle("没有数据");
        // Starts the first load as a refresh, since loadData is empty.
        recyclerView.performRefresh();
    }

    @Override
    public void onLoadNextPage() {
        // Requests the current page and then advances it, so after a refresh has loaded page 1 the
        // first call loads page 2.
        loadTracks(page++);
    }

    /**
     * Left empty because loading is triggered by performRefresh in initUi.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Repaints the play/pause icons on return, since player changes while paused were not
        // received.
        if(!tracks.isEmpty()) {
            adapter.updateAllItems();
        }
        // Pairs with the removal in onPause.
        PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops icon updates while the page is not in the foreground.
        PlayerController.getInstance().removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onRefresh() {
        // restart from the first page; the next page to load becomes 2
        page = 1;
        loadTracks(page++);
    }

    @Override
    public void setScrollY(int y) {
        this.scrollPosition = y;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers the listener when the page becomes visible to the user.
        if(isVisibleToUser) {
            PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
        }
    }

    /**
     * Binds tracks into rows and handles taps; partial binds carrying a PlayerSnapshot update only
     * the play/pause view.
     */
    private static class TrackAdapter extends BaseRecyclerAdapter<Track> {

        private UserTrackFragmentInPop fragment;
        public TrackAdapter(UserTrackFragmentInPop fragment, List<Track> models) {
            super(fragment.getContext(), models);
            this.fragment = fragment;
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_tab_item_track;
        }

        /**
         * Fills a row with cover, title and friendly update time, and attaches click handling to
         * both the play/pause view and the whole row.
         */
        @Override
        protected void convert(CommonRecyclerViewHolder holder, Track track, int position) {
            XmImageLoaderView cover = holder.getView(R.id.host_club_avatar);
            CommonPlayPauseViewSimple playPauseView = holder.getView(R.id.host_view_play_pause);
            TextView title = holder.getView(R.id.host_track_name_tv);
            TextView updateTime = holder.getView(R.id.host_track_update_time_tv);
            cover.loadUrl(track.getValidMiddleCover());
            title.setText(track.getTrackTitle());
            // once laid out, shrink the gap above the update time when the title wraps
            title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so that the margin adjustment runs once per bind rather
                    // than on every later layout pass.
                    title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lineCount = title.getLineCount();
                    if(updateTime.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) updateTime.getLayoutParams();
                        // A one-line title gives a 6dp gap above the update time; a title that
                        // wraps to two or more lines gives 2dp.
                        layoutParams.topMargin = BaseUtil.dp2px(mContext, lineCount < 2 ? 6.0F : 2.0F);
                        updateTime.setLayoutParams(layoutParams);
                    }
                }
            });
            updateTime.setText(StringUtil.getFriendlyTimeStr(track.getUpdatedAt()));
            // Both targets go to onClick, which tells them apart by comparing the view with the
            // row's convert view.
            setClickListener(playPauseView, track, holder, position);
            setClickListener(holder.getConvertView(), track, holder, position);
        }

        @Override
        protected void onClick(View v, Track track, int position, CommonRecyclerViewHolder holder) {
            // If this track is already playing, a row tap opens the play page and closes the
            // popup, and a play/pause tap pauses.
            if(PlayTools.isCurrentTrackPlaying(mContext, track)) {
                if(v == holder.getConvertView()) {
                    PlayTools.checkToPlayFragment(true, null);
                    fragment.dismissParentDialog();
                } else {
                    PlayTools.pause(mContext);
                }
            } else {
                // Otherwise the track is added to playback, with the second argument true only for
                // a row tap.
                PlayTools.addTrack(track, v == holder.getConvertView(), true);
            }
        }

        /**
         * Intercepts partial binds so that status updates do not rebind cover, title and time.
         */
        @Override
        public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
            PlayableModel model = mDatas.get(position);
            if(model == null) {
                return;
            }
            // Only the last payload is examined, so the newest snapshot wins when several are
            // coalesced.
            if(!ToolUtil.isEmptyCollects(payloads) && payloads.get(payloads.size() - 1) instanceof PlayerSnapshot) {
                PlayerSnapshot snapshot =(PlayerSnapshot) payloads.get(payloads.size() - 1);
                CommonPlayPauseViewSimple view = holder.getView(R.id.host_view_play_pause);
                // Only the row whose id equals the snapshot's track id shows playing, loading or
                // paused with the true flag. Each other row is reset to paused with the false
                // flag.
                if(snapshot != null && snapshot.isTrack() && snapshot.getId() == model.getDataId()) {
                    if(snapshot.isPlaying()) {
                        view.setStatus(CommonPlayPauseViewSimple.PLAYING, true);
                    } else if(snapshot.isLoading()){
                        view.setStatus(CommonPlayPauseViewSimple.LOADING, true);
                    } else {
                        view.setStatus(CommonPlayPauseViewSimple.PAUSING, true);
                    }
                } else {
                    view.setStatus(CommonPlayPauseViewSimple.PAUSING, false);
                }
            } else {
                // Any other payload, or no payload, falls through to a full bind.
                super.onBindViewHolder(holder, position, payloads);
            }

        }
    }
}
