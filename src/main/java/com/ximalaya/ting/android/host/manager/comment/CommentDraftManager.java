/*
 * Keeps comment drafts in memory for the life of the process and a few kinds of draft in
 * SharedPreferences. Track drafts, drafts for other modules keyed by (module type, id) and album
 * rating drafts each live in an LruCache capped at 50 entries, so saving a 51st draws out the
 * least recently used one. Only one album comment draft is held at a time. Saving empty content
 * removes the entry instead of storing it. The older get/set/delete calls and the bullet drafts
 * use a preferences file, so release() leaves them untouched.
 */
package com.ximalaya.ting.android.host.manager.comment;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanReplaceInfo;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * 评论草稿箱管理类
 */
public class CommentDraftManager {

    private static final String TAG = "CommentDraftManager";

    /**
     * Holds a single album's draft; saving a draft for another album replaces it, so only the most
     * recent album keeps a draft.
     */
    private Pair<Long, String> mAlbumCommentDraftPair;
    /**
     * 给声音添加评论
     */
    private final LruCache<Long, TrackCommentDraftModel> mTrackCommentDrafts = new LruCache<>(50);
    /**
     * 其他类型的评论草稿
     */
    private final LruCache<Pair<Integer/*ModuleType*/, Long/*id*/>, HighlightSpanReplaceInfo> mCommonCommentDrafts = new LruCache<>(50);

    /**
     * 给专辑添加打分
     */
    private final LruCache<Long/*album id*/, String> mAlbumRateDrafts = new LruCache<>(50);

    private CommentDraftManager() {

    }

    /**
     * 获取实例
     */
    public static CommentDraftManager getInstance() {
        // The nested Holder class creates the instance on the first getInstance call, through
        // class initialization.
        return Holder.sManager;
    }


    /**
     * 资源清理方法,可选
     */
    public void release() {
        mTrackCommentDrafts.evictAll();
        mCommonCommentDrafts.evictAll();
        mAlbumRateDrafts.evictAll();

        mAlbumCommentDraftPair = null;
    }

    /**
     * 保存专辑评论草稿
     */
    public void setAlbumCommentDraft(long albumId, String draft) {
        mAlbumCommentDraftPair = new Pair<>(albumId, draft);
    }

    /**
     * 获取专辑评论草稿
     *
     * @param albumId 专辑id
     * @return 草稿内容
     */
    public String getAlbumCommentDraft(long albumId) {
        // first is a boxed Long and albumId is a long, so == unboxes and compares the numeric
        // values.
        if (mAlbumCommentDraftPair != null && mAlbumCommentDraftPair.first == albumId) {
            return mAlbumCommentDraftPair.second;
        }
        return null;
    }

    /**
     * 删除专辑评论草稿
     */
    public void deleteAlbumCommentDraft(long albumId) {
        if (mAlbumCommentDraftPair != null && mAlbumCommentDraftPair.first == albumId) {
            mAlbumCommentDraftPair = null;
        }
    }


    /**
     * 保存评论草稿
     *
     * @param trackId            声音id
     * @param draft              草稿内容
     * @param quickCommentIds    草稿中的快捷评论id
     * @param isPureQuickComment 草稿是否为纯快捷评论
     */
    public void saveTrackDraft(long trackId, HighlightSpanReplaceInfo draft, List<Long> quickCommentIds, boolean isPureQuickComment) {

        // Non-positive ids are rejected before any existing draft is touched.
        if (trackId <= 0) {
            return;
        }

        if (draft == null || TextUtils.isEmpty(draft.resultStr)) {
            // 内容为null 或 空时，直接清除该声音的缓存
            mTrackCommentDrafts.remove(trackId);
            return;
        }

        // 构建model
        TrackCommentDraftModel model = new TrackCommentDraftModel();
        model.commentContent = draft;
        model.quickCommentIds = quickCommentIds;
        model.isPureQuickComment = isPureQuickComment;

        // put replaces any earlier draft for this track and marks the entry as most recently used.
        mTrackCommentDrafts.put(trackId, model);
    }

    /**
     * 获取声音评论的评论内容缓存
     *
     * @param trackId 声音id
     * @return 内容缓存
     */
    public HighlightSpanReplaceInfo getTrackDraftContent(long trackId) {

        TrackCommentDraftModel model = mTrackCommentDrafts.get(trackId);

        return model != null ? model.commentContent : null;
    }

    /**
     * 获取声音评论的快捷评论 id 缓存
     *
     * @param trackId 声音id
     * @return 快捷评论id的缓存
     */
    public List<Long> getTrackDraftQuickCommentIds(long trackId) {

        TrackCommentDraftModel model = mTrackCommentDrafts.get(trackId);

        return model != null ? model.quickCommentIds : null;
    }

    /**
     * 获取该声音草稿是否为纯快捷评论
     *
     * @param trackId 声音id
     * @return true: 是纯快捷评论草稿
     */
    public boolean getTrackDraftIsPureQuickComment(long trackId) {

        TrackCommentDraftModel model = mTrackCommentDrafts.get(trackId);

        // A track with no draft reads as false.
        return model != null && model.isPureQuickComment;
    }

    /**
     * 删除声音评论缓存
     *
     * @param trackId 声音id
     */
    public void deleteTrackDraft(long trackId) {
        mTrackCommentDrafts.remove(trackId);
    }

