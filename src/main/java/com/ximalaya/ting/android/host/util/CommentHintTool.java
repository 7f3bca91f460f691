package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Comment input hints and comment permission checks. The hint list comes from the config center
 * ("toc" / "comment_introducer", "a|b|c"), with a built-in list as fallback; one hint is picked
 * per track or feed and kept while the same id is asked for again.
 */
public class CommentHintTool {

    /** Stored by the quick-comment manager: a JSON array of {albumId, contents: [{id, content}]}. */
    private static final String KEY_SAVE_QUICK_COMMENTS = "key_save_quick_comments";

    private static final String FORBID_DEFAULT_HINT = "暂不可评论";

    private static final List<String> mBackupHints = new ArrayList<String>() {
        {
            add("说点什么吧");
            add("我猜测，此刻你可能有话想说");
            add("万千思绪，下笔汇集一句");
            add("爱发言的人运气都不会太差");
        }
    };

    private static long sHintId = Long.MIN_VALUE;
    private static String sHint;

    /** Only allowCommentType 1 (OtherInfo.ALLOW_COMMENT_TYPE_LEVEL_1) lets everyone comment. */
    public static boolean isAllowComment(int allowCommentType) {
        return PlayingSoundInfo.OtherInfo.canComment(allowCommentType);
    }

    /**
     * The server text when there is one, else the text for the type, else "暂不可评论".
     */
    public static String getForbidCommentHint(int allowCommentType, String allowCommentTypeDesc) {
        if (!TextUtils.isEmpty(allowCommentTypeDesc)) {
            return allowCommentTypeDesc;
        }
        String hint = PlayingSoundInfo.OtherInfo.getForbidHint(allowCommentType);
        return TextUtils.isEmpty(hint) ? FORBID_DEFAULT_HINT : hint;
    }

    /**
     * The input hint for a track on the play page. When the track does not allow comments the
     * forbid hint is returned instead. The entry and play-state flags do not change the text.
     */
    public static String getRankContent(PlayingSoundInfo info, long trackId, boolean hasAnchorOrAdEntry,
                                        boolean isPlaying, boolean isLongAudioAllowCommentByTime) {
        if (info != null && info.otherInfo != null && !isAllowComment(info.otherInfo.allowCommentType)) {
            return getForbidCommentHint(info.otherInfo.allowCommentType, info.otherInfo.allowCommentTypeDesc);
        }
        return getHint(trackId);
    }

    /**
     * The input hint for a comment list of feedId (a track or a post), or the forbid hint when
     * allowCommentType does not allow comments. The other ids and flags do not change the text.
     */
    public static String getRankContentNew(int allowCommentType, long feedId, long albumId, long anchorId,
                                           boolean isTrack, boolean isDark, boolean isVideo, boolean isReply) {
        if (!isAllowComment(allowCommentType)) {
            return getForbidCommentHint(allowCommentType, null);
        }
        return getHint(feedId);
    }

    /**
     * The text of the stored quick-comment template with this id, or "" when none is stored.
     */
    public static String getTemplateContentById(Long templateId) {
        if (templateId == null) {
            return "";
        }
        String stored = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getString(KEY_SAVE_QUICK_COMMENTS, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        try {
            JSONArray albums = new JSONArray(stored);
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = albums.optJSONObject(i);
                JSONArray contents = album == null ? null : album.optJSONArray("contents");
                if (contents == null) {
                    continue;
                }
                for (int j = 0; j < contents.length(); j++) {
                    JSONObject template = contents.optJSONObject(j);
                    if (template != null && template.optLong("id", Long.MIN_VALUE) == templateId) {
                        return template.optString("content", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static synchronized String getHint(long id) {
        if (id == sHintId && !TextUtils.isEmpty(sHint)) {
            return sHint;
        }
        List<String> hints = mBackupHints;
        String content = ConfigureCenter.getInstance().getString("toc", "comment_introducer", "");
        if (!TextUtils.isEmpty(content)) {
            List<String> configured = new ArrayList<>();
            for (String hint : Arrays.asList(content.split("\\|"))) {
                if (!TextUtils.isEmpty(hint)) {
                    configured.add(hint);
                }
            }
            if (!configured.isEmpty()) {
                hints = configured;
            }
        }
        sHintId = id;
        sHint = hints.get(new Random().nextInt(hints.size()));
        return sHint;
    }
}
