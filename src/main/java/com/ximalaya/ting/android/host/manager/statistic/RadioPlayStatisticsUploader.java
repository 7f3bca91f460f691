/*
 * Uploads detailed radio play statistics, built from a Track or from an existing XmPlayRecord. The
 * Track constructor fills in the id and the channel, program and schedule ids. onPreDoPost copies
 * the play resource and tid into the shared UserTrackCookie, and getParams flattens the record and
 * adds a traffic estimate derived from the current player URL. Errors are reported to XDCS only
 * when the device is online.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Map;

public class RadioPlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {


    RadioPlayStatisticsUploader(Looper looper, Track track) {
        super(looper);
        // radioId与时移radioId都使用这个字段.
        if ("schedule".equals(track.getKind())) {
            mXmPlayRecord.setId(track.getRadioId());
        } else if ("radio".equals(track.getKind())) {
            mXmPlayRecord.setId(track.getDataId());
        }
        // Only the Track path sets these; the XmPlayRecord constructor relies on the record
        // already holding them.
        mXmPlayRecord.setOneKeyChannelId(track.getChannelId());
        mXmPlayRecord.setProgramId(track.getProgramId());
        mXmPlayRecord.setProgramScheduleId(track.getScheduleId());
    }


    RadioPlayStatisticsUploader(Looper looper, XmPlayRecord record) {
        super(looper);
        // The given record is used directly; the field holds the caller's reference.
        mXmPlayRecord = record;
    }

    @Override
    protected void onPreDoPost() {
        // Updates the UserTrackCookie singleton with this record's resource and tid, so the cookie
        // reflects the record being uploaded.
        UserTrackCookie.getInstance().setXmPlayResource(mXmPlayRecord.getXmUploadPlayResource());
        UserTrackCookie.getInstance().setXmTid(mXmPlayRecord.getTid());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> stringStringMap = new HashMap();
        stringStringMap.put("radioId", String.valueOf(mXmPlayRecord.getId()));
        stringStringMap.put("programScheduleId", String.valueOf(mXmPlayRecord.getProgramScheduleId()));
        stringStringMap.put("programId", String.valueOf(mXmPlayRecord.getProgramId()));
        stringStringMap.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        stringStringMap.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));

        stringStringMap.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
        // breakSecond is filled from the record's started position.
        stringStringMap.put("breakSecond", String.valueOf(mXmPlayRecord.getStartedPosition()));
        stringStringMap.put("playUrl", mXmPlayRecord.getTrack_url());
        // channelId is omitted when the one-key channel id is 0.
        if (mXmPlayRecord.getOneKeyChannelId() != 0) {
            stringStringMap.put("channelId", "" + mXmPlayRecord.getOneKeyChannelId());
        }
        String url = null;
        // The URL comes from the running player service, not from the record; when there is no
        // service, the fallback traffic below applies.
        if (XmPlayerService.getPlayerSrvice() != null) {
            url = XmPlayerService.getPlayerSrvice().getCurPlayUrl();
        }
        // estimate traffic from the bit rate found before "m3u8" in the play url
        if (url != null) {
            if (url.contains("m3u8")) {
                int indexM3u8 = url.indexOf("m3u8");
                // Takes the two characters that sit three and two places before "m3u8"; for
                // example, ".../live_24.m3u8" gives "24".
                String bitRate = url.substring(indexM3u8 - 3, indexM3u8 - 1);
                // Any other pair, such as "32", adds no traffic key at all.
                if (bitRate.equals("24")) {
                    stringStringMap.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                }
                if (bitRate.equals("64")) {
                    stringStringMap.put("traffic", "" + mXmPlayRecord.getDuration() * 7800);
                }
            } else {
                // Non-m3u8 URLs and a missing URL use the same multiplier as the "24" case.
                stringStringMap.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
            }
        } else {
            stringStringMap.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
        }

        stringStringMap.put("blockCount", String.valueOf(mXmPlayRecord.getBlockCount()));
        stringStringMap.put("blockDuration", String.valueOf(mXmPlayRecord.getBlockDuration()));
        stringStringMap.put("playSource", String.valueOf(mXmPlayRecord.getPlaySource()));
        // sendDataTime is the moment params are built, which can differ from endedAt.
        stringStringMap.put("sendDataTime", String.valueOf(System.currentTimeMillis()));
        return stringStringMap;
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getRadioStatisticsUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getRadioStatisticsUrlV2();
    }

    @Override
    public void onError(int code, String message) {
        // This override does not call super.onError; it only logs to XDCS when the network is
        // connected.
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
            XDCSCollectUtil.statErrorToXDCS("playstatisRequest", code + message);
        }
    }

    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
