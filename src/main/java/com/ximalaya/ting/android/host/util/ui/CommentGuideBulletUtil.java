/*
 * Limits how often a guide comment bullet is shown to three times per calendar day. Both the check
 * and the increment read one MMKV string of the form "date,count", keyed by day in yyyy-MM-dd
 * using the default locale. addAndSaveGuideBulletDisplayState starts a new count of 1 whenever the
 * stored date is not today. getGuideCommentBullet builds the bullet that is shown.
 */
package com.ximalaya.ting.android.host.util.ui;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.danmu.CommentBullet;
import com.ximalaya.ting.android.host.util.BulletUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentGuideBulletUtil {

    private static final String KEY_GUIDE_BULLET_SHOW = "key_guide_bullet_show";

    public static boolean getNeedShowGuideBullet() {
        String value = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_GUIDE_BULLET_SHOW, "");
        // A missing or malformed value, one without exactly two comma-separated parts, counts as
        // never shown, so the guide is allowed.
        if (!TextUtils.isEmpty(value) && value.split(",").length == 2) {
            String[] items = value.split(",");
            String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());
            if (!dateString.equals(items[0])) {
                return true;
            } else {
                try {
                    // Example: today's date with count 2 returns true, and the same date with
                    // count 3 returns false. A count that cannot be parsed also allows the guide.
                    int times = Integer.parseInt(items[1]);
                    return times < 3;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return true;
    }

    public static void addAndSaveGuideBulletDisplayState() {
        String value = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_GUIDE_BULLET_SHOW, "");
        String curShowState = "";
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());
        if (!TextUtils.isEmpty(value) && value.split(",").length == 2) {
            String[] items = value.split(",");
            // An entry from an earlier day is ignored, so curShowState stays empty and is reset to
            // "today,1" below.
            if (dateString.equals(items[0])) {
                int times = 0;
                try {
                    // An unparsable count is treated as 0, so it is written back as 1.
                    times = Integer.parseInt(items[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                curShowState = dateString + "," + (times + 1);
            }
        }

        if (TextUtils.isEmpty(curShowState)) {
            curShowState = dateString + ",1";
        }
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_GUIDE_BULLET_SHOW, curShowState);
    }

    public static CommentBullet getGuideCommentBullet() {
        // Fills only type, colour, colour type and text; every other field keeps its default from
        // the CommentBullet constructor.
        CommentBullet bullet = new CommentBullet();
        bullet.setType(99);
        bullet.setBulletColor(BulletUtil.getBulletColor(8));
        bullet.setBulletColorType(8);
        bullet.setContent("点击弹幕，可以给弹幕点赞啦~");
        return bullet;
    }

}
