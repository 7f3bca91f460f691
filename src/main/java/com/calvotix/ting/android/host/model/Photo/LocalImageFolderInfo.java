/*
 * Serializable bean for one local image folder as chosen in a picker: its id, name, selection
 * flag, cover picture and the pictures in it. The setters store the given cover and list
 * references as they are.
 */
package com.calvotix.ting.android.host.model.Photo;

import java.io.Serializable;
import java.util.List;

/**
 * 本地影像的文件夹信息
 *
 */
public class LocalImageFolderInfo implements Serializable{
    private boolean isSelected;
    private int folderId; // 文件夹ID
    private String folderName;// 文件夹名字
    private DubPicture coverPhoto; // 文件夹中的封面照片
    /**
     * The list passed to setPhotoList is stored as given, so changes the caller makes to it later
     * also show up here.
     */
    private List<DubPicture> photoList;//每个文件夹下面的本地图片

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public DubPicture getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(DubPicture coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<DubPicture> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<DubPicture> photoList) {
        this.photoList = photoList;
    }
}
