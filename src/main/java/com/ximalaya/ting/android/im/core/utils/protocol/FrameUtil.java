/*
 * Builds outgoing IM protocol frames for heartbeats and for queued send tasks. Both builders start
 * from produceEmptyFrame, which fixes the magic, the version and zeroed reserved bytes. They then
 * set type, status, name, request id, headers and body, which are the fields
 * DecodeUtil.enCodeFrameToByteData serialises.
 */
package com.ximalaya.ting.android.im.core.utils.protocol;

import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;

import java.util.HashMap;

/**
 * 功能：协议帧相关util
 */
public class FrameUtil {
    /**
     * 生产一个空的基本帧
     * @return 空基本帧
     */
    public static IMProtocolFrame produceEmptyFrame(){
        IMProtocolFrame frame = new IMProtocolFrame();
        // The magic matches the value deCodeByteDataToFrame2 requires, so frames built here pass
        // its check.
        frame.magic = 7;
        frame.version = 48;
        frame.reservedData = new byte[2];
        frame.reservedData[0] = 0;
        frame.reservedData[1] = 0;
        return frame;
    }

    /**
     * 生产一个心跳帧
     * @param isResponse 是否是服务端的返回
     * @param isFrontOrBackInterval true使用前台心跳间隔，false使用后台心跳间隔
     * @param basePar 内核的基本参数
     * @return 心跳帧
     */
    public static IMProtocolFrame produceHeartBeatFrame(boolean isResponse, boolean isFrontOrBackInterval, IMCoreParams basePar){
        IMProtocolFrame imFrame = produceEmptyFrame();
        // 首先是差异化的赋值
        if(isResponse){
            imFrame.type = 2;
        } else {
            imFrame.type = 1;
        }
        // 下面一样的赋值
        imFrame.status = 20;
        imFrame.messageNameSize = 0;
        imFrame.messageName = null;
        imFrame.requestId = 0l;

        // Only a client-initiated heartbeat that has parameters and mHbResetByMsg false carries
        // the hbInterval header.
        if(isResponse || basePar == null || basePar.mHbResetByMsg){
            imFrame.headSize = 0;
            imFrame.headData = null;
        } else {
            imFrame.headSize = 1;
            imFrame.headData = new HashMap<>();
            // The interval is divided by 1000 with integer division and sent as decimal text, so
            // 30000 gives "30" and 1500 gives "1".
            int hbInterval = isFrontOrBackInterval ? basePar.mHbFrontInterval / 1000 : basePar.mHbBackInterval / 1000;
            imFrame.headData.put("hbInterval", Integer.toString(hbInterval).getBytes());
        }
        imFrame.bodySize = 0;
        imFrame.bodyData = null;
        return imFrame;
    }

    /**
     * 根据要发送的系统消息任务去组装对应的帧
     * @param task 要发送的消息
     * @return 消息对应的帧
     */
    public static IMProtocolFrame produceFrameBySendTask(ImSendMsgTask task){
        IMProtocolFrame imFrame = produceEmptyFrame();
        // 下面都是差异化的赋值
        if(task.sendType == 1){
            imFrame.type = 19;
        } else if(task.sendType == 0){
            imFrame.type = 17;
        } else if(task.sendType == 4){
            imFrame.type = 22;
        } else {
            imFrame.type = 17;
        }
        imFrame.status = 20;
        // messageName must be non-null here; its byte length, not its character count, becomes the
        // name size.
        imFrame.messageNameSize = task.msgContent.messageName.getBytes().length;
        imFrame.messageName = task.msgContent.messageName;
        imFrame.requestId = task.requestId;
        if(task.msgContent.externInfo == null || task.msgContent.externInfo.isEmpty()){
            imFrame.headSize = 0;
            imFrame.headData = null;
        } else {
            imFrame.headSize = task.msgContent.externInfo.size();
            // The frame keeps the task's own map and, below, its body array, so changes made to
            // them before encoding also change the frame.
            imFrame.headData = task.msgContent.externInfo;
        }
        if(task.msgContent.contentData == null || task.msgContent.contentData.length <= 0){
            imFrame.bodySize = 0;
            imFrame.bodyData = null;
        } else {
            imFrame.bodySize = task.msgContent.contentData.length;
            imFrame.bodyData = task.msgContent.contentData;
        }
        return imFrame;
    }

}
