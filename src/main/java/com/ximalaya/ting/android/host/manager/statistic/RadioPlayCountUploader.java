/*
 * Reports a radio play count. The constructor picks which id to record from the track's kind, and
 * getParams sends that id with the start time. When the stored flag allows, requests carry an x-tk
 * ticket header, and V1 and V2 posts go to separate radio count URLs.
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

public class RadioPlayCountUploader extends BasePlayStatisticsUploaderInMain {

    RadioPlayCountUploader(Looper looper, Track track) {
        super(looper);
        // radioId与时移radioId都使用这个字段.
        if ("schedule".equals(track.getKind())) {
            mXmPlayRecord.setId(track.getRadioId());
        } else if ("radio".equals(track.getKind())) {
            mXmPlayRecord.setId(track.getDataId());
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        // No nonce is sent here, unlike the track and MyClub count uploaders.
        stringStringMap.put("radioId", String.valueOf(mXmPlayRecord.getId()));
        stringStringMap.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        return stringStringMap;
    }

    @Override
    public Map<String, String> getHeader() {
        // The flag defaults to true, so the ticket header is used unless it was stored as false.
        if (MMKVUtil.getInstance().getBoolean("key_play_count_upload_ticket", true)) {
            Map<String, String> header = new ArrayMap<>();
            header.put("x-tk", String.valueOf(CommonRequestM.getTicket(2)));
            return header;
        }
        return super.getHeader();
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getRadioCountUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getRadioCountUrlV2();
    }
}
