/*
 * Turns a signed server response into a list of hybrid Component descriptors. The outer JSON
 * carries a signature and a data string, and data is signed again through EncryptProxy and must
 * match before anything is parsed. Its JSON array is then read entry by entry, each becoming a
 * Component when its id, url, md5 and version are all present.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentParser{
	  private static final String TAG = ComponentParser.class.getSimpleName();
	/**
	 * Returns null for empty input, a signature mismatch, an empty array or any parse error.
	 * Entries missing a required field are skipped, so a non-empty array can still yield an empty
	 * list.
	 */
	public static List<Component> parse(Context context, String componentsJson) {
		try {
			if (TextUtils.isEmpty(componentsJson)) {
				return null;
			}
			JSONObject jso = new JSONObject(componentsJson);
			 String signature = jso.optString("signature");
			    String data = jso.optString("data");
			    Map<String,String> map = new TreeMap<String,String>();
			    map.put("data", data);
			    String calculateSignature = EncryptProxy.getPluginSignature(map,false);
			    
			    if(!calculateSignature.equals(signature)){
			    	return null;
			    }
			    // Backslashes are stripped only after the signature check, so the signature covers
			    // the raw string; for example [{\"a\":1}] becomes [{"a":1}].
			    data = data.replace("\\","");
			    JSONArray jsonArray = new JSONArray(data);
				final int size = jsonArray.length();
				List<Component> componentList = null;
				if (size <= 0) {
					componentList = null;
				} else {
					componentList = new ArrayList<Component>(size);
					for (int i = 0; i < size; i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						// patchPropName takes priority over bundleName as the id, just as
						// compVersion takes priority over fileVersion as the version.
						String id = json.optString("patchPropName", null);
						if(TextUtils.isEmpty(id))
							id = json.optString("bundleName", null);
						String url = json.optString("fileUrl", null);
						String md5 = json.optString("fileMd5", null);
						String version = json.optString("compVersion",null);
						if (TextUtils.isEmpty(version)) {
							version = json.optString("fileVersion",null);
						}
						boolean isForceUpdate = json.optBoolean("forceUpdate", false);
						String degradeUrl = json.optString("degradeUrl", null);
						if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(version)){
							// forceUpdate true maps to 0, and false or absent maps to 1, in the
							// Component constructor.
							Component componennt = new Component(id, url, md5,version, isForceUpdate ? 0 : 1, degradeUrl) ;
							componentList.add(componennt);
						}
					}
				}
				return componentList;

			
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return null;
	}
}
