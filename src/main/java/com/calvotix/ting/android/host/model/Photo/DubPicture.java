/*
 * Describes one cover picture that may come from a local file, a network URL or both, together
 * with its selection and deletion flags. getRealImgUrl picks the usable source, and equality
 * compares that source. ID_TAKE_PHOTO marks the placeholder entry that stands for taking a new
 * photo.
 */
package com.calvotix.ting.android.host.model.Photo;

import android.text.TextUtils;

import java.io.File;

/**
 * 封面照片
 *
 */
public class DubPicture {

	public static final int ID_TAKE_PHOTO = -1;

	public String localPath;//本地图片
	public boolean isCurrent;//是不是最新的照片
	public boolean isSelected;//是否被选中
	public boolean canDelete = true;//默认都是可以删除的(有的封面是不可以删除的)
	public long pictureId;
	public int sortNum;
	public String smallPicUrl;//网络加载小图片url
	public String content;
	private String originalPicUrl;//网络原图片url

	/**
	 * Returns a local path only if the file still exists on disk, else the original URL, else
	 * null.
	 */
	public String getRealImgUrl(){
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			return localPath;
		} else if(!TextUtils.isEmpty(originalPicUrl)){
			return originalPicUrl;
		}
		return null;
	}

	public boolean isTakePhotoItem(){
		return pictureId == ID_TAKE_PHOTO;
	}

	public String getOriginalPicUrl() {
		return originalPicUrl;
	}

	public void setOriginalPicUrl(String originalPicUrl) {
		this.originalPicUrl = originalPicUrl;
	}

	/**
	 * Unlike getRealImgUrl, this returns a non-empty localPath without checking that the file
	 * exists, and it may return null.
	 */
	public String getBigShowPic() {
		if (!TextUtils.isEmpty(localPath)) {
			return localPath;
		} else {
			return originalPicUrl;
		}
	}

	/**
	 * DubPicture does not implement Cloneable, so Object.clone throws and the field-by-field copy
	 * below produces the result.
	 */
	public DubPicture deepCopy(){
		DubPicture clone;
		try {
			//优先使用克隆
			clone = this.clone();
		} catch (CloneNotSupportedException e) {
			clone = new DubPicture();
			clone.localPath = this.localPath;
			clone.isCurrent = this.isCurrent;
			clone.isSelected = this.isSelected;
			clone.canDelete = this.canDelete;
			clone.pictureId = this.pictureId;
			clone.sortNum = this.sortNum;
			clone.smallPicUrl = this.smallPicUrl;
			clone.content = this.content;
			clone.originalPicUrl = this.originalPicUrl;
		}
		return clone;
	}

	@Override
	protected DubPicture clone() throws CloneNotSupportedException {
		return (DubPicture) super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DubPicture)) {
			return false;
		}
		DubPicture other = (DubPicture) obj;
		// An item with no resolvable image is never equal to anything, including another such
		// item.
		if (TextUtils.isEmpty(getRealImgUrl()) || TextUtils.isEmpty(other.getRealImgUrl())) {
			return false;
		}
		return TextUtils.equals(other.getRealImgUrl(), getRealImgUrl());
	}

	@Override
	public String toString() {
		return "DubPicture{" +
				"localPath='" + localPath + '\'' +
				", isCurrent=" + isCurrent +
				", isSelected=" + isSelected +
				", canDelete=" + canDelete +
				", pictureId=" + pictureId +
				", sortNum=" + sortNum +
				", smallPicUrl='" + smallPicUrl + '\'' +
				", content='" + content + '\'' +
				", originalPicUrl='" + originalPicUrl + '\'' +
				'}';
	}
}
