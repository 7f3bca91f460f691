/*
 * Holds one search result that can be an album, a track or a radio item, built either from a JSON
 * object or from just a track id and title. The three getReport methods choose the id, title and
 * type label that match itemType. When itemType is empty or is none of the three constants, they
 * fall back to the track fields if those are set and to the album fields otherwise. equalTo
 * matches two items by type plus all three ids, and the remaining members are plain accessors.
 */
package com.ximalaya.ting.android.host.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.album.AlbumSubscript;

import org.json.JSONObject;

public class VoiceNewSearchResource {
    /**
     * These exact strings are what the switch statements and isAlbum/isTrack compare itemType
     * against, and the match is case-sensitive, so "Album" counts as unknown and takes the
     * fallback path.
     */
    public final static String TYPE_ALBUM = "album";
    public final static String TYPE_TRACK = "track";
    public final static String TYPE_RADIO = "radio";
    private AlbumSubscript albumSubscript;
    private int duration;
    private boolean isPaid;
    private long playCount;
    private long radioId,trackId,albumId;
    private String cover,trackTitle,albumTitle,programName;
    private boolean isFinished;
    private String itemType,title,recommendReason;
    private long trackCreatedAt;
    private String xmRequestId;

    /**
     * Builds a bare track item: every other field keeps its default (ids 0, strings and
     * albumSubscript null), so getReportId returns trackId and getReportTitle returns trackTitle.
     */
    public VoiceNewSearchResource(long trackId,String trackTitle){
        this.trackId=trackId;
        this.trackTitle =trackTitle;
        this.itemType = TYPE_TRACK;
    }


    /**
     * Example: itemType "album" with albumId 12 and trackId 34 returns 12. With itemType "" and
     * trackId 0, albumId 7, the fallback returns 7. The fallback never returns radioId, so an
     * untyped radio item reports albumId (usually 0).
     */
    public long getReportId(){
        if(!TextUtils.isEmpty(itemType)){
          switch (itemType){
              case TYPE_ALBUM:
                  return  albumId;
              case TYPE_TRACK:
                  return trackId;
              case TYPE_RADIO:
                  return radioId;
          }
        }
        // item type missing or unknown: guess from the ids
        return trackId>0?trackId:albumId;
    }

    /**
     * A known type returns its own title even when that title is empty, so a "radio" item with no
     * programName gives "". Only the fallback checks emptiness, and TextUtils.isEmpty treats null
     * and "" alike.
     */
    public String getReportTitle(){
        if(!TextUtils.isEmpty(itemType)){
            switch (itemType){
                case TYPE_ALBUM:
                    return  albumTitle;
                case TYPE_TRACK:
                    return trackTitle;
                case TYPE_RADIO:
                    return programName;
            }
        }
        return !TextUtils.isEmpty(trackTitle)?trackTitle:albumTitle;
    }

    /**
     * The fallback mirrors getReportTitle: a non-empty trackTitle yields the track label, anything
     * else the album label, so the title and type reported for one untyped item always agree.
     */
    public String getReportTypeStr(){
        if(!TextUtils.isEmpty(itemType)){
            switch (itemType){
                case TYPE_ALBUM:
                    return  "专辑";
                case TYPE_TRACK:
                    return "声音";
                case TYPE_RADIO:
                    return "广播";
            }
        }
        return !TextUtils.isEmpty(trackTitle)?"声音":"专辑";
    }

    /**
     * obj must be non-null. The opt* readers turn absent keys into 0, false or "", so a missing id
     * reads as 0 and the getReportId fallback still works. albumSubscript is always created, even
     * from an empty string.
     */
    public VoiceNewSearchResource(JSONObject obj,String xmRequestId){
        this.albumSubscript =new AlbumSubscript(obj.optString("albumSubscript"));
        this.albumId =obj.optLong("albumId");
        this.trackId =obj.optLong("trackId");
        this.radioId =obj.optLong("radioId");
        this.playCount =obj.optLong("playCount");
        this.duration =obj.optInt("duration");
        this.isPaid =obj.optBoolean("isPaid");
        this.isFinished =obj.optBoolean("isFinished");
        this.cover =obj.optString("cover");
        this.albumTitle =obj.optString("albumTitle");
        this.trackTitle =obj.optString("trackTitle");
        this.programName =obj.optString("programName");
        this.itemType =obj.optString("itemType");
        this.title =obj.optString("title");
        this.recommendReason =obj.optString("recommendReason");
        this.trackCreatedAt =obj.optLong("trackCreatedAt");
        this.xmRequestId = xmRequestId;

    }

    /**
     * resource must be non-null. The item type is compared first, so a track and an album that
     * share id values are different. If resource.itemType is null the result is false, even when
     * this item's type is also null. Example: both "track", trackId 5, albumId 0, radioId 0 gives
     * true.
     */
    public boolean equalTo(VoiceNewSearchResource resource){
        String resourceItemType = resource.itemType;
        return  resourceItemType!=null&& resourceItemType.equals(itemType) && resource.trackId == trackId&&resource.albumId == albumId&&resource.radioId == radioId;
    }

    public boolean isAlbum(){
        // The constant is on the left, so a null itemType gives false instead of throwing.
        return TYPE_ALBUM.equals(itemType);
    }

    public boolean isTrack(){
        return TYPE_TRACK.equals(itemType);
    }

    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public AlbumSubscript getAlbumSubscript() {
        return albumSubscript;
    }

    public void setAlbumSubscript(AlbumSubscript albumSubscript) {
        this.albumSubscript = albumSubscript;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public long getTrackCreatedAt() {
        return trackCreatedAt;
    }

    public void setTrackCreatedAt(long trackCreatedAt) {
        this.trackCreatedAt = trackCreatedAt;
    }


}
