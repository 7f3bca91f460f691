/*
 * Lists the selectable voice-change modes, each with an int code, a display name and a float
 * coefficient, and offers lookup by code and a list of the names.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 变声类型枚举类
 */

public enum VocalFilter {
    /**
     * 原声
     */
    NONE(0, "原声", 1.0F),
    /**
     * 机器人
     */
    ROBOT(1, "机器人", 0.0F),
    /**
     * 小黄人
     */
    CHILDLIKE_VOICE(2, "小黄人", 0.0F),
    /**
     * 男声
     */
    MAN_VOICE(3, "男声", 0.5F),
    /**
     * 女声
     */
    WOMAN_VOICE(4, "女声", 1.5F);

    private int mValue;
    private String mName;
    private float mCoeff;

    VocalFilter(int value, String name, float coeff) {
        mValue = value;
        mName = name;
        mCoeff = coeff;
    }

    public int getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public float getCoeff() {
        return mCoeff;
    }

    /**
     * Scans values() in declaration order and returns the first code match; an unknown code such
     * as 7 returns null, so callers must check.
     */
    public static VocalFilter ofValue(int value) {
        for(VocalFilter filter : VocalFilter.values()) {
            if (filter.getValue() == value) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Builds a new list of display names in declaration order, so position i matches ordinal i.
     */
    public static List<String> getFilterNameList() {
        List<String> laterList = new ArrayList<>();
        for(VocalFilter vocalFilter : VocalFilter.values()) {
            laterList.add(vocalFilter.getName());
        }
        return laterList;
    }
}
