/*
 * Receiver for FlvCallback: one method takes the sender and receive timestamps with the raw JSON,
 * the other takes the parsed side info.
 */
package com.ximalaya.chitchat.fragment.room.zego;

import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo;

public interface IZegoControlView {
    void receiveSendTimestamp(long timestamp, long packetTime, String json);

    void receiveMediaSideInfo(LiveChitMediaSideInfo mediaSideInfo);
}
