/*
 * Checks whether a phone number has an ordered free-data package and, if it has, fetches proxy
 * node info and points the free-flow proxy at the first active node. getIsOrderFlowPackage builds
 * a DES-encrypted, hex-encoded query and sends it through FreeFlowService.syncGet. It maps the
 * returned order status through conversionStatus, then records the status, turns free flow off
 * when the quota is used up, or goes on to requestProxyServerInfo. That method saves the node list
 * and passes it to initProxyServer, which rewrites the static NET_PROXY_HOST and NET_PROXY_PORT
 * that createConfig later reads to build the proxied HTTP config. The flags isRequesting and
 * isRequestProxyInfo keep each request from running twice at once.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unicom implements IFreeFlow {

    public static final String TAG = "Unicom";

    /**
     * Serves both as the DES key and as part of the plaintext that is encrypted for each query.
     */
    private String key = "XXXXXXXX";
    private static final String CHECK_ORDER_STATUS_URL = "https://api.v2.p10155.cn/api/v2/order_and_right/client/query?";

    private static final String GET_PROXY_SERVER_INFO_URL = "https://api.v2.p10155.cn/api/v2/service_nodes/query?";

    private FreeFlowService mFreeFlowService ;
    /**
     * Set while an order-status query is pending so that repeated calls are dropped; only the
     * syncGet callbacks clear it.
     */
    boolean isRequesting =false ;

    private Map<String,String> mEmptyMap ;
    private Context mContext ;
    /**
     * Last number passed to getIsOrderFlowPackage; requestProxyServerInfo prefers it over the
     * saved number.
     */
    private String requestPhoneNum;

    /**
     * Default host; initProxyServer changes the statics below only while NET_PROXY_HOST still
     * equals this value.
     */
    private static final String  XM_PROXY_HOST = "freeflow.proxy.example" ;
    /**
     * Static, so shared by every instance; createConfig reads these as the proxy target.
     */
    private static String NET_PROXY_HOST = "freeflow.proxy.example";
    private static int NET_PROXY_PORT = 8089 ;

    private boolean isRequestProxyInfo  ; //是否正在请求代理信息

    public Unicom(Context context, FreeFlowService service) {
        mContext = context;
        mFreeFlowService = service;
    }

    @Override
    public void handleResponse(Response response) {

    }

    /**
     * Adds no headers: the first call creates an empty map, and every later call returns that same
     * map whatever response is passed.
     */
    @Override
    public Map<String,String> getHeader(FreeFlowResponse response){

        if(mEmptyMap == null){
            Map<String,String> header = new HashMap<String, String>();
            mEmptyMap = header ;

            return header ;
        }
        return mEmptyMap ;
    }

    /**
     * Builds a socket-proxy config with 5000 ms connect, read and write timeouts; host and port
     * are copied once at the start, so a later node change only reaches configs created
     * afterwards.
     */
    @Override
    synchronized public Config createConfig() {
        String proxyHost = NET_PROXY_HOST ;
        int proxyPort = NET_PROXY_PORT ;

        com.ximalaya.ting.android.opensdk.httputil.Config config = new com.ximalaya.ting.android.opensdk.httputil.Config();
        config.useProxy = true;
        config.proxyHost = proxyHost;
        config.proxyPort = proxyPort;
        config.connectionTimeOut = 5000;
        config.readTimeOut = 5000;
        config.writeTimeOut = 5000;
        config.proxyType = 1;
        config.useSocketProxy = true ;

        FreeFlowServiceUtil.setUnicomAuthenticator(config) ;

        return config ;
    }


    /**
     * 判断是不是已经订购了套餐  status
     * @param phoneNumber
     */
    @Override
    public void getIsOrderFlowPackage(final String phoneNumber){
        // An empty number, or a call made while a query is pending, returns at once without
        // touching any state.
        if(TextUtils.isEmpty(phoneNumber) || isRequesting){
            return;
        }
        requestPhoneNum = phoneNumber;
        isRequesting = true ;

        String timestamp = FreeFlowService.getTimeStamp();

        // Plaintext of the form phonenum=<n>&key=<key>&timestamp=<t>; only its encrypted hex form
        // goes into the URL.
        String orgCode = "phonenum="+phoneNumber+"&key="+key+"&timestamp="+timestamp;
        String url = CHECK_ORDER_STATUS_URL;

        try {
            // If encryption throws, the exception is only logged and the request is still sent to
            // the base URL with no phonenum or token appended.
            byte[] desBytes = EncryptUtil.getInstance(mContext).desEncrypt(key.getBytes("UTF-8"), orgCode.getBytes("UTF-8"));
            String oderKey = Unicom.toHexString(desBytes);
            url+="phonenum="+oderKey ;
            url = setTokenForUrl(url);
        }  catch (Exception e) {
            FreeFlowService.logToSD(TAG," getIsOrderFlowPackage exception="+e.getMessage());
        }
        FreeFlowService.logToSD(TAG, " getIsOrderFlowPackage url="+url);

        // Clears the stored remaining-flow status for type 1 before asking; it is cleared again
        // once any success answer arrives.
        FreeFlowService.removeFlowRemainingStatus(1);
        FreeFlowService.syncGet(url, null, new FreeFlowService.IDataCallBack() {
            @Override
            public void onSuccess(String object) {
                isRequesting = false ;
                // Both stay -1 unless a successful response with a data object is parsed, so -1
                // here means there was no usable answer.
                int orderStatus = -1 ;
                int flowStatus = - 1 ;
                if (!TextUtils.isEmpty(object) && !"timeout".equals(object)) {

                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        FreeFlowService.logToSD(Unicom.TAG, " orderstatus = "+ object);
                        String returnCode = jsonObject.optString("returnCode");
                        // A non-success code returns from the callback before any status handling;
                        // isRequesting was already cleared above.
                        if (!"000000".equals(returnCode)) {
                            return;
                        }
                        JSONObject dataJsonobj = jsonObject.optJSONObject("data");
                        if (dataJsonobj != null) {
                              int status = dataJsonobj.optInt("order_status");
                              orderStatus =  conversionStatus(status);

                            // Defaults to -1 when the field is absent; the MMKV switch below
                            // forces 1 to simulate used-up quota.
                            flowStatus = dataJsonobj.optInt("flow_status", -1);
                            if (MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_free_flow_use_over_mock")) {
                                flowStatus = 1;
                            }
                            Logger.log("Unicom : flowStatus " + flowStatus + "    orderStatus = " + status);
                        }
                    } catch (Exception e) {
                        FreeFlowService.logToSD(Unicom.TAG, " getUserOrderStatusByNet exception: "+e.getMessage());
                    }
                }
                FreeFlowService.removeFlowRemainingStatus(1);

                // 获取到订购状态了 orderStatus ==0 代表未订购

                if(orderStatus != -1 ) {

                    // Status 0 (not ordered) only updates the service and stops; status 1 or 2
                    // updates it and then checks the quota.
                    if(orderStatus == 0){
                        if(mFreeFlowService != null){
                            mFreeFlowService.updateOrderStatus(orderStatus);
                        }
                        return ;
                    } else if (orderStatus == 1 || orderStatus == 2) {
                        if(mFreeFlowService != null){
                            mFreeFlowService.updateOrderStatus(orderStatus);
                        }

                        // A flowStatus of 1 or 2 means the quota is used up. The zero-remaining
                        // dialog shows only when the app is in the foreground with MainActivity as
                        // the main activity, then the status is stored, free flow is removed, and
                        // no node info is fetched.
                        if(flowStatus==2 || flowStatus==1){
                            //已用完--显示余量为0
                            if(BaseUtil.isAppForeground(ToolUtil.getCtx()) && MainApplication.getMainActivity() instanceof MainActivity){
                                FreeFlowService.showFreeRemaindZeroDialog();
                            }
                            FreeFlowService.setFlowRemainingStatus(flowStatus,1);
                            if (mFreeFlowService != null) {
                                mFreeFlowService.removeFreeFlow();
                            }
                            return;
                        }

                    } else {
                        return ;
                    }
                    //有订购请求节点信息请求免流量信息
                    MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_flow_remaining_hint_show_ed");
                    // Reached only for order status 1 or 2 when flowStatus is neither 1 nor 2; the
                    // remaining-hint flag is cleared first so that the hint can show again.
                    requestProxyServerInfo();
                } else if(FreeFlowDataUtil.getInstance(mContext).getOrderStatus() == -1){
                    if(mFreeFlowService != null)
                    mFreeFlowService.informCheckOrderStatusFailure(phoneNumber);
                }
            }

            @Override
            public void onError(int responseCode, String object) {
                // An error only clears the flag and logs; no status changes and no node request
                // follows.
                isRequesting = false ;
                FreeFlowService.logToSD(Unicom.TAG, " getUserOrderStatusByNet exception1: "+object);
            }
        }, BaseCall.DEFAULT_TIMEOUT_SHORT);
    }

    /**
     * Lower-case hex, two characters per byte; masking with 0xFF stops sign extension, so byte -1
     * gives ff and byte 10 gives a, which is padded to 0a.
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
        // Drops calls while a node request is pending; both callbacks clear the flag.
        if(isRequestProxyInfo){
            return ;
        }
        isRequestProxyInfo = true ;

        String acct = null ;
        // Falls back to the saved phone number when getIsOrderFlowPackage has not set one on this
        // instance.
        if(TextUtils.isEmpty(requestPhoneNum)){
            acct = FreeFlowDataUtil.getInstance(ToolUtil.getCtx()).getSavedPhoneNumber();
        } else {
            acct = requestPhoneNum;
        }
        Logger.log("Unicom : num "+acct);

        String timestamp = FreeFlowService.getTimeStamp();
        String orgCode = "phonenum=" + acct + "&key=" + key + "&timestamp=" + timestamp;
        String url =  GET_PROXY_SERVER_INFO_URL;

        try {
            byte[] desBytes = EncryptUtil.getInstance(mContext).desEncrypt(key.getBytes("UTF-8"), orgCode.getBytes("UTF-8"));
            String oderKey = Unicom.toHexString(desBytes);
            url+="phonenum="+oderKey ;
            url = setTokenForUrl(url);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        FreeFlowService.logToSD(TAG," requestProxyServerInfo url="+url);
        FreeFlowService.syncGet(url, null, new FreeFlowService.IDataCallBack() {
                    @Override
                    public void onSuccess(String object) {
                        isRequestProxyInfo = false ;
                        if (!TextUtils.isEmpty(object) && !"timeout".equals(object)) {
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                String returnCode = jsonObject.optString("returnCode");
                                if (!"000000".equals(returnCode)) {
                                    return;
                                }
                            } catch (JSONException e) {
                                FreeFlowService.logToSD(TAG, " requestProxyServerInfo exception: " + e.getMessage());
                                return;
                            }

                            FreeFlowService.logToSD(TAG, " ProxyServerModel =" + object);
                            // The raw body is saved so that onError can fall back to it later.
                            FreeFlowDataUtil.getInstance(mContext).saveProxyServer(object) ;
                            initProxyServer(object);
                        }

                        // Also runs when the body was empty or "timeout", so free flow is enabled
                        // with whatever node the statics already hold; only a non-success code or
                        // unparsable JSON returns before this point.
                        if(mFreeFlowService != null ) {
                            mFreeFlowService.saveChooseMobileType(1);
                            mFreeFlowService.useFreeFlow();
                        }

                    }

                    @Override
                    public void onError(int responseCode, String object) {
                        isRequestProxyInfo = false ;
                        FreeFlowService.logToSD(TAG, "requestProxyServerInfo onError = "+object);
                        // On a network error the last saved node list is applied instead, and free
                        // flow is still enabled.
                        initProxyServer(FreeFlowDataUtil.getInstance(mContext).getSavedProxyServer());

                        if(mFreeFlowService != null ) {
                            mFreeFlowService.saveChooseMobileType(1);
                            mFreeFlowService.useFreeFlow();
                        }
                    }

            },  BaseCall.DEFAULT_TIMEOUT_SHORT);
    }


    private void initProxyServer(String info){
        FreeFlowService.logToSD(TAG, " info="+info);
        if(TextUtils.isEmpty(info)){
            return ;
        }
        try {
            // Once a node has been applied, the host no longer equals the default, so later calls
            // change nothing while the process lives.
            if(!NET_PROXY_HOST.equals(XM_PROXY_HOST)){
                return ;
            }

        JSONObject jsonObject = new JSONObject(info);
        JSONArray dataJsooarry = jsonObject.optJSONArray("data");
        if (dataJsooarry != null) {
            for (int i = 0; i < dataJsooarry.length(); i++) {
                JSONObject dataJsonObject = dataJsooarry.optJSONObject(i);
                String node = dataJsonObject.optString("node");
                Logger.log("Unicom : dataJsonObject "+dataJsonObject);

                if("ACTIVE".equalsIgnoreCase(dataJsonObject.optString("status"))){

                    if(TextUtils.isEmpty(node) || !node.contains(":")){
                        continue;
                    }
                    String[] hostPort = node.split(":") ;
                    NET_PROXY_HOST = hostPort[0];

                    try {
                        NET_PROXY_PORT = Integer.parseInt(hostPort[1]);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break ;
                }
            }
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Appends &token= and &partyId= from stored free-flow data, each only when non-empty; the url
     * must already carry a query string for the & to join correctly.
     */
    public  String setTokenForUrl(String url){
        String token = FreeFlowDataUtil.getInstance(mContext).getFreeFlowToken() ;

        String partyId = FreeFlowDataUtil.getInstance(mContext).getFreePartyId() ;
        if(!TextUtils.isEmpty(token)){
            url+="&token="+token ;
        }
        if(!TextUtils.isEmpty(partyId)){
            url+="&partyId="+partyId;
        }
        return  url;
    }

    // 将联通返回的订购状态转换为本地订购状态，无法识别时返回 -1
    private static int conversionStatus(int unicomStatus){
        // Every branch assigns, so the mapping is: 0 to 0, 1 to 1, 2 and 4 to 2, and anything else
        // to -1.
        int status = 0;
        if(unicomStatus == 0){
            status = 0;
        } else if(unicomStatus == 1){
            status = 1;
        } else if(unicomStatus == 4){
            status = 2;
        } else if(unicomStatus == 2){
            status = 2;
        } else {
            status = -1;// UNKNOW
        }
        return status ;
    }

}
