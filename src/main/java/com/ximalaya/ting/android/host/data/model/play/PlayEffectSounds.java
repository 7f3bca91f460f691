package com.ximalaya.ting.android.host.data.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayEffectSounds {
    private MusicsBean musics;

    public MusicsBean getMusics() {
        return musics;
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
