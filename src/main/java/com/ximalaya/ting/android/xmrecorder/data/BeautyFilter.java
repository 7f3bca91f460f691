/*
 * Lists the voice-beauty presets. Each one pairs a value from 0 to 6, given in declaration order,
 * with a Chinese display name and an icon drawable; NONE has value 0.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import com.ximalaya.ting.android.xmrecorder.R;

import java.util.ArrayList;
import java.util.List;

public enum BeautyFilter {

    NONE(0, "默认"       , R.drawable.xmrecorder_ic_environment_filter_normal),
    CLEAN(1, "清晰"     , R.drawable.xmrecord_ic_voice_beauty_clear),
    BASS(2, "沉稳"     , R.drawable.xmrecord_ic_voice_beauty_hoarse),
    LOWER(3, "低音"     , R.drawable.xmrecord_ic_voice_beauty_thick),
    PENETRATING(4, "明亮"   , R.drawable.xmrecord_ic_voice_beauty_pure),
    MAGNETIC(5,"磁性"    , R.drawable.xmrecord_ic_voice_beauty_magnetic),
    SOFT(6,"柔和"        , R.drawable.xmrecord_ic_voice_beauty_warm),
    ;


    private final int mValue;
    private final String mName;
    private final int mIconResId;

    BeautyFilter(int value, String name, int iconResId) {
        this.mValue = value;
        this.mName = name;
        this.mIconResId = iconResId;
    }

    /**
     * Matches a stored value one higher than the argument, so 0 returns CLEAN, 5 returns SOFT,
     * NONE can never be returned, and any argument outside 0–5 returns null.
     */
    public static BeautyFilter ofValue(int dvalue){
        BeautyFilter[] filters = values();
        for (BeautyFilter filter : filters){
            if(filter.getValue() == (dvalue+1)){
                return filter;
            }
        }
        return null;
    }

    /**
     * Uses an exact, case-sensitive match on the display name and returns null when no name
     * matches.
     */
    public static BeautyFilter ofName(String dName){
        BeautyFilter[] filters = values();
        for (BeautyFilter filter : filters){
            if(filter.getName().equals(dName)){
                return filter;
            }
        }
        return null;
    }

    /**
     * Skips NONE, so position i in this list is exactly the index ofValue expects for that filter.
     */
    public static List<String> getFilterNameList(){
        List<String> mList = new ArrayList<>();
        BeautyFilter[] filters = values();
        for (BeautyFilter filter : filters){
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

    public int getIconResId() {
        return mIconResId;
    }
}
