/*
 * Single public flag for showing an invite entry; it defaults to false.
 */
package com.calvotix.ting.android.host.model.account;

public class MySpaceInviteNewModel {
    public boolean isShowEntrance;
}
