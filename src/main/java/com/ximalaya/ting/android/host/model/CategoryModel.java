/*
 * A category entry for the Listen list, holding the id, the name and per-category album counts. It
 * also holds the album ids, which getAlbumIdStr flattens into a comma-separated string.
 */
package com.ximalaya.ting.android.host.model;

import java.util.Arrays;
import java.util.List;

/**
 * Listen 分类
 *
 */
public class CategoryModel {

    public static final int CATEGORY_ID_ALL = -1;//全部
    public static final int CATEGORY_ID_FOLLOWED = -2;//已关注

    /**
     * 分类id
     */
    private int categoryId;


    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 当前分类下的专辑数
     */
    private int categoryNum;
    /**
     * 当前分类下的完结专辑数
     */
    private int finishCount;
    /**
     * 当前分类下的未完结专辑数
     */
    private int unfinishCount;
    /**
     * 当前分类下的未听专辑数
     */
    private int notListenedCount;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryNum() {
        return categoryNum;
    }

    public void setCategoryNum(int categoryNum) {
        this.categoryNum = categoryNum;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * May be null. The setter stores the given list reference as it is.
     */
    private List<Long> albumIds;

    public List<Long> getAlbumIds() {
        return albumIds;
    }

    /**
     * Arrays.toString wraps the ids in brackets and separates them with ", ". The substring drops
     * the brackets and replace removes the spaces, so [1, 22, 3] becomes "1,22,3". An empty list
     * gives "[]" and then "", the same as a null list.
     */
    public String getAlbumIdStr(){
        if (albumIds == null){
            return "";
        }
        String ids = Arrays.toString(albumIds.toArray());
        return ids.substring(1, ids.length() - 1).replace(" ", "");
    }

    public void setAlbumIds(List<Long> albumIds) {
        this.albumIds = albumIds;
    }



    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    /**
     * The accessors for notListenedCount use the shorter NotListenCount name.
     */
    public void setNotListenCount(int notListenedCount) {
        this.notListenedCount = notListenedCount;
    }

    public int getNotListenCount() {
        return notListenedCount;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }


}
