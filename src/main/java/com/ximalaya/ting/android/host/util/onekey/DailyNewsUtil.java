/*
 * Helpers for the daily-news channels: they decide whether the player's current sound belongs to a
 * channel, keep a per-channel last-request timestamp in MMKV, pick the first unfinished track from
 * play history, and fetch a channel's tracks. Track fetching is a chain of async callbacks:
 * queryTracksByChannelId loads the tab data through queryChannelsBySceneId, finds the channel with
 * the requested id, then hands the caller's callback to queryDailyNewsChannelTrack for type 1 or
 * queryTracks4OneKeyListenChannelNew for type 0, and each of these delivers a CommonTrackList. The
 * timestamp methods share one key built from KEY_HEADLINE_LAST_REQUEST_TIME plus the channel id,
 * so lastRequestOver2Hours reports false only after saveLastRequestTime has run for that id.
 */
package com.ximalaya.ting.android.host.util.onekey;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.calvotix.ting.android.host.model.channel.Channel;
import com.ximalaya.ting.android.host.model.onekeylisten.OneKeyListenNewPlus;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import kotlin.text.Charsets;

/**
 * Static-only utility; its only persistent state is the MMKV timestamps stored per channel.
 */
public class DailyNewsUtil {
    private static final String TAG = "dailyNewsUtil";
    /**
     * Sent as trackLimit and count for type-0 channel requests; the type-1 request sets its own
     * pageSize of 10 separately.
     */
    private static final int TRACKS_LIMIT = 10; // 单个频道一次获取的个数
    /**
     * Prefix of the MMKV key, with the channel id appended: channel 5 is stored under
     * key_daily_news_last_request_time5, so each channel keeps its own time.
     */
    public static final String KEY_HEADLINE_LAST_REQUEST_TIME = "key_daily_news_last_request_time";

    /**
     * 返回是否能跳转到早报页
     */
    public static void canGotoDailyNewsPage(Context context, ICallback callback) {
        // Calls back with true at once, on the calling thread and without reading the context, so
        // the result arrives before this method returns.
        callback.onResult(true);
    }

    /**
     * Compares the device's bucket against the toc/home_new config value. The result is true only
     * when the bucket exists, the config is set and the bucket is strictly larger: bucket 73 with
     * config 60 gives true, while bucket 60 with config 60 gives false.
     */
    private static boolean defaultCompareDeviceRandom(Context context) {
        int deviceRnd = getDeviceRandom(context);
        int compareInt = ConfigureCenter.getInstance().getInt("toc", "home_new", -1);
        Logger.d("zimotag", "defaultCompareDeviceRandom deviceRnd-" + deviceRnd + ", compareInt-" + compareInt);
        return deviceRnd > 0 && compareInt != -1 && deviceRnd > compareInt;
    }

    /**
     * 上一次请求数据的时间是否已超过两小时
     */
    public static boolean lastRequestOver2Hours(long channelId) {
        long headLineLastRequestTime = MMKVUtil.getInstance().getLong(KEY_HEADLINE_LAST_REQUEST_TIME + channelId, 0L);
        // Two hours is 7,200,000 ms. When nothing is stored the default is 0, so a channel that
        // was never requested always counts as overdue.
        return System.currentTimeMillis() > headLineLastRequestTime + 1000 * 60 * 60 * 2;
    }

    public static void saveLastRequestTime(long channelId) {
        // Saves wall-clock time, so lastRequestOver2Hours returns false for the same channel id
        // during the next two hours.
        MMKVUtil.getInstance().saveLong(KEY_HEADLINE_LAST_REQUEST_TIME + channelId, System.currentTimeMillis());
    }

    /**
     * Reads the same per-channel key and returns defaultValue when nothing has been saved for that
     * id.
     */
    public static long getLastRequestTime(long channelId, long defaultValue) {
        return MMKVUtil.getInstance().getLong(KEY_HEADLINE_LAST_REQUEST_TIME + channelId, defaultValue);
    }

