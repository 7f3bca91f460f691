/*
 * Turns playback statistics records into analytics traces. Each callback of the
 * statistics-callback interface builds an XMTraceApi.Trace with its own meta id and hands it to
 * XmLogManager.sendToXlogSync. The stop, process-start, valid-play, completion and heartbeat
 * callbacks share getPlayParams. It caps the played and listened totals, reads and rewrites
 * day-boundary totals kept in MMKV, and gathers device, membership, skip and ad fields; startPlay
 * builds its own field set instead. Because getPlayParams changes the record, the stored totals
 * and a stored command, it should run once per event. The stored totals belong to one track id and
 * are zeroed through clearUploadTime when a different track reports.
 */
package com.ximalaya.ting.android.host.play.statistics;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.play.util.SystemUtil;
import com.ximalaya.ting.android.host.play.util.TraceUtil;
import com.ximalaya.ting.android.host.util.BluetoothUtil;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.BluetoothStateModel;
import com.ximalaya.ting.android.opensdk.model.soundpatch.AutoPlayTraceModel;
import com.ximalaya.ting.android.opensdk.player.receive.FilterCarBluetoothDevice;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord;
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStatisticsTrace implements PlayStatisticsUtil.IStatisticsCallback {
    private static final String TAG = "PlayStatisticsTrace";
    /**
     * Absolute upper bound on any reported total: 10 * 60 * 60 * 1000 = 36,000,000 ms (ten hours).
     * It is applied after the per-track ratio cap, so it is the only cap when the track length is
     * unknown (zero or negative).
     */
    private static final long MAX_DURATION_MS = 10 * 60 * 60 * 1000L;
    /**
     * A total may be at most this many times the track length. For a 300 s track the cap is 300 *
     * 1000 * 10 = 3,000,000 ms, well under MAX_DURATION_MS.
     */
    private static final int MAX_DURATION_RATIO = 10;
    /**
     * Reported as contentType whenever aiSectionId is zero or negative; CONTENT_TYPE_AI_SECTION is
     * used only for a positive id.
     */
    private static final String CONTENT_TYPE = "track";
    private final static String CONTENT_TYPE_AI_SECTION = "aiSection";
    /**
     * Track id that owns the stored totals. When the next upload is for another positive id,
     * getPlayParams calls clearUploadTime before reading anything.
     */
    private static final String KEY_UPLOAD_TRACK_ID = "key_upload_track_id_for_play_statistics";
    /**
     * Played total in milliseconds saved by the most recent upload. On the first upload of a new
     * day it becomes the before-today value.
     */
    private static final String KEY_CUR_DAY_UPLOAD_DURATION = "key_cur_day_upload_duration";
    /**
     * Listened total in milliseconds saved by the most recent upload, stored as a float; it moves
     * the same way as the played total.
     */
    private static final String KEY_CUR_DAY_UPLOAD_LISTENED_DURATION = "key_cur_day_upload_listened_duration";
    /**
     * Wall-clock time of the most recent upload. It is the time DateTimeUtil.isAnotherDay checks
     * to decide whether a day boundary was crossed.
     */
    private static final String KEY_CUR_DAY_UPLOAD_SYSTEM_TIME = "key_cur_day_upload_system_time";
    /**
     * Played total frozen at the first upload after a day change. Later same-day uploads report it
     * as beforeTodayTotalPlayDuration until the next day change or clear.
     */
    private static final String KEY_LAST_DAY_UPLOAD_DURATION = "key_last_day_upload_duration";
    private static final String KEY_LAST_DAY_UPLOAD_LISTENED_DURATION = "key_last_day_upload_listened_duration";
    /**
     * Time at which the last-day values were frozen. It is written here and zeroed by
     * clearUploadTime, but no shown code reads it back.
     */
    private static final String KEY_LAST_DAY_UPLOAD_SYSTEM_TIME = "key_last_day_upload_system_time";
    //ad dur
    private static final String KEY_CUR_DAY_AD_UPLOAD_DURATION = "key_cur_day_ad_upload_duration";
    /**
     * Ad counterparts of the current-day totals, already clamped so that they never exceed the
     * track's played and listened totals.
     */
    private static final String KEY_CUR_DAY_AD_UPLOAD_LISTENED_DURATION = "key_cur_day_ad_upload_listened_duration";
    /**
     * Ad counterparts of the frozen last-day totals, reported as the adInTrackBeforeToday fields.
     */
    private static final String KEY_LAST_DAY_AD_UPLOAD_DURATION = "key_last_day_ad_upload_duration";
    private static final String KEY_LAST_DAY_AD_UPLOAD_LISTENED_DURATION = "key_last_day_ad_upload_listened_duration";

    /**
     * When true, a positive duration passed by stopPlay or processStarted can raise the reported
     * played totals. It is read only in the constructor, so changing the stored flag affects only
     * instances built afterwards.
     */
    private boolean mEqualToXdcs = false;

    public PlayStatisticsTrace(Application mApplication) {
        // A missing key yields false, which keeps the played totals exactly as the record computes
        // them.
        this.mEqualToXdcs = MmkvCommonUtil.getInstance(mApplication).getBoolean("key_equal_to_xdcs_for_play_duration", false);
    }

    /**
     * Reports a play start with meta id 52255. Unlike the other events, it fills its fields inline
     * rather than through getPlayParams, so it neither touches the stored day totals nor consumes
     * the skip flags or the stored command.
     */
    @Override
    public void startPlay(String event, PlayStatisticsRecord record) {
        // A null record sends nothing; every callback in this class returns early the same way.
        if (record == null) {
            return;
        }
        Log.i(TAG, "event=startPlay " + event + ", " + record);
        // Only a positive aiSectionId marks the content as an AI section; zero and negative ids
        // are reported as a plain track.
        String contentType = record.getAiSectionId() > 0 ? CONTENT_TYPE_AI_SECTION : CONTENT_TYPE;

        //开始播放
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52255)
                .setServiceId("play")
                .put("event", event)
                .put("uuid", record.getUuid())
                .put("trackId", String.valueOf(record.getTrackId()))
                .put("albumId", String.valueOf(record.getAlbumId()))
                .put("xuid", XuidManager.INSTANCE.getXuidForAllProcess())
                .put("anchorId", "0")
                .put("impl", "com.ximalaya.ting.android")
                .put("xmGrade", TraceUtil.getXmGrade())
                .put("contentType", contentType)
                .put("startTime", String.valueOf(record.getStartSysTime()))
                .put("isDownload", String.valueOf(record.getDownloadType()))
                .put("isBluetooth", String.valueOf(BluetoothUtil.isConnectedToBluetoothDevice()));
        // searchId is added only when non-empty, so the key is absent from the trace rather than
        // sent blank.
        if (!TextUtils.isEmpty(record.getSearchId())) {
            trace.put("searchId", record.getSearchId());
        }
        // Elderly mode wins over accessibility mode. If the player service is null, only
        // accessibility is checked, and when neither mode applies specialModeStatus is left out.
        if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().isElderlyMode()) {
            trace.put("specialModeStatus", "1");
        } else if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
            trace.put("specialModeStatus", "3");
        }

        // addSource is sent only for positive values; zero or negative leaves the key out.
        if (record.getAddSource() > 0) {
            trace.put("addSource", String.valueOf(record.getAddSource()));
        }
        trace.put("ubtSource", record.getUbtSource());

        // The Bluetooth name is filled only when the filtered state model exists and has type 1;
        // otherwise an empty string is sent.
        String bluetoothDeviceName = "";
        BluetoothStateModel bluetoothStateModel = FilterCarBluetoothDevice.getBluetoothStateModel();
        if (bluetoothStateModel != null && bluetoothStateModel.type == 1) {
            bluetoothDeviceName = bluetoothStateModel.deviceName;
        }
        Logger.d(TAG, "SystemInfoUtil-bluetoothDeviceName=" + bluetoothDeviceName);

        trace.put("bsic", SystemUtil.getBsic())
                .put("wifiName", SystemUtil.getWifiInfo())
                .put("bluetoothName", bluetoothDeviceName)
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
                .put("aiSectionID", String.valueOf(record.getAiSectionId()));

       // The middle-ad duration is formatted as it stands, without dividing by 1000, unlike the
       // millisecond totals further down.
       float adDuration = record.getMiddleAdDuration();
       String adDurationStr = timeToStr(adDuration);
        // Nothing of the in-track ad has been counted at start, so listened and played ad
        // durations are sent as timeToStr(0), which is "0.000".
        trace.put("adInTrackListenedDuration", timeToStr(0))
                .put("adInTrackPlayDuration", timeToStr(0))
                .put("adInTrackDuration", adDurationStr)
                .put("isAdInTrack", String.valueOf(record.isMiddleAdUrl()));
        Logger.d(TAG, event + " trackAd 广告时长=" + adDurationStr + "s,isAdInTrack=" + record.isMiddleAdUrl());

        // The ticket lookup runs on the calling thread. A lookup slower than 3 s is reported to
        // XDCS but still waited for.
        String ticket = getTicket();
        trace.put("ticket", ticket);

        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "PlayStatisticsTrace startPlay downloadType=" + record.getDownloadType() + ", event=" + event);
        }

        Logger.d(TAG, "PlayStatisticsTrace startPlay startTime=" + record.getStartSysTime() + ", ubtSource=" + record.getUbtSource());

        // The listened total adds the accumulated, current and last segments in ms. It is capped
        // by the ratio rule, then by ten hours, then floored at zero. For a 120 s track with a sum
        // of 1,500,000, min(1,500,000, 1,200,000) gives 1,200,000, sent as "1200.000".
        int duration = record.getDuration();
        float listenedDuration = record.getTotalListenedDuration() + record.getListenedDuration() + record.getLastListenedDuration();
        if (duration > 0) {
            listenedDuration = Math.min(listenedDuration, duration * 1000L * MAX_DURATION_RATIO);
        }
        listenedDuration = Math.min(listenedDuration, MAX_DURATION_MS);
        listenedDuration = listenedDuration > 0 ? listenedDuration : 0;
        // The played sum is converted straight to seconds here, without the ratio and ten-hour
        // caps that getPlayParams applies.
        String totalPlayDuration = timeToStr((record.getTotalPlayedDuration() + record.getPlayedDuration() + record.getLastPlayedDuration()) / 1000f);
        String totalListenedDuration = timeToStr(listenedDuration / 1000f);
        // End position in ms becomes seconds; 83,250 becomes "83.250".
        String currentTime = timeToStr(record.getEndTime() / 1000f);
        // These figures go to PlayStatisticsTraceForChit.startPlay through its params builder,
        // separately from the trace built above.
        PlayStatisticsTraceForChit.startPlay(PlayStatisticsTraceForChit.getParamsManager().setMediaType(record.getKind()).setMediaId(String.valueOf(record.getTrackId())).setListenedDuration(totalPlayDuration)
                .setListenedTime(totalListenedDuration).setCurrentTime(currentTime).setEventType(event).build());
        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * The ticket comes from the player service with argument 0. Exceptions are swallowed, and a
     * null service or an empty result falls back to the fixed string below, so callers always get
     * a non-empty value. Wrapping the elapsed time in Math.abs turns a negative difference, caused
     * by the clock moving backwards, into a positive one before the 3000 ms check.
     */
    private String getTicket() {
        long sTime = System.currentTimeMillis();
        String ticket = null;
        try {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (playerSrvice != null) {
                ticket = playerSrvice.getTicket(0);
            } else {
                Logger.d(TAG, "playService null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ticket)) {
            ticket = "TACZSIZWgP4Xg5JsY96rjV_fF2Kb0TPw8YZgQRnpD_FmqF5ctPSIFVI5S6TcR7onXT6TaMZFf_CgXXD7jILUvHcBWkiwb1jbG9zZSEwITAhYj10aWNrZXQmcz1jbG9zZSZ1aWQ9MA";
        }
        long eTime = Math.abs(System.currentTimeMillis() - sTime);
        if (eTime > 3000) {
            XDCSCollectUtil.statErrorToXDCS("PlayStatTrace", "PlayStatisticsTrace ticket time out " + eTime);
        }
        return ticket;
    }

    /**
     * Reports a play stop with meta id 52256. It passes duration into getPlayParams, so when
     * mEqualToXdcs is set a longer externally measured duration can raise the reported played
     * totals.
     */
    @Override
    public void stopPlay(String event, PlayStatisticsRecord record, long duration) {
        if (record == null) {
            return;
        }
        // A kill-process event counts towards sProcessUploadCount, the same static counter that
        // processStarted raises on every call.
        if ("杀进程".equals(event)){
            sProcessUploadCount ++;
        }

        Logger.i(TAG, "event=stopPlay " + event + ", playedDuration=" + duration + ", " + record);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52256)
                .setServiceId("play")
                .put("event", event)
                .put("uuid", record.getUuid());
        // The map from getPlayParams is copied in after event and uuid; a null or empty map adds
        // nothing.
        Map<String, String> params = getPlayParams(event, record, false, duration);
        if(params != null && params.size()>0){
            for(Map.Entry<String, String> param : params.entrySet()){
                trace.put(param.getKey(), param.getValue());
            }
        }
        if (!TextUtils.isEmpty(record.getSearchId())) {
            trace.put("searchId", record.getSearchId());
        }

        long aiSectionID = record.getAiSectionId();
        int aiSectionIDType = aiSectionID < 0 ? -1 : (aiSectionID == 0 ? 0 : 1);

        // The same caps as in startPlay are recomputed here only to feed
        // PlayStatisticsTraceForChit.stopPlay; the trace's own totals come from getPlayParams.
        int totalDurationSeconds = record.getDuration();
        float totalListenedDuration = record.getTotalListenedDuration() + record.getListenedDuration() + record.getLastListenedDuration();
        if (totalDurationSeconds > 0) {
            totalListenedDuration = Math.min(totalListenedDuration, totalDurationSeconds * 1000L * MAX_DURATION_RATIO);
        }
        totalListenedDuration = Math.min(totalListenedDuration, MAX_DURATION_MS);
        totalListenedDuration = totalListenedDuration > 0 ? totalListenedDuration : 0;
        String totalPlayDuration = timeToStr((record.getTotalPlayedDuration() + record.getPlayedDuration() + record.getLastPlayedDuration()) / 1000f);
        String totalListenedDurationStr = timeToStr(totalListenedDuration / 1000f);
        String currentTime = timeToStr(record.getEndTime() / 1000f);

        PlayStatisticsTraceForChit.stopPlay(PlayStatisticsTraceForChit.getParamsManager().setMediaType(record.getKind()).setMediaId(String.valueOf(record.getTrackId())).setListenedDuration(totalPlayDuration)
                .setListenedTime(totalListenedDurationStr).setCurrentTime(currentTime).setEventType(event).build());

        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * Static counter shared by all instances. processStarted raises it on every non-null record
     * and stopPlay only on kill-process events; it is never reset in this class.
     */
    public static int sProcessUploadCount = 0;

    /**
     * Reports a process-start upload with meta id 52861, using the same shared fields and duration
     * handling as stopPlay.
     */
    @Override
    public void processStarted(String event, PlayStatisticsRecord record, long duration) {
        if (record == null) {
            return;
        }
        sProcessUploadCount ++;
        Logger.i(TAG, "event=processStarted " + event + ", " + record);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52861)
                .setServiceId("play")
                .put("event", event)
                .put("uuid", record.getUuid());

        Map<String, String> params = getPlayParams(event, record, false, duration);
        if(params != null && params.size()>0){
            for(Map.Entry<String, String> param : params.entrySet()){
                trace.put(param.getKey(), param.getValue());
            }
        }
        if (!TextUtils.isEmpty(record.getSearchId())) {
            trace.put("searchId", record.getSearchId());
        }
        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * Reports a valid play with meta id 52257. The fixed event text goes only to getPlayParams,
     * which uses its event argument in log lines alone, so this trace carries no event field.
     */
    @Override
    public void validPlay(PlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "event=validPlay " + record);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52257)
                .setServiceId("play")
                .put("uuid", record.getUuid());
        Map<String, String> params = getPlayParams("有效播放", record);
        if(params != null && params.size()>0){
            for(Map.Entry<String, String> param : params.entrySet()){
                trace.put(param.getKey(), param.getValue());
            }
        }
        if (!TextUtils.isEmpty(record.getSearchId())) {
            trace.put("searchId", record.getSearchId());
        }
        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * Reports a completed play with meta id 52260. As in validPlay, the event text is used only
     * for logging and duration is 0, so mEqualToXdcs cannot change the totals.
     */
    @Override
    public void completePlay(PlayStatisticsRecord record) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "event=completePlay " + record);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52260)
                .setServiceId("play")
                .put("uuid", record.getUuid());
        Map<String, String> params = getPlayParams("完播", record);
        if(params != null && params.size()>0){
            for(Map.Entry<String, String> param : params.entrySet()){
                trace.put(param.getKey(), param.getValue());
            }
        }
        if (!TextUtils.isEmpty(record.getSearchId())) {
            trace.put("searchId", record.getSearchId());
        }
        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * Reports a heartbeat with meta id 52379, with the interval sent as IntervalTime.
     * getPlayParams runs with isBeat true and duration 0: mEqualToXdcs never applies,
     * listenedDuration and playDuration are left out, and the skip flags stay set for the next
     * non-heartbeat event.
     */
    @Override
    public void heartBeat(String event, PlayStatisticsRecord record, long duration) {
        if (record == null) {
            return;
        }
        Logger.i(TAG, "event=heartBeat " + event + " , record: " + record);
        // The params are built before the trace, so the stored day totals are already rewritten by
        // the time the trace is assembled.
        Map<String, String> params = getPlayParams(event, record, true, 0);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52379)
                .setServiceId("play")
                .put("uuid", record.getUuid())
                .put("IntervalTime", String.valueOf(duration));
        if(params != null && params.size()>0){
            for(Map.Entry<String, String> param : params.entrySet()){
                trace.put(param.getKey(), param.getValue());
            }
        }

        long aiSectionID = record.getAiSectionId();
        int aiSectionIDType = aiSectionID < 0 ? -1 : (aiSectionID == 0 ? 0 : 1);

        // The capped figures here feed only PlayStatisticsTraceForChit.heartBeat, mirroring
        // stopPlay.
        int totalDurationSeconds = record.getDuration();
        float totalListenedDuration = record.getTotalListenedDuration() + record.getListenedDuration() + record.getLastListenedDuration();
        if (totalDurationSeconds > 0) {
            totalListenedDuration = Math.min(totalListenedDuration, totalDurationSeconds * 1000L * MAX_DURATION_RATIO);
        }
        totalListenedDuration = Math.min(totalListenedDuration, MAX_DURATION_MS);
        totalListenedDuration = totalListenedDuration > 0 ? totalListenedDuration : 0;
        String totalPlayDuration = timeToStr((record.getTotalPlayedDuration() + record.getPlayedDuration() + record.getLastPlayedDuration()) / 1000f);
        String totalListenedDurationStr = timeToStr(totalListenedDuration / 1000f);
        String currentTime = timeToStr(record.getEndTime() / 1000f);
        PlayStatisticsTraceForChit.heartBeat(PlayStatisticsTraceForChit.getParamsManager().setMediaType(record.getKind()).setMediaId(String.valueOf(record.getTrackId())).setListenedDuration(totalPlayDuration)
                .setListenedTime(totalListenedDurationStr).setCurrentTime(currentTime).setEventType(event).build());
        XmLogManager.sendToXlogSync(trace);
    }

    /**
     * Convenience overload for events without a measured duration: it is not a heartbeat and
     * passes duration 0, which skips the mEqualToXdcs adjustment.
     */
    private Map<String, String> getPlayParams(String event, PlayStatisticsRecord record) {
        return getPlayParams(event, record, false, 0);
    }

    /**
     * Builds the shared field map, and the order of its steps matters. Auto-play fields are
     * written into the record before the builder reads them. Stored totals are read before they
     * are overwritten with the current ones. The before-today values are compared against current
     * totals only after saving. Each call writes MMKV, can clear the record's skip flags and
     * removes the stored command, so a second call for the same event would report different
     * values.
     */
    private Map<String, String> getPlayParams(String event, PlayStatisticsRecord record, boolean isBeat, long duration) {
        // Current-segment played time in seconds; it is replaced below when mEqualToXdcs raises
        // the totals.
        String playDuration = timeToStr((record.getPlayedDuration()) / 1000f);
        // Played total capped like the listened total. For a 600 s track with a sum of 7,000,000
        // ms, min(7,000,000, 6,000,000) gives 6,000,000, which is under 36,000,000 and stays.
        long totalPlayedDuration = record.getTotalPlayedDuration() + record.getPlayedDuration() + record.getLastPlayedDuration();
        int totalDurationSeconds = record.getDuration();
        if (totalDurationSeconds > 0) {
            totalPlayedDuration = Math.min(totalPlayedDuration, totalDurationSeconds * 1000L * MAX_DURATION_RATIO);
        }
        totalPlayedDuration = Math.min(totalPlayedDuration, MAX_DURATION_MS);
        totalPlayedDuration = totalPlayedDuration > 0 ? totalPlayedDuration : 0;

        //周期上传 处理音频播放时长上传逻辑
        Context context = BaseApplication.getMyApplicationContext();
        // An id of 0 means nothing is stored. A different positive id clears every stored total,
        // so another track's numbers are never reported as before-today values.
        long uploadId = MmkvCommonUtil.getInstance(context).getLong(KEY_UPLOAD_TRACK_ID, 0);
        if (uploadId > 0 && uploadId != record.getTrackId()) {
            clearUploadTime();
        }
        // This is read after any clear, so a cleared store yields 0 for the previous upload time.
        long lastSysTime = MmkvCommonUtil.getInstance(context).getLong(KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, 0);
        long curSysTime = System.currentTimeMillis();

        if (ConstantsOpenSdk.isDebug){
            Logger.d(TAG, "PlayStatisticsTrace getPlayParams cur_sys_time=" + DateTimeUtil.getDateStr(curSysTime) + ", last_sys_time=" + DateTimeUtil.getDateStr(lastSysTime) + ",permissionSource="+record.getPermissionSource());
        }

        //auto play
        try {
            // The auto-play marker is keyed by track id and applied only when the parsed model's
            // track id matches. It sets nextType to 5, which is reported as isAutoNext, and turns
            // null strings into empty ones. Read or parse failures are swallowed and leave the
            // record unchanged. The marker is not removed here, so it applies on every event for
            // that track.
            String str = MMKVUtil.getInstance().getString("KEY_IS_FROM_AUTO_PLAY_" + record.getTrackId(), "");
            AutoPlayTraceModel autoPlayTraceModel = GsonUtils.parseJson(str, AutoPlayTraceModel.class);
            if (autoPlayTraceModel != null && autoPlayTraceModel.getTrackId() == record.getTrackId()) {
                record.setNextType(5);
                record.setRec_track(autoPlayTraceModel.getRecTrack() == null ? "" : autoPlayTraceModel.getRecTrack());
                record.setRec_src(autoPlayTraceModel.getRecSrc() == null ? "" : autoPlayTraceModel.getRecSrc());
                record.setUbtTraceId(autoPlayTraceModel.getTraceId() == null ? "" : autoPlayTraceModel.getTraceId());
            }
        } catch (Exception e){}

        // Zero defaults are kept only if neither branch finds stored values; the MMKV getters are
        // called without defaults.
        long beforeTotalPlayedDuration = 0;
        float beforeTotalListenedDuration = 0;
        float adBeforeTotalListenDuration = 0;
        float adBeforeTotalPlayDuration = 0;

        //跨天
        if (DateTimeUtil.isAnotherDay(lastSysTime)){
            // On a day change the previous upload's totals become the before-today values and are
            // frozen in the last-day keys. For example, a track uploaded with 1,800,000 ms played
            // before midnight and first uploaded again after midnight gets a before value of
            // 1,800,000, sent as "1800.000".
            beforeTotalPlayedDuration = MmkvCommonUtil.getInstance(context).getLong(KEY_CUR_DAY_UPLOAD_DURATION);
            beforeTotalListenedDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_CUR_DAY_UPLOAD_LISTENED_DURATION);
            adBeforeTotalPlayDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_CUR_DAY_AD_UPLOAD_DURATION);
            adBeforeTotalListenDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_CUR_DAY_AD_UPLOAD_LISTENED_DURATION);

            MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_SYSTEM_TIME, curSysTime);
            MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_UPLOAD_LISTENED_DURATION, beforeTotalListenedDuration);
            MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_DURATION, beforeTotalPlayedDuration);
            MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_AD_UPLOAD_DURATION, adBeforeTotalPlayDuration);
            MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_AD_UPLOAD_LISTENED_DURATION, adBeforeTotalListenDuration);
        } else {
            // Same day: the values frozen at the last day change are reused, or 0 after
            // clearUploadTime.
            beforeTotalPlayedDuration = MmkvCommonUtil.getInstance(context).getLong(KEY_LAST_DAY_UPLOAD_DURATION);
            beforeTotalListenedDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_LAST_DAY_UPLOAD_LISTENED_DURATION);
            adBeforeTotalPlayDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_LAST_DAY_AD_UPLOAD_DURATION);
            adBeforeTotalListenDuration = MmkvCommonUtil.getInstance(context).getFloat(KEY_LAST_DAY_AD_UPLOAD_LISTENED_DURATION);
        }

        //总计播放时长
        String totalPlayedDurationTmp = timeToStr(totalPlayedDuration / 1000f);

        // The external duration is capped like the totals and wins only when larger. With played
        // 20,000, total 50,000 and duration 60,000, the current segment becomes 20,000 + 10,000 =
        // 30,000 ("30.000") and the total becomes 60,000 ("60.000").
        if (mEqualToXdcs && duration > 0) {
            if (totalDurationSeconds > 0) {
                duration = Math.min(duration, totalDurationSeconds * 1000L * MAX_DURATION_RATIO);
            }
            duration = Math.min(duration, MAX_DURATION_MS);
            if (duration > totalPlayedDuration) {
                float currentPlayedDuration = record.getPlayedDuration() + (duration - totalPlayedDuration);
                totalPlayedDuration = duration;
                totalPlayedDurationTmp = timeToStr(totalPlayedDuration / 1000f);

                playDuration = timeToStr(currentPlayedDuration / 1000f);
            }
        }

        //自然收听时长
        float listenedDuration = record.getTotalListenedDuration() + record.getListenedDuration() + record.getLastListenedDuration();
        // The listened total is capped by the ratio rule, then by ten hours, then floored at zero,
        // exactly as the played total.
        if (totalDurationSeconds > 0) {
            listenedDuration = Math.min(listenedDuration, totalDurationSeconds * 1000L * MAX_DURATION_RATIO);
        }
        listenedDuration = Math.min(listenedDuration, MAX_DURATION_MS);
        listenedDuration = listenedDuration > 0 ? listenedDuration : 0;

        //时长问题 广告时长特殊处理，添加自然收听时长部分
        float totalPlayAdTime = record.getAdPlayedDuration();
        // Ad totals are clamped to the track totals. An ad played time of 50,000 ms against a
        // played total of 40,000 ms is reported and stored as 40,000.
        float totalListenedAdTime = record.getAdListenedDuration();
        if (totalPlayAdTime > totalPlayedDuration ){
            totalPlayAdTime = totalPlayedDuration ;
        }
        if (totalListenedAdTime > listenedDuration){
            totalListenedAdTime = listenedDuration;
        }

        //save
        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_DURATION, totalPlayedDuration);
        // Saving the current totals, time and track id here is what the next call compares
        // against. The resets just below only change local variables, so the stored last-day
        // values survive them.
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_UPLOAD_LISTENED_DURATION, listenedDuration);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, curSysTime);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_UPLOAD_TRACK_ID, record.getTrackId());
        //ad
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_AD_UPLOAD_DURATION, totalPlayAdTime);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_AD_UPLOAD_LISTENED_DURATION,totalListenedAdTime);

        //如果跨天，这里赋值为0。不为0，则跨天上传时，上次的累加时间重复上传了
        if (listenedDuration < beforeTotalListenedDuration) {
            // For example, if the last-day value is 1,800,000 but the current listened total is
            // only 600,000 because the record restarted, the reported before-today value is 0.
            beforeTotalListenedDuration = 0;
        }
        if (totalPlayedDuration < beforeTotalPlayedDuration) {
            beforeTotalPlayedDuration = 0;
        }
        //局部变量 重置广告昨天时长
        if (totalListenedAdTime < adBeforeTotalListenDuration){
            // The same local reset applies to the ad before-today values, compared against the
            // clamped ad totals.
            adBeforeTotalListenDuration = 0;
        }
        if (totalPlayAdTime < adBeforeTotalPlayDuration){
            adBeforeTotalPlayDuration = 0;
        }
        String listenedDurationTmp = timeToStr(listenedDuration / 1000f);

        // Listened time of the current segment only, in seconds; it is sent as listenedDuration on
        // non-heartbeat events.
        String startPlayDuration = timeToStr(record.getListenedDuration() / 1000f);
        int trackDuration = record.getDuration();
        // A negative track length is reported as "0"; the value is sent in seconds, as the record
        // holds it.
        if (trackDuration < 0) {
            trackDuration = 0;
        }
        String trackDurationStr = String.valueOf(trackDuration);

        // A negative end position is floored to "0.000" and sent as playedSecs.
        float endTime = record.getEndTime() / 1000f;
        endTime = endTime >= 0 ? endTime : 0;
        String playedSeconds = timeToStr(endTime);

        Logger.d(TAG, event + " track getPlayParams 声音时长=" + trackDurationStr + "总计播放时长=" + totalPlayedDurationTmp + "s, 总计自然收听时长=" + listenedDurationTmp + "s, 当前播放时长=" + playDuration
                + "s, 当前自然收听时长=" + startPlayDuration + "s, 当前时间点=" + playedSeconds + "s");

        // These start as the values stored on the record and may be overridden by the live
        // Bluetooth check below.
        int connectDeviceType = record.getConnectType();
        int connectDevice = record.getConnectDevice();
        String connectDeviceName = record.getConnectDeviceName();
        // Type 1 is re-checked at report time. If the adapter is off or A2DP is not connected, the
        // type, device and name are reset to 0, 0 and null; if the check throws, the recorded
        // values are kept.
        if (connectDeviceType == 1) {
            try {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!mBluetoothAdapter.isEnabled() || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED) {
                    connectDeviceType = 0;
                    connectDeviceName = null;
                    connectDevice = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The VIP code is -1 for a non-VIP user or when the user object is null, 1 when the VIP
        // level is positive, and 2 otherwise.
        int isVip = -1;
        if (UserInfoMannage.isVipUser()) {
            if (UserInfoMannage.getInstance().getUser() != null) {
                if (UserInfoMannage.getInstance().getUser().getVipLevel() > 0) {
                    isVip = 1;
                } else {
                    isVip = 2;
                }
            }
        }

        //vip|child|ximi
        String vipType = "";
        // The VIP info is sent as one JSON string, for example
        // {"vipType":"2","childVipType":"-1","ximiVipType":"1"}, with every value a string.
        JSONObject vipJson = new JSONObject();
        try {
            vipJson.put("vipType", String.valueOf(isVip));
            vipJson.put("childVipType", String.valueOf(UserInfoMannage.isChildVipUser() ? 1 : -1));
            vipJson.put("ximiVipType", String.valueOf(UserInfoMannage.isXimiVipUser() ? 1 : -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vipType = vipJson.toString();

        //老幼模式类型
        int specialTypeCode = 0;
        // playScene is "1" only when the player scene is 1 and empty otherwise. With a null player
        // service, specialTypeCode stays 0 even in accessibility mode, unlike startPlay, which
        // checks accessibility without the service.
        String playType = "";
        if (XmPlayerService.getPlayerSrvice() != null){
            if (XmPlayerService.getPlayerSrvice().getPlayScene() == 1){
                playType = String.valueOf(XmPlayerService.getPlayerSrvice().getPlayScene());
            }

            if (XmPlayerService.getPlayerSrvice().isElderlyMode()){
                specialTypeCode = 1;
            } else if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
                //1老 3听 都不是则0
                specialTypeCode = 3;
            }
        }

        //指令存储，播放打开 command
        String command = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getString("xm_clip_for_play_1");
        // The command is read and then removed, so only the first getPlayParams call after it was
        // stored carries it; later events send whatever getString returns for a missing key.
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).removeKey("xm_clip_for_play_1");

        //跳过片头、跳过片尾
        boolean isSkipIntro = record.getHeadSkip();
        // Head and tail lengths are in ms and reduced by integer division; a 15,900 ms intro
        // becomes 15.
        int introSkipDuration = 0;
        if (isSkipIntro) {
            introSkipDuration = record.getHead() / 1000; //s
        }
        boolean isSkipEnd = record.getTailSkip();
        int endSkipDuration = 0;
        if (isSkipEnd) {
            endSkipDuration = record.getTail() / 1000; //s
        }

        // Non-heartbeat events clear the record's skip flags after reading them, so a skip is
        // reported as true once. Heartbeats report it without clearing it.
        if (!isBeat) {
            if (isSkipIntro) {
                record.setHeadSkip(false);
            }
            if (isSkipEnd) {
                record.setTailSkip(false);
            }
        }
        //ad listenEnd
        String adListenedDurationStr = timeToStr(totalListenedAdTime / 1000f);
        //ad playEnd
        String adPlayDurationStr = timeToStr(totalPlayAdTime / 1000f);

        // The ad length is passed through without dividing by 1000, matching startPlay.
        String currentAdTimeStr = timeToStr(record.getMiddleAdDuration());
        Logger.d(TAG, event + " trackAd getPlayParams 广告时长=" + currentAdTimeStr + "s,isAdInTrack="+record.isMiddleAdUrl()+",广告自然收听时长="+adListenedDurationStr+"s,广告收听时长="+adPlayDurationStr+"s");

        //获取或拼接其它参数
        TraceUtil.ParamsBuilder builder = new TraceUtil.ParamsBuilder();
        // The ad fields always come first, for heartbeats too.
        builder.put("adInTrackListenedDuration", adListenedDurationStr).put("adInTrackPlayDuration", adPlayDurationStr)
                .put("adInTrackDuration", currentAdTimeStr)
                .put("isAdInTrack", String.valueOf(record.isMiddleAdUrl()));

        // Heartbeats leave out the per-segment fields and send only cumulative totals.
        if (!isBeat) {
            builder.put("listenedDuration", startPlayDuration).put("playDuration", playDuration);
        }

        // specialModeStatus is added only for 1 (elderly) or 3 (accessibility); 0 leaves it out.
        if (specialTypeCode > 0) {
            builder.put("specialModeStatus", String.valueOf(specialTypeCode));
        }

        if (record.getAddSource() > 0) {
            builder.put("addSource", String.valueOf(record.getAddSource()));
        }
        // These values are taken after the local resets, so a restarted record reports "0.000"
        // here.
        String lastDayTotalPlayDuration = timeToStr(beforeTotalPlayedDuration / 1000f);
        String lastDayTotalListenedDuration = timeToStr(beforeTotalListenedDuration / 1000f);

        Logger.d(TAG, "PlayStatisticsTrace getPlayParams 跨天播放时长=" + lastDayTotalPlayDuration + "s, 跨天自然播放时长=" + lastDayTotalListenedDuration + "s, 当天播放时长=" + totalPlayedDuration / 1000f + "s, 当天自然收听时长=" + listenedDuration / 1000f + "s");
        builder.put("beforeTodayTotalPlayDuration", lastDayTotalPlayDuration)
                .put("beforeTodayTotalListenedDuration", lastDayTotalListenedDuration);

        // The ad before-today values likewise reflect the local resets applied above.
        String adLastDayTotalPlayDuration = timeToStr(adBeforeTotalPlayDuration / 1000f);
        String adLastDayTotalListenedDuration = timeToStr(adBeforeTotalListenDuration / 1000f);
        Logger.d(TAG, "PlayStatisticsTrace getPlayParams ad跨天自然播放时长=" + adLastDayTotalListenedDuration + "s,ad跨天播放时长="+adLastDayTotalPlayDuration);
        builder.put("adInTrackBeforeTodayTotalListenedDuration", adLastDayTotalListenedDuration).put("adInTrackBeforeTodayTotalPlayDuration", adLastDayTotalPlayDuration);

        // Same rule as startPlay: only a positive aiSectionId reports as an AI section.
        String contentType = record.getAiSectionId() > 0 ? CONTENT_TYPE_AI_SECTION : CONTENT_TYPE;
        // sceneId and channelId are empty unless positive, and several platform fields are fixed
        // at "-99". rec_src, rec_track and isAutoNext may have been set by the auto-play step
        // above.
        builder.put("totalListenedDuration", listenedDurationTmp)
                .put("totalPlayDuration", totalPlayedDurationTmp)
                .put("endSkipDuration", String.valueOf(endSkipDuration))
                .put("isSkipEnd", isSkipEnd?"true":"false")
                .put("introSkipDuration",  String.valueOf(introSkipDuration))
                .put("isSkipIntro", isSkipIntro?"true":"false")
                .put("trackId", String.valueOf(record.getTrackId()))
                .put("albumId", String.valueOf(record.getAlbumId()))
                .put("anchorId", "0")
                .put("rec_src", record.getRec_src())
                .put("rec_track", record.getRec_track())
                .put("trackDuration", trackDurationStr)
                .put("playSource", record.getPlaySource())
                .put("quality", String.valueOf(record.getQuality()))
                .put("isAutoNext", String.valueOf(record.getNextType()))
                .put("connectType", String.valueOf(connectDeviceType))
                .put("connectDeviceName", connectDeviceName)
                .put("connectDevice", String.valueOf(connectDevice))
                .put("endTime", String.valueOf(record.getEndSysTime()))
                .put("url", record.getPlayUrl())
                .put("startTime", String.valueOf(record.getStartSysTime()))
                .put("sceneId", record.getSceneId() > 0 ? String.valueOf(record.getSceneId()) : "")
                .put("channelId", record.getChannelId() > 0 ? String.valueOf(record.getChannelId()) : "")
                .put("permissionSource", record.getPermissionSource())
                .put("systemUserAgent", DeviceUtil.getSystemUserAgent())
                .put("playScene", playType)
                .put("vipType", vipType)
                .put("contentType", contentType)
                .put("playedSecs", playedSeconds)
                .put("sdkClientType", "-99")
                .put("clientOsType", "-99")
                .put("ubtPrevTraceId", record.getUbtPrevTraceId())
                .put("umid", CommonRequestM.getUMID(BaseApplication.getMyApplicationContext()))
                .put("playType", String.valueOf(record.getPlayType()))
                .put("openPlatformAppKey", "-99")
                .put("platformType", "-99")
                .put("ubtTraceId", record.getUbtTraceId())
                .put("ubtSource", record.getUbtSource())
                .put("impl", "com.ximalaya.ting.android")
                .put("command", command)
                .put("isDownload", String.valueOf(record.getDownloadType()))
                .put("uploadId", String.valueOf(record.getUploadId()))
                .put("showType", "0");

        if (ConstantsOpenSdk.isDebug){
            Logger.d(TAG, "PlayStatisticsTrace getPlayParams downloadType=" + record.getDownloadType() + ", event=" + event);
        }

        // The Bluetooth name follows the same rule as in startPlay and is independent of the
        // connectType check above.
        String bluetoothDeviceName = "";
        BluetoothStateModel bluetoothStateModel = FilterCarBluetoothDevice.getBluetoothStateModel();
        if (bluetoothStateModel != null && bluetoothStateModel.type == 1) {
            bluetoothDeviceName = bluetoothStateModel.deviceName;
        }
        Logger.d(TAG, "SystemInfoUtil-bluetoothDeviceName=" + bluetoothDeviceName);

        builder.put("bsic", SystemUtil.getBsic())
                .put("wifiName", SystemUtil.getWifiInfo())
                .put("bluetoothName", bluetoothDeviceName)
                .put("isPaidAlbum", String.valueOf(record.isPaidAlbum()))
                .put("permissionTime", String.valueOf(record.getPermissionExpireTime()))

                .put("trackListenStatus", String.valueOf(record.getOfflineVisibleType()))
                .put("albumListenStatus", String.valueOf(record.getAlbumOfflineType()))

                .put("isPaidTrack", String.valueOf(record.isPaidTrack()))
                .put("isfree", String.valueOf(record.isFree()))
                .put("albumAuditStatus", String.valueOf(record.getAlbumStatus()))
                .put("trackAuditStatus", String.valueOf(record.getTrackStatus()))

                .put("vipFirstStatus", String.valueOf(record.getVipFirstStatus()))
                .put("ximiFirstStatus", String.valueOf(record.getXimiFirstStatus()))
                .put("aiSectionID", String.valueOf(record.getAiSectionId()));

        // A ticket is fetched on every call, so each shared-field event can wait on the player
        // service.
        String ticket = getTicket();
        builder.put("ticket", ticket);
        Logger.d(TAG, "ticket=" + ticket);

        Logger.d(TAG, "PlayStatisticsTrace getPlayParams: " + event + " ubtTraceId=" + record.getUbtTraceId() + ", ubtPrevTraceId=" + record.getUbtPrevTraceId() + ", ubtSource=" + record.getUbtSource() +
                ", searchId=" + record.getSearchId() + ", isAutoNext=" + record.getNextType() + ", aiSectionID=" + record.getAiSectionId());
        // Unlike startPlay, the map carries no event or uuid field; callers add those to the trace
        // themselves.
        return builder.getParams();
    }

    /**
     * Formats seconds to three decimals using the default locale; 1500 ms divided by 1000 gives
     * "1.500".
     */
    private static String timeToStr(float time) {
        return String.format("%.3f", time);
    }

    /**
     * Beta means any build for which VersionUtil does not report a release version.
     */
    @Override
    public boolean isBetaVersion() {
        return !VersionUtil.isReleaseVersion();
    }

    /**
     * Zeroes all eleven stored keys, including the track id. The next getPlayParams call therefore
     * skips the track-change check, reads an upload time of 0 and starts its before-today values
     * from whichever branch isAnotherDay selects for 0.
     */
    @Override
    public void clearUploadTime(){
        Context context = BaseApplication.getMyApplicationContext();
        MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_SYSTEM_TIME, 0);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_UPLOAD_LISTENED_DURATION, 0);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_LAST_DAY_UPLOAD_DURATION, 0);

        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_DURATION, 0);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_UPLOAD_LISTENED_DURATION, 0);
        MmkvCommonUtil.getInstance(context).saveLong(KEY_CUR_DAY_UPLOAD_SYSTEM_TIME, 0);
        //ad
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_AD_UPLOAD_LISTENED_DURATION, 0);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_LAST_DAY_AD_UPLOAD_DURATION, 0);

        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_AD_UPLOAD_DURATION, 0);
        MmkvCommonUtil.getInstance(context).saveFloat(KEY_CUR_DAY_AD_UPLOAD_LISTENED_DURATION, 0);
        // Resetting the id to 0 means the next upload does not clear again, whatever track it
        // belongs to.
        MmkvCommonUtil.getInstance(context).saveLong(KEY_UPLOAD_TRACK_ID, 0);
    }
}
