/*
 * Carries one comment notice as a bean of private fields with getters and setters, extending
 * BaseModel. It covers the commenter, the reply target, the commented sound in extra, read and
 * audit state, and creation and update times. The flag field chooses between the two comment kinds
 * named in the class comment and defaults to true.
 */
package com.ximalaya.ting.android.host.data.model.message;

import com.ximalaya.ting.android.host.model.base.BaseModel;

/**
 * 声音评论或新建专辑评论
 */
public class BaseCommentModel extends BaseModel{
	private String nickname; //评论人昵称
	private String avatarPath; // 评论人头像地址
	private String content;    // 评论内容
	/**
	 * time is kept as text, separate from the numeric createdAt and updatedAt; no accessor
	 * converts between them.
	 */
	private String time;
	private long id;          // 评论id
	private long uid;         // 评论人uid
	private long toUid;       // 被回复人uid
	private String toNickname; // 被回复人昵称
	private String toAvatarPath; // 被回复人头像地址
	private SoundInCommentModel extra; // 被回复的声音信息
	private boolean flag = true; //true 是声音评论，false 是新建专辑评论
	private boolean hasRead; // 是否已读
    private int messageType;
    private long updatedAt;
    private long createdAt;
    private String status;// 评论的审核状态
    private String auditMsg;  //显示审核结果

    private int anchorGrade;  //主播等级
    private int verifyType;   //加V信息

	
	public String getAvatarPath() {
		return avatarPath;
	}
	public String getContent() {
		return content;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	/**
	 * Boxes the primitive hasRead, so this getter never returns null.
	 */
	public Boolean getHasRead() {
		return hasRead;
	}
	public long getId() {
		return id;
	}
	/**
	 * Boxes messageType as an Integer; it defaults to 0 and is never null.
	 */
	public Integer getMessageType() {
		return messageType;
	}
	public String getNickname() {
		return nickname;
	}
	/**
	 * This accessor pair is named Sicm but reads and writes the field extra.
	 */
	public SoundInCommentModel getSicm() {
		return extra;
	}
	public String getTime() {
		return time;
	}
	
	public String getToAvatarPath() {
		return toAvatarPath;
	}
	public String getToNickname() {
		return toNickname;
	}
	public long getToUid() {
		return toUid;
	}
	public long getUid() {
		return uid;
	}
	public long getUpdatedAt() {
		return updatedAt;
	}
	public boolean isFlag() {
		return flag;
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
	
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * Unboxes into a primitive, so passing null throws NullPointerException; setMessageType
	 * behaves the same way.
	 */
	public void setHasRead(Boolean hasRead) {
		this.hasRead = hasRead;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSicm(SoundInCommentModel model) {
		this.extra = model;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setToAvatarPath(String toAvatarPath) {
		this.toAvatarPath = toAvatarPath;
	}
	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}
	public void setToUid(long toUid) {
		this.toUid = toUid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getAuditMsg() {
        return auditMsg;
    }
    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public int getAnchorGrade() {
        return anchorGrade;
    }

    public void setAnchorGrade(int anchorGrade) {
        this.anchorGrade = anchorGrade;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
