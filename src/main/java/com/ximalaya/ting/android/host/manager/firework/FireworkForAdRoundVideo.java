/*
 * Ad version of the rounded video popup. It plays the ad's video over a cover image with optional
 * sound and treats a tap on the video area as a jump. onCreate copies the AdModel's video URL,
 * music flags and link into the inherited fields. loadData downloads the cover first and shows it,
 * then loadVideo makes sure the "video" bundle is installed. initVideo then builds the player,
 * adds it to the container, sets the volume and starts looping playback. A status listener hides
 * the cover once frames render, and onDestroyView removes that listener.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.utils.UnitUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.player.video.listener.IOnPreparedListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;

public class FireworkForAdRoundVideo extends FireworkForRoundVideo {
    private AdModel adModel;
    private String jumpUrl;
    private ImageView mAdMark;

    /**
     * The ad model goes under "ad_data" and soundUrl under "path"; only "ad_data" is read in this
     * class.
     */
    public static FireworkForRoundVideo newInstance(String soundUrl, AdModel adData) {
        FireworkForRoundVideo firework = new FireworkForAdRoundVideo();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ad_data", adData);
        bundle.putString("path", soundUrl);
        firework.setArguments(bundle);
        return firework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        adModel = bundle.getParcelable("ad_data");
        if (adModel == null) {
            return;
        }
        // Setting offline to 1 makes initVideo register the status listener and play through
        // setVideoPath instead of a parsed Uri.
        offline = 1;
        jumpUrl = adModel.realLink;
        videoPath = adModel.videoUrl;
        music = adModel.music;
        defOpen = adModel.defaultOpenMusic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdMark = (ImageView) findViewById(R.id.host_firework_ad_tag);
        if (mAdMark != null && adModel != null) {
            mAdMark.setVisibility(View.VISIBLE);
            ImageManager.from(getContext()).displayImage(mAdMark, adModel.adMark, R.drawable.host_ad_tag_style_2);
        }
    }

    @Override
    protected void loadData() {
        // Sound that is on by default stays on only while Utils.openBgMusic() allows it; otherwise
        // the video starts muted.
        if (defOpen && !Utils.openBgMusic())
            defOpen = false;
        if (adModel == null || TextUtils.isEmpty(adModel.cover)) {
            onLoadFail();
            return;
        }
        ImageManager.from(getActivity()).downloadBitmap(adModel.cover, new ImageManager.DisplayCallback() {
            @Override
            public void onCompleteDisplay(String lastUrl, Bitmap loadedImage) {
                // The cover must load before any video work starts. It stays visible until
                // onRenderingStart hides it, so the popup is never empty while the player
                // prepares.
                if (loadedImage == null) {
                    onLoadFail();
                    return;
                }

                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                    cover.setImageBitmap(loadedImage);
                }

                loadVideo();
            }
        });
    }

    private void loadVideo() {
        // The player comes from the "video" bundle, which must be installed before
        // getActionRouter("video") can build it. A local or remote install error reports failure.
        Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel loadBundle) {
                onLoadFail();
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel loadBundle) {
                onLoadFail();
            }

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                initVideo();
            }
        });
    }

    private void initVideo() {
        try {
            mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video"))
                    .getFunctionAction().newXmVideoView(getActivity());
            // The player must also be a View so it can be added to mFireworkContainer; otherwise
            // the load fails.
            if (mVideoPlayer == null || !(mVideoPlayer instanceof View)) {
                onLoadFail();
                return;
            }
            View viewVideo = (View) mVideoPlayer;

            // On API 21 and later the player is clipped to the outline from
            // TextureVideoViewOutlineProvider, built with 8dp converted to pixels; older devices
            // get no clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(UnitUtils.dip2px(getContext(), 8)));
                viewVideo.setClipToOutline(true);
            }
            mFireworkContainer.addView(viewVideo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Volume is full only when the ad has music and defOpen is still true after loadData;
            // every other case plays muted. playSound records the choice for the sound switch.
            if (music) {
                if (defOpen) {
                    mVideoPlayer.setVolume(1f, 1f);
                    playSound =  true;
                } else {
                    mVideoPlayer.setVolume(0f, 0f);
                    playSound =  false;
                }
                soundSwitch.setVisibility(View.VISIBLE);
                switchSoundIcon();
            } else {
                mVideoPlayer.setVolume(0f, 0f);
                soundSwitch.setVisibility(View.GONE);
            }
            // In offline mode a music ad's sound switch is made INVISIBLE, which keeps its layout
            // space. The status listener shows it again when the first frame renders.
            if (offline == 1) {
                mVideoPlayer.addXmVideoStatusListener(xmVideoPlayStatusListener);
                if (music) {
                    soundSwitch.setVisibility(View.INVISIBLE);
                }
                mVideoPlayer.setVideoPath(videoPath);
            } else {
                Uri vUri = Uri.parse(videoPath);
                mVideoPlayer.setVideoURI(vUri);
            }
            mVideoPlayer.start();
            mVideoPlayer.setMyOnPreparedListener(new IOnPreparedListener() {
                @Override
                public boolean loop() {
                    return true;
                }
            });
            // Success is reported right after start() returns, not when the first frame renders.
            // Any exception thrown during router lookup, player creation or setup reports failure
            // instead.
            onLoadSuccess();
        } catch (Exception ex) {
            onLoadFail();
        }
    }

    /**
     * Only onRenderingStart acts: it reveals the sound switch for music ads and hides the static
     * cover; every other callback is empty.
     */
    IXmVideoPlayStatusListener xmVideoPlayStatusListener = new IXmVideoPlayStatusListener() {
        @Override
        public void onStart(String s) {
        }

        @Override
        public void onRenderingStart(String s, long l) {
            if (music) {
                if (soundSwitch != null) {
                    soundSwitch.setVisibility(View.VISIBLE);
                }
            }
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPause(String s, long l, long l1) {

        }

        @Override
        public void onStop(String s, long l, long l1) {

        }

        @Override
        public void onComplete(String s, long l) {

        }

        @Override
        public void onError(String s, long l, long l1) {

        }

        @Override
        public void onBlockingStart(String s) {

        }

        @Override
        public void onBlockingEnd(String s) {

        }

        @Override
        public void onProgress(String s, long l, long l1) {

        }
    };

    @Override
    public void onClick(View view) {
        // A tap on the video container jumps; every other view ID is handled by the parent class.
        if (view.getId() == R.id.host_firework_container) {
            onJump(this, null);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the parent tears down the view, so the player stops
        // calling back into this fragment.
        if (mVideoPlayer != null) {
            mVideoPlayer.removeXmVideoStatusListener(xmVideoPlayStatusListener);
        }
        super.onDestroyView();
    }
}
