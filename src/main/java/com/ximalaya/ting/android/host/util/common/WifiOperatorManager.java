/*
 * A network listener, added by init and removed by unRegister, starts the carrier lookup on a
 * worker thread when the connection becomes Wi-Fi. The asynchronous callback clears the getting
 * flag and turns the Chinese carrier name in the reply into an English label. The getting flag and
 * lastGetTime are plain static fields shared by the listener and the callback. Only the callback
 * clears getting.
 */
package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * 当wifi连接时，调用接口判断用户所属运营商。
 * 距上次请求10秒以内不重复请求，结果缓存在 wifiOperator 中。
 */
public class WifiOperatorManager {
    /**
     * True from the moment a request is scheduled until its callback runs; while it is set, new
     * Wi-Fi events start no request.
     */
    static boolean getting;
    static long lastGetTime;

    private static final String OPERATOR_MOBILE = "移动";
    private static final String OPERATOR_UNICOM = "联通";
    private static final String OPERATOR_TELECOM = "电信";

    /**
     * Holds Mobile, Unicom, Telecom or None after a lookup, and null after an error or an empty
     * reply.
     */
    public static String wifiOperator;
    private static String ipLibUrl = "http://location.service.example/location-web/location?latitude=0&longitude=0";

    private static void getOperatorName() {
        CommonRequestM.getOperatorForWifiByIp(ipLibUrl, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                getting = false;
                if (TextUtils.isEmpty(value)) {
                    wifiOperator = null;
                    return;
                }
                if (OPERATOR_MOBILE.equals(value)) {
                    wifiOperator = "Mobile";
                } else if (OPERATOR_UNICOM.equals(value)) {
                    wifiOperator = "Unicom";
                } else if (OPERATOR_TELECOM.equals(value)) {
                    wifiOperator = "Telecom";
                } else {
                    // Replies longer than 20 characters are not treated as an operator name, so
                    // wifiOperator keeps whatever value it held before.
                    if (value.length() <= 20) {
                        wifiOperator = "None";
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                wifiOperator = null;
                getting = false;
            }
        });
    }

    public static void init(Context applicationContext) {
        NetworkType.addNetworkChangeListener(mNetworkChangeListener);
        FreeFlowDialogHelper.initCacheDialogData();
    }

    public static void unRegister(Context applicationContext) {
        NetworkType.removeNetworkChangeListener(mNetworkChangeListener);
    }

    private static INetworkChangeListener mNetworkChangeListener = new INetworkChangeListener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkTypeCur, int netWorkTypePre) {
            if (netWorkTypeCur != NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
                // 当前非WiFi情况
            } else {
                if (!getting) {
                    // lastGetTime is set when a request starts, not when it finishes, so the
                    // ten-second window counts from the start of the previous request.
                    if (System.currentTimeMillis() - lastGetTime > 10 * 1000) {
                        getting = true;
                        lastGetTime = System.currentTimeMillis();
                        XmAppHelper.runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                getOperatorName();
                            }
                        });
                    }
                }
            }
            // This runs on every network change, whether or not the new network is Wi-Fi.
            FreeFlowDialogHelper.preloadFreeFlowDialogData();
        }
    };
}
