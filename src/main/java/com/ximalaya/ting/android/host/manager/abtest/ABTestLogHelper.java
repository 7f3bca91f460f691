/*
 * Forwards each A/B-test id passed to log() to XmLogger under "xabtest"/"dispatchLog", wrapped as
 * a JSON object with the single field xabtestId.
 */
package com.ximalaya.ting.android.host.manager.abtest;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestLogHelper implements ILogHelper {
    @Override
    public void log(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xabtestId", id);
            XmLogger.log("xabtest", "dispatchLog", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
