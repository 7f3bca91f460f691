/*
 * Mutable record of one network step, tagged as join, send or connect, that holds the host,
 * timings, message id and error; toString prints it as a single log line.
 */
package com.ximalaya.ting.android.im.core.model.apm;

public class ImNetApmInfo {

    public static final String TAG_JOIN = "process_join";
    public static final String TAG_SEND = "process_send";
    public static final String TAG_CONN = "process_connect";

    /**
     * Only the tag is set here; every other field keeps its Java default until the caller fills
     * it.
     */
    public ImNetApmInfo(String typeTag) {
        this.processTag = typeTag;
    }

    public boolean isSuccess;

    public String processTag;

    public String currentHost;

    public int currentPort;

    public long connectTime;

    public long sendProcessTime;

    public long connectStartTime;

    public long connectEndTime;

    public long sendStartTime;

    public long sendEndTime;

    public String sendMsgTypeName;

    public long uniqueId;

    public String errMessage;

    public int errCode;

    /** Text of the request and reply of a send, for the send report of the IM base engine. */
    public String msgData;

    /**
     * Fields are written as name:value with a pipe between them. A null sendMsgTypeName prints
     * None, while a null currentHost or errMessage prints null. connectTime, sendProcessTime and
     * msgData are left out of this line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IM_Apm NetReport! ")
                .append("process:").append(processTag).append("|")
                .append("currentHost:").append(currentHost).append("|")
                .append("currentPort:").append(currentPort).append("|")
                .append("isSuccess:").append(isSuccess).append("|")
                .append("connectStartTime:").append(connectStartTime).append("|")
                .append("connectEndTime:").append(connectEndTime).append("|")
                .append("sendMsgTypeName:").append(sendMsgTypeName != null ? sendMsgTypeName : "None").append("|")
                .append("sendStartTime:").append(sendStartTime).append("|")
                .append("sendEndTime:").append(sendEndTime).append("|")
                .append("uniqueId:").append(uniqueId).append("|")
                .append("errCode:").append(errCode).append("|")
                .append("errMessage:").append(errMessage);
        return sb.toString();
    }
}
