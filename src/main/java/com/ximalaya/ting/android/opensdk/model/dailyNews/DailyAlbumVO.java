/*
 * Holds an album summary (cover, titles, id, owner uid, subscription state and count). It is built
 * either from a JSON object, copying only the keys that are present, or from a Parcel written by
 * writeToParcel. Getters and setters expose each field directly without validation.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class DailyAlbumVO implements Parcelable {

    private String coverPath;
    private String customTitle;
    private long id;
    private boolean subscribe;
    private long subscribeCount;
    private String title;
    private long uid;

    /**
     * Each field is set only when its key exists, so absent keys keep Java defaults (null, 0,
     * false). The opt getters coerce values: "uid":"42" gives 42, and a non-numeric uid gives 0. A
     * null jo throws inside the try, is printed, and leaves every field at its default.
     */
    public DailyAlbumVO(JSONObject jo, Gson gson) {
        try{
            if (jo.has("coverPath")){
                setCoverPath(jo.optString("coverPath"));
            }
            if (jo.has("uid")){
                setUid(jo.optLong("uid"));
            }
            if (jo.has("id")){
                setId(jo.optLong("id"));
            }
            if (jo.has("customTitle")){
                setCustomTitle(jo.optString("customTitle"));
            }
            if (jo.has("subscribe")){
                setSubscribe(jo.optBoolean("subscribe"));
            }
            if (jo.has("title")){
                setTitle(jo.optString("title"));
            }
            if (jo.has("subscribeCount")){
                setSubscribeCount(jo.optLong("subscribeCount"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Field order here must match writeToParcel exactly; subscribe is stored as one byte, and any
     * non-zero value reads as true.
     */
    protected DailyAlbumVO(Parcel in) {
        coverPath = in.readString();
        customTitle = in.readString();
        id = in.readLong();
        subscribe = in.readByte() != 0;
        subscribeCount = in.readLong();
        title = in.readString();
        uid = in.readLong();
    }

    public static final Creator<DailyAlbumVO> CREATOR = new Creator<DailyAlbumVO>() {
        @Override
        public DailyAlbumVO createFromParcel(Parcel in) {
            return new DailyAlbumVO(in);
        }

        @Override
        public DailyAlbumVO[] newArray(int size) {
            return new DailyAlbumVO[size];
        }
    };

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records the null and readString returns it as null.
        dest.writeString(coverPath);
        dest.writeString(customTitle);
        dest.writeLong(id);
        dest.writeByte((byte) (subscribe ? 1 : 0));
        dest.writeLong(subscribeCount);
        dest.writeString(title);
        dest.writeLong(uid);
    }
}
