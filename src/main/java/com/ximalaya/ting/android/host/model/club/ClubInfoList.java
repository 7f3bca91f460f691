/*
 * Wraps a list of clubs with a flag telling whether the user may create a club.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ClubInfoList {
    /**
     * 是否有创建权限
     */
    public boolean canCreateClub;
    public ArrayList<ClubInfo> data;
}
