package com.ximalaya.ting.android.liveim.ktv.copyright;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.ximalaya.ting.android.liveim.ktv.constants.error.KtvErrCode;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.AccompanimentData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongInfo;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SongResource;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveim.ktv.net.KtvHttpRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK版权歌曲资源管理类
 */
public class KtvMusicResManager {
    public static final String TAG = "KtvMusicResManager";
    public static Gson sGson = KtvHttpRequest.getGson();

    /**
     * With LruCache's default sizeOf each entry counts as 1, so this caps the cache at 1024 * 512
     * = 524,288 lyric strings rather than bytes.
     */
    private static final int CACHE_SIZE = 1024 * 512;

    // 版权歌曲分配的用户ID
    public String mUserId;
    // 版权歌曲分配的用户名
    public String mUserName;

    /**
     * True only once init has finished for this instance; the helper's own flag is checked
     * separately because every instance shares the one helper.
     */
    private AtomicBoolean isInited = new AtomicBoolean(false);

    // 该缓存只用于存储短期内的KRC数据
    private LruCache<String, String> mKrcLyricCache = new LruCache<>(CACHE_SIZE);
    /**
     * Song ID to resource ID for loads in progress, filled when a download starts and removed when
     * it succeeds or fails; ConcurrentHashMap rejects nulls, so a null song or resource ID makes
     * put throw.
     */
    private Map<String, String> mSongIdToResIdMap = new ConcurrentHashMap<>();
    /**
     * Resource ID to the caller's load listener. A second load of the same resource replaces the
     * first listener, and whichever download ends first removes the entry.
     */
    private Map<String, IMusicResourceLoadEventCallback> mResIdToCallbackMap = new ConcurrentHashMap<>();
    /**
     * Forwards percent to the listener registered under the first argument, so progress only
     * arrives when that argument is the resource ID used as the key in mResIdToCallbackMap.
     */
    private IMusicResDownloadProcessCallback mResDownloadProcessCallback = new IMusicResDownloadProcessCallback() {
            @Override
            public void onDownloadProgressUpdate(String songId, float percent) {
                if (!mResIdToCallbackMap.containsKey(songId)) {
                    return;
                }
                IMusicResourceLoadEventCallback cb = mResIdToCallbackMap.get(songId);
                // ConcurrentHashMap never stores null values, so cb is null only when the entry
                // was removed between containsKey and get; removing it again is harmless.
                if (cb != null) {
                    cb.onDownloadProgressUpdate(percent);
                } else {
                    mResIdToCallbackMap.remove(songId);
                }
            }
    };

    /**
     * 构造函数
     */
    public KtvMusicResManager() {
    }

