/*
 * Uploads one detailed play-statistics record for an activity track: timing, resume position,
 * stall counts, source and an estimated traffic figure. It is built either from a track, filling a
 * fresh record, or from an existing record that it takes over. Before the post it copies the
 * record's play resource and tid into the shared user-track cookie. Because it reports true from
 * isStatisticsUploader, a successful upload makes the base class fetch the sub-contract channel
 * id.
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

public class ActivityPlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {

 ActivityPlayStatisticsUploader(Looper looper, Track track) {
  super(looper);
  mXmPlayRecord.setId(track.getDataId());
  mXmPlayRecord.setActivityId(track.getTrackActivityId());
 }

 /**
  * Replaces the base record outright instead of filling it, so every field sent comes from the
  * supplied record.
  */
 ActivityPlayStatisticsUploader(Looper looper, XmPlayRecord record) {
  super(looper);
  this.mXmPlayRecord = record;
 }

 @Override
 protected void onPreDoPost() {
  UserTrackCookie.getInstance().setXmPlayResource(mXmPlayRecord.getXmUploadPlayResource());
  UserTrackCookie.getInstance().setXmTid(mXmPlayRecord.getTid());
 }

 @Override
 public Map<String, String> getParams() {

  Map<String, String> params = new HashMap<>();

  params.put("activityId", String.valueOf(mXmPlayRecord.getActivityId()));
  params.put("scheduleId", String.valueOf(mXmPlayRecord.getId()));
  params.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
  params.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));
  params.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
  params.put("breakSecond", String.valueOf(mXmPlayRecord.getStartedPosition()));
  params.put("playUrl", mXmPlayRecord.getTrack_url());

  // Traffic is estimated from the current player URL when a player service exists, and otherwise
  // falls back to the 2600 rate.
  String currentPlayUrl = null;
  if (XmPlayerService.getPlayerSrvice() != null) {
   currentPlayUrl = XmPlayerService.getPlayerSrvice().getCurPlayUrl();
  }

  if (currentPlayUrl != null) {
   if (currentPlayUrl.contains("m3u8")) {
    int index = currentPlayUrl.indexOf("m3u8");
    // The bitrate is read as the two characters that end one character before "m3u8". For example,
    // in "x_24.m3u8" they are "24", which gives 2600 times the duration, and "64" gives 7800
    // times. Any other value adds no traffic parameter.
    String bitrate = currentPlayUrl.substring(index - 3, index - 1);
    if ("24".equals(bitrate)) {
     params.put("traffic", "" + 2600 * mXmPlayRecord.getDuration());
    }
    if ("64".equals(bitrate)) {
     params.put("traffic", "" + 7800 * mXmPlayRecord.getDuration());
    }
   } else {
    params.put("traffic", "" + 2600 * mXmPlayRecord.getDuration());
   }
  } else {
   params.put("traffic", "" + 2600 * mXmPlayRecord.getDuration());
  }

  params.put("blockCount", String.valueOf(mXmPlayRecord.getBlockCount()));
  params.put("blockDuration", String.valueOf(mXmPlayRecord.getBlockDuration()));
  params.put("playSource", String.valueOf(mXmPlayRecord.getPlaySource()));
  params.put("sendDataTime", String.valueOf(System.currentTimeMillis()));

  return params;
 }

 @Override
 protected String getPostUrl() {
  return UrlConstants.getInstanse().getActivityStatisticsUrl();
 }

 @Override
 protected String getPostUrlV2() {
  return UrlConstants.getInstanse().getActivityStatisticsUrlV2();
 }

 @Override
 protected boolean isStatisticsUploader() {
  return true;
 }

 @Override
 public void onError(int code, String msg) {
  // Failures are reported to XDCS only while a network connection exists, so offline failures are
  // not logged.
  if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
   XDCSCollectUtil.statErrorToXDCS("playstatisRequest", code + msg);
  }
 }
}
