/*
 * Serializable recommendation details: a reason type, reason text, source and track, an icon type,
 * a link, and replacement-word source and track. Most string getters return an empty string in
 * place of a null or empty value. getRecReasonType and getLinkAddress return the stored value as
 * is, so those two can be null.
 */
package com.ximalaya.ting.android.host.model.album;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.io.Serializable;

public class RecInfo implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 使用标签推荐联想内容
	 */
	public static final String REC_REASON_TYPE_TAG = "TAG";
	/**
	 * 使用推荐系统推荐内容
	 */
	public static final String REC_REASON_TYPE_RECSYS = "RECSYS";
	/**
	 * 是标签推荐还是推荐系统进行推荐
	 */
	private String recReasonType;
	/**
	 * 推荐理由
	 */
	private String recReason;
	/**
	 * 推荐源
	 */
	private String recSrc;
	/**
	 * 推荐Track
	 */
	private String recTrack;

	/**
	 * Holds 0 until setRecIconType is called.
	 */
	private int recIconType;
	/**
	 * 点击推荐内容链接地址
	 */
	private String linkAddress;
	/**
	 * 获取推荐理由中的关联词汇。
	 */
	private String reasonSrc = "";
	/**
	 * 获取键入内容的Track。
	 */
	private String reasonTrack = "";
	/**
	 * 获取推荐理由，为空时返回空字符串
	 * @return
	 */
	public String getRecReason() {
		return !TextUtils.isEmptyOrNull(recReason) ? recReason : "";
	}
	/**
	 * 获取推荐理由，如果为标签推荐，返回为空字符串，如果为推荐系统推荐，获取推荐词汇
	 * @return
	 */
	public String getRecReasonForRecsys() {
		// The constant is the receiver, so the check is null-safe and case-sensitive. A type of
		// "recsys" or null gives "". "RECSYS" with a null reason also gives "", through
		// getRecReason.
		return REC_REASON_TYPE_RECSYS.equals(recReasonType) ? getRecReason() : "";
	}
	/**
	 * 设置推荐理由
	 * @param recReason
	 */
	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}
	/**
	 * 获取推荐源，为空时返回空字符串
	 * @return
	 */
	public String getRecSrc() {
		// Applies the same null-or-empty-to-"" rule as getRecReason, with the test written the
		// other way round.
		return TextUtils.isEmptyOrNull(recSrc) ? "" : recSrc;
	}

	/**
	 * 设置推荐源
	 * @param recSrc
	 */
	public void setRecSrc(String recSrc) {
		this.recSrc = recSrc;
	}

	/**
	 * Returns recTrack, or an empty string when it is null or empty.
	 */
	public String getRecTrack() {
		return !TextUtils.isEmptyOrNull(recTrack) ? recTrack : "";
	}
	/**
	 * 设置推荐Track
	 * @param recTrack
	 */
	public void setRecTrack(String recTrack) {
		this.recTrack = recTrack;
	}
	/**
	 * 获取推荐理由的类型
	 * @return
	 */
	public String getRecReasonType() {
		// Returned without substitution, so this can be null, unlike the getters that replace
		// empty values with "".
		return recReasonType;
	}
	/**
	 * 设置推荐理由的类型
	 * @param recReasonType
	 */
	public void setRecReasonType(String recReasonType) {
		this.recReasonType = recReasonType;
	}
	/**
	 * 获取用于前端展示的ICON类型
	 * @return
	 */
	public int getRecIconType() {
		return recIconType;
	}
	/**
	 * 设置用于ICON展示的ICON类型
	 * @param recIconType
	 */
	public void setRecIconType(int recIconType) {
		this.recIconType = recIconType;
	}
	/**
	 * 获取推荐联想的链接地址
	 * @return
	 */
	public String getLinkAddress() {
		// Can be null, because no empty-string substitution is done here.
		return linkAddress;
	}
	/**
	 * 设置推荐链接地址
	 * @param linkAddress
	 */
	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}
	/**
	 * 获取置换词汇源，为空时返回空字符串
	 * @return
	 */
	public String getReasonSrc() {
		// The field starts as "", but setReasonSrc can store null. This getter still turns that
		// into "".
		return !TextUtils.isEmptyOrNull(reasonSrc) ? reasonSrc : "";
	}
	/**
	 * 设置置换词汇源，
	 * @param reasonSrc
	 */
	public void setReasonSrc(String reasonSrc) {
		this.reasonSrc = reasonSrc;
	}
	/**
	 * 获取置换词汇的Track，为空时返回空字符串
	 * @return
	 */
	public String getReasonTrack() {
		// Same rule as getReasonSrc: a null stored by setReasonTrack comes back as "".
		return !TextUtils.isEmptyOrNull(reasonTrack) ? reasonTrack : "";
	}
	/**
	 * 设置置换词汇的Track
	 * @param reasonTrack
	 */
	public void setReasonTrack(String reasonTrack) {
		this.reasonTrack = reasonTrack;
	}
}
