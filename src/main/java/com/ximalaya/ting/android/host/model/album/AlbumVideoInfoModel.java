/*
 * Holds one page of album video entries together with its paging counters. parse and
 * parseForCommercial build it from two JSON payloads whose key names differ. Each entry is an
 * AlbumVideoInfo, which can also be built from a Track or from a PlayingSoundInfo.TrackInfo. An
 * entry answers watch-permission questions from its paid, free, authorized, sample and VIP-first
 * fields. AlbumVideoInfo and its nested UserInfo, AlbumInfo and TrackInfo move between components
 * as Parcelables, and each one's read order must mirror its write order field by field.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.play.ExtraInfo;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumVideoInfoModel {

  /**
   * These are copied straight from the response. parse reads totalCount from "totalCount", while
   * parseForCommercial reads it from "totalSize".
   */
  public int totalCount;
  public int pageSize;
  public int maxPageId;
  /**
   * Stays null when the response has no array, an empty array, or an element that makes parsing
   * throw. It is assigned only after the loop ends with at least one entry built.
   */
  public List<AlbumVideoInfo> mAlbumVideoInfoList;

  /**
   * Only the fields written in writeToParcel survive a Parcel round trip. For example, albumTitle,
   * permissionSource, recSrc, traceId and fromRecommend come back at their defaults, and uuid is
   * regenerated.
   */
  public static class AlbumVideoInfo implements Parcelable {

    public long trackId;
    public long id;
    public long uid;
    public String title;
    public String albumTitle;
    public double duration;
    public long albumId;
    public boolean isPaid;
    public boolean isFree;
    public boolean isAuthorized;
    public long createdAt;
    public String coverSmall;
    public String coverMiddle;
    public String coverLarge;
    public String videoCover;
    public String permissionSource;
    public boolean isPublic;
    public long playtimes;
    public int status;
    public int sampleDuration;
    public int priceTypeId;
    public String priceTypeEnum;
    public int vipFirstStatus;
    //限免状态
    public int ximiFirstStatus = -1;
    public boolean isPlaying = false;
    public int comments;
    public int displayId;
    public int categoryId;
    public String contentType;
    public String sourceType;
    public UserInfo userInfo;
    public AlbumInfo albumInfo;
    public TrackInfo trackInfo;
    public String recSrc;
    public String recTrack;
    public boolean isLike;
    public int likes;
    public int videoWidth;
    public int videoHeight;
    public int collectNum;
    public int shares;
    public boolean isCollect;
    public Track track;

    //额外信息
    public ExtraInfo extraInfo;
    public String contentRepoId;
    public long contentId;

    /**
     * Copies playback, pricing and counter fields from the Track, which must not be null because
     * it is dereferenced at once. albumId, albumTitle and the three covers come from the track's
     * SubordinatedAlbum, and uid plus a new UserInfo come from its Announcer. Either part stays at
     * its defaults when that object is null. videoCover takes the track's middle cover, while
     * coverMiddle takes the album's.
     */
    public static AlbumVideoInfo fromTrack(Track track) {
        AlbumVideoInfo info = new AlbumVideoInfo();
        info.trackId = track.getDataId();
        info.title = track.getTrackTitle();
        info.videoCover = track.getCoverUrlMiddle();
        info.isAuthorized = track.isAuthorized();
        info.isPaid = track.isPaid();
        info.vipFirstStatus = track.vipPriorListenStatus;
        info.ximiFirstStatus = track.ximiFirstStatus;
        info.isFree = track.isFree();
        info.comments = track.getCommentCount();
        info.duration = track.getDuration();
        info.playtimes = track.getPlayCount();
        info.permissionSource = track.getPermissionSource();

        SubordinatedAlbum albumInfo = track.getAlbum();
        if (null != albumInfo) {
            info.albumId = albumInfo.getAlbumId();
            info.albumTitle = albumInfo.getAlbumTitle();
            info.coverSmall = albumInfo.getCoverUrlSmall();
            info.coverLarge = albumInfo.getCoverLarge();
            info.coverMiddle = albumInfo.getCoverUrlMiddle();
        }

        Announcer anchor = track.getAnnouncer();
        if (null != anchor) {
            info.uid = anchor.getAnnouncerId();
            info.userInfo = new UserInfo(anchor.getNickname(), anchor.getAvatarUrl(),
                anchor.isFollow());
        }
        return info;
    }

    /**
     * Unlike fromTrack, this copies albumId and uid directly and also carries recSrc, recTrack and
     * traceId. It leaves userInfo, albumTitle and the small, middle and large covers unset, and
     * ximiFirstStatus stays at -1.
     */
    public static AlbumVideoInfo fromPlayingSoundTrack(PlayingSoundInfo.TrackInfo soundInfo) {
        AlbumVideoInfo info = new AlbumVideoInfo();
        info.trackId = soundInfo.trackId;
        info.title = soundInfo.title;
        info.videoCover = soundInfo.coverMiddle;
        info.isAuthorized = soundInfo.isAuthorized;
        info.isPaid = soundInfo.isPaid;
        info.vipFirstStatus = soundInfo.vipPriorListenStatus;
        info.isFree = soundInfo.isFree;
        info.comments = soundInfo.comments;
        info.duration = soundInfo.duration;
        info.playtimes = soundInfo.playtimes;
        info.albumId = soundInfo.albumId;
        info.uid = soundInfo.uid;
        info.recSrc = soundInfo.recSrc;
        info.recTrack = soundInfo.recTrack;
        info.traceId = soundInfo.traceId;
        info.permissionSource = soundInfo.permissionSource;
        // Only this factory sets fromRecommend; fromTrack and the two JSON factories leave it
        // false.
        info.fromRecommend = true;

        return info;
    }

    public boolean fromRecommend;
    public String traceId;
    public String xmRequestId;

    /**
     * Every constructor draws a fresh uuid from View.generateViewId, so two entries with the same
     * trackId still hold different uuids.
     */
    public AlbumVideoInfo() {
        uuid = View.generateViewId();
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. Inserting, dropping or reordering
     * one read without the matching write shifts every later value. uuid is not read from the
     * Parcel, so the rebuilt copy gets a uuid different from the sender's.
     */
    protected AlbumVideoInfo(Parcel in) {
        uuid = View.generateViewId();
        trackId = in.readLong();
        id = in.readLong();
        uid = in.readLong();
        title = in.readString();
        duration = in.readDouble();
        albumId = in.readLong();
        isPaid = in.readByte() != 0;
        isFree = in.readByte() != 0;
        isAuthorized = in.readByte() != 0;
        createdAt = in.readLong();
        coverSmall = in.readString();
        coverMiddle = in.readString();
        coverLarge = in.readString();
        videoCover = in.readString();
        isPublic = in.readByte() != 0;
        playtimes = in.readLong();
        status = in.readInt();
        sampleDuration = in.readInt();
        priceTypeId = in.readInt();
        priceTypeEnum = in.readString();
        vipFirstStatus = in.readInt();
        isPlaying = in.readByte() != 0;
        comments = in.readInt();
        displayId = in.readInt();
        categoryId = in.readInt();
        // writeParcelable records a null and readParcelable returns it, so a missing userInfo,
        // albumInfo, trackInfo or extraInfo arrives as null rather than failing.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        albumInfo = in.readParcelable(AlbumInfo.class.getClassLoader());
        trackInfo = in.readParcelable(TrackInfo.class.getClassLoader());
        // Comparing with 1 matches the writer, which only ever writes 0 or 1 for booleans.
        isLike = in.readByte() == 1;
        likes = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
        // This is read last because it is written last. A new field has to be appended at the same
        // position in both this constructor and writeToParcel.
        ximiFirstStatus = in.readInt();
    }

    public static final Creator<AlbumVideoInfo> CREATOR = new Creator<AlbumVideoInfo>() {
        @Override
        public AlbumVideoInfo createFromParcel(Parcel in) {
            return new AlbumVideoInfo(in);
        }

        @Override
        public AlbumVideoInfo[] newArray(int size) {
            return new AlbumVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeString(title);
        dest.writeDouble(duration);
        dest.writeLong(albumId);
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (isAuthorized ? 1 : 0));
        dest.writeLong(createdAt);
        dest.writeString(coverSmall);
        dest.writeString(coverMiddle);
        dest.writeString(coverLarge);
        dest.writeString(videoCover);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeLong(playtimes);
        dest.writeInt(status);
        dest.writeInt(sampleDuration);
        dest.writeInt(priceTypeId);
        dest.writeString(priceTypeEnum);
        dest.writeInt(vipFirstStatus);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(comments);
        dest.writeInt(displayId);
        dest.writeInt(categoryId);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(albumInfo, flags);
        dest.writeParcelable(trackInfo, flags);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeInt(likes);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeParcelable(extraInfo, flags);
        dest.writeInt(ximiFirstStatus);
    }

    /**
     * True only when the entry is both paid and flagged free. With isPaid=false the result is
     * false whatever isFree holds.
     */
    public boolean isAllFreeWatch() {
        return isPaid && isFree;
    }

    /**
     * Example: isPaid=true, isFree=false, isAuthorized=false and sampleDuration=30 gives true. The
     * same entry with sampleDuration=0, or with isAuthorized=true, gives false.
     */
    public boolean isPartWatch() {
        return !isAuthorized && sampleDuration > 0 && !isFree && isPaid;
    }

    public boolean isNotFreeWatch() {
        return !isFree && isPaid;
    }

    /**
     * Decides in order. With vipFirstStatus 1, the result is just isAuthorized. Otherwise a paid,
     * non-free entry with sampleDuration <= 0 also yields isAuthorized, and every other case
     * returns true, including paid entries that have a sample. Example: vipFirstStatus=0,
     * isPaid=true, isFree=false, isAuthorized=false gives true with sampleDuration=30 and false
     * with sampleDuration=0.
     */
    public boolean canWatch() {
        if ((vipFirstStatus == 1 && isAuthorized)) {
            return true;
        }

        if (vipFirstStatus == 1 && !isAuthorized) {
            return false;
        }

        //非vip优先
        if (isNotFreeWatch()) {
            if (sampleDuration <= 0) {
                if (isAuthorized) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    //vip优先
    public boolean isVipFirstState() {
        return vipFirstStatus == 1;
    }

    //非付费、vip优先且未授权时需要开通会员
    public boolean needBuyVip() {
        // Example: isPaid=false, vipFirstStatus=1, isAuthorized=false gives true. Any entry with
        // isPaid=true gives false, even under VIP-first.
        return !isPaid && vipFirstStatus == 1 && !isAuthorized;
    }

    /**
     * uuid is not parcelled and is drawn anew per instance, so it tells instances apart only
     * within the running process and changes after a Parcel round trip.
     */
    public int uuid;

    /**
     * Returns null only for a null object. Every field comes from an opt* call, so a missing key
     * gives 0, false or an empty string, and a missing duration gives NaN from optDouble.
     * ximiFirstStatus stays -1, and userInfo, albumInfo, trackInfo and extraInfo stay null.
     */
    public static AlbumVideoInfo initAlbumVideoInfo(JSONObject jsonObject) {
        AlbumVideoInfo albumVideoInfo = null;
        if (jsonObject != null) {
            albumVideoInfo = new AlbumVideoInfo();

            albumVideoInfo.id = jsonObject.optLong("id");
            albumVideoInfo.uid = jsonObject.optLong("uid");
            albumVideoInfo.duration = jsonObject.optDouble("duration");
            albumVideoInfo.albumId = jsonObject.optLong("albumId");
            albumVideoInfo.isPaid = jsonObject.optBoolean("isPaid");
            albumVideoInfo.isFree = jsonObject.optBoolean("isFree");
            albumVideoInfo.isAuthorized = jsonObject.optBoolean("isAuthorized");
            albumVideoInfo.createdAt = jsonObject.optLong("createdAt");
            albumVideoInfo.coverSmall = jsonObject.optString("coverSmall");
            albumVideoInfo.coverMiddle = jsonObject.optString("coverMiddle");
            albumVideoInfo.coverLarge = jsonObject.optString("coverLarge");
            albumVideoInfo.videoCover = jsonObject.optString("videoCover");
            albumVideoInfo.permissionSource = jsonObject.optString("permissionSource");
            albumVideoInfo.isPublic = jsonObject.optBoolean("isPublic");
            albumVideoInfo.playtimes = jsonObject.optLong("playtimes");
            albumVideoInfo.isLike = jsonObject.optBoolean("isLike");
            albumVideoInfo.likes = jsonObject.optInt("likes");
            albumVideoInfo.videoWidth = jsonObject.optInt("videoWidth");
            albumVideoInfo.videoHeight = jsonObject.optInt("videoHeight");
            albumVideoInfo.status = jsonObject.optInt("status");
            albumVideoInfo.sampleDuration = jsonObject.optInt("sampleDuration");
            albumVideoInfo.priceTypeId = jsonObject.optInt("priceTypeId");
            albumVideoInfo.priceTypeEnum = jsonObject.optString("priceTypeEnum");
            albumVideoInfo.title = jsonObject.optString("title");
            albumVideoInfo.vipFirstStatus = jsonObject.optInt("vipFirstStatus");
            albumVideoInfo.trackId = jsonObject.optLong("trackId");
            albumVideoInfo.comments = jsonObject.optInt("comments");
            albumVideoInfo.uuid = View.generateViewId();
        }
        return albumVideoInfo;
    }

    /**
     * Same mapping as initAlbumVideoInfo, but for the commercial payload. Both id and trackId are
     * read from "trackId", and uid is read from "trackUid". uuid keeps the value the constructor
     * already drew.
     */
    public static AlbumVideoInfo initAlbumVideoInfoForCommercial(JSONObject jsonObject) {
        AlbumVideoInfo albumVideoInfo = null;
        if (jsonObject != null) {
            albumVideoInfo = new AlbumVideoInfo();
            albumVideoInfo.id = jsonObject.optLong("trackId");
            albumVideoInfo.uid = jsonObject.optLong("trackUid");
            albumVideoInfo.duration = jsonObject.optDouble("duration");
            albumVideoInfo.albumId = jsonObject.optLong("albumId");
            albumVideoInfo.isPaid = jsonObject.optBoolean("isPaid");
            albumVideoInfo.isFree = jsonObject.optBoolean("isFree");
            albumVideoInfo.isAuthorized = jsonObject.optBoolean("isAuthorized");
            albumVideoInfo.permissionSource = jsonObject.optString("permissionSource");
            albumVideoInfo.createdAt = jsonObject.optLong("createdAt");
            albumVideoInfo.coverSmall = jsonObject.optString("coverSmall");
            albumVideoInfo.coverMiddle = jsonObject.optString("coverMiddle");
            albumVideoInfo.coverLarge = jsonObject.optString("coverLarge");
            albumVideoInfo.videoCover = jsonObject.optString("videoCover");
            albumVideoInfo.isPublic = jsonObject.optBoolean("isPublic");
            albumVideoInfo.playtimes = jsonObject.optLong("playtimes");
            albumVideoInfo.isLike = jsonObject.optBoolean("isLike");
            albumVideoInfo.likes = jsonObject.optInt("likes");
            albumVideoInfo.videoWidth = jsonObject.optInt("videoWidth");
            albumVideoInfo.videoHeight = jsonObject.optInt("videoHeight");
            albumVideoInfo.status = jsonObject.optInt("status");
            albumVideoInfo.sampleDuration = jsonObject.optInt("sampleDuration");
            albumVideoInfo.priceTypeId = jsonObject.optInt("priceTypeId");
            albumVideoInfo.priceTypeEnum = jsonObject.optString("priceTypeEnum");
            albumVideoInfo.title = jsonObject.optString("title");
            albumVideoInfo.vipFirstStatus = jsonObject.optInt("vipFirstStatus");
            albumVideoInfo.trackId = jsonObject.optLong("trackId");
            albumVideoInfo.comments = jsonObject.optInt("comments");
        }
        return albumVideoInfo;
    }
}

    public static class UserInfo implements Parcelable {

        @SerializedName(value = "nickname", alternate = "nickName")
        public String nickname;
        public String smallLogo;
        @SerializedName(value = "followed", alternate = "isFollowed")
        public boolean followed;

        public UserInfo(String nickname, String smallLogo, boolean followed) {
            this.nickname = nickname;
            this.smallLogo = smallLogo;
            this.followed = followed;
        }

        protected UserInfo(Parcel in) {
            nickname = in.readString();
            smallLogo = in.readString();
            followed = in.readByte() != 0;
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(smallLogo);
            dest.writeByte((byte) (followed ? 1 : 0));
        }
    }

    /**
     * wrapCover is not part of the Parcel form, so it is null after a round trip. The other five
     * fields are written and read in declaration order.
     */
    public static class AlbumInfo implements Parcelable {

        public String title;
        public int preferredType;
        public int isFinished;
        public boolean showVideoAdverts;
        public boolean tracksIsAllPurchased;
        public String wrapCover;

        public AlbumInfo() {
        }

        protected AlbumInfo(Parcel in) {
            title = in.readString();
            preferredType = in.readInt();
            isFinished = in.readInt();
            showVideoAdverts = in.readByte() != 0;
            tracksIsAllPurchased = in.readByte() != 0;
        }

        public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
            @Override
            public AlbumInfo createFromParcel(Parcel in) {
                return new AlbumInfo(in);
            }

            @Override
            public AlbumInfo[] newArray(int size) {
                return new AlbumInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(preferredType);
            dest.writeInt(isFinished);
            dest.writeByte((byte) (showVideoAdverts ? 1 : 0));
            dest.writeByte((byte) (tracksIsAllPurchased ? 1 : 0));
        }
    }

    /**
     * Gson accepts several key spellings for each cover field. For example, coverUrlMiddle may
     * come from "cover_url_middle", "cover_middle_path", "coverMiddle" or "coverUrlMiddle".
     */
    public static class TrackInfo implements Parcelable {

        public long albumId;

        @SerializedName(value = "cover_url_middle", alternate = {"cover_middle_path",
            "coverMiddle", "coverUrlMiddle"})
        public String coverUrlMiddle;
        @SerializedName(value = "cover_url_small", alternate = {"cover_small_path",
            "coverSmall", "coverUrlSmall"})
        public String coverUrlSmall;
        @SerializedName(value = "cover_url_large", alternate = {"cover_large_path",
            "coverLarge", "coverUrlLarge"})
        public String coverUrlLarge;
        @SerializedName("albumTitle")
        public String albumTitle;

        /**
         * The Parcel order is albumId, albumTitle, small, middle, large, which differs from the
         * declaration order. It has to stay in step with writeToParcel below.
         */
        protected TrackInfo(Parcel in) {
            albumId = in.readLong();
            albumTitle = in.readString();
            coverUrlSmall = in.readString();
            coverUrlMiddle = in.readString();
            coverUrlLarge = in.readString();
        }

        public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
            @Override
            public TrackInfo createFromParcel(Parcel in) {
                return new TrackInfo(in);
            }

            @Override
            public TrackInfo[] newArray(int size) {
                return new TrackInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public TrackInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(albumId);
            dest.writeString(albumTitle);
            dest.writeString(coverUrlSmall);
            dest.writeString(coverUrlMiddle);
            dest.writeString(coverUrlLarge);
        }
    }

    /**
     * Returns null only for a null object; otherwise it returns a model even after an exception,
     * holding whatever was set before the exception. If any "list" element is not a JSON object,
     * getJSONObject throws and the exception is logged. The model then keeps its paging counters
     * but has a null mAlbumVideoInfoList.
     */
    public static AlbumVideoInfoModel parse(JSONObject jsonObject) {
        AlbumVideoInfoModel model = null;
        if (jsonObject != null) {
            try {
                model = new AlbumVideoInfoModel();
                model.totalCount = jsonObject.optInt("totalCount");
                model.pageSize = jsonObject.optInt("pageSize");
                model.maxPageId = jsonObject.optInt("maxPageId");
                JSONArray list = jsonObject.optJSONArray("list");
                if (list != null && list.length() >= 0) {
                    List<AlbumVideoInfo> trackInfoList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        AlbumVideoInfo albumVideoInfo = AlbumVideoInfo
                            .initAlbumVideoInfo(list.getJSONObject(i));
                        if (albumVideoInfo != null) {
                            trackInfoList.add(albumVideoInfo);
                        }
                    }
                    // An empty array leaves mAlbumVideoInfoList null rather than an empty list, so
                    // readers must null-check it.
                    if (trackInfoList.size() > 0) {
                        model.mAlbumVideoInfoList = trackInfoList;
                    }
                }
            } catch (Exception e) {
                Logger.e("AlbumVideoInfoModel", "cause: " + e.getCause() + ", message: " + e
                    .getMessage());
            }
        }
        return model;
    }

    /**
     * Mirrors parse for the commercial payload. The total comes from "totalSize" and the entries
     * from "tracks", each built by initAlbumVideoInfoForCommercial. The null-input, empty-array
     * and exception cases behave as in parse.
     */
    public static AlbumVideoInfoModel parseForCommercial(JSONObject jsonObject) {
        AlbumVideoInfoModel model = null;
        if (jsonObject != null) {
            try {
                model = new AlbumVideoInfoModel();
                model.totalCount = jsonObject.optInt("totalSize");
                model.pageSize = jsonObject.optInt("pageSize");
                model.maxPageId = jsonObject.optInt("maxPageId");
                JSONArray list = jsonObject.optJSONArray("tracks");
                if (list != null && list.length() >= 0) {
                    List<AlbumVideoInfo> trackInfoList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        AlbumVideoInfo albumVideoInfo = AlbumVideoInfo
                            .initAlbumVideoInfoForCommercial(list.getJSONObject(i));
                        if (albumVideoInfo != null) {
                            trackInfoList.add(albumVideoInfo);
                        }
                    }
                    if (trackInfoList.size() > 0) {
                        model.mAlbumVideoInfoList = trackInfoList;
                    }
                }
            } catch (Exception e) {
                Logger.e("AlbumVideoInfoModel", "cause: " + e.getCause() + ", message: " + e
                    .getMessage());
            }
        }
        return model;
    }
}
