/*
 * Shows a popup page that plays a looping video with rounded corners on a transparent background,
 * with a close button, an optional sound toggle and a tap area that leads to a button's
 * destination. newInstance packs the parameters into fragment arguments, and onCreate reads them
 * back. initUi binds the views and listeners, then loadData asks Router for the video bundle and
 * builds the player only once the install succeeds. A touch listener records whether a press
 * landed on a button, and a later container click uses that flag to decide whether to jump. The
 * lifecycle methods pause, resume and release the player, which stays null until the install
 * succeeds.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireWorkInterceptCallbackWrapper;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.utils.UnitUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.player.video.listener.IOnPreparedListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;

import java.util.ArrayList;

/**
 * 传递视频地址，播放圆角视频，背景透明
 */
public class FireworkForRoundVideo extends BaseFireworkFragment implements View.OnClickListener, IFireworkPopPage {

    /**
     * Old-style close button, shown when Utils.isOldStyle or Utils.isLargeScreen holds; otherwise
     * mCloseAdB is shown instead, so only one of the two is visible.
     */
    protected ImageView closeAd;
    protected ImageView mCloseAdB;
    protected RoundImageView cover;

    /**
     * Null until the video bundle install callback builds it, and null again after onDestroyView,
     * which is why onResume and onPause check it first.
     */
    protected IXmVideoView mVideoPlayer;
    /**
     * First entry of the buttons argument, or null when the list is missing or empty; used as the
     * jump target for every container tap.
     */
    protected FireworkButton fireworkButton;
    private ArrayList<FireworkButton> fireworkButtons;
    protected String videoPath;
    /**
     * A value of 1 means the path is a local file given to setVideoPath; any other value is parsed
     * as a Uri and given to setVideoURI.
     */
    protected int offline;
    /**
     * When false, the player is always muted and the sound switch is hidden.
     */
    protected boolean music;
    /**
     * Initial sound state; loadData forces it to false when Utils.openBgMusic() returns false.
     */
    protected boolean defOpen;
    protected ImageView soundSwitch;
    /**
     * Current sound state, flipped by the sound switch and mirrored by switchSoundIcon.
     */
    protected boolean playSound = false;
    protected boolean isPreview = false;
    /**
     * Used only when isPreview is set, offline is 1 and the string is non-empty, and only if it is
     * set before the install callback picks the video source.
     */
    private String previewPath;
    /**
     * Called synchronously from setPreviewPath with each new path.
     */
    public OnPreviewSourceDownloaded onPreviewSourceDownloaded;
    //点击坐标
    private float clickX, clickY;
    //是否按在按钮上
    private boolean clickInButtons;

    /**
     * The bundle keys written here must match those read in onCreate.
     */
    public static FireworkForRoundVideo newInstance(String videoPath, ArrayList<FireworkButton> fireworkButtons, int offline,
                                                    boolean music, boolean defOpen, boolean isPreview) {
        FireworkForRoundVideo fireworkForVideo = new FireworkForRoundVideo();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("buttons", fireworkButtons);
        bundle.putString("videoPath", videoPath);
        bundle.putInt("offline", offline);
        bundle.putBoolean("music", music);
        bundle.putBoolean("defOpen", defOpen);
        bundle.putBoolean("preview", isPreview);
        fireworkForVideo.setArguments(bundle);
        return fireworkForVideo;
    }

