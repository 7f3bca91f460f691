/*
 * Ad version of the video popup. newVideoInstance stores the AdModel in the arguments. onCreate
 * maps the model's video, cover and background URLs onto the inherited fields and reports the show
 * to IDialogMonitor. onViewCreated shows the ad tag, and a tap jumps through onJump.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.R;

public class FireworkForAdVideoFragment extends FireworkForVideoFragment {
    private static final String KEY_AD_DATA = "ad_data";
    private AdModel adModel;
    private String mJumpUrl;
    private ImageView mAdMark;

    public static FireworkForAdVideoFragment newVideoInstance(AdModel adModel) {
        Bundle bundle = new Bundle();

        if (adModel != null) {
            bundle.putParcelable(KEY_AD_DATA, adModel);
        }

        FireworkForAdVideoFragment firework = new FireworkForAdVideoFragment();
        firework.setArguments(bundle);
        return firework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        adModel = getArguments().getParcelable(KEY_AD_DATA);
        // Without a model the inherited URL fields keep their defaults and no show is reported to
        // the monitor.
        if (adModel == null) {
            return;
        }

        mVideoUrl = adModel.videoUrl;
        mJumpUrl = adModel.realLink;
        mCoverUrl = adModel.cover;
        mBackgroundUrl = adModel.bgCover;
        IDialogMonitor.DEFAULT.onFragmentShow(this, mVideoUrl);
    }

    @Override
    protected void clickToJump() {
        // The outer layout's background is cleared only when the ad has a real link; onJump is
        // called either way.
        if (adModel != null && !TextUtils.isEmpty(adModel.realLink)) {
            findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
        }
        onJump(this, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdMark = (ImageView) findViewById(R.id.host_firework_ad_tag);
        // The ad tag is shown only when both the tag view and the model exist.
        if (mAdMark != null && adModel != null) {
            mAdMark.setVisibility(View.VISIBLE);
            ImageManager.from(getContext()).displayImage(mAdMark, adModel.adMark, R.drawable.host_ad_tag_style_2);
        }
    }

}
