/*
 * Shows the current track's cover, title and announcer, and offers follow, 15-second seek,
 * play/pause, play queue, comment and "在听" repost controls, along with a repost summary row. A
 * parent pushes state in through package-private methods: updateTrack sets the track, and
 * onPageInfoLoaded attaches server page data for that same track. setVisibleToUser gates
 * updatePlayState, updateBufferedProgress and updatePlayProgress, which return early while hidden.
 * Clicks record a trace event, then either call XmPlayerManager directly or send requests through
 * CommonRequestM. Follow and retweet listeners are registered in initUi and removed in
 * onDestroyView, and they keep the views in step with changes reported through FollowChangeManager
 * and RetweetStatusManager.
 */
package com.ximalaya.ting.android.host.fragment.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.framework.view.MaterialProgressBar;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.comment.CommentDlgFragment;
import com.ximalaya.ting.android.host.fragment.comment.PlaySettingFragment;
import com.ximalaya.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.listener.IRetweetStatusChangeListener;
import com.ximalaya.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.follow.FollowChangeManager;
import com.ximalaya.ting.android.host.manager.social.RetweetStatusManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.track.RetweetInfoModel;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.view.play.PlayProgressBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.track.TrackPlayFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are assigned in initUi, so the methods that a parent may call early check those
 * fields for null before using them.
 */
public class TrackPlayControlFragment extends BaseFragment2 implements View.OnClickListener {

    private XmPlayerManager playerManager;

    /**
     * 声音封面图
     */
    private XmImageLoaderView trackCoverView;

    /**
     * Summary row with up to three listener avatars and a count line; updateRetweetView hides it
     * when there is no positive count or no sample users.
     */
    private ViewGroup retweetLayout;

    /**
     * 声音标题
     */
    private TextView trackTitleView;

    /**
     * 声音主播
     */
    private TextView authorNameView;

    /**
     * 关注按钮
     */
    private ImageView followButton;

    /**
     * Works in whole seconds. updatePlayProgress divides milliseconds by 1000, and the drag
     * listener multiplies by 1000 before seeking.
     */
    private PlayProgressBar progressBar;

    /**
     * 其他设置
     */
    private ImageView settingButton;

    /**
     * Both seek buttons move playback by 15 seconds through seekBySeconds, which clamps the target
     * to the track bounds.
     */
    private ImageView backwardButton;

    private ImageView forwardButton;

    /**
     * 播放和暂停按钮
     */
    private ImageView playButton;

    /**
     * 加载loading
     */
    private MaterialProgressBar loadingView;

    private ImageView playQueueButton;

    /**
     * Its top corners are rounded in initUi and its count label is written by updateCommentNum;
     * tapping it opens the comment dialog when a track is set.
     */
    private ViewGroup commentLayout;

    /**
     * 转发按钮
     */
    private ViewGroup repostLayout;

    /**
     * Page data for the current track. It stays null until onPageInfoLoaded accepts a matching
     * one, and updateTrackInfoView clears it when the track id changes. toggleFollow and
     * toggleRetweet do nothing while it is null.
     */
    @Nullable
    private TrackPlayPageInfo pageInfo;

    /**
     * Created on the first successful retweet, then reused for later ones.
     */
    private PopupWindow retweetPopup;

    /**
     * Starts false, so playback updates are dropped until setVisibleToUser(true). Turning visible
     * then pulls fresh state from the player to cover what was missed.
     */
    private boolean userVisible;

    /**
     * Set only by updateTrack. It may still be null when initUi runs, in which case the header
     * views stay empty until a track arrives.
     */
    private Track track;

