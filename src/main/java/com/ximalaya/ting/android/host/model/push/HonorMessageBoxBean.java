/*
 * Parcelable message record holding a title, content, skipUrl and receive time, so it can be
 * passed in an Intent or Bundle. writeToParcel writes the four fields in a fixed order. The
 * protected Parcel constructor, which CREATOR calls, and readFromParcel both read the fields back
 * in that same order, so all three must change together.
 */
package com.ximalaya.ting.android.host.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class HonorMessageBoxBean implements Parcelable {

    private String title;
    private String content;
    private String skipUrl;
    private long receiveTimeMillis;

    /**
     * Stores the values as given, without checks; null strings are allowed, because Parcel's
     * writeString and readString carry null through.
     */
    public HonorMessageBoxBean(String title, String content, String skipUrl, long receiveTimeMillis) {
        this.title = title;
        this.content = content;
        this.skipUrl = skipUrl;
        this.receiveTimeMillis = receiveTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public long getReceiveTimeMillis() {
        return receiveTimeMillis;
    }

    public void setReceiveTimeMillis(long receiveTimeMillis) {
        this.receiveTimeMillis = receiveTimeMillis;
    }

    /* ================ implement Parcelable ================ */
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, content, skipUrl, receiveTimeMillis must match both readers. Swapping
        // two of the writes would, for example, put the content text into title on the reading
        // side.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(skipUrl);
        dest.writeLong(receiveTimeMillis);
    }

    /**
     * Refills an existing instance from a parcel; CREATOR does not call this method but goes
     * through the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        title = source.readString();
        content = source.readString();
        skipUrl = source.readString();
        receiveTimeMillis = source.readLong();
    }

    /**
     * Android finds this public static final field by the name CREATOR and uses it to rebuild
     * instances from a Parcel.
     */
    public static final Creator<HonorMessageBoxBean> CREATOR = new Creator<HonorMessageBoxBean>() {
        @Override
        public HonorMessageBoxBean createFromParcel(Parcel in) {
            return new HonorMessageBoxBean(in);
        }

        @Override
        public HonorMessageBoxBean[] newArray(int size) {
            // The returned array has every slot set to null.
            return new HonorMessageBoxBean[size];
        }
    };

    /**
     * Mirrors readFromParcel field for field and is the path CREATOR uses to build new instances.
     */
    protected HonorMessageBoxBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        skipUrl = in.readString();
        receiveTimeMillis = in.readLong();
    }
}
