/*
 * Callback contract for reporting that the like state of the item with the given ID changed.
 */
package com.ximalaya.ting.android.host.manager.track;

public interface ILikeStateChange {
    void onLikeStateChange(long id, boolean isLike);
}
