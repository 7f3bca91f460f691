/*
 * Registers the Wire adapters for the three push message types with the base message adapter. Each
 * type has a callback that returns a fixed unique-id constant. The constant ignores both the
 * message and the identify argument. addProtoAdapterMap lets callers merge extra adapters into the
 * inherited map after this registration.
 */
package com.ximalaya.ting.android.im.xpush.parser;

import IMC.Base.NonLoginReq;
import IMC.Base.NonLoginRsp;
import IMC.Base.SystemMessage;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>推送消息解析适配器</p>
 */
public class PushMessageParseAdapter extends BaseImMessageAdapter {
	
	@Override
	public void initProtoAdapterMap() {
		
		
		// Each registered type returns a different constant, so no two of these types share an id.
		addAdapterEx(NonLoginReq.class, NonLoginReq.ADAPTER, new IGetPbMsgUniqueIdCallback() {

			@Override
			public long getMessageUniqueId(Message response, String identify) {
				return -9223372036854775807L;
			}

		});
		
		addAdapterEx(NonLoginRsp.class, NonLoginRsp.ADAPTER, new IGetPbMsgUniqueIdCallback() {

			@Override
			public long getMessageUniqueId(Message response, String identify) {
				return -9223372036854775806L;
			}

		});
		
		
		
		addAdapterEx(SystemMessage.class, SystemMessage.ADAPTER, new IGetPbMsgUniqueIdCallback() {

			@Override
			public long getMessageUniqueId(Message response, String identify) {
				return -9223372036854775805L;
			}

		});
		

	}
	
	
	public void addProtoAdapterMap(Map<String, AdapterEx> adapterExMap) {
		// Null or empty input leaves the inherited map untouched; otherwise every entry is copied
		// into it under its own key.
		if(adapterExMap != null && !adapterExMap.isEmpty()) {
			Set<String> set = adapterExMap.keySet();
			for(Iterator<String> itt = set.iterator(); itt.hasNext();) {
				String key = itt.next();
				map.put(key, adapterExMap.get(key));
			}
		}
	}

}
