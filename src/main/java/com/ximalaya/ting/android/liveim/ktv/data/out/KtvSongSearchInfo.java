package com.ximalaya.ting.android.liveim.ktv.data.out;

import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData;
import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchSong;

import java.util.ArrayList;
import java.util.List;

public class KtvSongSearchInfo {
    //音频id
    public String songId;
    //音频名称
    public String songName;
    //版权渠道
    public int channel;
    //歌手id
    public String singerId;
    //歌手名称
    public String singerName;
    //歌手照片URL
    public String singerImg;
    //是否有伴奏
    public boolean hasAccompany = true;
    //专辑id
    public String albumId;
    //专辑名称
    public String albumName;
    //专辑小图
    public String albumImgSmall;
    //专辑大图
    public String albumImgLarge;

    public static KtvSongSearchInfo convertSearchItem(SearchSong item) {
        KtvSongSearchInfo info = new KtvSongSearchInfo();
        info.songId = item.getSong_id();
        info.songName = item.getSong_name();
        info.singerId = item.getSinger_id();
        info.singerName = item.getSinger_name();
        info.singerImg = item.getSinger_img();
        // Replaces the true default: only a value of 1 keeps accompaniment on, so 0 or 2 both give
        // false.
        info.hasAccompany = item.getHas_accompany() == 1;
        info.albumId = item.getAlbum_id();
        info.albumName = item.getAlbum_name();
        info.albumImgSmall = item.getAlbum_img_mini();
        info.albumImgLarge = item.getAlbum_img();
        if (item.getCopyright() != null) {
            info.channel = item.getCopyright().getChannel();
        }
        return info;
    }

    public static List<KtvSongSearchInfo> convertSearchData(SearchData searchData) {

        // An empty song list gives null rather than an empty list, so callers must check for null.
        if (searchData.getSongs().isEmpty()) {
            return null;
        }
        // Sized to the song count, because each song yields at most one entry; for example 3 songs
        // give a list of 3.
        List<KtvSongSearchInfo> list = new ArrayList<>(searchData.getSongs().size());
        for (SearchSong item : searchData.getSongs()) {
            KtvSongSearchInfo convertItem = convertSearchItem(item);
            if (convertItem != null) {
                list.add(convertItem);
            }
        }
        // Null is returned again if nothing was added.
        return list.isEmpty() ? null : list;
    }
}
