/*
 * Routes each frame decoded by the connection layer to one of two event-bus channels, based only
 * on the frame's numeric type. Frames of types 18 and 2 go to the bus's content dispatch, where
 * ConfirmMsgTaskManager matches them to waiting send tasks. Frames of type 20 go to the push
 * dispatch. Both hops are posted to the UI thread through XmIMAppHelper, so listeners run there
 * rather than on the caller's thread.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.bytemsgparse;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

public class ByteMsgParseDispatchCenter {
    public final static String TAG = "ByteMsgParseDispatchCenter";
    private String mConnectionName;

    /**
     * May be null; both dispatch helpers then drop the frame without any notice.
     */
    private IMsgManageInnerBus mEventBus;


    public ByteMsgParseDispatchCenter(IMsgManageInnerBus eventBus, String connName) {
        mConnectionName = connName;
        mEventBus = eventBus;
    }


    public void release() {

    }

    /**
     * 接收连接层解析完成的帧，按帧类型分发为response消息或push消息。
     *
     * @param frame 解析完成的协议帧
     */
    public void onGetNewByteMsgFromConn(IMProtocolFrame frame) {
        try {
            // Type 21, and any value not tested here, is neither dispatched nor logged.
            if (frame.type == 18) {
                dispatcherParsedResponseMsg(frame);
                ImLogUtil.logSend(mConnectionName, "s6. SendMsg get Response ByteData! MsgUniqueId=" + frame.requestId + " MsgName=" + frame.messageName);
            } else if (frame.type == 20) {
                dispatcherParsedPushMsg(frame);
                ImLogUtil.logReceive(mConnectionName, "s1. GetNewByteMsgFromConn, Kind of msg is " + frame.messageName + ", Msg requestId:" + frame.requestId);
            } else if (frame.type == 21) {
            } else if (frame.type == 2) {
                dispatcherParsedResponseMsg(frame);
                ImLogUtil.logSend(mConnectionName, "s6. Send HB ! Get HB Response! MsgUniqueId=" + frame.requestId);
            }

        } catch (Exception e) {
            dispatcherParsedPushMsg(frame);
            ImLogUtil.logReceive(mConnectionName, "s1. GetNewByteMsgFromConn, " + "Kind of msg is " + frame.messageName + "PbMsg Detail:" + frame.requestId);
            ImLogUtil.logException(mConnectionName, "s1. GetNewByteMsgFromConn Kind of msg is " + frame.messageName + "Exception Happens When getMessageUniqueId, ErrInfo:" + e.getMessage(), e);
        }
    }

    private void dispatcherParsedPushMsg(final IMProtocolFrame frame) {
        if (mEventBus != null) {
            // The frame reference is captured and delivered later, so the caller must not reuse or
            // change it after this returns.
            XmIMAppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventBus.dispatchParsedPushMsg(frame);
                }
            });
        }
    }

    private void dispatcherParsedResponseMsg(final IMProtocolFrame frame) {
        if (mEventBus != null) {
            XmIMAppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventBus.dispatchParsedContentMsg(frame);
                }
            });
        }
    }

}
