/*
 * Builds and reports one live-stream playback statistic. The record comes either from a Track's
 * ids or as an existing XmPlayRecord. The overrides supply what the inherited uploader posts:
 * cookie values set before the post, the form parameters, the V1/V2 endpoints and error reporting.
 * getParams also clears stale Bluetooth data and fills in a traffic figure, estimating it when no
 * downloaded size was recorded.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Map;

public class LivePlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {


    /**
     * The anchor id is set only when the track has an announcer; otherwise the record keeps its
     * default.
     */
    LivePlayStatisticsUploader(Looper looper, Track track) {
        super(looper);
        mXmPlayRecord.setId(track.getDataId());
        mXmPlayRecord.setLiveRoomId(track.getLiveRoomId());
        if(track.getAnnouncer() != null)
            mXmPlayRecord.setAnchorId(track.getAnnouncer().getAnnouncerId());
    }

    /**
     * Replaces the record made in the base constructor, so the given record is used as it is.
     */
    LivePlayStatisticsUploader(Looper looper, XmPlayRecord xmPlayRecord) {
        super(looper);
        mXmPlayRecord = xmPlayRecord;
    }

    @Override
    protected void onPreDoPost() {

        // Copies the play resource and tid into the shared UserTrackCookie singleton before the
        // request is made.
        UserTrackCookie.getInstance().setXmPlayResource(mXmPlayRecord.getXmUploadPlayResource());
        UserTrackCookie.getInstance().setXmTid(mXmPlayRecord.getTid());

    }

    @Override
    public Map<String, String> getParams() {
        // For a Bluetooth connection type, the device data is kept only if the adapter is on and
        // A2DP is in state 2 (BluetoothProfile.STATE_CONNECTED). Otherwise it is reset to 0/null.
        // An exception here leaves the fields as they were.
        if (mXmPlayRecord.getConnect_type() == 1) {
            try {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == 2) {
                } else {
                    mXmPlayRecord.setConnectType(0);
                    mXmPlayRecord.setConnectDevice(0);
                    mXmPlayRecord.setConnectDeviceName(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(mXmPlayRecord.getId()));
        params.put("roomId", String.valueOf(mXmPlayRecord.getLiveRoomId()));
        params.put("anchorId", String.valueOf(mXmPlayRecord.getAnchorId()));
        params.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        // An end time of 0 means the play has not ended, so the send time is used.
        if (mXmPlayRecord.getEndTime() == 0) {
            params.put("endedAt", String.valueOf(System.currentTimeMillis()));
        } else {
            params.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));
        }
        params.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
        // The start position is in milliseconds and is sent as whole seconds: 45,300 gives 45.
        params.put("breakSecond", String.valueOf(mXmPlayRecord.getStartedPosition() / 1000));
        params.put("playUrl", mXmPlayRecord.getTrack_url());

        params.put("sendDataTime", String.valueOf(System.currentTimeMillis()));
        params.put("blockCount", String.valueOf(mXmPlayRecord.getBlockCount()));
        params.put("blockDuration", String.valueOf(mXmPlayRecord.getBlockDuration()));
        params.put("playSource", String.valueOf(mXmPlayRecord.getPlaySource()));

        // Traffic is the downloaded size from preferences. Only when that parses to 0 and duration
        // is positive is it estimated from the bitrate instead.
        String downloadSize = null;
        if (BaseApplication.getMyApplicationContext() != null) {
            downloadSize = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("downloadedSize");
        }

        try {
            if (downloadSize != null && Long.valueOf(downloadSize) != null && (Long.valueOf(downloadSize) == 0) && (mXmPlayRecord.getDuration() > 0)) {
                // 按码率估算流量
                String playUrl = null;
                if (XmPlayerService.getPlayerSrvice() != null) {
                    playUrl = XmPlayerService.getPlayerSrvice().getCurPlayUrl();
                }
                if (playUrl != null) {
                    if (playUrl.contains("m3u8")) {
                        int index = playUrl.indexOf("m3u8");
                        // Takes the two characters ending one before "m3u8": in "abc64.m3u8" that
                        // is "64". Only "24" (×2600) and "64" (×7800) put a traffic value; any
                        // other text adds none.
                        String bitrate = playUrl.substring(index - 3, index - 1);
                        if ("24".equals(bitrate)) {
                            params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                        }
                        if ("64".equals(bitrate)) {
                            params.put("traffic", "" + mXmPlayRecord.getDuration() * 7800);
                        }
                    } else {
                        // Without an m3u8 URL, or with no player URL, the 24-rate factor of 2600
                        // per duration unit is used.
                        params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                    }
                } else {

                    params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                }
            } else {

                if (TextUtils.isEmpty(downloadSize)) {
                    downloadSize = String.valueOf(0);
                }
                params.put("traffic", "" + downloadSize);
            }
        } catch (NumberFormatException e) {


            // A non-numeric stored size is sent unchanged, or as "0" when empty.
            params.put("traffic", TextUtils.isEmpty(downloadSize) ? String.valueOf(0) : downloadSize);
        }

        if (useV2Url()){
            // poll returns null on an empty queue, and HashMap stores that null as the nonce
            // value.
            String nonce = mNonceQueue.poll();
            params.put("nonce", nonce);
        }
        return params;
    }


    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getLiveStatisticsUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getLiveStatisticsUrlV2();
    }

    @Override
    public void onError(int httpCode, String message) {
        // Failures are reported only while a network is connected, so offline failures are not
        // sent.
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
            // 打点 相应的网络事件
            StringBuilder reportMsg = new StringBuilder();
            reportMsg.append(httpCode);
            reportMsg.append(message);
            XDCSCollectUtil.statErrorToXDCS("playstatisRequest", reportMsg.toString());
        }

    }

    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
