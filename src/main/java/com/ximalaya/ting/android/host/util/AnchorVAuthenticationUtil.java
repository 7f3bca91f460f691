/*
 * Maps numeric anchor types and grade levels to drawable resource ids for verification badges and
 * grade icons. Each int mapping is a plain switch that returns -1 for any value it does not list,
 * so callers must check for -1 before using the result as a drawable.
 * getVGradeLevelDrawableIdNew(Anchor) is the only method that reads state from outside: a remote
 * config flag decides which grade field of the anchor is used and which icon set it is looked up
 * in.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.anchor.Anchor;

/**
 * Description:主播V 认证工具类
 */
public class AnchorVAuthenticationUtil {

    /**
     * User types 1 to 4 each have a badge; 0, negative values and anything above 4 give -1.
     */
    public static int getAvatarVDrawableId(int userType) {
        switch (userType) {
            case 1:
                return R.drawable.host_ic_zhanwai_v;
            case 2:
                return R.drawable.host_ic_pinpai_v;
            case 3:
                return R.drawable.host_ic_ic_red_v;
            case 4:
                return R.drawable.host_ic_blue_v;
            default:
                return -1;
        }
    }


    /**
     * 获取领域等级icon
     *
     * @param grade 等级
     * @return
     */
    public static int getVGradeLevelDrawableId(int grade) {
        // Grades 1 to 16 map to the plain grade icons; grade 0 or 17, for example, returns -1.
        switch (grade) {
            case 1:
                return R.drawable.host_v_grade_level_1;
            case 2:
                return R.drawable.host_v_grade_level_2;
            case 3:
                return R.drawable.host_v_grade_level_3;
            case 4:
                return R.drawable.host_v_grade_level_4;
            case 5:
                return R.drawable.host_v_grade_level_5;
            case 6:
                return R.drawable.host_v_grade_level_6;
            case 7:
                return R.drawable.host_v_grade_level_7;
            case 8:
                return R.drawable.host_v_grade_level_8;
            case 9:
                return R.drawable.host_v_grade_level_9;
            case 10:
                return R.drawable.host_v_grade_level_10;
            case 11:
                return R.drawable.host_v_grade_level_11;
            case 12:
                return R.drawable.host_v_grade_level_12;
            case 13:
                return R.drawable.host_v_grade_level_13;
            case 14:
                return R.drawable.host_v_grade_level_14;
            case 15:
                return R.drawable.host_v_grade_level_15;
            case 16:
                return R.drawable.host_v_grade_level_16;
            default:
                return -1;
        }
    }

