/*
 * Public entry point for member features in the host, mostly forwarding to NativeDialog,
 * FragmentAB, VipPunchIn, MarkPoint and VipPurchase. Three pieces of work are done here directly.
 * It asks the router for the "vip" bundle ahead of use, opens the universal member payment dialog
 * from an iting link, and decides whether that dialog is switched on. ProcessMaterial carries the
 * album and track ids used when rewriting iting links.
 */
package com.ximalaya.ting.android.host.util.vip;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.iting.ITingExtraUriParamsManager;
import com.ximalaya.ting.android.host.util.commercial.Payment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

public class VipHostUtil {

    /**
     * 判断是否使用 NATIVE 会员弹窗
     *
     * @param url iting 链接
     * @return true 使用，false 不使用
     */
    public static boolean isUseNativeVipDialog(String url) {
        return NativeDialog.isUseNativeVipDialog(url);
    }

    /**
     * 自动查找当前显示的 fragment，
     * 弹出Native会员弹窗
     *
     * @param itingUrl 带参数的 iting 链接指向
     */
    @Deprecated
    public static void goToNativeVipDialog(String itingUrl) {
        NativeDialog.goToNativeVipDialog(itingUrl);
    }

    /**
     * 预处理 iting 链接：替换 albumId 占位符，补充默认 fallBackUrl。
     *
     * @param itingUrl 带参数的 iting 链接指向
     * @return 预处理完的 iting 链接
     */
    public static String preProcessIting(String itingUrl, ProcessMaterial material) {
        return NativeDialog.preProcessIting(itingUrl, material);
    }

    /**
     * 弹出Native会员弹窗
     *
     * @param parentFragment 弹窗所在的 fragment
     * @param itingUrl       带参数的 iting 链接指向
     */
    public static void goToNativeVipDialog(final BaseFragment2 parentFragment, final String itingUrl) {
        NativeDialog.goToNativeVipDialog(parentFragment, itingUrl);
    }

    /**
     * 获取 vip 页，失败时返回传入的 fragment。
     */
    public static BaseFragment2 chooseVipFragment(BaseFragment2 defaultFragment) {
        // Any router failure yields defaultFragment; a null page from the bundle is passed
        // through.
        return FragmentAB.chooseVipFragment(defaultFragment);
    }


    /**
     * 根据广告fid，选择对应的 vip 页
     */
    public static Class<? extends Fragment> chooseVipFragmentClass(int fid, Class<? extends Fragment> defClass) {
        return FragmentAB.chooseVipFragmentClass(fid, defClass);
    }

    /**
     * 打开vip页
     *
     * @param activity       vip页的上级（启动）MainActivity
     * @param args           vip页 bundle arguments
     * @param defaultFragent 默认的vip fragment
     */
    public static void openVipFragment(final MainActivity activity,
                                       final Bundle args,
                                       final BaseFragment2 defaultFragent) {
        FragmentAB.openVipFragment(activity, args, defaultFragent);
    }

    /**
     * 打开vip页
     *
     * @param parentFragment vip页的上级（启动）fragment
     * @param args           vip页 bundle arguments
     * @param defaultFragent 默认的vip fragment
     */
    public static void openVipFragment(final BaseFragment2 parentFragment,
                                       final Bundle args,
                                       final BaseFragment2 defaultFragent) {
        FragmentAB.openVipFragment(parentFragment, args, defaultFragent);
    }

    /**
     * 使用A/B版本
     *
     * @return true B 版本。false A 版本
     */
    public static boolean isUseVersionB() {
        // Always true, because FragmentAB.checkIsUseV2 ends by returning true.
        return FragmentAB.isUseVersionB();
    }


    /**
     * 打卡/签到
     */
    public static void punchInVip(IDataCallBack<String> iDataCallBack, int aid) {
        // The result reaches iDataCallBack as the response's "data" string, or null when that
        // field is missing or the body is not JSON.
        VipPunchIn.punchInVip(iDataCallBack, aid);
    }

    /**
     * 打卡 窗口
     */
    public static void showVipPunchInDialog(BaseFragment2 context, String title, String msg) {
        VipPunchIn.showVipPunchInDialog(context, title, msg);
    }

    /**
     * 签到/打卡的文案
     */
    public static String getPunchInCodeMessage(int code) {
        // Codes -4 to -1 have their own text; every other code gets the generic failure text.
        return VipPunchIn.getPunchInCodeMessage(code);
    }

    /**
     * A/A 实验，打点标示
     */
    public static void markPointForAAExperiment() {
        MarkPoint.markPointForAAExperiment();
    }

    /**
     * 会员页搜索按钮点击打点，仅B版本打点
     */
    public static void markPointOnSearchBarClicked() {
        MarkPoint.markPointOnSearchBarClicked();
    }

