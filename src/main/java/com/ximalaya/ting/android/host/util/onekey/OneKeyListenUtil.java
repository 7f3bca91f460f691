/*
 * Helpers for the one-key-listen channels: they load the channel list, turn a channel id into a
 * track fetch, request one more track after a like or unlike, and inspect the current sound or a
 * track list. queryTracksByChannelId chains async callbacks: queryOnekeyListenChannels passes
 * through to queryChannelsBySceneId to load the channels. Headline channels then go to
 * queryTracks4OneKeyListenHeadLineChannel and the rest to queryTracks4OneKeyListenChannelNew, each
 * ending in the caller's IDataCallBack. The remaining methods are synchronous and keep no state.
 */
package com.ximalaya.ting.android.host.util.onekey;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.calvotix.ting.android.host.model.channel.Channel;
import com.ximalaya.ting.android.host.model.onekeylisten.OneKeyListenNewPlus;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyListenUtil {
    private static final String TAG = "OneKeyListenUtil";
    private static final int TRACKS_LIMIT = 10; // 单个频道一次获取的个数
    /**
     * pageSize for headline channel requests, twice the TRACKS_LIMIT used for regular channels.
     */
    private static final int HEAD_LINE_TRACKS_LIMIT = 20; // 头条类单个频道一次获取的个数
    /**
     * Sent as total_page in the params attached to regular-channel track lists.
     */
    private static final int MAX_TOTAL_PAGE_SIZE = 5000;

    /**
     * Regular and custom channels are searched together in list order. A headline match is fetched
     * at page 1, any other match through the regular query with no topTrackId. When nothing
     * matches, or the channel data is empty, callBack is never called.
     */
    public static void queryTracksByChannelId(int channelId, IDataCallBack<CommonTrackList> callBack) {
        Map<String, String> map = new HashMap<>();
        queryOnekeyListenChannels(map, new IDataCallBack<OneKeyListenNewPlus>() {
            @Override
            public void onSuccess(OneKeyListenNewPlus oneKeyListenNewPlus) {
                if (oneKeyListenNewPlus == null || oneKeyListenNewPlus.getChannelInfos() == null || oneKeyListenNewPlus.getChannelInfos().size() == 0) {
                    return;
                }

                ArrayList<Channel> channels = new ArrayList<>(oneKeyListenNewPlus.getChannelInfos());
                if (oneKeyListenNewPlus.getCustomChannelInfos() != null) {
                    channels.addAll(oneKeyListenNewPlus.getCustomChannelInfos());
                }

                // 迭代当前tab找到对应的频道（channelId 为 -1 时取第一个头条频道），走对应的接口获取当前的track
                for (int j = 0; j < channels.size(); j++) {
                    Channel channel = channels.get(j);
                    if(channel == null){
                        continue;
                    }
                    // This runs before the id match in each pass, so with -1 the loop stops at the
                    // first headline channel, unless an earlier non-headline channel has id -1
                    // itself.
                    if (channelId == -1 && channel.headLine) {
                        queryTracks4OneKeyListenHeadLineChannel(channel, 1, callBack);
                        break;
                    }
                    if (channel.channelId == channelId) {
                        if (channel.headLine) {
                            queryTracks4OneKeyListenHeadLineChannel(channel, 1, callBack);
                            break;
                        }
                        queryTracks4OneKeyListenChannelNew(channel, -1, callBack);
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
                Logger.e(TAG, "OneKeyListenUtil queryTracksByChannelId error -> " + message);
            }
        });
    }

    /**
     * 获取一键听的频道列表
     */
    public static void queryOnekeyListenChannels(Map<String, String> map, IDataCallBack<OneKeyListenNewPlus> callBack) {
            // Lets callers outside the class reach the private request method with their own
            // parameter map.
            queryChannelsBySceneId(map, callBack);
    }


    private static void queryChannelsBySceneId(Map<String, String> map,
                                               final IDataCallBack<OneKeyListenNewPlus> callBack) {
        CommonRequestM.getOneKeyListenChannelsNewPlus(map, new IDataCallBack<OneKeyListenNewPlus>() {
            @Override
            public void onSuccess(OneKeyListenNewPlus dataObj) {
                // Null data ends here without calling either callback method.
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
     * The request is sent with isFirst true, but the params attached to the returned list say
     * false. topTrackId is added only when it is positive.
     */
    public static void queryTracks4OneKeyListenChannelNew(final Channel channel, int topTrackId, final IDataCallBack<CommonTrackList> callBack) {
        if (channel == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channelId", channel.channelId + "");
        map.put("cover", channel.getCover());
        map.put("isFirst", "true");
        map.put("like", "-1");
        map.put("trackLimit", String.valueOf(TRACKS_LIMIT));
        if(topTrackId > 0) {
            map.put("topTrackId", String.valueOf(topTrackId));
        }
        CommonRequestM.getOneKeyListenNewPlusTrackList(map, new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                // A null list ends without a callback; an empty list is still wrapped and
                // delivered.
                if (tracks == null) {
                    return;
                }

                // Params attached to the list: the request settings plus the base query URL, page
                // 0 and MAX_TOTAL_PAGE_SIZE as total_page.
                Map<String, String> extra = new HashMap<>();
                extra.put("isFirst", "false");
                extra.put("channelId", channel.channelId + "");
                extra.put("trackLimit", String.valueOf(TRACKS_LIMIT));
                extra.put("cover", channel.getCover());
                CommonTrackList<Track> commonTrackList = new CommonTrackList<>();
                commonTrackList.setTracks(tracks);
                extra.put("track_base_url", UrlConstants.getInstanse().getOneKeyListenNewPlusQuery());
                extra.put("total_page", String.valueOf(MAX_TOTAL_PAGE_SIZE));
                extra.put("count", String.valueOf(TRACKS_LIMIT));
                extra.put("page", "0");

                commonTrackList.setParams(extra); // 添加额外的参数
                Logger.i(TAG, "isPlayInChannel no and channel id is " + channel.channelId + ", start play...");
                if (callBack != null) {
                    callBack.onSuccess(commonTrackList); // 回调并传递最终结果
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "OneKeyListenUtil autoPlayOneKeyListenChannel error -> code: " + code + ", message: " + message);
                callBack.onError(code, message);
            }
        });
    }

    /**
     * 根据头条频道的 channelId 作为 tabId 查询该频道的节目列表
     *
     * @param channel  头条的频道
     * @param pageId   页数，小于0时按0处理
     * @param callBack 数据转换完成的回调，用于拿到最终希望的结果
     */
    public static void queryTracks4OneKeyListenHeadLineChannel(final Channel channel, int pageId, final IDataCallBack<CommonTrackList> callBack) {
        if (channel == null) {
            return;
        }

        // A negative page is clamped to 0, so -2 is sent as pageId 0.
        if(pageId < 0) {
            pageId = 0;
        }

        final Map<String, String> map = new ArrayMap<>(6);
        // Headline requests key the channel by tabId rather than channelId. String.valueOf turns a
        // null channel name into the text "null".
        map.put("tabId", String.valueOf(channel.channelId));
        map.put("pageSize", String.valueOf(HEAD_LINE_TRACKS_LIMIT));
        map.put("pageId", String.valueOf(pageId));
        map.put("channelName", String.valueOf(channel.channelName));
        map.put("cover", channel.getCover());
        CommonRequestM.getHeadLineListData(map, true, new IDataCallBack<AlbumM>() {
            @Override
            public void onSuccess(final AlbumM object) {
                // Only a non-empty track list reaches callBack; anything else ends without a
                // callback.
                if (object != null && object.getCommonTrackList() != null && object.getCommonTrackList().getTracks() != null && object.getCommonTrackList().getTracks().size() > 0) {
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
     * 点击"喜欢"与"取消喜欢"按钮后返回的track列表
     */
    public static void queryAndAddTracksToPlayListAfterClickLike(Channel channel, int like, final IDataCallBack<List<Track>> callBack) {
        // Requests a single track (trackLimit 1) with the given like value. Null or empty results
        // are dropped, so callBack sees only non-empty lists or errors.
        if (channel == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channelId", channel.channelId + "");
        map.put("cover", channel.getCover());
        map.put("isFirst", "false");
        map.put("like", like + "");
        map.put("trackLimit", String.valueOf(1));
        CommonRequestM.getOneKeyListenNewPlusTrackList(map, new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                if (tracks == null || tracks.size() == 0) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(tracks);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "code: " + code + ", message: " + message);
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    public static boolean isFromOneKeyPlay(Context context) {
        PlayableModel currSound = XmPlayerManager.getInstance(context).getCurrSound();
        if (currSound == null) {
            return false;
        }
        // The kind is checked as "track" before the cast to Track; only playSource 31 counts.
        if ("track".equals(currSound.getKind())) {
            int playSource = ((Track) currSound).getPlaySource();
            return playSource == 31;
        }
        return false;
    }

    /**
     * 在列表中查询传入的节目，返回位置
     * 没查询到，返回 -1
     * @param tracks      传入的track列表
     * @param trackId 待查询的节目id
     * @return 命中的位置
     */
    public static int trackIndexOf(List<Track> tracks, long trackId) {
        if (ToolUtil.isEmptyCollects(tracks)) {
            return -1;
        }
        // Ids at or below zero never match and return -1 without scanning the list.
        if (trackId <= 0) {
            return -1;
        }
        // The first match is returned, so duplicates give the lowest index. Null entries are
        // skipped but still count toward the index.
        for (int j = 0, size = tracks.size(); j < size; j++) {
            if (tracks.get(j) == null) {
                continue;
            }
            if (tracks.get(j).getDataId() == trackId) {
                return j;
            }
        }
        return -1;
    }

    /**
     * 是否在FM收听页显示讯道，改成可配置
     *
     * @return 配置中心的开关，默认 false
     */
    public static boolean isShowFMNewsList() {
        // Reads toc/fm_news_list and falls back to false when it is not configured.
        return ConfigureCenter.getInstance().getBool("toc", "fm_news_list", false);
    }

    /**
     * 为一键听定制的标题，优先使用自定义标题
     *
     * @param track 节目
     * @return Title String
     */
    public static String getOnekeyTrackTitle(Track track) {
        if (track == null) {
            return "";
        }
        String trackTitle = track.getTrackTitle();
        String customTrackTitle = track.getCustomTrackTitle();
        // A non-empty custom title wins; otherwise the regular title is returned, and that one may
        // itself be null or empty.
        return TextUtils.isEmpty(customTrackTitle) ? trackTitle : customTrackTitle;
    }

    /**
     * 获取频道协议
     */
    public static String getItingUrl(long toChannelId, boolean fromDesktop) {
        // toChannelId 为 0 时不拼接该参数
        String itingUrl = "iting://open?msg_type=74";
        if (toChannelId != 0) {
            itingUrl = itingUrl + "&toChannelId=" + toChannelId;
        }

        if (fromDesktop) {
            itingUrl = itingUrl + "&fromDesktop=true";
        }
        return itingUrl;
    }

}
