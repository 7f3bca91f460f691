/*
 * Declares two string lookups: a source by type and flag, and a playing source.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

public interface IUbtSourceProvider {
    String getUbtSource(String type, boolean flag);
    String getPlayingSource(String from);
}
