/*
 * Gives one static entry point for commercial features, forwarding album-page entry, training-camp
 * reporting, settlement dialogs and payment dialogs to the Universal, Settlement and Payment
 * helpers. The direct-entry methods decide on their own whether to open the custom service package
 * page. They need paidPageCode 1 with a route result, record the album id and time in a shared
 * static pair, and only then read an AB-test switch. SettlementDialogMaterial carries the fragment
 * plus either a bundle or an iting URL for a settlement dialog. Its prepareAndCheckMaterial
 * validates the input and, for URL input, builds the bundle from the query parameters.
 */
package com.ximalaya.ting.android.host.util.commercial;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative.IRNFragmentRouter;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.BehaviorAction;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Collection;
import java.util.Set;

import org.json.JSONObject;

public class CommercialHostUtil {

    public static final String ACTION_UNIVERSAL_TRAINING_CAMP_REPORT_SUCCESS = "CommercialHostUtil.ACTION_UNIVERSAL_TRAINING_CAMP_REPORT_SUCCESS";

    // 记录直接进入自定义服务包时的专辑 id 与时间戳
    public static Pair<Long, Long> sDirectEnterCustomAlbumFragmentTimeRecord;

    /**
     * Defaults needLogin to true.
     */
    public static boolean enterUniversalFragment(BaseFragment2 f, AlbumM album, AlbumEventManage.AlbumFragmentOption albumModuleItem) {
        return enterUniversalFragment(f, album, albumModuleItem, true);
    }

    public static boolean enterUniversalFragment(BaseFragment2 f, AlbumM album, AlbumEventManage.AlbumFragmentOption albumModuleItem, boolean needLogin) {
        return Universal.enterUniversalFragment(f, album, albumModuleItem, needLogin);
    }

    public static boolean enterUniversalFragment(MainActivity activity, AlbumM album, AlbumEventManage.AlbumFragmentOption albumModuleItem, int fromType) {

        return Universal.enterUniversalFragment(activity, album, albumModuleItem, fromType);
    }

    /**
     * 自定义服务包页面直接调起，受 AB 测试配置控制
     *
     * @param activity           mainActivity
     * @param album              album
     * @param albumModuleItem    albumModuleItem
     * @param mFromTypeForReport mFromTypeForReport
     */
    public static boolean directEnterUniversalCustomAlbumFragment(MainActivity activity, AlbumM album, AlbumEventManage.AlbumFragmentOption albumModuleItem, int mFromTypeForReport) {
        // With no option there is no routing data, so nothing is opened and false is returned.
        if (albumModuleItem == null) {
            return false;
        }

        // Both are required: paid page code 1 and a route result to hand to the page.
        if (albumModuleItem.paidPageCode == 1
                && albumModuleItem.pgcAlbumPageRouteResult != null) {
            // Written before the AB test is read, so the record is updated even when the switch is
            // off and false is returned; for album 123 it becomes the pair of 123 and the current
            // time in milliseconds.
            sDirectEnterCustomAlbumFragmentTimeRecord = new Pair<>(album.getId(), System.currentTimeMillis());

            // Only switch value 1 enables direct entry; the default 0, used when the key is
            // absent, keeps it off.
            if (ABTest.getIntWithoutLog("commercial_album_page_paid_info_opt_type", 0)
                    == 1){

                // The route result is copied onto the album so the opened page receives it
                // together with the album.
                album.setPgcAlbumPageRouteResult(albumModuleItem.pgcAlbumPageRouteResult);
                Universal.directlyEnterUniversalCustomAlbumFragment(activity, album, albumModuleItem, mFromTypeForReport);
                return true;
            }
        }

        return false;
    }

