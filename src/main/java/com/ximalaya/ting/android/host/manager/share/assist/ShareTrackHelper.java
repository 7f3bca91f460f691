/*
 * Records one group-share click event, choosing the source page and its id from the share-type
 * code of the given model.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;

public class ShareTrackHelper {
    public static void setXMGroupTrack(ShareWrapContentModel shareContentModelResultBridge) {
        String srcPage;
        // Code 12 maps to album, 11 and 58 to track, 23 to link, and every other code to live.
        if (shareContentModelResultBridge.customShareType == 12) {
            srcPage = "album";
        } else if (shareContentModelResultBridge.customShareType == 11 || shareContentModelResultBridge.customShareType == 58) {
            srcPage = "track";
        } else if (shareContentModelResultBridge.customShareType == 23) {
            srcPage = "link";
        } else {
            srcPage = "live";
        }
        // -1 means no id was found: link never sets one, and album or track with a null model keep
        // it, so in those cases no event is sent.
        long srcPageId = -1;
        if (TextUtils.equals(srcPage, "album")) {
            if (shareContentModelResultBridge.getAlbumModel() != null) {
                srcPageId = shareContentModelResultBridge.getAlbumModel().getId();
            }
        }
        if (TextUtils.equals(srcPage, "track")) {
            if (shareContentModelResultBridge.soundInfo != null) {
                srcPageId = shareContentModelResultBridge.soundInfo.getDataId();
            }
        }
        if (TextUtils.equals(srcPage, "live")) {
            // A live page uses liveId when it is positive, otherwise roomId, which is reported
            // even when it is 0 because only -1 suppresses the event.
            srcPageId = shareContentModelResultBridge.liveId > 0 ? shareContentModelResultBridge.liveId : shareContentModelResultBridge.roomId;
        }
        if (srcPageId != -1) {
            new UserTracking()
                    .setSrcPage(srcPage)
                    .setSrcPageId(srcPageId)
                    .setSrcModule("group")
                    .setFunction("groupShare")
                    .statIting("event", "click");
        }
    }
}
