package com.calvotix.ting.android.host.model.club;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RoleType {
    private String name;
    private int value;
    /*TODO*/ public static RoleType fromValue(int arg0) { return null; }
    public static final String MEMBER = "member";
    public static final String GUEST = "guest";
    public static final String OWNER = "owner";
    public static final String FOLLOWER = "follower";
    public static final String ADMIN = "admin";

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