    /**
     * Same checks and timestamp record as the AlbumM overload, for callers that hold only an id.
     */
    public static boolean directEnterUniversalCustomAlbumFragment(MainActivity activity, long albumId, AlbumEventManage.AlbumFragmentOption albumModuleItem, int mFromTypeForReport) {
        if (albumModuleItem == null) {
            return false;
        }

        if (albumModuleItem.paidPageCode == 1 && albumModuleItem.pgcAlbumPageRouteResult != null) {

            sDirectEnterCustomAlbumFragmentTimeRecord = new Pair<>(albumId, System.currentTimeMillis());
            if (ABTest.getIntWithoutLog("commercial_album_page_paid_info_opt_type", 0)
                    == 1) {

                // A bare AlbumM is built carrying only the id; unlike the other overload, no route
                // result is set on it.
                AlbumM album = new AlbumM();
                album.setId(albumId);
                Universal.directlyEnterUniversalCustomAlbumFragment(activity, album, albumModuleItem, mFromTypeForReport);
                return true;
            }
        }
        return false;
    }

    /**
     * Only a MainActivity can host the page; any other activity, or null, returns false without
     * navigating, and a fromType of 0 is passed on.
     */
    public static boolean enterUniversalFragment(Activity activity, AlbumM album, AlbumEventManage.AlbumFragmentOption albumModuleItem) {
        if (activity instanceof MainActivity) {
            return Universal.enterUniversalFragment((MainActivity) activity, album, albumModuleItem, 0);
        }
        return false;
    }

    public static boolean cacheTrainingCampReportInfo(long trainingCampId, double checkPercentage) {
        return Universal.cacheTrainingCampReportInfo(trainingCampId, checkPercentage);
    }

    public static double getTrainingCampCheckPercentage(long trainingCampId) {
        return Universal.getTrainingCampCheckPercentage(trainingCampId);
    }

    public static boolean reportTrainingCampCourse(long trainingCampId, long trackId, int num) {
        return Universal.reportTrainingCampCourse(trainingCampId, trackId, num);
    }

    /**
     * All four openSettlementFloatingDialog overloads delegate to Settlement; the
     * SettlementDialogMaterial overload lets the caller set height, singleton mode and callbacks
     * on the material first.
     */
    public static boolean openSettlementFloatingDialog(Activity activity, String itingUrl) {
        return Settlement.openSettlementFloatingDialog(activity, itingUrl);
    }

    public static boolean openSettlementFloatingDialog(BaseFragment2 fragment, String itingUrl) {
        return Settlement.openSettlementFloatingDialog(fragment, itingUrl);
    }

    public static boolean openSettlementFloatingDialog(BaseFragment2 fragment, Bundle bundle) {
        return Settlement.openSettlementFloatingDialog(fragment, bundle);
    }

    public static boolean openSettlementFloatingDialog(SettlementDialogMaterial mSettlementDialogMaterial) {
        return Settlement.openSettlementFloatingDialog(mSettlementDialogMaterial);
    }

    /**
     * 加载 RN bundle
     */
    public static void loadRnBundle() {
        Payment.loadRnBundle();
    }

    public static void requestMultiCoupon(Collection<Long> albumIdList, IDataCallBack<Collection<Long>> callback) {
        Payment.requestMultiCoupon(albumIdList, callback);
    }

    /**
     * Passes null for both the selected coupon ids and the coupon flag; the second argument is
     * forwarded in the iting URL position.
     */
    public static void requestAndShowUniversalPaymentActionsNonePurchaseDialog(BaseFragment2 appCommonFragment, String paidTypeWithNone) {
        requestAndShowUniversalPaymentActionsNonePurchaseDialog(appCommonFragment, paidTypeWithNone, null, null);
    }

    public static void requestAndShowUniversalPaymentActionsNonePurchaseDialog(BaseFragment2 appCommonFragment, String iting_url, String selectedCouponIds, String needCoupon) {
        Payment.requestAndShowUniversalPaymentActionsNonePurchaseDialog(appCommonFragment, iting_url, selectedCouponIds, needCoupon);
    }

