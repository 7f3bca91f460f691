/*
 * Reports one background-sound playback as a statistics record. The constructor copies the sound's
 * id and album id into the inherited play record, which the base class drives on the given looper.
 * getParams turns that record into the string map posted to the track statistics URLs. Upload
 * failures go to XDCS only while the device is online.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BgSoundPlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {

    /**
     * bgSound must be non-null because its fields are read directly; only id and albumId are kept,
     * and the timing fields are filled later through the inherited record.
     */
    public BgSoundPlayStatisticsUploader(Looper looper, BgSound bgSound) {
        super(looper);
        mXmPlayRecord.setId(bgSound.id);
        mXmPlayRecord.setAlbumId(bgSound.albumId);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put("trackId", String.valueOf(mXmPlayRecord.getId()));
        headers.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
        headers.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        headers.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));
        headers.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
        headers.put("listenedDuration", String.valueOf(mXmPlayRecord.getListenedDuration()));
        headers.put("breakSecond", String.valueOf(mXmPlayRecord.getBreakSecond()));
        // poll removes the nonce from the inherited queue, so each call to getParams uses up one
        // nonce and two builds never share one.
        headers.put("nonce", mNonceQueue.poll());
        return headers;
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getTrackStatisticsUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getTrackStatisticsUrlV2();
    }

    @Override
    public void onError(int code, String message) {
        // Failures are logged only when a network connection exists, so offline failures are not
        // reported.
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
            XDCSCollectUtil.statErrorToXDCS("playstatisRequest", String.format(Locale.getDefault(), "配乐播放数据记录失败. code:%d msg:%s", code, message));
        }
    }

    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
