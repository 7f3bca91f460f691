/*
 * Registers Wire adapters for JoinReq and JoinRsp so raw bytes can be decoded into these messages.
 * Each registration carries a callback that gives the message a unique id. addProtoAdapterMap
 * merges extra name-to-adapter entries from outside into the inherited map.
 */
package com.ximalaya.ting.android.im.xchat.parser;

import IMC.Base.JoinReq;
import IMC.Base.JoinRsp;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;

import java.util.Map;
import java.util.Set;

public class ImMessageParserAdapter extends BaseImMessageAdapter {

    @Override
    public void initProtoAdapterMap() {
        addAdapterEx(JoinReq.class, JoinReq.ADAPTER, new IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message pbMessage, String token) {
                // Returns a constant whatever the message or token, so every JoinReq shares one
                // id.
                return -9223372036854775807L;
            }
        });
        addAdapterEx(JoinRsp.class, JoinRsp.ADAPTER, new IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message pbMessage, String token) {
                // A different constant from the JoinReq one, so requests and replies never share
                // an id.
                return -9223372036854775806L;
            }
        });
    }

    public void addProtoAdapterMap(Map<String, AdapterEx> adapters) {
        // Null or empty input leaves the registered adapters unchanged.
        if (adapters == null || adapters.isEmpty()) {
            return;
        }
        Set<String> names = adapters.keySet();
        for (String name : names) {
            map.put(name, adapters.get(name));
        }
    }

}