    /**
     * 版权资源管理模块初始化
     *
     * @param userId        分配的用户ID
     * @param userName      分配的用户Name
     * @param callBack      回调接口
     */
    public void init(String userId, String userName, final IKtvResultCallBack<Integer> callBack) {
        // 如果已经初始化完成，则不需要重复初始化步骤
        if (TextUtils.equals(userId, CopyrightedMusicHelper.getInstance().getUid()) && CopyrightedMusicHelper.getInstance().isInited()) {
            // Fast path: the helper already holds this user, so only local state is copied.
            // TextUtils.equals treats two nulls as equal, so a null userId matches a helper that
            // has no ID.
            mUserId = userId;
            mUserName = userName;
            isInited.set(true);
            // Reinstalled on every successful init because unInit on any instance clears the
            // listener on the shared helper.
            CopyrightedMusicHelper.getInstance().setResDownloadProcessCallback(mResDownloadProcessCallback);
            callBack.onSuccess(0);
            return;
        }
        // 未初始化，或者初始化参数不一致，则需要重复初始化
        isInited.set(false);
        // The local flag is reset first so that isCopyRightInited stays false during re-init, and
        // a helper session under another user is torn down before the new one starts.
        if (CopyrightedMusicHelper.getInstance().isInited()) {
            CopyrightedMusicHelper.getInstance().unInit();
        }
        // userId and userName are stored only on success, so a failed init keeps mUserId from any
        // earlier session while isInited stays false.
        CopyrightedMusicHelper.getInstance().init(userId, userName, new IKtvResultCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mUserId = userId;
                mUserName = userName;
                isInited.set(true);
                CopyrightedMusicHelper.getInstance().setResDownloadProcessCallback(mResDownloadProcessCallback);
                callBack.onSuccess(0);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isInited.set(false);
                callBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 版权资源管理模块反初始化
     */
    public void unInit() {
        // Because the helper is shared, any other instance also fails isCopyRightInited after
        // this; entries pending in the two maps are not cleared.
        isInited.set(false);
        mUserId = null;
        mUserName = null;
        mKrcLyricCache.evictAll();
        CopyrightedMusicHelper.getInstance().setResDownloadProcessCallback(null);
        CopyrightedMusicHelper.getInstance().unInit();
    }

    /**
     * 全网搜索歌曲
     *
     * @param keyWord  搜索关键词
     * @param pageNum  页码
     * @param callBack 回调接口
     */
    public void searchSongs(String keyWord, int pageNum, final IKtvResultCallBack<SearchData> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        CopyrightedMusicHelper.getInstance().searchSongs(keyWord, pageNum, new IKtvResultCallBack<SearchData>() {
            @Override
            public void onSuccess(SearchData data) {
                // No result, or a result with no songs, is reported as onSuccess(null) rather than
                // an error, so callers must treat null as no songs; helper errors pass through
                // with their codes unchanged.
                if (data == null || data.getSongs().isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 根据版权歌曲榜单搜索
     */
    public void searchTopSongs(String topId, int pageIndex, final IKtvResultCallBack<SearchData> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        CopyrightedMusicHelper.getInstance().searchTopSongs(topId, pageIndex, new IKtvResultCallBack<SearchData>() {
            @Override
            public void onSuccess(SearchData data) {
                // Same contract as searchSongs: no songs gives onSuccess(null).
                if (data == null || data.getSongs().isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 判断是否是版权歌曲。根据歌曲点歌后搜索列表中是否有该歌曲来判断
     */
    public void checkSongListInfo(List<String> songIds, final IKtvResultCallBack<SearchData> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        CopyrightedMusicHelper.getInstance().checkSongListInfo(songIds, new IKtvResultCallBack<SearchData>() {
            @Override
            public void onSuccess(SearchData data) {
                // An empty returned list gives onSuccess(null), and helper errors pass through
                // unchanged.
                if (data == null || data.getSongs().isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 根据版权歌曲ID，获取其KRC歌词
     *
     * @param songId       歌曲ID
     * @param callBack     回调接口
     */
    public void getKrcLyricForSongID(String songId, final IKtvResultCallBack<String> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        // 判断本地是否有缓存
        String cacheKrcLyric = mKrcLyricCache.get(songId);
        // A cached empty string counts as a miss and falls through to a fresh fetch; a null songId
        // makes LruCache.get throw.
        if (!TextUtils.isEmpty(cacheKrcLyric)) {
            callBack.onSuccess(cacheKrcLyric);
            return;
        } else {
            // 如果本地没有缓存，则从SDK服务器重新拉取
            CopyrightedMusicHelper.getInstance().requestAccompanimentData(songId, new IKtvResultCallBack<AccompanimentData>() {
                @Override
                public void onSuccess(AccompanimentData data) {
                    // Step one must yield a krc_token; without it the chain stops with
                    // LOAD_MUSIC_RESINFO_FAIL (-101) before any lyric request is made.
                    if (data == null || TextUtils.isEmpty(data.getKrc_token())) {
                        callBack.onError(KtvErrCode.LOAD_MUSIC_RESINFO_FAIL, "getKrcLyricForSongID--requestAccompanimentData Fail! Res is Empty!");
                        return;
                    }
                    // Step two fetches the lyric text by token. Empty text or a helper error
                    // becomes LOAD_MUSIC_KRC_FAIL (-102), and the helper's own code survives only
                    // in the message.
                    CopyrightedMusicHelper.getInstance().getKrcLyricByToken(data.getKrc_token(), new IKtvResultCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                callBack.onError(KtvErrCode.LOAD_MUSIC_KRC_FAIL, "getKrcLyricForSongID Fail! Result is Empty!");
                                return;
                            }
                            callBack.onSuccess(result);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            callBack.onError(KtvErrCode.LOAD_MUSIC_KRC_FAIL, "getKrcLyricForSongID Fail! code=" + errCode);
                        }
                    });
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    callBack.onError(KtvErrCode.LOAD_MUSIC_RESINFO_FAIL, "getKrcLyricForSongID--requestAccompanimentData Fail! code=" + errCode);
                }
            });
        }
    }

    /**
     * 根据歌曲KRC口令，获取改歌曲KRC歌词
     *
     * @param token       歌曲KRC口令
     * @param callBack     回调接口
     */
    public void getKrcLyricForToken(String token, final IKtvResultCallBack<String> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }

        // Skips both the accompaniment step and the cache, fetching by a token the caller already
        // holds; empty text and errors map to LOAD_MUSIC_KRC_FAIL.
        CopyrightedMusicHelper.getInstance().getKrcLyricByToken(token, new IKtvResultCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    callBack.onError(KtvErrCode.LOAD_MUSIC_KRC_FAIL, "getKrcLyricForSongID Fail! Result is Empty!");
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(KtvErrCode.LOAD_MUSIC_KRC_FAIL, "getKrcLyricForSongID Fail! code=" + errCode);
            }
        });
    }

    /**
     * 根据歌曲信息，加载该歌曲的MP3资源，带进度回调
     *
     * @param songID       歌曲ID
     * @param callBack     事件回调接口
     */
    public void loadSongMusicForSongID(String songID, final IMusicResourceLoadEventCallback callBack) {
        // Every failure goes to onDownloadFail, since this listener has no error callback of its
        // own.
        if (!isCopyRightInited()) {
            callBack.onDownloadFail(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        // 根据音频ID，获取音频信息后，进行下载操作
        CopyrightedMusicHelper.getInstance().requestAccompanimentData(songID, new IKtvResultCallBack<AccompanimentData>() {
            @Override
            public void onSuccess(AccompanimentData data) {
                // With no resources, the load fails with LOAD_MUSIC_RESINFO_FAIL. Otherwise the
                // listener sees the full AccompanimentData first, and only index 0 is downloaded;
                // with three resources, the other two are ignored.
                if (data == null || data.getResources().isEmpty()) {
                    callBack.onDownloadFail(KtvErrCode.LOAD_MUSIC_RESINFO_FAIL, "loadSongMusicForSongID--requestAccompanimentData Fail! Res is Empty!");
                    return;
                }
                callBack.onGetMusicResInfo(data);
                SongResource item = data.getResources().get(0);
                // 建立版权歌曲ID与资源ID的映射
                mSongIdToResIdMap.put(songID, item.getResource_id());
                // 建立资源ID与版权歌曲事件回调的映射，用于将下载进度操作和事件回调映射
                mResIdToCallbackMap.put(item.getResource_id(), callBack);
                // Both maps are filled before download is called, so progress reported during the
                // download can already find the listener.
                CopyrightedMusicHelper.getInstance().download(item.getResource_id(), new IKtvResultCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The listener receives the SongResource chosen above, then both entries
                        // are dropped, so any later progress for this resource is ignored.
                        callBack.onDownloadSuccess(item);
                        // 删除歌曲ID与资源ID的映射
                        mSongIdToResIdMap.remove(songID);
                        mResIdToCallbackMap.remove(item.getResource_id());
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Download errors map to LOAD_MUSIC_RES_FAIL (-103), with the resource ID
                        // and the helper's code in the message, followed by the same cleanup as on
                        // success.
                        callBack.onDownloadFail(KtvErrCode.LOAD_MUSIC_RES_FAIL, "Download Song Music Fail! ResId=" + item.getResource_id() + ", code=" + errCode);
                        // 删除歌曲ID与资源ID的映射
                        mSongIdToResIdMap.remove(songID);
                        mResIdToCallbackMap.remove(item.getResource_id());
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Nothing was registered in the maps yet, so this failure needs no cleanup.
                callBack.onDownloadFail(KtvErrCode.LOAD_MUSIC_RESINFO_FAIL, "loadSongMusicForSongID--requestAccompanimentData Fail! code=" + errCode);
            }
        });
    }

    /**
     * 验证单个歌曲版权信息
     *
     * @param songId   歌曲ID
     * @param callBack 回调函数
     */
    public void checkSingleSongInfo(String songId, final IKtvResultCallBack<CheckSongInfo> callBack) {
        if (!isCopyRightInited()) {
            callBack.onError(KtvErrCode.COPYRIGHT_MUSIC_UNINIT, "MusicCopyRight Uninit!");
            return;
        }
        CopyrightedMusicHelper.getInstance().checkSingleSongInfos(songId, new IKtvResultCallBack<CheckSongInfo>() {
            @Override
            public void onSuccess(CheckSongInfo info) {
                // A null info counts as an error here, unlike the list searches, which return null
                // as success; helper errors become CHECK_SONGINFO_FAIL (-104).
                if (info == null) {
                    callBack.onError(KtvErrCode.CHECK_SONGINFO_FAIL, "checkSingleSongInfo Fail! Back Data Empty!");
                    return;
                }
                callBack.onSuccess(info);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callBack.onError(KtvErrCode.CHECK_SONGINFO_FAIL, "checkSingleSongInfo Fail! code=" + errCode);
            }
        });
    }

    /**
     * 检查歌曲版权资源库是否初始化成功
     */
    private boolean isCopyRightInited() {
        return this.isInited.get() && CopyrightedMusicHelper.getInstance().isInited()
                && TextUtils.equals(mUserId, CopyrightedMusicHelper.getInstance().getUid());
    }
}
