/*
 * Sends video playback analytics events through the trace API, one event type per playback moment:
 * start, stop, valid play, complete play and a periodic heartbeat. startPlay fills its fields
 * straight from the record. The other four share getPlayParams, which merges durations,
 * connection, VIP, network and content fields into one map that is copied onto each trace.
 * getPlayParams also reads and rewrites persisted key-value entries that split the running totals
 * into a "before today" part and a current part. Each call therefore changes the numbers the next
 * call reports, and clearUploadTime resets all of that stored state to zero.
 */
package com.ximalaya.ting.android.host.play.video.trace;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.play.util.SystemUtil;
import com.ximalaya.ting.android.host.play.util.TraceUtil;
import com.ximalaya.ting.android.host.play.video.model.VideoPlayStatisticsRecord;
import com.ximalaya.ting.android.host.receiver.BluetoothStateBroadcastReceiver;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no in-memory state; the only state carried between
 * calls lives in the persisted key-value entries named by the KEY_ constants.
 */
public class VideoPlayStatisticsTrace {

    /**
     * Used as the contentType field whenever the record's own content type is null.
     */
    public static final String CONTENT_TYPE = "video";
    private static final String TAG = "VideoPlayStatisticsTrace";

    /**
     * Builds the trace with meta id 52255 from the record fields alone, without calling
     * getPlayParams. A start event therefore never reads or rewrites the stored day totals. A null
     * record returns before anything is logged or sent.
     */
    public static void startPlay(String event, VideoPlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "startPlay " + event + ", " + record);

        // Resolved before the trace is built so the same value is both logged and sent.
        String ticket = getTicket();
        Logger.d(TAG, "ticket=" + ticket);
        String bluetoothName = BluetoothStateBroadcastReceiver.sBluetoothName;
        Logger.d(TAG, "SystemInfoUtil-bluetoothDeviceName=" + bluetoothName);

        // Numeric and boolean record values are turned into strings with String.valueOf, so a
        // field such as trackId 123 is sent as "123". anchorId is always the literal "0".
        new XMTraceApi.Trace()
                .setMetaId(52255)
                .setServiceId("play")
                .put("event", event)
                .put("uuid", record.getUuid())
                .put("trackId", String.valueOf(record.getTrackId()))
                .put("albumId", String.valueOf(record.getAlbumId()))
                .put("startTime", String.valueOf(record.getStartSysTime()))
                .put("xuid", XuidManager.INSTANCE.getXuidForAllProcess())
                .put("impl", "com.ximalaya.ting.android")
                .put("xmGrade", TraceUtil.getXmGrade())
                .put("contentType", record.getContentType() != null ? record.getContentType() : CONTENT_TYPE)
                .put("anchorId", "0")
                .put("ubtSource", record.getUbtSource())
                .put("isDownload", String.valueOf(record.getDownloadType()))
                .put("ticket", ticket)
                .put("sourceType", record.getSourceType())
                .put("contentId", String.valueOf(record.getContentId()))
                .put("contentRepoId", record.getContentRepoId())
                .put("bsic", SystemUtil.getBsic())
                .put("wifiName", SystemUtil.getWifiInfo())
                .put("bluetoothName", bluetoothName)
                .put("isPaidAlbum", String.valueOf(record.isPaidAlbum()))
                .put("permissionTime", String.valueOf(record.getPermissionExpireTime()))
                .put("trackListenStatus", String.valueOf(record.getOfflineVisibleType()))
                .put("albumListenStatus", String.valueOf(record.getAlbumOfflineType()))
                .put("isPaidTrack", String.valueOf(record.isPaidTrack()))
                .put("isfree", String.valueOf(record.isFree()))
                .put("albumAuditStatus", String.valueOf(record.getAlbumStatus()))
                .put("trackAuditStatus", String.valueOf(record.getTrackStatus()))
                .put("permissionSource", record.getPermissionSource())
                .put("vipFirstStatus", String.valueOf(record.getVipFirstStatus()))
                .put("ximiFirstStatus", String.valueOf(record.getXimiFirstStatus()))
                .createTrace();

