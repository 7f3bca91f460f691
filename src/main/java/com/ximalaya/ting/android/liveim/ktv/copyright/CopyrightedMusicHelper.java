package com.ximalaya.ting.android.liveim.ktv.copyright;

import com.google.gson.Gson;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.AccompanimentData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongInfo;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongsResult;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SongVoiceData;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveim.ktv.net.KtvHttpRequest;
import com.ximalaya.ting.android.liveim.ktv.utils.json.JsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 喜马拉雅版权歌曲HTTP请求接口
 */
public class CopyrightedMusicHelper implements IMusicCopyRightFunction {
    public static final String TAG = "CopyrightedMusicHelper";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CopyrightedMusicHelper ourInstance;
    /**
     * Shared Gson taken from KtvHttpRequest when the class loads.
     */
    public static Gson sGson = KtvHttpRequest.getGson();

    // 版权歌曲分配的用户ID
    public String mUserId;
    // 版权歌曲分配的用户名
    public String mUserName;

    /**
     * Atomic flag read by isInited and cleared by unInit; KtvMusicResManager requires it to be
     * true before running any request.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Progress listener installed by KtvMusicResManager.init and set to null by its unInit; unInit
     * here leaves it in place.
     */
    private IMusicResDownloadProcessCallback mResDownloadProcessCallback;

    /**
     * 获取单例的喜马拉雅版权歌曲HTTP接口请求对象
     */
    public static CopyrightedMusicHelper getInstance() {
        // The first unlocked check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (ourInstance == null) {
            synchronized (CopyrightedMusicHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new CopyrightedMusicHelper();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 禁用默认构造函数
     */
    private CopyrightedMusicHelper() {
    }

    /**
     * User ID assigned at init, or null before init and after unInit; KtvMusicResManager compares
     * it with its own ID.
     */
    public String getUid() {
        return mUserId;
    }

    public boolean isInited() {
        return isInit.get();
    }

    public void init(String uid, String name, IKtvResultCallBack<Integer> back) {

        // An already initialized helper reports success with 0 at once and keeps its existing user
        // ID and name, ignoring the uid and name passed in.
        if (isInit.get()) {
            back.onSuccess(0);
            return;
        }
    }

    /**
     * Clears the flag and both IDs, so getUid returns null afterwards; the progress listener is
     * not touched.
     */
    public void unInit() {
        isInit.set(false);
        mUserId = null;
        mUserName = null;
    }

    public void setResDownloadProcessCallback(IMusicResDownloadProcessCallback callback) {
        mResDownloadProcessCallback = callback;
    }

    /**
     * 查询歌曲接口,根据关键字全局搜索歌曲
     *
     * @param keyWord  搜索关键词
     * @param pageNum  页码
     * @param callBack 回调接口
     */
    @Override
    public void searchSongs(String keyWord, int pageNum, IKtvResultCallBack<SearchData> callBack) {
        // Keyword search sends filter values 1, 2 and 3, while the top-list and ID-list queries
        // send only 1 and 3.
        postSDKRequest("/search/song", new JsonBuilder()
                        .addParams("keyword", keyWord)
                        .addParams("page", pageNum)
                        .addParams("filter", getFilterParams(1, 2, 3)
                        ).build(),
                SearchData.class,
                new IKtvResultCallBack<SearchData>() {
                    @Override
                    public void onSuccess(SearchData data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callBack.onError(code, msg);
                    }
                });
    }

    /**
     * 根据榜单查询歌曲接口
     */
    @Override
    public void searchTopSongs(String topId, int pageIndex, IKtvResultCallBack<SearchData> callBack) {
        postSDKRequest("/top/song", new JsonBuilder()
                        .addParams("top_id", topId)
                        .addParams("page", pageIndex)
                        .addParams("filter", getFilterParams(1, 3)
                        ).build(),
                SearchData.class,
                new IKtvResultCallBack<SearchData>() {
                    @Override
                    public void onSuccess(SearchData data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callBack.onError(code, msg);
                    }
                });
    }

    /**
     * 校验一批歌曲版权信息接口
     * @param callBack 回调接口
     */
    @Override
    public void checkSongListInfo(List<String> songIdList, IKtvResultCallBack<SearchData> callBack) {
        // The whole songIdList goes into a single songs_id field of one body, and the result type
        // passed on is SearchData, the same as for a search.
        postSDKRequest("/song/infos", new JsonBuilder()
                        .addParams("songs_id", songIdList)
                        .addParams("filter", getFilterParams(1, 3)
                        ).build(),
                SearchData.class,
                new IKtvResultCallBack<SearchData>() {
                    @Override
                    public void onSuccess(SearchData data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callBack.onError(code, msg);
                    }
                });
    }

    @Override
    public void checkSingleSongInfos(String songId, IKtvResultCallBack<CheckSongInfo> callBack) {
    }

    @Override
    public void checkSongListInfos(List<String> songList, IKtvResultCallBack<CheckSongsResult> callBack) {
    }

    @Override
    public void requestAccompanimentData(String songId, IKtvResultCallBack<AccompanimentData> callBack) {
    }

    @Override
    public void requestSongVoiceData(String songId, IKtvResultCallBack<SongVoiceData> callBack) {
    }

    @Override
    public void getKrcLyricByToken(String token, IKtvResultCallBack<String> callBack) {
    }

    public void getLrcLyricResult(String token, IKtvResultCallBack<String> callBack) {
    }

    @Override
    public void download(String resId, IKtvResultCallBack<Integer> callBack) {
    }

    /**
     * Copies the varargs into a boxed list sized to fit; for example, getFilterParams(1, 3) gives
     * [1, 3], and no arguments give an empty list.
     */
    private static List<Integer> getFilterParams(int... params) {
        List<Integer> filterParams = new ArrayList<>(params.length);
        for (int i = 0; i < params.length; i++) {
            filterParams.add(params[i]);
        }
        return filterParams;
    }

    private  <T> void postSDKRequest(String interfaceRelativePath, String jsonData, final Class<T> cls, final IKtvResultCallBack<T> callBack) {
    }
}
