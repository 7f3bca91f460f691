/*
 * Holds a promotion card's track or album details: ids, titles, counts, score, a corner picture,
 * and a subscription flag. albumTag and albumRank are kept as raw JSON strings. getRankNo,
 * getRankName and getAlbumTag decode these on every call through AdGetDownloadInfoByExtraInfoUtil,
 * and fall back to 0 or null when the string is empty or decoding throws. Parcel support writes
 * fourteen strings plus the flag as an int, and readFromParcel reads them back in the same order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class TrackInfoMap implements Parcelable {

    /**
     * Known promoteType values. Nothing in this class checks promoteType against them.
     */
    public static final String PROMOTE_TYPE_TRACK="TRACK";
    public static final String PROMOTE_TYPE_ALBUM="ALBUM";

    /**
     * Counts and the score are kept as the strings received, not as numbers.
     */
    String promoteType;
    String promoteId;
    String trackId;
    String albumId;
    String cornerPic;
    String playNum;
    String subscribeNum;
    String albumScore;
    /**
     * A JSON array string that getAlbumTag turns into a list of strings.
     */
    String albumTag;
    String subTitle;
    String albumComment;
    /**
     * A JSON object string that getRankNo and getRankName read through its rankNum and
     * rankCategoryName keys.
     */
    String albumRank;
    String albumTitle;
    String trackTitle;
    boolean subscribeState;

    public String getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public void setPromoteId(String promoteId) {
        this.promoteId = promoteId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCornerPic() {
        return cornerPic;
    }

    public void setCornerPic(String cornerPic) {
        this.cornerPic = cornerPic;
    }

    public String getPlayNum() {
        return playNum;
    }

    /**
     * Stores into playNum, the field getPlayNum returns.
     */
    public void setPlayCount(String playNum) {
        this.playNum = playNum;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getAlbumScore() {
        return albumScore;
    }

    public void setAlbumScore(String albumScore) {
        this.albumScore = albumScore;
    }

    public void setAlbumRank(String albumRank){
        this.albumRank=albumRank;
    }

    public String getAlbumRank(){
        return albumRank;
    }

    /**
     * 排行第几，0表示无排行
     */
    public int getRankNo(){
        // The rank string is parsed anew on each call. For example, an albumRank holding a rankNum
        // of 3 gives 3. An empty string, or a parse or lookup exception, gives 0.
        if (!TextUtils.isEmpty(albumRank)){
            try {
                JSONObject json=new JSONObject(albumRank);
                return AdGetDownloadInfoByExtraInfoUtil.getDownloadIntDataInfoByKey(json,"rankNum");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * 排行栏目名
     */
    public String getRankName(){
        // Same parsing as getRankNo, reading rankCategoryName. An empty string or an exception
        // gives null.
        if (!TextUtils.isEmpty(albumRank)){
            try {
                JSONObject json=new JSONObject(albumRank);
                return AdGetDownloadInfoByExtraInfoUtil.getDownloadStrDataInfoByKey(json,"rankCategoryName");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public List<String> getAlbumTag() {
        // Decodes on every call, so each call returns a separate list. The result is null when
        // albumTag is empty or decoding throws, never an empty-string fallback.
        if (!TextUtils.isEmpty(albumTag)){
            try {
                return AdGetDownloadInfoByExtraInfoUtil.jsonArrayToList(albumTag,String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setAlbumTag(String albumTag) {
        this.albumTag = albumTag;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAlbumComment() {
        return albumComment;
    }

    public void setAlbumComment(String albumComment) {
        this.albumComment = albumComment;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public boolean isSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(boolean subscribeState) {
        this.subscribeState = subscribeState;
    }

    /**
     * The only constructor declared here fills every field from a parcel.
     */
    protected TrackInfoMap(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must mirror writeToParcel exactly: fourteen strings, then the flag. A null
     * string written by writeString reads back as null.
     */
    public void readFromParcel(android.os.Parcel source){
        this.promoteType=source.readString();
        this.promoteId=source.readString();
        this.trackId=source.readString();
        this.albumId=source.readString();
        this.cornerPic=source.readString();
        this.playNum=source.readString();
        this.subscribeNum=source.readString();
        this.albumScore=source.readString();
        this.albumTag=source.readString();
        this.subTitle=source.readString();
        this.albumComment=source.readString();
        this.albumRank=source.readString();
        this.albumTitle=source.readString();
        this.trackTitle=source.readString();
        // Only 1 maps to true; any other int reads as false.
        this.subscribeState=source.readInt()==1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promoteType);
        dest.writeString(this.promoteId);
        dest.writeString(this.trackId);
        dest.writeString(this.albumId);
        dest.writeString(this.cornerPic);
        dest.writeString(this.playNum);
        dest.writeString(this.subscribeNum);
        dest.writeString(this.albumScore);
        dest.writeString(this.albumTag);
        dest.writeString(this.subTitle);
        dest.writeString(this.albumComment);
        dest.writeString(this.albumRank);
        dest.writeString(this.albumTitle);
        dest.writeString(this.trackTitle);
        dest.writeInt(this.subscribeState?1:0);
    }

    /**
     * Unparcelling delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TrackInfoMap> CREATOR = new Parcelable.Creator<TrackInfoMap>() {
        @Override
        public TrackInfoMap createFromParcel(Parcel in) {
            return new TrackInfoMap(in);
        }

        @Override
        public TrackInfoMap[] newArray(int size) {
            return new TrackInfoMap[size];
        }
    };
}
