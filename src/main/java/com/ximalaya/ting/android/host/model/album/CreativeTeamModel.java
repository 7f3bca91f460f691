/*
 * Serializable data for one team member: user id, role, page and logo links, names, verification
 * flags, medal info and whether the member is subscribed.
 */
package com.ximalaya.ting.android.host.model.album;

import java.io.Serializable;

public class CreativeTeamModel implements Serializable {

    public long userId;
    public String role;
    public String mainPageUrl;
    public String logoPic;
    public String nickName;
    public String displayName;
    public int vLogoType;
    public boolean isVerified;
    public AlbumFansMedalModelNew medalInfo;
    public boolean isSubscribed;
}
