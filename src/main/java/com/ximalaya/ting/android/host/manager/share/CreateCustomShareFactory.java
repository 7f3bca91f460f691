/*
 * Maps an event-key string to a new share-type object and gives each key its own destination
 * constant from ShareConstants.CustomShareDstType. Every call builds a fresh instance, and
 * unrecognized keys yield null.
 */
package com.ximalaya.ting.android.host.manager.share;

import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareAsLink;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareAsQRCode;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToCommunity;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToDislike;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToDownload;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToGallery;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToLocal;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToMore;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToShortContent;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToTingCircle;
import com.ximalaya.ting.android.host.manager.share.customsharetype.ShareToXmGroup;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareToWX;

public class CreateCustomShareFactory {
    /**
     * String switch cases match exactly and are case-sensitive; a null eventKey throws
     * NullPointerException before any case is tried.
     */
    public static AbstractShareType createCustomShareType(String eventKey){
        switch (eventKey){
            // This key uses ShareToWX from the shareservice library, while the other keys use
            // types from this module's customsharetype package.
            case "share_wx_group":
                return new ShareToWX(ShareConstants.CustomShareDstType.TYPE_WX_GROUP);
            case "url":
                return new ShareAsLink(ShareConstants.CustomShareDstType.TYPE_LINK);
            case "qrcode":
                return new ShareAsQRCode(ShareConstants.CustomShareDstType.TYPE_QR);
            case "save_to_local":
                return new ShareToLocal(ShareConstants.CustomShareDstType.TYPE_SAVE_LOCAL);
            case "community":
                return new ShareToCommunity(ShareConstants.CustomShareDstType.TYPE_COMMUNITY);
            case "more":
                return new ShareToMore(ShareConstants.CustomShareDstType.TYPE_MORE);
            case "save_picture":
                return new ShareToGallery(ShareConstants.CustomShareDstType.TYPE_SAVE_PICTURE);

            // Each constructor receives the constant matching its key, so adding a key means
            // adding both the case and its constant.
            case "share_short_content":
                return new ShareToShortContent(ShareConstants.CustomShareDstType.TYPE_SHARE_SHORT_CONTENT);
            case "dislike":
                return new ShareToDislike(ShareConstants.CustomShareDstType.TYPE_DISLIKE);
            case "tingZone":
                return new ShareToTingCircle(ShareConstants.CustomShareDstType.TYPE_TING_CIRCLE);
            case "xmGroup":
                return new ShareToXmGroup(ShareConstants.CustomShareDstType.TYPE_XM_GROUP);
            case "download":
                return new ShareToDownload(ShareConstants.CustomShareDstType.TYPE_DOWNLOAD);
        }
        // Any unmatched key falls through to null, so callers must check the result before using
        // it.
        return null;
    }
}
