/*
 * Wraps a protobuf message as an IMByteMessage holding its Wire-encoded bytes and its full class
 * name, the key that the decoder's adapter registry uses.
 */
package com.ximalaya.ting.android.liveim.lib.coder;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;

public class ImEnCodeUtil {

    public static IMByteMessage convertPbMsgToByteMsg(Message protoMsg){
        if (protoMsg == null){
            return null;
        }
        byte[] content = protoMsg.encode();
        String protoMsgName = protoMsg.getClass().getName();
        return new IMByteMessage(protoMsgName, content);
    }

}
