/*
 * Represents one entry of a list that is either a track or an album. It is filled from an AlbumM,
 * from a TrackM, from a JSON string through parse, or from JSON through the Gson SerializedName
 * mappings. parse copies each key only when it is present and decides the type from trackId: 3 for
 * a track and 4 for an album. It then picks id from recordId, referId, or the track or album id.
 * equals and hashCode use only id, and the cover getters fall back between the three sizes so a
 * caller gets some URL or an empty string.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.track.TrackM;

import org.json.JSONObject;

public class TingListContentModel {
    /**
     * Every constructor starts status at 1, the value of STATUS_SERIALIZING, and parse overwrites
     * it only when the JSON has a status key.
     */
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SERIALIZING = 1;
    @SerializedName("albumCategoryId")
    private int albumCategoryId;
    @SerializedName("albumCategoryName")
    private String albumCategoryName;
    @SerializedName("albumIsFinished")
    private int albumIsFinished;
    private boolean albumIsPaid;
    @SerializedName("customTitle")
    private String albumSubTitle;
    @SerializedName("albumSubscriptValue")
    private int albumSubscriptValue;
    @SerializedName("albumTrackCount")
    private long albumTrackCount;
    @SerializedName("associateWithPre")
    private boolean associateWithPre;
    /**
     * Gson takes albumUserNickName or its alternate nickname. parse also prefers albumUserNickName
     * and uses nickname only when that is absent, while the separate nickname field below reads
     * nickname on its own.
     */
    @SerializedName(alternate = {"nickname"}, value = "albumUserNickName")
    private String author;
    @SerializedName("isCollected")
    private boolean isCollected;
    private boolean isFree;
    @SerializedName("isVideo")
    private boolean isVideo;
    @SerializedName("labelType")
    private int labelType;
    @SerializedName("paidType")
    private int paidType;
    /**
     * parse follows the same priority: playCounts first, then playtimes.
     */
    @SerializedName(alternate = {"playtimes"}, value = "playCounts")
    private int playCounts;
    @SerializedName("recordAlbumId")
    private long recordAlbumId;
    @SerializedName("recordAlbumTitle")
    private String recordAlbumTitle;
    private long recordId;
    /**
     * Gson accepts recText or recommendContent here, but parse reads only recommendContent.
     */
    @SerializedName(alternate = {"recommendContent"}, value = "recText")
    private String recommend;
    @SerializedName("isRichAudio")
    private boolean richAudio;
    private boolean subscribed;
    @SerializedName("vipFirstStatus")
    public int vipPriorListenStatus;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("delType")
    private int delType;
    /**
     * The constructors and parse set this to 3 for a track entry and 4 for an album entry. setType
     * can store any other value.
     */
    @SerializedName("recordOptype")
    private int type;
    @SerializedName("albumId")
    private long albumId;
    @SerializedName("albumTitle")
    private String albumTitle;
    @SerializedName("coverSmall")
    private String coverSmall;
    @SerializedName("coverLarge")
    private String coverLarge;
    @SerializedName("coverMiddle")
    private String coverMiddle;
    @SerializedName("duration")
    private long duration;
    @SerializedName("trackId")
    private long trackId;
    @SerializedName("trackRecordId")
    private long trackRecordId;
    @SerializedName("title")
    private String trackTitle;
    private boolean isPaid;
    private TrackM track;
    /**
     * This is the identity used by equals and hashCode. It is not always the same as recordId,
     * which parse sets only from the recordId key.
     */
    @SerializedName(alternate = {"recordId"}, value = "referId")
    private long id;
    private boolean isAuthorized;
    @SerializedName("trackRecordAlbumId")
    private long trackRecordAlbumId;
    @SerializedName("priceTypeEnum")
    private int priceTypeEnum;
    /**
     * decoupleStatus and nickname come only from the TrackM constructor, parse or their setters.
     * nickname is kept apart from author.
     */
    private int decoupleStatus;
    private String nickname;
    private int status;

    public TingListContentModel() {
        this.status = 1;
    }

    /**
     * The album id goes into both albumId and id, and type becomes 4. A cover field is copied only
     * when the album's URL is non-empty, so otherwise it stays null. trackId stays 0.
     */
    public TingListContentModel(AlbumM album) {
        this.status = 1;
        this.albumId = album.getId();
        this.id = album.getId();
        this.albumTitle = album.getAlbumTitle();
        if (!TextUtils.isEmpty(album.getCoverUrlMiddle())) {
            this.coverMiddle = album.getCoverUrlMiddle();
        }
        if (!TextUtils.isEmpty(album.getCoverUrlLarge())) {
            this.coverLarge = album.getCoverUrlLarge();
        }
        if (!TextUtils.isEmpty(album.getCoverUrlSmall())) {
            this.coverSmall = album.getCoverUrlSmall();
        }
        this.author = album.getAuthor();
        this.type = 4;
    }

    /**
     * Keeps a reference to the given TrackM and uses its data id as both id and trackId, with type
     * 3. albumTitle is set only when the track carries an album, so otherwise it stays null.
     */
    public TingListContentModel(TrackM trackM) {
        this.status = 1;
        this.id = trackM.getDataId();
        this.track = trackM;
        this.trackId = trackM.getDataId();
        this.trackTitle = trackM.getTrackTitle();
        if (!TextUtils.isEmpty(trackM.getCoverUrlMiddle())) {
            this.coverMiddle = trackM.getCoverUrlMiddle();
        }
        if (!TextUtils.isEmpty(trackM.getCoverUrlLarge())) {
            this.coverLarge = trackM.getCoverUrlLarge();
        }
        if (!TextUtils.isEmpty(trackM.getCoverUrlSmall())) {
            this.coverSmall = trackM.getCoverUrlSmall();
        }
        if (trackM.getAlbum() != null) {
            this.albumTitle = trackM.getAlbum().getAlbumTitle();
        }
        this.createdAt = trackM.getCreatedAt();
        this.duration = trackM.getDuration();
        this.type = 3;
        this.delType = trackM.getDelType();
        this.decoupleStatus = trackM.getDecoupleStatus();
        this.nickname = trackM.getNickname();
    }

    /**
     * Any Throwable, such as a malformed or null JSON string, is printed and swallowed. The object
     * then keeps status 1 and whatever fields parse had set before the failure.
     */
    public TingListContentModel(String json) {
        this.status = 1;
        try {
            parse(new JSONObject(json));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isCollected() {
        return this.isCollected;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    /**
     * Each key is copied only when present, so absent keys keep earlier values or defaults. The
     * order matters: isPaid, isFree and isAuthorized must be read before the trackId block that
     * copies them into the new TrackM, and type must be settled before the albumTitle and id
     * fallbacks that depend on it.
     */
    private void parse(JSONObject object) {
        if (object != null) {
            if (object.has("trackRecordId")) {
                this.trackRecordId = object.optLong("trackRecordId");
            }
            if (object.has("trackRecordAlbumId")) {
                this.trackRecordAlbumId = object.optLong("trackRecordAlbumId");
            }
            if (object.has("recordAlbumId")) {
                this.recordAlbumId = object.optLong("recordAlbumId");
            }
            if (object.has("title")) {
                this.trackTitle = object.optString("title", "");
            }
            // Each cover size prefers its own key and falls back to the album-prefixed key. If
            // neither key is present, the field is left unchanged.
            if (object.has("coverMiddle")) {
                this.coverMiddle = object.optString("coverMiddle", "");
            } else {
                if (object.has("albumCoverMiddle")) {
                    this.coverMiddle = object.optString("albumCoverMiddle", "");
                }
            }
            if (object.has("coverSmall")) {
                this.coverSmall = object.optString("coverSmall", "");
            } else {
                if (object.has("albumCoverSmall")) {
                    this.coverSmall = object.optString("albumCoverSmall", "");
                }
            }
            if (object.has("coverLarge")) {
                this.coverLarge = object.optString("coverLarge", "");
            } else {
                if (object.has("albumCoverLarge")) {
                    this.coverLarge = object.optString("albumCoverLarge", "");
                }
            }
            if (object.has("albumUserNickName")) {
                this.author = object.optString("albumUserNickName", "");
            } else {
                if (object.has("nickname")) {
                    this.author = object.optString("nickname", "");
                }
            }
            if (object.has("recommendContent")) {
                this.recommend = object.optString("recommendContent", "");
            }
            if (object.has("subscribed")) {
                this.subscribed = object.optBoolean("subscribed");
            }
            if (object.has("isPaid")) {
                this.isPaid = object.optBoolean("isPaid");
            }
            if (object.has("albumIsPaid")) {
                this.albumIsPaid = object.optBoolean("albumIsPaid");
            }
            if (object.has("isFree")) {
                this.isFree = object.optBoolean("isFree");
            }
            if (object.has("isAuthorized")) {
                this.isAuthorized = object.optBoolean("isAuthorized");
            }
            if (object.has("priceTypeEnum")) {
                this.priceTypeEnum = object.optInt("priceTypeEnum");
            }
            if (object.has("duration")) {
                this.duration = object.optLong("duration");
            }
            if (object.has("isAuthorized")) {
                this.isAuthorized = object.optBoolean("isAuthorized");
            }
            if (object.has("albumIsFinished")) {
                this.albumIsFinished = object.optInt("albumIsFinished");
            }
            if (object.has("albumCategoryId")) {
                this.albumCategoryId = object.optInt("albumCategoryId");
            }
            if (object.has("createdAt")) {
                this.createdAt = object.optLong("createdAt");
            }
            if (object.has("albumCategoryName")) {
                this.albumCategoryName = object.optString("albumCategoryName");
            }
            if (object.has("albumTrackCount")) {
                this.albumTrackCount = object.optInt("albumTrackCount");
            }
            // Builds a fresh TrackM that carries only the id and the three flags read above,
            // replacing any earlier track reference.
            if (object.has("trackId")) {
                this.trackId = object.optLong("trackId");
                this.track = new TrackM();
                this.track.setDataId(this.trackId);
                this.track.setPaid(this.isPaid);
                this.track.setFree(this.isFree);
                this.track.setAuthorized(this.isAuthorized);
            }
            // A missing trackId or a zero trackId makes this an album entry. For example,
            // {"trackId":55} gives type 3, and {"albumId":9} gives type 4.
            if (this.trackId == 0) {
                this.type = 4;
            } else {
                this.type = 3;
            }
            if (object.has("decoupleStatus")) {
                this.decoupleStatus = object.optInt("decoupleStatus", 0);
            }
            if (object.has("nickname")) {
                this.nickname = object.optString("nickname", "");
            }
            // title fills albumTitle only for album entries. For example, {"title":"X"} with no
            // trackId sets both trackTitle and albumTitle to "X", while a track entry keeps it
            // only as trackTitle.
            if (object.has("albumTitle")) {
                this.albumTitle = object.optString("albumTitle", "");
            } else {
                if (object.has("title")) {
                    if (this.type == 4) {
                        this.albumTitle = object.optString("title", "");
                    }
                }
            }
            if (object.has("albumId")) {
                this.albumId = object.optLong("albumId");
            }
            // id priority is recordId, then referId, then the type-based fallback. For example,
            // {"recordId":7,"trackId":55} gives id 7, and {"trackId":55} alone gives id 55. An
            // entry whose type is neither 3 nor 4 cannot reach the fallback from parse, since type
            // is always set to 3 or 4 above.
            if (object.has("recordId")) {
                this.id = object.optLong("recordId");
                this.recordId = object.optLong("recordId");
            } else {
                if (object.has("referId")) {
                    this.id = object.optLong("referId");
                } else {
                    // Fall back to the track or album id, depending on the content type
                    if (this.type == 3) {
                        this.id = this.trackId;
                    } else {
                        if (this.type == 4) {
                            this.id = this.albumId;
                        }
                    }
                }
            }
            if (object.has("delType")) {
                this.delType = object.optInt("delType", 0);
            }
            // A status value that optInt cannot read as an int is stored as -1.
            if (object.has("status")) {
                setStatus(object.optInt("status", -1));
            }
            if (object.has("customTitle")) {
                this.albumSubTitle = object.optString("customTitle", "");
            }
            if (object.has("playCounts")) {
                this.playCounts = object.optInt("playCounts", 0);
            } else {
                if (object.has("playtimes")) {
                    this.playCounts = object.optInt("playtimes", 0);
                }
            }
            if (object.has("associateWithPre")) {
                this.associateWithPre = object.optBoolean("associateWithPre");
            }
            if (object.has("isCollected")) {
                this.isCollected = object.optBoolean("isCollected");
            }
            if (object.has("albumSubscriptValue")) {
                this.albumSubscriptValue = object.optInt("albumSubscriptValue");
            }
            if (object.has("paidType")) {
                this.paidType = object.optInt("paidType");
            }
            if (object.has("isRichAudio")) {
                this.richAudio = object.optBoolean("isRichAudio");
            }
            if (object.has("isVideo")) {
                this.isVideo = object.optBoolean("isVideo");
            }
            if (object.has("vipFirstStatus")) {
                this.vipPriorListenStatus = object.optInt("vipFirstStatus");
            }
            if (object.has("labelType")) {
                this.labelType = object.optInt("labelType");
            }
        }
    }

    /**
     * Builds a new AlbumM on each call from the raw fields, not from the fallback cover getters,
     * so a missing size stays as stored. Payment comes from albumIsPaid, not from isPaid.
     */
    public AlbumM getConvertedAlbumM() {
        AlbumM albumM = new AlbumM();
        albumM.setId(this.albumId);
        albumM.setAlbumTitle(this.albumTitle);
        albumM.setCoverUrlMiddle(this.coverMiddle);
        albumM.setCoverUrlLarge(this.coverLarge);
        albumM.setCoverUrlSmall(this.coverSmall);
        albumM.setPriceTypeEnum(this.priceTypeEnum);
        albumM.setIsPaid(this.albumIsPaid);
        albumM.setAuthorized(this.isAuthorized);
        albumM.setSubTitle(this.albumSubTitle);
        return albumM;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRecommend() {
        return this.recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTrackId() {
        return this.trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getAlbumTitle() {
        return this.albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getTrackTitle() {
        return this.trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public boolean isRichAudio() {
        return this.richAudio;
    }

    public void setRichAudio(boolean richAudio) {
        this.richAudio = richAudio;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public int getVipPriorListenStatus() {
        return this.vipPriorListenStatus;
    }

    public void setVipPriorListenStatus(int vipPriorListenStatus) {
        this.vipPriorListenStatus = vipPriorListenStatus;
    }

    public int getLabelType() {
        return this.labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * The instanceof test also rejects null. Two entries with the same id compare equal even when
     * one is a track and the other an album.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TingListContentModel)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (this.id == ((TingListContentModel) obj).id) {
            return true;
        }
        return false;
    }

    /**
     * Folds the 64-bit id into 32 bits, matching equals, which compares only id. For example, id
     * 4294967297 (2^32 + 1) gives 1 XOR 1, that is 0.
     */
    @Override
    public int hashCode() {
        return (int) (this.id ^ (this.id >>> 32));
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecordAlbumId() {
        return this.recordAlbumId;
    }

    public void setRecordAlbumId(long recordAlbumId) {
        this.recordAlbumId = recordAlbumId;
    }

    public String getRecordAlbumTitle() {
        return this.recordAlbumTitle;
    }

    public void setRecordAlbumTitle(String recordAlbumTitle) {
        this.recordAlbumTitle = recordAlbumTitle;
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Falls back in the order small, middle, large, then "". For example, an empty small with
     * middle "m" returns "m".
     */
    public String getCoverSmall() {
        if (TextUtils.isEmpty(this.coverSmall)) {
            return TextUtils.isEmpty(this.coverMiddle) ? TextUtils.isEmpty(this.coverLarge) ? "" : this.coverLarge : this.coverMiddle;
        } else {
            return this.coverSmall;
        }
    }

    public void setCoverSmall(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    /**
     * Falls back in the order large, middle, small, then "".
     */
    public String getCoverLarge() {
        if (TextUtils.isEmpty(this.coverLarge)) {
            return TextUtils.isEmpty(this.coverMiddle) ? TextUtils.isEmpty(this.coverSmall) ? "" : this.coverSmall : this.coverMiddle;
        } else {
            return this.coverLarge;
        }
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    /**
     * Falls back in the order middle, small, large, then "".
     */
    public String getCoverMiddle() {
        if (TextUtils.isEmpty(this.coverMiddle)) {
            return TextUtils.isEmpty(this.coverSmall) ? TextUtils.isEmpty(this.coverLarge) ? "" : this.coverLarge : this.coverSmall;
        } else {
            return this.coverMiddle;
        }
    }

    public void setCoverMiddle(String coverMiddle) {
        this.coverMiddle = coverMiddle;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAlbumIsFinished() {
        return this.albumIsFinished;
    }

    public void setAlbumIsFinished(int albumIsFinished) {
        this.albumIsFinished = albumIsFinished;
    }

    public int getAlbumCategoryId() {
        return this.albumCategoryId;
    }

    public void setAlbumCategoryId(int albumCategoryId) {
        this.albumCategoryId = albumCategoryId;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getAlbumCategoryName() {
        return this.albumCategoryName;
    }

    public void setAlbumCategoryName(String albumCategoryName) {
        this.albumCategoryName = albumCategoryName;
    }

    public TrackM getTrack() {
        return this.track;
    }

    public void setTrack(TrackM trackM) {
        this.track = trackM;
    }

    public long getTrackRecordId() {
        return this.trackRecordId;
    }

    public void setTrackRecordId(long trackRecordId) {
        this.trackRecordId = trackRecordId;
    }

    public boolean isAlbumIsPaid() {
        return this.albumIsPaid;
    }

    public void setAlbumIsPaid(boolean albumIsPaid) {
        this.albumIsPaid = albumIsPaid;
    }

    public boolean isPaid() {
        return this.isPaid;
    }

    public void setPaid(boolean paid) {
        this.isPaid = paid;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public void setFree(boolean free) {
        this.isFree = free;
    }

    public long getTrackRecordAlbumId() {
        return this.trackRecordAlbumId;
    }

    public void setTrackRecordAlbumId(long trackRecordAlbumId) {
        this.trackRecordAlbumId = trackRecordAlbumId;
    }

    /**
     * Only parse (from the recordId key) and this setter fill recordId, so entries built from
     * AlbumM or TrackM return 0.
     */
    public long getRecordId() {
        return this.recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public boolean isAuthorized() {
        return this.isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        this.isAuthorized = authorized;
    }

    /**
     * Reads and writes albumTrackCount, which parse fills through optInt, so parsed values stay in
     * int range.
     */
    public long getIncludeTrackCount() {
        return this.albumTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.albumTrackCount = includeTrackCount;
    }

    /**
     * Only delType 1, 2 or 3 counts as deleted. The default 0 and any other value return false.
     */
    public boolean isInDeleteStatus() {
        return this.delType == 1 || this.delType == 2 || this.delType == 3;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * No range check is made here, so parse can store -1 from an unreadable status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getDecoupleStatus() {
        return this.decoupleStatus;
    }

    public void setDecoupleStatus(int decoupleStatus) {
        this.decoupleStatus = decoupleStatus;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlbumSubTitle() {
        return this.albumSubTitle;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public int getPlayCounts() {
        return this.playCounts;
    }

    public void setPlayCounts(int playCounts) {
        this.playCounts = playCounts;
    }

    public boolean isAssociateWithPre() {
        return this.associateWithPre;
    }

    public void setAssociateWithPre(boolean associateWithPre) {
        this.associateWithPre = associateWithPre;
    }

    public int getAlbumSubscriptValue() {
        return this.albumSubscriptValue;
    }

    public void setAlbumSubscriptValue(int albumSubscriptValue) {
        this.albumSubscriptValue = albumSubscriptValue;
    }

    public int getPaidType() {
        return this.paidType;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    /**
     * Uses the same order as getCoverLarge: large, middle, small, then "".
     */
    public String getValidCover() {
        return !TextUtils.isEmpty(this.coverLarge) ? this.coverLarge : !TextUtils.isEmpty(this.coverMiddle) ? this.coverMiddle : !TextUtils.isEmpty(this.coverSmall) ? this.coverSmall : "";
    }
}
