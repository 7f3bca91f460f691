package com.ximalaya.ting.android.live.manager;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveActivityAction;

/**
 * The live module's activity action, registered as "activity_action" with LiveActionRouter. The
 * live module opens all its pages as fragments, so the action has no members of its own.
 */
public class LiveActivityActionImpl implements ILiveActivityAction {
}
