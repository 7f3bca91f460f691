/*
 * Recognizes iting links aimed at the native member purchase dialog, rewrites them, and shows that
 * dialog from the "vip" bundle. preProcessIting fills the album id placeholder and adds a
 * fallBackUrl query parameter when none is present. goToNativeVipDialog reads that fallback back
 * out, and if the bundle fails to install it opens the fallback through the main activity instead.
 * The deprecated overload finds the showing BaseFragment2 by itself and passes zero ids.
 */
package com.ximalaya.ting.android.host.util.vip;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VipActionRouter;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;

import java.lang.ref.WeakReference;

/**
 * @Description 会员Native弹窗
 */
class NativeDialog {

    /**
     * Query parameter name used both when adding a default fallback link and when reading it back
     * for the install-error path.
     */
    private static final String KEY_FALL_BACK_URL = "fallBackUrl";

    /**
     * Native会员弹窗指向
     */
    private static final String URL_HEAD = "iting://open?msg_type=313";

    /**
     * 专辑id占位符
     */
    private static final String PLACE_HOLDER_ALBUM_ID_1 = "${albumId}";

    /**
     * 判断链接是否指向Native会员弹窗
     */
    public static boolean isUseNativeVipDialog(String url) {
        if (url == null) {
            return false;
        }
        boolean isNativeUrl = url.toLowerCase().startsWith(URL_HEAD);
        return isNativeUrl;
    }

    @Deprecated
    public static void goToNativeVipDialog(String url) {
        // With zero ids a "${albumId}" placeholder becomes "0", and the default fallback uses the
        // album-only form because the track form needs trackId above 0.
        final String originIting = preProcessIting(url, new VipHostUtil.ProcessMaterial(0, 0));
        BaseFragment2 showingFragment = null;

        Activity activity = BaseApplication.getMainActivity();
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // If the main activity is not a FragmentActivity or no BaseFragment2 is showing,
            // showingFragment stays null and the call below returns without doing anything.
            Fragment currentFragment = FragmentUtil.getShowingFragmentByClass(fragmentActivity, BaseFragment2.class);
            if (currentFragment instanceof BaseFragment2) {
                showingFragment = (BaseFragment2) currentFragment;
            }
        }

