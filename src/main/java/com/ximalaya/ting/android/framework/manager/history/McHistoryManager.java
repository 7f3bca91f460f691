/*
 * Saves the current play queue to MMKV storage through PlayListMMKVUtil and restores it later. On
 * save, it copies the queue, drops null entries, tracks of kind radio and MyClub live or replay
 * tracks, and works out the current track's index in the filtered list. It then writes the Gson
 * JSON together with the index, track id and album id under history_play_* keys. On load, it reads
 * the JSON back on a background task, filters MyClub and live-room tracks again, finds the saved
 * track id to get the start index, and posts the result to the main thread. Clearing empties only
 * the list key.
 */
package com.ximalaya.ting.android.framework.manager.history;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.manager.HandlerManager;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McHistoryManager {

    /**
     *恢复播放列表回调
     */
    public interface ILoadMMKVPlayListCallBack {
        /**
         * Gets the restored tracks and the index to start from; trackList is null and curPlayIndex
         * is 0 when nothing usable was stored or parsing failed.
         */
        void onLoadMMKVPlayListFinish(List<Track> trackList, int curPlayIndex);
    }


    /**
     *恢复播放列表
     */
    public static void loadMMKVPlayList(Context context, ILoadMMKVPlayListCallBack callBack) {
        McLogger.debugLog("播放列表需求：","loadMMKVPlayList==start");
        // Reading and parsing run off the calling thread; the result always comes back through the
        // main handler, including after a failure.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults reach the callback whenever a step below gives up: no list, index
                // 0.
                List<Track> callBackTrackList = null;
                int callBackIndex = 0;
                String playListStr = PlayListMMKVUtil.getInstance(context).getStringCompat("history_play_list");
                // A missing or empty value, including the empty string written by
                // clearLoadMMKVPlayList, skips parsing and leads to the null-list callback.
                if (!TextUtils.isEmpty(playListStr)) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic
                        // CommonTrackList<Track> type, so Gson builds Track elements instead of
                        // plain maps.
                        Type playListType = new TypeToken<CommonTrackList<Track>>() {}.getType();
                        CommonTrackList<Track> playList = new Gson().fromJson(playListStr, playListType);

                        List<Track> tracks = playList.getTracks();
                        if (tracks != null) {
                            //移除掉非普通音频数据
                            for (int i = tracks.size() - 1; i >= 0; i--) {
                                Track track = tracks.get(i);
                                if (track != null) {
                                    // Live-room tracks are dropped here by getLiveRoomId() > 0, a
                                    // test the save path does not apply; the save path drops kind
                                    // radio instead.
                                    if (track.isMyClubReplayTrack() ||
                                            track.isMyClubLiveTrack() ||
                                            track.getLiveRoomId() > 0) {//移除掉mc和直播数据
                                        McLogger.debugLog("播放列表需求：播放进程=loadMMKVPlayList=6=移除不符合条件的数据");
                                        playList.getTracks().remove(track);
                                        continue;
                                    }
                                }
                            }
                            // The start index is worked out again from the saved track id rather
                            // than read from history_play_index; a stored value of -1 or 0
                            // disables the match and leaves index 0.
                            long curTrackId = PlayListMMKVUtil.getInstance(BaseApplication.getMyApplicationContext()).getLong("history_play_track_id", -1);
                            int playIndex = 0;
                            // The backward scan has no break, so the last assignment wins and the
                            // first occurrence is chosen; for example, ids [5, 9, 9] with
                            // curTrackId 9 give playIndex 1.
                            for (int i = tracks.size() - 1; i >= 0; i--) {
                                Track track = tracks.get(i);
                                if (track != null) {
                                    if (curTrackId > 0 && track.getDataId() == curTrackId) {//记录上次播放声音的索引
                                        playIndex = i;
                                    }
                                }
                            }

                            // A list that is empty after filtering is reported as null, not as an
                            // empty list.
                            if(!tracks.isEmpty()){
                                McLogger.debugLog("播放列表需求：","loadMMKVPlayList==添加播列表="+tracks.size());
                                callBackTrackList = tracks;
                                callBackIndex = playIndex;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or filtering is only logged and leaves the
                        // null-list defaults.
                        McLogger.debugLog("播放列表需求：","loadMMKVPlayList==发生错误="+e);
                    }
                }


                // Copied into effectively final locals so the anonymous Runnable can capture them.
                List<Track> finalCallBackTrackList = callBackTrackList;
                int finalCallBackIndex = callBackIndex;
                HandlerManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        McLogger.debugLog("播放列表需求：","loadMMKVPlayList==回调数据了=");
                        if(callBack != null){
                            callBack.onLoadMMKVPlayListFinish(finalCallBackTrackList,finalCallBackIndex);
                        }
                    }
                });

            }
        });
    }

    /**
     *清空保存的播放列表
     */
    public static void clearLoadMMKVPlayList(Context context) {
        // Only the list key is cleared; the saved index, track id and album id stay, but
        // loadMMKVPlayList returns no list once this string is empty.
        PlayListMMKVUtil.getInstance(context).saveString("history_play_list", "");
    }

    /**
     * Runs the save on MyAsyncTask and catches any Throwable, so a failure never reaches the
     * caller and only shows up in logs.
     */
    public static void asyncSaveMMKVPlayList(Context context,Track originalCurTrackModel,CommonTrackList<Track> originalCommonTrackList){
        McLogger.debugLog("播放列表保存：asyncSaveMMKVPlayList=asyncSaveMMKVPlayList=1=");
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    McLogger.debugLog("播放列表保存：asyncSaveMMKVPlayList=asyncSaveMMKVPlayList=2=");
                    baseSaveMMKVPlayList(context,originalCurTrackModel,originalCommonTrackList);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                    McLogger.debugLog("播放列表保存：asyncSaveMMKVPlayList=asyncSaveMMKVPlayList=3=error="+throwable);
                }
            }
        });
    }


    /**
     *保存播放列表
     */
    private static void baseSaveMMKVPlayList(Context context,Track originalCurTrackModel,CommonTrackList<Track> originalCommonTrackList) {
        // Each early return below leaves the previously saved list untouched: no list, an empty
        // list, a null or live-type first entry, or a null or live-type current track.
        if (originalCommonTrackList == null) {
            return;
        }
        List<Track> originalTrackListData = originalCommonTrackList.getTracks();
        if(originalTrackListData == null || originalTrackListData.isEmpty()){
            return;
        }

        // Only the first entry decides whether the whole queue counts as live; live entries
        // further in are removed one by one below.
        Track checkTrack = originalTrackListData.get(0);
        //如果是直播，直播伴随音频，mc直播，回播的数据，不保存
        if (checkTrack == null || "radio".equalsIgnoreCase(checkTrack.getKind()) || checkTrack.isMyClubReplayTrack() || checkTrack.isMyClubLiveTrack()) {
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=6=mc直播和回播不报存");
            return;
        }

        //如果原始正在播放的数据是直播，是直播伴随音频，是mc直播，回播的数据，不保存
        if (originalCurTrackModel == null || "radio".equalsIgnoreCase(originalCurTrackModel.getKind()) || originalCurTrackModel.isMyClubReplayTrack() || originalCurTrackModel.isMyClubLiveTrack()) {
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=7=mc直播和回播不报存");
            return;
        }

        // Filtering works on this copy, so the caller's CommonTrackList keeps its own list.
        List<Track> newTrackListData = new ArrayList<>();
        if(originalCommonTrackList.getTracks() != null){
            newTrackListData.addAll(originalCommonTrackList.getTracks());
        }

        //移除掉空数据和非普通音频数据
        for (int i = newTrackListData.size() - 1; i >= 0; i--) {
            Track track = newTrackListData.get(i);
            //如果是直播，和直播伴随音频，Mc直播，回播，不保存到播放列表
            if (track == null || "radio".equalsIgnoreCase(track.getKind()) || track.isMyClubReplayTrack() || track.isMyClubLiveTrack()) {//移除掉直播相关数据
                McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=8=移除不符合的数据");
                // For example, [A, radio B, C] becomes [A, C].
                newTrackListData.remove(track);
            }
        }
        if(newTrackListData.isEmpty()){
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=9=移除后为空了，不保存");
            return;
        }

        Track curTrack = null;
        //从新的集合中查找播放数据
        for(int i = newTrackListData.size() - 1; i >= 0; i--){
            Track track = newTrackListData.get(i);
            if(originalCurTrackModel.getDataId() == track.getDataId()){
                McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=10=找到了对象");
                curTrack = track;
                break;
            }
        }

        //没有找到正在播放的对象，则使用0号音频数据
        if(curTrack == null){
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=11=没有找到使用0号声音");
            // If the playing track is not in the filtered list, the first track is saved as
            // current, at index 0.
            curTrack = newTrackListData.get(0);
        }

        if(curTrack == null){
            return;
        }

        //从新集合中查找播放索引
        int finalPlayIndex = newTrackListData.indexOf(curTrack);
        //总数量
        int finalTotalCount = newTrackListData.size();

        if(finalPlayIndex < 0){
            return;
        }

        //组装新的集合数据
        CommonTrackList<Track> commonTrackList = new CommonTrackList<>();

        // Params are copied into a new map so the saved list does not share the caller's map.
        Map<String, String> params = new HashMap<>();
        if (originalCommonTrackList.getParams() != null) {
            params.putAll(originalCommonTrackList.getParams());
        }

        commonTrackList.setParams(params);
        commonTrackList.setPlayIndex(finalPlayIndex);
        commonTrackList.setTotalCount(finalTotalCount);
        commonTrackList.setTracks(newTrackListData);


        McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=12--");
        // The album id stays 0 when the chosen track has no album.
        long saveCurAlbumId = 0;
        long saveCurTrackId = 0;
        if(curTrack != null){
            saveCurTrackId = curTrack.getDataId();
            if(curTrack.getAlbum() != null){
                saveCurAlbumId = curTrack.getAlbum().getAlbumId();
            }
        }


        McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=13=真正发起保存-1====");
        try {
            // Example: for filtered [A, C] with C playing, the stored values are the JSON of both
            // tracks, index 1, C's data id and C's album id.
            String playListStr = new Gson().toJson(commonTrackList);
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=13=真正发起保存-2，" +
                    "saveCurrIndex="+finalPlayIndex+"" +
                    ",saveCurTrackId="+saveCurTrackId +
                    ",albumId="+saveCurAlbumId);
            Logger.logToFile("HistoryManagerForPlay doInBackground save playListStr");
            // The four keys are written one after another; if a step throws, the keys after it
            // keep their previous values.
            PlayListMMKVUtil.getInstance(context).saveString("history_play_list", playListStr);
            Logger.logToFile("HistoryManagerForPlay doInBackground saveIndex " + saveCurTrackId);
            PlayListMMKVUtil.getInstance(context).saveInt("history_play_index", finalPlayIndex);
            Logger.logToFile("HistoryManagerForPlay doInBackground finalPlayIndex=" + finalPlayIndex);
            // loadMMKVPlayList restores the position from this track id, not from the saved index.
            PlayListMMKVUtil.getInstance(context).saveLong("history_play_track_id", saveCurTrackId);
            Logger.logToFile("HistoryManagerForPlay doInBackground curTrackId=" + saveCurTrackId);
            PlayListMMKVUtil.getInstance(context).saveLong("history_play_album_id", saveCurAlbumId);
            Logger.logToFile("HistoryManagerForPlay doInBackground curAlbumId=" + saveCurAlbumId);
        } catch (Exception e) {
            e.printStackTrace();
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=14=异常=="+e);
            // The error is reported through the IXdcsPost service only when the router has one
            // registered; otherwise it is only logged.
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (xdcsPost != null) {
                xdcsPost.statErrorToXDCS("HistoryManager",
                        "commonTrackList:" + "params:"+params+finalTotalCount+" savePlayList" + e);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; turning a
            // long list into one JSON string is where memory can run out.
            outOfMemoryError.printStackTrace();
            McLogger.debugLog("播放列表保存：baseSaveMMKVPlayList=savePlayList=15=异常=="+outOfMemoryError);
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (xdcsPost != null) {
                xdcsPost.statErrorToXDCS("HistoryManager",
                        "commonTrackList:" + finalTotalCount + "params:"+params+ " savePlayList OutOfMemoryError:" + outOfMemoryError);
            }
        }
    }
}
