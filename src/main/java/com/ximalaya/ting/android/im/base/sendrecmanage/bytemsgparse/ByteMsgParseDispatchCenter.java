/*
 * Turns raw byte frames from one connection into decoded protobuf messages and routes them through
 * the inner event bus. Each frame is decoded by its trimmed type name. It is then sorted by the
 * adapter's unique id: a real id marks a response to a pending send, and anything else is a push.
 * Both routes post to the Handler, so bus listeners run on that Handler's thread rather than the
 * connection thread.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse;

import android.os.Handler;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.IOException;

/**
 * Description: 解析字节流并进行事件分发的模块
 */

public class ByteMsgParseDispatchCenter {
    public final static String TAG = "ByteMsgParseDispatchCenter";
    private BaseImMessageAdapter mMessageAdapter;
    private Handler mHandler;
    private IMsgManageInnerBus mEventBus;
    private String mConnectionName;

    public ByteMsgParseDispatchCenter(IMsgManageInnerBus msgInnerBus, BaseImMessageAdapter msgAdapter, Handler handler,
                                      String connectionName) {
        mConnectionName = connectionName;
        mEventBus = msgInnerBus;
        mMessageAdapter = msgAdapter;
        mHandler = handler;
    }

    /**
     * A null token matches every callback and message, so any dispatch still queued from this
     * center is dropped and never reaches the bus.
     */
    public void release() {
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 解析字节流
     * @param byteDataMessage 字节流
     */
    public void onGetNewByteMsgFromConn(ByteDataMessage byteDataMessage) {
        // The name is trimmed before lookup, so registry keys must match without surrounding
        // whitespace.
        String name = byteDataMessage.getName().trim();
        byte[] content = byteDataMessage.getContent();
        Message parsedMessage = null;

        // A decode failure is logged as a parse error and the message is dropped; a null result
        // is logged as an unknown type below.
        try {
            parsedMessage = mMessageAdapter.parseMessageByPbName(name, content);
        } catch (IOException e) {
            e.printStackTrace();
            ImLogUtil.logException(mConnectionName, "IM Parse Failed! Its Name:" + name + ", ErrInfo:" + e.getMessage());
            return;
        }

        if(parsedMessage != null) {
            try {
                long uniqueId = mMessageAdapter.getMessageUniqueId(name, parsedMessage);
                // Both the no-callback sentinel and 0 mean the message answers no request, so it
                // becomes a push. For example, a callback returning 42 sends it as a response with
                // token 42 and msgWhat -1, where the confirm manager matches it to the task
                // waiting on 42.
                if(uniqueId == -2147483648L || uniqueId == 0) {
                    dispatcherParsedPushMsg(parsedMessage, name);
                    ImLogUtil.logReceive(mConnectionName, "s1. GetNewByteMsgFromConn, Kind of msg is " + name +
                            "PbMsg Detail:" + parsedMessage.toString());
                } else {
                    dispatcherParsedResponseMsg(uniqueId, parsedMessage, -1);
                    ImLogUtil.logSend(mConnectionName, "s5. SendMsg get Response ByteData! MsgUniqueId="
                            + uniqueId);
                }
            } catch(Exception e) {
                dispatcherParsedPushMsg(parsedMessage, name);
                ImLogUtil.logReceive(mConnectionName,"s1. GetNewByteMsgFromConn, Kind of msg is " + name + "PbMsg Detail:"
                        + parsedMessage.toString());
                ImLogUtil.logException(mConnectionName,"s1. GetNewByteMsgFromConn Kind of msg is " + name
                        + "Exception Happens When getMessageUniqueId, ErrInfo:" + e.getMessage());
            }
        } else {
            // Reached when the name has no registered adapter, or when the name was empty or the
            // content null.
            ImLogUtil.logException(mConnectionName,"IM Parse Get Unknown MsgType! Its Name:" + byteDataMessage.getName().trim());
        }
    }

    /**
     * Posting defers dispatch to the Handler's looper. When the handler or bus is null, the
     * message is silently discarded.
     */
    private void dispatcherParsedPushMsg(final Message message, final String name) {
        if(mHandler != null && mEventBus != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEventBus.dispatchParsedPushMsg(message, name);
                }
            });
        }
    }

    private void dispatcherParsedResponseMsg(final long msgToken, final Message message, final int msgWhat) {
        if(mHandler != null && mEventBus != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEventBus.dispatchParsedContentMsg(msgToken, message, msgWhat);
                }
            });
        }
    }
}
