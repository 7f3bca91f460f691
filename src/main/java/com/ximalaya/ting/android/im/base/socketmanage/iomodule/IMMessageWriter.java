/*
 * Serializes outgoing protobuf messages onto a socket output stream through a queue bounded at 100
 * entries, drained by one worker task on the supplied executor. The event bus drives the
 * lifecycle: a connection-init event hands over the output stream and starts the queue and worker,
 * heartbeat requests are queued only while initialized, and certain connection states shut the
 * writer down. The worker encodes each message, writes and flushes it, records traffic and reports
 * the outcome through the message's callback. When shut down, or when a later init replaces the
 * stream it captured, the worker drains what is left, then flushes and closes its own stream.
 */
package com.ximalaya.ting.android.im.base.socketmanage.iomodule;

import android.os.Handler;
import android.util.Log;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.utils.ArrayBlockingQueueWithShutdown;
import com.ximalaya.ting.android.im.base.utils.ImUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.NetworkFlowManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

public class IMMessageWriter implements IConnInnerEventBus.IConnInitRequestListener,
        IConnInnerEventBus.ISendHeartCheckListener, IConnStateChangeCallback {
    public static final String TAG = "IMMessageWriter";
    private volatile boolean done;
    private final ArrayBlockingQueueWithShutdown<SendDataMsgWrapper> queue;
    /**
     * Non-null means shut down, which is what done() tests; init resets it to null so a new worker
     * can run.
     */
    protected volatile Long shutdownTimestamp = null;
    /**
     * Each worker captures this at start and compares it by identity on every pass, so a later
     * init that assigns a new stream retires the old worker.
     */
    private volatile OutputStream connOs;
    private ThreadPoolExecutor mExecutorService;
    private IConnInnerEventBus mEventBus;
    private Handler mHandler;
    private String mConnectionName;
    /**
     * Blocks a second init while running; shutdown clears it so the next init event starts a fresh
     * worker.
     */
    private volatile boolean isInited;

    public IMMessageWriter(ThreadPoolExecutor executorService, IConnInnerEventBus eventBus, Handler handler,
                           String connectionName) {
        queue = new ArrayBlockingQueueWithShutdown<SendDataMsgWrapper>(100, true);
        mConnectionName = connectionName;
        mExecutorService = executorService;
        mEventBus = eventBus;
        mHandler = handler;
        // release removes exactly these three registrations.
        eventBus.addInitStatusListener(this);
        mEventBus.addSendHeartCheckListener(this);
        mEventBus.registerStateChangeListener(this);
    }

    /**
     * Stream and timestamp are set before the worker is submitted, so the worker captures the new
     * stream and sees done() as false; a repeated init event while initialized changes nothing.
     */
    private void init(OutputStream outputStream) {
        if (isInited) {
            return;
        }
        ImLogUtil.logImInit(mConnectionName, "IMMessageWriter Inited After IM Connect!");
        connOs = outputStream;
        shutdownTimestamp = null;
        // Paired with queue.shutdown() in shutdown(), which runs before any later init.
        queue.start();
        mExecutorService.submit(new Runnable() {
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

    /**
     * Shuts the message writer down.
     */
    public void shutdown() {
        queue.shutdown();
        // Makes done() true, so the write loop exits at its next check; clearing isInited also
        // makes heartbeat requests fail with 10001 until the next init.
        shutdownTimestamp = System.currentTimeMillis();
        isInited = false;
    }

    public void release() {
        shutdown();
        mEventBus.removeInitStatusListener(this);
        mEventBus.removeSendHeartCheckListener(this);
        mEventBus.unRegisterStateChangeListener(this);
    }

    /**
     * Sends the specified message to the server.
     *
     * @param message the message to send.
     */
    public void sendMessage(SendDataMsgWrapper message) throws InterruptedException {
        // Unlike onGetSendHeartCheckMsgReq, there is no isInited check, so a message put before
        // init waits in the queue for a worker.
        queue.put(message);
    }

    public void sendMessage(Message message, SendDataMsgWrapper.IWriteByteMsgCallback writeByteMsgCallback) throws InterruptedException {
        queue.put(new SendDataMsgWrapper(message, writeByteMsgCallback));
    }

    /**
     * Writes queued messages to the stream until {@link #shutdown} is called,
     * then writes what is left in the queue and closes the stream.
     */
    private void writeMessages() {
        // Local copy keeps writing to the stream this worker started with, even after a re-init
        // assigns this.connOs to a newer stream.
        final OutputStream connOs = this.connOs;
        while (!done() && connOs == this.connOs) {
            SendDataMsgWrapper sendDataMsgWrapper = nextMessage();
            // A null comes back only when take was interrupted; the loop then re-checks its exit
            // conditions.
            if (sendDataMsgWrapper == null) {
                continue;
            }

            ImLogUtil.logSend(mConnectionName, "IMMessageWriter Write Msg: " + sendDataMsgWrapper.toString());
            try {
                // If encoding yields null nothing is written, yet the callback below still
                // receives onSuccess.
                byte[] dataBytes = ImUtils.encodeProtobufData(sendDataMsgWrapper.byteMsg);
                ImLogUtil.logSend(mConnectionName, "Write Msg To OutputStream: " + sendDataMsgWrapper.toString());
                if (dataBytes != null) {
                    int length = dataBytes.length;
                    connOs.write(dataBytes, 0, length);
                    connOs.flush();

                    // Traffic is recorded only for non-empty payloads, with the byte count passed
                    // as the last argument.
                    if (length > 0) {
                        NetworkFlowManager.getInstance().addFlowData("im", 0, "", "", 0, length);
                    }
                }
                if (queue.isEmpty()) {
                    connOs.flush();
                }

                if (sendDataMsgWrapper.callback != null) {
                    sendDataMsgWrapper.callback.onSuccess();
                }
                ImLogUtil.logSend(mConnectionName, "Write Msg Success!");
            } catch (IOException ioException) {
                ImLogUtil.logException(mConnectionName, "Write Msg Catch IOException!");
                if (sendDataMsgWrapper.callback != null) {
                    sendDataMsgWrapper.callback.onFail(10010,
                            "Write Msg Failed For IOExeception, ErrInfo: " + ioException.getMessage());
                }
                if (!done()) {
                    reportWriteException(10010,
                            "Write Msg Failed For IOExeception, ErrInfo: " + ioException.getMessage());
                    ImLogUtil.logException(mConnectionName,
                            "IMMessageWriter Get IOExeception, ErrInfo: " + ioException.getMessage());
                }
            }
        }

        // Write out whatever is left in the queue unless a newer connection now owns it, then close
        // this thread's stream.
        try {
            // Drain stops as soon as another stream becomes current, leaving the remaining entries
            // to the new worker. An IOException fails only that packet; any other exception ends
            // the drain and is logged below.
            while (connOs == this.connOs && !queue.isEmpty()) {
                SendDataMsgWrapper packet = queue.remove();
                if (packet == null) {
                    continue;
                }
                byte[] dataBytes = ImUtils.encodeProtobufData(packet.byteMsg);
                try {
                    if (dataBytes != null) {
                        int length = dataBytes.length;
                        connOs.write(dataBytes, 0, length);
                        connOs.flush();

                        if (length > 0) {
                            NetworkFlowManager.getInstance().addFlowData("im", 0, "", "", 0, length);
                        }
                    }
                } catch (IOException e) {
                    if (packet.callback != null) {
                        packet.callback.onFail(10010,
                                "Write Msg Failed For IOExeception, ErrInfo: " + e.getMessage());
                    }
                    continue;
                }

                if (packet.callback != null) {
                    packet.callback.onSuccess();
                }
                Log.i(TAG, "Send message: " + packet.getClass().getCanonicalName()
                        + ", Message:" + packet.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImLogUtil.log(TAG, "IMMessageWriter Exception flushing queue during shutdown, ignore and continue!");
        }
        // Cleared only while still the owner, so messages queued for a newer connection survive.
        if (connOs == this.connOs) {
            queue.clear();
        }

        // Flush and close act on this worker's captured stream; close sits in finally so it runs
        // even when flush throws, and both errors are swallowed.
        try {
            ImLogUtil.log(TAG, "IMMessageWriter Flush stream Os:" + connOs.toString());
            connOs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Do nothing
        } finally {
            try {
                ImLogUtil.log(TAG, "IMMessageWriter Close stream Os:" + connOs.toString());
                connOs.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Do nothing
            }
        }
        ImLogUtil.log(TAG, "IMMessageWriter is close!");
    }

    private SendDataMsgWrapper nextMessage() {
        SendDataMsgWrapper sendDataMsgWrapper = null;
        try {
            // take中可接收InterruptedException
            sendDataMsgWrapper = queue.take();
        } catch (InterruptedException ie) {
            // An interrupt caused by the queue's shutdown is expected and not logged; the method
            // returns null either way.
            if (!this.queue.isShutdown()) {
                Log.i(TAG,
                        "Message writer thread was interrupted. Don't do that. Use disconnect() instead.",
                        ie);
            }
        }

        return sendDataMsgWrapper;
    }

    @Override
    public void onGetConnInitRequest(Socket socket, InputStream connIs, OutputStream connOs) {
        // Only the output stream is used; the socket and input stream are ignored here.
        init(connOs);
    }

    @Override
    public void onGetSendHeartCheckMsgReq(Message heartCheckByteMsg, SendDataMsgWrapper.IWriteByteMsgCallback writeByteMsgCallback) {
        // Fails fast instead of queuing a heartbeat that no worker would write.
        if (!isInited) {
            if (writeByteMsgCallback != null) {
                writeByteMsgCallback.onFail(10001, "IMMessageWrite Not Initied!");
            }
            return;
        }

        try {
            sendMessage(heartCheckByteMsg, writeByteMsgCallback);
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (writeByteMsgCallback != null) {
                writeByteMsgCallback.onFail(10010,
                        "Write HeartCheck Msg Failed, errInfo:" + e.getMessage());
            }
        }
    }

    @Override
    public void onConnStateChanged(int newState, String connStateMsg) {
        if (newState == 4
                || newState == 0
                || newState == 5
                || newState == 6
                || newState == 7) {
            // The isInited check keeps repeated state events from shutting down again after the
            // first.
            if (isInited) {
                shutdown();
            }
        }
    }

    /**
     * Posting to the handler makes the event bus report run on that handler's thread rather than
     * the writer's; nothing is reported if either is null.
     */
    private void reportWriteException(final int errCode, final String errMsg) {
        if (mHandler == null || mEventBus == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventBus.reportIOExeception(errCode, errMsg);
            }
        });
    }
}