    /**
     * 获取领域等级icon (新)
     *
     * @param anchor 主播实体
     * @return
     */
    public static int getVGradeLevelDrawableIdNew(Anchor anchor) {
        // A null anchor returns -1 before the config is read.
        if (anchor == null) {
            return -1;
        }

        // The flag is read on every call with false as its default, so without a config value the
        // anchor grade and the _new icons are used.
        boolean apply = ConfigureCenter.getInstance().getBool("tob", "creative_grade", false);
        // The two modes read different fields of the anchor: the mvp grade when the flag is on,
        // the anchor grade otherwise.
        int level = apply ? anchor.getMvpGrade() : anchor.getAnchorGrade();

        try {
            // Each branch has its own range: with the flag on, a level of 12 finds no creative
            // icon (those stop at 10) and yields -1, while with it off the same 12 gives the
            // twelfth _new icon. The int argument selects the int overload, so this is not a
            // recursive call.
            return apply ? getVCreativeGradeLevelDrawableId(level) : getVGradeLevelDrawableIdNew(level);
        } catch (Exception e) {
            // After an exception the stack trace is printed and the method falls through to -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取领域等级icon (新)
     *
     * @param grade 等级 图标与其他地方不一样的版本
     * @return
     */
    public static int getVGradeLevelDrawableIdNew(int grade) {
        // Same 1 to 16 range as the plain grade icons, using the _new drawables.
        switch (grade) {
            case 1:
                return R.drawable.host_v_grade_level_1_new;
            case 2:
                return R.drawable.host_v_grade_level_2_new;
            case 3:
                return R.drawable.host_v_grade_level_3_new;
            case 4:
                return R.drawable.host_v_grade_level_4_new;
            case 5:
                return R.drawable.host_v_grade_level_5_new;
            case 6:
                return R.drawable.host_v_grade_level_6_new;
            case 7:
                return R.drawable.host_v_grade_level_7_new;
            case 8:
                return R.drawable.host_v_grade_level_8_new;
            case 9:
                return R.drawable.host_v_grade_level_9_new;
            case 10:
                return R.drawable.host_v_grade_level_10_new;
            case 11:
                return R.drawable.host_v_grade_level_11_new;
            case 12:
                return R.drawable.host_v_grade_level_12_new;
            case 13:
                return R.drawable.host_v_grade_level_13_new;
            case 14:
                return R.drawable.host_v_grade_level_14_new;
            case 15:
                return R.drawable.host_v_grade_level_15_new;
            case 16:
                return R.drawable.host_v_grade_level_16_new;
            default:
                return -1;
        }
    }

    public static int getVGradeLevelDrawableIdCompat(int anchorGrade) {
        // Grades 1 to 10 use the _compat drawables, while 11 to 16 reuse the same _new drawables
        // that getVGradeLevelDrawableIdNew(int) returns for those grades.
        switch (anchorGrade) {
            case 1:
                return R.drawable.host_v_grade_level_1_compat;
            case 2:
                return R.drawable.host_v_grade_level_2_compat;
            case 3:
                return R.drawable.host_v_grade_level_3_compat;
            case 4:
                return R.drawable.host_v_grade_level_4_compat;
            case 5:
                return R.drawable.host_v_grade_level_5_compat;
            case 6:
                return R.drawable.host_v_grade_level_6_compat;
            case 7:
                return R.drawable.host_v_grade_level_7_compat;
            case 8:
                return R.drawable.host_v_grade_level_8_compat;
            case 9:
                return R.drawable.host_v_grade_level_9_compat;
            case 10:
                return R.drawable.host_v_grade_level_10_compat;
            case 11:
                return R.drawable.host_v_grade_level_11_new;
            case 12:
                return R.drawable.host_v_grade_level_12_new;
            case 13:
                return R.drawable.host_v_grade_level_13_new;
            case 14:
                return R.drawable.host_v_grade_level_14_new;
            case 15:
                return R.drawable.host_v_grade_level_15_new;
            case 16:
                return R.drawable.host_v_grade_level_16_new;
            default:
                return -1;
        }
    }

    public static int getVCreativeGradeLevelDrawableId(int grade) {
        // Creative levels cover only 1 to 10; 11 and above return -1 here, although the grade
        // icons go up to 16.
        switch (grade) {
            case 1:
                return R.drawable.host_v_creative_level_1;
            case 2:
                return R.drawable.host_v_creative_level_2;
            case 3:
                return R.drawable.host_v_creative_level_3;
            case 4:
                return R.drawable.host_v_creative_level_4;
            case 5:
                return R.drawable.host_v_creative_level_5;
            case 6:
                return R.drawable.host_v_creative_level_6;
            case 7:
                return R.drawable.host_v_creative_level_7;
            case 8:
                return R.drawable.host_v_creative_level_8;
            case 9:
                return R.drawable.host_v_creative_level_9;
            case 10:
                return R.drawable.host_v_creative_level_10;
            default:
                return -1;
        }
    }

    public static int getVCreativeGradeLevelNightDrawableId(int grade) {
        // Dark-theme counterparts of getVCreativeGradeLevelDrawableId with the same 1 to 10 range,
        // so one level picks the matching icon in either theme.
        switch (grade) {
            case 1:
                return R.drawable.host_v_creative_level_1_dark;
            case 2:
                return R.drawable.host_v_creative_level_2_dark;
            case 3:
                return R.drawable.host_v_creative_level_3_dark;
            case 4:
                return R.drawable.host_v_creative_level_4_dark;
            case 5:
                return R.drawable.host_v_creative_level_5_dark;
            case 6:
                return R.drawable.host_v_creative_level_6_dark;
            case 7:
                return R.drawable.host_v_creative_level_7_dark;
            case 8:
                return R.drawable.host_v_creative_level_8_dark;
            case 9:
                return R.drawable.host_v_creative_level_9_dark;
            case 10:
                return R.drawable.host_v_creative_level_10_dark;
            default:
                return -1;
        }
    }
}
