/*
 * Keeps a static registry, keyed by message class name, that pairs each Wire ProtoAdapter with an
 * optional callback for pulling a unique id out of a decoded message. Subclasses fill the registry
 * in initProtoAdapterMap, which the constructor runs. Decoding looks up the adapter by name and
 * decodes the bytes. The unique-id lookup falls back to a fixed sentinel when no callback is
 * registered.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.HashMap;

public abstract class BaseImMessageAdapter {

    /**
     * Static, so every instance and subclass shares one registry. Keys come from Class.getName(),
     * so lookups must pass that exact name, and registering a class again replaces its entry.
     */
    public static HashMap<String,AdapterEx> map = new HashMap<>();

    public static void addAdapterEx(Class<? extends Message> clazz, ProtoAdapter adapter, IGetPbMsgUniqueIdCallback callback) {

        map.put(clazz.getName(),new AdapterEx(adapter,callback));
    }

    public static class AdapterEx{
        ProtoAdapter mProtoAdapter;
        IGetPbMsgUniqueIdCallback callback;

        public AdapterEx(ProtoAdapter mProtoAdapter, IGetPbMsgUniqueIdCallback callback) {
            this.mProtoAdapter = mProtoAdapter;
            this.callback = callback;
        }
    }

    public BaseImMessageAdapter (){
        initProtoAdapterMap();
    }

    public abstract void initProtoAdapterMap();

    public ProtoAdapter getAdapter(String name) {
        if (map.get(name) != null) {
            return map.get(name).mProtoAdapter;
        } else {
            return null;
        }
    }

    /**
     * Returns the callback's id, or -2147483648L (Integer.MIN_VALUE widened to long) when the name
     * is unregistered or has no callback. Callers treat that sentinel as "not a response".
     */
    public long getMessageUniqueId(String name, Message dataContent) {

        if (map.get(name) != null) {
            if(map.get(name).callback != null) {
                return map.get(name).callback.getMessageUniqueId(dataContent, name);
            }
        }

        // default when no callback is registered for this message type
        return -2147483648L;
    }

    /**
     * Yields null for an empty name, null content or an unregistered name. A decode IOException
     * propagates to the caller.
     */
    public Message parseMessageByPbName(String name, byte [] content) throws IOException{
        if (TextUtils.isEmpty(name) || content == null) {
            return null;
        }

        ProtoAdapter adapter = getAdapter(name);
        if (adapter != null) {
            return (Message)adapter.decode(content);
        } else {
            return null;
        }
    }

    public interface IGetPbMsgUniqueIdCallback{
        long getMessageUniqueId(Message mess, String name);
    }
}