    /**
     * 开通/购买/升级主会员入口
     *
     * @param masterCategoryId  最大主会员类存Id
     * @param masterSpuId       最大主会员商品Id
     * @param sourceJsonParam   来源打点参数
     */
    public static void purchaseVip(BaseFragment2 fragment, long masterCategoryId, long masterSpuId,
                                   String sourceJsonParam, String orderSource) {

        // Goes through VipPurchase's short overload, which sets albumId and trackId to 0.
        VipPurchase.purchaseVip(fragment, masterCategoryId, masterSpuId, sourceJsonParam, orderSource);
    }

    /**
     * 开通/购买/升级主会员入口
     *
     * @param albumId           专辑id（包场独有）
     * @param trackId           声音id (包场独有）
     * @param masterCategoryId  最大主会员类存Id
     * @param masterSpuId       最大主会员商品Id
     * @param sourceJsonParam   来源打点参数
     * @param orderSource       订单来源
     */
    public static void purchaseVip(BaseFragment2 fragment, long albumId, long trackId, long masterCategoryId,
                                   long masterSpuId, String sourceJsonParam, String orderSource) {
        VipPurchase.purchaseVip(fragment, albumId, trackId, masterCategoryId, masterSpuId,
                sourceJsonParam, orderSource);
    }

    /**
     * 预安装会员插件
     */
    public static void preInitVipBundle() {
        // Only the router lookup is done and its result is ignored; any exception is printed and
        // swallowed, so callers such as the FragmentAB checks never see a failure.
        try {
            Router.getActionRouter("vip");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示通用的普通会员弹窗
     */
    public static void showUniversalCombineVipDialog(String iTingUrl, long albumId) {
        // The link is rewritten with the given album id and trackId 0, so a "${albumId}"
        // placeholder is filled and a fallBackUrl is added when absent.
        final String originIting = preProcessIting(iTingUrl, new ProcessMaterial(albumId, 0));

        BaseFragment2 fragment = null;
        // When no BaseFragment2 is showing, fragment stays null and is still handed to the payment
        // call.
        Activity activity = BaseApplication.getMainActivity();
        if (activity instanceof FragmentActivity) {
            Fragment showingFragment = FragmentUtil.getShowingFragmentByClass((FragmentActivity) activity, BaseFragment2.class);
            if (showingFragment instanceof BaseFragment2) {
                fragment = (BaseFragment2) showingFragment;
            }
        }

        boolean showAdFreeListen = false;
        try {
            Uri uri = Uri.parse(originIting);
            // When the caller passes 0, the id comes from the link's "albumId" parameter. For
            // example, "...?albumId=123" gives 123. A non-numeric value throws
            // NumberFormatException, caught below, which leaves albumId at 0 and showAdFreeListen
            // false, because that parse comes later.
            if (albumId == 0) {
                String album = uri.getQueryParameter("albumId");
                if (album != null) {
                    albumId = Long.parseLong(album);
                }
            }

            String isAdFree = uri.getQueryParameter("showAdFreeListen");
            if (!TextUtils.isEmpty(isAdFree)) {
                // Boolean.parseBoolean accepts "true" in any letter case; any other non-empty
                // value gives false.
                showAdFreeListen = Boolean.parseBoolean(isAdFree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extra params are read from the original iTingUrl, not from the rewritten originIting.
        Payment.requestAndShowUniversalPaymentCombineActionsDialogForITing(fragment, "vipIting", albumId,
                ITingExtraUriParamsManager.getExtraParams(iTingUrl), showAdFreeListen);
    }

    /**
     * 是否开启 通用普通会员弹窗开关
     */
    public static boolean enableUniversalCombineVipDialog() {
        try {
            // A debug system property set to anything other than "-1" overrides remote config: "1"
            // enables the dialog, and any other value disables it.
            if (!ToolUtil.getDebugSystemProperty("debug.shixin.combine", "-1").equals("-1")) {
                return ToolUtil.getDebugSystemProperty("debug.shixin.combine", "-1").equals("1");
            }
            // Otherwise the flag comes from ConfigureCenter's "android" group and is logged.
            boolean isEnable = ConfigureCenter.getInstance().getBool("android", "vip_combine_dialog_enable_1211");
            Logger.d("z_combine", "enableUniversalCombineVipDialog : " + isEnable);
            return isEnable;
        } catch (NonException e) {
            // Only NonException is caught here; other exceptions from the lookup reach the caller.
            e.printStackTrace();
            Logger.d("z_combine", "enableUniversalCombineVipDialog error: " + e.getMessage());
            return true; // 异常情况下 也要发起
        }
    }


    /**
     * Immutable pair of ids for preProcessIting: the album id fills the placeholder and goes into
     * the default fallback link, and a trackId above 0 selects the track form of that link.
     */
    public static class ProcessMaterial {

        private final long albumId;

        private final long trackId;

        public ProcessMaterial(long albumId, long trackId) {
            this.albumId = albumId;
            this.trackId = trackId;
        }

        public long getAlbumId() {
            return albumId;
        }

        public long getTrackId() {
            return trackId;
        }
    }


}
