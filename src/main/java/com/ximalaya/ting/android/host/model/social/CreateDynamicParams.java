/*
 * Collects what is sent when a post is submitted. A caller fills the common fields once, then
 * hands that object to the copy constructor of the subclass for the post's kind and sets only that
 * kind's own fields. This way the common part is written once rather than repeated for each kind.
 */
package com.ximalaya.ting.android.host.model.social;

import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;

import java.util.List;

/**
 * The parameters of a post being submitted (sent as JSON): the common ones here, and those of
 * each kind of post (track, image, album, voice, video, ...) in the nested subclasses.
 */
public class CreateDynamicParams {
    public String text;
    public long communityId;
    public InteractiveSpanBean interactiveSpan;
    public long categoryTabContextId;
    public String bizSource;
    /**
     * Copied from the base like the other common fields. No subclass constructor sets it, so
     * keeping it in line with the chosen subclass is left to the caller.
     */
    public int type;

    public CreateDynamicParams() {
    }

    /** A copy of the common fields of a post being submitted, for the post's own kind of params. */
    public CreateDynamicParams(CreateDynamicParams base) {
        // A null base leaves every common field at its default, null for references and 0 or false
        // for primitives, and the subclass still gets its own fields to fill.
        if (base == null) {
            return;
        }
        this.text = base.text;
        this.communityId = base.communityId;
        // The span object is shared by reference, not copied, so changing it later changes it in
        // both the base and the copy. Strings cannot change, so sharing them needs no copy.
        this.interactiveSpan = base.interactiveSpan;
        this.categoryTabContextId = base.categoryTabContextId;
        this.bizSource = base.bizSource;
        this.type = base.type;
    }

    public static class TrackDynamicParams extends CreateDynamicParams {
        public long trackId;

        public TrackDynamicParams() {
        }
        public TrackDynamicParams(CreateDynamicParams base) {
            // Passes base up so the common fields are copied before the caller sets trackId.
            super(base);
        }
    }

    public static class ImageDynamicParams extends CreateDynamicParams {
        /**
         * A raw List: no element type is fixed here, so whatever the caller adds is carried as it
         * is.
         */
        public List imageInfos;

        public ImageDynamicParams() {
        }
        public ImageDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class AlbumDynamicParams extends CreateDynamicParams {
        public long albumId;

        public AlbumDynamicParams() {
        }
        public AlbumDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class ListenDynamicParams extends CreateDynamicParams {
        public long listenListId;

        public ListenDynamicParams() {
        }
        public ListenDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class VoiceDynamicParams extends CreateDynamicParams {
        public List imageInfos;
        public long soundId;
        public long soundDuration;
        public String soundLink;

        public VoiceDynamicParams() {
        }
        public VoiceDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class LiveDynamicParams extends CreateDynamicParams {
        public String liveRoomUrl;
        public String liveRecordTitle;
        public long roomId;
        public String liveRoomName;
        public int liveType;
        public long liveRecordId;

        public LiveDynamicParams() {
        }
        public LiveDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class VideoDynamicParams extends CreateDynamicParams {
        public String videoCoverUrl;
        public long videoUploadId;
        public int videoWidth;
        public int videoHeight;
        public String videoOriginPlayPath;
        /**
         * ad and vtool are VideoInfoBean's nested types and are held by reference once assigned.
         */
        public VideoInfoBean.Ad ad;
        public long distributeAlbumId;
        public VideoInfoBean.Vtool vtool;
        public long videoDuration;

        public VideoDynamicParams() {
        }
        public VideoDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    public static class PostDynamicParams extends CreateDynamicParams {
        public long sectionId;
        public long categoryId;
        public String articleTitle;
        public String articleRichContent;

        public PostDynamicParams() {
        }
        public PostDynamicParams(CreateDynamicParams base) {
            super(base);
        }
    }

    /**
     * Carries a link shared into a post, with its title, intro, target address and icon on top of
     * the common fields.
     */
    public static class HyperLinkParams extends CreateDynamicParams {
        public String shareTitle;
        public String shareIntro;
        public String contentUrl;
        public String iconUrl;

        public HyperLinkParams() {
        }
        public HyperLinkParams(CreateDynamicParams base) {
            super(base);
        }
    }
}
