/*
 * Keeps a socket to a debug server described by DeviceInfo, logs in, then streams text lines as
 * encoded DebugLogPacket frames. connect starts a thread that opens the socket with a 10-second
 * timeout, writes a DebugLoginReq and reads one reply. On retCode 0 it replays queued lines and
 * only then marks the connection connected. send queues lines in pendingMessages and calls connect
 * while not connected; once connected it posts lines to a WriteHandler on its own HandlerThread.
 * The volatile state is shared by caller, connect and write threads. close flushes the queue,
 * closes the streams and stops the write thread, after which send does nothing.
 */
package com.ximalaya.ting.android.remotelog.socket;

import XM.Debug.DebugLogPacket;
import XM.Debug.DebugLoginReq;
import XM.Debug.DebugLoginRsp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.remotelog.model.DeviceInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

public class DebugConnection {
    private static final String TAG = "DebugConnection";

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CLOSED = 3;

    /**
     * Used only as the Handler message code for a line to write. It shares the value 1 with
     * STATE_CONNECTING, but the two are never compared.
     */
    private static final int STATE_PENDING = 1 ;

    /**
     * Volatile because the connect thread and the write thread read and set it without holding
     * this object's lock.
     */
    private volatile int state = STATE_DISCONNECTED;

    private Socket socket;
    private OutputStream outputStream;

    private WriteHandler writeHandler;

    /**
     * Unbounded queue of lines that arrived while not connected. It is emptied by a successful
     * login replay or by close.
     */
    private BlockingQueue<String> pendingMessages = new LinkedBlockingQueue<>();

    private HandlerThread writeThread;

    public interface ConnectCallback{
        void onError(String msg);
        void onRefuse();
        void onConnectSuccess();
    }

    private DeviceInfo deviceInfo;

    /**
     * Starts the write thread at once, so each instance owns one live thread until close quits it.
     */
    public DebugConnection(DeviceInfo deviceInfo){
        this.deviceInfo = deviceInfo;
        writeThread = new HandlerThread("debug-connection-write");
        writeThread.start();
        writeHandler = new WriteHandler(writeThread.getLooper());
    }

    private void notifyError(ConnectCallback callback, String msg){
        if (callback != null) {
            callback.onError(msg);
        }
    }

    /**
     * Synchronized so frames from the write thread, the connect thread's replay and close never
     * interleave on the stream. If encode returns null, the line is dropped without an error.
     */
    private synchronized void writeMessage(String message) throws IOException {
        DebugLogPacket packet = new DebugLogPacket
                .Builder()
                .content(message)
                .build();
        Log.i(TAG, "write message : " + message);
        byte[] data = DebugCodec.encode(packet);
        if (data == null) {
            return;
        }
        outputStream.write(data, 0, data.length);
    }