        // This extra log line is written only in debug builds; the ubtSource line after it is
        // logged in every build.
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "VideoPlayStatisticsTrace startPlay downloadType=" + record.getDownloadType() + ", event=" + event);
        }
        Logger.d(TAG, "VideoPlayStatisticsTrace startPlay ubtSource=" + record.getUbtSource());
    }

    /**
     * Looks up the ticket attribute for index 0 and asks for the ticket matching it.
     * TextUtils.isEmpty is true for both null and "", so either result is replaced by the fixed
     * string, and this method never returns null or empty.
     */
    private static String getTicket() {
        String ticketAttr = XuidManager.INSTANCE.getTicketAttr(0);
        String ticket = XuidManager.INSTANCE.getTicketForAllProcess(ticketAttr);
        if (TextUtils.isEmpty(ticket)) {
            ticket = "TACZSIZWgP4Xg5JsY96rjV_fF2Kb0TPw8YZgQRnpD_FmqF5ctPSIFVI5S6TcR7onXT6TaMZFf_CgXXD7jILUvHcBWkiwb1jbG9zZSEwITAhYj10aWNrZXQmcz1jbG9zZSZ1aWQ9MA";
        }
        return ticket;
    }

    /**
     * Sends meta id 52256 with event and uuid first, then every entry from getPlayParams. Building
     * those params also rewrites the stored totals as a side effect.
     */
    public static void stopPlay(String event, VideoPlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "stopPlay " + event + ", " + record);

        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52256)
                .setServiceId("play")
                .put("event", event)
                .put("uuid", record.getUuid());

        // The guard keeps the loop off a null or empty map; none of the shared param keys are
        // event or uuid, so the two fields set above are not overwritten.
        Map<String, String> playParams = getPlayParams(event, record);
        if (playParams != null && playParams.size() > 0) {
            for (Map.Entry<String, String> entry : playParams.entrySet()) {
                trace.put(entry.getKey(), entry.getValue());
            }
        }

        trace.createTrace();
    }

    /**
     * Sends meta id 52257. Unlike stopPlay it puts no event field on the trace; the fixed label
     * passed to getPlayParams only shows up in its log lines.
     */
    public static void validPlay(VideoPlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "validPlay " + record);

        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52257)
                .setServiceId("play")
                .put("uuid", record.getUuid());

        Map<String, String> playParams = getPlayParams("有效播放", record);
        if (playParams != null && playParams.size() > 0) {
            for (Map.Entry<String, String> entry : playParams.entrySet()) {
                trace.put(entry.getKey(), entry.getValue());
            }
        }

        trace.createTrace();
    }

    /**
     * Sends meta id 52260 with the same shape as validPlay; the fixed label again reaches only the
     * logs.
     */
    public static void completePlay(VideoPlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "completePlay " + record);

        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52260)
                .setServiceId("play")
                .put("uuid", record.getUuid());

        Map<String, String> playParams = getPlayParams("完播", record);
        if (playParams != null && playParams.size() > 0) {
            for (Map.Entry<String, String> entry : playParams.entrySet()) {
                trace.put(entry.getKey(), entry.getValue());
            }
        }

        trace.createTrace();
    }

    /**
     * Sends meta id 52379 with period written as IntervalTime exactly as given, in whatever unit
     * the caller uses. Passing isPeriod true leaves out the per-segment playDuration and
     * listenedDuration, while the total fields are still sent.
     */
    public static void heartBeat(String event, VideoPlayStatisticsRecord record, long period) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "heartBeat " + event + " , record: " + record);

        Map<String, String> playParams = getPlayParams(event, record, true);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52379)
                .setServiceId("play")
                .put("uuid", record.getUuid())
                .put("IntervalTime", String.valueOf(period));
        if (playParams != null && playParams.size() > 0) {
            for (Map.Entry<String, String> entry : playParams.entrySet()) {
                trace.put(entry.getKey(), entry.getValue());
            }
        }

        trace.createTrace();
    }

    /**
     * Non-heartbeat callers go through this overload so the per-segment durations are included.
     */
    private static Map<String, String> getPlayParams(String event, VideoPlayStatisticsRecord record) {
        return getPlayParams(event, record, false);
    }

    /**
     * Works in millisecond values from the record and turns them into second strings only when
     * writing the map. It must run with a non-null record, which every public caller checks first.
     */
    private static Map<String, String> getPlayParams(String event, VideoPlayStatisticsRecord record, boolean isPeriod) {
        // Example: a played duration of 12345 ms becomes 12.345f and then the string "12.345".
        String playDuration = timeToStr(record.getPlayedDuration() / 1000.0f);
        String listenedDuration = timeToStr(record.getListenedDuration() / 1000.0f);
        // The record's current segment plus its earlier accumulated total gives the running total.
        // This value is persisted below and compared against the "before today" figure.
        long totalRecordPlayedDuration = record.getPlayedDuration() + record.getTotalPlayedDuration();
        float totalRecordListenedDuration = record.getListenedDuration() + record.getTotalListenedDuration();
        String totalPlayDuration = timeToStr((record.getPlayedDuration() + record.getTotalPlayedDuration()) / 1000.0f);
        String totalListenedDuration = timeToStr((record.getListenedDuration() + record.getTotalListenedDuration()) / 1000.0f);

        Context context = BaseApplication.getMyApplicationContext();
        // A stored track id of 0 means no upload has been recorded yet, so nothing is cleared. A
        // positive id that differs from this record's track wipes all stored totals before they
        // are read below.
        long lastTrackId = MmkvCommonUtil.getInstance(context).getLong(KEY_UPLOAD_TRACK_ID, 0);
        if (lastTrackId > 0 && lastTrackId != record.getTrackId()) {
            clearUploadTime();
        }

        // Time of the previous getPlayParams call, 0 if none or after clearUploadTime; the new-day
        // test below is made against it.
        long last_sys_time_for_video = MmkvCommonUtil.getInstance(context).getLong(KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, 0);
        long cur_sys_time_for_video = System.currentTimeMillis();
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "VideoPlayStatisticsTrace getPlayParams cur_sys_time=" + DateTimeUtil.getDateStr(cur_sys_time_for_video) + ", last_sys_time=" + DateTimeUtil.getDateStr(last_sys_time_for_video));
        }
        // On a new day, the last stored totals become the "before today" totals
        long beforeTodayTotalPlayDurationInVideo;
        float beforeTodayTotalListenedDurationInVideo;
        // On the first call of a new day, the totals saved by the previous call are taken as the
        // "before today" amount and copied into the last-day entries. Later calls on the same day
        // read those last-day entries back unchanged. Example: yesterday ended with 120000 ms
        // stored, so every call today reports 120000 ms as beforeTodayTotalPlayDuration.
        if (DateTimeUtil.isAnotherDay(last_sys_time_for_video)) {
            beforeTodayTotalPlayDurationInVideo = MmkvCommonUtil.getInstance(context).getLong(KEY_CUR_DAY_UPLOAD_DURATION);
            beforeTodayTotalListenedDurationInVideo = MmkvCommonUtil.getInstance(context).getFloat(KEY_CUR_DAY_UPLOAD_LISTENED_DURATION);
            MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_SYSTEM_TIME, cur_sys_time_for_video);
            MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_UPLOAD_LISTENED_DURATION, beforeTodayTotalListenedDurationInVideo);
            MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_DURATION, beforeTodayTotalPlayDurationInVideo);
        } else {
            beforeTodayTotalPlayDurationInVideo = MmkvCommonUtil.getInstance(context).getLong(KEY_LAST_DAY_UPLOAD_DURATION);
            beforeTodayTotalListenedDurationInVideo = MmkvCommonUtil.getInstance(context).getFloat(KEY_LAST_DAY_UPLOAD_LISTENED_DURATION);
        }
        // These writes happen on every call, so the next call's new-day branch always sees the
        // most recent totals and time.
        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_DURATION, totalRecordPlayedDuration);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_UPLOAD_LISTENED_DURATION, totalRecordListenedDuration);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, cur_sys_time_for_video);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_UPLOAD_TRACK_ID, record.getTrackId());
        // If the running total is below the stored "before today" amount, such as after the
        // record's totals restart, the figure drops to 0 for this call only. The stored last-day
        // entries are left as they are. Example: running total 30000 ms against stored 120000 ms
        // reports 0.
        if (totalRecordListenedDuration < beforeTodayTotalListenedDurationInVideo) {
            beforeTodayTotalListenedDurationInVideo = 0;
        }
        if (totalRecordPlayedDuration < beforeTodayTotalPlayDurationInVideo) {
            beforeTodayTotalPlayDurationInVideo = 0;
        }

        // A negative record duration or end position is sent as "0.000" rather than as a negative
        // number.
        float audioDurationSecond = record.getDuration() / 1000.0f;
        String trackDuration = timeToStr(audioDurationSecond < 0 ? 0 : audioDurationSecond);
        float playedSecs = record.getEndTime() / 1000.0f;
        String playedSecsStr = timeToStr(playedSecs >= 0 ? playedSecs : 0);
        Logger.d(TAG, event + " video getPlayParams 声音时长=" + trackDuration + "s, 总计播放时长=" + totalPlayDuration + "s, " +
                "总计自然收听时长=" + totalListenedDuration + "s, 当前播放时长=" + playDuration
                + "s, 当前自然收听时长=" + listenedDuration + "s, 当前时间点=" + playedSecsStr + "s");

        // Local copies let the Bluetooth check below override what the record holds without
        // changing the record itself.
        int connectType = record.getConnectType();
        int connectDevice = record.getConnectDevice();
        String connectDeviceName = record.getConnectDeviceName();
        // Drop the bluetooth connection info if no A2DP device is connected any more
        if (connectType == 1) {
            // Any exception, such as a null default adapter on a device without Bluetooth, is only
            // printed; the record's connection values are then sent unchanged.
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (!adapter.isEnabled() || adapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothAdapter.STATE_CONNECTED) {
                    connectType = 0;
                    connectDevice = 0;
                    connectDeviceName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -1 means not that kind of VIP. For a VIP user with a loaded user object, vipType is 1
        // when the VIP level is above 0 and 2 otherwise; the child and the other VIP flags are 1
        // when set.
        int vipType = -1;
        int isChildVip = -1;
        int isMaVip = -1;
        if (UserInfoMannage.isVipUser() && UserInfoMannage.getInstance().getUser() != null) {
            vipType = UserInfoMannage.getInstance().getUser().getVipLevel() > 0 ? 1 : 2;
        }
        if (UserInfoMannage.isChildVipUser()) {
            isChildVip = 1;
        }
        if (UserInfoMannage.isXimiVipUser()) {
            isMaVip = 1;
        }
        // Sent as one JSON string, for example
        // {"vipType":"2","childVipType":"-1","ximiVipType":"-1"}.
        JSONObject vipTypeJson = new JSONObject();
        try {
            vipTypeJson.put("vipType", String.valueOf(vipType));
            vipTypeJson.put("childVipType", String.valueOf(isChildVip));
            vipTypeJson.put("ximiVipType", String.valueOf(isMaVip));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a play scene of 1 is reported; any other value, or no running player service,
        // leaves the field as an empty string.
        String playScene = "";
        if (XmPlayerService.getPlayerSrvice() != null) {
            int _playScene = XmPlayerService.getPlayerSrvice().getPlayScene();
            if (_playScene == 1) {
                playScene = String.valueOf(_playScene);
            }
        }
        TraceUtil.ParamsBuilder paramsBuilder = new TraceUtil.ParamsBuilder();
        // The "before today" amounts use the possibly zeroed values from the clamps above,
        // converted from milliseconds to second strings.
        String tempTotalPlayDuration = timeToStr(beforeTodayTotalPlayDurationInVideo / 1000.0f);
        String tempTotalListenedDuration = timeToStr(beforeTodayTotalListenedDurationInVideo / 1000.0f);
        Logger.d(TAG, "VideoPlayStatisticsTrace getPlayParams 跨天播放时长=" + tempTotalPlayDuration + "s, 跨天自然播放时长=" + tempTotalListenedDuration + "s, 当天播放时长=" + totalRecordPlayedDuration/1000.0f + "s, 当天自然收听时长=" + totalRecordListenedDuration/1000.0f + "s");
        paramsBuilder.put("beforeTodayTotalPlayDuration", tempTotalPlayDuration)
                .put("beforeTodayTotalListenedDuration", tempTotalListenedDuration);
        // Heartbeats skip these two per-segment fields; every other caller gets them.
        if (!isPeriod) {
            paramsBuilder.put("playDuration", playDuration)
                    .put("listenedDuration", listenedDuration);
        }
        // Several fields are fixed: skip fields as "0" and "false", quality, isAutoNext and
        // showType as "0", and the platform and client type fields as "-99". command and uploadId
        // are put as null. sceneId and channelId become "" unless positive.
        paramsBuilder
                .put("totalListenedDuration", totalListenedDuration)
                .put("totalPlayDuration", totalPlayDuration)
                .put("endSkipDuration", "0")
                .put("isSkipEnd", "false")
                .put("introSkipDuration", "0")
                .put("isSkipIntro", "false")
                .put("trackId", String.valueOf(record.getTrackId()))
                .put("albumId", String.valueOf(record.getAlbumId()))
                .put("anchorId", "0")
                .put("rec_src", record.getRec_src())
                .put("rec_track", record.getRec_track())
                .put("trackDuration", trackDuration)
                .put("playSource", record.getPlaySource())
                .put("quality", "0")
                .put("isAutoNext", "0")
                .put("connectType", String.valueOf(connectType))
                .put("connectDeviceName", connectDeviceName)
                .put("connectDevice", String.valueOf(connectDevice))
                .put("endTime", timeToStr(record.getEndSysTime() / 1000.0f))
                .put("url", record.getPlayUrl())
                .put("startTime", timeToStr(record.getStartSysTime() / 1000.0f))
                .put("sceneId", record.getSceneId() > 0 ? String.valueOf(record.getSceneId()) : "")
                .put("channelId", record.getChannelId() > 0 ? String.valueOf(record.getChannelId()) : "")
                .put("permissionSource", record.getPermissionSource())
                .put("systemUserAgent", DeviceUtil.getSystemUserAgent())
                .put("playScene", playScene)
                .put("vipType", vipTypeJson.toString())
                .put("contentType", record.getContentType() != null ? record.getContentType() : CONTENT_TYPE)
                .put("playedSecs", playedSecsStr)
                .put("sdkClientType", "-99")
                .put("clientOsType", "-99")
                .put("umid", CommonRequestM.getUMID(BaseApplication.getMyApplicationContext()))
                .put("playType", String.valueOf(record.getPlayType()))
                .put("openPlatformAppKey", "-99")
                .put("platformType", "-99")
                .put("ubtPrevTraceId", record.getUbtPrevTraceId())
                .put("ubtTraceId", record.getUbtTraceId())
                .put("ubtSource", record.getUbtSource())
                .put("impl", "com.ximalaya.ting.android")
                .put("command", null)
                .put("isDownload", String.valueOf(record.getDownloadType()))
                .put("uploadId", null)
                .put("showType", "0");

        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "VideoPlayStatisticsTrace getPlayParams downloadType=" + record.getDownloadType() + ", event=" + event + ", title=" + record.getTitle());
        }

        // Both startPlay and the params from this method carry the ticket, so every event type can
        // be joined on it.
        String ticket = getTicket();
        if (TextUtils.isEmpty(ticket)) {
            ticket = "TACZSIZWgP4Xg5JsY96rjV_fF2Kb0TPw8YZgQRnpD_FmqF5ctPSIFVI5S6TcR7onXT6TaMZFf_CgXXD7jILUvHcBWkiwb1jbG9zZSEwITAhYj10aWNrZXQmcz1jbG9zZSZ1aWQ9MA";
        }
        paramsBuilder.put("ticket", ticket);
        Logger.d(TAG, "ticket=" + ticket);

        // Read from a static field on the Bluetooth receiver, so it can disagree with
        // connectDeviceName above, which comes from the record and the A2DP check.
        String bluetoothName = BluetoothStateBroadcastReceiver.sBluetoothName;
        Logger.d(TAG, "SystemInfoUtil-bluetoothDeviceName=" + bluetoothName);
        paramsBuilder.put("bsic", SystemUtil.getBsic())
                .put("wifiName", SystemUtil.getWifiInfo())
                .put("bluetoothName", bluetoothName);

        // These content and permission fields match the ones startPlay writes, so stop, valid,
        // complete and heartbeat events carry the same content attributes as the start event.
        paramsBuilder.put("sourceType", record.getSourceType())
                .put("contentId", String.valueOf(record.getContentId()))
                .put("contentRepoId", record.getContentRepoId())
                .put("isPaidAlbum", String.valueOf(record.isPaidAlbum()))
                .put("permissionTime", String.valueOf(record.getPermissionExpireTime()))
                .put("trackListenStatus", String.valueOf(record.getOfflineVisibleType()))
                .put("albumListenStatus", String.valueOf(record.getAlbumOfflineType()))
                .put("isPaidTrack", String.valueOf(record.isPaidTrack()))
                .put("isfree", String.valueOf(record.isFree()))
                .put("albumAuditStatus", String.valueOf(record.getAlbumStatus()))
                .put("trackAuditStatus", String.valueOf(record.getTrackStatus()))
                .put("vipFirstStatus", String.valueOf(record.getVipFirstStatus()))
                .put("ximiFirstStatus", String.valueOf(record.getXimiFirstStatus()));
        Logger.d(TAG, "VideoPlayStatisticsTrace getPlayParams ubtTraceId=" + record.getUbtTraceId() + ", preId=" + record.getUbtPrevTraceId() + ", source=" + record.getUbtSource());
        // The returned map is copied onto the caller's trace entry by entry.
        return paramsBuilder.getParams();
    }

    /**
     * Always three decimals; String.format uses the default locale, so the decimal separator
     * follows it. Example: 1.5f gives "1.500".
     */
    private static String timeToStr(float time) {
        return String.format("%.3f", time);
    }

    /**
     * Persisted entries shared across calls: the last-day group holds the "before today" snapshot
     * taken at a day change, and the current-day group holds the latest totals and call time.
     */
    private static final String KEY_LAST_DAY_UPLOAD_SYSTEM_TIME = "key_video_last_day_upload_system_time";
    private static final String KEY_LAST_DAY_UPLOAD_LISTENED_DURATION = "key_video_last_day_upload_listened_duration";
    private static final String KEY_LAST_DAY_UPLOAD_DURATION = "key_video_last_day_upload_duration";
    private static final String KEY_CUR_DAY_UPLOAD_DURATION = "key_video_cur_day_upload_duration";
    private static final String KEY_CUR_DAY_UPLOAD_LISTENED_DURATION = "key_video_cur_day_upload_listened_duration";
    private static final String KEY_CUR_DAY_UPLOAD_SYSTEM_TIME = "key_video_cur_day_upload_system_time";
    private static final String KEY_UPLOAD_TRACK_ID = "key_video_upload_track_id_for_play_statistics";

    /**
     * Sets all seven persisted entries to zero, including the track id, so the next getPlayParams
     * call has no earlier track to compare with. getPlayParams calls this when the track changes;
     * other callers can also use it to start the totals over.
     */
    public static void clearUploadTime() {
        Context context = BaseApplication.getMyApplicationContext();
        MmkvCommonUtil.getInstance(context).saveLong(VideoPlayStatisticsTrace.KEY_LAST_DAY_UPLOAD_SYSTEM_TIME, 0L);
        MmkvCommonUtil.getInstance(context).saveFloat(VideoPlayStatisticsTrace.KEY_LAST_DAY_UPLOAD_LISTENED_DURATION, 0.0f);
        MmkvCommonUtil.getInstance(context).saveLong(VideoPlayStatisticsTrace.KEY_LAST_DAY_UPLOAD_DURATION, 0L);
        MmkvCommonUtil.getInstance(context).saveLong(VideoPlayStatisticsTrace.KEY_CUR_DAY_UPLOAD_DURATION, 0L);
        MmkvCommonUtil.getInstance(context).saveFloat(VideoPlayStatisticsTrace.KEY_CUR_DAY_UPLOAD_LISTENED_DURATION, 0.0f);
        MmkvCommonUtil.getInstance(context).saveLong(VideoPlayStatisticsTrace.KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, 0L);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_UPLOAD_TRACK_ID, 0L);
    }

}
