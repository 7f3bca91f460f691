/*
 * Opens the long-lived IM socket. A connect request is handed to the IM IO thread, where a task
 * tries each host address in list order. For each one it opens a TCP link with a 5-second connect
 * timeout and then, unless the core params turn it off, proves the link with a heartbeat exchange.
 * The first address that passes hands its socket and streams to the callback; a remote or frame
 * error stops the walk at once, and other failures mark the host bad and move on. Results reach
 * the callback on the UI thread, and every connect and join attempt is reported as an APM record
 * through the event bus when one is present.
 */
package com.ximalaya.ting.android.im.core.socketmanage.controlcenter;

import android.content.Context;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.XChatException;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.connect.ConnectResult;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.thread.IMNameThreadRunnable;
import com.ximalaya.ting.android.im.core.utils.BadIpHandler;
import com.ximalaya.ting.android.im.core.utils.ImUtils;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.DecodeUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.FrameUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.net.SocketFactory;

import okio.BufferedSource;
import okio.Okio;

public class ImLConnLoginOperations implements IConnLoginOperation {
    public static final String TAG = "ImLConnLoginOperations";
    /**
     * Used only to name the IO thread that runs the connect task.
     */
    private final String mConnectionName;
    /**
     * May be null; every APM upload checks it first, so with a null bus the records are simply not
     * sent.
     */
    private final IConnInnerEventBus mEventBus;

    public ImLConnLoginOperations(String connectionName, IConnInnerEventBus eventBus) {
        mConnectionName = connectionName;
        mEventBus = eventBus;
    }


    @Override
    public boolean checkLoginParams(ImConnectionInfoStore connectionData) {
        // True only when a store exists and holds at least one host; with an empty list, run()
        // would finish without calling back at all.
        return !(connectionData == null || connectionData.getHostAddressList() == null || connectionData.getHostAddressList().isEmpty());
    }


    @Override
    public List<HostAddress> filterInvalidIp(List<HostAddress> hostAddressList) {
        // The shared BadIpHandler decides which of the given hosts are kept.
        List<HostAddress> resultIps = BadIpHandler.getInstance().filterInvalidIp(hostAddressList);
        // If every host was filtered out, each one is removed from the bad-IP map and all are
        // added back, so the caller gets the full list to retry rather than nothing; an empty
        // input still yields an empty result.
        if (resultIps.isEmpty()) {
            for (HostAddress hostIp : hostAddressList) {
                BadIpHandler.getInstance().badIpMap.remove(hostIp.getHost());
                resultIps.add(hostIp);
            }

        }
        return resultIps;
    }

    @Override
    public void doSocketConnect(final Context context, final boolean isFromOuter, final boolean isFirst, final long timeStamp, ImConnectionInfoStore connectionData, final IMCoreParams imCoreParams, final ISocketConnectResultCallback callback) {
        // The task is built on the caller's thread, and its constructor reads the store's
        // connection name, so a null store throws here rather than on the IO thread.
        final SocketConnectTask socketConnectTask = new SocketConnectTask(context, isFromOuter, isFirst, timeStamp, connectionData, callback, imCoreParams);
        XmIMAppHelper.runOnIMIOThread(new IMNameThreadRunnable() {
            @Override
            public String getThreadName() {
                return mConnectionName + "_doSocketConnect";
            }

            @Override
            public void run() {
                socketConnectTask.run();
            }
        });
    }

