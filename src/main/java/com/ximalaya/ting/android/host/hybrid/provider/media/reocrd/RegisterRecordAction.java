/*
 * Subscribes the page to named recorder events. It reads the "events" array and keeps its
 * non-empty strings as a set. The set goes to the inherited register, and the call is then
 * reported as a success.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterRecordAction extends BaseRecordAction {

    @Override
    public void doAction(IHybridContainer containerFragment, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String responseId) {
        super.doAction(containerFragment, jsonObject, callback, component, responseId);

        JSONArray events = jsonObject.optJSONArray("events");
        // A missing key, a value that is not an array, or an empty array fails with -1 before
        // register is ever called.
        if (events == null || events.length() == 0) {
            callback.callback(NativeResponse.fail(-1, "参数异常"));
            return;
        }

        // The HashSet drops duplicates and empty entries are skipped; e.g.
        // ["start","","start","stop"] gives {start, stop}, while an array of only empty strings
        // still reaches register with an empty set.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < events.length(); i ++) {
            String event = events.optString(i);
            if (!TextUtils.isEmpty(event)) {
                set.add(event);
            }
        }
        register(containerFragment, callback, set);
        // Success is reported right after register returns, because register hands no result back
        // to this method.
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
