/*
 * Keeps two static registries for decoding incoming protobuf messages: a map from message class
 * name to its Wire ProtoAdapter, and a list of message names that may arrive with an empty body.
 * initPbAdapter fills them with the built-in chat, room-join, room-leave and kick-out messages and
 * marks CacheMsg as allowed to be empty. getRelatedPbAdapter finds the adapter for a name, and
 * deCodeByteDataToPbMsg decodes bytes with it. Both registries are a plain HashMap and ArrayList
 * with no locking.
 */
package com.ximalaya.ting.android.liveim.lib.coder;

import RM.XChat.CacheMsg;
import RM.XChat.ChatMsg;
import RM.XChat.RoomJoinReq;
import RM.XChat.RoomJoinRsp;
import RM.XChat.RoomLeaveReq;
import RM.XChat.RoomLeaveRsp;

import XMC.Base.KickOut;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息解码辅助类
 */
public class ImDeCodeUtil {

    /**
     * Keyed by Class.getName(), so registering the same class again replaces its adapter.
     */
    public static HashMap<String, ProtoAdapter> sProtoAdapterMap = new HashMap<>();
    private static final List<String> sAllowEmptyContentProtoList = new ArrayList<>();

    public static void addPbAdapter(Class<? extends Message> protoClass, ProtoAdapter adapter){
        sProtoAdapterMap.put(protoClass.getName(), adapter);
    }

    /**
     * 添加允许消息体为空的pb
     */
    public static void addAllowEmptyContentProto(Class<? extends Message> protoClass) {
        if (protoClass == null || TextUtils.isEmpty(protoClass.getName())) {
            return;
        }
        String clsName = protoClass.getName();
        // The contains check keeps each name only once, so repeated initPbAdapter calls don't grow
        // the list.
        if (!sAllowEmptyContentProtoList.contains(clsName)) {
            sAllowEmptyContentProtoList.add(clsName);
        }
    }

    public static void initPbAdapter() {
        addPbAdapter(CacheMsg.class, CacheMsg.ADAPTER);
        addPbAdapter(ChatMsg.class, ChatMsg.ADAPTER);
        addPbAdapter(RoomJoinReq.class, RoomJoinReq.ADAPTER);
        addPbAdapter(RoomJoinRsp.class, RoomJoinRsp.ADAPTER);
        addPbAdapter(RoomLeaveReq.class, RoomLeaveReq.ADAPTER);
        addPbAdapter(RoomLeaveRsp.class, RoomLeaveRsp.ADAPTER);
        addPbAdapter(KickOut.class, KickOut.ADAPTER);
        addAllowEmptyContentProto(CacheMsg.class);
    }

    public static <T extends Message> T deCodeByteDataToPbMsg(ProtoAdapter<T> protoAdapter, byte[] content) throws IOException{
        // Wire's decode throws IOException when the bytes are not a valid message of that type.
        return protoAdapter.decode(content);
    }

    public static <T extends Message> boolean isRightPbRsp(Class<T> clazz, String cls){
        // Compares the full class name, the same name ImEnCodeUtil sends with the bytes.
        return TextUtils.equals(clazz.getName(), cls);
    }

    /**
     * Returns null for any name that was never registered.
     */
    public static ProtoAdapter getRelatedPbAdapter(String protoAdapterCls){
        return sProtoAdapterMap.get(protoAdapterCls);
    }

    /**
     * 某次收到的消息是否允许其pb消息体为空
     */
    public static boolean isAllowEmptyContent(String protoMsgName) {
        if (TextUtils.isEmpty(protoMsgName)) {
            return false;
        }
        for (String protoName : sAllowEmptyContentProtoList) {
            if (TextUtils.equals(protoName, protoMsgName)) {
                return true;
            }
        }
        return false;
    }
}
