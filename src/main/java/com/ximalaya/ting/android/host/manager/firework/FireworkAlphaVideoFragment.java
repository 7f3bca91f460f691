/*
 * Shows a firework pop-up that plays an alpha-channel MP4 in an AlphaMovieView, with an optional
 * sound toggle, a close button and tappable button regions. newInstance packs the URL, buttons,
 * offline flag and sound options into arguments, and onCreate unpacks them. initUi then wires the
 * views and listeners, and loadData applies the sound settings and starts playback from a local
 * path or the network. A tap on the video acts only when the preceding touch fell inside a button
 * region; it then jumps through an intercept wrapper, or by the first button's URL or action. Five
 * seconds after the video ends, or after a pause that leaves the fragment not resumed, onClose is
 * called if the fragment is still added.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.alphamovie.AlphaMovieView;
import com.ximalaya.ting.android.firework.FireWorkInterceptCallbackWrapper;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;

/**
 * alpha mp4 动图弹窗
 */

public class FireworkAlphaVideoFragment extends BaseFragment2 implements View.OnClickListener, IFireworkPopPage {
    private ImageView mCloseAd;
    private ImageView soundSwitch;
    private AlphaMovieView mMovieView;
    private ViewGroup mFireworkContainer;
    /**
     * music decides whether the sound toggle is offered. defOpen decides whether sound starts on,
     * and loadData clears it when Utils.openBgMusic() is false.
     */
    private boolean music;
    private boolean defOpen;

    /**
     * The first entry of fireworkButtons and the target of every jump; it stays null when the list
     * is missing or empty.
     */
    private FireworkButton fireworkButton;

    /**
     * Written by the touch listener set in initUi with the last touch position and whether it fell
     * in a button region; onClick reads clickInButtons to decide whether to jump.
     */
    private boolean clickInButtons;
    private float clickX;
    private float clickY;

    private String videoUrl;
    /**
     * The value 2 selects playback from a local file, unless preview is set.
     */
    private int offline;

    private boolean preview;
    public static final String BUNDLE_EXTRA_BUTTONS = "BUNDLE_EXTRA_VIDEO_JUMP_URL";
    public static final String BUNDLE_EXTRA_VIDEO_URL = "BUNDLE_EXTRA_VIDEO_URL";
    public static final String BUNDLE_EXTRA_VIDEO_TYPE = "bundle_extra_video_type";
    /**
     * 多按钮
     */
    private ArrayList<FireworkButton> fireworkButtons;

