/*
 * Listener that receives the worn badge, or null, whenever McBadgeManager notifies a change.
 */
package com.ximalaya.ting.android.myclub.manager;

import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;

public interface IMyWearBadgeStatusChangeListener {
    void onMyWearBadgeStatusChanged(BadgeInfo wearingBadge);
}
