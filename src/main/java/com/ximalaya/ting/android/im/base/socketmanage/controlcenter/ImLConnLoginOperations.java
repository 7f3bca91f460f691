/*
 * Connects to an IM server by trying each host in a connection's address list in turn on a
 * background executor, then running a join (authentication) exchange on the first socket that
 * opens. SocketConnectTask drives the loop: for each host it checks the network, connects with a 5
 * s timeout, uploads timing data through the event bus, sets that host's token on the join handler
 * and calls doJoinProcess. Results reach the callback through the Handler, so onSuccess and onFail
 * run on the Handler's thread, not the executor's. Hosts that fail to connect or time out during
 * join are marked bad, which filterInvalidIp later uses to drop them.
 */
package com.ximalaya.ting.android.im.base.socketmanage.controlcenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.constants.errinfo.IMCsErrCode;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.core.model.XChatException;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.base.utils.BadIpHandler;
import com.ximalaya.ting.android.im.base.utils.ImUtils;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.SocketFactory;

public class ImLConnLoginOperations implements IConnLoginOperation {
    public static final String TAG = "ImLConnLoginOperations";
    /**
     * Runs each SocketConnectTask; when null or shut down, doSocketConnect does nothing and the
     * callback is never invoked.
     */
    private ThreadPoolExecutor mExecutorService;
    /**
     * Every success or failure result is posted here, so callbacks run on this Handler's thread.
     */
    private Handler mHandler;
    /**
     * Builds the join request, names the expected response and parses it; its token is replaced
     * per host before each join attempt.
     */
    private BaseJoinMsgHandler mJoinMsgHandler;
    /**
     * May be null, in which case every APM upload is skipped.
     */
    private IConnInnerEventBus mEventBus;

    public ImLConnLoginOperations(ThreadPoolExecutor executorService, Handler handler, BaseJoinMsgHandler baseJoinMsgHandler, IConnInnerEventBus eventBus) {
        mExecutorService = executorService;
        mHandler = handler;
        mJoinMsgHandler = baseJoinMsgHandler;
        mEventBus = eventBus;
    }

    @Override
    public boolean checkLoginParams(ImConnectionInfoStore connData) {
        // Connecting is allowed only with a positive uid and a non-empty host list; for example
        // uid 0 or an empty list both give false.
        return (connData != null) && (connData.getUid() > 0) && (connData.getHostAddressList() != null && !connData.getHostAddressList().isEmpty());
    }

    /**
     * 过滤出有效(非坏)的IP返回。
     * 如果经过过滤后有效的IP为0，则执行一次清空操作，但还是把原来所有IP返回，这样做的目的是防止全部的IP一直处于坏IP状态，导致总是无法连接到IM通道，确保至少有IP尝试连接操作。
     *
     * @param originList   原始IP列表
     * @return  过滤后（去除坏IP）的IP列表
     */
    @Override
    public List<HostAddress> filterInvalidIp(List<HostAddress> originList) {
        // The loop below appends to the list BadIpHandler returns, so the result holds either the
        // good hosts or, when none remain, every original host.
        List<HostAddress> filterList =
                BadIpHandler.getInstance().filterInvalidIp(originList);
        // An empty originList also gives an empty filterList; the loop then adds nothing and the
        // empty list is returned.
        if(filterList.isEmpty()){
            // 假如诺大的下发IP列表都是坏IP的话，则把所有列表Ip都清空掉，去除坏IP状态，这样有总比所有IP都过滤掉都不进行连接的状态好。
            // 有的时候下发的IP列表，全部都是坏IP的情况，是可能发生的的（比如误把坏的IP全下发过来，短时间大量的IP连接错误等）。这样这个:过滤后列表是没有IP的内容
            // 为了平衡IP过滤和容灾、可用性，此处做出折中：
            // 如果原始IP列表有IP，而经过上面的过滤后IP列表个数为0时，说明全部IP都是坏IP，为了不让过滤后的有效IP列表一直都是空而不进行连接IP，这里
            // 把所有IP的坏IP状态去除，让所有IP都进行一次连接尝试。 至少从这次连接开始，IP去除坏型状态。
            for (HostAddress originIp : originList) {
                // Clearing the host from badIpMap means the next filtering pass keeps it; with
                // three hosts all marked bad, all three are cleared and returned in their original
                // order.
                BadIpHandler.getInstance().
                        badIpMap.remove(originIp.getHost());
                filterList.add(originIp);
            }
        }
        return filterList;
    }