    /**
     * Each requestAndShowUniversalPaymentActionsDialog overload forwards its arguments to Payment
     * as given; choose the one that matches the material, track, coupon or none-purchase data at
     * hand.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 appCommonFragment, String itingUrl, long albumId, UniversalPayment.PaymentMaterial paymentMaterial) {
        Payment.requestAndShowUniversalPaymentActionsDialog(appCommonFragment, itingUrl, albumId, paymentMaterial);
    }

    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 appCommonFragment, String itingUrl, long albumId, Track track, BehaviorAction.IActionOuterImp iActionOuterImp) {
        Payment.requestAndShowUniversalPaymentActionsDialog(appCommonFragment, itingUrl, albumId, track, iActionOuterImp);
    }

    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 appCommonFragment, String itingUrl, long albumId, UniversalPayment.PaymentMaterial paymentMaterial, String selectedCouponIds, String needCoupon) {
        Payment.requestAndShowUniversalPaymentActionsDialog(appCommonFragment, itingUrl, albumId, paymentMaterial, selectedCouponIds, needCoupon);
    }

    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 appCommonFragment, String itingUrl, long albumId, UniversalPayment.PaymentMaterial paymentMaterial, String selectedCouponIds, String needCoupon, boolean isNonePurchaseAction) {
        Payment.requestAndShowUniversalPaymentActionsDialog(appCommonFragment, itingUrl, albumId, paymentMaterial, selectedCouponIds, needCoupon, isNonePurchaseAction);
    }

    /**
     * 结算弹窗构造对象
     */
    public static class SettlementDialogMaterial {

        /**
         * Key inside the JSON context string whose value names the demonstration form.
         */
        private static final String KEY_PARAM_DEMONSTRATION = "sourceType";
        /**
         * The only form prepareAndCheckMaterial accepts, for both bundle and URL input.
         */
        private static final String VALUE_DEMONSTRATION_FORM = "native_RN";

        /**
         * Name of the bundle entry or URL query parameter that holds the JSON, such as
         * context={"sourceType":"native_RN"}.
         */
        private static final String KEY_PARAM_CONTEXT = "context";

        private Bundle bundle;
        private String itingUrl;
        private BaseFragment fragment;

        public float heightPercentage = 0.7f;

        /**
         * 单例模式
         */
        public boolean isSingletonMode = true;

        /**
         * Each constructor sets either bundle or itingUrl, and prepareAndCheckMaterial branches on
         * which one is set.
         */
        public SettlementDialogMaterial(BaseFragment2 f, Bundle bundle) {
            this.fragment = f;
            this.bundle = bundle;
        }

        public SettlementDialogMaterial(BaseFragment2 f, String itingUrl) {
            this.fragment = f;
            this.itingUrl = itingUrl;
        }

        /**
         * Finds the host fragment by first looking for a showing ManageFragment and then for a
         * showing BaseFragment2; if the activity is not a FragmentActivity or neither is found,
         * fragment stays null.
         */
        public SettlementDialogMaterial(Activity activity, Bundle bundle) {
            this.bundle = bundle;

            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;

                Fragment fragment = FragmentUtil.getShowingFragmentByClass(fragmentActivity, ManageFragment.class);
                // A ManageFragment is kept only if it is also a BaseFragment; otherwise the
                // BaseFragment2 lookup runs.
                if (fragment instanceof BaseFragment) {
                    this.fragment = (BaseFragment) fragment;
                } else {
                    fragment = FragmentUtil.getShowingFragmentByClass(fragmentActivity, BaseFragment2.class);
                    if (fragment instanceof BaseFragment2) {
                        this.fragment = (BaseFragment2) fragment;
                    }
                }
            }
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public Bundle getBundle() {
            return bundle;
        }

        @SuppressWarnings("SpellCheckingInspection")
        public ICommunicator query;

        /**
         * 弹窗宿主
         */
        private ICommunicator dialogHost;
        /**
         * Stores the host that getDialogHost returns; a later call replaces it.
         */
        public void bindDialog(ICommunicator ICommunicator) {
            this.dialogHost = ICommunicator;
        }