    /**
     * Idempotent: a second call returns immediately because the state is already closed.
     */
    public synchronized void  close(){
        if (state == STATE_CLOSED) {
            return;
        }
        state = STATE_CLOSED;

        // Flushes queued lines before closing. Each poll waits up to 300 ms, and a failed write is
        // logged and skipped, so the loop only stops once the queue is empty.
        while (!pendingMessages.isEmpty()) {
            try {
                String message = pendingMessages.poll(300, TimeUnit.MILLISECONDS);
                if (message != null) {
                    writeMessage(message);
                }
            } catch (InterruptedException e) {
                Log.i(TAG, Log.getStackTraceString(e));
            } catch (IOException e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
        }
        pendingMessages.clear();

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // ignore
            }
            outputStream = null;
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
            socket = null;
        }
        // Quitting the looper also discards any write messages still queued on the handler.
        writeThread.quit();
    }

    /**
     * Only an attempt already in progress blocks a new one. Because the method is synchronized,
     * the check and the state change that follows are atomic.
     */
    public synchronized void connect(final ConnectCallback connectCallback) {
        if (state == STATE_CONNECTING) {
            return;
        }

        if (deviceInfo == null) {
            notifyError(connectCallback,"system error! deviceInfo == null");
            return;
        }

        // Set under the lock before the thread starts, so a concurrent send or connect sees
        // CONNECTING and does not start a second attempt.
        state = STATE_CONNECTING;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start socket connect");

                boolean connectSuccess = false;
                String errorMsg = "";
                InputStream inputStream = null;
                try {
                    // 启动Socket连接
                    InetSocketAddress socketAddress = new InetSocketAddress(deviceInfo.ip, deviceInfo
                            .port);
                    // The socket and outputStream fields are assigned from this background thread,
                    // not from the caller's thread.
                    socket = SocketFactory.getDefault().createSocket();
                    socket.connect(socketAddress, 10000);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    connectSuccess = true;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                }

                boolean loginResult = false;

                // Both streams are non-null only if the connect and both stream getters succeeded,
                // so this branch means the socket is open.
                if (inputStream != null && outputStream != null) {
                    if (!connectSuccess) {
                        Log.i(TAG, "socket connect failure");
                        state = STATE_DISCONNECTED;
                        notifyError(connectCallback, errorMsg);
                        return;
                    }
                    try {
                        //write login request
                        Log.i(TAG, "write DebugLoginReq");
                        DebugLoginReq loginReq = new DebugLoginReq
                                .Builder()
                                .clientType(deviceInfo.deviceType)
                                .appVersion(deviceInfo.appVersion)
                                .deviceId(deviceInfo.deviceId)
                                .userId(deviceInfo.uid)
                                .build();
                        byte[] data = DebugCodec.encode(loginReq);
                        if (data == null) {
                            Log.i(TAG, "encode DebugLoginReq failure!");
                            throw new IOException("encode DebugLoginReq failure!");
                        }
                        outputStream.write(data, 0, data.length);

                        //read login response
                        Log.i(TAG, "write DebugLoginReq success, read DebugLoginRsp");
                        // readPacket reads one frame from the stream, and decode turns it into an
                        // object whose message is checked here. Any message type other than
                        // DebugLoginRsp counts as a failed login.
                        Message responseMessage = DebugCodec.decode(DebugCodec.readPacket(new DataInputStream
                                (inputStream))).getMessage();
                        if (!(responseMessage instanceof DebugLoginRsp)) {
                            Log.i(TAG, "parse DebugLoginRsp failure!");
                            throw new IOException("parse DebugLoginRsp failure!");
                        }
                        Log.i(TAG, "read DebugLoginRsp success! retCode : " + ((DebugLoginRsp)
                                responseMessage).retCode);
                        int retCode = ((DebugLoginRsp) responseMessage).retCode;
                        // 0 accepts the login. 1 is a refusal: onRefuse is called and the state
                        // later falls back to disconnected. Any other code, for example 2, is only
                        // logged, leaving loginResult false and the state disconnected without any
                        // callback.
                        switch (retCode) {
                            case 0:
                                loginResult = true;
                                break;
                            case 1:
                                if (connectCallback != null) {
                                    connectCallback.onRefuse();
                                }
                                break;
                            default:
                                Log.i(TAG, "unexpected retCode : " + retCode);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyError(connectCallback, e.getMessage());
                    }

                    if (loginResult) {
                        // 发送Pending
                        boolean replayFailed = false;
                        // Replays queued lines before opening the connection to direct writes, so
                        // older lines go out first. On a write failure the line is put back at the
                        // tail of the queue and the attempt is abandoned.
                        while (!replayFailed && !pendingMessages.isEmpty()) {
                            String message = null;
                            try {
                                message = pendingMessages.poll(300, TimeUnit
                                        .MILLISECONDS);
                                if (message != null) {
                                    writeMessage(message);
                                }
                            } catch (InterruptedException e) {
                                Log.i(TAG, Log.getStackTraceString(e));
                            } catch (IOException e) {
                                Log.i(TAG, Log.getStackTraceString(e));
                                pendingMessages.offer(message);
                                errorMsg = e.getMessage();
                                replayFailed = true;
                            }
                        }
                        if (replayFailed) {
                            state = STATE_DISCONNECTED;
                            notifyError(connectCallback, errorMsg);
                            return;
                        }
                        // Reached only after every queued line was written.
                        pendingMessages.clear();

                        // Set only after the replay, so the write handler cannot send new lines
                        // ahead of older queued ones.
                        state = STATE_CONNECTED;

                        if (connectCallback != null) {
                            connectCallback.onConnectSuccess();
                        }
                    } else {
                        state = STATE_DISCONNECTED;
                    }
                } else {
                    // Opening the socket failed. errorMsg holds the exception message, or the
                    // empty string if no exception set it.
                    state = STATE_DISCONNECTED;
                    notifyError(connectCallback, errorMsg);
                }
            }
        }, "remote-log-connect").start();
    }

    /**
     * Runs on the write thread. dispatchMessage is overridden so write requests are handled
     * directly instead of going through handleMessage.
     */
    private class WriteHandler extends Handler{
        WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case STATE_PENDING:
                    // The state may have changed between send and dispatch. In that case the line
                    // is re-queued so the next successful login replays it.
                    if (state != STATE_CONNECTED) {
                        pendingMessages.offer((String) msg.obj);
                        return;
                    }
                    try {
                        writeMessage((String) msg.obj);
                    } catch (IOException e) {
                        Log.i(TAG, Log.getStackTraceString(e));
                        // After a write failure this line is lost and no reconnect starts here.
                        // The next send sees a state other than connected, queues its line and
                        // calls connect.
                        state = STATE_DISCONNECTED;
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
            }
        }
    }

    /**
     * Synchronized with connect and close, so the state checks and the queue-or-post choice happen
     * under one lock.
     */
    public synchronized void send(String msg) {
        // outputStream is set by the connect thread and cleared by close. Until a connect attempt
        // has opened a stream, lines passed here are neither queued nor written.
        if (outputStream == null) {
            return;
        }
        if (state == STATE_CLOSED) {
            return;
        }
        if (state != STATE_CONNECTED) {
            // Queues first, then calls connect, which returns at once if an attempt is already
            // running. The queued line is replayed after login.
            pendingMessages.offer(msg);
            connect(null);
        } else {
            android.os.Message message = writeHandler.obtainMessage(STATE_PENDING);
            message.obj = msg;
            writeHandler.sendMessage(message);
        }
    }

}
