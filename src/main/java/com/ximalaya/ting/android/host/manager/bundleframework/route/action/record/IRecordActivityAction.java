/*
 * Declares the routing contract for opening the video dubbing screen: it builds an Intent from
 * album, anchor, nonce and danmaku-type values.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.record;

import android.content.Intent;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IRecordActivityAction extends IAction {

    Intent getVideoDubActivity(long albumId, long anchorId, String nonce, int danmakuType);
}
