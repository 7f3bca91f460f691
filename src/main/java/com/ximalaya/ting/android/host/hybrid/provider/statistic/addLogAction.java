/*
 * Records a log line reported by page JavaScript as a "jsevent" statistics event. It puts the
 * component id and version, the page url, and the JS bridge version into one map. The
 * page-supplied category, runloop and note strings are added to the same map. The map goes to the
 * application statistics object, and then success is reported to the caller.
 */
package com.ximalaya.ting.android.host.hybrid.provider.statistic;

import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.HashMap;

import org.json.JSONObject;

public class addLogAction extends BaseAction {

	@Override
	public void doAction(final IHybridContainer container, JSONObject params,
			final BaseJsSdkAction.AsyncCallback callback, final Component component,
			String url) {
		super.doAction(container, params, callback, component, url);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// component must be non-null here, as its id and version are read without a check.
		map.put("compid", component.getID());
		map.put("pageid", url);
		map.put("compv", component.getVersion());
		map.put("jsv", HybridAPI.jsVersion());
		// For missing keys optString gives empty strings rather than null, so all three page
		// fields are always present in the map.
		map.put("category", params.optString("category"));
		map.put("runloop", params.optString("runloop"));
		map.put("note", params.optString("note"));
		HybridViewApplication.statistics().onEvent("jsevent", map);
		callback.callback(NativeResponse.success());
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}

}
