package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 跳转逻辑
 * support iting link and other link
 */
public class H5JumpUtil {
    /**
     * Source type codes for toLuckyDraw; any other value still opens the page, but with sType 1
     * and no tracking event.
     */
    public static final int FROM_ALBUM = 1;
    public static final int FROM_TRACK = 2;

    /**
     * 打开配置中心下发的幸运听友页面，附带来源类型和来源id
     */
    public static void toLuckyDraw(Context context, int fromType, long sourceId) {
        // An empty configured URL means nothing is tracked or opened.
        String url = ConfigureCenter.getInstance().getString("toc", "shareBannerUrl", "");
        if (TextUtils.isEmpty(url)) return;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);

        // A sourceId of zero or below skips the query suffix and leaves the configured URL
        // unchanged.
        if (sourceId > 0) {
            boolean urlContainsParams = true;
            boolean isIdFromAlbum = true;
            int sType = 0;
            if (!url.contains("?")) {
                urlContainsParams = false;
            }
            if (fromType != FROM_ALBUM) {
                isIdFromAlbum = false;
            }
            if (isIdFromAlbum) {
                sType = 0;
            } else {
                sType = 1;
            }
            // The separator depends on whether a query already exists; for example, base
            // "page?x=1" with FROM_ALBUM and id 42 gives "page?x=1&sType=0&sId=42", and base
            // "page" gives "page?sType=0&sId=42".
            if (urlContainsParams) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append("sType=").append(sType).append("&").append("sId=").append(sourceId);
        }

        // The click is tracked before the page starts, even when sourceId is zero or below.
        userTrackOnLuckDrawClicked(fromType, sourceId);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_url", urlBuilder.toString());
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
        context.startActivity(intent);
    }

    /**
     * Track clicks pass the id as a long track id, while album clicks cast it to int for the
     * source page id.
     */
    private static void userTrackOnLuckDrawClicked(int fromType, long sourceId) {
        UserTracking tracking = new UserTracking();
        tracking.setItem("button");
        tracking.setItemId("幸运听友");
        if(fromType == FROM_TRACK){
            tracking.setSrcModule("selectSharePlatform");
            tracking.setTrackId(sourceId);
            tracking.setSrcPage("track");
            tracking.statIting("event", "trackPageClick");
        }else if(fromType == FROM_ALBUM){
            tracking.setSrcModule("selectSharePlatform");
            tracking.setSrcPageId((int)sourceId);
            tracking.setSrcPage("album");
            tracking.statIting("event", "albumPageClick");
        }
    }

    /**
     * 打开iting链接或http链接
     * @param url
     */
    public static void openUrl(String url) {
        // The whole body sits inside try/catch, so failures such as a missing router or a null top
        // activity are logged instead of thrown.
        try {
            Logger.d("H5JumpUtil", "openUrl:" + url);

            if (url == null) {
                return;
            }

            if (url.startsWith("iting://")) {
                MainActionRouter instance = (MainActionRouter) Router.getActionRouter("main");
                // iting links are handed to the main bundle's function action together with the
                // current top activity.
                instance.getFunctionAction().handleITing(BaseApplication.getTopActivity(),
                        Uri.parse(url));
            } else if (url.startsWith("http") || url.startsWith("https")) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_url", url);
                BaseFragment hybridFragment = NativeHybridFragment.newInstance(bundle);
                Activity topActivity = BaseApplication.getTopActivity();
                // MainActivity pushes the fragment onto its own stack, another FragmentActivity
                // gets it laid over its content view with back-stack support, and any other
                // activity falls back to WebActivity.
                if (topActivity instanceof MainActivity) {
                    ((MainActivity)topActivity).startFragment(hybridFragment);
                } else if(topActivity instanceof FragmentActivity) {
                    BaseFragment fragment = NativeHybridFragment.newInstance(bundle);
                    FragmentManager manager = ((FragmentActivity) topActivity).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(android.R.id.content, fragment);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss avoids the IllegalStateException that a plain commit
                    // throws after onSaveInstanceState, but the transaction can be lost if state
                    // is later restored.
                    transaction.commitAllowingStateLoss();
                } else {
                    Intent intent = new Intent(topActivity, WebActivity.class);
                    intent.putExtra("extra_url", url);
                    topActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("H5JumpUtil", "openUrl error:" + e.getMessage());
        }
    }
}
