/*
 * Plain holder for one ranked anchor's uid, vote, nickname and logo.
 */
package com.ximalaya.ting.android.host.model.album;

public class MonthlyTicketVotedRankListBodyAnchor {
    public long uid;
    public int vote;
    public String nickName;
    public String logo;
}