    /**
     * Sends one heartbeat frame and waits about 5 seconds for an answer. A type-2 frame means
     * success (32). A null frame or a type-4 frame means failure (38), and type 4 also carries the
     * frame's status. Any other frame type is skipped and reading goes on. If the window closes
     * first the result is 36; any IOException, including a read timeout, gives 37.
     */
    private ConnectResult doHBCheckProcess(Socket socket, InputStream inStream, OutputStream outputStream, IMCoreParams imCoreParams, boolean isFront) {
        try {
            //发送心跳
            IMProtocolFrame frame = FrameUtil.produceHeartBeatFrame(false, isFront,imCoreParams);
            byte[] data = DecodeUtil.enCodeFrameToByteData(frame);
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // The 5-second read timeout bounds the first decode. It is cleared to 0 after each
            // decode, and a skipped frame sets it again to what is left of the window.
            socket.setSoTimeout(5000);
            long startTime = System.currentTimeMillis();
            IMProtocolFrame receiveFrame;
            do {
                BufferedSource source = Okio.buffer(Okio.source(inStream));
                receiveFrame = DecodeUtil.deCodeByteDataToFrame2(source);
                socket.setSoTimeout(0);
                if (receiveFrame == null) {
                    return new ConnectResult(38, -1, "Frame Structure Error!");
                }
                if (receiveFrame.type == 2) {
                    return new ConnectResult(32, -1, "");
                }
                if (receiveFrame.type == 4) {
                    return new ConnectResult(38, receiveFrame.status, "");
                }
                // Example: a skipped frame arrives 3200 ms into the window, so the next read may
                // wait 1800 ms; the floor of 1 keeps the value from reaching 0, which the socket
                // treats as no timeout at all.
                socket.setSoTimeout((int) Math.max(1, startTime + 5000 - System.currentTimeMillis()));
            } while (System.currentTimeMillis() < startTime + 5000);
            return new ConnectResult(36, -1, "");
        } catch (IOException e) {
            ConnectResult result = new ConnectResult(37, -1, "");
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Close errors are only printed, so callers can use this on any failure path without handling
     * exceptions.
     */
    private void closeSocketConn(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the open socket and its streams to the callback on the UI thread; the task does not
     * touch or close them after this.
     */
    private void noticeConnectSuccess(final Socket socket, final InputStream inputStream, final OutputStream outputStream, final ISocketConnectResultCallback resultCallback, final long timeStamp) {
        XmIMAppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultCallback.onSuccess(socket, inputStream, outputStream, timeStamp);
            }
        });
    }

