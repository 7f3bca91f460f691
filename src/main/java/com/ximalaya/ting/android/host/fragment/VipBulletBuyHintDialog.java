/*
 * Shows a small dialog that offers a VIP purchase for the bullet-comment feature, with a buy
 * button and an ignore button. Building the view also records a show event, and a tap on the buy
 * button opens a purchase web page in the host's main activity and records a click event; each
 * button then closes the dialog. Both tracking methods tag the event with the ID of the sound now
 * playing, or 0 when nothing is loaded.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class VipBulletBuyHintDialog extends BaseDialogFragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The title feature must be requested before the dialog gets its content, which is why it
        // is done here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The content container is given as the parent only for layout parameters; the view is
            // not attached, and the dialog attaches the returned view.
            mView = inflater.inflate(R.layout.host_dialog_vip_bullet_buy_hint, (ViewGroup) window.findViewById(android.R.id.content), false);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(true);
        mView.findViewById(R.id.host_tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds is added to the path, so each tap builds a
                // different URL, such as ".../vip/product/ts-1700000000000?orderSource=...".
                String waitHandleUrl = UrlConstants.getInstanse().getMNetAddressHostS()
                        + "vip/product/ts-" + System.currentTimeMillis();
                String fullUrl = waitHandleUrl + "?orderSource=app_VipBarrage_SoundPage_VipBarrage";
                // The page opens and the click is tracked only when the host is the main activity;
                // otherwise the tap just closes the dialog.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).startFragment(NativeHybridFragment.newInstance(fullUrl, true));
                    trackOnBuyVip();
                }
                dismiss();
            }
        });

        mView.findViewById(R.id.host_tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs on every view creation, so the show event is recorded each time the dialog builds
        // its view.
        trackOnShow();
        return mView;
    }

    private void trackOnShow() {
        PlayableModel model = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        // Stays 0 when no current sound is loaded, so the event still records a page ID.
        long trackId = 0;
        if (model != null) {
            trackId = model.getDataId();
        }
        new UserTracking()
                .setModuleType("弹幕权益提示浮层")
                .setSrcPage("track")
                .setSrcPageId(trackId)
                .setId("7368")
                .statIting("event", "dynamicModule");
    }

    private void trackOnBuyVip() {
        PlayableModel model = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        long trackId = 0;
        if (model != null) {
            trackId = model.getDataId();
        }
        new UserTracking()
                .setSrcModule("弹幕引导弹窗")
                .setSrcPage("track")
                .setSrcPageId(trackId)
                .setItem("button")
                .setItemId("立即开通")
                .setId("7367")
                .statIting("event", "trackPageClick");
    }
}
