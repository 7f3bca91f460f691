package com.ximalaya.ting.android.host.data.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayEffectSounds {
    private List<MusicsBean> musics;

    /** Never null: a response without "musics" gives an empty list. */
    public List<MusicsBean> getMusics() {
        return musics != null ? musics : java.util.Collections.<MusicsBean>emptyList();
    }

    public static class MusicsBean {
        private String musicName;
        private String playPath;
        private int type;

        public String getMusicName() {
            return musicName;
        }

        public String getPlayPath() {
            return playPath;
        }

        public int getType() {
            return type;
        }
    }
}
