/*
 * Defines the Bundle keys that carry video-playback arguments and a fluent Builder that fills them
 * in. A caller sets the fields it has on the Builder and calls build() to get a new Bundle. It
 * passes that Bundle to one of the startChosenFragment overloads, which hand it to the "main"
 * action router to open the video play page. removeAllVideoPlayParams strips many of the same keys
 * from an existing Bundle so the Bundle can be reused without old playback state.
 */
package com.ximalaya.ting.android.host.util.other;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayParamsBuildUtil {
    //正在播放的track
    public static final String KEY_VIDEO_PLAY_TRACK = "key_video_play_track";
    //正在播放track的id
    public static final String KEY_VIDEO_PLAY_TRACK_ID = "key_video_play_track_id";
    //正在播放track的专辑id
    public static final String KEY_VIDEO_PLAY_ALBUM_ID = "key_video_play_album_id";
    //是否播放下载的视频
    public static final String KEY_VIDEO_PLAY_PLAY_DOWNLOAD_VIDEO = "key_video_play_play_download_video";
    //播放初始化位置
    public static final String KEY_VIDEO_PLAY_VIDEO_INIT_POSITION = "key_video_play_video_init_position";
    //播放下一集的条件
    public static final String KEY_VIDEO_PLAY_REQUEST_PARAMS = "key_video_play_request_params";
    //播放已下载的视频id数组
    public static final String KEY_VIDEO_PLAY_DOWNLOADED_TRACK_ID_ARRAY = "key_video_play_downloaded_track_id_array";
    //封面图
    public static final String KEY_PLAY_VIDEO_COVER = "key_play_video_cover";

    /**
     * Web-view keys: build() never writes them, but removeAllVideoPlayParams does clear them.
     */
    public static final String KEY_IS_OPEN_NATIVE_WEBVIEW = "is_open_native_webview";
    public static final String KEY_NATIVE_WEBVIEW_LINK = "native_webview_link";
    public static final String KEY_NATIVE_WEBVIEW_TITLE = "native_webview_title";

    //直接传入播放列表
    public static final String KEY_VIDEO_PLAY_VIDEO_LIST = "key_video_play_video_list";

    //视频切换是否是切换到下一个
    public static final String KEY_VIDEO_PLAY_IS_ASC = "key_video_play_is_asc";

    //是否来自于播放页
    public static final String KEY_VIDEO_PLAY_FROM_PLAY = "key_video_play_from_play";

    // 网页广告
    public static final String KEY_NATIVE_WEBVIEW_ADVERITS = "native_webview_advertis";
    // 网页广告 position 名字
    public static final String KEY_NATIVE_WEBVIEW_AD_POSITION_NAME = "native_webview_ad_position_name";
    /**
     * Ad track id that goes with the two web-view ad keys above; removeAllVideoPlayParams clears
     * it, build() never sets it.
     */
    public static final String KEY_NATIVE_WEBVIEW_AD_TRACK_ID = "native_webview_ad_track_id";
    

    /**
     * 全站视频还是专辑内视频 true为全站 false为专辑内视频
     */
    public static final String KEY_VIDEO_IS_ALL_VIDEO = "key_video_is_all_video";
    /**
     * 跳转到视频播放来源，主播空间还是其他
     */
    public static final String KEY_VIDEO_FROM_ANCHOR_SPACE = "key_video_play_from_anchor_space";

    /**
     * 来自主播空间的视频的用户id
     */
    public static final String KEY_VIDEO_FROM_ANCHOR_SPACE_UID = "key_video_play_from_anchor_space_uid";

    /**
     * 来自主播空间的视频当前视频id
     */
    public static final String KEY_VIDEO_FROM_ANCHOR_SPACE_TRACK_ID = "key_video_play_from_anchor_space_track_id";

    /**
     * 来自主播空间的视频当前视频
     */
    public static final String KEY_VIDEO_FROM_ANCHOR_SPACE_CURRENT_DATA = "key_video_play_from_anchor_space_data";
    /**
     * 是否来自于视频频道
     */
    public static final String KEY_PLAY_FROM_VIDEO_CHANNEL = "from_video_channel";
    /**
     * 焦点图来的视频播放是否选中视频tab
     */
    public static final String KEY_FOCUS_VIDEO_PLAY_TAB = "focus_video_play_tab";

    /**
     * Looks up the "main" action router on each call and asks it to open the video play page from
     * a fragment. Any exception, including a failed router lookup, is only logged, so the caller
     * gets no sign that nothing opened.
     */
    public static void startChosenFragment(BaseFragment2 fragment, Bundle bundle, View view) {
        try {
            MainActionRouter mainRouter = Router.getActionRouter("main");
            mainRouter.getFunctionAction().startVideoPlayPage(fragment, bundle, view);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Same as the fragment overload, but starts from MainActivity; failures are likewise logged
     * and swallowed.
     */
    public static void startChosenFragment(MainActivity activity, Bundle bundle, View view) {
        try {
            MainActionRouter mainRouter = Router.getActionRouter("main");
            mainRouter.getFunctionAction().startVideoPlayPage(activity, bundle, view);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Removes keys in place and returns the same Bundle so the call can be chained; a null Bundle
     * comes back as null. Keys not listed here stay in the Bundle, for example the cover, the
     * all-video flag, the video-channel flag and the anchor-space keys.
     */
    public static Bundle removeAllVideoPlayParams(Bundle bundle) {
        if (bundle == null) {
            return bundle;
        }
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_TRACK);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_TRACK_ID);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_ALBUM_ID);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_PLAY_DOWNLOAD_VIDEO);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_VIDEO_INIT_POSITION);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_REQUEST_PARAMS);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_VIDEO_LIST);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_IS_ASC);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_FROM_PLAY);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_VIDEO_PLAY_DOWNLOADED_TRACK_ID_ARRAY);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_FOCUS_VIDEO_PLAY_TAB);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_IS_OPEN_NATIVE_WEBVIEW);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_NATIVE_WEBVIEW_LINK);
        bundle.remove(VideoPlayParamsBuildUtil.KEY_NATIVE_WEBVIEW_TITLE);

        bundle.remove(KEY_NATIVE_WEBVIEW_ADVERITS);
        bundle.remove(KEY_NATIVE_WEBVIEW_AD_POSITION_NAME);
        bundle.remove(KEY_NATIVE_WEBVIEW_AD_TRACK_ID);

        return bundle;
    }

    /**
     * Collects arguments through chained setters and checks nothing until build(). Unset fields
     * keep their defaults (0, null or false), except isAsc and isFocusVideoTab, which start as
     * true.
     */
    public static class Builder {
        private Track track;
        private long trackId;
        private boolean playDownloadVideo;
        private long albumId;
        private long initPosition;
        private long[] trackIdArray;
        private String cover;
        private HashMap<String, String> requestNextTracksParams;
        private boolean isAllVideo;
        private ArrayList<Track> videoList;
        private boolean fromPlay = false;
        /**
         * uid and anchorVideo reach the Bundle only together, and only when uid is positive and
         * anchorVideo is non-null.
         */
        private long uid = 0l;
        private Parcelable anchorVideo = null;
        private boolean isAsc = true;
        private boolean isFocusVideoTab = true;
        private boolean isFromVideoChannel = false;

        public Builder setTrack(Track track) {
            this.track = track;
            return this;
        }

        public Builder setTrackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setCover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder setIsAllVideo(boolean isAllVideo) {
            this.isAllVideo = isAllVideo;
            return this;
        }

        /**
         * 视频起始播放位置
         */
        public Builder setInitPosition(long initPosition) {
            this.initPosition = initPosition;
            return this;
        }

        public Builder setPlayDownloadVideo(boolean playDownloadVideo) {
            this.playDownloadVideo = playDownloadVideo;
            return this;
        }

        /**
         * build() writes this array only when it is non-null and has at least one element; an
         * empty array leaves the key absent.
         */
        public Builder setDownloadedTrackIdArray(long[] trackIdArray) {
            this.trackIdArray = trackIdArray;
            return this;
        }

        /**
         * build() stores the map as a Serializable, and only when it is non-null.
         */
        public Builder setRequestNextTracksParams(HashMap<String, String> requestNextTracksParams) {
            this.requestNextTracksParams = requestNextTracksParams;
            return this;
        }

        /**
         * build() skips the list when ToolUtil.isEmptyCollects reports it empty; otherwise it
         * writes a copy of the list.
         */
        public Builder setVideoList(ArrayList<Track> videoList) {
            this.videoList = videoList;
            return this;
        }

        public Builder setFromPlay(boolean fromPlay) {
            this.fromPlay = fromPlay;
            return this;
        }

        /**
         * 传入主播空间视频数据，用于播放
         * @param anchorVideo 主播空间数据
         * @param uid 主播uid
         */
        @Deprecated
        public Builder setAnchorSpaceVideo(long uid, Parcelable anchorVideo) {
            // Both values must be usable for either one to be written: setAnchorSpaceVideo(0,
            // data) and setAnchorSpaceVideo(42, null) both leave out the uid key and the data key.
            this.uid = uid;
            this.anchorVideo = anchorVideo;
            return this;
        }

        public Builder setAsc(boolean asc) {
            isAsc = asc;
            return this;
        }

        public Builder setFocusVideoTab(boolean isFocusVideoTab) {
            this.isFocusVideoTab = isFocusVideoTab;
            return this;
        }

        public Builder setFromVideoChannel(boolean fromVideoChannel) {
            this.isFromVideoChannel = fromVideoChannel;
            return this;
        }

        public Bundle build() {
            // Each call creates a new Bundle, so one Builder can produce several independent
            // Bundles. Ids, position and flags are always written, with unset ids written as 0.
            // The track is always written, even when null. Optional values are written only when
            // present, so a reader must supply its own default when a key is absent.
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_VIDEO_PLAY_TRACK, track);
            bundle.putLong(KEY_VIDEO_PLAY_TRACK_ID, trackId);
            bundle.putBoolean(KEY_VIDEO_PLAY_PLAY_DOWNLOAD_VIDEO, playDownloadVideo);
            bundle.putLong(KEY_VIDEO_PLAY_VIDEO_INIT_POSITION, initPosition);
            bundle.putLong(KEY_VIDEO_PLAY_ALBUM_ID, albumId);
            bundle.putBoolean(KEY_VIDEO_PLAY_IS_ASC, isAsc);
            bundle.putBoolean(KEY_VIDEO_IS_ALL_VIDEO, isAllVideo);
            bundle.putBoolean(KEY_VIDEO_PLAY_FROM_PLAY, fromPlay);
            bundle.putBoolean(KEY_PLAY_FROM_VIDEO_CHANNEL, isFromVideoChannel);
            if (cover != null) {
                bundle.putString(KEY_PLAY_VIDEO_COVER, cover);
            }
            // Uses 0 as the "no anchor" marker: a negative or zero uid drops the anchor data even
            // when anchorVideo is set.
            if (uid > 0l && anchorVideo != null) {
                bundle.putLong(KEY_VIDEO_FROM_ANCHOR_SPACE_UID, uid);
                bundle.putParcelable(KEY_VIDEO_FROM_ANCHOR_SPACE_CURRENT_DATA, anchorVideo);
            }
            if (trackIdArray != null && trackIdArray.length > 0) {
                bundle.putLongArray(KEY_VIDEO_PLAY_DOWNLOADED_TRACK_ID_ARRAY, trackIdArray);
            }
            if (requestNextTracksParams != null) {
                bundle.putSerializable(KEY_VIDEO_PLAY_REQUEST_PARAMS, requestNextTracksParams);
            }
            if (!ToolUtil.isEmptyCollects(videoList)) {
                // The list is copied, so adding to or removing from the caller's list after
                // build() does not change the list held in the Bundle.
                bundle.putParcelableArrayList(KEY_VIDEO_PLAY_VIDEO_LIST, new ArrayList<Track>(videoList));
            }
            bundle.putBoolean(KEY_FOCUS_VIDEO_PLAY_TAB, isFocusVideoTab);
            return bundle;
        }
    }
}
