/*
 * Keeps a serializable snapshot of a track for a to-listen list, built from a Track and turned
 * back into a new Track later. The Track constructor copies selected fields and stamps the entry
 * with the current wall-clock time. toTrack rebuilds a Track with a fresh album object from the
 * saved album title and id. Equality and hashing look only at dataId, so two snapshots of the same
 * track match whatever their other fields hold. xmRequestId, isSelectDelete and toListenType are
 * set only through setters, and toTrack does not carry them, addTime or updateOrderTime into the
 * Track.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

import java.io.Serializable;

public class SimpleTrackForToListen implements Serializable {
	private String xmRequestId;

	private long dataId;
	private long albumId;
	private long addTime;
	/**
	 * The Track constructor starts this equal to addTime, so a new entry sorts by the moment it
	 * was added until a setter moves it.
	 */
	private long updateOrderTime;//用来排序
	private int playSource;
	private long channelId;
	private long channelGroupId;
	private String kind;
	private String trackTitle;
	private String coverUrlLarge;
	private int duration;
	private String albumTitle;
	private boolean isPaid;//是否收费
	private boolean free;
	private boolean authorized;//该声音是否已被购买
	private long createdAt;
	private boolean isToListenRecommend;
	private boolean isSelectDelete;
	private int toListenType;
	private String recTrack;
	private String recSrc;

	private String ubtTraceId;

	/**
	 * Stays 1 when the no-arg constructor is used or the Track is null; otherwise it is
	 * overwritten from the track.
	 */
	private int isFromToListenTrack = 1;


	public SimpleTrackForToListen() {
		super();
	}

	public SimpleTrackForToListen(Track track) {
		super();
		// A null track leaves every field at its default: kind null, addTime 0,
		// isFromToListenTrack 1.
		if(track == null) {
			return;
		}
		this.dataId = track.getDataId();
		SubordinatedAlbum album = track.getAlbum();
		// Without an album, albumTitle stays null and albumId stays 0.
		if(album != null) {
			this.albumTitle = album.getAlbumTitle();
			this.albumId = album.getAlbumId();
		}

		// Set to "track" whatever kind the source track has.
		this.kind = "track";
		this.trackTitle = track.getTrackTitle();
		// Takes the track's valid cover; toTrack later writes it back into the Track's large cover
		// field.
		this.coverUrlLarge = track.getValidCover();
		this.duration = track.getDuration();
		this.playSource = track.getPlaySource();
		this.channelId = track.getChannelId();
		this.channelGroupId = track.getChannelGroupId();
		// Wall-clock milliseconds, not elapsed time, so the value can be compared across restarts.
		this.addTime = System.currentTimeMillis();
		this.updateOrderTime = addTime;
		this.free = track.isFree();
		this.isPaid = track.isPaid();
		this.createdAt = track.getCreatedAt();
		this.authorized = track.isAuthorized();
		isToListenRecommend = track.isToListenRecommend();
		isFromToListenTrack = track.getIsFromToListenTrack();
		recTrack = track.getRecTrack();
		recSrc = track.getRecSrc();
		ubtTraceId = track.getUbtTraceId();
	}

	public Track toTrack() {
		Track track = new Track();
		track.setDataId(dataId);
		// The rebuilt Track always gets an album, even if the source had none, in which case it
		// has a null title and id 0.
		SubordinatedAlbum album = new SubordinatedAlbum();
		album.setAlbumTitle(albumTitle);
		album.setAlbumId(albumId);
		track.setAlbum(album);
		// Hardcoded like the constructor; the kind field is not read here.
		track.setKind("track");
		track.setTrackTitle(trackTitle);
		track.setCoverUrlLarge(coverUrlLarge);
		track.setDuration(duration);
		track.setPlaySource(playSource);
		track.setChannelId(channelId);
		track.setChannelGroupId(channelGroupId);
		track.setFree(free);
		track.setPaid(isPaid);
		track.setAuthorized(authorized);
		track.setIsFromToListenTrack(isFromToListenTrack);
		track.setCreatedAt(createdAt);
		track.setToListenRecommend(isToListenRecommend);
		track.setRecTrack(recTrack);
		track.setRecSrc(recSrc);
		track.setUbtTraceId(ubtTraceId);
		return track;
	}

	public String getXmRequestId() {
		return xmRequestId;
	}

	public void setXmRequestId(String xmRequestId) {
		this.xmRequestId = xmRequestId;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long key) {
		this.dataId = key;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public long getUpdateOrderTime() {
		return updateOrderTime;
	}

	public void setUpdateOrderTime(long updateOrderTime) {
		this.updateOrderTime = updateOrderTime;
	}

	public int getPlaySource() {
		return playSource;
	}

	public void setPlaySource(int playSource) {
		this.playSource = playSource;
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public long getChannelGroupId() {
		return channelGroupId;
	}

	public void setChannelGroupId(long channelGroupId) {
		this.channelGroupId = channelGroupId;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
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

	/**
	 * 声音对应专辑封面 原图路径
	 */
	public String getCoverUrlLarge() {
		return coverUrlLarge;
	}

	public void setCoverUrlLarge(String coverUrlLarge) {
		this.coverUrlLarge = coverUrlLarge;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null){
			return false;
		}
		// Exact class comparison, so a subclass instance never equals a base instance with the
		// same dataId.
		if(getClass() != obj.getClass()){
			return false;
		}
		SimpleTrackForToListen other = (SimpleTrackForToListen) obj;
		if(dataId != other.dataId || dataId == 0) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits: dataId 0x100000005 shifted gives 1, XOR gives
		// 0x100000004, cast to int gives 4. Objects that are equal share a dataId, so they share
		// this hash.
		return (int) (dataId ^ (dataId >>> 32));
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean paid) {
		isPaid = paid;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public boolean isToListenRecommend() {
		return isToListenRecommend;
	}

	public void setToListenRecommend(boolean toListenRecommend) {
		isToListenRecommend = toListenRecommend;
	}

	public boolean isSelectDelete() {
		return isSelectDelete;
	}

	public void setSelectDelete(boolean selectDelete) {
		isSelectDelete = selectDelete;
	}

	public int getToListenType() {
		return toListenType;
	}

	public void setToListenType(int toListenType) {
		this.toListenType = toListenType;
	}

	public String getUbtTraceId() {
		return ubtTraceId;
	}

	public void setUbtTraceId(String ubtTraceId) {
		this.ubtTraceId = ubtTraceId;
	}

	public String getRecSrc() {
		return recSrc;
	}

	public void setRecSrc(String recSrc) {
		this.recSrc = recSrc;
	}

	public String getRecTrack() {
		return recTrack;
	}

	public void setRecTrack(String recTrack) {
		this.recTrack = recTrack;
	}

	public int getIsFromToListenTrack() {
		return isFromToListenTrack;
	}

	public void setIsFromToListenTrack(int isFromToListenTrack) {
		this.isFromToListenTrack = isFromToListenTrack;
	}
}
