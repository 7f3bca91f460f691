/*
 * A plain holder for whether an album may turn on the AI doc feature. It carries the permission
 * flag, the current and required grades, the unsupported and default-closed category id lists, the
 * album id, a status and the text shown when the album does not fit. It has no logic: setters
 * store what they are given and getters return it unchanged.
 */
package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * ai大体権限、理由などの情報
 */
public class AiAlbumPermissionInfo {
    /**
     * The three STATUS_ constants match the 0/1/2 values documented on status, with STATUS_FIT
     * being 2.
     */
    public static final int STATUS_FIT = 2;
    //专辑不合适（不支持的分类），不可以点按钮，并且置灰
    public static final int STATUS_UN_OPEN = 0;
    //可以开启 可以点按钮
    public static final int STATUS_OPEN = 1;

    private boolean existAiDoc;
    /** 当前专辑是否有权限开启 ：不存在大体或者会员等级不够 */
    private boolean hasAiDocPermission;
    /**当前专辑创作者权益等级 如：2 */
    private int grade;
    /**不支持开启的分类id列表*/
    private List<Integer> unSupportCategoryList;
    /**开启大体要求的最小的权益等级*/
    private int aiDocPrivilegeGrade;

    private List<Integer> defaultCloseCategoryList;

    /**
     * albumId and status start at -1, outside the 0..2 status range, so an instance that was never
     * filled differs from one carrying a real status.
     */
    private long albumId = -1;
    /** 该专辑开启大体状态 0-无法开启/已全部关闭,1-默认开启或默认关闭,2-默认全部开启 */
    private int status = -1;
    private String title;
    /**专辑分类为：【XXX】，不适合开启该服务哦~ 或者：专辑当前会员等级是V1，开启该服务需要V2*/
    private String unFitReason;


    public boolean isExistAiDoc() {
        return existAiDoc;
    }

    public void setExistAiDoc(boolean existAiDoc) {
        this.existAiDoc = existAiDoc;
    }

    public boolean isHasAiDocPermission() {
        return hasAiDocPermission;
    }

    public void setHasAiDocPermission(boolean hasAiDocPermission) {
        this.hasAiDocPermission = hasAiDocPermission;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns the stored list itself, so a caller's changes are visible to every holder of this
     * object. It is null until set.
     */
    public List<Integer> getUnSupportCategoryList() {
        return unSupportCategoryList;
    }

    public void setUnSupportCategoryList(List<Integer> unSupportCategoryList) {
        this.unSupportCategoryList = unSupportCategoryList;
    }

    public int getAiDocPrivilegeGrade() {
        return aiDocPrivilegeGrade;
    }

    public void setAiDocPrivilegeGrade(int aiDocPrivilegeGrade) {
        this.aiDocPrivilegeGrade = aiDocPrivilegeGrade;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnFitReason() {
        return unFitReason;
    }

    public void setUnFitReason(String unFitReason) {
        this.unFitReason = unFitReason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Integer> getDefaultCloseCategoryList() {
        return defaultCloseCategoryList;
    }

    public void setDefaultCloseCategoryList(List<Integer> defaultCloseCategoryList) {
        this.defaultCloseCategoryList = defaultCloseCategoryList;
    }
}
