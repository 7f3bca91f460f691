/*
 * Builds the per-track play-duration report and keeps it in the inherited mXmPlayRecord, acting as
 * a handler on the given Looper. One constructor fills the record from a Track and the other
 * adopts an existing XmPlayRecord. While the instance lives, handleMessage lets messages 40 to 42
 * attach UBT trace fields to the record. getParams flattens the record, together with user,
 * device, player and preference state, into a string map, and onPreDoPost mirrors the resource and
 * tid into the UserTrackCookie singleton. On a failed request, onError appends the stored mParams
 * to a JSON list in shared preferences for a later upload.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.statistic.PlayStatistic;
import com.ximalaya.ting.android.host.play.statistics.PlayStatisticsTrace;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.EventManager;
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传播放时长的辅助消息处理类
 */
public class TrackPlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {

    private static final String TAG = "TrackPlayStatisticsUploader";
    /**
     * Static, so it is shared by every instance in the process. It counts only the getParams calls
     * whose record has continueStat set and is included in the XDCS error text sent below.
     */
    public static int sProcessUploadCount;

    /**
     * Copies only the Track fields the report needs into the inherited record, so later changes to
     * the Track do not reach the upload.
     */
    TrackPlayStatisticsUploader(Looper looper, Track track) {
        super(looper);
        mXmPlayRecord.setId(track.getDataId());
        if (track.getAlbum() != null) {
            mXmPlayRecord.setAlbumId(track.getAlbum().getAlbumId());
        }
        // Channel group, channel id and channel type are recorded only for play sources 31 and 35,
        // and only when the channel id is positive. For any other source these fields keep their
        // defaults, so getParams sends no channelId or sceneId.
        if (31 == track.getPlaySource() ||35 == track.getPlaySource()) {
            if (track.getChannelId() > 0) {
                mXmPlayRecord.setChannelGroupId(track.getChannelGroupId());
                mXmPlayRecord.setOneKeyChannelId(track.getChannelId());
                mXmPlayRecord.setChannelType(track.getChannelType());
            }
        }
        // The ting-list id is taken from the record album id only when all three conditions hold:
        // source 14, op type 2 and a positive id. Otherwise getParams sends no listenlistId.
        if (track.getPlaySource() == 14 && track.getTingListOpType() == 2 && track.getTrackRecordAlbumId() > 0) {
            mXmPlayRecord.setTingListId(track.getTrackRecordAlbumId());
        }
        // The uploadId comes from the first PlayUrlInfo whose type equals the current TTS timbre
        // type. If nothing matches, or either side is empty, the record keeps its default and
        // getParams skips the uploadId key because it only sends positive values.
        if (!TextUtils.isEmpty(track.getCurTtsTrackTimbreType()) && !ToolUtil.isEmptyCollects(track.getPlayUrlInfoList())) {
            for (PlayUrlInfo playUrlInfo : track.getPlayUrlInfoList()) {
                if (TextUtils.equals(playUrlInfo.getType(), track.getCurTtsTrackTimbreType())) {
                    mXmPlayRecord.setUploadId(playUrlInfo.getUploadId());
                    break;
                }
            }
        }
        // The play source is copied only while the MMKV switch is on, and it defaults to true.
        // With the switch off, the record keeps whatever play source it already had.
        if (MMKVUtil.getInstance().getBoolean("key_new_play_statistics_upload", true)) {
            mXmPlayRecord.setPlaySource(track.getPlaySource());
        }
        mXmPlayRecord.setPermissionSource(track.getPermissionSource());
        mXmPlayRecord.setIsPodcastAlbum(track.isPodcastAlbum());
        if (Logger.isDebug) {
            Logger.d("playSourceTraceOut","getPermissionSource: " +   track.getPermissionSource());
            Logger.d("playSourceTraceOut","TrackPlayStatisticsUploader, playSource: " + track.getPlaySource() + ", id: " + track.getDataId() + ", type: " + track.getType() + ", playId: " + mXmPlayRecord.getPlayId());
        }
        Logger.d("staticsUploader", "TrackPlayStatisticsUploader: " + mXmPlayRecord + ", " + track.getDataId() + ", " + track.getTrackTitle());
    }

    /**
     * Adopts the caller's record as is, with no copying, so fields the caller has already set go
     * into the upload unchanged.
     */
    TrackPlayStatisticsUploader(Looper looper, XmPlayRecord playRecord) {
        super(looper);
        mXmPlayRecord = playRecord;
    }

