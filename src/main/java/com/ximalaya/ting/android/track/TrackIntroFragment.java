/*
 * Shows a track's rich-text introduction in a web view next to a play/pause button and a progress
 * bar, all driven by the shared player singleton. The host first pushes the current track with
 * updateCurTrack, then its intro with updateRichIntro. updateRichIntro rewrites every clock-style
 * time in the text into a custom link that carries the track id and that time. When such a link is
 * clicked, the nested listener parses it back and, if that track is the one now playing, seeks the
 * player to the time. Progress, buffer and play-state updates are dropped while the fragment is
 * marked invisible, and setVisibleToUser resynchronises them from the player once it becomes
 * visible.
 */
package com.ximalaya.ting.android.track;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView2;
import com.ximalaya.chitchat.player.PlayProgressBar;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackIntroFragment extends BaseFragment2 implements View.OnClickListener {

    private PlayProgressBar mPlayProgressBar;
    private ImageView mIvPlayPause;
    private RichWebView2 mRichWebView;
    /**
     * Matches times of the form m:ss, mm:ss or h:mm:ss with ASCII or full-width colons; minute and
     * second fields start with 0-5. The lookbehind stops a match from starting right after a digit
     * or colon, so "123:45" yields no match at all.
     */
    private static final String RICH_INFO_TIME_REGEX = "(?<![\\d:])([0-9]?[0-9](:|：))?[0-5]?[0-9](:|：)[0-5][0-9]";
    /**
     * Layout attributes passed with every setData call, set through an instance initializer: a
     * margin of 28 on each side and a font size of 14.
     */
    private final RichWebView2.RichWebViewAttr mAttr = new RichWebView2.RichWebViewAttr() {
        {
            marginRight = 28;
            marginLeft = 28;
            fontSize = 14;
        }
    };
    private Track mCurTrack;
    /**
     * Marks that the intro for mCurTrack has already been rendered; null means it has not been
     * rendered yet.
     */
    private String mIntroText;
    private XmPlayerManager mPlayerManager;

    /**
     * Gates the update methods below; it starts false, so every update is ignored until
     * setVisibleToUser(true) is called.
     */
    private boolean mIsVisibleToUser;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        mRichWebView = findViewById(R.id.host_rich_web_view);
        mPlayProgressBar = findViewById(R.id.host_play_progress_bar);
        mIvPlayPause = findViewById(R.id.host_iv_play_pause);

        // The listener holds this fragment only weakly, so the web view's reference to it does not
        // keep the fragment reachable.
        mRichWebView.setURLClickListener(new MyURLClickListener(this));
        findViewById(R.id.host_view_play_pause).setOnClickListener(this);
        mPlayProgressBar.setOnDragChangeListener(new PlayProgressBar.OnDragChangeListener() {
            @Override
            public void onProgressChangedByDrag(int curProgress, int totalProgress) {
                mPlayerManager.seekTo(totalProgress * 1000);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_track_intro;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRichWebView.clear();
    }

    void updateCurTrack(Track curTrack) {
        // A null track, or one equal to the current track, keeps the existing state, so pushing
        // the same track again does not trigger a re-render.
        if (curTrack == null || curTrack.equals(mCurTrack)) {
            return;
        }

        mCurTrack = curTrack;
        // Clearing the rendered intro lets the next updateRichIntro call for this new track render
        // it.
        mIntroText = null;
    }

    void updateRichIntro(long trackId, String richIntro) {
        // Ignores intros that belong to any track other than the current one, and intros that
        // arrive before initUi has created the web view.
        if (mRichWebView == null || mCurTrack == null || mCurTrack.getDataId() != trackId) {
            return;
        }

        // Only the first intro per track is rendered; later calls for the same track are skipped
        // until updateCurTrack switches to another track.
        if (mIntroText == null) {
            mIntroText = richIntro;
            String data = insertTimeStampToRichStr(richIntro, mCurTrack.getDataId());
            mRichWebView.setData(data, mAttr);
        }
    }

    private String insertTimeStampToRichStr(String richIntro, long dataId) {
        // Returns null for empty text or for a track id that is not positive.
        if (TextUtils.isEmpty(richIntro) || dataId <= 0) {
            return null;
        }

        Matcher matcher = Pattern.compile(RICH_INFO_TIME_REGEX).matcher(richIntro);
        ArrayList<String> timeInfos = new ArrayList<>();
        // Collects each matched time text in order, duplicates included.
        while (matcher.find()) {
            timeInfos.add(matcher.group());
        }

        if (ToolUtil.isEmptyCollects(timeInfos)) {
            return richIntro;
        }

        // Normalises full-width colons to ASCII first; replace changes every occurrence of that
        // text, so duplicates are harmless. For example, "1：05" becomes "1:05".
        for (String timeInfo : timeInfos) {
            if (timeInfo.contains("：")) {
                String replaceDstTime = timeInfo.replaceAll("：", ":");
                richIntro = richIntro.replace(timeInfo, replaceDstTime);
            }
        }

        return richIntro.replaceAll(RICH_INFO_TIME_REGEX, String
                .format("<a " + "href=\"custom://open?track_id=%s&seek_time_str=%s\" "
                                + "style=\"color:#ff9935;font-weight:bold;\">%s</a>", dataId,
                        "$0", "$0"));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.host_view_play_pause) {
            // Toggles based on the player's actual state, not on the current icon.
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.pause();
            } else {
                mPlayerManager.play();
            }
        }
    }

    void updatePlayProgress(int curProgress, int totalProgress) {
        if (!mIsVisibleToUser) {
            return;
        }

        if (mPlayProgressBar == null) {
            return;
        }
        // The player reports positions in milliseconds and the bar takes whole seconds; 125500 ms
        // becomes 125 through integer division.
        mPlayProgressBar.setTotalTimeSeconds(totalProgress / 1000);
        mPlayProgressBar.setPlayedTimeSeconds(curProgress / 1000);
    }

    void updateBufferProgress(float percent) {
        if (!mIsVisibleToUser) {
            return;
        }
        if (mPlayProgressBar == null) {
            return;
        }
        mPlayProgressBar.setBufferedPercent(percent);
    }

    void updatePlayPauseState(boolean isPlaying, boolean isLoading) {
        if (!mIsVisibleToUser) {
            return;
        }
        if (mIvPlayPause == null) {
            return;
        }
        // Shows the pause icon while playing and the play icon otherwise.
        mIvPlayPause.setImageResource(isPlaying ? R.drawable.host_ic_player_pause : R.drawable.host_ic_player_play);
    }

    private static class MyURLClickListener implements RichWebView2.URLClickListener {

        WeakReference<TrackIntroFragment> mTrackInfoViewWeakReference;

        MyURLClickListener(TrackIntroFragment mainTrackInfoView) {
            this.mTrackInfoViewWeakReference = new WeakReference<>(mainTrackInfoView);
        }

        @Override
        public boolean urlClick(String url) {
            final TrackIntroFragment trackInfoFragment = mTrackInfoViewWeakReference.get();
            if (trackInfoFragment == null) {
                // Returns true on every path, including when the fragment has already been
                // collected.
                return true;
            }

            if (url.startsWith("custom://")) {
                String trackIdKey = "track_id=";
                String seekTimeStrKey = "&seek_time_str=";
                // The track id is the text between "track_id=" and "&seek_time_str=", and the time
                // is everything after the latter. Links built by insertTimeStampToRichStr have
                // exactly this shape: "…track_id=42&seek_time_str=1:05" gives 42 and "1:05".
                int trackIdIndex = url.indexOf(trackIdKey);
                int seekTimeStrIndex = url.indexOf(seekTimeStrKey);

                long trackId = Long.parseLong(url.substring(trackIdIndex + trackIdKey.length(), seekTimeStrIndex));
                String timeStr = url.substring(seekTimeStrIndex + seekTimeStrKey.length());
                handleSeekSoundProgress(trackId, timeStr);
            } else {
                ToolUtil.recognizeItingUrl(trackInfoFragment, url);
            }
            return true;
        }

        private void handleSeekSoundProgress(final long trackId, String seekTimeStr) {
            if (android.text.TextUtils.isEmpty(seekTimeStr)) {
                return;
            }
            XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.sInstance.getApplication());
            // Seeks only when the linked track is the one the player currently holds; links for
            // any other track do nothing.
            if (trackId == PlayTools.getCurTrackId(BaseApplication.sInstance.getApplication())) {
                int seekTimeMs = convertToCorrectTimeMs(seekTimeStr);
                // Drops a -1 result from an unparsable time, and any time past the track's
                // duration.
                if (seekTimeMs < 0 || seekTimeMs > xmPlayerManager.getDuration()) {
                    return;
                }
                // Starts playback before seeking, so a paused track resumes at the linked time.
                xmPlayerManager.play();
                xmPlayerManager.seekTo(seekTimeMs);
            }
        }

        /**
         * 去掉时间字符串中的[]，按:或：分割，并转换为ms
         */
        private int convertToCorrectTimeMs(String timeStr) {
            if (TextUtils.isEmpty(timeStr)) {
                return -1;
            }
            // Example: "[1:02:03]" splits into 3 parts, giving 3723 s and then 3723000 ms; "12:34"
            // gives 754000 ms. A single field or four fields return -1.
            String sufTimeStr = timeStr.replaceAll("[\\[\\]]", "");

            String[] timeArr = sufTimeStr.split("[:：]");

            int duration = -1;
            try {
                if (timeArr.length == 3) {
                    duration = Integer.parseInt(timeArr[0]) * 3600 + Integer.parseInt(timeArr[1]) * 60 + Integer.parseInt(timeArr[2]);
                } else if (timeArr.length == 2) {
                    duration = Integer.parseInt(timeArr[0]) * 60 + Integer.parseInt(timeArr[1]);
                } else {
                    return duration;
                }
                duration = duration * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return duration;
        }
    }

    void setVisibleToUser(boolean isVisibleToUser) {
        // Repeated calls with the same value do nothing, so the web view's resume and pause each
        // run once per change.
        if (mIsVisibleToUser == isVisibleToUser) {
            return;
        }

        mIsVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // The flag is set before these calls because each update method returns early while it
            // is false.
            updatePlayPauseState(XmPlayerManager.getInstance(mContext).isPlaying(),
                    XmPlayerManager.getInstance(mContext).isLoading());
            // Scales the buffered progress by 1/100, so 50 becomes 0.5.
            updateBufferProgress(XmPlayerManager.getInstance(mContext).getBufferedProgress() / 100f);
            updatePlayProgress(XmPlayerManager.getInstance(mContext).getPlayCurrPositon(),
                    XmPlayerManager.getInstance(mContext).getDuration());

            // Resumes the web view and its timers on show; hiding pauses both.
            mRichWebView.onResume();
            mRichWebView.resumeTimers();
        } else {
            mRichWebView.onPause();
            mRichWebView.pauseTimers();
        }
    }
}
