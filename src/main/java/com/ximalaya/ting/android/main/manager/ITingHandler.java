/*
 * Turns an incoming link or push payload into a screen, page or action in the app. The Uri entry
 * point stores the Uri in mData, converts it to a PushModel through ItingManager, and passes it to
 * the PushModel overload. That overload optionally closes the web page, gives component links to
 * toWebComponent first, and then switches on messageType. Many branches need a MainActivity. When
 * called from any other activity, they re-send mData as a VIEW intent and return false. Live and
 * main-bundle branches act later, inside Router install callbacks, so their results are not
 * reflected in the return value.
 */
package com.ximalaya.ting.android.main.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.HybridViewActionRouter;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.router.main.ILiveAppMainFunctionAction;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.ComponentSecuritySignUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.iting.ItingManager;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ITingHandler {

    /**
     * Package-private and set from outside. When true, cases 0, 9, 14 and 19 report the visit
     * through XDCSCollectUtil. For case 14 the report replaces opening the page.
     */
    boolean isOuterLink = false;

    private long mLastHandleTrackTime;
    private static final String TAG = "ITingHandler";

    public ITingHandler() {
    }

    /**
     * Holds the Uri last given to the Uri overload, or the signed component Uri built by
     * toWebComponent. sendToMainActivityToHandle re-sends exactly this value. When the PushModel
     * overload is called directly, this still holds whatever an earlier call left, or null, in
     * which case nothing is forwarded.
     */
    private Uri mData;

    /**
     * Returns 0 for null, empty or non-numeric text. For example "12a" prints a stack trace and
     * yields 0, so a result of 0 cannot tell a missing value from an explicit zero.
     */
    private static int parseInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same contract as parseInt but for long values: empty or unparsable input yields 0.
     */
    private static long parseLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same contract again for doubles: empty or unparsable input yields 0.
     */
    private static double parseDouble(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only text equal to "true", ignoring case, gives true. Empty input and any other text give
     * false.
     */
    private static boolean parseBoolean(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return Boolean.parseBoolean(s);
    }
    
    /**
     * Returns null, not an empty list, for empty input. All brackets are removed and the rest is
     * split on commas. For example "[11,22]" becomes "11,22" and then two Tracks with ids 11 and
     * 22, each with play source 21. An entry that Long.valueOf cannot parse, such as " 22" with a
     * space, throws NumberFormatException out of this method.
     */
    private static List<Track> parseTrackList(String s) {
    	if(TextUtils.isEmpty(s)) {
    		return null;
    	}
    	if(s.contains("[")) {
    		s = s.replace("[", "");
    	}
    	if(s.contains("]")) {
    		s = s.replace("]", "");
    	}
    	String[] trackIdStr = s.split(",");
    	List<Track> trackList = new ArrayList<Track>();
    	for (int i = 0; i < trackIdStr.length; i++) {
    		Track track = new Track();
    		track.setDataId(Long.valueOf(trackIdStr[i]));
    		track.setPlaySource(21);
    		trackList.add(track);
		}
    	
    	return trackList;
    }

    public boolean handleITing(final Activity activity, Uri piece) {
        // Must be stored before delegating, because any forward to MainActivity in the overload
        // re-sends this exact Uri.
        mData = piece;
        return handleITing(activity, getPushModelFromUri(piece));
    }

    /**
     * Returns true when the message was handled here, or when the branch simply completed. That
     * includes unknown types without a url and component links that toWebComponent forwarded.
     * Returns false when a MainActivity-only branch forwarded the link or an exception was caught.
     */
    public boolean handleITing(final Activity activity, PushModel pushModel) {
        Logger.d("MainActivity", "handleITing messageType " + pushModel.messageType);

        HashMap<String, String> xdcsParams = pushModel.xdcsParams;

        // playActivity is non-null only when the caller is a MainActivity. It is final so the
        // live-bundle callbacks can capture it.
        MainActivity mainActivity = null;
        final FragmentActivity playActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
            playActivity = (FragmentActivity) activity;
        } else {
            playActivity = null;
        }
        // 不保持web页时关闭web页面
        if (!pushModel.keepWeb) {
            if (mainActivity != null) {
                mainActivity.closeWebFragment();
            }
        }

        // Component links are checked before messageType, so a matching schema wins over whatever
        // type the payload carries.
        if (toWebComponent(activity, pushModel.schema)) {
            return true;
        }


        try {
            // Cases that only check for MainActivity and break do no more work here, and they
            // return true once running in MainActivity.
            switch (pushModel.messageType) {
                // These types need no action and need no MainActivity either, so they report
                // success from any activity.
                case -11:
                case 24:
                case 25:
                case 26:
                    break;
                case 0:
                case 9:
                    // Guard used by most branches: outside MainActivity, the stored Uri is re-sent
                    // so MainActivity can handle it, and false tells the caller nothing happened
                    // here.
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    if (isOuterLink) {
                        XDCSCollectUtil.getInstanse().statIting("iting", "iting", xdcsParams);
                    }
                    break;
                case 14:
                    // 使用原生进行h5的渲染
                    if (isOuterLink) {
                        XDCSCollectUtil.getInstanse().statIting("iting", "iting", xdcsParams);
                        break;
                    }
                    // The page renders natively inside MainActivity unless the payload asks for a
                    // WebActivity or there is no MainActivity. In those cases a WebActivity
                    // receives the url as extra_url.
                    if (!pushModel.inWebActivity && mainActivity != null) {
                        mainActivity.startFragment(NativeHybridFragment.newInstance(pushModel.url, true));
                    } else {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("extra_url", pushModel.url);
                        activity.startActivity(intent);
                    }
                    break;
                case 19: {
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    if (isOuterLink) {
                        XDCSCollectUtil.getInstanse().statIting("iting", "iting", xdcsParams);
                    }
                    // For example activityId 7 and trackId 3 give the activities host +
                    // "activity-web/activity/7/detail/3". A trackId of 0 or less leaves off the
                    // detail part.
                    String url = UrlConstants.getActivitiesHost() + "activity-web/activity/" + pushModel.activityId;
                    if (pushModel.trackId > 0) {
                        url = url + "/detail/" + pushModel.trackId;
                    }

                    Intent intent = new Intent(mainActivity, WebActivity.class);
                    intent.putExtra("extra_url", url);
                    mainActivity.startActivity(intent);
                    break;
                }
                case 21:
                    // Login, sending to the background and the flow page work from any activity,
                    // so these branches have no MainActivity guard.
                    UserInfoManager.gotoLogin(activity);
                    break;
                case 28:
                    // app退到后台
                    activity.moveTaskToBack(true);
                    break;
                case 35:
                    ToolUtil.gotoFlowActivityPage(activity);
                    break;
                case 40:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    // A negative adPosition means the click is not tracked.
                    if (pushModel.adPosition >= 0) {
                        new UserTracking().setSrcModule("noticeBanner").setItem("live").setItemId(pushModel.liveId).setAdPosition(String.valueOf(pushModel.adPosition)).statIting("event", "pageClick");
                    }

                    // The play starts asynchronously once the live bundle reports installed. The
                    // bundle-name check ignores success reports for other bundles, and install
                    // errors are ignored, so a failure opens nothing and the method has already
                    // returned true.
                    Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (!TextUtils.equals(Configure.liveBundleModel.bundleName, bundleModel.bundleName)) {
                                return;
                            }

                            // Both conditions must hold: a positive liveId and a non-negative
                            // liveType. Otherwise the callback does nothing.
                            if (pushModel.liveId > 0 && pushModel.liveType >= 0) {
                                PlayTools.playLiveAudioByLiveId(playActivity, pushModel.liveId);
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        }

                        @Override
                        public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                        }
                    });
                    break;
                case 52:
                    // Tracking runs before the MainActivity guard, so it is recorded even when the
                    // link is then forwarded.
                    if (pushModel != null && pushModel.isPush) {
                        UserTracking tracking = new UserTracking();
                        tracking.setSrcModule("noticeBanner").setItem("button").setItemId("直播通知").statIting("event", "pageClick");
                    }
                    if (pushModel.adPosition >= 0) {
                        new UserTracking().setSrcModule("noticeBanner").setItem("live").setItemId(pushModel.liveRoomId).setAdPosition(String.valueOf(pushModel.adPosition)).statIting("event", "pageClick");
                    }
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }

                    Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (!TextUtils.equals(Configure.liveBundleModel.bundleName, bundleModel.bundleName)) {
                                return;
                            }

                            // Only liveType 0 plays by room id; other non-negative types pass the
                            // outer check but start nothing.
                            if (pushModel.liveRoomId > 0 && pushModel.liveType >= 0) {
                                if (pushModel.liveType == 0) {
                                    PlayTools.playLiveAudioByRoomId(playActivity, pushModel.liveRoomId);
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        }

                        @Override
                        public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                        }
                    });
                    break;
                case 53:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }

                    // An open_type of 0 does nothing beyond the MainActivity check.
                    if (pushModel.open_type != 0) {
                        handStartLiveAudioFragment(mainActivity);
                    }
                    break;
                case 55:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 63:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    // 以url作为新的iting再处理一次
                    if (!TextUtils.isEmpty(pushModel.url)) {
                        handleITing(mainActivity, Uri.parse(pushModel.url));
                    }
                    break;
                case 65:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    // Any failure getting the live router or building the fragment is swallowed,
                    // and the case still returns true. A null fragment is simply not shown.
                    try {
                        BaseFragment fragment = ((LiveActionRouter) Router.getActionRouter("live")).getFragmentAction().newCategoryListFragment(pushModel.categoryId);
                        if (fragment != null) {
                            mainActivity.startFragment(fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 69:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    // Same handling as the category list: failures are swallowed and a null
                    // fragment is skipped.
                    try {
                        BaseFragment fragment = ((LiveActionRouter) Router.getActionRouter("live")).getFragmentAction().newLiveChannelFragment(pushModel.channelId, pushModel.title);
                        if (fragment != null) {
                            mainActivity.startFragment(fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 79:
                case 82:
                case 86:
                case 90:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }

                    break;
                case 81:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 84:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 85:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 92:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 100:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 102:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    if (!UserInfoManager.hasLogined()) {
                        UserInfoManager.gotoLogin(mainActivity);
                    } else {
                        // Only the logged-in path checks the network. Without login the user is
                        // sent to log in and no network check happens.
                        if (!NetworkUtils.isNetworkAvaliable(mainActivity.getApplicationContext())) {
                            CustomToast.showFailToast("网络不可用，请检查网络设置");
                        }
                    }
                    break;
                case 104:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 105:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 108:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 110:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 114:
                case 116:
                case 117:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    break;
                case 115:
                    // The debug toast is shown before the guard, so it appears even when the link
                    // is then forwarded.
                    CustomToast.showDebugFailToast("弹窗打开 url");
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    try {
                        ((LiveActionRouter) Router.getActionRouter("live")).getFragmentAction().startDialogWebViewFragment(mainActivity, pushModel.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 131:
                    if (mainActivity == null) {
                        sendToMainActivityToHandle(activity);
                        return false;
                    }
                    // Runs once the main bundle is available. Any exception while reaching the
                    // function action is caught inside the callback, after this method has already
                    // returned.
                    Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            try {
                                ((ILiveAppMainFunctionAction) ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()).queryAuthAndStartFragment(pushModel.voice_tab_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        }

                        @Override
                        public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                        }
                    });
                    break;
                default:
                    // Unknown types open their url in a WebActivity. Without a url nothing
                    // happens, yet true is still returned.
                    if (!TextUtils.isEmpty(pushModel.url)) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("extra_url", pushModel.url);
                        activity.startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mainActivity == null) {
                sendToMainActivityToHandle(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing when mData is null. Otherwise mData is wrapped in a VIEW intent and started
     * through ToolUtil.checkIntentAndStartActivity.
     */
    private void sendToMainActivityToHandle(Activity activity) {
        if (mData != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(mData);
            ToolUtil.checkIntentAndStartActivity(activity, intent);
        }
    }

    /**
     * Delegates to ItingManager with an empty second argument.
     */
    public PushModel getPushModelFromUri(Uri data) {
        PushModel pushModel = ItingManager.getPushModelFromUri(data, "");
        return pushModel;
    }

    /**
     * Outside MainActivity, a host containing "component.xm" also matches "component.xm.debug".
     * Such links are signed and forwarded, returning true. In MainActivity the host must match
     * exactly. "component.xm" opens a hybrid view fragment and returns false if that fails.
     * "component.xm.debug" starts the debug component and returns true even if that fails. A null
     * activity, empty text, an opaque Uri or any other host returns false.
     */
    private boolean toWebComponent(Activity activity, String uriStr) {
        if (activity != null && !(activity instanceof MainActivity)) {
            // 非MainActivity时，给组件链接加上签名参数后交给MainActivity处理
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                String host = uri == null ? "" : uri.getHost();
                if (uri != null && !TextUtils.isEmpty(host) && host.contains("component.xm")) {
                    String query = uri.getQuery();
                    // randCount must run before getCount so the appended value is the newly drawn
                    // count.
                    ComponentSecuritySignUtils.getInstance().randCount();
                    int count = ComponentSecuritySignUtils.getInstance().getCount();
                    String callUri = "";
                    if (!TextUtils.isEmpty(query)) {
                        if (uriStr.endsWith("&")) {
                            callUri = uriStr + "__signcheck=" + count;
                        } else {
                            callUri = uriStr + "&" + "__signcheck=" + count;
                        }
                    } else {
                        if (uriStr.endsWith("?")) {
                            callUri = uriStr + "__signcheck=" + count;
                        } else {
                            callUri = uriStr + "?" + "__signcheck=" + count;
                        }
                    }
                    Uri signerUri = Uri.parse(callUri);
                    // The signed Uri replaces mData so the forward carries the signature instead
                    // of the original link.
                    mData = signerUri;
                    sendToMainActivityToHandle(activity);
                    return true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                if (activity != null) {
                    // Opaque Uris have no host to compare, so they fall through to false.
                    if (uri != null && !uri.isOpaque()) {
                        String host = uri.getHost();
                        if ("component.xm".equals(host)) {
                            if (activity instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) activity;
                                try {
                                    Intent intent = new Intent();
                                    intent.setData(uri);
                                    BaseFragment fragment = ((HybridViewActionRouter) Router.getActionRouter("hybridView")).getFragmentAction().newHybridViewFragment(intent);
                                    mainActivity.startFragment(fragment);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        } else if ("component.xm.debug".equals(host)) {
                            try {
                                String compId = uri.getQueryParameter("compId");
                                String downloadUrl = uri.getQueryParameter("downloadUrl");
                                ((HybridViewActionRouter) Router.getActionRouter("hybridView")).getFunctionAction().toDebugComponent(compId, downloadUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Opens the live audio fragment once the live bundle reports installed. Another bundle's
     * success report, an install error, a failure building the fragment or a null fragment all
     * leave the screen unchanged. The outer try only covers failures raised synchronously by
     * getActionByCallback.
     */
    private void handStartLiveAudioFragment(final MainActivity mainActivity) {
        try {
            Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    if (!TextUtils.equals(Configure.liveBundleModel.bundleName, bundleModel.bundleName)) {
                        return;
                    }
                    if (!Configure.liveBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        return;
                    }
                    BaseFragment fragment = null;
                    try {
                        fragment = ((LiveActionRouter) Router.getActionRouter("live")).getFragmentAction().newLiveAudioFragment(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fragment != null) {
                        mainActivity.startFragment(fragment);
                    }

                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private callback type with the same signature as the PushModel overload.
     * ITingHandler itself does not declare that it implements it.
     */
    interface ITing {
        boolean handleITing(Activity activity, PushModel pushModel);
    }
}
