/*
 * Keeps "to listen" tracks as JSON in a dedicated MMKV store keyed by track id, and loads them on
 * a background task newest first as Track objects. It also works out a track's play progress as a
 * percentage from the saved history position minus the album's skipped tail, to decide whether the
 * track counts as finished. A once-per-day marker for daily news is kept in the default store.
 * That same default store holds the saved original playlist (track JSON, params and mode), which
 * playOriginalList rebuilds, optionally moving one track to the front, and hands to either the
 * player service or the player manager.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SimpleTrackForToListen;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.manager.PlayerToListenManager;
import com.ximalaya.ting.android.opensdk.player.manager.SkipHeadTailManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToListenUtil {
    public static String TO_LISTEN_ANDROID_NEW_CLOSE = "to_listen_android_new_close";
    public static String PLAY_ORDER_BY_LISTEN_LIST = "play_order_by_listen_list";

    /**
     * Each call looks up the named instance for to-listen entries: keys are track data ids as
     * strings and values are SimpleTrackForToListen JSON, the layout deleteTrackDataById and
     * getToListenTracksForPlayService depend on.
     */
    public static MMKVUtil getMMKVUtil(){
        return MMKVUtil.getInstance("ToListenManager");
    }

    /**
     * A separately named instance, so its keys never collide with the to-listen store above.
     */
    public static MMKVUtil getRecommendMMKVUtil(){
        return MMKVUtil.getInstance("RecommendToListenManager");
    }

    /**
     * 删除
     */
    public static void deleteTrackDataById(long dataId){
        // The key must be the decimal string of the id, matching how the entries are keyed in the
        // to-listen store.
        getMMKVUtil().removeByKey(String.valueOf(dataId));
    }

    //获取所有保存的本地数据
    public static void getToListenTracksForPlayService(final IDataCallBack<List<Track>> callBack) {
        // Without a callback the result has nowhere to go, so no background work is started; the
        // callback itself is called from inside the runnable passed to MyAsyncTask.execute.
        if (callBack == null) return;
        MyAsyncTask.execute(() -> {
            String[] gets = getMMKVUtil().getAllKeys();
            // Only a null key array reports error code 1; an empty array falls through and
            // delivers an empty list through onSuccess.
            if (gets == null) {
                callBack.onError(1, "no data");
                return;
            } else {
                List<SimpleTrackForToListen> tracks = new ArrayList<>(gets.length);
                Gson gson = new Gson();
                for (String key : gets) {
                    if (!TextUtils.isEmpty(key)) {
                        // Each entry is parsed on its own, so one malformed JSON value drops just
                        // that entry instead of failing the whole load.
                        try {
                            SimpleTrackForToListen track = gson.fromJson(
                                    getMMKVUtil().getString(key), SimpleTrackForToListen.class);
                            if (track != null) {
                                tracks.add(track);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Newest order time first: update times 100, 300 and 200 come out as 300, 200,
                // 100; equal times keep their relative order because the sort is stable.
                Collections.sort(tracks, (o1, o2) -> {
                    if (o1 == null || o2 == null) {
                        return 0;
                    } else if (o1.getUpdateOrderTime() < o2.getUpdateOrderTime()) {
                        return 1;
                    } else if (o1.getUpdateOrderTime() > o2.getUpdateOrderTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                List<Track> tracksForCallback = new ArrayList<>(tracks.size());
                for (int i = 0; i < tracks.size(); i++) {
                    tracksForCallback.add(tracks.get(i).toTrack());
                }
                callBack.onSuccess(tracksForCallback);
            }
        });
    }

    public static boolean closeRecommend() {
        return true;
    }

    /**
     * Check the current playback progress and return true at 95% or above
     * @return bool
     */
    public static boolean isListenComplete(boolean useHistoryService, Context context, Track track){

        if(track == null) return false;

        // The percentage can exceed 100 when the saved position passes the skipped tail; anything
        // from 95 upwards counts as finished.
        int pos = getPlayProgress(useHistoryService, track, context);

        if (pos >= 95 ){
            return  true;
        }else {
            return false;
        }
    }

    /**
     * Returns true when no date has been saved or the saved date differs from getDailyNewsDate,
     * that is, when saveLastDailyNewsDate has not yet run today.
     */
    public static boolean isLastDailyNewsDateToday(){
        String saveDate = MMKVUtil.getInstance().getString("key_dailynews4_should_open_daily_today");
        String thisday = getDailyNewsDate();
        boolean result = TextUtils.isEmpty(saveDate) || !saveDate.equals(thisday);
        return result;
    }

    public static void saveLastDailyNewsDate(){
        String thisday = getDailyNewsDate();
        MMKVUtil.getInstance().saveString("key_dailynews4_should_open_daily_today",thisday );
    }

    /**
     * Uses the device's default calendar and time zone; month and day are not zero-padded, so the
     * same day always yields the same string for comparison.
     */
    public static String getDailyNewsDate(){
        long currentTime = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DATE);
        return year+"-"+month+"-"+day;
    }



    /**
     *  Get the play progress of a track in percent
     */
    private static int getPlayProgress(boolean useHistoryService, Track track, Context context) {
        if(track == null ) return 0;
        int currentPosition = 0;
        // The flag picks the position source: the routed history service or the player manager's
        // cache. If the service is not registered, the position stays 0, which the checks below
        // report as 100.
        if(useHistoryService) {
            IHistoryManagerForPlay historyManager = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
            if(historyManager != null) {
                currentPosition = historyManager.getSoundHistoryPos(context, track.getDataId());
            }
        } else {
            currentPosition = XmPlayerManager.getInstance(context).getHistoryPos(track.getDataId());
        }

        long albumId = track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0;
        int tail = 0;
        // The tail is read only for a positive album id; the flag again picks between the skip
        // head/tail manager and the player's cache.
        if(useHistoryService && albumId > 0) {
            tail = SkipHeadTailManager.getInstance().getTail(albumId);
        } else if(albumId > 0 ){
            tail = XmPlayerManager.getInstance(context).getTrackSkipTailFromCache(albumId);
        }
        // A tail as long as the track or longer would leave no playable span, so it is ignored.
        if(track.getDuration() - tail <= 0) {
            tail = 0;
        }
         // A saved position of 0 is treated as fully listened (100) and -1 as not started (0).
         if(currentPosition == 0) {
            return 100;
        } else if(currentPosition == -1 ) {
            return 0;
        } else if((track.getDuration() - tail) > 0 && currentPosition >= 0) {
            // The position is treated as milliseconds and the duration and tail as seconds:
            // duration 200, tail 20, position 171000 gives 171000 / 180000 * 100 = 95.
            return (int) ((currentPosition / ((track.getDuration() - tail)*1000.0)) * 100);
        } else {
            return 0;
        }

    }

    /*
     * convert original ToListen
     */

    public static MMKVUtil getCommonMMKVUtil(){
        // The default instance, which holds the saved original playlist under the
        // ToListenOriginal* keys.
        return MMKVUtil.getInstance();
    }

    /**
     *Get Personal Stitching Parameters
     */
    public static Map<String , String> getToListenOriginalParams(){
        // Returns null when nothing is stored (Gson gives null for a null string) or when parsing
        // fails, so callers must handle a null map.
        Map<String , String > map = null;
        try {
            String mapStr = getCommonMMKVUtil().getString("ToListenOriginalParams");
            Gson gson = new Gson();
            // 将Json字符串转换为Map
            map = gson.fromJson(mapStr, new TypeToken<Map<String , String>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Parses the saved original track list in doInBackground and delivers it in onPostExecute; a
     * missing or unreadable list reaches onSuccess as null, and onError is never called.
     */
    public static void  getRealPlayDataFromMmkv(final IDataCallBack<List<Track>> callBack){
        new MyAsyncTask<Void, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Void... params) {
                List<Track> originalTracks = null;
                try {
                    String originalTracksStr = getCommonMMKVUtil().getString("ToListenOriginalTrackList");
                    Gson gson = new Gson();
                    // 将Json字符串转换为集合
                    originalTracks = gson.fromJson(originalTracksStr,new TypeToken<List<Track>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return originalTracks;
            }

            @Override
            protected void onPostExecute(List<Track> originalTracks) {
                if(callBack != null){
                    callBack.onSuccess(originalTracks);
                }
            }
        }.myexec();
    }


    public static String getToListenOriginalPlayListMode(){
        return getCommonMMKVUtil().getString("ToListenOriginalPlayListMode");
    }

    /**
     * While to-listen tracks are playing, the mode saved with the original list decides; otherwise
     * the current list's "param_sub_play_list_item" param does. Only the value
     * "param_sub_play_list_to_listen" returns true, and any exception returns false.
     */
    public static boolean isPlayPagePodCastPlayListMode(Context context){
        try {
            String playModel = null;
            //正在播放里切到听一听，列表优先
            if (XmPlayerManager.getInstance(context).isPlayingToListenTracks()){
                playModel = ToListenUtil.getToListenOriginalPlayListMode();
            }else {
                Map<String,String> realPlayParam = XmPlayerManager.getInstance(context).getPlayListParams();
                if (realPlayParam != null){
                    playModel = realPlayParam.get("param_sub_play_list_item");
                }
            }
            if(!TextUtils.isEmpty(playModel) && TextUtils.equals(playModel,"param_sub_play_list_to_listen")){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 回到歌单播放页
     * @param xmPlayerService
     * @param xmPlayerManager
     * @param setTopId 置顶目标trcakid
     */
    public static void playOriginalList(XmPlayerService xmPlayerService,XmPlayerManager xmPlayerManager,long setTopId,boolean autoPlay){
        // The list is built off the main flow in doInBackground and applied in onPostExecute; the
        // player service is used when given, otherwise the player manager.
        new MyAsyncTask<Void, Void,  CommonTrackList<Track>>() {
            @Override
            protected  CommonTrackList<Track> doInBackground(Void... params) {
                Logger.logToFile("PlayerToListenManager playOriginalList setTopId = "+setTopId + "  , autoPlay = "+autoPlay);
                boolean emptyPlayList = false;
                List<Track> originalTracks = null;
                String originalTracksStr = getCommonMMKVUtil().getString("ToListenOriginalTrackList");
                Gson gson = new Gson();
                originalTracks = gson.fromJson(originalTracksStr,new TypeToken<List<Track>>(){}.getType());
                if (originalTracks == null){
                    originalTracks = new ArrayList<>();
                }
                // With no saved tracks, the currently playing item is used instead, but only if it
                // is a Track of kind "track". The service is checked before the manager, and the
                // track is marked with -1 for setIsFromToListenTrack.
                if (originalTracks.size() == 0){
                    if (xmPlayerService != null && xmPlayerService.getCurrPlayModel() instanceof  Track){
                        Track trackNow = (Track) xmPlayerService.getCurrPlayModel();
                        if("track".equals(trackNow.getKind())){
                            trackNow.setIsFromToListenTrack(-1);
                            emptyPlayList = true;
                            Logger.logToFile("PlayerToListenManager playOriginalList 没声音了 边界情况处理");
                            originalTracks.add(trackNow);
                        }
                    }else if (xmPlayerManager != null && xmPlayerManager.getCurrSound() instanceof  Track){
                        Track trackNow = (Track) xmPlayerManager.getCurrSound();
                        if("track".equals(trackNow.getKind())){
                            trackNow.setIsFromToListenTrack(-1);
                            emptyPlayList = true;
                            Logger.logToFile("PlayerToListenManager playOriginalList 没声音了 边界情况处理");
                            originalTracks.add(trackNow);
                        }
                    }
                }

                Map<String , String > realPlayParam =  getToListenOriginalParams();
                //置顶实际播放歌单list index从0开始
                if (setTopId > 0){
                    int setTopIndex = -1;
                    for(int i = 0; i < originalTracks.size(); i++){
                        if(originalTracks.get(i).getDataId() == setTopId){
                            setTopIndex = i;
                            break;
                        }
                    }
                    if(setTopIndex > -1){
                        originalTracks.add(0,originalTracks.remove(setTopIndex));
                    }
                }

                CommonTrackList<Track>  commonTrackListCb = new CommonTrackList<>();
                // A fresh map is needed when no params were saved, because the fallback flag is
                // written into it next.
                if (realPlayParam == null){
                    realPlayParam = new HashMap<>();
                }
                //回调点 判断是 这句话为假 代表是不是bad case emptyidList empty
                realPlayParam.put("tempDataBadCase",emptyPlayList + "");
                commonTrackListCb.setParams(realPlayParam);
                commonTrackListCb.setTracks(originalTracks);
                return commonTrackListCb;
            }

            @Override
            protected void onPostExecute( CommonTrackList<Track> cb) {
                try {
                    boolean emptyList = "true".equals(cb.getParams().get("tempDataBadCase"));
                    // The flag is removed before the params reach the player, so it never becomes
                    // part of the playlist params.
                    cb.getParams().remove("tempDataBadCase");
                    if (xmPlayerService != null){
                        Logger.logToFile("PlayerToListenManager playOriginalList xmPlayerService");
                        // The to-listen logic is suppressed only when a real saved list is
                        // restored; the fallback single-track list leaves it active.
                        if (!emptyList){
                            PlayerToListenManager.getInstance().ignorePlayerToListenLogic = true;
                        }
                        xmPlayerService.setPlayList(cb.getParams(),cb.getTracks());
                        // Playback starts at index 0 only for autoPlay with a real list; otherwise
                        // the list is set and positioned at 0 without playing.
                        if(autoPlay && !emptyList){
                            xmPlayerService.play(0);
                        }else {
                            xmPlayerService.setPlayIndex(0);
                        }
                    }else if(xmPlayerManager != null){
                        Logger.logToFile("PlayerToListenManager playOriginalList xmPlayerManager");
                        if (!emptyList){
                            xmPlayerManager.ignorePlayerToListenLogic(true);
                        }

                        if(autoPlay && !emptyList){
                            xmPlayerManager.playList(cb,0);
                        }else {
                            xmPlayerManager.setPlayList(cb,0);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.myexec();
    }
}