        goToNativeVipDialog(showingFragment, originIting);
    }

    /**
     * 弹出Native会员弹窗
     *
     * @param parentFragment 弹窗所在的 fragment
     * @param itingUrl       带参数的 iting 链接指向
     */
    public static void goToNativeVipDialog(final BaseFragment2 parentFragment, final String itingUrl) {
        // Without a parent there is no fragment manager to show in, so nothing happens, not even
        // the fallback.
        if (parentFragment == null) {
            return;
        }

        final String fItingUrl = itingUrl;

        // Extracted before the async request, so the install-error callbacks can still open the H5
        // fallback.
        final String fallbackUrl = getFallBackUrl(itingUrl);

        Router.getActionByCallback("vip", new Router.IBundleInstallCallback() {

            // The dialog factory gets the fragment through this weak reference, which may be
            // cleared by the time the install finishes; the show call below uses the captured
            // parentFragment directly.
            private WeakReference<BaseFragment2> weakReference = new WeakReference<>(parentFragment);

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    BaseLoadDialogFragment fragment = ((VipActionRouter) Router.getActionRouter("vip"))
                            .getFragmentAction().getVipPurchaseDialog(weakReference.get(), fItingUrl);
                    if (fragment != null) {
                        // Shown under the tag "VipPurchaseDialog"; a null dialog from the bundle
                        // is skipped without any fallback.
                        fragment.show(parentFragment.getFragmentManager(), "VipPurchaseDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                /**
                 * 降级：拉起h5支付页
                 */
                Activity mainActivity = BaseApplication.getMainActivity();
                // The fallback runs only when the main activity is a MainActivity and a non-empty
                // fallback url exists; otherwise the install error is dropped.
                if (mainActivity instanceof MainActivity) {
                    if (!StringUtil.isEmpty(fallbackUrl)) {
                        ToolUtil.clickUrlAction((MainActivity) mainActivity, fallbackUrl, null);
                    }
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                Activity mainActivity = BaseApplication.getMainActivity();
                if (mainActivity instanceof MainActivity) {
                    if (!StringUtil.isEmpty(fallbackUrl)) {
                        ToolUtil.clickUrlAction((MainActivity) mainActivity, fallbackUrl, null);
                    }
                }
            }
        });
    }

    /**
     * 替换 iting 里的 ${albumId} 占位符为真实专辑id，
     * 没有 fallBackUrl 时补上默认的h5页面链接（有 trackId 时带上 trackId）。
     *
     * @param itingUrl 带参数的 iting 链接指向
     * @return 预处理完的 iting 链接
     */
    public static String preProcessIting(String itingUrl, VipHostUtil.ProcessMaterial material) {
        // A null material returns the link untouched and skips both rewriting steps.
        if (material == null) {
            return itingUrl;
        }
        String resultUrl = itingUrl;

        // Example: with albumId 42, "...&albumId=${albumId}" becomes "...&albumId=42" before the
        // fallback step parses the link.
        resultUrl = processPlaceHolder(resultUrl, material.getAlbumId());

        resultUrl = processDefaultFallBackUrl(resultUrl, material.getAlbumId(), material.getTrackId());

        return resultUrl;
    }

    private static String processPlaceHolder(String itingUrl, long albumId) {
        if (itingUrl == null) {
            return null;
        }

        String newItingUrl = itingUrl;

        // String.replace changes every occurrence, not just the first.
        if (newItingUrl.contains(PLACE_HOLDER_ALBUM_ID_1)) {
            return newItingUrl.replace(PLACE_HOLDER_ALBUM_ID_1, albumId + "");
        }
        return newItingUrl;
    }

    /**
     * 如果没有 fallBackUrl，则添加一个默认的。
     */
    private static String processDefaultFallBackUrl(String itingUrl, long albumId, long trackId) {
        try {
            Uri uri = Uri.parse(itingUrl);
            String fallBack = uri.getQueryParameter(KEY_FALL_BACK_URL);
            // An existing fallBackUrl is kept even if empty; only a missing parameter triggers the
            // default.
            if (fallBack == null) {
                final Uri.Builder builder = uri.buildUpon();
                // The track-aware page link is used only when trackId is above 0; zero or negative
                // values give the album-only link.
                String url = 0 < trackId ? UrlConstants.getInstanse().vipProductsWebUrl(null, albumId, trackId)
                        : UrlConstants.getInstanse().vipProductsWebUrl(null, albumId);
                // The link is encoded here and appendQueryParameter encodes it again, so the
                // stored value is double encoded; getFallBackUrl undoes this by decoding.
                builder.appendQueryParameter(KEY_FALL_BACK_URL, Uri.encode(url));
                itingUrl = builder.build().toString();
            }
        } catch (Exception e) {
            // On a parse or build failure the link is returned as it was passed in.
            e.printStackTrace();
        }
        return itingUrl;
    }

    private static String getFallBackUrl(String itingUrl) {
        try {
            Uri uri = Uri.parse(itingUrl);
            // getQueryParameter removes one layer of encoding; a missing parameter gives null, the
            // contains call then throws, and the catch returns null.
            String fallBack = uri.getQueryParameter(KEY_FALL_BACK_URL);

            // 最多解码三次，直到出现 scheme 分隔符
            for (int i = 0; i < 3; i++) {
                // Example: a default fallback comes out of getQueryParameter as
                // "https%3A%2F%2F..." and needs one decode; if no "://" appears, whatever remains
                // after the third decode is returned.
                if (fallBack.contains("://")) {
                    break;
                }
                fallBack = Uri.decode(fallBack);
            }

            return fallBack;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
