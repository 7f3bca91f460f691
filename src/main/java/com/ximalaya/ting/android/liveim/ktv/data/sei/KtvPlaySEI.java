/*
 * Builds the playback-state payload embedded as SEI in a KTV stream. produceKtvLrcSEI checks its
 * inputs, then wraps the song id, singer uid, sing status and play position in a
 * KtvPlaySEIContent, and tags the outer object with TYPE_SONG_PLAY.
 */
package com.ximalaya.ting.android.liveim.ktv.data.sei;

public class KtvPlaySEI {

    // sei类型--播放状态
    public static final int TYPE_SONG_PLAY = 2;

    // 音量信息
    public static final int TYPE_VOLUME = 1;

    public static final int STATUS_ALREADY_START = 1;

    // 音乐未播放
    public static final int STATUS_NOT_START = 0;

    public int type;
    public Object content;


    /**
     * Returns null if songId is null, uid is negative or currentTime is 0 or less, so callers must
     * null-check; currentTime 0 at song start gives no SEI. singStatus true becomes 1, false
     * becomes 0.
     */
    public static KtvPlaySEI produceKtvLrcSEI(boolean singStatus, int currentTime, String songId, long uid) {
        if (songId == null || uid < 0 || currentTime <= 0) {
            return null;
        }

        KtvPlaySEI sei = new KtvPlaySEI();
        sei.type = TYPE_SONG_PLAY;

        KtvPlaySEIContent ktvPlaySEIContent = new KtvPlaySEIContent();
        ktvPlaySEIContent.songCode = songId;
        ktvPlaySEIContent.singerUid = uid;
        ktvPlaySEIContent.singStatus = singStatus ? STATUS_ALREADY_START : STATUS_NOT_START;
        ktvPlaySEIContent.playTimePos = currentTime;

        sei.content = ktvPlaySEIContent;
        return sei;
    }


    public static class KtvPlaySEIContent {
        /**
         * 歌曲唯一Id
         */
        public String songCode;

        /**
         * 唱歌的人的id
         */
        public long singerUid;

        /**
         * 表示当前歌曲的状态，分别为
         * 0 还未正式演唱歌曲
         * 1 已经开始唱歌了
         */
        public int singStatus;

        /**
         * 当前歌曲演唱到的位置
         */
        public int playTimePos;

    }
}
