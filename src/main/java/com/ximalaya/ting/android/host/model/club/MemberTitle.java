/*
 * Extends Member with a section title and a member total. Because it is a Member, it can be stored
 * in a List<Member> alongside ordinary members.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

@Keep
public class MemberTitle extends Member {
    /**
     * 成员名称，关注者/成员/管理员
     */
    private String title;
    /**
     * 成员总数
     */
    private long memberTotal;

    public long getMemberTotal() {
        return memberTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setMemberTotal(long memberTotal) {
        this.memberTotal = memberTotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
