/*
 * Bundles a list of clubs with a flag for whether creating a club is allowed.
 */
package com.calvotix.ting.android.host.model.club;

import java.util.ArrayList;

public class ClubInfoList {

    public boolean canCreateClub;
    public ArrayList<ClubInfo> data;

}
