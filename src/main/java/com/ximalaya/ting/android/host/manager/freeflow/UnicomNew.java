/*
 * Runs the same order-check and proxy-node flow as the DES-based class, but through typed
 * CommonRequestM requests instead of hand-built encrypted URLs. getIsOrderFlowPackage queries the
 * rights for a number and maps the order status. It then records the status, turns free flow off
 * when the quota is used up, or calls requestProxyServerInfo. That method requests service nodes
 * by device token, saves the raw result, and lets initProxyServer move the static proxy host and
 * port to the first active node. It then records a trace and enables free flow, and on error it
 * replays the saved node list, parsed off-thread. createConfig reads the static host and port and
 * may replace the app key and secret from remote configuration.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.freeflow.UnicomFreeFlowResult;
import com.ximalaya.ting.android.host.model.freeflow.UnicomServiceNodeResult;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class UnicomNew implements IFreeFlow {
    public static final String TAG = "UnicomNew";

    private FreeFlowService mFreeFlowService;
    boolean isRequesting = false;


    private Map<String, String> mEmptyMap;
    private Context mContext;
    private String requestPhoneNum;

    private static final String XM_PROXY_HOST = "freeflow.proxy.example";
    /**
     * Static, so shared by every instance and with the other implementation's logic pattern;
     * initProxyServer writes these and createConfig reads them.
     */
    private static String NET_PROXY_HOST = "freeflow.proxy.example";
    private static int NET_PROXY_PORT = 8089;
    private AtomicInteger ncNum = new AtomicInteger(1);

    /**
     * Set while a node request is pending; both callbacks clear it.
     */
    private boolean isRequestProxyInfo; //是否正在请求代理信息

    public UnicomNew(Context context, FreeFlowService service) {
        mContext = context;
        mFreeFlowService = service;
    }

    @Override
    public void handleResponse(Response response) {

    }

    /**
     * The first call creates an empty map, and every later call returns that same map; no headers
     * are added.
     */
    @Override
    public Map<String, String> getHeader(FreeFlowResponse response) {

        if (mEmptyMap == null) {
            Map<String, String> header = new HashMap<String, String>();
            mEmptyMap = header;

            return header;
        }
        return mEmptyMap;
    }

    @Override
    synchronized public Config createConfig() {
        String proxyHost = NET_PROXY_HOST;
        int proxyPort = NET_PROXY_PORT;

        com.ximalaya.ting.android.opensdk.httputil.Config config = new com.ximalaya.ting.android.opensdk.httputil.Config();
        config.useProxy = true;
        config.proxyHost = proxyHost;
        config.proxyPort = proxyPort;
        config.connectionTimeOut = 5000;
        config.readTimeOut = 5000;
        config.writeTimeOut = 5000;
        config.proxyType = 1;
        config.useSocketProxy = true;

        // Remote values replace the app key and secret in FreeFlowServiceUtil only when non-empty,
        // and before the authenticator is set, so a missing value keeps the previous one.
        String appkey = ConfigureCenter.getInstance().getString("android",
                "item_free_flow_unicom_appkey", null);
        if (!TextUtils.isEmpty(appkey)) {
            FreeFlowServiceUtil.UNICOM_APPKEY  = appkey;
        }
        String appsercet = ConfigureCenter.getInstance().getString("android",
                "item_free_flow_unicom_appsercet", null);
        if (!TextUtils.isEmpty(appsercet)) {
            FreeFlowServiceUtil.UNICOM_Sercet  = appsercet;
        }
        FreeFlowServiceUtil.setUnicomAuthenticator(config);

        return config;
    }


    /**
     * 判断是不是已经订购了套餐  status
     *
     * @param phoneNumber
     */
    @Override
    public void getIsOrderFlowPackage(final String phoneNumber) {
        // An empty number, or a call made while a query is pending, returns without touching any
        // state.
        if (TextUtils.isEmpty(phoneNumber) || isRequesting) {
            return;
        }
        requestPhoneNum = phoneNumber;
        isRequesting = true;

        // Clears the stored remaining-flow status for type 1 before asking, and again once any
        // success answer arrives.
        FreeFlowService.removeFlowRemainingStatus(1);
        CommonRequestM.qryFreeFlowRights(phoneNumber, new IDataCallBack<UnicomFreeFlowResult>() {
            @Override
            public void onSuccess(UnicomFreeFlowResult object) {
                isRequesting = false;
                int orderStatus = -1;
                int flowStatus = -1;
                // A status is read only for a non-null result with code 000000 and non-null data;
                // otherwise both values stay -1.
                if (object != null && "000000".equals(object.getReturnCode()) && object.getData() != null) {
                    orderStatus = conversionStatus(object.getData().getOrderStatus());
                    flowStatus = object.getData().getFlowStatus();
                    // MMKV debug switch that forces used-up quota.
                    if (MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_free_flow_use_over_mock")) {
                        flowStatus = 1;
                    }
                }
                FreeFlowService.removeFlowRemainingStatus(1);

                if (orderStatus != -1) {

                    // Status 0 (not ordered) only updates the service; status 1 or 2 updates it
                    // and then checks the quota.
                    if (orderStatus == 0) {
                        if (mFreeFlowService != null) {
                            mFreeFlowService.updateOrderStatus(orderStatus);
                        }
                        return;
                    } else if (orderStatus == 1 || orderStatus == 2) {
                        if (mFreeFlowService != null) {
                            mFreeFlowService.updateOrderStatus(orderStatus);
                        }

                        // A flowStatus of 1 or 2 means the quota is used up: a dialog shows only
                        // when the app is in the foreground with MainActivity, the status is
                        // stored, free flow is removed, and no node request follows.
                        if (flowStatus == 2 || flowStatus == 1) {
                            //已用完--显示余量为0
                            if (BaseUtil.isAppForeground(ToolUtil.getCtx()) && MainApplication.getMainActivity() instanceof MainActivity) {
                                FreeFlowService.showFreeRemaindZeroDialog();
                            }
                            FreeFlowService.setFlowRemainingStatus(flowStatus, 1);
                            if (mFreeFlowService != null) {
                                mFreeFlowService.removeFreeFlow();
                            }
                            return;
                        }

                    } else {
                        return;
                    }
                    //有订购请求节点信息请求免流量信息
                    MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_flow_remaining_hint_show_ed");
                    // Reached only for order status 1 or 2 with quota left; the hint flag is
                    // cleared so that the remaining-flow hint can show again.
                    requestProxyServerInfo();
                } else if (FreeFlowDataUtil.getInstance(mContext).getOrderStatus() == -1) {
                    if (mFreeFlowService != null)
                        mFreeFlowService.informCheckOrderStatusFailure(phoneNumber);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error only clears the flag and logs; nothing else changes.
                isRequesting = false;
                Logger.log("UnicomNew : onError "+message);
            }
        });
    }

    /**
     * Lower-case hex, two characters per byte; byte -1 gives ff and byte 10 is padded to 0a.
     */
    private static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() < 2) {
                s = "0" + s;
            }
            buffer.append(s);
        }
        return buffer.toString();
    }


    @Override
    public void requestProxyServerInfo() {

        if (isRequestProxyInfo) {
            return;
        }
        isRequestProxyInfo = true;
        // Only the device token is sent; no phone number is used for the node request.
        CommonRequestM.unicomServiceNodes(DeviceUtil.getDeviceToken(ToolUtil.getCtx()), new IDataCallBack<UnicomServiceNodeResult>() {
            @Override
            public void onSuccess(UnicomServiceNodeResult object) {
                isRequestProxyInfo = false;
                // A null or non-success result skips saving and applying, but still falls through
                // to enabling free flow.
                if (object != null && "000000".equals(object.getReturnCode())) {
                    FreeFlowDataUtil.getInstance(mContext).saveProxyServer(object.getResultStr());
                    initProxyServer(object);
                }

                if (mFreeFlowService != null) {
                    // The trace and the switch to free flow both happen only when a service is
                    // attached.
                    new XMTraceApi.Trace()
                            .setMetaId(60632)
                            .setServiceId("others")
                            .put("province", FreeFlowDialogHelper.getOperatorProvince())
                            .put("operator", FreeFlowDialogHelper.getOperatorId())
                            .put("type", "\u8054\u901a\u514d\u6d41")
                            .put("xmRequestId", XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId())
                            .createTrace();
                    mFreeFlowService.saveChooseMobileType(1);
                    mFreeFlowService.useFreeFlow();
                }

            }

            @Override
            public void onError(int code, String message) {
                isRequestProxyInfo = false;

                // Each of the three error paths ends in enabling free flow: a saved list that
                // parses is applied first, while a parse failure or an empty saved list skips
                // straight to enabling.
                String savedProxyServer = FreeFlowDataUtil.getInstance(mContext).getSavedProxyServer();
                if (!TextUtils.isEmpty(savedProxyServer)) {
                    // Parsing is asynchronous, so free flow is enabled from postResult or
                    // postException after onError has already returned.
                    new AsyncGson<UnicomServiceNodeResult>().fromJson(savedProxyServer, UnicomServiceNodeResult.class, new AsyncGson.IResult<UnicomServiceNodeResult>() {
                        @Override
                        public void postResult(UnicomServiceNodeResult result) {
                            initProxyServer(result);

                            if (mFreeFlowService != null) {
                                mFreeFlowService.saveChooseMobileType(1);
                                mFreeFlowService.useFreeFlow();
                            }
                        }

                        @Override
                        public void postException(Exception e) {
                            if (mFreeFlowService != null) {
                                mFreeFlowService.saveChooseMobileType(1);
                                mFreeFlowService.useFreeFlow();
                            }
                        }
                    });
                } else {
                    if (mFreeFlowService != null) {
                        mFreeFlowService.saveChooseMobileType(1);
                        mFreeFlowService.useFreeFlow();
                    }
                }
            }
        });
    }


    private void initProxyServer(UnicomServiceNodeResult info) {
        FreeFlowService.logToSD(TAG, " info=" + info);
        if (info == null || info.getResults() == null) {
            return;
        }
        // After one node has been applied the host differs from the default, so later results are
        // ignored while the process lives.
        if (!NET_PROXY_HOST.equals(XM_PROXY_HOST)) {
            return;
        }

        for (int i = 0; i < info.getResults().size(); i++) {
            UnicomServiceNodeResult.NodeResult nodeResult = info.getResults().get(i);
            String node = nodeResult.getNode();
            Logger.log("Unicom : dataJsonObject " + nodeResult);

            if ("ACTIVE".equalsIgnoreCase(nodeResult.getStatus())) {

                if (TextUtils.isEmpty(node) || !node.contains(":")) {
                    continue;
                }
                String[] hostPort = node.split(":");
                NET_PROXY_HOST = hostPort[0];

                try {
                    NET_PROXY_PORT = Integer.parseInt(hostPort[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    // 将联通返回的订购状态转换为本地订购状态，无法识别时返回 -1
    private static int conversionStatus(int unicomStatus) {
        // Maps 0 to 0, 1 to 1, 2 and 4 to 2, and anything else to -1.
        int status = -1;
        if (unicomStatus == 0) {
            status = 0;
        } else if (unicomStatus == 1) {
            status = 1;
        } else if (unicomStatus == 4) {
            status = 2;
        } else if (unicomStatus == 2) {
            status = 2;
        } else {
            status = -1;// UNKNOW
        }
        return status;
    }

}
