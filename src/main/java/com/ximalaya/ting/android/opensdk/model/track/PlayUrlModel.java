/*
 * Bundles a track id with one play address, its gain, type and decrypt value, plus a duration and
 * an isMiddleAd flag.
 */
package com.ximalaya.ting.android.opensdk.model.track;

public class PlayUrlModel{
    public long trackId = -1;
    public String type;
    // uri
    public String url;
    // 增益
    public float gain;
    // 解密key
    public String decryptUrl;
    public int duration;
    public boolean isMiddleAd = false;

    /**
     * Private, so every instance comes from a public constructor, and each of those overwrites the
     * -1 trackId default.
     */
    private PlayUrlModel() {
    }

    public PlayUrlModel(long trackId,String url,float gain,String type,String decryptUrl){
        this.trackId = trackId;
        this.url = url;
        this.gain = gain;
        this.type = type;
        this.decryptUrl = decryptUrl;
    }

    /**
     * Same as the five-argument form plus duration, which that form leaves at 0. Neither
     * constructor sets isMiddleAd.
     */
    public PlayUrlModel(long trackId,String url,float gain,String type,String decryptUrl,int duration){
        this.trackId = trackId;
        this.url = url;
        this.gain = gain;
        this.type = type;
        this.decryptUrl = decryptUrl;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Leaves out duration and isMiddleAd.
        return "PlayUrlModel{" +
                "trackId=" + trackId +
                ", url='" + url + '\'' +
                ", gain=" + gain +
                ", type='" + type + '\'' +
                ", decryptUrl='" + decryptUrl + '\'' +
                '}';
    }
}
