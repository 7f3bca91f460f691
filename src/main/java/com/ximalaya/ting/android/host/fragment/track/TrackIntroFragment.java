/*
 * Shows a track's rich-text intro in a web view, together with play/pause and a draggable progress
 * bar. A host drives it through package-private methods. setTrack selects the track, and
 * setRichIntro loads its intro once after turning timestamps into custom links. The playback
 * update methods do nothing until onVisibilityChanged marks the fragment visible. Tapping a
 * timestamp link goes through UrlClickHandler, which reads the track id and time from the link and
 * seeks only when that track is the current one; other links go to ToolUtil.recognizeItingUrl.
 */
package com.ximalaya.ting.android.host.fragment.track;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView2;
import com.ximalaya.ting.android.host.view.play.PlayProgressBar;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackIntroFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Matches m:ss, mm:ss or an h:/hh: prefixed form, with ASCII or full-width colons; the
     * lookbehind stops a match from starting right after a digit or colon, so in 1:02:03 only the
     * whole time matches, not 02:03.
     */
    private static final String TIME_PATTERN = "(?<![\\d:])([0-9]?[0-9](:|：))?[0-5]?[0-9](:|：)[0-5][0-9]";
    private Track track;
    private RichWebView2 richWebView;
    private PlayProgressBar progressBar;
    private ImageView playPauseButton;
    private XmPlayerManager playerManager;
    private boolean visibleToUser;
    private String richIntro;

    private final RichWebView2.StyleAttr richStyle = new RichWebView2.StyleAttr() {{
        marginRight = 28;
        marginLeft = 28;
        fontSize = 14;
    }};

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_track_intro;
    }

    @Override
    protected void initUi(Bundle bundle) {
        playerManager = XmPlayerManager.getInstance(mContext);
        richWebView = findViewById(R.id.host_rich_web_view);
        progressBar = findViewById(R.id.host_play_progress_bar);
        playPauseButton = findViewById(R.id.host_iv_play_pause);

        richWebView.setURLClickListener(new UrlClickHandler(this));
        findViewById(R.id.host_view_play_pause).setOnClickListener(this);

        progressBar.setOnDragChangeListener(new PlayProgressBar.OnDragChangeListener() {
            @Override
            public void onProgressChangedByDrag(int totalSec, int playSec) {
                // Converts the dragged position from seconds to the milliseconds that seekTo is
                // also given by seekToTime.
                playerManager.seekTo(playSec * 1000);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_view_play_pause) {
            if (playerManager.isPlaying()) {
                playerManager.pause();
            } else {
                playerManager.play();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        richWebView.release();
    }

    void onVisibilityChanged(boolean visible) {
        // A repeated call with the same value is ignored, so the web view is not paused or resumed
        // twice.
        if (visibleToUser == visible) {
            return;
        }
        // The flag is set before the refresh below because each update method returns early while
        // it is false.
        visibleToUser = visible;

        if (visible) {
            updatePlayState(XmPlayerManager.getInstance(mContext).isPlaying(),
                    XmPlayerManager.getInstance(mContext).isLoading());
            // Buffered progress is divided by 100 into a fraction, e.g. 45 becomes 0.45.
            setBufferedPercent(XmPlayerManager.getInstance(mContext).getBufferedProgress() * 1.0f / 100);
            updateProgress(XmPlayerManager.getInstance(mContext).getPlayCurrPositon(),
                    XmPlayerManager.getInstance(mContext).getDuration());
            richWebView.onResume();
            richWebView.resumeTimers();
        } else {
            richWebView.onPause();
            richWebView.pauseTimers();
        }
    }

    void setBufferedPercent(float percent) {
        if (!visibleToUser) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        progressBar.setBufferedPercent(percent);
    }

    void setTrack(Track track) {
        // Null or an equal track keeps the current intro; a different track clears richIntro so
        // the next setRichIntro for it can load.
        if (track == null || track.equals(this.track)) {
            return;
        }
        this.track = track;
        this.richIntro = null;
    }

    void updatePlayState(boolean isPlaying, boolean isLoading) {
        if (!visibleToUser) {
            return;
        }
        if (playPauseButton == null) {
            return;
        }
        playPauseButton.setImageResource(isPlaying ? R.drawable.host_ic_player_pause : R.drawable
                .host_ic_player_play);
    }

    void updateProgress(int curSec, int totalSec) {
        if (!visibleToUser) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        // Both arguments are divided by 1000, so callers pass milliseconds; e.g. 95500 and 300000
        // show 95 s of 300 s.
        progressBar.setTotalTimeSeconds(totalSec / 1000);
        progressBar.setPlayedTimeSeconds(curSec / 1000);
    }

    void setRichIntro(long trackId, String intro) {
        if (richWebView == null) {
            return;
        }
        // An intro for any track other than the current one is dropped, as is any intro after the
        // first for the same track.
        if (track == null || track.getDataId() != trackId) {
            return;
        }
        if (this.richIntro == null) {
            this.richIntro = intro;
            String richText = addTimeLinks(intro, track.getDataId());
            richWebView.loadRichText(richText, richStyle);
        }
    }

    private String addTimeLinks(String rawText, long trackId) {
        // Returns null for empty text or a non-positive id, and the text unchanged when no
        // timestamp matches.
        if (TextUtils.isEmpty(rawText) || trackId <= 0) {
            return null;
        }

        Matcher matcher = Pattern.compile(TIME_PATTERN).matcher(rawText);
        ArrayList<String> timeMatches = new ArrayList<>();
        while (matcher.find()) {
            timeMatches.add(matcher.group());
        }
        if (ToolUtil.isEmptyCollects(timeMatches)) {
            return rawText;
        }
        // Full-width colons in each match are replaced by ASCII ones throughout the text, so each
        // link and its label carry the ASCII form.
        for (String s : timeMatches) {
            if (s.contains("：")) {
                rawText = rawText.replace(s, s.replaceAll("：", ":"));
            }
        }
        return rawText.replaceAll(TIME_PATTERN,
                String.format("<a href=\"custom://open?track_id=%s&seek_time_str=%s\" style=\"color:#ff9935;" +
                        "font-weight:bold;\">%s</a>", trackId, "$0", "$0"));
    }

    private static class UrlClickHandler implements RichWebView2.URLClickListener {
        /**
         * Held weakly so the web view's listener does not keep the fragment reachable.
         */
        WeakReference<TrackIntroFragment> fragmentRef;

        UrlClickHandler(TrackIntroFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Turns a time string into milliseconds after dropping square brackets; three fields read
         * as h:m:s and two as m:s, e.g. 1:02:03 gives 3723000, while any other field count or a
         * non-numeric part gives -1.
         */
        private int parseSeekTime(String seekTimeStr) {
            if (TextUtils.isEmpty(seekTimeStr)) {
                return -1;
            }
            seekTimeStr = seekTimeStr.replaceAll("[\\[\\]]", "");
            String[] timeSeg = seekTimeStr.split("[:：]");
            int seekInSec = -1;
            try {
                if (timeSeg.length == 3) {
                    seekInSec = Integer.parseInt(timeSeg[0]) * 3600 + Integer.parseInt(timeSeg[1]) * 60 +
                            Integer.parseInt(timeSeg[2]);
                } else if (timeSeg.length == 2) {
                    seekInSec = Integer.parseInt(timeSeg[0]) * 60 + Integer.parseInt(timeSeg[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return seekInSec >= 0 ? seekInSec * 1000 : -1;
        }

        private void seekToTime(long trackId, String seekTimeStr) {
            if (android.text.TextUtils.isEmpty(seekTimeStr)) {
                return;
            }
            XmPlayerManager playerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
            // A link only acts on the current track; a link for another track id does nothing.
            if (trackId != PlayTools.getCurTrackId(BaseApplication.getMyApplicationContext())) {
                return;
            }
            int seekInSec = parseSeekTime(seekTimeStr);
            // Negative or beyond-duration times are ignored; playback is started before seeking.
            if (seekInSec < 0 || seekInSec > playerManager.getDuration()) {
                return;
            }

            playerManager.play();
            playerManager.seekTo(seekInSec);
        }

        @Override
        public boolean urlClick(String url) {
            // Returns true on every path, including when the fragment has been collected.
            TrackIntroFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return true;
            }
            if (url.startsWith("custom://")) {
                // The id is the text between track_id= and &seek_time_str=, and the time is
                // everything after that, matching the links built by addTimeLinks.
                int start = url.indexOf("track_id=") + "track_id=".length();
                int end = url.indexOf("&seek_time_str=");
                String trackIdStr = url.substring(start, end);

                start = end + "&seek_time_str=".length();
                String seekTimeStr = url.substring(start);
                seekToTime(Long.parseLong(trackIdStr), seekTimeStr);
            } else {
                ToolUtil.recognizeItingUrl(fragment, url);
            }
            return true;
        }
    }
}
