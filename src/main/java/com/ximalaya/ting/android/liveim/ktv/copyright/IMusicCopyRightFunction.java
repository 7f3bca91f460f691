package com.ximalaya.ting.android.liveim.ktv.copyright;

import com.ximalaya.ting.android.liveim.ktv.data.copyright.AccompanimentData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongInfo;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongsResult;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SongVoiceData;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;

import java.util.List;

/**
 * 喜马拉雅版权歌曲HTTP请求接口
 */
public interface IMusicCopyRightFunction {

    /**
     * 查询歌曲接口,根据关键字全局搜索歌曲
     * @param keyWord 搜索关键词
     * @param pageNum 页码
     * @param callBack 回调接口
     */
    void searchSongs(String keyWord, int pageNum, IKtvResultCallBack<SearchData> callBack);

    /**
     * 根据榜单查询歌曲接口
     */
    void searchTopSongs(String topId, int pageIndex, IKtvResultCallBack<SearchData> callBack);

    /**
     * 校验一批歌曲版权信息接口
     * @param callBack 回调接口
     */
    void checkSongListInfo(List<String> songIdList, final IKtvResultCallBack<SearchData> callBack);

    /**
     * 校验一批歌曲版权信息接口
     * @param callBack 回调接口
     */
    void checkSongListInfos(List<String> songList, final IKtvResultCallBack<CheckSongsResult> callBack);

    /**
     * 校验单个歌曲版权信息接口
     * @param callBack 回调接口
     */
    void checkSingleSongInfos(String songId, final IKtvResultCallBack<CheckSongInfo> callBack);

    /**
     * 拉取单个版权音频资源下载地址
     * @param callBack 回调接口
     */
    void requestAccompanimentData(String songId, IKtvResultCallBack<AccompanimentData> callBack);

    /**
     * 获取下载版权音频资源
     * @param resId 版权音频资源ID
     * @param callBack 回调
     */
    void download(String resId, IKtvResultCallBack<Integer> callBack);

    /**
     * 拉取单个歌曲歌词接口
     * @param callBack 回调接口
     */
    void requestSongVoiceData(String songId, IKtvResultCallBack<SongVoiceData> callBack);

    /**
     * 获取歌词接口
     * @param token 口令申请接口返回的token项，用于从口令接口处下载歌词
     * @param callBack 回调
     */
    void getKrcLyricByToken(String token, final IKtvResultCallBack<String> callBack);
}
