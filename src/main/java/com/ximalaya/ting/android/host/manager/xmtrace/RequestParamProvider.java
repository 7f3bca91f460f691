/*
 * Supplies the tracking library, through IParamProvider, with HTTP headers, connections and a
 * client, the on/off and sampling decisions, the batch size and the log sinks. Most decisions are
 * read from the configure center's "android" group. The constructor registers a config-fetch
 * callback. Each successful fetch recomputes the switch and the sampling result, pushes both to
 * XMTraceApi and copies a set of flags into the shared TraceConfig. open() and the callback both
 * save the server switch with TraceConfig.saveAutoTraceSwitch, and that saved value is the
 * fallback whenever the configure center has no item.
 */
package com.ximalaya.ting.android.host.manager.xmtrace;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.IParamProvider;
import com.ximalaya.ting.android.xmtrace.TraceConfig;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.model.SampleTraceData;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * @Description トラッキング設定（自動トラッキング機能の切換、ヘッダーパラメーターの取得などを含む）
 */
public class RequestParamProvider implements IParamProvider {
    /**
     * Keys already seen for trace/paramErr logs, built from metaId and oex. Only postLog(String,
     * String, Map) reads or writes it, and no entry is ever removed.
     */
    private Map<String,Integer> errNum = new HashMap<>(5);

    public static final String TAG = "RequestParamProvider";
    private Context context;
    private Handler logHandler;

