/*
 * Reads inbound IM packets from the connection's input stream on an executor thread. On
 * construction it subscribes to the event bus for init requests and state changes. The init
 * request hands it the stream, which it wraps before starting one read loop. Each packet is
 * parsed. Kick-out packets become a kick-out report posted to the Handler, and all other packets
 * go straight to the bus on the reader thread. Certain connection states or release() set the done
 * flag. The loop then exits at its next check and closes the stream.
 */
package com.ximalaya.ting.android.im.base.socketmanage.iomodule;

import XMC.Base.KickOut;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.base.utils.ImUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reads IM packets off the socket input stream on a worker thread.
 */
public class IMMessageReader implements IConnInnerEventBus.IConnInitRequestListener, IConnStateChangeCallback {
    public static final String TAG = "IMMessageReader";

    private String mConnectionName;
    private Handler mHandler;
    private IConnInnerEventBus mEventBus;
    private ThreadPoolExecutor mExecutorService;

    private DataInputStream connIs;
    /**
     * Both flags are volatile because they are set from the bus or Handler thread and read by the
     * reader thread.
     */
    private volatile boolean done;
    private volatile boolean isInited = false;

    public IMMessageReader(ThreadPoolExecutor executorService, IConnInnerEventBus eventBus, Handler handler, String connName) {
        this.mConnectionName = connName;
        this.mExecutorService = executorService;
        this.mEventBus = eventBus;
        this.mHandler = handler;

        // Subscribes in the constructor, so the bus holds this reader until release() unregisters
        // it.
        mEventBus.addInitStatusListener(this);
        mEventBus.registerStateChangeListener(this);
    }
    @Override
    public void onGetConnInitRequest(Socket socket, InputStream iStream, OutputStream oStream) {
        init(iStream);
    }

    /**
     * Guarded by isInited, so a second init request is ignored until shutdown() clears the flag.
     * This stops two loops from starting on one stream.
     */
    private void init(InputStream iStream) {
        if (isInited) {
            return;
        }

        ImLogUtil.logImInit(mConnectionName, "IMMessageReader Inited After IM Connect!");

        this.connIs = new DataInputStream(iStream);
        this.done = false;

        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                readMessageFromInputStream();
            }
        });

        isInited = true;
    }

    /**
     * Shuts the reader down. This method simply sets the 'done' flag to true and clears the init state.
     */
    public void shutdown() {
        // This does not interrupt a blocked read. The loop sees done only after the current read
        // returns or throws.
        done = true;
        isInited = false;
    }

    public void release() {
        shutdown();

        mEventBus.removeInitStatusListener(this);
        mEventBus.unRegisterStateChangeListener(this);
    }

    /**
     * Reads packets until shut down and dispatches them; the stream is closed on exit.
     */
    private void readMessageFromInputStream() {

        ByteDataMessage inComeMsgData;
        byte[] inputData;
        // Keeps a local reference to the stream. If a later init replaces connIs, the connIs == is
        // checks end this old loop and stop it from reporting errors for a stream no longer in
        // use.
        final DataInputStream is = connIs;

        try {
            while (!done && connIs == is) {
                inputData = ImUtils.readResponse2(is);

                Log.d("IOTEST", "read Is:" + connIs.toString());

                inComeMsgData = ImUtils.parseInComeByteData(inputData);

                if (isKickOutMsg(inComeMsgData)) {
                    reportServerKickOut(inComeMsgData.getContent());
                    continue;
                }

                mEventBus.reportReceiveNewByteMsg(inComeMsgData);
                Log.d("IMMessageReader", "receive message " + inComeMsgData.getName());

            }
        } catch (IOException e) {
            // IO errors are expected after a deliberate shutdown or a stream swap, so they are
            // reported only while this loop is still the live one.
            if (!done && connIs == is) {
                reportWriteException(
                        10011,
                        "Read Msg Failed For IOExeception, ErrInfo: " + e.getMessage()
                );

                ImLogUtil.logException(
                        mConnectionName,
                        "IMMessageReader Read Msg Get IOExeception, ErrInfo: " + e.getMessage()
                );
            }
            Log.d("IOTEST", "IOException Is:" + connIs.toString() + "Exe: " + e.getMessage());

        } catch (Exception e) {
            Log.d("IOTEST", "Catch Exception Is:" + connIs.toString() + "Exe: " + e.getMessage());

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConnStateChanged(int state, String ext) {
        // Shuts down only for states 4, 0, 5, 6 and 7, and only if running. Other states leave the
        // loop reading.
        if ((state == 4
                || state == 0
                    || state == 5
                        || state == 6
                            || state == 7) && isInited
        ) {
            shutdown();
        }
    }

    private boolean isKickOutMsg(ByteDataMessage byteDataResponse) {
        if (byteDataResponse == null) {
            return false;
        }

        // Kick-out packets are recognised by the parsed message name matching the KickOut class's
        // fully-qualified name.
        return TextUtils.equals(byteDataResponse.getName(), KickOut.class.getName());
    }

    private void reportServerKickOut(byte[] contentData) {
        // If decoding fails, these defaults remain. The report then carries code 10008 and the
        // fallback text.
        int resultCode = -1;
        String resultMsg = null;

        try {
            KickOut mKickOutResult = KickOut.ADAPTER.decode(contentData);
            resultCode = mKickOutResult.resultCode;
            resultMsg = mKickOutResult.content;

        } catch (IOException e) {
            e.printStackTrace();
        }


        // If either the Handler or the bus is null, the kick-out is not reported at all. The loop
        // still skips the packet.
        if (mHandler != null && mEventBus != null) {
            String finalErrMsg = resultMsg;
            // Maps only server code 6001 to 10009. Any other value, including the -1 default,
            // becomes 10008.
            final int reportErrCode = (resultCode == 6001 ? 10009 : 10008);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEventBus.reportServerKickOut(
                            reportErrCode,
                            (!TextUtils.isEmpty(finalErrMsg)? finalErrMsg : "Connection Lose Link By KickOut!")
                    );
                }
            });
        }
    }

    private void reportWriteException(final int errCode, final String errMsg) {
        if (mHandler != null && mEventBus != null) {
            // Posting moves the IO-error report off the reader thread onto the Handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEventBus.reportIOExeception(errCode, errMsg);
                }
            });
        }
    }
}
