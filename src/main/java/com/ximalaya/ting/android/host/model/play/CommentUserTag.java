/*
 * Holds a tag badge shown next to a commenter. isValid() decides whether it can be drawn, and
 * getTagDescription() gives its label text.
 */
package com.ximalaya.ting.android.host.model.play;

import android.text.TextUtils;

import java.util.Map;

/**
 * 喜女郎关系，主播等
 */
public class CommentUserTag {

    //type  5=>勋章墙头像角标; 6=>用户等级;
    public static final int TYPE_MEDAL = 5;
    public static final int TYPE_LEVEL = 6;

    public int businessType;


    public String businessName;
    public String icon;
    public String darkIcon;
    public String jumpUrl;

    public int width;
    public int height;
    public float scale;
    public Map<String, String> extra;

    /**
     * Needs a positive height and a non-empty icon; width is not checked, and null returns false.
     */
    public static boolean isValid(CommentUserTag commentUserTag) {
        if (commentUserTag == null) {
            return false;
        }

        return commentUserTag.height > 0 && !TextUtils.isEmpty(commentUserTag.icon);
    }

    /**
     * Business types 1 to 4 get fixed built-in labels. Every other type, including TYPE_MEDAL and
     * TYPE_LEVEL, falls back to businessName, which may be null.
     */
    public String getTagDescription() {
        switch (businessType) {
            case 1:
                return "喜米团";
            case 2:
                return "超级听友";
            case 3:
                return "会员";
            case 4:
                return "主播";
            default:
                return businessName;
        }
    }
}
