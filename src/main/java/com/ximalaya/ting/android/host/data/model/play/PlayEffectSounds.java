package com.ximalaya.ting.android.host.data.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayEffectSounds {
    private List<Object> musics;

    public List<Object> getMusics() {
        return musics;
    }
}
