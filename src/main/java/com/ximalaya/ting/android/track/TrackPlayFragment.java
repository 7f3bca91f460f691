/*
 * Hosts the player as a collapsible page. initUi builds a two-page ViewPager over the control and
 * intro children and opens either full screen or collapsed. While the page is resumed, a player
 * listener drives two paths: onCurSoundChanged pushes the current track to the mini bar and both
 * children and requests its detail, and refreshPlayState repaints play and pause. Detail that the
 * control page cannot show yet waits in mPendingPageInfo until updateChildrenVisibility runs once
 * the full layout is in place. exitMini and hideRoom flip mIsMiniState with 300 ms slides, and
 * leaveRoom finishes the page and stops the player.
 */
package com.ximalaya.ting.android.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 声音播放页：房间栈里的一页（类型 {@link IMinimizeFragment#TYPE_TRACK_PLAY_PAGE}），全屏时左右两页，
 * 播放控制（{@link TrackPlayControlFragment}）和声音简介（{@link TrackIntroFragment}）；收起时只剩底部的迷你播放条。
 * The page holds no track of its own: it always shows the player's current sound, and reloads the
 * detail (follow state, comments, retweet, rich intro) whenever the sound switches.
 */
public class TrackPlayFragment extends BaseFragment2 implements IMinimizeFragment, View.OnClickListener {

    /**
     * Argument key written by newInstance and read once in initUi to choose the opening state.
     */
    private static final String KEY_IS_MINI_STATE = "isMiniState";
    /**
     * Pager positions. The adapter maps PAGE_INTRO to the intro child and any other position to
     * the control child.
     */
    private static final int PAGE_CONTROL = 0;
    private static final int PAGE_INTRO = 1;

    private View mLayoutFull;
    private ViewPager mViewPager;
    private View mMiniBarView;
    private XmImageLoaderView mIvMiniBarCover;
    private TextView mTvMiniBarTitle;
    private ImageView mIvMiniBarPlayPause;

    /**
     * Both children are created with this page and returned by the adapter, so the pager and this
     * page address the same instances.
     */
    private final TrackPlayControlFragment mControlFragment = new TrackPlayControlFragment();
    private final TrackIntroFragment mIntroFragment = new TrackIntroFragment();

    private XmPlayerManager mPlayerManager;
    /** Starts true: the page counts as mini until exitMini runs. */
    private boolean mIsMiniState = true;
    /**
     * Kept up to date by the pager listener, and combined with mIsMiniState to choose the one
     * child that is visible to the user.
     */
    private int mCurPage = PAGE_CONTROL;
    /**
     * The track last read from the player. Its data id decides whether a sound counts as new and
     * whether an arriving detail is still wanted.
     */
    private Track mCurTrack;
    /**
     * Detail of mCurTrack that arrived before the control page's view existed (it would have
     * dropped it); handed over once the page can show it.
     */
    private TrackPlayPageInfo mPendingPageInfo;
    /** Detail of mCurTrack; its rich intro is offered again to the intro page (which keeps the first). */
    private TrackPlayPageInfo mLastPageInfo;
    /**
     * The bottom-margin slide of the mini bar. It is ended before a new slide starts and cancelled
     * in onDestroyView.
     */
    private ObjectAnimator mMiniBarAnimator;

    /**
     * @param isMiniState true opens the page collapsed to the mini bar, false opens it full screen
     */
    public static TrackPlayFragment newInstance(boolean isMiniState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MINI_STATE, isMiniState);
        TrackPlayFragment fragment = new TrackPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getType() {
        return TYPE_TRACK_PLAY_PAGE;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_track_play;
    }

    /**
     * Nothing is loaded up front, because the track and its detail come from onMyResume and from
     * player callbacks.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The page beneath stays drawn while this one is in mini state or slides.
        setPreFragmentShow(true);
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        mLayoutFull = findViewById(R.id.host_layout_track_play_full);
        mViewPager = findViewById(R.id.host_vp_track_play);
        mMiniBarView = findViewById(R.id.host_layout_track_mini_bar);
        mIvMiniBarCover = mMiniBarView.findViewById(R.id.host_iv_mini_track_cover);
        mTvMiniBarTitle = mMiniBarView.findViewById(R.id.host_tv_mini_track_title);
        mIvMiniBarPlayPause = mMiniBarView.findViewById(R.id.host_iv_mini_play_pause);

        // The whole bar opens the full page, while its play/pause and close buttons carry their
        // own ids and are told apart in onClick.
        mMiniBarView.setOnClickListener(this);
        mIvMiniBarPlayPause.setOnClickListener(this);
        mMiniBarView.findViewById(R.id.host_iv_mini_close).setOnClickListener(this);
        findViewById(R.id.host_iv_track_play_hide).setOnClickListener(this);

        // Only MainActivity adjusts its bottom padding for the page; other hosts skip this step.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updatePaddingBottomOnRoomCreated();
        }

        // With this behavior only the selected child is resumed, and getItem is asked for a child
        // only when the pager holds none for that position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == PAGE_INTRO ? mIntroFragment : mControlFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Each page change records the position and updates which child takes player updates.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
                updateChildrenVisibility();
            }
        });

        // A false argument opens full screen right away. Otherwise the full layout stays invisible
        // and the container stops taking clicks, which leaves only the mini bar in use.
        if (!SafeGetter.getBoolFromArgument(this, KEY_IS_MINI_STATE)) {
            exitMini();
        } else {
            mLayoutFull.setVisibility(View.INVISIBLE);
            mContainerView.setClickable(false);
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Player callbacks only reach a resumed page, so the state is read again here.
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        // Reading the track again on each resume catches sound switches that happened while the
        // listener was removed.
        onCurSoundChanged();
        refreshPlayState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        // The control page's popup is closed whenever this page leaves the foreground.
        mControlFragment.hidePopupWindow();
    }

    @Override
    public void onDestroyView() {
        // Stops the mini-bar slide so it no longer changes a view that is being torn down.
        if (mMiniBarAnimator != null) {
            mMiniBarAnimator.cancel();
            mMiniBarAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Back collapses the full page to the mini bar; in mini state it is not consumed.
        if (!mIsMiniState) {
            hideRoom();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_layout_track_mini_bar) {
            exitMini();
        } else if (id == R.id.host_iv_mini_play_pause) {
            // Toggles by the player's current state, not by the icon shown.
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.pause();
            } else {
                mPlayerManager.play();
            }
        } else if (id == R.id.host_iv_mini_close) {
            // Close leaves with no confirmation type, which stops playback as described on
            // leaveRoom.
            leaveRoom(LEAVE_CONFIRM_TYPE_NONE, null);
        } else if (id == R.id.host_iv_track_play_hide) {
            hideRoom();
        }
    }

    /** Shows the player's current sound; a new track, or one still without detail, loads it. */
    private void onCurSoundChanged() {
        if (!canUpdateUi()) {
            return;
        }
        Track track = PlayTools.getCurTrack(mContext);
        // With no current track, the shown track and its stored detail stay as they were.
        if (track == null) {
            return;
        }
        // Sounds are compared by data id. For example, id 7 followed by 7 is not new, but 7
        // followed by 9 is.
        boolean isNewTrack = mCurTrack == null || mCurTrack.getDataId() != track.getDataId();
        mCurTrack = track;
        if (isNewTrack) {
            // The previous sound's detail is dropped so it is never handed to the pages for the
            // new sound.
            mPendingPageInfo = null;
            mLastPageInfo = null;
        }
        mIvMiniBarCover.load(track.getCoverUrlSmall());
        mTvMiniBarTitle.setText(track.getTrackTitle());
        mControlFragment.updateTrackInfo(track);
        mIntroFragment.updateCurTrack(track);
        // The detail is loaded for a new sound, and also for the same sound while none has
        // arrived, for example after a failed request. Once a load succeeds, later resumes do not
        // request it again.
        if (isNewTrack || mLastPageInfo == null) {
            loadPageInfo(track.getDataId());
        }
    }

    /**
     * trackId is captured so the answer can be checked against the track that is current when it
     * arrives.
     */
    private void loadPageInfo(final long trackId) {
        MainHomeRequestM.getTrackPlayPageInfo(trackId, new IDataCallBack<TrackPlayPageInfo>() {
            @Override
            public void onSuccess(@Nullable TrackPlayPageInfo info) {
                // A late answer for a track that is no longer current is dropped.
                if (!canUpdateUi() || info == null || info.getTrackInfo() == null
                        || mCurTrack == null || mCurTrack.getDataId() != trackId) {
                    return;
                }
                // A fresh answer replaces any waiting detail. deliverPageInfo may then put it back
                // as pending if the control page still cannot take it.
                mPendingPageInfo = null;
                mLastPageInfo = info;
                deliverPageInfo(info);
            }

            @Override
            public void onError(int code, String message) {
                // The detail is requested again the next time the current sound is read.
            }
        });
    }

    /**
     * The control page gets the detail now if it can update its UI, and otherwise the detail is
     * kept pending. The intro page is always offered the rich intro together with the id of its
     * track.
     */
    private void deliverPageInfo(TrackPlayPageInfo info) {
        if (mControlFragment.canUpdateUi()) {
            mControlFragment.updateDetailInfo(info);
        } else {
            mPendingPageInfo = info;
        }
        mIntroFragment.updateRichIntro(info.getTrackInfo().getDataId(), info.getTrackInfo().getRichIntro());
    }

    private void refreshPlayState() {
        if (!canUpdateUi()) {
            return;
        }
        // isLoading goes only to the children. The mini bar shows just play or pause.
        boolean isPlaying = mPlayerManager.isPlaying();
        boolean isLoading = mPlayerManager.isLoading();
        mIvMiniBarPlayPause.setImageResource(isPlaying ? R.drawable.host_ic_player_pause : R.drawable.host_ic_player_play);
        mControlFragment.updatePlayPauseState(isPlaying, isLoading);
        mIntroFragment.updatePlayPauseState(isPlaying, isLoading);
    }

    /** Only the shown page of the full layout takes player updates; none does in mini state. */
    private void updateChildrenVisibility() {
        // The pages drop updates until their views exist, so the current track and its detail
        // are handed to them again whenever the full layout shows.
        if (!mIsMiniState && mCurTrack != null) {
            mControlFragment.updateTrackInfo(mCurTrack);
            mIntroFragment.updateCurTrack(mCurTrack);
            // Waiting detail comes first: it becomes the last detail and is delivered, or is kept
            // pending again if the control page still cannot show it.
            if (mPendingPageInfo != null) {
                TrackPlayPageInfo info = mPendingPageInfo;
                mPendingPageInfo = null;
                mLastPageInfo = info;
                deliverPageInfo(info);
            } else if (mLastPageInfo != null) {
                // With nothing waiting, only the intro page is offered the last rich intro again.
                // The control page already received it when it was delivered.
                mIntroFragment.updateRichIntro(mLastPageInfo.getTrackInfo().getDataId(),
                        mLastPageInfo.getTrackInfo().getRichIntro());
            }
        }
        // Set in every state. For example, mini with page 1 makes both false, and full with page 1
        // makes control false and intro true.
        mControlFragment.setVisibleToUser(!mIsMiniState && mCurPage == PAGE_CONTROL);
        mIntroFragment.setVisibleToUser(!mIsMiniState && mCurPage == PAGE_INTRO);
    }

    /**
     * Added in onMyResume and removed in onPause, so it fires only while the page is resumed. Most
     * callbacks just repaint the play state.
     */
    private final IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            refreshPlayState();
        }

        @Override
        public void onPlayPause() {
            refreshPlayState();
        }

        @Override
        public void onPlayStop() {
            refreshPlayState();
        }

        @Override
        public void onSoundPlayComplete() {
            refreshPlayState();
        }

        @Override
        public void onSoundPrepared() {
            refreshPlayState();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // onCurSoundChanged handles only the track and its detail, so the play state is
            // refreshed on its own afterwards.
            onCurSoundChanged();
            refreshPlayState();
        }

        @Override
        public void onBufferingStart() {
            refreshPlayState();
        }

        @Override
        public void onBufferingStop() {
            refreshPlayState();
        }

        @Override
        public void onBufferProgress(int percent) {
            // The player gives a percentage; the bars take a fraction.
            mControlFragment.updateBufferProgress(percent / 100f);
            // For example, 45 becomes 0.45f. Dividing by the float 100f keeps the fraction that
            // integer division would drop.
            mIntroFragment.updateBufferProgress(percent / 100f);
        }

        @Override
        public void onPlayProgress(int position, int duration) {
            // Progress is sent to both children, whichever page is shown.
            mControlFragment.updatePlayProgress(position, duration);
            mIntroFragment.updatePlayProgress(position, duration);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            refreshPlayState();
            return false;
        }
    };

    @Override
    public boolean isMini() {
        return mIsMiniState;
    }

    /** A track page is not tied to a room, so no room id matches it. */
    @Override
    public boolean isSameRoom(long iChatRoomId) {
        return false;
    }

    @Override
    public void exitMini() {
        // Returns early without a view, and on a second call while already full, which would
        // otherwise replay the slide.
        if (!canUpdateUi() || getView() == null || !mIsMiniState) {
            return;
        }
        mIsMiniState = false;
        // The layout must be visible to be animated, and the container takes clicks again so
        // touches stop at this page.
        mLayoutFull.setVisibility(View.VISIBLE);
        mContainerView.setClickable(true);
        // X stays fixed while Y moves from one own height down to 0, so the layout rises from the
        // bottom.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The page may have gone away during the 300 ms slide.
                if (!canUpdateUi()) {
                    return;
                }
                // The page beneath is hidden only after the slide, so it shows while the layout moves.
                hidePreFragment(false, false);
                // The children learn of the full state only after the slide, so their updates
                // start once the page is in place.
                updateChildrenVisibility();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLayoutFull.startAnimation(animation);
    }

    @Override
    public void hideRoom() {
        // Mirrors exitMini: returns without a view or when the page is already mini.
        if (!canUpdateUi() || getView() == null || mIsMiniState) {
            return;
        }
        // The page beneath is shown before the slide so it appears as this one moves away.
        showPreFragment(false, false);
        // The state flips first so updateChildrenVisibility marks both children not visible at
        // once.
        mIsMiniState = true;
        updateChildrenVisibility();
        mControlFragment.hidePopupWindow();
        // Y moves from 0 to one own height, which slides the layout down out of view.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!canUpdateUi()) {
                    return;
                }
                // The layout becomes invisible and stops taking clicks only after the slide ends.
                // refreshPlayState then repaints the mini bar icon.
                mLayoutFull.setVisibility(View.INVISIBLE);
                mContainerView.setClickable(false);
                refreshPlayState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLayoutFull.startAnimation(animation);
    }

    @Override
    public void updateMiniBarBottomMargin(int bottomMargin, @Nullable final Runnable callback) {
        // Before initUi there is no bar to move, and the callback is not run.
        if (mMiniBarView == null) {
            return;
        }
        if (mMiniBarAnimator != null) {
            // end() jumps the running slide to its final value and delivers its end callback, so
            // an earlier caller's callback still runs.
            mMiniBarAnimator.end();
            mMiniBarAnimator = null;
        }
        // A negative translation lifts the bar above the bottom margin.
        if (mMiniBarView.getTranslationY() == -bottomMargin) {
            // When the bar is already at the target, the callback runs at once with no animation.
            // For example, a translation of -120 with a bottomMargin of 120 takes this path.
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // The slide starts from the current translation, so one that was just ended continues from
        // its final value.
        mMiniBarAnimator = ObjectAnimator.ofFloat(mMiniBarView, "translationY",
                mMiniBarView.getTranslationY(), -bottomMargin);
        mMiniBarAnimator.setDuration(300);
        // Without a callback no listener is added, so mMiniBarAnimator keeps the finished animator
        // until the next call or onDestroyView.
        if (callback != null) {
            mMiniBarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMiniBarAnimator = null;
                    if (canUpdateUi()) {
                        callback.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // After a cancel the platform still delivers onAnimationEnd, where the
                    // callback runs only if the page can update its UI.
                    mMiniBarAnimator = null;
                }
            });
        }
        mMiniBarAnimator.start();
    }

    /**
     * Leaving the track page closes it and stops the player, so the track does not keep playing
     * behind the next page. The follow-up action runs 100 ms later on the UI thread.
     */
    @Override
    public void leaveRoom(int confirmType, @Nullable final Runnable callback) {
        finishFragment();
        mPlayerManager.stop();
        // Clearing the play list as well as stopping leaves the player with nothing to resume once
        // this page is gone.
        mPlayerManager.resetPlayList();
        if (callback != null) {
            // The callback is posted rather than called, so it never runs inside this method, only
            // after the finish and the player stop have been issued.
            HandlerManager.postOnUIThreadDelay(callback, 100);
        }
    }
}
