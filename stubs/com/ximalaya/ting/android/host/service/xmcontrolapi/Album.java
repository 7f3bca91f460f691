// Stand-in for the voice-assistant control SDK (xmcontrolapi: the AIDL contract shared with assistant apps such as
// XiaoAi; not served by any registry). The parcel layout here must match the SDK's for real clients.
package com.ximalaya.ting.android.host.service.xmcontrolapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album as handed to the assistant: id, title and cover. Two albums are equal when their ids are.
 */
public class Album implements Parcelable {
    private long id;
    private String title;
    private String coverUri;

    public Album() {
    }

    protected Album(Parcel in) {
        id = in.readLong();
        title = in.readString();
        coverUri = in.readString();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(coverUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Album && ((Album) o).id == id);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Album{id=" + id + ", title='" + title + "'}";
    }
}
