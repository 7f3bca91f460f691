/*
 * Scans FLV data from the player for custom JSON placed inside video tags and passes it to a view.
 * Packets are checked in order: type, minimum length, fixed byte signatures, then the declared
 * length. Content holding both "currentTime" and "streamId" goes straight to the view as a send
 * timestamp paired with the receive time. Any other content is parsed with Gson into side info and
 * delivered on the UI thread after a delay of mDelaySec seconds. The view is held weakly, so once
 * it is collected, callbacks are skipped.
 */
package com.ximalaya.chitchat.fragment.room.zego;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo;
import com.ximalaya.ting.android.opensdk.player.flv.IFlvDataOutput;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FlvCallback implements IFlvDataOutput {
    /**
     * Weak, so this callback does not keep the view alive.
     */
    private WeakReference<IZegoControlView> mView;
    private Gson mGson = new Gson();
    /**
     * In seconds; it is multiplied by 1000 to get the posting delay in milliseconds.
     */
    private long mDelaySec = 0;

    public FlvCallback(IZegoControlView view) {
        this.mView = new WeakReference<>(view);
    }

    public void setDelaySec(long delaySec) {
        mDelaySec = delaySec;
    }

    @Override
    public void dataOutput(int dataType, final byte[] rawData, final long receiveTimestamp) {
        if (dataType != TYPE_VIDEO || rawData == null) {
           return;
        }
        // Bytes 0 to 2 give the low 24 bits, big-endian, and byte 3 gives the high 8 bits; the
        // value is only logged.
        int timestamp =
                ((rawData[3] & 0xFF) << 24) | ((rawData[0] & 0xFF) << 16) |
                        ((rawData[1] & 0xFF) << 8) | (rawData[2] & 0xFF);

        // 自定义内容在数据中的起始位置
        int nalStartPos = VIDEO_TAG_CUSTOM_CONTENT_OFFSET_BYTES;
        // Data must reach past the custom-content offset of 19 bytes.
        if (rawData.length <= nalStartPos) {
            return;
        }

        // A mismatch at any of these fixed bytes drops the packet.
        if (rawData[7] != 0x27
                || rawData[8] != 0x01
                || rawData[9] != 0x00
                || rawData[10] != 0x00
                || rawData[11] != 0x00) {
            return;
        }

        if (rawData[16] != 0x06
                || rawData[17] != 0x05) {
            return;
        }

        // The length in bytes 12 to 15 is read big-endian, and 4 is subtracted: bytes 0,0,0,30
        // give 26 bytes of content.
        int contentSize =
                ((rawData[12] & 0xFF) << 24) + ((rawData[13] & 0xFF) << 16)
                        + ((rawData[14] & 0xFF) << 8) + (rawData[15] & 0xFF)
                        - VIDEO_TAG_NAL_DATA_CUSTOM_CONTENT_OFFSET_BYTES;
        // Rejects an empty length or one that would run past the end of the array.
        if (contentSize <= 0 || contentSize > rawData.length - nalStartPos) {
            return;
        }
        byte[] contentBytes = new byte[contentSize];
        System.arraycopy( rawData, nalStartPos, contentBytes, 0, contentSize );
        // Decoded with the platform default charset.
        String content = new String( contentBytes );
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.contains("currentTime") && content.contains("streamId")) {
            JSONObject obj;
            try {
                obj = new JSONObject(content);
                long sendTimestamp = obj.optLong("currentTime", 0);
                // A missing or non-positive currentTime is ignored.
                if (sendTimestamp > 0) {
                    if (mView != null && mView.get() != null) {
                        // Runs on the thread that called dataOutput, with no delay.
                        mView.get().receiveSendTimestamp(sendTimestamp, receiveTimestamp, content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.i("FlvCallback", "IFlvDataCallback, content: " + content + ", timestamp: " + timestamp);
            HandlerManager.postOnUIThreadDelay(() -> {
                LiveChitMediaSideInfo mediaSideInfo;
                try {
                    // Content that Gson cannot parse is dropped quietly after the stack trace is
                    // printed.
                    mediaSideInfo = mGson.fromJson(content, LiveChitMediaSideInfo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if (mView != null && mView.get() != null) {
                    mView.get().receiveMediaSideInfo(mediaSideInfo);
                }
            }, mDelaySec * 1000);
        }
    }

    private static final int TYPE_VIDEO = 9;
    private static final int VIDEO_TAG_STREAM_ID_BYTES = 3;
    private static final int VIDEO_TAG_TIMESTAMP_BYTES = 4;
    private static final int VIDEO_TAG_FRAME_TYPE_AND_CODEC_ID_BYTES = 1;
    private static final int VIDEO_TAG_AVC_PKT_TYPE_BYTES = 1;
    private static final int VIDEO_TAG_AVC_CTS_BYTES = 3;

    private static final int VIDEO_TAG_CUSTOM_CONTENT_OFFSET_BYTES = 19;

    private static final int VIDEO_TAG_NAL_FORBIDDEN_NRI_TYPE_BYTES = 1;
    private static final int VIDEO_TAG_NAL_SIZE_BYTES = 4;
    private static final int VIDEO_TAG_NAL_DATA_CUSTOM_CONTENT_OFFSET_BYTES = 4;
}
