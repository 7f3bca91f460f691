/*
 * Null-tolerant parsing helpers for feed data: numeric string parsing that falls back to 0, and
 * typed extraction of a content node's payload. Each typed extractor first compares content.type
 * with the expected kind, then calls parseGeneral. parseGeneral converts content.data into the
 * requested bean and writes the result back into content.data. Later calls on the same node
 * therefore get the converted object by a direct cast instead of parsing again.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.social.AlbumInfoBean;
import com.ximalaya.ting.android.host.model.social.ListenNoteInfoBean;
import com.ximalaya.ting.android.host.model.social.TrackInfoBean;
import com.ximalaya.ting.android.host.socialModule.DyncTextViewBaseItem;
import com.ximalaya.ting.android.host.socialModule.DyncVideoViewBaseItem;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public final class DyncParseUtils {

    public static int parseInt(String targetString) {
        return parseInt(targetString, 10);
    }

    /**
     * Null, empty or unparsable text returns 0, so a result of 0 does not tell a real zero from a
     * failure. Whitespace is trimmed first, so " 42 " gives 42.
     */
    public static int parseInt(String targetString, int radix) {
        if (TextUtils.isEmpty(targetString)) {
            return 0;
        }

        try {
            return Integer.parseInt(targetString.trim(), radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static long parseLong(String targetString) {
        return parseLong(targetString, 10);
    }

    /**
     * Follows the same rules as parseInt over the long range; text outside that range also returns
     * 0.
     */
    public static long parseLong(String targetString, int radix) {
        if (TextUtils.isEmpty(targetString)) {
            return 0;
        }

        try {
            return Long.parseLong(targetString.trim(), radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns null for any type other than text. content must be non-null here, because
     * content.type is read before parseGeneral's null check.
     */
    public static DyncTextViewBaseItem.TextItemData parse(DyncFollowModel.Content content){
        if(!"text".equals(content.type)){
            return null;
        }
        return parseGeneral(content, DyncTextViewBaseItem.TextItemData.class);
    }

    /**
     * A type mismatch and a failed parse both give 0.
     */
    public static long parseTrackId(DyncFollowModel.Content content){
        if(!"track".equals(content.type)){
            return 0;
        }

        TrackInfoBean trackInfoBean = parseGeneral(content, TrackInfoBean.class);
        return trackInfoBean == null ? 0 : trackInfoBean.getId();
    }

    /**
     * Parses the same track payload as parseTrackId. If that method ran first, content.data
     * already holds a TrackInfoBean and this call only casts it.
     */
    public static long parseAlbumIdInTrack(DyncFollowModel.Content content){
        if(!"track".equals(content.type)){
            return 0;
        }

        TrackInfoBean trackInfoBean = parseGeneral(content, TrackInfoBean.class);
        return trackInfoBean == null ? 0 : trackInfoBean.getAlbumId();
    }

    public static long parseAlbumId(DyncFollowModel.Content content){
        if(!"album".equals(content.type)){
            return 0;
        }

        AlbumInfoBean albumInfoBean = parseGeneral(content, AlbumInfoBean.class);
        return albumInfoBean == null ? 0 : albumInfoBean.getId();
    }

    /**
     * Accepts both video and kacha nodes. Returns an empty string on a type mismatch or a failed
     * parse, and otherwise the id converted to text.
     */
    public static String parseVideoId(DyncFollowModel.Content content){
        if(!"video".equals(content.type) && !"kacha".equals(content.type)){
            return "";
        }

        DyncVideoViewBaseItem.VideoNodeData videoNodeData = parseGeneral(content, DyncVideoViewBaseItem.VideoNodeData.class);
        return videoNodeData == null ? "" : videoNodeData.id+"";
    }

    public static long parseListenNoteId(DyncFollowModel.Content content){
        if(!"listenList".equals(content.type)){
            return 0;
        }

        ListenNoteInfoBean listenNoteInfoBean = parseGeneral(content, ListenNoteInfoBean.class);
        return listenNoteInfoBean == null ? 0 : listenNoteInfoBean.getId();
    }

    /**
     * Data that is already of the target type is returned as it is. A String is parsed as JSON
     * directly; any other object is first serialized to JSON and then read back as clazzType. The
     * result replaces content.data, so a later call asking for a different class converts again
     * from this bean. A failure is printed and returns null in release builds, and is rethrown
     * wrapped in a RuntimeException in debug builds.
     */
    public static <T> T parseGeneral(DyncFollowModel.Content content, Class<T> clazzType) {
        if (content == null) {
            return null;
        }

        if (content.data == null) {
            return null;
        }

        try {
            if (clazzType.isInstance(content.data)) {
                return (T) content.data;
            } else {
                content.data = GsonUtils.parseJson(
                            content.data instanceof String
                            ? (String) content.data
                            : GsonUtils.toJson(content.data)
                        ,clazzType
                );
            }

            // The unchecked cast holds because content.data was just set to the parse result for
            // clazzType; a null parse result returns null.
            return (T) content.data;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(throwable);
            }

            return null;
        }
    }
}
