/*
 * Declares lookups against the music source. Keyword searches, top-song searches and batch checks
 * by song code each yield a list of KtvSongSearchInfo, and there are also KRC lyric fetches by
 * song id or token and loading of a song's music resource. Results arrive only through callbacks.
 */
package com.ximalaya.ting.android.liveim.ktv.api;

import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicResourceLoadEventCallback;
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;

import java.util.List;

/**
 * 音乐源相关
 */
public interface IKtvSongSourceService {

    void searchSongs(String keyword, int pageNum, IKtvResultCallBack<List<KtvSongSearchInfo>> back);

    void searchTopSong(String roomId, int num, IKtvResultCallBack<List<KtvSongSearchInfo>> back);

    void checkSongListInfo(List<String> songCodeList, IKtvResultCallBack<List<KtvSongSearchInfo>> back);

    void getKrcLyricForSongID(String songID, IKtvResultCallBack<String> back);

    void getKrcLyricForToken(String token, IKtvResultCallBack<String> back);

    /**
     * Unlike the other methods, this one reports through IMusicResourceLoadEventCallback rather
     * than IKtvResultCallBack.
     */
    void loadSongMusicForSongID(String songID, IMusicResourceLoadEventCallback callback);
}
