/*
 * Groups three comment callbacks: a picture click carrying the comment id, talent logo display and
 * click carrying a CommentUserTag, and a no-argument talent logo hook.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.host.model.play.CommentUserTag;

public interface ICommentRelatedListener {
    interface ICommentPicListener {
        void trackingOnPicClick(long commentId);
    }

    interface ICommentTalentTrackListenerNew {
        void onTraceTalentLogoDisplay(CommentUserTag commentUserTag);

        void onTraceTalentLogoClick(CommentUserTag commentUserTag);
    }

    interface ICommentTalentTrackListener {
        void onTrackingTalentLogo();
    }
}
