/*
 * Manages the shared list of streams that are playing. playStreams adds entries, the delete
 * methods remove them and stopPlayAllStreams stops them all. The service to act through is handed
 * in by setAvService, and events go to the listener set by setStreamManagerListener.
 */
package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;

import java.util.List;

/**
 * @description: Stream 接口 用来管理，动态更新全局唯一的连麦者列表
 *
 * 1.动态更新全局唯一的连麦者列表（此处即为Stream）
 * 2.混流
 */
public interface IXmStreamService {


    /**
     * 播放流列表
     */
    void playStreams(List<StreamInfo> streamInfoList);

    /**
     * 停止播放流
     *
     * @param streamId
     */
    void deleteStreamByStreamId(List<String> streamId);

    /**
     *  这里只做播放流的删除，
     */
    void deleteStreams(List<StreamInfo> deleteStreamList);

    /**
     * 停止全部流
     */
    void stopPlayAllStreams();

    /**
     * 获取已连麦用户
     * @return
     */
    List<IMUser> getConnectedUsers();

    /**
     * 重连
     */
    void reconnect();

    /**
     * 更新混流信息
     */
    void updateMixInputStream();

    /**
     * 播放流Manager
     * @param streamManagerListener
     */
    void setStreamManagerListener(IStreamManagerListener streamManagerListener);

    /**
     * The only member here that hands in the IXmAVService instance this manager works with.
     */
    void setAvService(IXmAVService xmAVService);

    /**
     * Updates the extra data of a stream, which is identified from the StreamInfo passed in.
     */
    void updateStreamExtraInfo(StreamInfo streamInfo);

    /**
     * Retries one stream by its id, unlike playStreams, which takes whole StreamInfo objects.
     */
    void retryPlayStream(String streamId);

}
