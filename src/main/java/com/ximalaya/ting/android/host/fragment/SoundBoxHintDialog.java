/*
 * Shows a hint dialog that closes itself after two seconds or, when tapped, opens a configured web
 * page and closes. The auto-close is a Runnable posted on the shared main handler in onCreateView
 * and removed in onDestroy, so a dialog destroyed early gets no late dismiss call. The tap handler
 * picks how to open the page from its host: a MainActivity starts a hybrid web fragment, a
 * BaseFragment2 parent passes the URL to ToolUtil, and any other host only dismisses.
 */
package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class SoundBoxHintDialog extends CommonAnimDismissDialogFragment {
    private Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    protected int getDialogLayout() {
        return R.layout.host_dialog_sound_box_hint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posted before the view is built, so the 2000 ms countdown starts when the dialog starts
        // creating its view, not when it is first drawn.
        HandlerManager.obtainMainHandler().postDelayed(mAutoDismiss, 2000);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from remote configuration, with the third argument used when
                    // no value is configured.
                    String url = ConfigureCenter.getInstance().getString("tob", "hardware_mall_url", "https://m.vendor.example/marketing/activity/1046/ts-1547173316422");
                    FragmentActivity activity = getActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url", url);
                    // The page-click event is recorded only in the two branches that open the
                    // page, never in the plain dismiss branch.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startFragment(NativeHybridFragment.newInstance(bundle), v, 0, 0);
                        dismiss();

                        new UserTracking().setSrcModule("连接外放设备提示").setItem("page").setItemId(url).setId(6000).statIting("event", "pageClick");

                    } else if (getParentFragment() instanceof BaseFragment2) {
                        BaseFragment2 baseFragment2 = (BaseFragment2) getParentFragment();

                        new UserTracking().setSrcModule("连接外放设备提示").setItem("page").setItemId(url).setId(6000).statIting("event", "pageClick");

                        ToolUtil.clickUrlAction(baseFragment2, url, v);
                        dismiss();
                    } else {
                        dismiss();
                    }

                }
            });
        }
        AutoTraceHelper.bindData(view, "");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the delayed Runnable could still call dismiss on a destroyed
        // dialog.
        HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss);
    }

}