    public static FireworkAlphaVideoFragment newInstance(
            String url,
            ArrayList<FireworkButton> fireworkButtons,
            int offline,
            boolean music,
            boolean defOpen,
            boolean preview
    ) {
        FireworkAlphaVideoFragment fragment = new FireworkAlphaVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_EXTRA_BUTTONS, fireworkButtons);
        bundle.putString(BUNDLE_EXTRA_VIDEO_URL, url);
        bundle.putInt(BUNDLE_EXTRA_VIDEO_TYPE, offline);
        bundle.putBoolean("music", music);
        bundle.putBoolean("defOpen", defOpen);
        bundle.putBoolean("preview", preview);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The whole list goes to the touch-region check in initUi, but jumps always use this
            // first button.
            fireworkButtons = arguments.getParcelableArrayList(BUNDLE_EXTRA_BUTTONS);
            if (fireworkButtons != null && fireworkButtons.size() > 0) {
                fireworkButton = fireworkButtons.get(0);
            }
            videoUrl = arguments.getString(BUNDLE_EXTRA_VIDEO_URL);
            offline = arguments.getInt(BUNDLE_EXTRA_VIDEO_TYPE);
            music = arguments.getBoolean("music");
            defOpen = arguments.getBoolean("defOpen");
            preview = arguments.getBoolean("preview");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // These ids come from the layout returned by getContainerLayoutId.
        mMovieView = (AlphaMovieView) findViewById(R.id.host_alpha_view);
        mCloseAd = (ImageView) findViewById(R.id.host_close_firework);
        soundSwitch = (ImageView) findViewById(R.id.host_sound_firework);
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_movie_layout);
        Utils.viewToSetContentDescription(mCloseAd, "关闭");
        Utils.viewToSetContentDescription(mMovieView, "广告");
        // A playback error is reported as a load failure. Returning false tells MediaPlayer the
        // error was not handled.
        mMovieView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onLoadFail();
                return false;
            }
        });
        mMovieView.setOnVideoEndedListener(new AlphaMovieView.OnVideoEndedListener() {
            @Override
            public void onVideoEnded() {
                autoClose();
            }
        });

        // Touch events reach the view before its click, so the state recorded here describes the
        // tap that onClick then handles.
        Utils.registerTouchInButtons(mMovieView, fireworkButtons, new IViewTouchListener() {
            @Override
            public void canClick(boolean inButtons, float x, float y) {
                clickInButtons = inButtons;
                clickX = x;
                clickY = y;
            }
        });

        soundSwitch.setOnClickListener(this);
        mCloseAd.setOnClickListener(this);
        mMovieView.setOnClickListener(this);
    }

    /**
     * The sound state shown by soundSwitch; it starts muted.
     */
    boolean soundOn = false;

    private void autoClose() {
        boolean fix = isAddFix();
        if (ConstantsOpenSdk.isDebug) {
            Logger.d("z_firework", "onVideoEnded s1, isAdded: " + fix + Log.getStackTraceString(new Throwable()));
        }
        // Nothing is scheduled once the fragment is detached.
        if (!fix) return;
        // Each call posts on a new main-looper Handler, so the video-end and onPause paths can
        // each queue their own close.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check is repeated because the fragment may have been removed during the
                // 5-second wait.
                boolean fix = isAddFix();
                Logger.d("z_firework", "onVideoEnded s2, isAdded: " + fix);
                if (!fix) return;
                onClose();
            }
        }, 5000);
    }

    private void onClose() {
        onClose(this);
    }

    @Override
    protected void loadData() {
        // Sound may start on only if both the argument and Utils.openBgMusic() allow it.
        if (defOpen && !Utils.openBgMusic()) {
            defOpen = false;
        }

        // Success is reported before playback is even requested.
        onLoadSuccess();

        if (music) {
            soundSwitch.setVisibility(View.VISIBLE);

            if (!defOpen) {
                // 默认静音
                soundOn = false;
                // setVolume does nothing while getMediaPlayer() is null.
                setVolume(0, 0);
                switchSoundIcon();
            } else {
                // Only the icon changes here; the volume is left at the player's current level.
                soundOn = true;
                switchSoundIcon();
            }
        } else {
            // Without the music option the video is muted and the toggle is hidden.
            setVolume(0, 0);
            soundSwitch.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            // With offline set to 2 and preview off, videoUrl is treated as a local file path;
            // otherwise it is streamed.
            if (offline == 2 && !preview) {// 离线且非预览时从本地播放
                mMovieView.setVideoFromSD(videoUrl);
            } else {
                mMovieView.setVideoByUrl(videoUrl);
            }
        }
        // The monitor is told about the show even when videoUrl is empty and nothing plays.
        IDialogMonitor.DEFAULT.onFragmentShow(this, videoUrl);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_alpha_movie_firework_dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.host_close_firework) {
            isAddFix();
            onClose(this);
        } else if (i == R.id.host_alpha_view) {
            // 点击跳转事件
            if (clickInButtons) {
                // Taps outside the button regions do nothing. onJump is reported before the jump
                // itself runs.
                onJump(this, fireworkButton);
                // A wrapper registered for the button's jump type gets beforeJump and afterJump
                // around the jump, and when interception is enabled for that type it performs the
                // jump itself. Each hook reads the wrapper's current value at the moment it is
                // called.
                FireWorkInterceptCallbackWrapper wrapper = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
                if (wrapper != null) {
                    Object params = wrapper.getCurrentValue();
                    wrapper.beforeJump(params);

                    if (!FireworkApi.getInstance().enableInterceptJumpCallbackByType(fireworkButton.jumpType)) {
                        jump();
                    } else {
                        wrapper.interceptJump(getActivity(), params);
                    }
                } else {
                    jump();
                }

                if (wrapper != null) {
                    wrapper.afterJump(wrapper.getCurrentValue());
                }
            }
        } else if (i == R.id.host_sound_firework) {
            // The toggle switches the volume between 0 and full and updates the icon to match.
            if (soundOn) {
                // 变为静音
                setVolume(0, 0);
                soundOn = false;
            } else {
                // 开声
                setVolume(1, 1);
                soundOn = true;
            }
            switchSoundIcon();
        }
    }

    private void jump() {
        if (fireworkButton == null) return;

        // A non-empty jump URL goes to the main bundle's iting handler; only an empty one lets the
        // button's action run. Any exception from the router lookup or handling is printed and
        // swallowed.
        if (!TextUtils.isEmpty(fireworkButton.jumpUrl)) {
            try {
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                mainActionRouter.getFunctionAction().handleITing(getActivity(), Uri.parse(fireworkButton.jumpUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.actionJump(fireworkButton.action);
        }
    }

    private void switchSoundIcon() {
        if (soundOn) {
            soundSwitch.setImageDrawable(getResources().getDrawable(R.drawable.host_btn_sound_on));
        } else {
            soundSwitch.setImageDrawable(getResources().getDrawable(R.drawable.host_btn_sound_off));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused here, and nothing in this class resumes it.
        if (mMovieView != null && mMovieView.isPlaying()) {
            mMovieView.pause();
        }
        boolean resume = isResumed();
        Logger.d("z_firework", "onPause, resumed: " + resume);
        // A fragment left not resumed gets the same delayed close as the end of the video.
        if (!resume) {
            autoClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMovieView != null) {
            // The movie view's player is released when the fragment is destroyed.
            mMovieView.release();
        }
    }

    private void setVolume(float v, float v1) {
        if (mMovieView != null) {
            if (mMovieView.getMediaPlayer() != null) {
                mMovieView.getMediaPlayer().setVolume(v, v1);
            }
        }
    }

    @Override
    @FireworkCallback(callbackType = "onLoadSuccess")
    public void onLoadSuccess() {
        BaseFireworkFragment.showIfDebug();
    }

    @Override
    @FireworkCallback(callbackType = "onLoadFail")
    public void onLoadFail() {

    }

    @Override
    @FireworkCallback(callbackType = "onJump")
    public void onJump(Fragment fragment, FireworkButton fireworkButton) {

    }

    /**
     * Both the close button and autoClose end up here, and this calls closeIfDebug with this
     * fragment.
     */
    @Override
    @FireworkCallback(callbackType = "onClose")
    public void onClose(Fragment fragment) {
        BaseFireworkFragment.closeIfDebug(this);
    }

    @Override
    public boolean isFirework() {
        return true;
    }

    @Override
    protected String getPageLogicName() {
        return "alphaVideoFirework";
    }
}
