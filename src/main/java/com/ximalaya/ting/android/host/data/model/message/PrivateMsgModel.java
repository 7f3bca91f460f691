/*
 * Represents one private-message conversation entry with a contact (the linkman fields), its last
 * content, unread count and timestamps. Identity is the contact alone: equals and hashCode compare
 * only linkmanUid, so entries for the same contact count as equal in sets and maps even when
 * content or counts differ. Some flags are public fields, while the rest go through getters and
 * setters.
 */
package com.ximalaya.ting.android.host.data.model.message;

import com.ximalaya.ting.android.host.model.base.BaseModel;

public class PrivateMsgModel extends BaseModel {
	private long id;
	private long uid;
	private String nickname;
	private String avatarPath;
	private long linkmanUid;//对方uid
	private String linkmanNickname;
	private String linkmanAvatarPath;
	private String content;
	private int noReadCount;
	private long lastId;
	/**
	 * isIn is public and is also exposed through isIn() and setIsIn, so either path changes the
	 * same value.
	 */
	public boolean isIn;
	private long updatedAt;
	private long createdAt;
	public boolean isVerified;//是否加v
	public boolean flag = true;
    public boolean isInBlacklist;
	
	
    public boolean isLetterQuiet;
	public boolean isNoReadNumStyle;
	public boolean isOfficial;
	
	public String getAvatarPath() {
		return avatarPath;
	}
	public String getContent() {
		return content;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public long getId() {
		return id;
	}
	public long getLastId() {
		return lastId;
	}
	public String getLinkmanAvatarPath() {
		return linkmanAvatarPath;
	}
	public String getLinkmanNickname() {
		return linkmanNickname;
	}
	public long getLinkmanUid() {
		return linkmanUid;
	}
	public String getNickname() {
		return nickname;
	}
	public int getNoReadCount() {
		return noReadCount;
	}
	public long getUid() {
		return uid;
	}
	public long getUpdatedAt() {
		return updatedAt;
	}
	public boolean isIn() {
		return isIn;
	}
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIsIn(boolean isIn) {
		this.isIn = isIn;
	}
	public void setLastId(long lastId) {
		this.lastId = lastId;
	}
	public void setLinkmanAvatarPath(String linkmanAvatarPath) {
		this.linkmanAvatarPath = linkmanAvatarPath;
	}
	public void setLinkmanNickname(String linkmanNickname) {
		this.linkmanNickname = linkmanNickname;
	}
	public void setLinkmanUid(long linkmanUid) {
		this.linkmanUid = linkmanUid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
	/**
	 * Leaves out isVerified, isInBlacklist, isLetterQuiet, isNoReadNumStyle and isOfficial.
	 */
	@Override
	public String toString() {
		return "PrivateMsgModel [id=" + id + ", uid=" + uid + ", nickname="
				+ nickname + ", avatarPath=" + avatarPath + ", linkmanUid="
				+ linkmanUid + ", linkmanNickname=" + linkmanNickname
				+ ", linkmanAvatarPath=" + linkmanAvatarPath + ", content="
				+ content + ", noReadCount=" + noReadCount + ", isIn=" + isIn
				+ ", lastId=" + lastId + ", updatedAt=" + updatedAt
				+ ", createdAt=" + createdAt + ", flag=" + flag + "]";
	}
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// PrivateMsgModel, even with the same linkmanUid.
		if (o == null || getClass() != o.getClass())
			return false;

		PrivateMsgModel that = (PrivateMsgModel) o;

		if (linkmanUid != that.linkmanUid)
			return false;

		return true;
	}
	@Override
	public int hashCode() {
		// Folds the 64-bit uid into an int the same way Long.hashCode does: for linkmanUid 2^32 +
		// 5 the high word is 1, so 5 ^ 1 gives 4 once the cast drops the top bits.
		return (int) (linkmanUid ^ (linkmanUid >>> 32));
	}
	
	

}
