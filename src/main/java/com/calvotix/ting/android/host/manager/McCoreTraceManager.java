/*
 * Reports entry through the scheme handler as a tracking event. The URI's parsed parameters, when
 * there are any, and the full URI string are attached to a trace with a fixed meta id and the
 * "startUp" service id. The trace is then created and the same data is logged at debug level.
 */
package com.calvotix.ting.android.host.manager;

import android.net.Uri;
import android.util.Log;

import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.schema.util.ParseUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.Map;

/**
 * 埋点管理
 */
public class McCoreTraceManager {

    /**
     * scheme 处理总入口的埋点
     *
     * @param uri
     */
    public static void traceOpenScheme(Uri uri) {
        Map map = ParseUtil.diySchemaData2Map(uri);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(64357)
                .setServiceId("startUp")
                ;

        // Parsed parameters are added only when the map has at least one entry.
        if (map != null && !map.isEmpty()) {
            trace.put(map);
        }
        if (uri != null) {
            trace.put("url", uri.toString());
        }
        trace.createTrace();
        Log.d("Mc-Scheme跳转=", "埋点：64357：scheme处理==处理scheme总入口：" + uri +",stringMap=" + map);
    }

    private void trackNewUserUpLoad(SchemaMessage message) {
        if (message == null || message.data == null) {
            return;
        }
    }


}
