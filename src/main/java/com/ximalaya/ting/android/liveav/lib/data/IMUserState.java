package com.ximalaya.ting.android.liveav.lib.data;

public final class IMUserState extends IMUser {
    /**
     * Both flags default to 0, so a state that was never set reads as ADD and VISITOR.
     */
    public int updateFlag; //       0：ADD， 1：DELETE
    public int roomRole;   //  0：VISITOR ， 1：OWNER
}
