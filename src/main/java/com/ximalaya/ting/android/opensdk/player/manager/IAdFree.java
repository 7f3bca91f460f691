/*
 * Declares one check, isFree, that maps an album id to a boolean.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

public interface IAdFree {
    boolean isFree(long albumId);
}
