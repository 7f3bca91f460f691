/*
 * Holds the data of one mix track: a URL list, a key array, cover, kind, title, a default
 * resource, a boundless-loop flag and an array of MixItem. It can be passed between components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * urls, keys, coverUrl, kind, defaultRes, title, the flag, then resources.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class MixTrack implements Parcelable {

    /**
     * A kind value that callers can compare with getKind.
     */
    public static final int KIND_WHALE_SLEEP = 1;

    private List<String> urls;
    private double[] keys;
    private String coverUrl;
    private int kind;
    private String title;
    private int defaultRes;

    private MixItem[] resources;
    private boolean isBoundLess;// 是否无限循环的音乐。

    /**
     * Leaves the lists and strings null, the ints 0 and the flag false until setters fill them.
     */
    public MixTrack() {

    }

    protected MixTrack(Parcel in) {
        urls = in.createStringArrayList();
        keys = in.createDoubleArray();
        coverUrl = in.readString();
        kind = in.readInt();
        defaultRes = in.readInt();
        title = in.readString();
        // The flag travels as a string. parseBoolean yields true only for "true" in any case, and
        // false for null.
        String saveBound = in.readString();
        isBoundLess = Boolean.parseBoolean(saveBound);
        // readParcelableArray returns a plain Parcelable[], so the items are copied into a
        // MixItem[]. A null array leaves resources null.
        Parcelable[] temp = in.readParcelableArray(MixItem.class.getClassLoader());
        if (temp != null) {
            resources = Arrays.copyOf(temp, temp.length, MixItem[].class);
        }
    }

    public static final Creator<MixTrack> CREATOR = new Creator<MixTrack>() {
        @Override
        public MixTrack createFromParcel(Parcel in) {
            return new MixTrack(in);
        }

        @Override
        public MixTrack[] newArray(int size) {
            return new MixTrack[size];
        }
    };

    /**
     * The getters and setters share the list and arrays directly, so a caller's changes show up in
     * this track.
     */
    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public double[] getKeys() {
        return keys;
    }

    public void setKeys(double[] keys) {
        this.keys = keys;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public boolean isBoundLess() {
        return isBoundLess;
    }

    public void setBoundLess(boolean boundLess) {
        isBoundLess = boundLess;
    }

    public MixItem[] getResources() {
        return resources;
    }

    public void setResources(MixItem[] resources) {
        this.resources = resources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(urls);
        dest.writeDoubleArray(keys);
        dest.writeString(coverUrl);
        dest.writeInt(kind);
        dest.writeInt(defaultRes);
        dest.writeString(title);
        // Written as "true" or "false" so the reader's parseBoolean restores it.
        dest.writeString(String.valueOf(isBoundLess));
        // Each MixItem is written with its class name, and the reader resolves that name with
        // MixItem's class loader.
        dest.writeParcelableArray(resources, flags);
    }
}
