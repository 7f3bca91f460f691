/*
 * Holds one page of a club's member listing, split into an admin list and a member list that share
 * one set of paging fields. The two lists are stored and returned separately and never merged
 * here, so a reader must handle each, including a null one.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ClubMembersResp {
    /**
     * Set and read independently of members, so either list can be null while the other is filled.
     */
    private List<Member> admins;
    private List<Member> members;
    private boolean lastPage;
    /**
     * One total serves both lists. It is a long, so it is not limited to the int range of the page
     * fields.
     */
    private long totalSize;

    /**
     * 请求页面
     */
    private int pageId;
    /**
     * 请求数据条数
     */
    private int pageSize;

    public List<Member> getAdmins() {
        return admins;
    }

    public List<Member> getMembers() {
        return members;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setAdmins(List<Member> admins) {
        this.admins = admins;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
