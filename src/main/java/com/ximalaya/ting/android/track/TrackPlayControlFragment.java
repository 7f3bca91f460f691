/*
 * Drives the track play page's control area: the cover, title, author and album header, the
 * playback controls, and the follow, subscribe, comment, retweet and like actions for the current
 * track. Package-private methods push state in. updateTrackInfo sets the track, updateDetailInfo
 * attaches server details for that same track, and the progress and play-state methods mirror the
 * player. The track (mCurTrack), its details (mTrackPlayPageInfo) and likeNum are shared by the
 * click handlers, network callbacks and change listeners, and most actions return early until both
 * track and details are present. Follow and retweet change listeners are registered when the UI is
 * built and removed in onDestroyView. Progress and play-state updates are dropped while the area
 * is marked invisible, and setVisibleToUser pulls the player's current state when it becomes
 * visible again.
 */
package com.ximalaya.ting.android.track;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.comment.CommentDlgFragment;
import com.calvotix.ting.android.host.fragment.comment.PlaySettingFragment;
import com.calvotix.ting.android.host.fragment.track.PlayQueueDialogFragment;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.listener.IRetweetStatusChangeListener;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.RetweetChangeManager;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.ximalaya.ting.android.host.model.track.RetweetInfoModel;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.MarketUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.ximalaya.ting.android.framework.view.MaterialProgressBar;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chitchat.player.PlayProgressBar;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音播放页面的播放控制区域
 */
