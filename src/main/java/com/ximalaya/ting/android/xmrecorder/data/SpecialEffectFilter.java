/*
 * Lists the special voice effects. Each has a value from 0 to 6, a display name, a float
 * coefficient and an icon. The coefficient is 1.0 for NONE and ROBOT, 0.5 for the male voice, 1.5
 * for the female voice and 0.0 for the rest; this enum only stores it.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import com.ximalaya.ting.android.xmrecorder.R;

import java.util.ArrayList;
import java.util.List;

public enum SpecialEffectFilter {
    NONE(0, "原声", 1.0F, R.drawable.xmrecorder_ic_voice_filter_original),
    KTV(1, "礼堂" , 0.0F, R.drawable.xmrecord_ic_special_effect_ktv),
    LIVE(2, "演唱会", 0.0F, R.drawable.xmrecord_ic_special_effect_live),
    ROBOT(3, "机器人", 1.0F, R.drawable.xmrecord_ic_special_effect_robot),
    CHILDLIKE_VOICE(4, "小黄人", 0.0F, R.drawable.xmrecord_ic_special_effect_yellow),
    MAN_VOICE(5,"变男声", 0.5F, R.drawable.xmrecord_ic_special_effect_male),
    WOMAN_VOICE(6,"变女声", 1.5F, R.drawable.xmrecord_ic_special_effect_female);

    private final int mValue;
    private final String mName;
    private final float mCoeff;
    private final int mIconResId;

    SpecialEffectFilter(int value, String name, float coeff, int iconResId) {
        this.mValue = value;
        this.mName = name;
        this.mCoeff = coeff;
        this.mIconResId = iconResId;
    }

    /**
     * Applies the same plus-one offset as BeautyFilter.ofValue. An argument of 0 returns KTV, 5
     * returns WOMAN_VOICE, and NONE is never returned.
     */
    public static SpecialEffectFilter ofValue(int dvalue){
        SpecialEffectFilter[] filters = values();
        for (SpecialEffectFilter filter : filters){
            if(filter.getValue() == (dvalue+1)){
                return filter;
            }
        }
        return null;
    }

    /**
     * Uses an exact, case-sensitive comparison of display names and returns null when nothing
     * matches.
     */
    public static SpecialEffectFilter ofName(String dName){
        SpecialEffectFilter[] filters = values();
        for (SpecialEffectFilter filter : filters){
            if(filter.getName().equals(dName)){
                return filter;
            }
        }
        return null;
    }

    /**
     * Skips NONE, so index i in this list is the argument ofValue needs for that filter.
     */
    public static List<String> getFilterNameList(){
        List<String> mList = new ArrayList<>();
        SpecialEffectFilter[] filters = values();
        for (SpecialEffectFilter filter : filters){
            if(filter.mValue == 0) continue;
            mList.add(filter.getName());
        }
        return mList;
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

    public int getIconResId() {
        return mIconResId;
    }
}
