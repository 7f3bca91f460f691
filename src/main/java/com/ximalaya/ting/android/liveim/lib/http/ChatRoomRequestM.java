/*
 * Fetches chat-room login info by HTTP GET and parses the JSON reply's "data" field into a
 * ChatRoomLoginInfo.
 */
package com.ximalaya.ting.android.liveim.lib.http;

import com.ximalaya.ting.android.im.core.http.HttpRequestIM;
import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.liveim.lib.model.ChatRoomLoginInfo;

import java.util.Map;

import org.json.JSONObject;

public class ChatRoomRequestM extends HttpRequestIM {
	/**
	 * Writes ts into the caller's params, so the map must be mutable, and puts the same value in
	 * the URL path: ts 12345 gives loginUrl + "/ts-12345". getLoginUrl throws until setUrlForLogin
	 * has stored a URL for the current environment.
	 */
	static public void getChatRoomLoginInfo(Map<String, String> params, IDataCallBack<ChatRoomLoginInfo> callBack) {
		long ts = System.currentTimeMillis();
		params.put("ts", ts + "");
		String url = ChatRoomUrlConstants.getLoginUrl() + "/ts-" + ts;
		baseGetRequest(url, params, callBack, new IRequestCallBack<ChatRoomLoginInfo>() {
			@Override
			public ChatRoomLoginInfo success(String json) throws Exception {
				ChatRoomLoginInfo rc = null;
				try {
					JSONObject obj = new JSONObject(json);
					rc = new ChatRoomLoginInfo(obj.optString("data"));
				}catch (Exception e) {
					e.printStackTrace();
				}
				return rc;
			}
		}, BaseCall.DEFAULT_TIMEOUT, null);
	}
}
