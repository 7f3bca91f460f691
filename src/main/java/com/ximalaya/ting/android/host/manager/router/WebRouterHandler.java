/*
 * Registers handlers for /web paths that open web content. Each handler reads its query parameters
 * and shows a page in one of two ways: as a NativeHybridFragment pushed onto MainActivity, or
 * through the standalone WebActivity via startByWebActivity. /web/open_flow instead delegates to
 * ToolUtil with the application context. /web/open chooses between the two ways by the
 * _in_web_activity flag and the type of the top activity. /web/open_redeem opens only when
 * MainActivity is on top, and /web/open_activity always goes through WebActivity.
 */
package com.ximalaya.ting.android.host.manager.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.route.handle.BundleRouterHandler;
import com.ximalaya.ting.android.route.handle.IPathRouterHandler;

public class WebRouterHandler extends BundleRouterHandler {

    public static final String ROUTER_PATH_START = "web";

    public WebRouterHandler() {
        addPathRouterHandler("/web/open_flow", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                ToolUtil.gotoFlowActivityPage(BaseApplication.getMyApplicationContext());
            }
        });

        addPathRouterHandler("/web/open_activity", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                String act_id = uri.getQueryParameter("act_id");
                String track_id = uri.getQueryParameter("track_id");
                if (!TextUtils.isEmpty(act_id)) {
                    // The URL is built by plain concatenation. For example, act_id 12 with
                    // track_id 34 gives the activities host followed by
                    // "activity-web/activity/12/detail/34"; without track_id it ends at "/12".
                    // With no act_id, nothing opens.
                    String actUrl = UrlConstants.getInstanse().getActivitiesHost() + "activity-web/activity/" + act_id;
                    if (!TextUtils.isEmpty(track_id)) {
                        actUrl += ("/detail/" + track_id);
                    }
                    startByWebActivity(actUrl);
                }
            }
        });

        addPathRouterHandler("/web/open_redeem", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                String code = uri.getQueryParameter("redeemCode");
                if (!TextUtils.isEmpty(code)) {
                    Activity topActivity = BaseApplication.getTopActivity();
                    if (topActivity instanceof MainActivity) {
                        // The redeem URL is built by UrlConstants from the code. If MainActivity
                        // is not on top, the code is ignored.
                        String activityUrl = UrlConstants.getInstanse().getRedeemCodeWebUrl(code);
                        BaseFragment fragment = NativeHybridFragment.newInstance(activityUrl, true);
                        ((MainActivity) topActivity).startFragment(fragment);
                    }
                }
            }
        });

        addPathRouterHandler("/web/open", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                // url may be null here. The WebActivity branch returns early on an empty url,
                // while the fragment branch passes it on unchanged.
                final String url = uri.getQueryParameter("url");
                Activity topActivity = BaseApplication.getTopActivity();
                // Only the exact value "1" forces WebActivity. isInstance is false for a null top
                // activity, so having no activity also routes to WebActivity, which then falls
                // back to the application context.
                if ("1".equals(uri.getQueryParameter("_in_web_activity")) ||
                        !MainActivity.class.isInstance(topActivity)
                ) {
                    startByWebActivity(url);
                } else {
                    BaseFragment fragment = NativeHybridFragment.newInstance(url, true);
                    ((MainActivity) topActivity).startFragment(fragment);
                }
            }
        });
    }

    /**
     * Returns early on an empty url. Otherwise it starts WebActivity from the top activity, or
     * from the application context when there is none.
     */
    private void startByWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity topActivity = BaseApplication.getTopActivity();
        Context context = topActivity != null ? topActivity : BaseApplication.getMyApplicationContext();
        Intent intent = new Intent(context, WebActivity.class);
        // WebActivity receives the page under the "extra_url" extra.
        intent.putExtra("extra_url", url);
        if (topActivity == null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
