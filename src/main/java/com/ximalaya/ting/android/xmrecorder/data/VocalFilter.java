/*
 * Lists the voice-changer presets. Each has a value from 0 to 5, a display name, a coefficient and
 * an icon. The coefficient is 1.0 for NONE and ROBOT, 0.5 for the male voice, 1.5 for the female
 * voice and 0.0 for the other two.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import com.ximalaya.ting.android.xmrecorder.R;

import java.util.ArrayList;
import java.util.List;

public enum VocalFilter {
    NONE(0, "原声", 1.0F, R.drawable.xmrecorder_ic_voice_filter_original),
    ROBOT(1, "机器人", 1.0F, R.drawable.xmrecorder_ic_voice_filter_robot),
    CHILDLIKE_VOICE(2, "小黄人", 0.0F, R.drawable.xmrecorder_ic_voice_filter_minions),
    BRIGHT(3, "明亮" , 0.0F, R.drawable.xmrecorder_ic_voice_filter_bright),
    MAN_VOICE(4,"男声", 0.5F, R.drawable.xmrecorder_ic_voice_filter_male),
    WOMAN_VOICE(5,"女声", 1.5F, R.drawable.xmrecorder_ic_voice_filter_female);
    private final int mValue;
    private final String mName;
    private final float mCoeff;
    private final int mIconResId;

    VocalFilter(int value, String name, float coeff, int iconResId) {
        this.mValue = value;
        this.mName = name;
        this.mCoeff = coeff;
        this.mIconResId = iconResId;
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

    /**
     * Matches the value directly with no offset. An argument of 0 returns NONE, and anything
     * outside 0–5 returns null.
     */
    public static VocalFilter ofValue(int dValue){
        VocalFilter[] filters = values();
        for (VocalFilter filter : filters){
            if(filter.getValue() == dValue){
                return filter;
            }
        }
        return null;
    }

    /**
     * Keeps NONE, so each position in the list equals the value ofValue accepts for that filter.
     */
    public static List<String> getFilterNameList(){
        List<String> mList = new ArrayList<>();
        VocalFilter[] filters = values();
        for (VocalFilter filter : filters){
            mList.add(filter.getName());
        }
        return mList;
    }
}
