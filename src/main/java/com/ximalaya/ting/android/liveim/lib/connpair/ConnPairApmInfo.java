/*
 * A plain record of one IM network attempt: which flow it belongs to (join, connect or send), the
 * server it targeted, connect and send timings, the outcome and a unique record id. The second
 * constructor copies every matching field from an ImNetApmInfo, and toString turns the record into
 * a single pipe-separated log line.
 */
package com.ximalaya.ting.android.liveim.lib.connpair;

import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;

public class ConnPairApmInfo {
    /**
     * Values meant for processTag, naming the flow a record belongs to.
     */
    public static final String TAG_JOIN = "process_join";
    public static final String TAG_CONN = "process_connect";
    public static final String TAG_SEND = "process_send";

    public String processTag;//本次网络请求属于连接（connect）还是join, 分属于不同的流程
    public String currentHost;//本次网络请求服务器的host
    public int currentPort;//本次网络请求服务器的port
    public long connectStartTime;//本次网络请求连接开始时间
    public long connectEndTime;//本次网络请求连接结束时间
    public long connectTime;//本次网络连接的耗时

    public long sendStartTime;//本次网络请求发送开始时间
    public long sendEndTime;//本次网络请求发送结束时间
    public long sendProcessTime;//本次从发送，到接收结果回包的耗时

    public boolean isSuccess;//本次网络请求是否成功
    public String sendMsgTypeName;//发送的消息类型
    public int errCode;//错误码
    public String errMessage;//错误信息

    public long recordUniqueId;//apm记录的唯一Id

    public ConnPairApmInfo() {
    }

    /**
     * Copies field by field, with the source's uniqueId stored as recordUniqueId; a null info
     * throws NullPointerException on the first read.
     */
    public ConnPairApmInfo(ImNetApmInfo info) {
        this.processTag = info.processTag;
        this.currentHost = info.currentHost;
        this.currentPort = info.currentPort;

        this.connectStartTime = info.connectStartTime;
        this.connectEndTime = info.connectEndTime;
        this.connectTime = info.connectTime;

        this.sendStartTime = info.sendStartTime;
        this.sendEndTime = info.sendEndTime;
        this.sendProcessTime = info.sendProcessTime;

        this.isSuccess = info.isSuccess;
        this.sendMsgTypeName = info.sendMsgTypeName;
        this.errCode = info.errCode;
        this.errMessage = info.errMessage;
        this.recordUniqueId = info.uniqueId;
    }

    @Override
    public String toString() {
        // Builds "name:value|" pairs in a fixed order. connectTime and sendProcessTime are not
        // printed. A null sendMsgTypeName prints as "None", while a null processTag, host or
        // errMessage prints as "null", because StringBuilder appends null that way.
        StringBuilder res = new StringBuilder();
        res.append("IM_Apm NetReport! ");
        res.append("process:").append(processTag).append("|");
        res.append("currentHost:").append(currentHost).append("|");
        res.append("currentPort:").append(currentPort).append("|");

        res.append("isSuccess:").append(isSuccess).append("|");

        res.append("connectStartTime:").append(connectStartTime).append("|");
        res.append("connectEndTime:").append(connectEndTime).append("|");

        res.append("sendMsgTypeName:").append(sendMsgTypeName == null ? "None" : sendMsgTypeName).append("|");
        res.append("sendStartTime:").append(sendStartTime).append("|");
        res.append("sendEndTime:").append(sendEndTime).append("|");

        res.append("recordUniqueId:").append(recordUniqueId).append("|");
        res.append("errCode:").append(errCode).append("|");
        res.append("errMessage:").append(errMessage);
        return res.toString();
    }
}
