/*
 * Issues GET requests for song search and for the hot-song list through the inherited
 * baseGetRequest. Each request supplies an IRequestCallBack that turns the response body into a
 * KtvMusicSearchResult. One static Gson instance does all decoding and is exposed through getGson.
 * The two endpoints return different shapes: the search body is a JSON array of song details that
 * gets wrapped, while the hot-list body maps straight onto the result class.
 */
package com.ximalaya.ting.android.liveim.ktv.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.im.core.http.HttpRequestIM;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.liveim.ktv.data.music.KtvMusicDetail;
import com.ximalaya.ting.android.liveim.ktv.data.music.KtvMusicSearchResult;

import java.util.List;
import java.util.Map;

public class KtvHttpRequest extends HttpRequestIM {

    /**
     * Shared by both callbacks and by any caller of getGson, so there is one Gson configuration
     * for KTV JSON.
     */
    private static Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    /**
     * 搜索点歌
     */
    public static void searchKtvSongList(Map<String, String> params, IDataCallBack<KtvMusicSearchResult> callBack) {
        String url = KtvUrls.getInstance().getSearchSongUrl();
        baseGetRequest(url, params, callBack, new IRequestCallBack<KtvMusicSearchResult>() {
            @Override
            public KtvMusicSearchResult success(String json) throws Exception {
                // A null or empty body short-circuits to a null result instead of reaching Gson.
                if (TextUtils.isEmpty(json)) return null;
                // The body is a bare array, so it is decoded with a TypeToken for
                // List<KtvMusicDetail> and then wrapped in the result object.
                List<KtvMusicDetail> ktvMusicDetails = sGson.fromJson(json, new TypeToken<List<KtvMusicDetail>>() {}.getType());

                return new KtvMusicSearchResult(ktvMusicDetails);
            }
        }, 5000, null);
    }

    /**
     * 热门点歌列表
     */
    public static void getKtvHotSongList(Map<String, String> params, IDataCallBack<KtvMusicSearchResult> callBack) {
        String url = KtvUrls.getInstance().getKtvHotSongListUrl();
        baseGetRequest(url, params, callBack, new IRequestCallBack<KtvMusicSearchResult>() {
            @Override
            public KtvMusicSearchResult success(String json) throws Exception {
                if (TextUtils.isEmpty(json)) return null;
                // Unlike the search response, this body is an object whose fields decode directly
                // into KtvMusicSearchResult.
                KtvMusicSearchResult result = sGson.fromJson(json, KtvMusicSearchResult.class);

                return result;
            }
        }, 5000, null);
    }
}
