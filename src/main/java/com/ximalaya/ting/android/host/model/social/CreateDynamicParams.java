package com.ximalaya.ting.android.host.model.social;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CreateDynamicParams {
    public String text;
    public long communityId;
    public String interactiveSpan;
    public long categoryTabContextId;
    public String bizSource;
    public String type;

    public static class TrackDynamicParams {
        public String type;
        public long trackId;
        public String bizSource;

        public TrackDynamicParams() {
        }
        /*TODO ctor*/ public TrackDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class ImageDynamicParams {
        public String type;
        public List imageInfos;

        public ImageDynamicParams() {
        }
        /*TODO ctor*/ public ImageDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class AlbumDynamicParams {
        public String type;
        public long albumId;
        public String bizSource;

        public AlbumDynamicParams() {
        }
        /*TODO ctor*/ public AlbumDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class ListenDynamicParams {
        public String type;
        public long listenListId;
        public String bizSource;

        public ListenDynamicParams() {
        }
        /*TODO ctor*/ public ListenDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class VoiceDynamicParams {
        public String type;
        public List imageInfos;
        public long soundId;
        public long soundDuration;
        public String soundLink;

        public VoiceDynamicParams() {
        }
        /*TODO ctor*/ public VoiceDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class LiveDynamicParams {
        public String type;
        public String liveRoomUrl;
        public String liveRecordTitle;
        public long roomId;
        public String liveRoomName;
        public int liveType;
        public long liveRecordId;

        public LiveDynamicParams() {
        }
        /*TODO ctor*/ public LiveDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class VideoDynamicParams {
        public String type;
        public String videoCoverUrl;
        public long videoUploadId;
        public int videoWidth;
        public int videoHeight;
        public String videoOriginPlayPath;
        public String ad;
        public long distributeAlbumId;
        public String vtool;
        public long videoDuration;

        public VideoDynamicParams() {
        }
        /*TODO ctor*/ public VideoDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class PostDynamicParams {
        public long sectionId;
        public long categoryId;
        public String type;
        public String articleTitle;
        public String articleRichContent;

        public PostDynamicParams() {
        }
        /*TODO ctor*/ public PostDynamicParams(CreateDynamicParams arg0) {
        }
    }

    public static class HyperLinkParams {
        public String type;
        public String shareTitle;
        public String shareIntro;
        public String contentUrl;
        public String iconUrl;

        public HyperLinkParams() {
        }
        /*TODO ctor*/ public HyperLinkParams(CreateDynamicParams arg0) {
        }
    }
}