    /**
     * Failures are also posted on the UI thread, echoing the timeStamp the request came with.
     */
    private void noticeConnectFail(final ISocketConnectResultCallback resultCallback, final long timeStamp, final ConnectResult resultInfo) {
        XmIMAppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultCallback.onFail(timeStamp, resultInfo);
            }
        });
    }


    private boolean isNetAvailable(Context context) {
        return XChatNetUtils.isNetworkAvaliable(context.getApplicationContext());
    }


    /**
     * Holds everything one connect attempt needs, fixed at construction, and walks the store's
     * host list when run on the IO thread.
     */
    public class SocketConnectTask implements Runnable {
        private final long timeStamp;
        private final ImConnectionInfoStore connData;
        private final ISocketConnectResultCallback callback;
        private final Context context;
        private final String connName;
        private final boolean isFirst;
        private final boolean isFromOuter;
        private final IMCoreParams imCoreParams;

        SocketConnectTask(Context context, boolean isFromOuter, boolean isFirst, long timeStamp, ImConnectionInfoStore connData, ISocketConnectResultCallback callback, IMCoreParams imCoreParams) {
            this.context = context;
            this.isFromOuter = isFromOuter;
            this.isFirst = isFirst;
            this.connData = connData;
            this.callback = callback;
            this.timeStamp = timeStamp;
            connName = connData.getConnectionName();
            this.imCoreParams = imCoreParams;
        }

        @Override
        public void run() {
            ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket TCP Link Begin!");
            Socket socket = null;
            InputStream inStream = null;
            OutputStream outStream = null;
            List<HostAddress> connectFailIPs = new LinkedList<>();
            boolean hasJoinFail = false;
            // Defaults to 34, a TCP link failure; TCP errors and failed joins overwrite it as the
            // walk goes on.
            int connectFailReason = 34;
            for (Iterator<HostAddress> linkAddressIterator = connData.getHostAddressList().iterator(); linkAddressIterator.hasNext(); ) {
                // Network is checked before every address, so losing it mid-walk ends the whole
                // attempt with result 33 instead of trying the rest.
                if(!isNetAvailable(context)){
                    ConnectResult resultInfo = new ConnectResult(33,-1,"Connect Failed By No Available NetWork!");
                    noticeConnectFail(callback, timeStamp, resultInfo);
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: No Available NetWork! Socket Connect Fail!");
                    return;
                }
                HostAddress hostAddr = linkAddressIterator.next();
                boolean linkSuccess = false;
                //建立TCP连接
                String hostStr = hostAddr.getHost();
                int port = hostAddr.getPort();
                ImNetApmInfo imNetApmInfo = new ImNetApmInfo("process_connect");
                imNetApmInfo.currentHost = hostStr;
                imNetApmInfo.currentPort = port;
                imNetApmInfo.connectStartTime = System.currentTimeMillis();
                try {
                    socket = SocketFactory.getDefault().createSocket();
                    // A connect timeout raises SocketTimeoutException, caught ahead of the general
                    // IOException, so it gets reason 34 and APM code 7001 rather than 35 and 7003.
                    socket.connect(new InetSocketAddress(hostStr, port), 5000);
                    inStream = socket.getInputStream();
                    outStream = socket.getOutputStream();
                    linkSuccess = true;
                    imNetApmInfo.isSuccess = true;
                    imNetApmInfo.connectEndTime = System.currentTimeMillis();
                    imNetApmInfo.connectTime = imNetApmInfo.connectEndTime - imNetApmInfo.connectStartTime;
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket Connect TCP Link Success IP=" + hostAddr.getHostWholeInfo());
                } catch (SocketTimeoutException e) {
                    String promot = "Socket Connect Fail by Timeout! " + hostStr + ":" + port + ", ErrInfo: " + e.getMessage();
                    hostAddr.setException(new XChatException(promot));
                    // Marking the host bad here feeds the filter used by filterInvalidIp on later
                    // attempts.
                    ImUtils.addBadIp(hostStr);
                    e.printStackTrace();
                    connectFailReason = 34;
                    imNetApmInfo.isSuccess = false;
                    imNetApmInfo.errCode = 7001;
                    imNetApmInfo.connectEndTime = System.currentTimeMillis();
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket Connect TCP Link TimeOut IP=" + hostAddr.getHostWholeInfo());
                } catch (IOException e) {
                    String promot = "Socket Connect Fail by IOException! " + hostStr + ":" + port + ". ErrInfo: " + e.getMessage();
                    hostAddr.setException(new XChatException(promot));
                    ImUtils.addBadIp(hostStr);
                    e.printStackTrace();
                    connectFailReason = 35;
                    imNetApmInfo.isSuccess = false;
                    imNetApmInfo.errCode = 7003;
                    imNetApmInfo.connectEndTime = System.currentTimeMillis();
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket Connect TCP Link IOFail IP=" + hostAddr.getHostWholeInfo());
                }
                // The connect APM record is uploaded whether the link succeeded or failed.
                if (mEventBus != null) {
                    mEventBus.uploadIMNetApmInfo(imNetApmInfo);
                }

                if (!linkSuccess) {
                    connectFailIPs.add(hostAddr);
                    continue;

                }
                ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket TCP Link Done! Link IP is " + hostAddr.getHostWholeInfo());
                //建立服务连接，发送Join事件
                ImNetApmInfo joinApmInfo = new ImNetApmInfo("process_join");
                joinApmInfo.currentHost = hostStr;
                joinApmInfo.currentPort = port;
                joinApmInfo.sendStartTime = System.currentTimeMillis();
                // Recorded as the used host before the heartbeat check runs, so it stays set even
                // if the check then fails.
                connData.setUsedHostAddress(hostAddr);
                ImLogUtil.logImConnect(isFirst, connName, "S5-ImCore Connect: Socket ping/pong Check Begin! IP is " + hostAddr.getHostWholeInfo());
                // Starts as success, so when params exist with mHbResetByMsg false the heartbeat
                // check is skipped and the bare TCP link counts as joined.
                ConnectResult connResultInfo = new ConnectResult(32, -1, "");
                if(imCoreParams == null || imCoreParams.mHbResetByMsg) {
                    connResultInfo = doHBCheckProcess(socket, inStream, outStream, imCoreParams,connData.isConnectionFront());
                }
                ImLogUtil.logImConnect(isFirst, connName, "S5-ImCore Connect: Socket ping/pong Check Result= " + connResultInfo.result + ", IP is " + hostAddr.getHostWholeInfo());
                if (connResultInfo.result == 32) {
                    // Only the host and port are kept; the third field is left empty.
                    connData.setLastSuccessIpHost(new HostAddress(hostStr, port, ""));
                    joinApmInfo.isSuccess = true;
                    joinApmInfo.sendEndTime = System.currentTimeMillis();
                    joinApmInfo.sendProcessTime = joinApmInfo.sendEndTime - joinApmInfo.sendStartTime;
                    if (mEventBus != null) {
                        mEventBus.uploadIMNetApmInfo(joinApmInfo);
                    }
                    noticeConnectSuccess(socket, inStream, outStream, callback, timeStamp);
                    ImLogUtil.logImConnect(isFirst, connName, "S5-ImCore Connect: Socket ping/pong Check Success! IP is " + hostAddr.getHostWholeInfo());
                    return;
                }
                String promot;
                // Result 38, a bad frame or an error frame from the server, is final: the socket
                // is closed, failure is reported with that result and its remote status, and the
                // remaining addresses are not tried.
                if (connResultInfo.result == 38) {
                    closeSocketConn(socket);
                    promot = "S5-ImCore Connect: Socket ping/pong Check Process Fail! Fail IP: " + hostAddr.getHost() + ":" + hostAddr.getPort() + " Cause By Remote Service Error ! ErrCode: " + connResultInfo.remoteStatus;
                    noticeConnectFail(callback, timeStamp, connResultInfo);
                    ImLogUtil.logImConnect(isFirst, connName, promot);
                    joinApmInfo.isSuccess = false;
                    joinApmInfo.sendEndTime = System.currentTimeMillis();
                    joinApmInfo.errCode = 7005;
                    if (mEventBus != null) {
                        mEventBus.uploadIMNetApmInfo(joinApmInfo);
                    }
                    return;
                }
                // Results 36 and 37 reach this point; the host is treated like a TCP failure,
                // closed and marked bad, and the loop moves on to the next address.
                connectFailReason = connResultInfo.result;
                closeSocketConn(socket);
                hasJoinFail = true;
                XChatException ex;
                // Only 36 is described as a response timeout; 37 gets the generic IO message, and
                // in the APM record 36 maps to 7005 while 37 maps to -100.
                if (connResultInfo.result == 36) {
                    ex = new XChatException("Join Failed by TCP Check Response TimeOut!");
                } else {
                    ex = new XChatException("Join Failed by IO Exception Unknown Reason!");
                }
                promot = "S5-ImCore Connect: Socket ping/pong Check Process Fail! Fail IP: " + hostAddr.getHost() + ":" + hostAddr.getPort() + " Cause By " + ex.getMessage();
                hostAddr.setException(ex);
                ImUtils.addBadIp(hostStr);
                connectFailIPs.add(hostAddr);
                joinApmInfo.isSuccess = false;
                if (connResultInfo.result == 36) {
                    joinApmInfo.errCode = 7005;
                } else {
                    joinApmInfo.errCode = -100;
                }
                joinApmInfo.sendEndTime = System.currentTimeMillis();
                if (mEventBus != null) {
                    mEventBus.uploadIMNetApmInfo(joinApmInfo);
                }
                ImLogUtil.logImConnect(isFirst, connName, promot);
            }
            // no address was tried at all
            if (connectFailIPs.isEmpty()) {
                return;
            }
            //所有IP均连接失败，通知失败
            if (!hasJoinFail) {
                ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect: Socket TCP Link Fail, All IPs Link Fail!");
                connectFailReason = 34;
            }
            String promot = "S5-ImCore Connect.Socket Connect And ping/pong Process Fail After Test All hostIPs! Failed IP list: " + getConnectFailIPsInfo(connectFailIPs);
            // The same failed-host text is built a second time here for the result message sent to
            // the callback.
            ConnectResult resultInfo = new ConnectResult(connectFailReason, -1, "Connect Failed After Test All hostIPs! Failed IP list: " + getConnectFailIPsInfo(connectFailIPs));
            noticeConnectFail(callback, timeStamp, resultInfo);
            ImLogUtil.logImConnect(isFirst, connName, promot);
        }
    }

    /**
     * Builds one line per failed host with its port and stored error message. It returns null if
     * building throws, and string concatenation then shows that as "null" in both failure
     * messages.
     */
    private String getConnectFailIPsInfo(List<HostAddress> connectFailIPs) {
        try {
            StringBuilder builder = new StringBuilder();
            for (HostAddress failIP : connectFailIPs) {
                builder.append("Failed IP is").append(failIP.getHost()).append(":").append(failIP.getPort()).append(" ErrMsg is ").append(failIP.getErrorMessage()).append("\n");
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
