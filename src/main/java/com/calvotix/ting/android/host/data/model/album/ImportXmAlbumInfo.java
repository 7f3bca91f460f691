/*
 * Holds one imported album with its owner's name and avatar, ids, timestamps and three cover
 * sizes. getCoverLarge returns a single cover URL and falls back across the sizes, so callers
 * always get a non-null string.
 */
package com.calvotix.ting.android.host.data.model.album;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

/**
 * 导入喜马拉雅专辑信息
 */
public class ImportXmAlbumInfo {

    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 大图
     */
    public String coverLarge;

    /**
     * 中图
     */
    public String coverMiddle;

    /**
     * 小图
     */
    public String coverSmall;

    /**
     * 用户的名称
     */
    public String name;

    /**
     * 专辑的名称
     */
    public String albumTitle;

    /**
     * 专辑的id
     */
    public long albumId;

    public String uid;


    public long updatedAt;

    public long createdAt;


    public String kind;


    public boolean isPodcast;


    /**
     * 获取封面图
     *
     * @return 按照 middle -> large -> small -> unknown 的顺序
     */
    public String getCoverLarge() {
        // The middle cover is checked first, despite the method name. For example, an empty
        // coverMiddle and a coverLarge of "a" returns "a". When all three covers are empty, it
        // returns "".
        if (!TextUtils.isEmpty(coverMiddle)) {
            return coverMiddle;
        } else if (!TextUtils.isEmpty(coverLarge)) {
            return coverLarge;
        } else if (!TextUtils.isEmpty(coverSmall)) {
            return coverSmall;
        } else {
            return "";
        }
    }
}