public class TrackPlayControlFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Track currently shown. It is null until a track arrives, and while it is null onClick
     * ignores every tap and getCurTrackId reports 0.
     */
    private Track mCurTrack;
    private ViewGroup mShownoteIconLayout;
    private XmPlayerManager mPlayerManager;

    private XmImageLoaderView mIvTrackCover;
    private RelativeLayout mRlTrackCoverLayout;
    private ViewGroup mLayoutRetweetInfo;
    private TextView mTvTrackTitle;
    private TextView mTvAuthorName;

    private ImageView mIvFollow;
    private PopupWindow mPopupWindow;

    private PlayProgressBar mPlayProgressBar;
    private ImageView mIvSetting;
    private ImageView mIvBackward15;
    private ImageView mIvForward15;
    private ImageView mIvPlayPause;
    private MaterialProgressBar mViewLoading;
    private ImageView mIvPlayQueue;

    private ViewGroup mLayoutComment;
    private ViewGroup mLayoutRetweet;
    private ViewGroup mLayoutLike;
    private ImageView mIvLike;
    private TextView mTvLike;
    private LinearLayoutCompat mSubscriberLayout;
    private LinearLayout mLlAlbum;
    private TextView mTvAlbumName;
    private LinearLayout mLlFollow;
    /**
     * Server details for mCurTrack. refreshTrackBaseInfo clears it when its track id no longer
     * matches, so follow, subscribe and retweet taps do nothing until matching details arrive.
     */
    private TrackPlayPageInfo mTrackPlayPageInfo;
    /**
     * Gates updatePlayProgress, updateBufferProgress and updatePlayPauseState. Only
     * setVisibleToUser changes it, and it starts false.
     */
    private boolean mIsVisibleToUser;

    /**
     * Local like count, reset from the server on each updateDetailInfo and moved by one after each
     * successful like or unlike.
     */
    private long likeNum = 0;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setFilterStatusBarSet(true);
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        mIvTrackCover = findViewById(R.id.host_iv_track_cover);
        mRlTrackCoverLayout = findViewById(R.id.host_rl_track_cover);
        mLayoutRetweetInfo = findViewById(R.id.host_layout_retweet);
        mTvTrackTitle = findViewById(R.id.host_tv_track_title);
        mTvAuthorName = findViewById(R.id.host_tv_author_name);
        mIvFollow = findViewById(R.id.host_iv_follow);
        mPlayProgressBar = findViewById(R.id.host_play_progress_bar);
        mIvSetting = findViewById(R.id.host_iv_setting);
        mIvBackward15 = findViewById(R.id.host_iv_backward_15);
        mIvForward15 = findViewById(R.id.host_iv_forward_15);
        mIvPlayPause = findViewById(R.id.host_iv_play_btn);
        mViewLoading = findViewById(R.id.host_view_loading);
        mIvPlayQueue = findViewById(R.id.host_iv_play_queue);

        mLayoutComment = findViewById(R.id.host_layout_comment);
        mLayoutRetweet = findViewById(R.id.host_layout_repost);
        mLayoutLike = findViewById(R.id.host_layout_like);
        mIvLike = findViewById(R.id.host_iv_like);
        mTvLike = findViewById(R.id.host_tv_like);
        mSubscriberLayout = findViewById(R.id.host_subscriber);
        mLlAlbum = findViewById(R.id.host_album_layout);
        mTvAlbumName = findViewById(R.id.host_tv_album_name);
        mLlFollow = findViewById(R.id.host_follow_layout);

        mShownoteIconLayout = findViewById(R.id.chit_rl_shownote_icon_layout);

        mTvAuthorName.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvBackward15.setOnClickListener(this);
        mIvForward15.setOnClickListener(this);
        mIvPlayPause.setOnClickListener(this);
        mIvPlayQueue.setOnClickListener(this);

        mLayoutComment.setOnClickListener(this);
        mLayoutRetweet.setOnClickListener(this);
        mLayoutLike.setOnClickListener(this);
        mShownoteIconLayout.setOnClickListener(this);

        // The bar reports the dragged position in seconds while seekTo takes milliseconds, so 90 s
        // becomes 90000.
        mPlayProgressBar.setOnDragChangeListener((current, currentDragSec) -> {
            mPlayerManager.seekTo(currentDragSec * 1000);
        });

        mTvAlbumName.setOnClickListener(this);
        mSubscriberLayout.setOnClickListener(this);

        // Fills the header if a track was already set when the view is built. Later track changes
        // go through refreshTrackBaseInfo instead.
        if (mCurTrack != null) {
            mIvTrackCover.load(mCurTrack.getCoverUrlLarge());
            mTvTrackTitle.setText(mCurTrack.getTrackTitle());
            resetMarqueeProperty(mTvTrackTitle);

            mTvAuthorName.setText(mCurTrack.getAnnouncer().getNickname());
            if (mCurTrack.getAlbum() != null){
                mTvAlbumName.setText(mCurTrack.getAlbum().getAlbumTitle() + "");
            }

        }

        // Paired with the removals in onDestroyView, so these listeners only touch views that
        // still exist.
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);
        RetweetChangeManager.addRetweetChangeListener(mRetweetStatusChangeListener);

        //布局宽高调整
        if(mRlTrackCoverLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlTrackCoverLayout.getLayoutParams();
            int coverWidth = 0;
            int coverTopMargin = 0;
            if (BaseUtil.isVerySmallScreenDevices()){
                coverWidth = BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 128);
                coverTopMargin = BaseUtil.dp2px(mContext, 16);
            }else {
                coverWidth = BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 64);
                coverTopMargin = BaseUtil.dp2px(mContext, 42);
            }
            if (coverWidth >= BaseUtil.dp2px(mContext, 320)){
                coverWidth =  BaseUtil.dp2px(mContext, 320);
            }
            if (coverWidth <= BaseUtil.dp2px(mContext, 200)){
                coverWidth = BaseUtil.dp2px(mContext, 200);
            }
            // Height is set equal to width so the cover stays square whatever the screen size.
            layoutParams.height = coverWidth;
            layoutParams.width = coverWidth;
            layoutParams.topMargin = coverTopMargin;
            mRlTrackCoverLayout.setLayoutParams(layoutParams);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
        RetweetChangeManager.removeRetweetChangeListener(mRetweetStatusChangeListener);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_track_play_control;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Reacts only to follow changes for the current track's announcer. It passes whether that
     * announcer is the logged-in user so the follow icon is hidden for one's own tracks.
     */
    private final IUserFollowChangeListener mFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowed) {
            if (mCurTrack != null && mCurTrack.getAnnouncer().getAnnouncerId() == uid) {
                refreshFollowStatus(uid == UserInfoManager.getUid(), isFollowed);
            }
        }
    };

    /**
     * The layout's selected state stores whether the album is subscribed, and onClickSubscriber
     * reads it back. A subscribed album hides the subscribe button. An unsubscribed one shows it
     * and logs an exposure trace with the album id (0 when the track has no album) and the track
     * id.
     */
    private void refreshAlbumSubscriber(boolean subscriber) {
        mSubscriberLayout.setSelected(subscriber);
        if (subscriber) {
            mSubscriberLayout.setVisibility(View.GONE);
        } else {
            if (mCurTrack != null){
                long albumId = 0;
                if (mCurTrack.getAlbum() != null) {
                    albumId = mCurTrack.getAlbum().getAlbumId();
                }
                new XMTraceApi.Trace()
                        .setMetaId(63320)
                        .setServiceId("slipPage")
                        .put("albumId", albumId + "")
                        .put("audioId", getCurTrackId() + "")
                        .put("currPage", "声音播放页")
                        .put("isDuplicateView", "2")
                        .createTrace();
            }
            mSubscriberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by comparing the clicked view against the held view fields. Most branches log a
     * click trace with their own event id before acting.
     */
    @Override
    public void onClick(View v) {
        if (mCurTrack == null) {
            return;
        }
        if (v == mTvAuthorName) {
            onClickAuthorName();
        } else if (v == mTvAlbumName){
            onClickAlbumName();
        } else if (v == mSubscriberLayout){
            onClickSubscriber();
        } else if (v == mIvFollow) {
            new XMTraceApi.Trace()
                    .click(37326, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            // Follow, seek, play/pause, comment, retweet and like open or call helpers that read
            // mCurTrack, which the guard above has already checked.
            onClickFollow();
        } else if (v == mIvSetting) {
            new XMTraceApi.Trace()
                    .click(37327, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            PlaySettingFragment fragment = PlaySettingFragment.newInstance();
            fragment.show(getChildFragmentManager(), "CommentDlgFragment");
        } else if (v == mIvBackward15) {
            new XMTraceApi.Trace()
                    .click(37328, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            // Both seek buttons move 15 seconds; onClickSeek clamps the target to the track
            // bounds.
            onClickSeek(false, 15);
        } else if (v == mIvForward15) {
            new XMTraceApi.Trace()
                    .click(37330, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            onClickSeek(true, 15);
        } else if (v == mIvPlayPause) {
            new XMTraceApi.Trace()
                    .click(37329, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            onClickPlayPause();
            // Play/pause and like taps also count toward the rating prompt under the same page
            // key.
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_play");
        } else if (v == mIvPlayQueue) {
            new XMTraceApi.Trace()
                    .click(37331, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            // The play queue dialog is tagged with its own class name.
            PlayQueueDialogFragment fragment = new PlayQueueDialogFragment();
            fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
        } else if (v == mLayoutComment) {
            new XMTraceApi.Trace()
                    .click(37333, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            if (mCurTrack != null) {
                CommentDlgFragment fragment = CommentDlgFragment.newInstance(mCurTrack);
                startFragment(fragment);
            }
        } else if (v == mLayoutRetweet) {
            new XMTraceApi.Trace()
                    .click(37332)
                    .put("audioId", getCurTrackId() + "")
                    .put("currPage", "声音详情页")
                    .createTrace();
            requestRetweet();
        } else if (v == mLayoutLike) {
            new XMTraceApi.Trace()
                    .click(62888)
                    .put("audioId", getCurTrackId() + "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            // The like direction is not passed in; requestToLike derives it from the like icon's
            // selected state.
            requestToLike(getCurTrackId());
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_play");
        }else if (v == mShownoteIconLayout){
            // Opens the show notes for the current track id. This branch logs no trace.
            startFragment(ReplayShowNoteFragment.newInstance(getCurTrackId(), false));
        }
    }


    /**
     * Does nothing when the flag is unchanged. On becoming visible it reads the player directly,
     * because updates sent while hidden were dropped.
     */
    void setVisibleToUser(boolean isVisibleToUser) {
        if (mIsVisibleToUser == isVisibleToUser) {
            return;
        }

        mIsVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            updatePlayPauseState(
                    XmPlayerManager.getInstance(mContext).isPlaying(),
                    XmPlayerManager.getInstance(mContext).isLoading()
            );
            // The player reports buffering as a percentage and the bar takes a fraction, so 45
            // becomes 0.45.
            updateBufferProgress(XmPlayerManager.getInstance(mContext).getBufferedProgress() / 100f);
            updatePlayProgress(
                    XmPlayerManager.getInstance(mContext).getPlayCurrPositon(),
                    XmPlayerManager.getInstance(mContext).getDuration()
            );
        }
    }

    /**
     * 更新声音的基础信息
     */
    void updateTrackInfo(Track trackInfo) {
        // The comparison is by reference, so only the same Track instance is skipped. When
        // canUpdateUi() is false the new track is not stored either.
        if (!canUpdateUi() || trackInfo == mCurTrack) {
            return;
        }
        mCurTrack = trackInfo;
        refreshTrackBaseInfo();
    }

    void updateDetailInfo(TrackPlayPageInfo trackPlayPageInfo) {
        Track track = trackPlayPageInfo.getTrackInfo();
        // Details are applied only when they belong to the current track. Details for any other id
        // are dropped without being stored.
        if (canUpdateUi() && mCurTrack != null && track.getDataId() == getCurTrackId()) {
            mCurTrack.updateBaseInfoByTrack(trackPlayPageInfo.getTrackInfo());
            SubordinatedAlbum subordinatedAlbum = mCurTrack.getAlbum();
            if (subordinatedAlbum == null) {
                // Gives a track without an album one, so the album id and title from the details
                // always have a place.
                subordinatedAlbum = new SubordinatedAlbum();
            }
            subordinatedAlbum.setAlbumId(trackPlayPageInfo.getTrackInfo().getAlbumId());
            subordinatedAlbum.setAlbumTitle(trackPlayPageInfo.getTrackInfo().getAlbumTitle());
            mCurTrack.setAlbum(subordinatedAlbum);
            this.mTrackPlayPageInfo = trackPlayPageInfo;

            // Runs after mTrackPlayPageInfo is set, so the stale-details check inside sees
            // matching ids and keeps them.
            refreshTrackBaseInfo();

            refreshFollowStatus(mCurTrack.getAnnouncer().getAnnouncerId() == UserInfoManager.getUid(), trackPlayPageInfo.isFollowed());
            refreshCommentInfo(trackPlayPageInfo.getCommentNum());
            refreshRetweetInfo(trackPlayPageInfo.getReTweetInfo());
            likeNum = trackPlayPageInfo.getLikeNum();
            refreshLike(trackPlayPageInfo.isLiked());
            refreshLikeNum(likeNum);
            // An album id above 0 shows the album row with the subscribe button and hides the
            // follow row. Otherwise only the follow row is shown.
            if (mTrackPlayPageInfo.getTrackInfo().getAlbumId() > 0) {
                mLlAlbum.setVisibility(View.VISIBLE);
                mLlFollow.setVisibility(View.GONE);
                refreshAlbumSubscriber(mTrackPlayPageInfo.getTrackInfo().getSubscribed());
            } else {
                mLlAlbum.setVisibility(View.GONE);
                mLlFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs a non-null mCurTrack, since it reads the cover, title, announcer and album without
     * checking.
     */
    private void refreshTrackBaseInfo() {
        // Drops details that belong to a different track, so the actions that require
        // mTrackPlayPageInfo wait for fresh data.
        if (mTrackPlayPageInfo != null && mTrackPlayPageInfo.getTrackInfo() != null && mTrackPlayPageInfo.getTrackInfo().getDataId() != getCurTrackId()) {
            mTrackPlayPageInfo = null;
        }

        if (mIvTrackCover != null) {
            mIvTrackCover.load(mCurTrack.getCoverUrlLarge());
        }

        if (mTvTrackTitle != null) {
            mTvTrackTitle.setText(mCurTrack.getTrackTitle());
            resetMarqueeProperty(mTvTrackTitle);
        }

        if (mTvAuthorName != null) {
            mTvAuthorName.setText(mCurTrack.getAnnouncer().getNickname());
        }

        if (mCurTrack.getAlbum() != null) {
            mTvAlbumName.setText(mCurTrack.getAlbum().getAlbumTitle() + "");
        }

        // Hides the follow icon when the announcer is the logged-in user. The icon image itself is
        // only set by refreshFollowStatus.
        mIvFollow.setVisibility(mCurTrack.getAnnouncer().getAnnouncerId() == UserInfoManager.getUid()
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes milliseconds and shows whole seconds by integer division, so 125999 ms shows as 125 s.
     */
    void updatePlayProgress(int current, int total) {
        if (!mIsVisibleToUser) {
            return;
        }

        PlayProgressBar progressBar = mPlayProgressBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setTotalTimeSeconds(total / 1000);
        progressBar.setPlayedTimeSeconds(current / 1000);
    }

    void updateBufferProgress(float percent) {
        if (!mIsVisibleToUser) {
            return;
        }

        PlayProgressBar progressBar = mPlayProgressBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setBufferedPercent(percent);

    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. The loading spinner uses
     * INVISIBLE rather than GONE so it keeps its layout space.
     */
    void updatePlayPauseState(boolean isPlaying, boolean isLoading) {
        if (!mIsVisibleToUser) {
            return;
        }

        ImageView ivPlayPause = mIvPlayPause;
        if (ivPlayPause == null) {
            return;
        }
        ivPlayPause.setImageResource(isPlaying ?
                R.drawable.host_ic_player_pause : R.drawable.host_ic_player_play
        );
        mViewLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Chooses pause or play from the player's state at tap time, not from the icon.
     */
    private void onClickPlayPause() {
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.pause();
        } else {
            mPlayerManager.play();
        }
    }

    /**
     * Seeks by a number of seconds from the player's current position.
     */
    private void onClickSeek(boolean forward, int second) {
        int status = mPlayerManager.getPlayerStatus();
        // 只在这几种播放器状态下允许快进快退
        if (status != 3
                && status != 5
                && status != 4
                && status != 6) {
            return;
        }
        int position = mPlayerManager.getPlayCurrPositon();
        int duration = XmPlayerManager.getInstance(mContext).getDuration();
        // A negative position or a duration of 0 or less leaves nothing to seek within.
        if (position < 0 || duration <= 0) {
            return;
        }
        final int step = second * 1000;
        int target = forward ? (position + step) : (position - step);
        // Backward past the start shows a toast and seeks to 0, so 10000 ms minus 15000 ms goes to
        // 0. Forward past the end clamps to the duration without a toast.
        if (target < 0) {
            NotifyBar.showToast("已经返回到尽头啦");
            target = 0;
        } else if (target > duration) {
            target = duration;
        }
        mPlayerManager.seekTo(target);
    }

    /**
     * Acts only when the track has an album with id above 0, and asks a TrackPlayFragment parent
     * to hide its room first. Any failure resolving the main route is caught and printed, so the
     * tap then does nothing.
     */
    private void onClickAlbumName(){
        if (mCurTrack != null && mCurTrack.getAlbum() != null && mCurTrack.getAlbum().getAlbumId() > 0){
            if (getParentFragment() instanceof TrackPlayFragment){
                ((TrackPlayFragment) getParentFragment()).hideRoom();
            }
            try {
                startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newAlbumDetailsFragment(mCurTrack.getAlbum().getAlbumId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the announcer's profile only for an announcer id above 0, hiding the parent's room
     * first as the album link does.
     */
    private void onClickAuthorName() {
        if (mCurTrack != null && mCurTrack.getAnnouncer().getAnnouncerId() > 0) {
            if (getParentFragment() instanceof TrackPlayFragment){
                ((TrackPlayFragment) getParentFragment()).hideRoom();
            }
            startFragment(UserInfoFragment.newInstance(mCurTrack.getAnnouncer().getAnnouncerId()));
        }
    }

    /**
     * Requests the opposite of the stored follow flag. Errors are ignored, and nothing changes
     * locally unless the request succeeds.
     */
    private void onClickFollow() {
        if (mCurTrack == null || mTrackPlayPageInfo == null) {
            return;
        }
        boolean isFollow = !(mTrackPlayPageInfo.isFollowed());
        CommonRequestM.changeUserFollowState(
                mCurTrack.getAnnouncer().getAnnouncerId(),
                isFollow,
                new IDataCallBack<UserModel>() {
                    @Override
                    public void onSuccess(UserModel userModel) {
                        if (!canUpdateUi() || mTrackPlayPageInfo == null) {
                            return;
                        }
                        // Toggles the stored flag, so the next tap requests the other direction.
                        // The toast wording follows the server's returned isFollowing.
                        mTrackPlayPageInfo.setFollowed(!mTrackPlayPageInfo.isFollowed());
                        NotifyBar.showToast(userModel.isFollowing() ? "关注成功" : "取消关注成功");
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                }
        );
    }

    /**
     * Needs both the track and its details. The album id falls back to 0 when the track has no
     * album.
     */
    private void onClickSubscriber(){
        if (mCurTrack == null || mTrackPlayPageInfo == null) {
            return;
        }
        long albumId = 0;
        if (mCurTrack.getAlbum() != null) {
            albumId = mCurTrack.getAlbum().getAlbumId();
        }

        new XMTraceApi.Trace()
                .click(63319)
                .put("albumId", albumId + "")
                .put("audioId", getCurTrackId() + "")
                .put("currPage", "声音播放页")
                .createTrace();
        MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_play");

        // Captured before the request, so the success callback flips from the state that was
        // current at the tap.
        boolean isSubscriber = mSubscriberLayout.isSelected();
        McAlbumEventManager.doAlbumSubscriberAction(isSubscriber, albumId, new McAlbumEventManager.OnAlbumSubscriberActionCallBack() {
            @Override
            public void onAlbumSubscriberSuccess(boolean success, long albumId) {
                if (!canUpdateUi()) return;
                // On success the button shows the opposite of the state read at the tap.
                // Subscribing hides the button through refreshAlbumSubscriber, and only
                // subscribing shows a toast.
                refreshAlbumSubscriber(!isSubscriber);
                if (!isSubscriber) {
                    ToastUtil.showSucceedToast("订阅成功");
                }
            }

            @Override
            public void onAlbumSubscriberError(int code, String message) {
                if (!canUpdateUi()) return;
                // Failures show the server message and leave the button state as it was.
                ToastUtil.showToast(message);
            }
        });
    }


    /**
     * An Android marquee only scrolls while the view is selected or focused, so these settings are
     * reapplied each time the title text changes.
     */
    private void resetMarqueeProperty(TextView title) {
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSingleLine(true);
        title.setSelected(true);
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
    }

    /**
     * Hides the follow icon for one's own tracks and picks the following or follow image from the
     * flag.
     */
    private void refreshFollowStatus(boolean isSelf, boolean isFollowStatus) {
        mIvFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mIvFollow.setImageResource(isFollowStatus ? R.drawable.host_ic_player_following : R.drawable.host_ic_player_follow);
    }

    /**
     * Styles the repost button bold with a filled icon when retweeted, and plain otherwise. Its
     * label is a shortened count, or the text "转发" when the count is 0 or the info is null.
     */
    private void refreshRetweetInfo(RetweetInfoModel retweetInfo) {
        ImageView ivRetweet = mLayoutRetweet.findViewById(R.id.host_iv_repost);
        TextView tvRetweet = mLayoutRetweet.findViewById(R.id.host_tv_repost);
        if (retweetInfo != null && retweetInfo.isRetweeted()) {
            ivRetweet.setColorFilter(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
            ivRetweet.setImageResource(R.drawable.host_ic_retweet_big);
            tvRetweet.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
            tvRetweet.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            ivRetweet.clearColorFilter();
            ivRetweet.setImageResource(R.drawable.host_ic_retweet);
            tvRetweet.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
            tvRetweet.setTypeface(Typeface.DEFAULT);
        }
        tvRetweet.setText(retweetInfo != null && retweetInfo.getNum() > 0 ? StringUtil.getFriendlyNumStr(retweetInfo.getNum()) : "转发");

        // The summary row is hidden when there is no info, the count is 0 or less, or there are no
        // sample users. Otherwise the first sample user always exists below.
        if (retweetInfo == null || retweetInfo.getNum() <= 0 || ToolUtil.isEmptyCollects(retweetInfo.getSampleUsers())) {
            mLayoutRetweetInfo.setVisibility(View.GONE);
            return;
        }
        mLayoutRetweetInfo.setVisibility(View.VISIBLE);
        List<UserModel> sampleUsers = retweetInfo.getSampleUsers();

        // Shows up to three avatars from the first three sample users and hides the slots that
        // have no user.
        UserNameImageView ivAvatar1 = mLayoutRetweetInfo.findViewById(R.id.host_iv_avatar1);
        ivAvatar1.displayUserInfo(sampleUsers.get(0).getSmallLogo(), sampleUsers.get(0).getRealName());

        UserNameImageView ivAvatar2 = mLayoutRetweetInfo.findViewById(R.id.host_iv_avatar2);
        if (sampleUsers.size() >= 2) {
            ivAvatar2.setVisibility(View.VISIBLE);
            ivAvatar2.displayUserInfo(sampleUsers.get(1).getSmallLogo(), sampleUsers.get(1).getRealName());
        } else {
            ivAvatar2.setVisibility(View.GONE);
        }

        UserNameImageView ivAvatar3 = mLayoutRetweetInfo.findViewById(R.id.host_iv_avatar3);
        if (sampleUsers.size() >= 3) {
            ivAvatar3.setVisibility(View.VISIBLE);
            ivAvatar3.displayUserInfo(sampleUsers.get(2).getSmallLogo(), sampleUsers.get(2).getRealName());
        } else {
            ivAvatar3.setVisibility(View.GONE);
        }

        // With exactly one sample user the text is that user's name followed by "转发". Otherwise it
        // is the count plus '人', prefixed with '等' when the count is above 3, so 5 retweets with
        // two samples read "等5人转发" and 2 read "2人转发".
        StringBuilder builder = new StringBuilder();
        if (sampleUsers.size() == 1) {
            builder.append(sampleUsers.get(0).getRealName()).append(' ');
        } else {
            if (retweetInfo.getNum() > 3) {
                builder.append('等');
            }
            builder.append(retweetInfo.getNum()).append('人');
        }
        builder.append("转发");
        TextView tvRetweetCount = mLayoutRetweetInfo.findViewById(R.id.host_tv_retweet_count_info);
        tvRetweetCount.setText(builder.toString());
    }

    /**
     * A count above 0 shows in shortened form; 0 or less shows the "评论" label.
     */
    private void refreshCommentInfo(int commentNum) {
        TextView tvComment = mLayoutComment.findViewById(R.id.host_tv_comment_num);
        tvComment.setText(commentNum > 0 ? StringUtil.getFriendlyNumStr(commentNum) : "评论");
    }

    /**
     * The icon's selected state is the like flag that requestToLike reads. Liked uses the accent
     * color for text and icon tint; not liked uses white.
     */
    private void refreshLike(boolean isLike) {
        mIvLike.setSelected(isLike);
        if (isLike) {
            mTvLike.setTextColor(McColorUtils.parseColor("#F75E6A"));
            mIvLike.setImageTintList(ColorStateList.valueOf(McColorUtils.parseColor("#F75E6A")));
        } else {
            mTvLike.setTextColor(McColorUtils.parseColor("#ffffff"));
            mIvLike.setImageTintList(ColorStateList.valueOf(McColorUtils.parseColor("#ffffff")));
        }
    }

    private void refreshLikeNum(long likeNum) {
        mTvLike.setText(likeNum > 0 ? StringUtil.getFriendlyNumStr(likeNum) : "点赞");
    }

    /**
     * Needs details with retweet info, and requests the opposite of the current retweeted flag.
     * Errors are ignored, and only a successful retweet, not an un-retweet, shows the popup.
     */
    private void requestRetweet() {
        if (mTrackPlayPageInfo == null || mTrackPlayPageInfo.getReTweetInfo() == null) {
            return;
        }

        boolean isRetweeted = !mTrackPlayPageInfo.getReTweetInfo().isRetweeted();
        CommonRequestM.changeRetweetStatus(getCurTrackId(), isRetweeted, RetweetChangeManager.RETWEET_TYPE_TRACK, new IDataCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (isRetweeted && canUpdateUi()) {
                    showPopupWindow();
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Sends favorite=0 when the icon is selected (unlike) and 1 otherwise. For example, a liked
     * track with 12 likes sends 0, and on success shows 11 and unselects the icon.
     */
    public void requestToLike(long trackId) {
        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(trackId));
        params.put("favorite", mIvLike.isSelected() ? "0" : "1");
        CommonRequestM.baseGetRequest(ChitchatUrls.getXimalayaUrl() + "/mobile/favorite/track", params,
                new IDataCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Reads the selected state at callback time, so the count and the flag are
                        // flipped together, relative to the state when the response arrives.
                        if (mIvLike.isSelected()){
                            likeNum--;
                        }else {
                            likeNum++;
                        }
                        refreshLikeNum(likeNum);
                        refreshLike(!mIvLike.isSelected());
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showToast(message);
                    }
                }, json -> {
                    // Parses the response and hands the "data" object to the callback. Invalid
                    // JSON is printed and yields null.
                    try {
                        return new JSONObject(json).optJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                });
    }

    /**
     * The popup is built once and reused. measure(0, 0) measures with an unspecified spec, so its
     * size is the content's natural size.
     */
    private void showPopupWindow() {
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.host_layout_retweeted_popup, null);
            contentView.measure(0, 0);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the popup closes it and opens the comment page for the current
                    // track.
                    mPopupWindow.dismiss();

                    if (mCurTrack != null) {
                        CommentDlgFragment fragment = CommentDlgFragment.newInstance(mCurTrack);
                        startFragment(fragment);
                    }
                }
            });

            mPopupWindow = new PopupWindow(contentView);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
            mPopupWindow.setWidth(contentView.getMeasuredWidth());
            mPopupWindow.setHeight(contentView.getMeasuredHeight());
        }
        ImageView ivRetweet = mLayoutRetweet.findViewById(R.id.host_iv_repost);
        int[] viewPos = new int[2];
        ivRetweet.getLocationOnScreen(viewPos);
        // Places the popup 50dp left of the repost icon with its bottom edge at the icon's top. If
        // the popup is already showing, it is moved instead of shown again.
        int xPos = viewPos[0] - BaseUtil.dp2px(50);
        int yPos = viewPos[1] - mPopupWindow.getHeight();
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(xPos, yPos, mPopupWindow.getWidth(), mPopupWindow.getHeight());
        } else {
            mPopupWindow.showAtLocation(mLayoutRetweet, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    /**
     * Does nothing if the popup was never created.
     */
    void hidePopupWindow(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with request code 0 are handled. The extras must carry recordId and
        // commentCount, and missing keys read as 0.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    long trackId = bundle.getLong("recordId");
                    // Applies the new comment count only when the result is for the track still
                    // shown.
                    if (mCurTrack != null && trackId == getCurTrackId()) {
                        int commentCount = bundle.getInt("commentCount");
                        refreshCommentInfo(commentCount);
                    }
                }
            }
        }
    }

    /**
     * Keeps the in-memory retweet info in step for the current track when a track-type retweet
     * changes. It sets the flag and moves the count by one before redrawing. It does nothing
     * without details that carry retweet info.
     */
    private final IRetweetStatusChangeListener mRetweetStatusChangeListener = new IRetweetStatusChangeListener() {
        @Override
        public void onRetweetStatusChanged(long dataId, boolean isReTweet, int type) {
            if (mCurTrack != null && getCurTrackId() == dataId && mTrackPlayPageInfo != null && mTrackPlayPageInfo.getReTweetInfo() != null) {
                if (type == RetweetChangeManager.RETWEET_TYPE_TRACK) {
                    RetweetInfoModel retweetInfo = mTrackPlayPageInfo.getReTweetInfo();
                    retweetInfo.setRetweeted(isReTweet);
                    int retweetCount = retweetInfo.getNum();
                    if (isReTweet) {
                        retweetCount += 1;
                    } else {
                        retweetCount -= 1;
                    }
                    retweetInfo.setNum(retweetCount);

                    List<UserModel> userList = retweetInfo.getSampleUsers();
                    if (userList == null) {
                        userList = new ArrayList<>();
                        retweetInfo.setSampleUsers(userList);
                    }
                    // Undoing removes only the first sample entry with the logged-in user's uid.
                    // Retweeting adds a new entry for the user without checking for an existing
                    // one.
                    if (!isReTweet) {
                        for (int i = 0; i < userList.size(); i++) {
                            if (userList.get(i).getUid() == UserInfoManager.getUid()) {
                                userList.remove(i);
                                break;
                            }
                        }
                    } else {
                        UserModel userModel = new UserModel();
                        userModel.setUid(UserInfoManager.getUid());
                        userModel.setSmallLogo(UserInfoManager.getInstance().getAvatar());
                        userModel.setRealName(UserInfoManager.getInstance().getRealName());
                        // Inserted at index 0 so the user's own avatar fills the first slot in
                        // refreshRetweetInfo.
                        userList.add(0, userModel);
                    }
                    refreshRetweetInfo(mTrackPlayPageInfo.getReTweetInfo());
                }
            }
        }
    };

    /**
     * Returns 0 when no track is held, which id comparisons elsewhere treat as not matching a real
     * track.
     */
    public long getCurTrackId() {
        return mCurTrack != null ? mCurTrack.getDataId() : 0;
    }
}
