package com.ximalaya.ting.android.host.model.club;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class Member {
    private long uid;
    private String name;
    private int userClubRoleType;
    private String logoPic;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getUserClubRoleType() {
        return userClubRoleType;
    }

    public String getLogoPic() {
        return logoPic;
    }
}
