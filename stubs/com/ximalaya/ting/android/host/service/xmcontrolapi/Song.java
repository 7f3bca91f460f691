// Stand-in for the voice-assistant control SDK (xmcontrolapi: the AIDL contract shared with assistant apps such as
// XiaoAi; not served by any registry). The parcel layout here must match the SDK's for real clients.
package com.ximalaya.ting.android.host.service.xmcontrolapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * A track as handed to the assistant: ids, titles, artist, cover, duration (seconds) and whether
 * it is paid / may be played.
 */
public class Song implements Parcelable {
    private long id;
    private String title;
    private long albumId;
    private String albumTitle;
    private String artist;
    private String coverUri;
    private int duration;
    private boolean paid;
    private boolean authorized;

    public Song() {
    }

    protected Song(Parcel in) {
        id = in.readLong();
        title = in.readString();
        albumId = in.readLong();
        albumTitle = in.readString();
        artist = in.readString();
        coverUri = in.readString();
        duration = in.readInt();
        paid = in.readInt() != 0;
        authorized = in.readInt() != 0;
    }

    /** Null for a null track. */
    public static Song fromTrack(Track track) {
        if (track == null) {
            return null;
        }
        Song song = new Song();
        song.id = track.getDataId();
        song.title = track.getTrackTitle();
        SubordinatedAlbum album = track.getAlbum();
        if (album != null) {
            song.albumId = album.getAlbumId();
            song.albumTitle = album.getAlbumTitle();
        }
        if (track.getAnnouncer() != null) {
            song.artist = track.getAnnouncer().getNickname();
        }
        song.coverUri = track.getCoverUrlLarge() != null ? track.getCoverUrlLarge() : track.getCoverUrlMiddle();
        song.duration = track.getDuration();
        song.paid = track.isPaid();
        song.authorized = track.isAuthorized();
        return song;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(albumId);
        dest.writeString(albumTitle);
        dest.writeString(artist);
        dest.writeString(coverUri);
        dest.writeInt(duration);
        dest.writeInt(paid ? 1 : 0);
        dest.writeInt(authorized ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public String toString() {
        return "Song{id=" + id + ", title='" + title + "', albumId=" + albumId + "}";
    }
}