    private static int getDeviceRandom(Context context) {
        // 由设备标识的CRC32得到 1~100 的分桶值
        String imei = DeviceUtil.getDeviceToken(context);
        // Without a device token there is no bucket; the -1 then fails the deviceRnd > 0 test in
        // defaultCompareDeviceRandom.
        if (TextUtils.isEmpty(imei)) {
            return -1;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(imei.getBytes(Charsets.UTF_8));
        // The CRC32 value is a non-negative long, so % 100 gives 0..99 and the +1 shifts it to
        // 1..100. For example, a checksum of 1234545 gives 45 and then 46. The same token always
        // falls in the same bucket.
        Long aLong = crc32.getValue() % 100;
        return aLong.intValue() + 1;
    }

    /**
     * Compares the current sound's channel id with channel.channelId for schedule, radio and track
     * sounds. A null sound, a null channel or any other sound kind leaves the result false.
     */
    public static boolean isInCurChannel(Context context, Channel channel) {
        PlayableModel currSound = XmPlayerManager.getInstance(context).getCurrSound();
        boolean inCurChannel = false;
        if (currSound != null && channel != null) {
            if (currSound instanceof Schedule) {
                // 电台
                inCurChannel = ((Schedule) currSound).getChannelId() == channel.channelId;
            } else if (currSound instanceof Radio) {
                // 直播
                inCurChannel = ((Radio) currSound).getChannelId() == channel.channelId;
            } else if (currSound instanceof Track) {
                Track track = (Track) currSound;
                // 点播，从听期刊来的都不算在当前频道里
                if (track.getIsFromToListenTrack() == 1) {
                    // A track with this flag set to 1 returns false before the id comparison, even
                    // when its channel id matches.
                    return false;
                }
                inCurChannel = channel.channelId == track.getChannelId();
            }
        }
        return inCurChannel;
    }

    /**
     * 是否是电台
     */
    public static boolean isRadioChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        // A null channel is false here, so callers need no null check of their own.
        return channel.channelType == 3;
    }

    /**
     * 当前电台频道，是不是 早报直播间播放的
     */
    public static boolean isFromDailyNewsRadio() {
        // Any schedule or radio with a non-zero channel id counts, whichever channel it is. Tracks
        // and other sounds give false, and a null current sound fails both instanceof checks.
        PlayableModel currSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        if (currSound instanceof Schedule) {
            // 电台
            return ((Schedule) currSound).getChannelId() != 0L;
        } else if (currSound instanceof Radio) {
            // 直播
            return ((Radio) currSound).getChannelId() != 0L;
        }
        return false;
    }