    /**
     * Field initializers run before this body, so callback is already non-null when it is
     * registered below, even though it is declared further down. The handler thread is started at
     * minimum priority, and its looper backs logHandler.
     */
    public RequestParamProvider(Context context) {
        this.context = context;
        ConfigureCenter.getInstance().registerConfigFetchCallback(callback);
        HandlerThread handlerThread = new HandlerThread("apm-personal-behavior", Thread.MIN_PRIORITY);
        handlerThread.start();
        logHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> result = new HashMap<String, String>();
        // If any CommonRequestM call throws, the exception is printed and the map keeps only the
        // entries put before the failure. For example, the result is an empty map if the cookie
        // lookup fails.
        try {
            result.put("Cookie", CommonRequestM.getInstanse().getCommonCookie(5));
            result.put("Accept", "*/*");
            result.put("user-agent", CommonRequestM.getInstanse().getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public HttpURLConnection getHttpURLConnection(String url, final HttpCnnCallback cnnCallback) {
        HttpURLConnection urlConnection = null;
        // Without a free-flow service, config stays null and is passed to FreeFlowServiceUtil as
        // it is.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        Config config = null;
        if (freeFlowService != null) {
            config = freeFlowService.createConfig();
        }
        // Opens a POST connection, and the anonymous ISetHttpUrlConnectAttribute hands that
        // connection to cnnCallback so the caller can set its attributes. An IOException leaves
        // urlConnection null, and null is what gets returned.
        try {
            //use freeflow
            urlConnection = FreeFlowServiceUtil.getHttpURLConnection(config, url, "POST", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                    if (cnnCallback != null) {
                        cnnCallback.onHttpCnn(httpURLConnection);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return urlConnection;
    }

    @Override
    public OkHttpClient getHttpClient(String url) {
        // The url argument is ignored, and every call gets the shared client from BaseCall.
        return BaseCall.getInstanse().getOkHttpClient();
    }

    @Override
    public boolean open() {
        // A present "mermaid:enable" item decides the result and is saved through TraceConfig. If
        // getBool throws, flag stays false, so a malformed item turns tracing off and saves false.
        // With no item, the last saved switch is returned.
        Item item = ConfigureCenter.getInstance().getItemSetting(
                "android",
                "mermaid:enable"
        );
        boolean flag = false;
        if (item != null) {
            try {
                flag = item.getBool(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag == false) {
                TraceConfig.saveAutoTraceSwitch(context, false);
                return false;
            }
            TraceConfig.saveAutoTraceSwitch(context, true);
            return true;
        }
        if (TraceConfig.getEnableAutoTrace(context) == false) {
            return false;
        }
        return true;
    }

    @Override
    public boolean inSampling() {
        // without a sampling config every device is sampled
        JSONObject config = ConfigureCenter.getInstance().getJson("android", "mermaid:sampling");
        if (config == null) {
            return true;
        }
        // The device token's hashCode and the sampling JSON are handed to SampleTraceData, and its
        // inSamplingRange is the answer.
        SampleTraceData dt = new SampleTraceData(config, DeviceUtil.getDeviceToken(context).hashCode());
        return dt.inSamplingRange;
    }

    @Override
    public int getOneTimeUploadNum() {
        int uploadNum = ConfigureCenter.getInstance().getInt(
                "android",
                "mermaid:push:size",
                0
        );
        // A missing key gives the default 0. Zero and any negative value fall back to 30, so a
        // config of -5 yields 30 while 50 yields 50.
        if (uploadNum > 0) {
            return uploadNum;
        }
        return 30;
    }

    @Override
    public void postLog(String module, String eventName, Map<String, Object> param) {
        // paramErr logs are limited to about 100 distinct metaId/oex keys, each reported only once
        if("trace".equals(module) && "paramErr".equals(eventName)){
            // The check is size > 100, so the map can reach 101 keys. After that, every later
            // paramErr log is dropped, including logs whose keys were never seen.
            if (errNum.size() > 100){
                return;
            }else {
                // A key is the string form of metaId followed by that of oex, e.g. metaId 12 and
                // oex "a" give "12a". A missing value contributes "null".
                String key = param.get("metaId") + "" + param.get("oex");
                Integer number = errNum.get(key);
                if (number != null){
                    return;
                }else {
                    errNum.put(key, 1);
                }
            }
        }
        // Logs from any other module/event pair pass through unfiltered.
        XmLogger.log(XmLogger.Builder.buildLog(module, eventName).putObject(param));
    }

    @Override
    public void postLog(final String module, final String eventName, final String param) {
        // This String overload has no paramErr de-duplication.
        XmLogger.log(XmLogger.Builder.buildLog(module, eventName).setContent(param));
    }

    @Override
    public void saveTraceData(String data) {
        // Null or empty data is skipped. The module/event overloads below log without this check.
        if (TextUtils.isEmpty(data)){
            return;
        }
        XmLogger.log(data);
    }

    @Override
    public void saveTraceData(final String module, final String eventName, final String data) {
        XmLogger.log(XmLogger.Builder.buildLog(module, eventName).setContent(data));
    }

    @Override
    public void saveTraceDataSync(String module, String eventName, String data) {
        // Unlike the other saveTraceData overloads, this one calls XmLogger.syncLog instead of
        // XmLogger.log.
        XmLogger.syncLog(XmLogger.Builder.buildLog(module, eventName).setContent(data));
    }

    /**
     * Applies the same decision and persistence as open(). The callback uses it, so each config
     * update also refreshes the saved switch.
     */
    private boolean checkConfigureCenterSwitch() {
        Item item = ConfigureCenter.getInstance().getItemSetting(
                "android",
                "mermaid:enable"
        );
        boolean flag = false;
        if (item != null) {
            try {
                flag = item.getBool(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag == false) {
                TraceConfig.saveAutoTraceSwitch(context, false);
                return false;
            }
            TraceConfig.saveAutoTraceSwitch(context, true);
            return true;
        }
        if (TraceConfig.getEnableAutoTrace(context) == false) {
            return false;
        }
        return true;
    }

    /**
     * Registered in the constructor. It runs after each successful config fetch and re-applies
     * every tracking setting read below.
     */
    private IConfigureCenter.ConfigFetchCallback callback = new IConfigureCenter.ConfigFetchCallback() {
        @Override
        public void onUpdateSuccess() {
            Logger.d(TAG, "配置中心回调----------------");
            boolean flag = checkConfigureCenterSwitch();
            JSONObject config = ConfigureCenter.getInstance().getJson("android", "mermaid:sampling");
            SampleTraceData dt = null;
            // Without a sampling config, dt stays null and flag1 stays true, which matches what
            // inSampling() returns.
            if (config != null) {
                dt = new SampleTraceData(config, DeviceUtil.getDeviceToken(context).hashCode());
            }
            boolean flag1 = true;
            if (dt != null) {
                flag1 = dt.inSamplingRange;
            }
            // The switch and the sampling decision are passed to XMTraceApi together.
            XMTraceApi.getInstance().configChanged(flag, flag1);

            // Integer switches count as on only when equal to 1. Blur matching defaults to 1 (on)
            // when the key is missing, while no-track upload and combined exposure upload default
            // to 0 (off).
            int matchSwitch = ConfigureCenter.getInstance().getInt("android",
                    "config_blur_match_switch", 1);
            XMTraceApi.getInstance().setUseBlurMatch(matchSwitch ==1);


            int uploadNoTrack = ConfigureCenter.getInstance().getInt("android",
                    "switch_no_track_upload", 0);
            XMTraceApi.getInstance().setUploadNoTrack(uploadNoTrack ==1);

            int combineUploadExposure = ConfigureCenter.getInstance().getInt("android",
                    "switch_trace_exposure_combine_upload", 0);
            XMTraceApi.getInstance().setUploadCombineExposure(combineUploadExposure ==1);

            TraceConfig config1 = XMTraceApi.getInstance().getTraceConfig();
            // With no TraceConfig, all of the remaining settings are skipped for this update.
            if (config1 != null){
                // The upload type is passed on raw, with a default of 1.
                int uploadType = ConfigureCenter.getInstance().getInt("android",
                        "ubt_use_xlog_config_open", 1);
                config1.setUploadType(uploadType);

                // This key and the match-path key below are read from the "client" group, not
                // "android".
                int useNewExposure = ConfigureCenter.getInstance().getInt("client",
                        "androidTrackerExposureUseNewWay", 0);
                config1.setUseNewExposure(useNewExposure ==1);

                boolean switchTraceUseMark = ConfigureCenter.getInstance().getBool("android",
                        "switch_trace_use_mark", false);
                config1.setUseMarkView(switchTraceUseMark);

                //マッチするパスをアップロード
                String matchUploadPath = ConfigureCenter.getInstance().getString("client",
                        "androidTrackerMatchUploadPath", "");
                config1.setMatchPathMetaids(matchUploadPath);

                // The first exposure period defaults to 500 and is passed on without range checks.
                int firstExposurePeriod = ConfigureCenter.getInstance().getInt("android",
                        "trace_first_exposure_period", 500);
                config1.setFisrtExposurePeriod(firstExposurePeriod);

                boolean firExSwitch = ConfigureCenter.getInstance().getBool("android",
                        "trace_first_exposure_switch", false);
                config1.setFirstExposureNew(firExSwitch);

                boolean otherExpSwtich = ConfigureCenter.getInstance().getBool("android",
                        "trace_other_exposure_period", false);
                config1.setOtherExposureSwitch(otherExpSwtich);

                boolean pageLeaveForceExposure = ConfigureCenter.getInstance().getBool("android",
                        "trace_page_leave_force_exposure", false);
                config1.setPageLeaveForceExposure(pageLeaveForceExposure);

                boolean dataRealUpload = ConfigureCenter.getInstance().getBool("android",
                        "trace_data_upload_realtime", false);
                config1.setDataUploadRealtime(dataRealUpload);

                // mermaid parse audioflow 開関
                boolean isParseAudioFlowSwitch = ConfigureCenter.getInstance().getBool("android",
                        "ubt_parse_audioflow_switch", false);
                config1.setParseAudioFlowSwitch(isParseAudioFlowSwitch);

                // mermaid new explore 開関
                boolean isScrollSwitch = ConfigureCenter.getInstance().getBool("android",
                        "key_for_trace_new_explore", false);
                // The second argument is always true at this call.
                config1.setNewExploreSwitch(isScrollSwitch, true);

            }
        }

        // A failed fetch does nothing here, so the values applied by the last successful update
        // stay in effect.
        @Override
        public void onRequestError() {

        }
    };

    @Override
    public void onPageShow(long beginTime, String pageName) {

    }

    @Override
    public void onClickTraceEvent(String ubtPage, String fromPage, String bundle, UploadEvent uploadEvent) {
        // If ubtPage, fromPage or uploadEvent is null, no popup is requested. bundle may be null
        // and is passed on.
        if (ubtPage == null || fromPage == null || uploadEvent == null){
            return;
        }
        String pageName = Util.convertUbtPageToThisPage(fromPage, bundle);

        // Joins the props values with commas in the map's iteration order, dropping the keys. For
        // example, values "7" and "9" give "7,9", and null or empty props give "".
        StringBuilder params = new StringBuilder();
        if (uploadEvent.props != null && uploadEvent.props.size() != 0){
            for (Map.Entry<String, String> entry : uploadEvent.props.entrySet()){
                if (params.length() == 0){
                    params.append(entry.getValue());
                }else {
                    params.append(",");
                    params.append(entry.getValue());
                }
            }
        }
        // The raw ubtPage, the converted page name and the joined values together select the
        // popup.
        FireworkApi.getInstance().showPopByViewId(ubtPage, pageName, params.toString());
    }
}