    /**
     * 保存普通模块的评论草稿
     *
     * @param pair    信息，Pair(模块类型, id)
     * @param content 草稿内容
     */
    public void saveCommonCommentDraft(Pair<Integer, Long> pair, HighlightSpanReplaceInfo content) {
        if (pair == null) {
            return;
        }

        // Follows the same rule as track drafts: null or empty resultStr clears the stored entry
        // for this key.
        if (content == null || TextUtils.isEmpty(content.resultStr)) {
            mCommonCommentDrafts.remove(pair);
            return;
        }

        mCommonCommentDrafts.put(pair, content);
    }

    /**
     * 获取普通类型的评论草稿内容
     *
     * @param pair 信息，Pair(模块类型, id)
     * @return 草稿内容
     */
    public HighlightSpanReplaceInfo getCommonCommentDraftContent(Pair<Integer, Long> pair) {
        if (pair != null) {
            return mCommonCommentDrafts.get(pair);
        }
        return null;
    }

    /**
     * 删除普通类型的评论草稿
     *
     * @param pair 信息，Pair(模块类型, id)
     */
    public void deleteCommonCommentDraft(Pair<Integer, Long> pair) {
        if (pair != null) {
            mCommonCommentDrafts.remove(pair);
        }
    }

    /**
     * 保存专辑评分草稿
     *
     * @param albumId  专辑id
     * @param content 草稿内容
     */
    public void saveAlbumRateDraft(long albumId, String content) {

        // TextUtils.isEmpty is true for null as well as "", so both remove the album's rating
        // draft.
        if (TextUtils.isEmpty(content)) {
            mAlbumRateDrafts.remove(albumId);
        } else {
            mAlbumRateDrafts.put(albumId, content);
        }
    }

    /**
     * 获取评分草稿内容
     *
     * @param albumId 专辑id
     * @return 草稿内容
     */
    public String getAlbumRateDraft(long albumId) {
        return mAlbumRateDrafts.get(albumId);
    }

    /**
     * 删除评分草稿
     *
     * @param albumId 专辑id
     */
    public void deleteAlbumRateDraft(long albumId) {
        mAlbumRateDrafts.remove(albumId);
    }


    /**
     * Built once along with the singleton; the bullet and older track drafts are stored here under
     * keys prefixed "comment_draft_track_bullet_" and "comment_draft_track_".
     */
    private final SharedPreferencesUtil mDraftHelper = CommentDraftSharedPreferencesUtil.getInstance(
            BaseApplication.getMyApplicationContext());

    /**
     * 获取该声音的评论草稿箱内容(已废弃)
     *
     * @param trackId 声音id
     * @return 草稿内容
     */
    @Deprecated
    public String get(long trackId) {
        String draft = mDraftHelper.getString("comment_draft_track_" + trackId);
        Logger.i(TAG, "读取[" + trackId + "]: " + draft);
        return draft;
    }

    /**
     * 设置该声音的评论草稿箱内容(已废弃)
     *
     * @param trackId 声音id
     * @param draft   草稿内容
     */
    @Deprecated
    public void set(long trackId, String draft) {
        if (draft == null || trackId <= 0) return;
        // Writes when the new draft is non-empty, or when something is already stored so that an
        // empty string can overwrite it. For example, stored "hi" with new "" saves ""; nothing
        // stored with new "" writes nothing.
        if (!TextUtils.isEmpty(mDraftHelper.getString("comment_draft_track_" + trackId)) || !"".equals(draft)) {
            mDraftHelper.saveString("comment_draft_track_" + trackId, draft);
            Logger.i(TAG, "记录[" + trackId + "]: " + draft);
        }
    }

    /**
     * 删除该声音的评论草稿箱内容(已废弃)
     *
     * @param trackId 声音id
     */
    @Deprecated
    public void delete(long trackId) {
        mDraftHelper.removeByKey("comment_draft_track_" + trackId);
        Logger.i(TAG, "移除[" + trackId + "]");
    }

    /**
     * 获取弹幕草稿内容
     *
     * @param trackId 声音id
     * @return 草稿内容
     */
    public String getBulletContent(long trackId) {
        return mDraftHelper.getString("comment_draft_track_bullet_" + trackId);
    }

    /**
     * 设置该声音的弹幕草稿内容
     *
     * @param trackId 声音id
     * @param content 弹幕草稿内容
     */
    public void setBulletContent(long trackId, String content) {
        if (content == null || trackId <= 0) {
            return;
        }
        // Uses the same write rule as set: an empty draft is saved only if it overwrites an
        // existing non-empty draft.
        if (!TextUtils.isEmpty(mDraftHelper.getString("comment_draft_track_bullet_" + trackId))
                || !"".equals(content)) {
            mDraftHelper.saveString("comment_draft_track_bullet_" + trackId, content);
        }
    }

    /**
     * 删除该声音的弹幕草稿
     *
     * @param trackId 声音id
     */
    public void deleteBulletContent(long trackId) {
        mDraftHelper.removeByKey("comment_draft_track_bullet_" + trackId);
    }


    private static class Holder {
        static CommentDraftManager sManager = new CommentDraftManager();
    }

    /**
     * saveTrackDraft fills these public fields directly, and quickCommentIds keeps the caller's
     * list reference as given.
     */
    public static class TrackCommentDraftModel {
        public HighlightSpanReplaceInfo commentContent;
        public List<Long> quickCommentIds;
        public boolean isPureQuickComment;
    }
}