    /**
     * Stores the path, then tells the listener at once, if one is set.
     */
    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
        if (onPreviewSourceDownloaded != null) {
            onPreviewSourceDownloaded.sourceAlready(previewPath);
        }
    }

    public String getPreviewPath() {
        return previewPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: offline 0, both flags false, and a
        // null path and button list.
        if (bundle == null) return;
        fireworkButtons = bundle.getParcelableArrayList("buttons");
        if (fireworkButtons != null && fireworkButtons.size() > 0) {
            fireworkButton = fireworkButtons.get(0);
        }
        videoPath = bundle.getString("videoPath");
        offline = bundle.getInt("offline");
        music = bundle.getBoolean("music");
        defOpen = bundle.getBoolean("defOpen");
        isPreview = bundle.getBoolean("preview");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_container);
        super.initUi(savedInstanceState);
        mCloseAdB = (ImageView) findViewById(R.id.host_close_firework_new);
        closeAd = (ImageView) findViewById(R.id.host_close_firework);
        soundSwitch = (ImageView) findViewById(R.id.host_sound_video_firework);
        cover = (RoundImageView) findViewById(R.id.host_round_video_cover);
        closeAd.setOnClickListener(this);
        mCloseAdB.setOnClickListener(this);
        // The listener stores whether the touch hit one of the button areas; onClick reads that
        // flag, so a tap on the container outside the buttons does nothing.
        Utils.registerTouchInButtons(mFireworkContainer, fireworkButtons, new IViewTouchListener() {
            @Override
            public void canClick(boolean canClick, float x, float y) {
                clickInButtons = canClick;
                clickX = x;
                clickY = y;
            }
        });
        mFireworkContainer.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);

        // Both the outer container and the SlideView content are made fully transparent, so only
        // the rounded video shows.
        mContainerView.setBackgroundColor(Color.parseColor("#00000000"));
        if (mContainerView instanceof SlideView) {
            ((SlideView)mContainerView).getContentView().setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The first choice uses the activity style; onConfigurationChanged later re-decides with
        // the large-screen check on the new configuration.
        if (Utils.isOldStyle(getActivity())) {
            closeAd.setVisibility(View.VISIBLE);
            mCloseAdB.setVisibility(View.GONE);
        } else {
            closeAd.setVisibility(View.GONE);
            mCloseAdB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change can arrive before initUi has bound the buttons, so it is ignored
        // until both exist.
        if (closeAd == null || mCloseAdB == null) {
            return;
        }

        //根据屏幕大小显示或隐藏对应的关闭按钮
        if (Utils.isLargeScreen(newConfig)) {
            closeAd.setVisibility(View.VISIBLE);
            mCloseAdB.setVisibility(View.GONE);
        } else {
            closeAd.setVisibility(View.GONE);
            mCloseAdB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        // Sound can only start on when both the argument and Utils.openBgMusic() allow it.
        if (defOpen && !Utils.openBgMusic()) {
            defOpen = false;
        }

        //安装VideoBundle
        Router.getActionByCallback(
                "video",
                new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        try {
                            // Any exception here, such as a failed cast of the router, lands in
                            // the catch block and reports onLoadFail.
                            mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video"))
                                    .getFunctionAction()
                                    .newXmVideoView(getActivity());
                            // The player must also be a View so it can be added to the container;
                            // otherwise the load fails.
                            if (mVideoPlayer != null && mVideoPlayer instanceof View) {
                                View videoView = (View) mVideoPlayer;

                                // Outline clipping needs API 21; on older devices the video keeps
                                // square corners. The radius is 8dp converted to pixels.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(UnitUtils.dip2px(getContext(), 8.0F)));
                                    videoView.setClipToOutline(true);
                                }

                                mFireworkContainer.addView(
                                        (View) mVideoPlayer,
                                        new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                // With offline 1 and isPreview but an empty previewPath, the code
                                // falls back to videoPath.
                                if (offline == 1) {
                                    if (isPreview && !TextUtils.isEmpty(previewPath)) {
                                        mVideoPlayer.setVideoPath(previewPath);
                                    } else {
                                        mVideoPlayer.setVideoPath(videoPath);
                                    }
                                } else {
                                    Uri uri = Uri.parse(videoPath);
                                    mVideoPlayer.setVideoURI(uri);
                                }

                                // The player volume and playSound are set together here, so the
                                // icon drawn by switchSoundIcon matches what is heard.
                                if (music) {
                                    if (defOpen) {
                                        mVideoPlayer.setVolume(1, 1);
                                        playSound = true;
                                    } else {
                                        mVideoPlayer.setVolume(0, 0);
                                        playSound = false;
                                    }
                                    soundSwitch.setVisibility(View.VISIBLE);
                                    switchSoundIcon();
                                } else {
                                    mVideoPlayer.setVolume(0, 0);
                                    soundSwitch.setVisibility(View.GONE);
                                }

                                // The prepared listener answers loop() with true.
                                mVideoPlayer.setMyOnPreparedListener(new IOnPreparedListener() {
                                    @Override
                                    public boolean loop() {
                                        return true;
                                    }
                                });
                                mVideoPlayer.start();
                                // Success is reported right after start is called, not when the
                                // video is prepared.
                                onLoadSuccess();
                            } else {
                                onLoadFail();
                            }
                        } catch (Exception e) {
                            onLoadFail();
                        }
                    }

                    @Override
                    public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                        onLoadFail();
                    }

                    @Override
                    public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                        onLoadFail();
                    }
                }
        );
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_firework_round_video_dailog;
    }

    @Override
    public void onClick(View view) {
        // Both close buttons lead to the same onClose callback.
        if (view.getId() == R.id.host_close_firework) {//关闭按钮
            onClose(this);
        } else if (view.getId() == R.id.host_close_firework_new) {//关闭按钮b
            onClose(this);
        } else if (view.getId() == R.id.host_firework_container) {
            if (clickInButtons) {
                // onJump is reported before the jump itself, even when fireworkButton is null.
                onJump(this, fireworkButton);
                FireWorkInterceptCallbackWrapper wrapper = null;
                if (fireworkButton != null) {
                    // A wrapper registered for the button's jump type can run hooks around the
                    // jump and, when interception is enabled for that type, replace jump() with
                    // its own interceptJump.
                    wrapper = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
                }
                if (wrapper != null) {
                    Object object = wrapper.getCurrentValue();
                    wrapper.beforeJump(object);
                    if (FireworkApi.getInstance().enableInterceptJumpCallbackByType(fireworkButton.jumpType)) {
                        wrapper.interceptJump(getActivity(), object);
                    } else {
                        jump();
                    }
                } else {
                    jump();
                }

                if (null != wrapper) {
                    // afterJump gets a fresh getCurrentValue() rather than the object passed to
                    // beforeJump.
                    wrapper.afterJump(wrapper.getCurrentValue());
                }
            }
        } else if (view.getId() == R.id.host_sound_video_firework) {
            // Volume 1,1 means full volume on both channels and 0,0 means mute; the icon is
            // refreshed after each toggle.
            if (playSound) {
                playSound = false;
                mVideoPlayer.setVolume(0, 0);
            } else {
                playSound = true;
                mVideoPlayer.setVolume(1, 1);
            }
            switchSoundIcon();
        }
    }

    protected void jump() {
        // A non-empty jumpUrl takes priority and is handed to the main bundle's iting handler;
        // only when it is empty is the button's action used.
        if (fireworkButton == null) return;
        if (!TextUtils.isEmpty(fireworkButton.jumpUrl)) {
            try {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction()
                        .handleITing(getActivity(), Uri.parse(fireworkButton.jumpUrl));
            } catch (Exception e) {
                // A failed iting jump is only printed; the popup stays open and no callback is
                // reported.
                e.printStackTrace();
            }
        } else {
            Utils.actionJump(fireworkButton.action);
        }
    }

    /**
     * Must run after soundSwitch is bound in initUi.
     */
    protected void switchSoundIcon() {
        if (playSound) {
            soundSwitch.setImageDrawable(getResources().getDrawable(R.drawable.host_sound_playing));
        } else {
            soundSwitch.setImageDrawable(getResources().getDrawable(R.drawable.host_sound_no_play));
        }
    }

    @Override
    public void onDestroyView() {
        if (mVideoPlayer != null) {
            // The player is released and cleared before the base view teardown, so the later
            // lifecycle checks see null.
            mVideoPlayer.release(true);
            mVideoPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback paused by onPause; it does nothing before the bundle install has built
        // the player.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.start();
        }
    }

    @Override
    public void onPause() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Empty body marked with the onClose callback type; it is called from both close buttons.
     */
    @FireworkCallback(callbackType = "onClose")
    @Override
    public void onClose(Fragment fragment) {
    }

    @FireworkCallback(callbackType = "onLoadSuccess")
    @Override
    public void onLoadSuccess() {
        // Calls showIfDebug once playback has started.
        showIfDebug();
    }

    /**
     * Empty body marked with the onJump callback type; it receives the tapped button, which may be
     * null.
     */
    @FireworkCallback(callbackType = "onJump")
    @Override
    public void onJump(Fragment fragment, FireworkButton fireworkButton) {
    }

    /**
     * Empty body marked with the onLoadFail callback type; it is reached from any install error,
     * from a player that is null or not a View, and from exceptions while setting it up.
     */
    @FireworkCallback(callbackType = "onLoadFail")
    @Override
    public void onLoadFail() {
    }

    @Override
    protected String getPageLogicName() {
        return "FireworkForRoundVideo";
    }

    /**
     * Rounds the video view's clip outline to a fixed corner radius.
     */
    public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

        private float mRadius;

        public TextureVideoViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline size comes from the view's globally visible rect, not its full bounds,
            // so a partly clipped view gets a smaller outline. For example, a visible rect from
            // 0,200 to 1080,800 gives a round rect from 0,0 to 1080,600.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, mRadius);
        }
    }

    /**
     * Notified with the local path whenever setPreviewPath stores a preview source.
     */
    public interface OnPreviewSourceDownloaded {
        void sourceAlready(String path);
    }

}
