/*
 * Turns the hosting fragment's pull-to-refresh on or off at the script's request. When it is on,
 * every pull answers the stored callback with success, so one call can produce many responses.
 * Reset and destroy both turn pull-to-refresh off again.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.page;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class PullToRefreshAction extends BaseAction {

    private static final String ICON_TYPE_GRAY = "wave-gray";
    private static final String ICON_TYPE_WHITE = "wave-white";

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String args) {
        super.doAction(container, jsonObject, callback, component, args);
        // The default is true, so a call without "disable" turns pull-to-refresh off; the script
        // must pass false to turn it on.
        boolean disable = jsonObject.optBoolean("disable", true);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        // This cast requires the attached fragment to be a NativeHybridFragment; a non-null
        // fragment of another type throws ClassCastException.
        NativeHybridFragment f = (NativeHybridFragment) container.getAttachFragment();
        if (f == null || f.getPullToRefreshHybridView() == null) {
            callback.callback(NativeResponse.fail(-1, "PullToRefreshHybridView is null"));
        } else {
            if (!disable) {
                // Ends any refresh that is still running before the view is set up again with the
                // new settings.
                f.getPullToRefreshHybridView().onRefreshComplete();
                String icon = jsonObject.optString("icon");
                String bgColor = jsonObject.optString("bgColor");
                // Only "wave-white" selects the white icon; "wave-gray", any other value or a
                // missing icon all give false.
                boolean white = ICON_TYPE_WHITE.equals(icon);
                // The value -1 is passed on when bgColor is empty or parseColor throws; otherwise
                // the parsed color is used.
                int color = -1;
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        color = McColorUtils.parseColor(bgColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                f.setCanPullToRefresh(true, white, color);
                // Each enabling call replaces the refresh listener, so only the latest callback
                // hears about later pulls.
                f.getPullToRefreshHybridView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HybridView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<HybridView> refreshView) {
                        callback.callback(NativeResponse.success());
                    }
                });
                // Statistics are recorded here, while the callback stays open for future pulls; on
                // the disable path the callback is answered at once instead.
                StatisticsHelper.statisticsDoActionFinish(callback);
            } else {
                f.setCanPullToRefresh(false, false, -1);
                callback.callback(NativeResponse.success());
            }
        }
    }

    @Override
    public void reset(IHybridContainer container) {
       disablePullToRefresh(container);
        super.reset(container);
    }

    /**
     * Does nothing when there is no fragment or no pull view, so reset and destroy never fail on a
     * detached container.
     */
    private void disablePullToRefresh(IHybridContainer container) {

        NativeHybridFragment f = (NativeHybridFragment) container.getAttachFragment();
        if (f != null && f.getPullToRefreshHybridView() != null) {
            f.setCanPullToRefresh(false, false, -1);
        }
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        disablePullToRefresh(container);
        super.onDestroy(container);
    }

    @Override
    public boolean needStatRunloop(){
        return false;
    }
}