    /**
     *
     * @param context
     * @param isReverseReconnect
     * @param connData
     * @param connectResultCallback  连接结果回调
     * @param timeStamp         每次连接时标识连接的唯一标志ID
     */
    @Override
    public void doSocketConnect(Context context, boolean isReverseReconnect, boolean firstConnect, long timeStamp, ImConnectionInfoStore connData, ISocketConnectResultCallback connectResultCallback) {
        // A missing or shut-down executor drops the attempt silently, so neither onSuccess nor
        // onFail fires for this timeStamp.
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            try {
                // isReverseReconnect becomes the task's isFromOuter; a rejected submit or a null
                // connData (which throws in the task constructor) is caught below, again with no
                // callback.
                mExecutorService.submit(new SocketConnectTask(context, isReverseReconnect, firstConnect, timeStamp, connData, connectResultCallback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null: code 0 (from the join handler) means accepted, -1000 means the request
     * could not be encoded or no join response arrived before the deadline, and -1 means an
     * IOException, with the reason naming the stage reached.
     */
    private JoinResultInfo doJoinProcess(Socket socket, InputStream inputStream, OutputStream outputStream){
        JoinResultInfo info = null;
        // failReason moves to the read stage only after the write succeeds, so the catch block
        // reports where the IOException happened.
        String failReason = "JoinReq Write Fail!";
        try {
            //写入join请求
            byte[] inBuffer = ImUtils.encodeProtobufData(mJoinMsgHandler.getJoinRequestMsgBuilder().build());
            if (inBuffer != null) {
                outputStream.write(inBuffer, 0, inBuffer.length);
                outputStream.flush();
                failReason = "Read JoinResponse TimeOut!";
                // The 5 s socket timeout bounds each blocking read; a read that gets no bytes
                // throws SocketTimeoutException, an IOException, so it ends as code -1 with the
                // read-timeout reason.
                socket.setSoTimeout(5000);
                // This deadline bounds the loop over frames that are not the join response; it is
                // checked only after such a frame arrives.
                long endtimes = System.currentTimeMillis() + 5000;
                //读取join请求返回
                while (true) {
                    // Frames with any other name are read and discarded while waiting for the join
                    // response.
                    ByteDataMessage message = ImUtils.parseInComeByteData(ImUtils.readResponse2(new DataInputStream(inputStream)));
                    if (TextUtils.equals(message.getName(), mJoinMsgHandler.getJoinRspName())) {
                        // The timeout is reset to 0 (no timeout) so the socket handed on after
                        // success can block on later reads indefinitely.
                        socket.setSoTimeout(0);
                        info = mJoinMsgHandler.getJoinResultFrom(message.getName(), message.getContent());
                        break;
                    } else {
                        // For example, with unrelated frames arriving every second, the loop stops
                        // at the first one read after the 5 s mark.
                        if (System.currentTimeMillis() < endtimes)
                            continue;
                        else
                            break;
                    }
                }

                // Reached only when the loop broke on the deadline without seeing the join
                // response.
                if (info == null) {
                    info = new JoinResultInfo(-1000, "Read JoinResponse TimeOut!", null);
                }
            } else {
                info = new JoinResultInfo(-1000, "JoinReq Write Fail!", null);
            }
        } catch (IOException e) {
            info = new JoinResultInfo(-1, failReason, null);
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 关闭Socket连接
     * @param socket
     */
    private void closeSocketConn(Socket socket){
        // Null-safe, and close errors are only printed, so callers can use it on any failure path.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知上层连接成功
     * @param socket
     * @param inputStream
     * @param outputStream
     * @param joinResultRspMsg
     */
    private void noticeConnectSuccess(final Socket socket, final InputStream inputStream,
                                      final OutputStream outputStream, final Message joinResultRspMsg,
                                      final ISocketConnectResultCallback connectResultCallback, final long timeStamp) {
        // Ownership of the open socket and its streams passes to the callback; nothing here closes
        // them afterwards.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                connectResultCallback.onSuccess(socket, inputStream, outputStream, joinResultRspMsg, timeStamp);
            }
        });
    }

    /**
     * 通知上层Socket连接失败
     * @param failErrCode
     * @param connectFailMsg
     */
    private void noticeConnectFail(final int failErrCode, final String connectFailMsg, final ISocketConnectResultCallback connectResultCallback,
                                   final long timeStamp, final JoinResultInfo finalJoinResultInfo){
        // finalJoinResultInfo is non-null only when the server answered the join with a
        // non-negative error code.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                connectResultCallback.onFail(failErrCode, connectFailMsg, timeStamp, finalJoinResultInfo);
            }
        });
    }

    /**
     * One connection attempt across the whole host list, tagged with timeStamp so the callback can
     * tell attempts apart.
     */
    public class SocketConnectTask implements Runnable {
        private boolean isFromOuter;
        private boolean isFirst;
        private String connName;
        private Context context;
        private ImConnectionInfoStore connData;
        private ISocketConnectResultCallback callback;
        /**
         * Passed unchanged to every callback so the receiver can ignore results from older
         * attempts.
         */
        private long timeStamp; //连接时的唯一标志

        SocketConnectTask(Context context, boolean isFromOuter, boolean isFirst, long timeStamp, ImConnectionInfoStore connData, ISocketConnectResultCallback callback) {
            this.context = context;
            this.isFromOuter = isFromOuter;
            this.isFirst = isFirst;
            this.connData = connData;
            this.callback = callback;
            this.timeStamp = timeStamp;
            // connData must be non-null here, since its connection name is read eagerly for
            // logging.
            this.connName = connData.getConnectionName();
        }

        @Override
        public void run() {
            ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect. Socket Connect And Join Process Begin!");
            // Hosts are tried in the order of connData's list; the first one whose join succeeds
            // or is rejected by the server ends the loop.
            Iterator<HostAddress> iterator = connData.getHostAddressList().iterator();
            // Collects every host that failed to connect or failed join locally, for the final
            // failure message.
            List<HostAddress> errorHostList = new LinkedList<HostAddress>();
            // Set once any host connected but timed out or errored during join; it turns the final
            // failure code into 10006 instead of 10007.
            boolean joinFail = false;
            while (iterator.hasNext()) {
                // Checked before every host, so losing the network mid-loop fails with 10002 and
                // skips the remaining hosts.
                if (!isNetAvailable(context)) {
                    noticeConnectFail(10002, "Connect Failed By No Available NetWork!",
                            callback, timeStamp, null);
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect." + "No Available NetWork! Socket Connect And Join Process Fail!" );
                    break;
                }

                HostAddress hostAddress = iterator.next();
                String host = hostAddress.getHost();
                int port = hostAddress.getPort();
                //region Socket连接性能prof统计
                ImNetApmInfo socketConnInfo = new ImNetApmInfo("process_connect");
                socketConnInfo.currentHost = host;
                socketConnInfo.currentPort = port;
                socketConnInfo.connectStartTime = System.currentTimeMillis();
                // endregion

                Socket socket = null;
                OutputStream outputStream = null;
                InputStream inputStream = null;
                boolean socketConnSuccess = false;

                try {
                    // A fresh socket per host, because a socket whose connect failed cannot be
                    // reused.
                    socket = SocketFactory.getDefault().createSocket();
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    socketConnSuccess = true;

                    // region Socket连接性能上报统计
                    socketConnInfo.isSuccess = true;
                    socketConnInfo.connectEndTime = System.currentTimeMillis();
                    socketConnInfo.connectTime = socketConnInfo.connectEndTime - socketConnInfo.connectStartTime;
                    //endregion
                } catch (SocketTimeoutException e) {
                    socketConnSuccess = false;
                    String msg = "Socket Connect Fail by Timeout! " + host + ":" + port +
                            ", ErrInfo: " + e.getMessage();
                    // The stored exception supplies the ErrMsg text in getConnectFailIPsInfo.
                    hostAddress.setException(new XChatException(msg));
                    ImUtils.addBadIp(host);
                    e.printStackTrace();

                    // region Socket连接性能上报统计
                    socketConnInfo.isSuccess = false;
                    socketConnInfo.errCode = 7001;
                    socketConnInfo.connectEndTime = System.currentTimeMillis();
                    //endregion
                } catch (IOException e) {
                    socketConnSuccess = false;
                    String msg = "Socket Connect Fail by IOException! " + host+":"+port+
                            ". ErrInfo: " + e.getMessage();
                    hostAddress.setException(new XChatException(msg));
                    ImUtils.addBadIp(host);
                    e.printStackTrace();

                    // region Socket连接性能上报统计
                    socketConnInfo.isSuccess = false;
                    socketConnInfo.errCode = 7003;
                    socketConnInfo.connectEndTime = System.currentTimeMillis();
                    //endregion
                }

                // Timing is uploaded for every connect attempt, successful or not.
                if (mEventBus != null) {
                    mEventBus.uploadIMNetApmInfo(socketConnInfo);
                }

                // region 非Socket连接成功
                if (!socketConnSuccess) {
                    // On the last host the outcome depends on earlier hosts: with A timing out
                    // during join and B refusing the connection, joinFail is true and the result
                    // is 10006; if no host ever connected, it is 10007.
                    errorHostList.add(hostAddress);
                    if (!iterator.hasNext()) {
                        if (!joinFail) {
                            noticeConnectFail(10007,
                                    "Connect Failed After Test All hostIPs! Failed IP list: " + getConnectFailIPsInfo(errorHostList),
                                    callback, timeStamp, null);
                            ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect." +
                                    "Socket Connect And Join Process Fail! Failed IP list: " +
                                    getConnectFailIPsInfo(errorHostList));
                            //通知连接失败之后，直接return掉
                            break;
                        } else {
                            noticeConnectFail(10006,
                                    "Join Process Fail By TimeOut!",
                                    callback, timeStamp, null);
                            ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect." +
                                    "Socket Connect And Join Process Fail By TimeOut! Failed IP list: " +
                                    getConnectFailIPsInfo(errorHostList));
                            break;
                        }
                    }
                    // More hosts remain, so the next one is tried.
                    continue;
                }
                // endregion

                // region JoinProcess性能统计
                ImNetApmInfo joinProcessInfo = new ImNetApmInfo("process_join");
                joinProcessInfo.currentHost = host;
                joinProcessInfo.currentPort = port;
                joinProcessInfo.sendStartTime = System.currentTimeMillis();
                // endregion

                // region Join验证流程
                connData.setUsedHostAddress(hostAddress);
                // Each host carries its own token, and the join request is built from this
                // builder, so it must be updated before doJoinProcess.
                mJoinMsgHandler.updateJoinReqToken(hostAddress.getToken());
                JoinResultInfo joinResultInfo = doJoinProcess(socket, inputStream, outputStream);
                // Three outcomes: 0 is success; a positive code is a server rejection that stops
                // the whole attempt; a negative code is a local failure that moves on to the next
                // host.
                if (joinResultInfo.resultCode == 0) {
                    // Join认证成功，连接成功
                    connData.setLastSuccessIpHost(new HostAddress(host, port, ""));

                    // region JoinProcess性能上报统计
                    joinProcessInfo.isSuccess = true;
                    joinProcessInfo.sendEndTime = System.currentTimeMillis();
                    joinProcessInfo.sendProcessTime = (joinProcessInfo.sendEndTime - joinProcessInfo.sendStartTime);
                    if (mEventBus != null) {
                        mEventBus.uploadIMNetApmInfo(joinProcessInfo);
                    }
                    //endregion
                    noticeConnectSuccess(socket, inputStream, outputStream, joinResultInfo.resultRspMsg,
                            callback, timeStamp);
                    ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect." +
                            "Socket Connect And Join Process Done! Success IP: " +
                            hostAddress.getHost() + ":" + hostAddress.getPort());
                    break;
                } else if (joinResultInfo.resultCode >= 0) {
                    // IMServer返回验证失败的话，则不再尝试重连，连接失败
                    closeSocketConn(socket);
                    String failMsg = "S4-ImCore Connect. " +
                            "Socket Connect And Join Process Fail! Join Fail IP: " +
                            hostAddress.getHost() + ":" + hostAddress.getPort()
                            + " Cause By ErrCode: " + joinResultInfo.resultCode + ", ErrMsg: " + joinResultInfo.reason;
                    // Codes that IMCsErrCode classes as the service itself being down are reported
                    // as 10006, all other rejections as 10005.
                    int resendErrCode = IMCsErrCode.isServiceSelfDown(joinResultInfo.resultCode) ?
                            10006 :
                            10005;
                    noticeConnectFail(resendErrCode, failMsg, callback, timeStamp, joinResultInfo);
                    ImLogUtil.logImConnect(isFirst, connName, failMsg);

                    // region JoinProcess性能上报统计
                    joinProcessInfo.isSuccess = false;
                    joinProcessInfo.sendEndTime = System.currentTimeMillis();
                    joinProcessInfo.errCode = joinResultInfo.resultCode;
                    if (mEventBus != null) {
                        mEventBus.uploadIMNetApmInfo(joinProcessInfo);
                    }
                    //endregion
                    break;
                } else {
                    //  JoinResult 比如请求超时(-1000)
                    closeSocketConn(socket);
                    String msg = "Join Failed by " + joinResultInfo.reason;
                    hostAddress.setException(new XChatException(msg));
                    ImUtils.addBadIp(host);
                    errorHostList.add(hostAddress);
                    joinFail = true;

                    // region JoinProcess性能上报统计
                    joinProcessInfo.isSuccess = false;
                    // A -1 result (IOException) is reported as 7005, anything else such as -1000
                    // as -100.
                    if (joinResultInfo.resultCode == -1) {
                        joinProcessInfo.errCode = 7005;
                    } else {
                        joinProcessInfo.errCode = -100;
                    }
                    joinProcessInfo.sendEndTime = System.currentTimeMillis();
                    if (mEventBus != null) {
                        mEventBus.uploadIMNetApmInfo(joinProcessInfo);
                    }
                    //endregion

                    if (!iterator.hasNext()) {
                        noticeConnectFail(10006,
                                "Join Process Fail By TimeOut!",
                                callback, timeStamp, null);
                        ImLogUtil.logImConnect(isFirst, connName, "S4-ImCore Connect." +
                                "Socket Connect And Join Process Fail By TimeOut! Failed IP list: " +
                                getConnectFailIPsInfo(errorHostList));
                        break;
                    }
                }
                // endregion
            }
        }
    }

    /**
     * 网络检测，是否可用
     *
     * @param context
     * @return
     */
    private boolean isNetAvailable(Context context) {
        // The application context is passed so the check does not depend on the lifetime of the
        // caller's context.
        return XChatNetUtils.isNetworkAvaliable(context.getApplicationContext());
    }

    /**
     * 当Socket连接失败时或连接成但Join失败时，生成没有连接成功的IP信息信息，IP端口，失败原因
     * @param errorHostList
     * @return
     */
    private String getConnectFailIPsInfo(List<HostAddress> errorHostList){
        // Each entry reads "Failed IP is" followed directly by host and port, then the stored
        // error message and a newline; an exception returns null, which string concatenation
        // prints as "null".
        try {
            StringBuilder sb = new StringBuilder();
            for (HostAddress ip : errorHostList) {
                sb.append("Failed IP is").append(ip.getHost()).append(":")
                        .append(ip.getPort()).append(" ErrMsg is ").append(ip.getErrorMessage())
                        .append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
