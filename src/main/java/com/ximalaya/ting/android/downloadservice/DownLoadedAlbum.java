/*
 * Holds one downloaded album for listing: the album object, how many of its tracks are downloaded,
 * and pay, VIP, announcer, category and timing values that callers copy onto it. Apart from
 * setSerializeStatus, each accessor only reads or writes its own field;
 * DownloadUtil.checkAlbumCount searches lists of these by album id.
 */
package com.ximalaya.ting.android.downloadservice;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class DownLoadedAlbum {
	private SubordinatedAlbum mAlbum;
	private int mDownloadTrackCount;
	// 是否付费
	private boolean isPaid;
	// 免费状态
	private int     vipFreeType;
	// 是否会员免费
	private boolean isVipFree;
	private int decoupleStatus;
	private long lastTrackDownloadCreate;

	private String announcerNiceName;
	private long	announcerId;

	private int categoryId;

	public SubordinatedAlbum getAlbum() {
		return mAlbum;
	}

	public void setAlbum(SubordinatedAlbum album) {
		this.mAlbum = album;
	}

	public int getDownloadTrackCount() {
		return mDownloadTrackCount;
	}

	public void setDownloadTrackCount(int count) {
		this.mDownloadTrackCount = count;
	}

	/**
	 * Includes only the album and the downloaded-track count; the other fields are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return "DownLoadedAlbum [mAlbum=" + mAlbum + ", mDownloadTrackCount="
				+ mDownloadTrackCount + "]";
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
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

	public void setVipFree(boolean isVipFree) {
		this.isVipFree = isVipFree;
	}

	/**
	 * Forwards the status to the wrapped album rather than storing it here, and does nothing if
	 * setAlbum has not been called yet, so call setAlbum first.
	 */
	public void setSerializeStatus(int serializeStatus) {
		if (mAlbum != null)
			mAlbum.setSerializeStatus(serializeStatus);
	}

	public void setAnnouncerNiceName(String announcerNiceName) {
		this.announcerNiceName = announcerNiceName;
	}

	public String getAnnouncerNiceName() {
		return announcerNiceName;
	}

	public void setAnnouncerId(long announcerId) {
		this.announcerId = announcerId;
	}

	public long getAnnouncerId() {
		return announcerId;
	}

	public int getDecoupleStatus() {
		return decoupleStatus;
	}

	public void setDecoupleStatus(int decoupleStatus) {
		this.decoupleStatus = decoupleStatus;
	}

	public long getLastTrackDownloadCreate() {
		return lastTrackDownloadCreate;
	}

	public void setLastTrackDownloadCreate(long lastTrackDownloadCreate) {
		this.lastTrackDownloadCreate = lastTrackDownloadCreate;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