        public ICommunicator getDialogHost() {
            return dialogHost;
        }

        /**
         * 在弹窗提示的时候，标注出 fragment 主动退出的监听
         */
        public IFragmentFinish fragmentFinishCallBack;

        /**
         * 劝留的 view
         */
        public View persuadeToStayView;

        public IRNFragmentRouter.ILoadBundleErrorInterceptor interceptor;

        /**
         * Works as a message channel: callers pass an int code and an argument, and receive a
         * result of the requested class.
         */
        public interface ICommunicator {

            int MSG_STATUS_READY = 1001;

            int MSG_QUERY_RN_FRAGMENT_NAME = 2001;

            <T> T communicate(int message, Object args, Class<T> returnClazz);

        }

        /**
         * @return 物料是否可用于唤起 RN 结算弹窗
         */
        public boolean prepareAndCheckMaterial() {
            // URL input takes precedence, since the bundle branch runs only when itingUrl is null.
            if (itingUrl == null) {
                if (bundle != null) {
                    // A bundle must name an RN bundle under the key bundle; otherwise an exception
                    // is logged and the material is rejected.
                    if (StringUtil.isEmpty(bundle.getString("bundle"))) {
                        Logger.e(new Exception("bundle name cannot be null"));
                        return false;
                    }

                    // 从 bundle 传参进来时需在 context 中声明 native_RN 形式
                    return VALUE_DEMONSTRATION_FORM.equals(getDemonstrationForm(bundle));

                } else {
                    return false;
                }

            } else {
                Uri uri = Uri.parse(itingUrl);
                if (uri == null) {
                    return false;

                } else {
                    // The context query parameter must decode to JSON whose sourceType is
                    // native_RN before anything is copied; any other URL returns false and leaves
                    // bundle untouched.
                    if (VALUE_DEMONSTRATION_FORM.equals(getDemonstrationForm(uri.getQueryParameter(KEY_PARAM_CONTEXT)))) {

                        Set<String> fieldSet = uri.getQueryParameterNames();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }

                        // Each query parameter is copied as a string, so ?bundle=pay&context=...
                        // becomes the entries bundle=pay and context=..., and any same-named entry
                        // is overwritten.
                        if (fieldSet != null && fieldSet.size() > 0) {
                            for (String field : fieldSet) {
                                bundle.putString(field, uri.getQueryParameter(field));
                            }
                        }

                        // The rntest fragment is chosen only in debug builds when the URL also
                        // carries __debug=1; otherwise fragmentName is rn.
                        boolean canDebug = ConstantsOpenSdk.isDebug && "1".equals(bundle.getString("__debug"));
                        String fragmentName = canDebug ? "rntest" : "rn";
                        bundle.putString("fragmentName", fragmentName);

                        // Checked only after copying, because the bundle name arrives through the
                        // URL's bundle parameter.
                        if (StringUtil.isEmpty(bundle.getString("bundle"))) {
                            Logger.e(new Exception("bundle name cannot be null"));
                            return false;
                        }

                        // True means bundle now holds every URL parameter plus fragmentName.
                        return true;

                    } else {
                        return false;
                    }
                }

            }
        }

        /**
         * Reads the context string from the bundle, defaulting to null, and parses it the same way
         * as the URL case.
         */
        private String getDemonstrationForm(Bundle bundle) {
            if (bundle == null) {
                return null;
            }

            return getDemonstrationForm(bundle.getString(KEY_PARAM_CONTEXT, null));
        }

        /**
         * Returns the sourceType value, or null for null input, for JSON without that key, or for
         * text that fails to parse; parse errors are only printed.
         */
        private String getDemonstrationForm(String context) {
            if (context == null) {
                return null;
            }

            try {
                JSONObject param = new JSONObject(context);
                if (param.has(KEY_PARAM_DEMONSTRATION)) {
                    return param.optString(KEY_PARAM_DEMONSTRATION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