    @Override
    protected void onPreDoPost() {
        // Writes into the process-wide UserTrackCookie singleton, so the values seen there are
        // those of the most recent instance to reach this step.
        UserTrackCookie.getInstance().setXmPlayResource(mXmPlayRecord.getXmUploadPlayResource());
        UserTrackCookie.getInstance().setXmTid(mXmPlayRecord.getTid());
    }

    /**
     * Builds a new map on every call, and the values depend on live state such as Bluetooth, the
     * player service, preferences and the clock. Some steps also consume state: one nonce is taken
     * from the queue, and the xm_clip_for_play key is removed. Two calls can therefore produce
     * different maps.
     */
    @Override
    public Map<String, String> getParams() {
        // If the record says connect type 1 but the adapter is off or A2DP is not connected right
        // now, the three connection fields are cleared before they are read further down. An
        // exception is swallowed and the record is left untouched, for example the null adapter
        // that getDefaultAdapter returns on devices without Bluetooth.
        if (mXmPlayRecord.getConnect_type() == 1) {
            try {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
                int bleState = BluetoothProfile.STATE_CONNECTED;
                if (!mBluetoothAdapter.isEnabled() || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != bleState) {
                    mXmPlayRecord.setConnectType(0);
                    mXmPlayRecord.setConnectDevice(0);
                    mXmPlayRecord.setConnectDeviceName(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = new HashMap<>();
        // vipType stays -1 for non-VIP users, and also for a VIP whose user object is null. A VIP
        // with a positive vipLevel gets 1, and any other VIP gets 2.
        int vipType = -1;
        boolean isVipUser = UserInfoMannage.isVipUser();
        if (isVipUser) {
            if (null != UserInfoMannage.getInstance().getUser()) {
                int vipLevel = UserInfoMannage.getInstance().getUser().getVipLevel();
                if (vipLevel > 0) {
                    vipType = 1;
                } else {
                    vipType=2;
                }
            }
        }

        int childVipType;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipType", String.valueOf(vipType));
            childVipType = UserInfoMannage.isChildVipUser() ? 1 : -1;
            jsonObject.put("childVipType",String.valueOf(childVipType));
            int  ximiVipType = UserInfoMannage.isXimiVipUser()? 1: -1; //是否是喜玩会员
            jsonObject.put("ximiVipType", String.valueOf(ximiVipType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The vipType key carries a JSON string, not a number. It holds vipType, childVipType and
        // ximiVipType, each as a string, for example
        // {"vipType":"2","childVipType":"-1","ximiVipType":"-1"}.
        params.put("vipType", jsonObject.toString());
        params.put("trackId", String.valueOf(mXmPlayRecord.getId()));
        params.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
        if (mXmPlayRecord.getPermissionSource() != null) {
            params.put("permissionSource", mXmPlayRecord.getPermissionSource());
        }
        if (ConstantsOpenSdk.isDebug) {
            Logger.d("playSourceTraceOut","getParams, getPermissionSource: " + mXmPlayRecord.getPermissionSource());
        }
        Logger.d("staticsUploader", "TrackPlayStatisticsUploader mXmPlayRecord: " + mXmPlayRecord + ", playId: " + mXmPlayRecord.getPlayId());
        if (mXmPlayRecord.getPlayId() != null) {
            params.put("playId", mXmPlayRecord.getPlayId());
        }
        // addParams runs before the puts below, and HashMap.put replaces existing values. Any key
        // added there that is also written later in this method ends up with the later value.
        addParams(params);
        IHistoryManagerForPlay manager = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        if (manager != null) {
            Logger.d("HistoryManagerForPlay", " sendData set direction = " + manager.getAlbumSortByAlbumId(mXmPlayRecord.getAlbumId()));
            // direction is the album sort order that the history service returns for this album
            // id. The key is left out when that route service is not registered.
            params.put("direction", String.valueOf(manager.getAlbumSortByAlbumId(mXmPlayRecord.getAlbumId())));
        }
        params.put("recSrc", mXmPlayRecord.getRecSrc());
        params.put("recTrack", mXmPlayRecord.getRecTrack());
        if (mXmPlayRecord.getRecTrack() == null) {
            Logger.d(getClass().getSimpleName(), "mXmPlayRecord.getRecTrack()==null true");
        }
        // Order matters here. A positive channel id first sets withoutHistory to false, then a
        // podcast album overwrites it with true, so a podcast always sends true.
        if(mXmPlayRecord.getOneKeyChannelId() > 0){
            params.put("withoutHistory","false");
            params.put("channelId",""+mXmPlayRecord.getOneKeyChannelId());
        }
        if(mXmPlayRecord.isPodcastAlbum()){
            params.put("withoutHistory","true");
        }


        if (mXmPlayRecord.getChannelGroupId() > 0) {
            params.put("sceneId", "" + mXmPlayRecord.getChannelGroupId());
        }
        params.put("playType", String.valueOf(mXmPlayRecord.getPlayType()));
        params.put("connectType", String.valueOf(mXmPlayRecord.getConnect_type()));
        params.put("connectDevice", String.valueOf(mXmPlayRecord.getConnect_device()));
        params.put("connectDeviceName", mXmPlayRecord.getConnect_deviceName());
        params.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        // An end time of 0 means none was stored, so the end is derived from the start plus
        // duration treated as seconds. For example, start 1000000 and duration 30 give endedAt
        // 1030000.
        if (mXmPlayRecord.getEndTime() == 0) {
            params.put("endedAt", String.valueOf(mXmPlayRecord.getStartTime() + mXmPlayRecord.getDuration() * 1000));
        } else {
            params.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));
        }
        params.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
        params.put("listenedDuration", String.valueOf(mXmPlayRecord.getListenedDuration()));
        params.put("vagueDuration", String.valueOf(mXmPlayRecord.getVagueDuration()));
        Logger.d("statisticsXmManager", "upload vagueDuration: " + mXmPlayRecord.getVagueDuration() + ", playDuration: " + mXmPlayRecord.getDuration() + "， natureDuration: " + mXmPlayRecord.getListenedDuration());
        // The history position is in milliseconds and is cut to whole seconds, so 45500 becomes
        // 45. It stays 0 when there is no history service or no application context.
        int breakSecond = 0;
        if (manager != null && MainApplication.getMyApplicationContext() != null) {
            breakSecond = manager.getSoundHistoryPos(MainApplication.getMyApplicationContext(), mXmPlayRecord.getId()) / 1000;
        }

        Logger.d(getClass().getSimpleName(), "trackId:" + mXmPlayRecord.getId() + ",breakSecond:" + breakSecond + ",mXmPlayRecord.getBreakSecond():" + mXmPlayRecord.getBreakSecond());
        // The history-derived value is used only when the record's own breakSecond is 0 and the
        // history value is positive. A non-zero record value always wins.
        if (mXmPlayRecord.getBreakSecond() == 0 && breakSecond > 0) {
            params.put("breakSecond", String.valueOf(breakSecond));
        } else {
            params.put("breakSecond", String.valueOf(mXmPlayRecord.getBreakSecond()));
        }
        params.put("playUrl", mXmPlayRecord.getTrack_url());
        params.put("sendDataTime", String.valueOf(System.currentTimeMillis()));
        params.put("blockCount", String.valueOf(mXmPlayRecord.getBlockCount()));
        params.put("blockDuration", String.valueOf(mXmPlayRecord.getBlockDuration()));
        String playSource = String.valueOf(mXmPlayRecord.getPlaySource());
        // Play sources 31 and 35 both go out as 5001. The record itself keeps the original number.
        if (mXmPlayRecord.getPlaySource() == 31 || mXmPlayRecord.getPlaySource() == 35) {
            playSource = String.valueOf(5001);
        }
        params.put("playSource", playSource);
        if (Logger.isDebug) {
            Logger.d("playSourceTraceOut","TrackPlayStatisticsUploader, playSource: " + playSource + ", id: " + mXmPlayRecord.getId()+ ", playId: " + mXmPlayRecord.getPlayId() + ", duration: " + mXmPlayRecord.getDuration() + ", listenedDuration: " + mXmPlayRecord.getListenedDuration());
        }
        if (mXmPlayRecord.getTingListId() > 0) {
            params.put("listenlistId", String.valueOf(mXmPlayRecord.getTingListId()));
        }

        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            int playScene = playerSrvice.getPlayScene();
            // playScene is sent only for the values 1 and 2, and only while the player service
            // exists. The same goes for specialModeStatus, which is sent only in elderly mode.
            if (playScene == 1 || playScene == 2) {
                params.put("playScene", String.valueOf(playScene));
            }

            if (playerSrvice.isElderlyMode()){
                params.put("specialModeStatus", "1");
            }
        }

        // The traffic figure starts from the string stored under downloadedSize. It stays null
        // when there is no context or no stored value.
        String fileSize = null;
        if (BaseApplication.getMyApplicationContext() != null) {
            fileSize = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).
                    getString("downloadedSize");
        }

        try {
            // 未记录下载量时按播放时长和码率估算流量
            if (fileSize != null
                    && Long.valueOf(fileSize) != null
                    && Long.valueOf(fileSize) == 0
                    && mXmPlayRecord.getDuration() > 0) {
                String playUrl = null;
                if (playerSrvice != null) {
                    playUrl = playerSrvice.getCurPlayUrl();
                }

                if (playUrl != null) {
                    // For an m3u8 URL, the two characters just before the character that precedes
                    // "m3u8" are used as a tag. For ".../a_24.m3u8", index points at 'm', and
                    // substring(index-3, index-1) yields "24". Only "24" and "64" add a traffic
                    // value, worth duration times 2600 or times 7800 (100 seconds gives 260000 or
                    // 780000). Any other tag leaves traffic out.
                    if (playUrl.contains("m3u8")) {
                        int index = playUrl.indexOf("m3u8");
                        String type = playUrl.substring(index - 3, index - 1);
                        if ("24".equals(type)) {
                            params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                        }

                        if ("64".equals(type)) {
                            params.put("traffic", "" + mXmPlayRecord.getDuration() * 7800);
                        }

                    } else {
                        params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                    }
                } else {
                    params.put("traffic", "" + mXmPlayRecord.getDuration() * 2600);
                }
            } else {
                if (TextUtils.isEmpty(fileSize)) {
                    fileSize = String.valueOf(0);
                }
                params.put("traffic", "" + fileSize);
            }
        } catch (NumberFormatException e) {
            if (TextUtils.isEmpty(fileSize)) {
                fileSize = String.valueOf(0);
            }
            params.put("traffic", fileSize);
        }
        // The switch-in and switch-out second lists are sent as comma-joined strings. The trailing
        // comma is dropped by the substring, so [3, 10] becomes "3,10". Empty lists leave the key
        // out.
        if (!ToolUtil.isEmptyCollects(mXmPlayRecord.getSwitchInSecs())) {
            StringBuilder switchInSecsBuilder = new StringBuilder();
            for (int i : mXmPlayRecord.getSwitchInSecs()) {
                switchInSecsBuilder.append(i).append(",");
            }
            params.put("switchInSecs", switchInSecsBuilder.substring(0, switchInSecsBuilder.length() - 1));
        }
        if (!ToolUtil.isEmptyCollects(mXmPlayRecord.getSwitchOutSecs())) {
            StringBuilder switchOutSecsBuilder = new StringBuilder();
            for (int i : mXmPlayRecord.getSwitchOutSecs()) {
                switchOutSecsBuilder.append(i).append(",");
            }
            params.put("switchOutSecs", switchOutSecsBuilder.substring(0, switchOutSecsBuilder.length() - 1));
        }
        // Each call consumes one entry from the inherited nonce queue, so building the params
        // again sends a different nonce.
        params.put("nonce", mNonceQueue.poll());
        params.put("isAutoNext", "" + mXmPlayRecord.getNextType());

        params.put("isCloseScreen", "" + mXmPlayRecord.isCloseScreen());
        String androidId = DeviceUtil.getAndroidId(MainApplication.getMyApplicationContext());
        params.put("androidId", androidId);
        // The stored clip command is sent once and then removed from MMKV, so a later upload does
        // not repeat it.
        String xmClipForPlay = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getString("xm_clip_for_play");
        if(!TextUtils.isEmpty(xmClipForPlay)){
            params.put("command", xmClipForPlay);
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).removeKey("xm_clip_for_play");
        }
        String activeChannel = DeviceUtil.getActiveChannel(MainApplication.getMyApplicationContext());
        if(!TextUtils.isEmpty(activeChannel)) {
            params.put("newchannelID", activeChannel);
        }
        String xmlyUuid = null;
        // A fresh serial id is read only while this app is in the foreground, and a failure there
        // is swallowed. In the background the cached value is used instead. An empty result leaves
        // serialno out.
        if (BaseUtil.isForegroundIsMyApplication(MainApplication.getMyApplicationContext())) {
            try {
                xmlyUuid = SerialInfo.getSerialDeviceId(MainApplication.getMyApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            xmlyUuid = BaseDeviceUtil.getSerialDeviceIdCache();
        }
        if (!TextUtils.isEmpty(xmlyUuid)) {
            params.put("serialno", xmlyUuid);
        }

        String systemUserAgent = DeviceUtil.getSystemUserAgent();
        params.put("systemUserAgent", systemUserAgent);
        params.put("toneQuality", "" + mXmPlayRecord.getToneQuality());

        if (mXmPlayRecord.getUploadId() >0) {
            params.put("uploadId", String.valueOf(mXmPlayRecord.getUploadId()));
        }

        // Continued-stat uploads bump the static counter. When the MMKV check switch is on (it
        // defaults to true) and PlayStatisticsTrace reports no processed uploads, a
        // PlayStatisticsRecord is handed to EventManager with the duration in milliseconds, and a
        // StatisticsNotUpload error is reported to XDCS.
        if (mXmPlayRecord.isContinueStat()){
            params.put("continueStat", "true");
            sProcessUploadCount++;

            boolean isCheckUploadXlog = MMKVUtil.getInstance().getBoolean("key_check_upload_xlog_statistics", true);
            Logger.d(TAG, "TrackPlayStatisticsUploader getParams: " + isCheckUploadXlog);
            if (isCheckUploadXlog && PlayStatisticsTrace.sProcessUploadCount <= 0) {
                PlayStatisticsRecord record = new PlayStatisticsRecord(mXmPlayRecord);
                EventManager.Companion.getInstance().processStarted(record, mXmPlayRecord.getDuration() * 1000L);
                XDCSCollectUtil.statErrorToXDCS("StatisticsNotUpload", "trackId=" + mXmPlayRecord.getId() + ", count=" + sProcessUploadCount);
                Logger.d(TAG, "TrackPlayStatisticsUploader getParams upload");
            }
        }
        return params;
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
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40:
                if (msg.obj != null && msg.obj instanceof String) {
                    mXmPlayRecord.setUbtTraceId((String) msg.obj);
                } else {
                    mXmPlayRecord.setUbtTraceId(null);
                }
                return true;
            case 41:
                if (msg.obj != null && msg.obj instanceof String) {
                    mXmPlayRecord.setUbtPrevTraceId((String) msg.obj);
                } else {
                    mXmPlayRecord.setUbtPrevTraceId(null);
                }
                return true;
            case 42:
                if (msg.obj != null && msg.obj instanceof String) {
                    mXmPlayRecord.setUbtSource((String) msg.obj);
                } else {
                    mXmPlayRecord.setUbtSource(null);
                }
                return true;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onError(int code, String message) {
        if (mParams != null) {
            saveOfflineData(mParams);
        }
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
            XDCSCollectUtil.statErrorToXDCS("playstatisRequest", code + message);
        }
    }

    @Override
    protected void saveOfflineData(Map<String, String> params) {
        try {
            Object entityObject = ToolUtil.map2Bean(params, PlayStatistic.class);
            // If map2Bean returns anything other than a PlayStatistic, including null, the method
            // stores nothing.
            if (!(entityObject instanceof PlayStatistic)) {
                return;
            }
            // A non-empty offline play-resource cookie replaces the playResource taken from the
            // params.
            String playOffLineXmPlayResourceCookie = UserTrackCookie.getInstance().getPlayOffLineXmPlayResourceCookie();
            if (!TextUtils.isEmpty(playOffLineXmPlayResourceCookie)) {
                ((PlayStatistic) entityObject).setPlayResource(UserTrackCookie.getInstance().getPlayOffLineXmPlayResourceCookie());
            }
            BaseSharedPreferencesUtil preferencesUtil = new BaseSharedPreferencesUtil(BaseApplication.getMyApplicationContext(), "off_line_play_statistic");
            String jsonStr = preferencesUtil.getString("off_line_play_statistic_upload");
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // With no stored JSON, a new one-element list is written. An OutOfMemoryError during
            // serialization is caught, and the entry is then lost.
            if (TextUtils.isEmpty(jsonStr)) {
                try {
                    List<PlayStatistic> playStatisticsList = new ArrayList<>();
                    playStatisticsList.add((PlayStatistic) entityObject);
                    preferencesUtil.saveString("off_line_play_statistic_upload",
                            gson.toJson(playStatisticsList, new TypeToken<List<PlayStatistic>>() {
                            }.getType()));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    List<PlayStatistic> playStatisticsList = gson.fromJson(jsonStr, new TypeToken<List<PlayStatistic>>() {
                    }.getType());
                    // A stored string that parses to null or to an empty list is replaced by a new
                    // list holding only this entry. Otherwise the entry is appended to the parsed
                    // list and the whole list is rewritten.
                    if (!ToolUtil.isEmptyCollects(playStatisticsList)) {
                        playStatisticsList.add((PlayStatistic) entityObject);
                    } else {
                        playStatisticsList = new ArrayList<>();
                        playStatisticsList.add((PlayStatistic) entityObject);
                    }
                    preferencesUtil.saveString("off_line_play_statistic_upload",
                            gson.toJson(playStatisticsList, new TypeToken<List<PlayStatistic>>() {
                            }.getType()));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Any other exception, for example malformed stored JSON, is swallowed. The new entry
            // is not saved, and the existing stored string is left as it was.
            e.printStackTrace();
        }
    }


    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
