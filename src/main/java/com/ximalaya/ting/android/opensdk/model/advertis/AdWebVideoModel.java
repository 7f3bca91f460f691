/*
 * Holds the data for a web video ad: the video URL, a last play position, a mute flag, and an
 * image, title, description and button text. It moves between components as a Parcelable.
 * writeToParcel, the protected Parcel constructor and readFromParcel all use the same field order.
 * readFromParcel refills an existing instance instead of creating a new one.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class AdWebVideoModel implements Parcelable {
    private String webVideoUrl;
    /**
     * Stays -1 when the no-argument constructor is used and no position is set.
     */
    private int lastVideoPlayPosition = -1;
    private boolean playMute;
    private String imageUrl;
    private String title;
    private String desc;
    private String buttonText;

    public AdWebVideoModel() { }

    /**
     * Leaves imageUrl, title, desc and buttonText null.
     */
    public AdWebVideoModel(String webVideoUrl, int lastVideoPlayPosition, boolean playMute) {
        this.webVideoUrl = webVideoUrl;
        this.lastVideoPlayPosition = lastVideoPlayPosition;
        this.playMute = playMute;
    }

    /**
     * Takes playMute before the position, the reverse of the three-argument constructor, so
     * callers must watch the argument order.
     */
    public AdWebVideoModel(String webVideoUrl, boolean playMute, int lastVideoPlayPosition, String imageUrl, String title, String desc, String buttonText) {
        this.webVideoUrl = webVideoUrl;
        this.playMute = playMute;
        this.lastVideoPlayPosition = lastVideoPlayPosition;
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
    }

    protected AdWebVideoModel(Parcel in) {
        webVideoUrl = in.readString();
        lastVideoPlayPosition = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        playMute = in.readByte() != 0;
        imageUrl = in.readString();
        title = in.readString();
        desc = in.readString();
        buttonText = in.readString();
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public void setWebVideoUrl(String webVideoUrl) {
        this.webVideoUrl = webVideoUrl;
    }

    public int getLastVideoPlayPosition() {
        return lastVideoPlayPosition;
    }

    public void setLastVideoPlayPosition(int lastVideoPlayPosition) {
        this.lastVideoPlayPosition = lastVideoPlayPosition;
    }

    public boolean isPlayMute() {
        return playMute;
    }

    public void setPlayMute(boolean playMute) {
        this.playMute = playMute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webVideoUrl);
        dest.writeInt(lastVideoPlayPosition);
        // The boolean goes into the Parcel as the byte 1 or 0.
        dest.writeByte((byte) (playMute ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(buttonText);
    }

    public static final Creator<AdWebVideoModel> CREATOR = new Creator<AdWebVideoModel>() {
        @Override
        public AdWebVideoModel createFromParcel(Parcel in) {
            return new AdWebVideoModel(in);
        }

        @Override
        public AdWebVideoModel[] newArray(int size) {
            return new AdWebVideoModel[size];
        }
    };

    /**
     * Same order as the Parcel constructor; overwrites every field of this instance in place.
     */
    public void readFromParcel(Parcel in){
        webVideoUrl = in.readString();
        lastVideoPlayPosition = in.readInt();
        playMute = in.readByte() != 0;
        imageUrl = in.readString();
        title = in.readString();
        desc = in.readString();
        buttonText = in.readString();
    }

}
