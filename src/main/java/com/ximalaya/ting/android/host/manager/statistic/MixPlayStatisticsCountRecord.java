/*
 * Reports a play count for one track and album. Only the V2 endpoint is given, since getPostUrl
 * returns null. The constructor copies the ids from the extra map. getParams sends them with a
 * nonce and an optional playId. getHeader adds an "x-tk" ticket while the MMKV switch is on, and
 * the switch defaults to on.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

public class MixPlayStatisticsCountRecord extends BasePlayStatisticsUploaderInMain {
    public MixPlayStatisticsCountRecord(Looper selfLooper, Map<String, Long> extra) {
        super(selfLooper);

        // A null map or a missing key leaves the record's default id.
        if (extra != null) {
            Long albumId = extra.get("albumId");
            Long trackId = extra.get("trackId");

            if (albumId != null) {
                mXmPlayRecord.setAlbumId(albumId);
            }
            if (trackId != null) {
                mXmPlayRecord.setId(trackId);
            }
        }
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(mXmPlayRecord.getId()));
        params.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
        params.put("nonce", String.valueOf(getNonce()));

        if (mXmPlayRecord.getPlayId() != null) {
            params.put("playId", mXmPlayRecord.getPlayId());
        }
        Logger.d("MixPlayStatisticsCount", "MixPlayStatisticsCountRecord getParams: "+mXmPlayRecord.getId());
        return params;
    }

    @Override
    public Map<String, String> getHeader() {
        // When the switch is off, or was never set, the fallback differs: never set means on, and
        // only an explicit false falls back to the base class headers.
        if (MMKVUtil.getInstance().getBoolean("key_play_count_upload_ticket", true)) {

            Map<String, String> headers = new ArrayMap<>();
            headers.put("x-tk", String.valueOf(CommonRequestM.getTicket(2) ));
            return headers;
        }
        return super.getHeader();
    }
    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getTrackCountUrlV2();
    }

    @Override
    protected String getPostUrl() {
        return null;
    }
}
