/*
 * Holds the fixed bullet comment palette, maps color ids to palette indexes, and builds a
 * CommentBullet from a comment and the logged-in user.
 */
package com.ximalaya.ting.android.host.util;

import android.graphics.Color;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.danmu.CommentBullet;
import com.ximalaya.ting.android.host.model.play.CommentModel;

public class BulletUtil {
    private static int[] mColors;
    private static int[] idToColorMap;

    static {
        // Eight colors with white at index 0; getBulletColor indexes this array.
        mColors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffb45b"),//黄色
                Color.parseColor("#45c1fb"),//蓝色
                Color.parseColor("#62e193"),//绿色
                Color.parseColor("#f76060"),//红色
                Color.parseColor("#ffe033"),//金色
                Color.parseColor("#00e7e8"),//星空蓝
                Color.parseColor("#ac7ffc"),//紫色
        };

        // The position is the color id and the value is the palette index: id 1 maps to index 4
        // and id 2 to index 1.
        idToColorMap = new int[]{
                // 弹幕颜色 id 到颜色下标的映射
                0, 4, 1, 5, 3, 6, 2, 7
        };
    }

    public static int getMappedColor(int index) {
        // Ids outside 0 to 7 map to index 0, which is white.
        return (index >= 0 && index < idToColorMap.length) ? idToColorMap[index] : 0;
    }

    public static int getBulletColor(int color) {
        // Indexes outside 0 to 7 fall back to 0, so -3 and 8 both give white.
        color = color < 0 || color > 7 ? 0 : color;
        return mColors[color];
    }

    public static CommentBullet transferCommentModelToCommentBullet(CommentModel commentModel, String bulletContent) {
        LoginInfoModelNew loginInfoModel = UserInfoMannage.getInstance().getUser();
        // Returns null when nobody is logged in or the comment is null; nickname, avatar, uid and
        // VIP status come from the current user, and the comment id and track id from the comment.
        if (loginInfoModel == null || commentModel == null) {
            return null;
        }
        CommentBullet commentBullet = new CommentBullet();
        commentBullet.setContent(bulletContent);
        commentBullet.setNickname(loginInfoModel.getNickname());
        commentBullet.setAvatar(loginInfoModel.getMobileSmallLogo());
        commentBullet.setUid(loginInfoModel.getUid());
        commentBullet.setId(commentModel.id);
        commentBullet.setTrackId(commentModel.trackId);
        commentBullet.setVip(UserInfoMannage.isVipUser());
        return commentBullet;
    }
}
