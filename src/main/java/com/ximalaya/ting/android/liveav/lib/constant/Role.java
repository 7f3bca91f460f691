/*
 * Room roles with integer codes: anchor is 1, audience is 2.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public enum Role {

    ANCHOR(1),

    AUDIENCE(2);

    int type;

    Role(int type) {
       this.type = type;
    }

}