    /**
     * 返回没有播放完的Track
     * 目前用于早报频道，遇到未听完的位置，自动切换到该节目上
     *
     * @param tracks 待判断的节目
     * @return 第一个没听完的节目
     */
    public static int getFirstUnCompleteTrack(Context context, List<Track> tracks) {
        // Fetches play history for all track ids in one comma-joined call. It returns the index of
        // the first track whose saved position is -1 or lies strictly between 0 and 95% of its
        // duration, and writes each parsed position into setLastPlayedMills up to that index. An
        // empty list, an empty history, a count mismatch or an unparsable position all give 0.
        if (ToolUtil.isEmptyCollects(tracks)) {
            return 0;
        }
        Long[] objects = new Long[tracks.size()];
        // 先收集节目id，用于查询播放历史
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i) != null) {
                objects[i] = tracks.get(i).getDataId();
            } else {
                // A null entry keeps its slot with id 0, so the positions returned in the history
                // string still line up index for index with tracks.
                objects[i] = 0L;
            }
        }
        String historyPosForTrackIds = XmPlayerManager.getInstance(context).getHistoryPosForTrackIds(TextUtils.join(",", objects));
        if (TextUtils.isEmpty(historyPosForTrackIds)) {
            Logger.e(TAG, "getFirstUnCompleteTrack historyPositions empty");
            return 0;
        }
        String[] positions = historyPosForTrackIds.split(",");
        // Positions are paired with tracks by index, so a different count would give a track
        // another track's position.
        if (positions.length != tracks.size()) {
            Logger.e(TAG, "setTracksForHistory positions.length != trackList.size()");
            return 0;
        }
        try {
            for (int i = 0; i < positions.length; i++) {
                Track track = tracks.get(i);
                if (track == null) {
                    continue;
                }
                int historyPosition = Integer.parseInt(positions[i]);
                track.setLastPlayedMills(historyPosition);
                if (historyPosition == -1) {
                    return i;
                }
                // 正常状态应该是 0 < historyPosition < duration，此处增加5%的误差
                if (historyPosition > 0 && historyPosition < track.getDuration() * 0.95 * 1000) {
                    return i;
                }
            }
            // 如果都不满足条件，重置第一条的播放记录
            XmPlayerManager.getInstance(context).saveSoundHistoryPos(objects[0], -1);
            return 0;// 都不满足，返回第一条
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The empty map means the tab request carries no extra parameters. If the tab data is empty,
     * or no channel has the requested channelId, neither onSuccess nor onError reaches callBack.
     */
    public static void queryTracksByChannelId(int channelId, IDataCallBack<CommonTrackList> callBack) {
        Map<String, String> map = new HashMap<>();
        queryChannelsBySceneId(map, new IDataCallBack<OneKeyListenNewPlus>() {
            @Override
            public void onSuccess(OneKeyListenNewPlus oneKeyListenNewPlus) {
                if (oneKeyListenNewPlus == null || oneKeyListenNewPlus.getChannelInfos() == null || oneKeyListenNewPlus.getChannelInfos().size() == 0) {
                    return;
                }

                ArrayList<Channel> channels = new ArrayList<>(oneKeyListenNewPlus.getChannelInfos());
                if (oneKeyListenNewPlus.getCustomChannelInfos() != null) {
                    channels.addAll(oneKeyListenNewPlus.getCustomChannelInfos());
                }

                // 迭代当前tab找到传入频道id对应的频道，走对应的接口获取当前的track
                for (int j = 0; j < channels.size(); j++) {
                    Channel channel = channels.get(j);
                    if (channel == null || channel.channelId != channelId) {
                        continue;
                    }
                    // Type 1 requests page 1; type 0 passes -1, so no topTrackId is sent. A
                    // matching channel of any other type ends the loop without calling back.
                    if (channel.channelType == 1) {
                        queryDailyNewsChannelTrack(channel, 1, callBack);
                    } else if (channel.channelType == 0) {
                        queryTracks4OneKeyListenChannelNew(channel, -1, callBack);
                    }
                    break;
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
                Logger.e(TAG, "OneKeyListenUtil queryTracksByChannelId error -> " + message);
            }
        });
    }

    private static void queryChannelsBySceneId(Map<String, String> map,
                                               final IDataCallBack<OneKeyListenNewPlus> callBack) {
        CommonRequestM.getDailyNewsTabsData(map, new IDataCallBack<OneKeyListenNewPlus>() {
            @Override
            public void onSuccess(OneKeyListenNewPlus dataObj) {
                // A null response is dropped without calling either callback method, so the caller
                // gets no result.
                if (dataObj == null) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(dataObj);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "OneKeyListenUtil queryChannelsBySceneId error: " + message);
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    /**
     * 直接查询早报频道的节目列表，不需要先获取tabs列表
     *
     * @param channel  早报的频道
     * @param pageId   页数，小于0时按0处理
     * @param callBack 数据转换完成的回调，用于拿到最终希望的结果
     */
    public static void queryDailyNewsChannelTrack(final Channel channel, int pageId,
                                                  final IDataCallBack<CommonTrackList> callBack) {
        if (channel == null) {
            return;
        }
        // A negative page is clamped to 0, so -3 is sent as pageId 0.
        if (pageId < 0) {
            pageId = 0;
        }
        final Map<String, String> map = new ArrayMap<>(6);
        // The channel id is sent as groupId. pageSize is fixed at 10 and channelType at 1,
        // whatever channel.channelType holds.
        map.put("groupId", String.valueOf(channel.channelId)); // 频道id
        map.put("pageSize", "10");
        map.put("pageId", String.valueOf(pageId));
        map.put("channelName", channel.channelName);
        map.put("cover", channel.getCover());
        map.put("channelType", String.valueOf(1));
        // Only a non-empty track list reaches callBack; a null album or an empty list ends without
        // any callback.
        CommonRequestM.getHeadLineListData(map, true, new IDataCallBack<AlbumM>() {
            @Override
            public void onSuccess(final AlbumM object) {
                if (object != null && object.getCommonTrackList() != null
                        && object.getCommonTrackList().getTracks() != null
                        && object.getCommonTrackList().getTracks().size() > 0) {
                    CommonTrackList<TrackM> commonTrackList = object.getCommonTrackList();
                    if (callBack != null) {
                        callBack.onSuccess(commonTrackList);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /**
     * Builds one request for up to TRACKS_LIMIT tracks, with isFirst false and like -1. topTrackId
     * is sent only when it is positive, so the -1 passed by queryTracksByChannelId leaves it out.
     */
    public static void queryTracks4OneKeyListenChannelNew(final Channel channel, int topTrackId,
                                                          final IDataCallBack<CommonTrackList> callBack) {
        if (channel == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channelId", String.valueOf(channel.channelId));
        map.put("cover", channel.getCover());
        map.put("isFirst", "false");
        map.put("like", "-1");
        map.put("trackLimit", String.valueOf(TRACKS_LIMIT));
        if (topTrackId > 0) {
            map.put("topTrackId", String.valueOf(topTrackId));
        }
        CommonRequestM.getOneKeyListenNewPlusTrackList(map, new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                // A null list ends here without a callback, but an empty list still goes on and is
                // delivered.
                if (tracks == null) {
                    return;
                }

                // Copies the request settings onto the list as params, together with the base
                // query URL, page 0 and total_page 5000, so whoever receives the list gets them
                // with the tracks.
                Map<String, String> extra = new HashMap<>();
                extra.put("isFirst", "false");
                extra.put("channelId", channel.channelId + "");
                extra.put("trackLimit", String.valueOf(TRACKS_LIMIT));
                extra.put("cover", channel.getCover());
                CommonTrackList<Track> commonTrackList = new CommonTrackList<>();
                commonTrackList.setTracks(tracks);
                extra.put("track_base_url", UrlConstants.getInstanse().getOneKeyListenNewPlusQuery());
                extra.put("total_page", "5000");
                extra.put("count", String.valueOf(TRACKS_LIMIT));
                extra.put("page", "0");

                commonTrackList.setParams(extra); // 添加额外的参数
                Logger.i(TAG, "DailyNewsUtil isPlayInChannel no and channel id is " + channel.channelId + ", start play...");
                if (callBack != null) {
                    callBack.onSuccess(commonTrackList); // 回调并传递最终结果
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "DailyNewsUtil autoPlayOneKeyListenChannel error -> code: " + code + ", message: " + message);
                callBack.onError(code, message);
            }
        });
    }

    public interface ICallback {
        void onResult(boolean result);
    }

    /**
     * 生成频道对应的埋点代号
     */
    public static String getDailyNewsTraceName(Channel channel) {
        if (channel == null) {
            return "";
        }
        // Type comes first, then the id: channel type 1 with id 42 gives 1DailyNews42.
        return channel.channelType + "DailyNews" + channel.channelId;
    }
}
