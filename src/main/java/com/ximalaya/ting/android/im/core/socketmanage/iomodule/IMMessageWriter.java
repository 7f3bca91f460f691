/*
 * Turns queued send tasks into protocol frames and writes them to a connection's output stream on
 * an IO task. Callers put SendDataMsgWrapper items on a shared queue, either through sendMessage
 * or through heartbeat requests from the event bus. The write loop takes them one by one, builds a
 * heartbeat or task frame, writes and flushes it, and reports success or failure through each
 * item's callback. An init request supplies the stream and starts the loop, while disconnect-like
 * state changes or release() call shutdown. After the main loop ends, items still queued are
 * written once more before the stream is closed.
 */
package com.ximalaya.ting.android.im.core.socketmanage.iomodule;

import android.util.Log;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.thread.IMNameThreadRunnable;
import com.ximalaya.ting.android.im.core.utils.ArrayBlockingQueueWithShutdown;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.DecodeUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.FrameUtil;
import com.ximalaya.ting.android.im.core.utils.sendtask.IMSendTaskUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class IMMessageWriter implements IConnInnerEventBus.IConnInitRequestListener,IConnInnerEventBus.ISendHeartCheckListener,
        IConnStateChangeCallback,IConnFrontOrBackChangeCallback {

    public static final String TAG = "IMMessageWriter";

    private final String mConnectionName;
    private final IConnInnerEventBus mEventBus;
    private IMCoreParams mIMCoreParams;

    /**
     * This is the stream owned by the current connection. Each write loop keeps a snapshot and
     * stops once this field points elsewhere.
     */
    private volatile OutputStream connOs;

    private volatile boolean isInited;
    /**
     * This is the latest foreground flag from the event bus, and it is passed into every heartbeat
     * frame.
     */
    private boolean isFront;

    /**
     * A non-null value means shut down, and done() tests only this. init resets it to null for the
     * next connection.
     */
    protected volatile Long shutdownTimestamp = null;

    /**
     * This is the last state seen by onConnStateChanged. The main write loop checks it before
     * writing a sendType 2 heartbeat.
     */
    private IMConnectionStatus mConnState = IMConnectionStatus.IM_IDLE;

    private final ArrayBlockingQueueWithShutdown<SendDataMsgWrapper> queue =
            new ArrayBlockingQueueWithShutdown<SendDataMsgWrapper>(100, true);

    public IMMessageWriter(String connName, IConnInnerEventBus innerEventBus, IMCoreParams params) {
        mConnectionName = connName;
        mEventBus = innerEventBus;
        mIMCoreParams = params;
        mEventBus.addInitStatusListener(this);
        mEventBus.addSendHeartCheckListener(this);
        mEventBus.registerStateChangeListener(this);
        mEventBus.registerConnFrontOrBackChangeListener(this);
    }

    /**
     * Repeat requests are ignored while initialised. The stream, timestamp and queue are reset
     * before the loop is queued, so the new loop starts with done() false and a started queue.
     */
    private void init(OutputStream connOs) {
        if (isInited) {
            return;
        }
        ImLogUtil.logImInit(mConnectionName,"IMMessageWriter Inited After IM Connect!");
        this.connOs = connOs;
        shutdownTimestamp = null;
        queue.start();

        XmIMAppHelper.runOnIMIOThread(new IMNameThreadRunnable() {
            @Override
            public String getThreadName() {
                return mConnectionName+"_IO_Write";
            }

            @Override
            public void run() {
                writeMessages();
            }
        });
        isInited = true;
    }

    private boolean done() {
        return shutdownTimestamp != null;
    }

    public void updateIMCoreParams(IMCoreParams params){
        mIMCoreParams = params;
    }

    /**
     * This stops the queue and sets the timestamp that done() tests. Clearing isInited lets the
     * next init request start a new loop on a new stream.
     */
    public void shutdown() {
        ImLogUtil.log(mConnectionName, "IMMessageWriter Shutdown!");
        queue.shutdown();
        shutdownTimestamp = System.currentTimeMillis();
        isInited = false;
    }

    /**
     * Besides shutting down, this removes all four registrations made in the constructor, so the
     * writer stops getting bus events.
     */
    public void release() {
        shutdown();
        mEventBus.removeInitStatusListener(this);
        mEventBus.removeSendHeartCheckListener(this);
        mEventBus.unRegisterStateChangeListener(this);
        mEventBus.unRegisterConnFrontOrBackListener(IMMessageWriter.this);
    }

    /**
     * Sends a message to the server. The message will be placed on a queue
     * before being sent.
     */
    public void sendMessage(SendDataMsgWrapper message) throws InterruptedException {
        queue.put(message);
    }

    /**
     * The task is wrapped together with its callback, so the write loop can report the outcome of
     * this one item.
     */
    public void sendMessage(ImSendMsgTask sendTask,SendDataMsgWrapper.IWriteByteMsgCallback callback) throws InterruptedException {
        SendDataMsgWrapper wrapper = new SendDataMsgWrapper(sendTask,callback);
        queue.put(wrapper);
    }

    /**
     * Listens for messages on the send queue and writes them to the writer
     * stream.
     */
    private void writeMessages() {
        // init clears shutdownTimestamp for a new connection, so done() alone cannot stop an older
        // loop. Comparing this snapshot with the field makes an earlier connection's loop exit
        // instead of going on to write.
        final OutputStream connOs = this.connOs;
        SendDataMsgWrapper sdWrapper;
        while (!done() && connOs == this.connOs) {
            sdWrapper = nextMessage();
            // A null item comes from an interrupted wait, and the loop goes round to recheck
            // done() and the stream.
            if (sdWrapper == null) {
                continue;
            }
            ImLogUtil.logSend(mConnectionName, "IMMessageWriter Write Msg: "+sdWrapper);
            try {
                IMProtocolFrame finalFrame = null;
                if (sdWrapper.msgTask.sendType == 2) {
                    // sendType 2 items are written only while the last known state is CONNECTED or
                    // TESTING. Otherwise the callback gets 10020 and the item is dropped without
                    // touching the stream.
                    if (mConnState != IMConnectionStatus.CONNECTED && mConnState != IMConnectionStatus.TESTING) {
                        if (sdWrapper.callback != null) {
                            sdWrapper.callback.onFail(10020,"Write HeartCheck Msg Failed, errInfo: IMMessageWriter is not in Connected or Testing state!");
                        }
                        continue;
                    }
                    finalFrame = FrameUtil.produceHeartBeatFrame(false,isFront,mIMCoreParams);
                    // The frame takes the task's request id, so the success log and the task refer
                    // to the same id.
                    finalFrame.requestId = sdWrapper.msgTask.requestId;
                } else if(sdWrapper.msgTask.sendType == 3){
                    // sendType 3 heartbeats are built with the first argument true and skip the
                    // state check.
                    finalFrame = FrameUtil.produceHeartBeatFrame(true,isFront,mIMCoreParams);
                    finalFrame.requestId = sdWrapper.msgTask.requestId;
                } else {
                    finalFrame = FrameUtil.produceFrameBySendTask(sdWrapper.msgTask);
                }
                byte[] data = DecodeUtil.enCodeFrameToByteData(finalFrame);
                ImLogUtil.logSend(mConnectionName, "s4. Write MsgContent To IOWriter In Process!: MsgUniqueId=" + sdWrapper.msgTask.requestId
                        + " MsgName: " + sdWrapper.msgTask.msgTypeName
                        + " MsgType: " + sdWrapper.msgTask.sendType
                        + " isJoinMsg: " + sdWrapper.msgTask.isJoinMsg);
                if (data != null) {
                    connOs.write(data, 0, data.length);
                    connOs.flush();
                }
                if(queue.isEmpty()) {
                    connOs.flush();
                }
                if(sdWrapper.callback != null) {
                    sdWrapper.callback.onSuccess();
                }
                ImLogUtil.logSend(mConnectionName, "s4. Write MsgContent To IOWriter Success! MsgTypeName=" + finalFrame.messageName + " MsgUniqueId=" + finalFrame.requestId);
            } catch (IOException e) {
                ImLogUtil.logException(mConnectionName, "Write Msg Catch IOException!",e);
                if(sdWrapper.callback != null) {
                    sdWrapper.callback.onFail(10010,"Write Msg Failed For IOExeception, ErrInfo: " + e.getMessage());
                }
                if (!done()) {
                    reportWriteException(10010, "Write Msg Failed For IOExeception, ErrInfo: " + e.getMessage());
                    ImLogUtil.logException(mConnectionName, "IMMessageWriter Get IOExeception, ErrInfo: " + e.getMessage(),e);
                }
            }
        }

        try {
            // In the drain pass, items left in the queue are written to the same stream as long as
            // this loop still owns it. Unlike the main loop, heartbeats here skip the
            // connection-state check. A write failure here goes only to the item's callback, not
            // to the event bus.
            while (connOs == this.connOs && !queue.isEmpty()) {
                SendDataMsgWrapper packet = queue.remove();
                if (packet == null) {
                    continue;
                }
                IMProtocolFrame finalFrame = null;
                if (packet.msgTask.sendType == 2) {
                    finalFrame = FrameUtil.produceHeartBeatFrame(false,isFront,mIMCoreParams);
                    finalFrame.requestId = packet.msgTask.requestId;
                } else if(packet.msgTask.sendType == 3){
                    finalFrame = FrameUtil.produceHeartBeatFrame(true,isFront,mIMCoreParams);
                    finalFrame.requestId = packet.msgTask.requestId;
                } else {
                    finalFrame = FrameUtil.produceFrameBySendTask(packet.msgTask);
                }
                byte[] data = DecodeUtil.enCodeFrameToByteData(finalFrame);
                try {
                    if (data != null) {
                        connOs.write(data, 0, data.length);
                        connOs.flush();
                    }
                    if(packet.callback != null) {
                        packet.callback.onSuccess();
                    }
                    Log.i(TAG, "Send message: " + packet.getClass().getCanonicalName() + ", Message:" + packet);
                } catch (IOException e) {
                    if(packet.callback != null) {
                        packet.callback.onFail(10010,"Write Msg Failed For IOException, ErrInfo: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImLogUtil.logException(mConnectionName, "IMMessageWriter Exception flushing queue during shutdown, ignore and continue!",e);
        }

        // The queue is cleared unless a newer connection now owns it, then this thread's stream is
        // flushed and closed. The close in finally runs even if the flush throws.
        if (connOs == this.connOs) {
            queue.clear();
        }
        try {
            ImLogUtil.log(mConnectionName, "IMMessageWriter Flush stream Os:"+connOs.toString());
            connOs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ImLogUtil.log(mConnectionName, "IMMessageWriter Close stream Os:"+connOs.toString());
                connOs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImLogUtil.log(mConnectionName,"IMMessageWriter is close!");
    }

    /**
     * Returns the next message from the send queue, or <tt>null</tt> if the
     * wait was interrupted.
     */
    private SendDataMsgWrapper nextMessage() {
        SendDataMsgWrapper message = null;
        try {
            message = queue.take();
        } catch (InterruptedException ie) {
            // An interrupt while the queue is shut down is not logged. In every interrupted case
            // the method returns null and the caller loops back.
            if (!queue.isShutdown()) {
                Log.i(TAG, "Message writer thread was interrupted. Don't do that. Use disconnect() instead.", ie);
            }
        }
        return message;
    }

    @Override
    public void onGetConnInitRequest(Socket conn, InputStream connIn, OutputStream connOut) {
        init(connOut);
    }

    @Override
    public void onGetSendHeartCheckMsgReq(boolean isOnlyPong,final SendDataMsgWrapper.IWriteByteMsgCallback callback) {
        // Before init, or after shutdown since shutdown clears isInited, requests fail at once
        // with 10001 and nothing is queued.
        if (!isInited) {
            if(callback != null) {
                callback.onFail(10001, "IMMessageWrite Not Initied!");
            }
            return;
        }
        try {
            long msgUniqueId = ImBaseUtils.getMsgUniqueId();
            ImSendMsgTask task = null;
            // A ping is refused with 10020 when the queue is shut down and a callback is given,
            // while a pong skips that check. Both get a fresh unique id and are queued with the
            // caller's callback.
            if(!isOnlyPong) {
                if(queue.isShutdown() && callback != null){
                    ImLogUtil.logSend(mConnectionName, "Write HeartCheck Msg Failed, errInfo: IMMessageWriter is Shutdown!");
                    callback.onFail(10020,"Write HeartCheck Msg Failed, errInfo: IMMessageWriter is Shutdown!");
                    return;
                }
                task = IMSendTaskUtil.produceHBPingTask(msgUniqueId,null);
            } else {
                task = IMSendTaskUtil.produceHBPongTask(msgUniqueId,null);
            }
            sendMessage(task,callback);
        } catch (InterruptedException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFail(10010,"Write HeartCheck Msg Failed, errInfo:"+e.getMessage());
            }
        }
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus status, IMProtocolFrame bodyFrame, String ext) {
        // Any of these five states stops a running writer. mConnState is then updated for every
        // state, including states that do not stop it.
        if (status == IMConnectionStatus.DISCONNECTED || status == IMConnectionStatus.IM_IDLE
                || status == IMConnectionStatus.KICK_OUT ||status == IMConnectionStatus.NO_NETWORK
                || status == IMConnectionStatus.TOKEN_INCORRECT) {
            if (isInited) {
                shutdown();
            }
        }
        mConnState = status;
    }

    /**
     * The report goes through XmIMAppHelper.runOnUiThread instead of calling the bus from the
     * write thread.
     */
    private void reportWriteException(final int errCode, final String errMsg) {
        if (mEventBus != null) {
            XmIMAppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventBus.reportIOExeception(errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void onConnFrontOrBackChanged(boolean isFront,String ext) {
        this.isFront = isFront;
    }
}
