/*
 * Shows an advertisement as a popup image, either a still bitmap or an animated GIF, and turns
 * clicks on it into close or jump callbacks. newInstance stores the AdModel in the fragment
 * arguments, and onCreate reads it back. onViewCreated and initUi find the views, wire click
 * listeners, show the ad tag and choose which of the two close buttons is visible. loadData
 * downloads the cover through ImageManager with a MyImageLoader callback. That callback puts the
 * result into the background image view and then calls onLoadSuccess or onLoadFail.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.rastermill.FrameSequenceDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkDebugger;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.GifHelper;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class FireworkForAdImageFragment extends BaseFireworkFragment
        implements View.OnClickListener, IFireworkPopPage {

    /**
     * Argument key written by newInstance and read by onCreate; both must use the same string.
     */
    private static final String KEY_AD_DATA = "ad_data";
    private AdModel adModel;
    private ImageView mCloseAd;
    private ImageView mCloseAdB;
    private RoundImageView mImgBackground;
    private ImageView mAdMark;
    private static long lastShowTime;

    /**
     * When adData is null the bundle is left empty, so onCreate reads a null model and loadData
     * later reports onLoadFail.
     */
    public static FireworkForAdImageFragment newInstance(AdModel adData) {
        Bundle bundle = new Bundle();

        if (adData != null) {
            bundle.putParcelable(KEY_AD_DATA, adData);
        }

        FireworkForAdImageFragment firework = new FireworkForAdImageFragment();
        firework.setArguments(bundle);
        return firework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments adModel stays null, which loadData treats as a failed load.
        if (getArguments() == null) {
            return;
        }
        adModel = getArguments().getParcelable(KEY_AD_DATA);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseAd = (ImageView) findViewById(R.id.host_close_firework);
        mCloseAdB = (ImageView) findViewById(R.id.host_close_firework_new);
        // mFireworkContainer is not declared in this class; it is assigned here so that initUi can
        // attach the jump click listener to it.
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_container);
        mImgBackground = (RoundImageView) findViewById(R.id.host_video_background);
        mAdMark = (ImageView) findViewById(R.id.host_firework_ad_tag);
        if (mCloseAd != null) {
            mCloseAd.setOnClickListener(this);
            AutoTraceHelper.bindData(mCloseAd, "default", adModel);
        }
        if (mCloseAdB != null) {
            mCloseAdB.setOnClickListener(this);
        }

        // The ad tag is shown only when both the view and the model exist, and the monitor is told
        // of the show with the tag URL.
        if (mAdMark != null && adModel != null) {
            mAdMark.setVisibility(View.VISIBLE);
            ImageManager.from(getContext()).displayImage(mAdMark, adModel.adMark, R.drawable.host_ad_tag_style_2);
            IDialogMonitor.DEFAULT.onFragmentShow(this, adModel.adMark);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_firework_dialog;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        // "#00000000" has zero alpha, so the container draws nothing behind the ad; a SlideView's
        // content view is cleared the same way.
        mContainerView.setBackgroundColor(Color.parseColor("#00000000"));
        if (mContainerView instanceof SlideView) {
            ((SlideView) mContainerView).getContentView().setBackgroundColor(Color.parseColor("#00000000"));
        }

        if (mFireworkContainer != null) {
            mFireworkContainer.setOnClickListener(this);
            AutoTraceHelper.bindData(mFireworkContainer, "default", adModel);
        }

        // Exactly one close button ends up visible, chosen by Utils.isOldStyle for the hosting
        // activity; both buttons call close().
        if (mCloseAd != null && mCloseAdB != null) {
            if (Utils.isOldStyle(getActivity())) {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the visible close button is chosen again, this time from
        // Utils.isLargeScreen on the new configuration.
        if (mCloseAd != null && mCloseAdB != null) {
            if (Utils.isLargeScreen(newConfig)) {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        // A missing model or an empty cover URL fails at once without starting any download.
        if (adModel == null) {
            onLoadFail();
            return;
        }

        if (!TextUtils.isEmpty(adModel.cover)) {
            FireworkDebugger.log(this.getClass().getSimpleName() + " loadData: " + adModel.cover);
            // MyImageLoader holds the fragment only weakly, so a pending download does not keep a
            // dismissed fragment in memory.
            ImageManager.from(getActivity()).downloadBitmap(adModel.cover, new MyImageLoader(this));
        } else {
            onLoadFail();
        }
    }

    @FireworkCallback(callbackType = "onLoadFail")
    @Override
    public void onLoadFail() {
    }

    @FireworkCallback(callbackType = "onLoadSuccess")
    @Override
    public void onLoadSuccess() {
        showIfDebug();
    }

    @FireworkCallback(callbackType = "onClose")
    @Override
    public void onClose(Fragment pageInstance) {
        closeIfDebug(this);
    }

    @Override
    protected String getPageLogicName() {
        return "firework_ad";
    }

    @FireworkCallback(callbackType = "onJump")
    @Override
    public void onJump(Fragment pageInstance, FireworkButton button) {
    }

    /**
     * Both close-button IDs end in close(); a tap on the ad container calls onJump with no button.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.host_close_firework)  {
            close();
        } else if (id == R.id.host_close_firework_new) {
            close();
        } else if (id == R.id.host_firework_container) {
            onJump(this, null);
        }
    }

    private void close() {
        // When isAddFix() holds, the outer layout's background is cleared to transparent before
        // onClose runs.
        if (isAddFix()) {
            findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
        }
        onClose(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Download callback that turns the downloaded cover into the displayed image and reports
     * success or failure to the fragment.
     */
    private static class MyImageLoader implements ImageManager.DisplayCallback {
        WeakReference<FireworkForAdImageFragment> page;

        MyImageLoader(FireworkForAdImageFragment page) {
            this.page = new WeakReference<>(page);
        }

        @Override
        public void onCompleteDisplay(String lastUrl, Bitmap loadedImage) {
            // If the fragment has been collected or has no model, the result is dropped and
            // neither onLoadSuccess nor onLoadFail is called.
            if (page == null) {
                return;
            }
            final FireworkForAdImageFragment fireworkForAdImageFragment = page.get();
            if (fireworkForAdImageFragment == null
                    || fireworkForAdImageFragment.adModel == null) {
                return;
            }

            // GIF handling is chosen from the cover URL, not from the bitmap. For a GIF, lastUrl
            // is used as a local file path, and an empty path or a missing file counts as a
            // failure.
            if (ImageManager.isGifUrl(fireworkForAdImageFragment.adModel.cover)) {
                if (android.text.TextUtils.isEmpty(lastUrl) || !new File(lastUrl).exists()) {
                    fireworkForAdImageFragment.onLoadFail();
                    return;
                }
                // A null drawable from GifHelper means the file could not be decoded, so the file
                // at lastUrl is deleted and the load fails.
                GifHelper.fromPath(lastUrl, new GifHelper.LoadCallback() {
                    @Override
                    public void onLoaded(FrameSequenceDrawable drawable) {
                        if (drawable != null) {
                            if (fireworkForAdImageFragment.mImgBackground != null) {
                                fireworkForAdImageFragment.mImgBackground.setVisibility(View.VISIBLE);
                                fireworkForAdImageFragment.mImgBackground.setImageDrawable(drawable);
                            }
                            if (fireworkForAdImageFragment != null) {
                                fireworkForAdImageFragment.onLoadSuccess();
                            }
                        } else {
                            FileUtil.deleteDir(lastUrl);
                            if (fireworkForAdImageFragment != null) {
                                fireworkForAdImageFragment.onLoadFail();
                            }
                        }
                    }
                });
            } else {
                // For a non-GIF cover, the downloaded bitmap is shown directly; a null bitmap
                // fails the load.
                if (loadedImage == null) {
                    if (fireworkForAdImageFragment != null) {
                        fireworkForAdImageFragment.onLoadFail();
                    }
                    return;
                }
                if (fireworkForAdImageFragment.mImgBackground != null) {
                    fireworkForAdImageFragment.mImgBackground.setVisibility(View.VISIBLE);
                    fireworkForAdImageFragment.mImgBackground.setImageBitmap(loadedImage);
                }
                if (fireworkForAdImageFragment != null) {
                    fireworkForAdImageFragment.onLoadSuccess();
                }
            }
        }
    }
}