    /**
     * Reacts only to changes for the current track's announcer. The first argument hides the
     * button when that announcer is the logged-in user.
     */
    private final IUserFollowChangeListener followListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollow) {
            if (track != null && track.getAnnouncer().getAnnouncerId() == uid) {
                updateFollowButton(uid == UserInfoManager.getUid(), isFollow);
            }
        }
    };

    /**
     * Applies a retweet change to the local model without reloading. It flips the flag, moves the
     * count by one, adds or removes the current user in the sample list, then redraws.
     */
    private final IRetweetStatusChangeListener retweetListener = new IRetweetStatusChangeListener() {
        @Override
        public void onRetweetStatusChanged(long trackId, boolean isRetweet) {
            // Ignores events for other tracks, and any event that arrives before page info
            // carrying retweet data has been loaded.
            if (track == null || track.getDataId() != trackId ||
                    pageInfo == null || pageInfo.getReTweetInfo() == null) {
                return;
            }
            RetweetInfoModel retweetInfo = pageInfo.getReTweetInfo();
            retweetInfo.setRetweeted(isRetweet);
            int num = retweetInfo.getNum();
            // A count of 5 becomes 6 on retweet and 4 on undo. The count is not clamped;
            // updateRetweetView treats any value of zero or less as no count.
            if (isRetweet) {
                num++;
            } else {
                num--;
            }
            retweetInfo.setNum(num);
            List<UserModel> sampleUsers = retweetInfo.getSampleUsers();
            // A missing list is replaced by an empty one and stored back on the model, so the
            // insert below has a target.
            if (sampleUsers == null) {
                sampleUsers = new ArrayList<>();
                retweetInfo.setSampleUsers(sampleUsers);
            }
            if (!isRetweet) {
                // Removes only the first entry whose uid matches the logged-in user.
                for (int i = 0; i < sampleUsers.size(); i++) {
                    if (sampleUsers.get(i).getUid() == UserInfoManager.getUid()) {
                        sampleUsers.remove(i);
                        break;
                    }
                }
            } else {
                // Builds a minimal model from the logged-in user's avatar and name. It is inserted
                // at index 0 so it appears as the first avatar.
                UserModel userModel = new UserModel();
                userModel.setUid(UserInfoManager.getUid());
                userModel.setSmallLogo(UserInfoManager.getInstance().getAvatar());
                userModel.setRealName(UserInfoManager.getInstance().getRealName());
                sampleUsers.add(0, userModel);
            }
            updateRetweetView(pageInfo.getReTweetInfo());
        }
    };

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_track_play_control;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        playerManager = XmPlayerManager.getInstance(mContext);
        trackCoverView = (XmImageLoaderView) findViewById(R.id.host_iv_track_cover);
        retweetLayout = (ViewGroup) findViewById(R.id.host_layout_retweet);
        trackTitleView = (TextView) findViewById(R.id.host_tv_track_title);
        authorNameView = (TextView) findViewById(R.id.host_tv_author_name);
        followButton = (ImageView) findViewById(R.id.host_iv_follow);
        progressBar = (PlayProgressBar) findViewById(R.id.host_play_progress_bar);
        settingButton = (ImageView) findViewById(R.id.host_iv_setting);
        backwardButton = (ImageView) findViewById(R.id.host_iv_backward_15);
        forwardButton = (ImageView) findViewById(R.id.host_iv_forward_15);
        playButton = (ImageView) findViewById(R.id.host_iv_play_btn);
        loadingView = (MaterialProgressBar) findViewById(R.id.host_view_loading);
        playQueueButton = (ImageView) findViewById(R.id.host_iv_play_queue);
        commentLayout = (ViewGroup) findViewById(R.id.host_layout_comment);
        repostLayout = (ViewGroup) findViewById(R.id.host_layout_repost);

        // One 12dp radius is shared by both cards. Comment gets the top corners and repost the
        // bottom ones, so the two stacked read as a single rounded block.
        int radius = BaseUtil.dp2px(12);

        commentLayout.setBackground(DrawableBuildUtil.newGradientDrawableBuilder()
                .color(0xFFF3F3FC)
                .cornerRadius(radius, radius, 0, 0)
                .build());

        repostLayout.setBackground(DrawableBuildUtil.newGradientDrawableBuilder()
                .color(0xFFF3F3FC)
                .cornerRadius(0, 0, radius, radius)
                .build());

        authorNameView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playQueueButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        repostLayout.setOnClickListener(this);

        progressBar.setOnDragChangeListener(new PlayProgressBar.OnDragChangeListener() {
            @Override
            public void onProgressChangedByDrag(int totalTimeSeconds, int newPlayedTimeSeconds) {
                // The drag reports seconds while seekTo takes milliseconds, so dragging to 90 s
                // seeks to 90000.
                playerManager.seekTo(newPlayedTimeSeconds * 1000);
            }
        });

        // When a track is already assigned as the views are created, the header is filled from it
        // here.
        if (track != null) {
            trackCoverView.loadUrl(track.getValidLargeCover());
            trackTitleView.setText(track.getTrackTitle());
            enableMarquee(trackTitleView);
            authorNameView.setText(track.getAnnouncer().getNickname());
        }
        // Added here and removed in onDestroyView, so both listeners live exactly as long as the
        // view.
        FollowChangeManager.addListener(followListener);
        RetweetStatusManager.addListener(retweetListener);
    }

    /**
     * Requires a positive announcer id. If the parent is a TrackPlayFragment, it asks the parent
     * to hide its room before pushing the user page.
     */
    private void openAnnouncerSpace() {
        if (track != null && track.getAnnouncer().getAnnouncerId() > 0) {
            if (getParentFragment() instanceof TrackPlayFragment) {
                ((TrackPlayFragment) getParentFragment()).hideRoom();
            }
            startFragment(UserInfoFragment.newInstance(track.getAnnouncer().getAnnouncerId()));
        }
    }

    /**
     * Requests the opposite of pageInfo's followed flag. On success it flips the local flag and
     * shows a toast chosen from the returned model's isFollowing; onError does nothing.
     */
    private void toggleFollow() {
        if (track != null && pageInfo != null) {
            CommonRequestM.changeUserFollowState(track.getAnnouncer().getAnnouncerId(),
                    !pageInfo.isFollowed(), new IDataCallBack<UserModel>() {
                        @Override
                        public void onSuccess(UserModel object) {
                            // Checked again because the fragment may lose its UI, or pageInfo may
                            // be cleared, while the request is in flight.
                            if (!canUpdateUi() || pageInfo == null) {
                                return;
                            }
                            pageInfo.setFollowed(!pageInfo.isFollowed());
                            NotifyBar.showToast(object.isFollowing() ? "关注成功" : "取消关注成功");
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
        }
    }

    /**
     * Decides from the player's live state rather than the button image, so the action matches the
     * actual playback.
     */
    private void togglePlayPause() {
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            playerManager.play();
        }
    }

    /**
     * Seeks only in the four listed player status codes. Position and duration are in
     * milliseconds. Going back 15 from 10000 gives -5000, which shows a toast and clamps to 0.
     * Going forward from 290000 with a duration of 300000 gives 305000, which clamps to 300000.
     */
    private void seekBySeconds(boolean forward, int seconds) {
        int playStatus = playerManager.getPlayerStatus();
        if (playStatus != 3
                && playStatus != 5
                && playStatus != 4
                && playStatus != 6) {
            return;
        }
        int position = playerManager.getPlayCurrPositon();
        int duration = XmPlayerManager.getInstance(mContext).getDuration();
        // With an unknown position or a non-positive duration there is nothing to measure against,
        // so no seek happens.
        if (position < 0 || duration <= 0) {
            return;
        }
        if (forward) {
            position += seconds * 1000;
        } else {
            position -= seconds * 1000;
        }
        if (position < 0) {
            NotifyBar.showToast("已经返回到尽头啦");
            position = 0;
        } else if (position > duration) {
            position = duration;
        }
        playerManager.seekTo(position);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Accepts only request code 0 with extras. The count is applied only when recordId equals
        // the current track id, so a result for a track that has since been replaced is dropped.
        if (requestCode == 0 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                long recordId = bundle.getLong("recordId");
                if (track != null && recordId == track.getDataId()) {
                    int commentCount = bundle.getInt("commentCount");
                    updateCommentNum(commentCount);
                }
            }
        }
    }

    /**
     * Zero or less shows the bare label; otherwise the count, formatted by
     * StringUtil.getFriendlyNumStr, is appended after a space.
     */
    private void updateCommentNum(int commentNum) {
        ((TextView) commentLayout.findViewById(R.id.host_tv_comment_num)).setText(commentNum <= 0
                ? "评论" : "评论 " + StringUtil.getFriendlyNumStr(commentNum));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. Every branch except the author name first sends a click
        // trace with its own id and the page name.
        if (v == authorNameView) {
            openAnnouncerSpace();
        } else if (v == followButton) {
            new XMTraceApi.Trace()
                    .click(37326, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            toggleFollow();
        } else if (v == settingButton) {
            new XMTraceApi.Trace()
                    .click(37327, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            PlaySettingFragment.newInstance().show(getChildFragmentManager(), "CommentDlgFragment");
        } else if (v == backwardButton) {
            new XMTraceApi.Trace()
                    .click(37328, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            seekBySeconds(false, 15);
        } else if (v == forwardButton) {
            new XMTraceApi.Trace()
                    .click(37330, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            seekBySeconds(true, 15);
        } else if (v == playButton) {
            new XMTraceApi.Trace()
                    .click(37329, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            togglePlayPause();
        } else if (v == playQueueButton) {
            new XMTraceApi.Trace()
                    .click(37331, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            new PlayQueueDialogFragment().show(getChildFragmentManager(), PlayQueueDialogFragment.class.getSimpleName());
        } else if (v == commentLayout) {
            new XMTraceApi.Trace()
                    .click(37333, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            if (track != null) {
                // The comment dialog needs a track, so the tap is ignored while none is set.
                CommentDlgFragment.newInstance(track).show(getChildFragmentManager(), "CommentDlgFragment");
            }
        } else if (v == repostLayout) {
            new XMTraceApi.Trace()
                    .click(37332, "")
                    .put("currPage", "声音播放页")
                    .createTrace();
            toggleRetweet();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FollowChangeManager.removeListener(followListener);
        RetweetStatusManager.removeListener(retweetListener);
    }

    /**
     * Does nothing if the popup was never created; it can be called whether or not the popup is
     * showing.
     */
    void dismissRetweetPopup() {
        if (retweetPopup != null) {
            retweetPopup.dismiss();
        }
    }

    /**
     * Acts only on an actual change. The flag is set before the pulls below so their own
     * userVisible guards let them through.
     */
    void setVisibleToUser(boolean visibleToUser) {
        if (userVisible == visibleToUser) {
            return;
        }
        userVisible = visibleToUser;
        if (visibleToUser) {
            updatePlayState(XmPlayerManager.getInstance(mContext).isPlaying(),
                    XmPlayerManager.getInstance(mContext).isLoading());
            // The player reports buffering out of 100 while the bar takes a fraction, so 45
            // becomes 0.45.
            updateBufferedProgress(XmPlayerManager.getInstance(mContext).getBufferedProgress() / 100f);
            updatePlayProgress(XmPlayerManager.getInstance(mContext).getPlayCurrPositon(),
                    XmPlayerManager.getInstance(mContext).getDuration());
        }
    }


    void updateBufferedProgress(float percent) {
        if (!userVisible) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        progressBar.setBufferedPercent(percent);
    }

    void onPageInfoLoaded(@NonNull TrackPlayPageInfo pageInfo) {
        final PlayableModel trackInModel = pageInfo.getTrackInfo();
        // Drops the data if the UI is gone, if no track is set, or if the data is for another
        // track id, such as a late response after a track switch.
        if (!canUpdateUi() || track == null || trackInModel.getDataId() != track.getDataId()) {
            return;
        }
        // The track is refreshed before pageInfo is stored. updateTrackInfoView compares their
        // ids, so with matching ids the new pageInfo is kept and all sections are redrawn from it.
        track.updateBaseInfoByTrack(pageInfo.getTrackInfo());
        this.pageInfo = pageInfo;
        updateTrackInfoView();
        updateFollowButton(track.getAnnouncer().getAnnouncerId() == UserInfoManager.getUid(), pageInfo.isFollowed());
        updateCommentNum(pageInfo.getCommentNum());
        updateRetweetView(pageInfo.getReTweetInfo());
    }

    void updatePlayState(boolean playing, boolean loading) {
        if (!userVisible) {
            return;
        }
        if (playButton == null) {
            return;
        }
        playButton.setImageResource(playing ? R.drawable.host_ic_player_pause : R.drawable.host_ic_player_play);
        // INVISIBLE rather than GONE keeps the spinner's layout space, so the surrounding controls
        // do not shift.
        loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    void updatePlayProgress(int pos, int duration) {
        if (!userVisible) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        // Truncating division, so 61999 ms shows as 61 s.
        progressBar.setTotalTimeSeconds(duration / 1000);
        progressBar.setPlayedTimeSeconds(pos / 1000);
    }

    void updateTrack(@NonNull Track track) {
        // Compares references. The same instance is ignored, but a new instance with the same id
        // still redraws the header.
        if (!canUpdateUi() || track == this.track) {
            return;
        }
        this.track = track;
        updateTrackInfoView();
    }

    /**
     * A true notShow hides the button, but the follow image is still set so that it is correct if
     * the button is shown later.
     */
    private void updateFollowButton(boolean notShow, boolean followed) {
        followButton.setVisibility(notShow ? View.GONE : View.VISIBLE);
        followButton.setImageResource(followed ? R.drawable.host_ic_player_following : R.drawable.host_ic_player_follow);
    }

    private void updateRetweetView(RetweetInfoModel info) {
        ImageView repostIconView = repostLayout.findViewById(R.id.host_iv_repost);
        TextView repostTextView = repostLayout.findViewById(R.id.host_tv_repost);
        // The retweeted state uses the purple tint and bold text; any other state, including null
        // info, restores the default gray and normal weight.
        if (info != null && info.isRetweeted()) {
            repostIconView.setColorFilter(ContextCompat.getColor(mContext, R.color.host_main_color_purple));
            repostTextView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_purple));
            repostTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            repostIconView.clearColorFilter();
            repostTextView.setTextColor(ContextCompat.getColor(mContext, R.color.host_444444));
            repostTextView.setTypeface(Typeface.DEFAULT);
        }
        repostTextView.setText(info == null || info.getNum() <= 0 ? "在听" :
                "在听 " + StringUtil.getFriendlyNumStr(info.getNum()));
        // The summary row needs both a positive count and at least one sample user, because it
        // reads users.get(0) below.
        if (info == null || info.getNum() <= 0 || ToolUtil.isEmptyCollects(info.getSampleUsers())) {
            retweetLayout.setVisibility(View.GONE);
        } else {
            retweetLayout.setVisibility(View.VISIBLE);
            List<UserModel> users = info.getSampleUsers();
            ((UserNameImageView) retweetLayout.findViewById(R.id.host_iv_avatar1))
                    .setImageAndUserName(users.get(0).getSmallLogo(), users.get(0).getRealName());
            UserNameImageView avatar2View = retweetLayout.findViewById(R.id.host_iv_avatar2);
            if (users.size() >= 2) {
                avatar2View.setVisibility(View.VISIBLE);
                avatar2View.setImageAndUserName(users.get(1).getSmallLogo(), users.get(1).getRealName());
            } else {
                avatar2View.setVisibility(View.GONE);
            }
            UserNameImageView avatar3View = retweetLayout.findViewById(R.id.host_iv_avatar3);
            if (users.size() >= 3) {
                avatar3View.setVisibility(View.VISIBLE);
                avatar3View.setImageAndUserName(users.get(2).getSmallLogo(), users.get(2).getRealName());
            } else {
                avatar3View.setVisibility(View.GONE);
            }
            // One user gives "name 在听". Two users with a count of 2 give "2人在听", and a count of 5
            // gives "等5人在听", because 等 is added only above 3.
            StringBuilder builder = new StringBuilder();
            if (users.size() == 1) {
                builder.append(users.get(0).getRealName()).append(' ');
            } else {
                if (info.getNum() > 3) {
                    builder.append('等');
                }
                builder.append(info.getNum()).append('人');
            }
            builder.append("在听");
            ((TextView) retweetLayout.findViewById(R.id.host_tv_retweet_count_info)).setText(builder.toString());
        }
    }

    private void updateTrackInfoView() {
        // Requires a non-null track. Page info belonging to another track id is discarded, so
        // toggleFollow and toggleRetweet cannot act on stale follow or retweet data.
        if (pageInfo != null && pageInfo.getTrackInfo() != null &&
                pageInfo.getTrackInfo().getDataId() != track.getDataId()) {
            pageInfo = null;
        }
        if (trackCoverView != null) {
            trackCoverView.loadUrl(track.getValidLargeCover());
        }
        if (trackTitleView != null) {
            trackTitleView.setText(track.getTrackTitle());
            enableMarquee(trackTitleView);
        }
        if (authorNameView != null) {
            authorNameView.setText(track.getAnnouncer().getNickname());
        }
        // followButton is used without a null check, so this must only run after initUi.
        followButton.setVisibility(track.getAnnouncer().getAnnouncerId() == UserInfoManager.getUid() ?
                View.GONE : View.VISIBLE);
    }

    private void toggleRetweet() {
        // Requests the opposite of the current flag without changing the local model. On success
        // only a new retweet shows the popup; onError does nothing.
        if (pageInfo != null && pageInfo.getReTweetInfo() != null) {
            boolean retweeted = !pageInfo.getReTweetInfo().isRetweeted();
            CommonRequestM.changeRetweetStatus(track.getDataId(), retweeted, new IDataCallBack<Void>() {
                @Override
                public void onSuccess(Void object) {
                    if (retweeted && canUpdateUi()) {
                        showRetweetPopup();
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Marquee scrolling needs single-line mode and a selected, focusable view; without
     * setSelected(true) the title would not scroll.
     */
    private void enableMarquee(TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }

    private void showRetweetPopup() {
        if (retweetPopup == null) {
            View container = LayoutInflater.from(mContext).inflate(R.layout.host_layout_retweeted_popup, null);
            // Measured with UNSPECIFIED specs so the popup window is sized to the inflated
            // content.
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the popup closes it and then opens the comment dialog for the
                    // current track, if one is set.
                    retweetPopup.dismiss();
                    if (track != null) {
                        CommentDlgFragment.newInstance(track).show(getChildFragmentManager(), "CommentDlgFragment");
                    }
                }
            });
            retweetPopup = new PopupWindow(container);
            retweetPopup.setFocusable(true);
            // A focusable popup with a background drawable closes when the user touches outside
            // it; the drawable is fully transparent.
            retweetPopup.setBackgroundDrawable(new ColorDrawable(0));
            retweetPopup.setWidth(container.getMeasuredWidth());
            retweetPopup.setHeight(container.getMeasuredHeight());
        }
        // Center the popup horizontally above the repost icon
        int[] pos = new int[2];
        ImageView repostIconView = repostLayout.findViewById(R.id.host_iv_repost);
        repostIconView.getLocationOnScreen(pos);
        // With the icon at x=500 and 60 wide, and a popup 200 wide, x = 500 + 30 - 100 = 430. y is
        // the icon's top minus the popup height, so the popup's bottom edge sits on the icon.
        int x = pos[0] + repostIconView.getMeasuredWidth() / 2 - retweetPopup.getWidth() / 2;
        int y = pos[1] - retweetPopup.getHeight();
        // A popup that is already showing is moved with update rather than shown a second time.
        if (retweetPopup.isShowing()) {
            retweetPopup.update(x, y, retweetPopup.getWidth(), retweetPopup.getHeight());
        } else {
            retweetPopup.showAtLocation(repostLayout, Gravity.NO_GRAVITY, x, y);
        }
    }
}
