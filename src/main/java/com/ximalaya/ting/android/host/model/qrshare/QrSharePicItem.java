/*
 * Mutable holder for one pickable share picture: a thumbnail resource id, a large-image resource
 * id, a URL string and a checked flag, each reached through its own getter and setter.
 */
package com.ximalaya.ting.android.host.model.qrshare;

public class QrSharePicItem {
	private int smallDrawableResId;//缩略图id
	private int bigDrawableResId;//大图id
	private String firstUrl;
	private boolean isChecked;//是否选中

	public int getSmallDrawableResId() {
		return smallDrawableResId;
	}

	public void setSmallDrawableResId(int smallDrawableResId) {
		this.smallDrawableResId = smallDrawableResId;
	}

	public int getBigDrawableResId() {
		return bigDrawableResId;
	}

	public void setBigDrawableResId(int bigDrawableResId) {
		this.bigDrawableResId = bigDrawableResId;
	}

	public String getFirstUrl() {
		return firstUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Sets only this item's flag; unchecking the other items is left to the caller.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
	}

}
