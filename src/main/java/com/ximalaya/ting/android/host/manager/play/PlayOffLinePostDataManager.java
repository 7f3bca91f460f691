/*
 * Uploads play statistics that were cached offline as a JSON list in shared preferences.
 * postPlayOffLineData runs on a background task and can be throttled to one attempt per ten
 * minutes through a stored timestamp. It reads and clears the cached list, then either posts it in
 * one request through postOffLineDataSingle or splits it into pages that postData posts, each page
 * taking a nonce from a shared queue. Every post carries a nonce, a send time and a signature over
 * nonce, send time and events JSON. On errors or missing network the events are mostly merged back
 * through saveBackEvents, and when offline the previous attempt time is restored.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.statistic.PlayOffStatistic;
import com.ximalaya.ting.android.host.model.statistic.PlayStatistic;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class PlayOffLinePostDataManager {
    /**
     * Page size: only lists longer than 20 are split, so a list of exactly 20 goes through the
     * single-request path.
     */
    private static final int MAX_SIZE = 20;

    /**
     * The class lock is held only while the task is submitted, so the upload itself runs outside
     * it. Passing isCheckTime as false skips the ten-minute throttle but still records a new
     * attempt time.
     */
    public synchronized static void postPlayOffLineData(final Context context, final boolean isCheckTime) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final long postTime =SharedPreferencesUtil.getInstance(context).getLong("off_line_post_time");
                if(postTime > 0 && isCheckTime){
                    // 600000 ms is ten minutes; with a last attempt at time t, a checked call at t
                    // plus five minutes returns here without reading or clearing the cache.
                    if(System.currentTimeMillis() - postTime < 600000L ){
                        return;
                    }
                }
                // Recording the attempt before reading means a second checked call within ten
                // minutes is skipped even while this upload is still in flight.
                SharedPreferencesUtil.getInstance(context).saveLong("off_line_post_time", System.currentTimeMillis());
                final BaseSharedPreferencesUtil preferencesUtil = new BaseSharedPreferencesUtil(context, "off_line_play_statistic");
                //无论成功还是失败要清空
                String playStatisticStr = preferencesUtil.getString("off_line_play_statistic_upload");
                // Clearing before posting means statistics saved during the upload start a fresh
                // list, and failed pages are merged into it rather than replacing it.
                preferencesUtil.saveString("off_line_play_statistic_upload", "");
                if(TextUtils.isEmpty(playStatisticStr)){
                    return;
                }
                final String url = UrlConstants.getInstanse().getPostOfflineData();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                List<PlayStatistic> list = gson.fromJson(playStatisticStr, new TypeToken<List<PlayStatistic>>(){}.getType());
                if(ToolUtil.isEmptyCollects(list)){
                    return;
                }
                if( list.size() > MAX_SIZE){
                    // Ceiling division: 45 events gives 45 / 20 + 1 = 3 pages, while 40 events
                    // gives exactly 2.
                    int totalPage = list.size() % MAX_SIZE == 0 ? list.size() / MAX_SIZE : list.size() / MAX_SIZE + 1;
                    final Queue<String> nonceQueue = new LinkedList<>();
                    for(int i = 0 ;i < totalPage ; i++){
                        final PlayOffStatistic playOffStatistic = new PlayOffStatistic();
                        // Page i covers indexes 20i up to min(20i + 20, size); for 45 events the
                        // last page is 40 to 45, five events.
                        int currentSize = MAX_SIZE * i + MAX_SIZE;
                        if (currentSize >= list.size()) {
                            currentSize = list.size();
                        }
                        // The page is a view backed by list, which is not changed afterwards, so
                        // it stays readable when serialized later inside callbacks.
                        final List<PlayStatistic> finalList = list.subList(MAX_SIZE * i, currentSize);
                        playOffStatistic.setEvents(finalList);
                        // Nonces come from a queue shared by all pages, and one is taken per page.
                        // A new batch is requested only when the queue is empty. If that request
                        // returns nothing, this page is neither posted nor written back.
                        synchronized (nonceQueue) {
                        if(ToolUtil.isEmptyCollects(nonceQueue)){
                            // The request is asynchronous, so the queue may still be empty when
                            // the next page checks it and that page starts its own request; each
                            // reply adds its batch and posts only its own page.
                            CommonRequestM.getNonceRequest(null, new IDataCallBack<List<String>>() {
                                @Override
                                public void onSuccess(List<String> nonceList) {
                                    if(ToolUtil.isEmptyCollects(nonceList)){
                                        return;
                                    }
                                    synchronized (nonceQueue) {
                                        nonceQueue.addAll(nonceList);
                                        // Posting under the lock makes the poll in postData atomic
                                        // with the add; nonces left over stay in the queue for
                                        // later pages.
                                        postData(context, nonceQueue, playOffStatistic, finalList, url, postTime, preferencesUtil);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // A failed nonce request serializes this page and merges it
                                    // back so it is retried on a later upload.
                                    saveBackEvents(preferencesUtil, new GsonBuilder().disableHtmlEscaping().create().toJson(finalList, new TypeToken<List<PlayStatistic>>(){}.getType()));
                                }
                            });
                        }else{
                            postData(context, nonceQueue, playOffStatistic, finalList, url, postTime, preferencesUtil);
                        }
                        }
                    }
                }else{
                    // A list of at most 20 events is posted whole, reusing the cached string as
                    // the signed events value.
                    final PlayOffStatistic playOffStatistic = new PlayOffStatistic();
                    playOffStatistic.setEvents(list);
                    postOffLineDataSingle(context, playStatisticStr, playOffStatistic, url, postTime, preferencesUtil);
                }
            }
        });
    }

    /**
     * Takes one nonce per call; with an empty queue it returns without posting or storing the
     * page.
     */
    private static void postData(final Context context, final Queue<String> nonceQueue, final PlayOffStatistic playOffStatistic, final List<PlayStatistic> finalList, String url, final long postTime, final BaseSharedPreferencesUtil preferencesUtil) {
        if(!ToolUtil.isEmptyCollects(nonceQueue)){
            String nonce = nonceQueue.poll();
            playOffStatistic.setNonce(nonce);
            final Map<String, String> params = new HashMap<>();
            params.put("nonce", nonce);
            long currentTime = System.currentTimeMillis();
            params.put("sendTime", currentTime + "");
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // The events are serialized once so the signed value and the string written back on
            // failure are identical.
            final String str = gson.toJson(finalList, new TypeToken<List<PlayStatistic>>(){}.getType());
            params.put("events",str);
            // The same currentTime is used in the signed map and the sendTime field, so the server
            // sees the values that were signed.
            String signature = EncryptProxy.getPlaySignature(params);
            playOffStatistic.setSignature(signature);
            playOffStatistic.setSendTime(currentTime + "");
            gson = new GsonBuilder().disableHtmlEscaping().create();
            String jsonParams = gson.toJson(playOffStatistic, PlayOffStatistic.class);
            // The network check comes after signing; when offline, the earlier attempt time is
            // restored so a checked call can retry without waiting ten minutes, and the page is
            // merged back.
            if (!NetworkUtils.isNetworkAvaliable(context)) {
                SharedPreferencesUtil.getInstance(context).saveLong("off_line_post_time", postTime);
                saveBackEvents(preferencesUtil, str);
                return;
            }
            if(!TextUtils.isEmpty(jsonParams)){
                // Success needs no action because the cache was already cleared before posting.
                CommonRequestM.basePostRequestWithGzipedStr(url, jsonParams, new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        saveBackEvents(preferencesUtil, str);
                    }
                }, null);
            }

        }

    }

    /**
     * Unlike postData, the offline case here writes the original string directly instead of
     * merging it with anything saved since the cache was cleared.
     */
    private static void postOffLineDataSingle(final Context context,final String playStatisticStr, final PlayOffStatistic playOffStatistic , final String url, final long postTime, final BaseSharedPreferencesUtil preferencesUtil) {
        if (!NetworkUtils.isNetworkAvaliable(context)) {
            SharedPreferencesUtil.getInstance(context).saveLong("off_line_post_time", postTime);
            preferencesUtil.saveString("off_line_play_statistic_upload", playStatisticStr);
            return;
        }
        CommonRequestM.getNonceRequest(null, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> nonceList) {
                if(ToolUtil.isEmptyCollects(nonceList)){
                    return;
                }
                // Only the first nonce of the returned batch is used; an empty batch or empty
                // first nonce ends here without posting or storing.
                String nonce = nonceList.get(0);
                if(!TextUtils.isEmpty(nonce)){
                    playOffStatistic.setNonce(nonce);
                    final Map<String, String> params = new HashMap<>();
                    params.put("nonce", nonce);
                    long currentTime = System.currentTimeMillis();
                    params.put("sendTime", currentTime + "");
                    params.put("events",playStatisticStr);
                    String signature = EncryptProxy.getPlaySignature(params);
                    playOffStatistic.setSignature(signature);
                    playOffStatistic.setSendTime(currentTime +"");
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    String jsonParams = gson.toJson(playOffStatistic, PlayOffStatistic.class);
                    if(!TextUtils.isEmpty(jsonParams)){
                        // A failed post is written back to storage.
                        CommonRequestM.basePostRequestWithGzipedStr(url, jsonParams, new IDataCallBack<Object>() {
                            @Override
                            public void onSuccess(Object object) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                saveBackEvents(preferencesUtil, playStatisticStr);
                            }
                        }, null);
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed nonce request keeps the events by merging the original string back into
                // the cache.
                saveBackEvents(preferencesUtil, playStatisticStr);
            }
        });
    }

    /**
     * Appends eventsStr to the cached list; an empty cache just stores eventsStr as given without
     * parsing it.
     */
    private static void saveBackEvents(BaseSharedPreferencesUtil preferencesUtil, String eventsStr) {
        String cacheData = preferencesUtil.getString("off_line_play_statistic_upload");
        if(TextUtils.isEmpty(cacheData)){
            preferencesUtil.saveString("off_line_play_statistic_upload", eventsStr);
            return;
        }
        Gson gsonT = new GsonBuilder().disableHtmlEscaping().create();
        // Cached events come first and the returned ones follow, so 3 cached plus a failed page of
        // 20 stores 23; a null parse of either string counts as an empty list.
        List<PlayStatistic> list = gsonT.fromJson(cacheData, new TypeToken<List<PlayStatistic>>(){}.getType());
        List<PlayStatistic> events = gsonT.fromJson(eventsStr, new TypeToken<List<PlayStatistic>>(){}.getType());
        if(list == null){
            list = new ArrayList<>();
        }
        if(events != null){
            list.addAll(events);
        }
        preferencesUtil.saveString("off_line_play_statistic_upload", gsonT.toJson(list, new TypeToken<List<PlayStatistic>>(){}.getType()));
    }
}
