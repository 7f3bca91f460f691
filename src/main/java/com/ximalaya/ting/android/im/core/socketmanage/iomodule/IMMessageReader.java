/*
 * Reads incoming protocol frames from a connection's input stream on an IO task and forwards them
 * through the inner event bus. The reader registers with the bus when it is constructed. An init
 * request from the bus supplies the stream and starts the read loop, and disconnect-like state
 * changes or release() stop it. Each loop keeps its own snapshot of the source, so a loop left
 * over from an earlier connection exits once init installs a new source. Kick-out frames are
 * reported apart from ordinary frames, and read failures are reported back through the bus.
 */
package com.ximalaya.ting.android.im.core.socketmanage.iomodule;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.thread.IMNameThreadRunnable;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.DecodeUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSource;
import okio.Okio;

public class IMMessageReader implements IConnInnerEventBus.IConnInitRequestListener, IConnStateChangeCallback {
    public static final String TAG = "IMMessageReader";
    private String mConnectionName;

    /**
     * This is the current buffered source. A read loop compares its own snapshot against this
     * field to tell whether it still owns the connection.
     */
    private BufferedSource inputSrc;
    private DataInputStream connIs;
    private volatile boolean done;
    private volatile boolean isInited;

    private IConnInnerEventBus mEventBus;

    public IMMessageReader(String connName, IConnInnerEventBus innerEventBus) {
        mConnectionName = connName;
        mEventBus = innerEventBus;
        mEventBus.addInitStatusListener(this);
        mEventBus.registerStateChangeListener(this);
    }

    /**
     * Only the first init after construction or after shutdown takes effect, and repeat requests
     * while initialised are ignored. done is cleared before the loop is queued, so the new loop
     * does not see a stale stop flag.
     */
    private void init(InputStream connIs) {
        if (isInited) {
            return;
        }
        ImLogUtil.logImInit(mConnectionName, "IMMessageReader Inited After IM Connect!");
        this.connIs = new DataInputStream(connIs);
        inputSrc = Okio.buffer(Okio.source(connIs));
        done = false;

        XmIMAppHelper.runOnIMIOThread(new IMNameThreadRunnable() {
            @Override
            public String getThreadName() {
                return mConnectionName+"_IO_Read";
            }

            @Override
            public void run() {
                readMessageFromInputStream();
            }
        });
        isInited = true;
    }

    /**
     * This only flags the loop to stop, and the loop notices at its next check between frames.
     * Clearing isInited lets the next init request start a fresh loop.
     */
    public void shutdown() {
        done = true;
        isInited = false;
    }

    public void release() {
        shutdown();
        mEventBus.removeInitStatusListener(this);
        mEventBus.unRegisterStateChangeListener(this);
    }

    /**
     * The source and stream are captured once, so a later init that swaps the fields cannot
     * redirect this loop. Both captured objects are closed when the loop ends, whatever the
     * reason.
     */
    private void readMessageFromInputStream() {
        final BufferedSource src = inputSrc;
        final DataInputStream is = connIs;
        try {
            while (!done && src == inputSrc) {
                IMProtocolFrame message = DecodeUtil.deCodeByteDataToFrame2(src);
                // A null frame is logged and skipped, and reading goes on with the next frame.
                if(message == null) {
                    ImLogUtil.logException(mConnectionName,"IMMessageReader Receive message Get Wrong Head Data!",null);
                    continue;
                }
                // Kick-out frames go to the kick-out report instead of normal frame delivery.
                if(isKickOutMsg(message)){
                    reportServerKickOut(message);
                    ImLogUtil.logReceive(mConnectionName, "IMMessageReader Get KickOut Msg: "+message.messageName+":"+message.toString());
                    continue;
                }
                mEventBus.reportReceiveNewIMFrame(message);
                ImLogUtil.logReceive(mConnectionName, "IMMessageReader Receive message "+message.messageName+":"+message.toString());
            }
        } catch (IOException e) {
            // Errors from a loop that was already stopped or replaced are not reported. Only the
            // loop that still owns the live source reports failure code 10011.
            if (!done && src == inputSrc) {
                reportWriteException(10011, "Read Msg Failed For IOExeception, ErrInfo: " + e.getMessage());
                ImLogUtil.logException(mConnectionName, "IMMessageReader Read Msg Get IOExeception, ErrInfo: " + e.getMessage(),e);
            }
        } catch (Exception e) {
          ImLogUtil.logException(mConnectionName, "IMMessageReader Read Msg Get Some Exception, ErrInfo: " + e.getMessage(),e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus status, IMProtocolFrame connFrame, String ext) {
        // Any of these five states stops a running loop. Other states leave it alone.
        if (status == IMConnectionStatus.DISCONNECTED || status == IMConnectionStatus.IM_IDLE
                || status == IMConnectionStatus.KICK_OUT ||status == IMConnectionStatus.NO_NETWORK
                || status == IMConnectionStatus.TOKEN_INCORRECT) {
            if (isInited) {
                shutdown();
            }
        }
    }

    @Override
    public void onGetConnInitRequest(Socket conn, InputStream connIn, OutputStream connOut) {
        init(connIn);
    }

    private boolean isKickOutMsg(IMProtocolFrame imFrame){
        if(imFrame == null){
            return false;
        }
        // A frame counts as a kick-out if its type is 3 or its message name is the kick-out name.
        return (imFrame.type == 3 || "XMC.Base.KickOut".equals(imFrame.messageName));
    }

    /**
     * The report is handed to XmIMAppHelper.runOnUiThread instead of calling the bus from the read
     * thread.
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

    private void reportServerKickOut(final IMProtocolFrame frame) {
        if (mEventBus != null) {
            XmIMAppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventBus.reportServerKickOut(10008, frame,
                            "IMMessageReader Get Server KickOut Msg!");
                }
            });
        }
    }
}
