/*
 * Default IConfigCenterLog that passes each module and event, with its data map, to XmLogger as
 * one log entry.
 */
package com.ximalaya.ting.android.configurecenter;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Map;

class DefaultConfigCenterLog implements IConfigCenterLog {


    @Override
    public void onLog(String module, String event, Map<String, Object> data) {
        XmLogger.log(XmLogger.Builder.buildLog(module, event).putObject(data));
    }
}
