/*
 * Holds one play-history entry for either a track or a radio and can be passed between Android
 * components as a Parcelable. The two constructors classify the source object into a numeric
 * history type. getHistoryItemId, getHistoryChildId and getUniqueId read that type and fill in a
 * pair of ids from the track or radio. Those ids are computed on first use and cached. The
 * remaining fields are sync and device metadata set through plain setters.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class HistoryModel implements Parcelable {

    /**
     * The track constructor also assigns platform 2, the same value as PLATFORM_KIDS_MODE, for
     * play sources 7001 and 7002.
     */
    public static final int PLATFORM_KIDS_MODE = 2;    //青少年模式
    public static final int PLATFORM_ELDERLY_MODE = 3;    //子女关怀模式

    /**
     * Decides whether getAlbumTitle reads the radio or the track; the radio constructor sets it to
     * true and the track constructor sets it to false.
     */
    public boolean isRadio;       // true为电台，false为声音

    private long updateAt;        // 最后更新时间
    private boolean isSync;       // 是否已同步
    private boolean isDeleted;    // 是否已删除
    private long deleteTime;      // 删除时刻
    private int deviceType;       // 设备类型
    private String deviceName;
    @Deprecated
    private String deviceId;
    private int platform;         // 平台标识
    private long startedAt;       // 同步开始时刻
    private long endedAt;         // 同步结束时刻
    private int direction;        // 同步方向

    /**
     * Cached ids filled lazily by updateItemAndChildId; they stay 0 until a getter needs them and
     * are not written to the parcel.
     */
    private long itemId;
    private long childId;

    /**
     * Set by the constructors or setType; it selects the id rule in updateItemAndChildId and is
     * the last part of getUniqueId.
     */
    private int type;             // 历史类型
    private Track track;
    private Radio radio;
    private long albumId;
    private long listenUid;
    private boolean isSubscribe;  // 是否订阅
    private long campGroupId;
    @SerializedName(alternate = "activityLabel", value = "activityTag")
    private String activityTag;
    private int vipFreeType;      //针对专辑的免费类型
    private boolean isVipFree;    //针对专辑的VIP免费
    private boolean isAlbumTimeLimited;    //是否是限时听的专辑
    private int trackType;      // 声音类型
    private long expireTime;    //限时听的到期时间
    private boolean isPaid;     //是否付费
    private boolean isPodcastAlbum; // 是否是播客专辑
    private int modelId;
    private String nickName;    //历史的昵称
    private String albumSubscript;    //专辑角标，可能会为空
    private boolean isKidAlbum = false;   //是否属于儿童内容
    
    /**
     * The type is settled in three passes, and each later pass overrides the earlier ones. For
     * example, kind "track" with play source 7002 ends as type 7 with platform 2, and any decouple
     * status of 1 ends as type 9. If no rule matches, type stays 0.
     */
    public HistoryModel(Track track, boolean isSync) {
        this.track = track;
        updateAt = track.getUpdatedAt();
        isRadio = false;
        this.isSync = isSync;
        // Falls back to the announcer's nickname when the track's own nickname is empty.
        nickName = TextUtils.isEmpty(track.getNickname()) ? track.getAnnouncer().getNickname() : track.getNickname();
        // An empty or null kind skips this block, leaving type 0 unless a later rule applies.
        if(!TextUtils.isEmpty(track.getKind())) {
            if (track.getKind().equals("track")) {
                type = track.isPodcastAlbum() ? 13 : 1;
            } else if (track.isKindOfLive()) {
                type = 8;
            }else if(track.getKind().equals("myclub_replay_track")){//课程回放
                type = 10;
            }else if(track.getKind().equals("local_ebook")){//是否是听书
                type = 11;
            }
        }

        // Play-source checks run after the kind checks, so they replace a type chosen from kind;
        // sources 31 and 35, or track type 6, map to type 6.
        if (track.getPlaySource() == 7001) {
            type = track.isPodcastAlbum() ? 13 : 1;
            platform = 2;
        } else if (track.getPlaySource() == 7002) {
            type = 7;
            platform = 2;
        } else if (track.getPlaySource() == 31 || track.getPlaySource() == 35 || track.getType() == 6) {
            type = 6;
        }else if (track.getPlaySource() == 9001) {
            type = 11;
        }

        // Checked last, so type 9 wins over every kind and play-source rule.
        if (track.getDecoupleStatus() == 1) {
            type = 9;
        }
    }

    /**
     * A non-empty kind gives type 3 for activity lives, otherwise 2. A non-zero channel id then
     * forces type 6, even when kind is empty.
     */
    public HistoryModel(Radio radio, boolean isSync) {
        this.radio = radio;
        updateAt = radio.getUpdateAt();
        isRadio = true;
        this.isSync = isSync;
        if(!TextUtils.isEmpty(radio.getKind())){
            type = radio.isActivityLive()? 3: 2;
        }
        if (radio.getChannelId() != 0) {
            type = 6;
        }
    }

    /**
     * Sets name, id, platform and device type together; the platform given here replaces any
     * platform the track constructor assigned.
     */
    public void setDeviceInfo(String name, String id, int platform, int deviceType) {
        deviceName = name;
        deviceId = id;
        this.platform = platform;
        this.deviceType = deviceType;
    }

    public void setStartEndTime(long startTime, long endTime) {
        startedAt = startTime;
        endedAt = endTime;
    }

    public Track getTrack() {
        return track;
    }

    public Radio getRadio() {
        return radio;
    }


    public long getUpdateAt() {
        return updateAt;
    }


    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDelete) {
        this.isDeleted = isDelete;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public long getListenUid() {
        return listenUid;
    }

    public void setListenUid(long uid) {
        this.listenUid = uid;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startAt) {
        this.startedAt = startAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isKidAlbum() {
        return isKidAlbum;
    }

    public void setKidAlbum(boolean kidAlbum) {
        isKidAlbum = kidAlbum;
    }

    /**
     * Radio entries use the radio name, and tracks use the album title when an album exists,
     * otherwise the track title. A missing track yields an empty string.
     */
    public String getAlbumTitle() {
        if (isRadio) {
            return radio.getRadioName();
        }
        if (track == null) {
            return "";
        }
        if(track.getAlbum()!=null) {
            return track.getAlbum().getAlbumTitle();
        }else {
            return track.getTrackTitle();
        }
    }

    /**
     * Refreshes the stored albumId from the track's album when one exists; otherwise it returns
     * the stored value, such as one restored from a parcel.
     */
    public long getAlbumId() {
        if(getTrack()!=null&&getTrack().getAlbum()!=null) {
            albumId = getTrack().getAlbum().getAlbumId();
        }
        return albumId;
    }

    /**
     * Reads must match writeToParcel field for field in the same order, or every later value
     * shifts. modelId, isKidAlbum, itemId and childId are not read, so they keep their defaults.
     */
    protected HistoryModel(Parcel in) {
        isRadio = in.readByte() != 0;
        track = in.readParcelable(Track.class.getClassLoader());
        radio = in.readParcelable(Radio.class.getClassLoader());
        updateAt = in.readLong();
        isSync = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        deleteTime = in.readLong();
        deviceType = in.readInt();
        deviceName = in.readString();
        deviceId = in.readString();
        platform = in.readInt();
        startedAt = in.readLong();
        endedAt = in.readLong();
        direction = in.readInt();
        type = in.readInt();
        albumId = in.readLong();
        listenUid = in.readLong();
        isSubscribe = in.readByte() != 0;
        trackType = in.readInt();
        nickName = in.readString();
        activityTag = in.readString();
        campGroupId = in.readLong();
        vipFreeType = in.readInt();
        isVipFree = in.readByte() != 0;
        isPaid = in.readByte() != 0;
        isAlbumTimeLimited = in.readByte() != 0;
        expireTime = in.readLong();
        albumSubscript = in.readString();
        isPodcastAlbum = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isRadio ? 1 : 0));
        dest.writeParcelable(track, flags);
        dest.writeParcelable(radio, flags);
        dest.writeLong(updateAt);
        dest.writeByte((byte) (isSync ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeLong(deleteTime);
        dest.writeInt(deviceType);
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeInt(platform);
        dest.writeLong(startedAt);
        dest.writeLong(endedAt);
        dest.writeInt(direction);
        dest.writeInt(type);
        dest.writeLong(albumId);
        dest.writeLong(listenUid);
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeInt(trackType);
        dest.writeString(nickName);
        dest.writeString(activityTag);
        dest.writeLong(this.campGroupId);
        dest.writeInt(vipFreeType);
        dest.writeByte((byte) (isVipFree ? 1 : 0));
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isAlbumTimeLimited ? 1 : 0));
        dest.writeLong(expireTime);
        dest.writeString(albumSubscript);
        dest.writeByte((byte) (isPodcastAlbum ? 1 : 0));
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };

    /**
     * 获取活动 label
     */
    public String getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public long getCampGroupId() {
        return campGroupId;
    }

    public void setCampGroupId(long campGroupId) {
        this.campGroupId = campGroupId;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean vip) {
        isVipFree = vip;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean payed) {
        isPaid = payed;
    }

    public boolean isPodcastAlbum() {
        return isPodcastAlbum;
    }

    public void setIsPodcastAlbum(boolean isPodcastAlbum) {
        this.isPodcastAlbum = isPodcastAlbum;
    }

    public boolean isAlbumTimeLimited() {
        return isAlbumTimeLimited;
    }

    public void setAlbumTimeLimited(boolean albumTimeLimited) {
        isAlbumTimeLimited = albumTimeLimited;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getAlbumSubscript() {
        return albumSubscript;
    }

    public void setAlbumSubscript(String albumSubscript) {
        this.albumSubscript = albumSubscript;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
    
    // 以下为根据 type 从 track/radio 计算出的值

    public long getHistoryItemId(){
        // Fills the cached ids first, so the result depends on type, track and radio at the moment
        // of the first successful fill.
        updateItemAndChildId();
        return itemId;
    }

    public long getHistoryChildId(){
        updateItemAndChildId();
        return childId;
    }

    /**
     * Types 1 and 13 are both produced by the track-kind and play-source-7001 rules; 13 is used
     * when the track is a podcast album.
     */
    public boolean isTrack(){
        return type == 1 || type == 13;
    }

    /**
     * 将 itemId、childId 与 type 拼接为唯一id，解析失败时返回 -1
     */
    public long getUniqueId() {
        // Joins the decimal strings of itemId, childId and type, then parses them. For example,
        // itemId 12, childId 345 and type 1 give "123451", which becomes 123451.
        updateItemAndChildId();
        String id = String.valueOf(itemId) + String.valueOf(childId) + String.valueOf(type);
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        long traceId = -1;
        try {
            // Parsing fails when the joined digits exceed the long range, or when a negative id
            // puts a minus sign in the middle; traceId then stays -1.
            traceId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return traceId;
    }

    /**
     * Synchronized so concurrent getters do not interleave partial writes to itemId and childId.
     */
    private synchronized void updateItemAndChildId() {
        // Once either id is positive the values are kept, so later changes to type, track or radio
        // do not update them; while both are 0 the lookup repeats on every call.
        if(itemId > 0 || childId > 0){
            return;
        }
        switch (type){
            case 2:
            case 3:
                // A missing source object leaves both ids at 0, so the next getter tries again.
                if(radio == null){return;}
                itemId = radio.getDataId();
                childId = radio.getProgramId();
                break;
            case 8:
                if(track == null){return;}
                itemId = track.getLiveRoomId();
                childId = track.getLiveId();
                break;
            case 1:
            case 13:
            case 7:
            case 6:
            case 9:
                if(track == null){return;}
                SubordinatedAlbum album = track.getAlbum();
                // Without an album, itemId stays 0 while childId still takes the track's data id.
                if (album != null) {
                    itemId = album.getAlbumId();
                }
                childId = track.getDataId();
                break;
            case 10:
                if(track == null){return;}
                itemId = track.getLiveRoomId();
                break;
            case 11:
                if(track == null){return;}
                itemId = track.getDataId();
                childId = track.getChannelId();
                break;
            // Unknown types, including the default 0, leave both ids at 0, so getUniqueId then
            // parses "00" followed by the type.
            default: break;
        }
    }
}
