/*
 * Extends a default statistics service to turn an event name and property map into a StatData
 * record, wrapped with a timestamp and a protocol label. H5ACTION records are queued through the
 * parent's push or pushSync, while JS SDK records go to StatisticsPoster instead. Upload is
 * overridden to send the batched data through the routed IXdcsPost service and to report the
 * outcome to the parent as a status pair. diffContent moves known keys out of the caller's map
 * into typed fields.
 */
package com.ximalaya.ting.android.host.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsPoster;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IPostCallback;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalya.ting.android.statisticsservice.bean.StatData;
import com.ximalya.ting.android.statisticsservice.bean.StatWraper;
import com.ximalya.ting.android.statisticsservice.impl.DefaultStatisticsService;

import java.util.Map;

public class MyStatisticsService extends DefaultStatisticsService {
    private static final String TAG = "MyStatisticsService";

    public MyStatisticsService(Context context, String url) {
        super(context, url);
    }

    public MyStatisticsService(Context context, String url, int maxCacheSize, int maxBatchSize, int chunkCount) {
        super(context, url, maxCacheSize, maxBatchSize, chunkCount);
    }

    /**
     * An empty configured URL reports failure right away as (-1, -1); getUrl only gates the
     * upload, because the data itself is posted to the error info URL below.
     */
    @Override
    protected void httpUpload(String data, UploadCallback uploadCallback) {
        if (TextUtils.isEmpty(getUrl())) {
            Logger.e(TAG, "upload url is empty!!!");

            if (uploadCallback != null) {
                uploadCallback.result(-1, -1);
            }

            return;
        }

        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        // When no IXdcsPost service is registered, nothing is sent and the upload callback is
        // never invoked.
        if (xdcsPost != null) {
            xdcsPost.postXdcsJsonData(UrlConstants.getInstanse().getPostErrorInfo(), data, new IPostCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i("statistics", "success: " + result);
                    if (uploadCallback != null) {
                        // Success is reported as status 200 with code 0, failure below as (-1,
                        // -1), whatever the service returned.
                        uploadCallback.result(200, 0);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.i("statistics", "error: " + message);
                    if (uploadCallback != null) {
                        uploadCallback.result(-1, -1);
                    }
                }
            });
        }
    }

    /**
     * 异步提交，H5ACTION协议
     */
    @Override
    public void onEvent(String event, Map<String, Object> props) {
        StatData statData = new StatData();
        statData.action = event;
        // diffContent removes the keys it reads, so the caller's props map is changed by this
        // call.
        diffContent(statData, props);

        StatWraper wraper = new StatWraper();
        wraper.props = statData;
        wraper.ts = System.currentTimeMillis();
        wraper.type = "H5ACTION";

        push(wraper);
    }

    /**
     * 异步提交，JSSDKACTION协议
     */
    public void onJsSdkEvent(Map<String, Object> props) {
        // No action is set here; the record is handed to StatisticsPoster rather than this
        // service's own queue.
        StatData statData = new StatData();
        diffContent(statData, props);

        StatWraper wraper = new StatWraper();
        wraper.props = statData;
        wraper.ts = System.currentTimeMillis();
        wraper.type = "JSSDKACTION";

        StatisticsPoster.getInstance().addEvent(wraper);
    }

    /**
     * 同步提交，H5ACTION协议
     */
    @Override
    public void onEventSync(String event, Map<String, Object> props) {
        StatData statData = new StatData();
        statData.action = event;
        diffContent(statData, props);

        StatWraper wraper = new StatWraper();
        wraper.props = statData;
        wraper.ts = System.currentTimeMillis();
        wraper.type = "H5ACTION";

        // Same H5ACTION record as onEvent, but handed to the parent's synchronous pushSync.
        pushSync(wraper);
    }

    /**
     * 异步提交，H5ACTION协议
     */
    @Override
    public void onEventElapseLog(String event, Map<String, Object> props) {
        // Builds exactly the same record as onEvent; nothing in it marks the event as an elapse
        // log.
        StatData statData = new StatData();
        statData.action = event;
        diffContent(statData, props);

        StatWraper wraper = new StatWraper();
        wraper.props = statData;
        wraper.ts = System.currentTimeMillis();
        wraper.type = "H5ACTION";

        push(wraper);
    }

    /**
     * 差异化数据处理，类型转换
     */
    private void diffContent(StatData statData, Map<String, Object> props) {
        // Each known key is removed as it is copied, so afterwards the map holds only unknown
        // keys. A wrong value type stops the conversion: for example, runloop given as an Integer
        // is removed, then the Long cast throws, so runloop is lost, fields set earlier stay, and
        // every later key is neither copied nor removed. A read-only map makes the first remove
        // throw; the catch block only logs each such failure.
        try {
            if (props != null && !props.isEmpty()) {
                // The record time is set only when props has entries; a null or empty map leaves
                // every field untouched.
                statData.time = System.currentTimeMillis();

                if (props.containsKey("compid")) {
                    statData.compid = (String) props.remove("compid");
                }

                if (props.containsKey("pageid")) {
                    statData.pageid = (String) props.remove("pageid");
                }

                if (props.containsKey("note")) {
                    // Concatenating with an empty string turns any value into text, so a null
                    // value becomes the string "null" rather than a null field.
                    statData.note = props.remove("note") + "";
                }

                if (props.containsKey("runloop")) {
                    statData.runloop = (Long) props.remove("runloop");
                }

                if (props.containsKey("category")) {
                    statData.category = props.remove("category") + "";
                }

                if (props.containsKey("jsv")) {
                    statData.jsv = props.remove("jsv") + "";
                }

                if (props.containsKey("compv")) {
                    statData.compv = props.remove("compv") + "";
                }

                if (props.containsKey("directload")) {
                    // Boolean, Integer and Long fields require values of exactly those boxed
                    // types; a Boolean sent as the text "true" fails the cast.
                    statData.directload = (Boolean) props.remove("directload");
                }

                if (props.containsKey("type")) {
                    statData.type = props.remove("type") + "";
                }

                if (props.containsKey("redirect")) {
                    statData.redirect = (Integer) props.remove("redirect");
                }

                if (props.containsKey("scheme")) {
                    statData.scheme = (String) props.remove("scheme");
                }

                if (props.containsKey("function")) {
                    statData.function = (String) props.remove("function");
                }

                if (props.containsKey("size")) {
                    statData.size = (Long) props.remove("size");
                }

                if (props.containsKey("downsuc")) {
                    statData.downsuc = (Boolean) props.remove("downsuc");
                }

                if (props.containsKey("verifysuc")) {
                    statData.verifysuc = (Boolean) props.remove("verifysuc");
                }

                if (props.containsKey("assemblesuc")) {
                    statData.assemblesuc = (Boolean) props.remove("assemblesuc");
                }

                if (props.containsKey("suc")) {
                    statData.suc = (Boolean) props.remove("suc");
                }

                if (props.containsKey("filename")) {
                    statData.filename = props.remove("filename") + "";
                }

                if (props.containsKey("compurl")) {
                    statData.compurl = props.remove("compurl") + "";
                }

                if (props.containsKey("uploadtime")) {
                    statData.uploadtime = (Long) props.remove("uploadtime");
                }

                if (props.containsKey("url")) {
                    statData.url = (String) props.remove("url");
                }

                if (props.containsKey("code")) {
                    statData.code = (Integer) props.remove("code");
                }

                if (props.containsKey("status")) {
                    statData.status = (String) props.remove("status");
                }

                if (props.containsKey("apptype")) {
                    statData.apptype = (String) props.remove("apptype");
                }

                if (props.containsKey("appid")) {
                    statData.appid = (String) props.remove("appid");
                }
            }
        } catch (Throwable t) {
            Logger.e("statistic", "convert data type error: " + t.getMessage());
        }
    }
}
