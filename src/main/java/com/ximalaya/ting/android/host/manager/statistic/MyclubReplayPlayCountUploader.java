/*
 * Reports a play count for a MyClub replay item. The constructor stores the track's data id in the
 * inherited play record, and the base uploader then reads the params, header and URL from the
 * overrides here. The request carries that id, a fixed bizType and one nonce, and both URL
 * variants resolve to the same endpoint.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.HashMap;
import java.util.Map;

public class MyclubReplayPlayCountUploader extends BasePlayStatisticsUploaderInMain {

    MyclubReplayPlayCountUploader(Looper looper, Track track) {
        super(looper);
        mXmPlayRecord.setId(track.getDataId());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("itemId", String.valueOf(mXmPlayRecord.getId()));
        stringStringMap.put("bizType", "1");
        // Each call takes the next nonce through the inherited mNonceQueue, so params should be
        // built once per request.
        stringStringMap.put("nonce", mNonceQueue.poll());
        return stringStringMap;
    }

    @Override
    public Map<String, String> getHeader() {
        // The flag defaults to true when unset, so the x-tk ticket header is sent unless the
        // stored value is false; otherwise the base header is used.
        if (MMKVUtil.getInstance().getBoolean("key_play_count_upload_ticket", true)) {
            Map<String, String> header = new ArrayMap<>();
            header.put("x-tk", String.valueOf(CommonRequestM.getTicket(2)));
            return header;
        }
        return super.getHeader();
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getMyClubReplayTrackCountUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getMyClubReplayTrackCountUrl();
    }
}
