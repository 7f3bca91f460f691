/*
 * Lists the environment reverb presets plus NONE. Each has a value from 0 to 4, a Chinese display
 * name and an icon drawable.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import com.ximalaya.ting.android.xmrecorder.R;

import java.util.ArrayList;
import java.util.List;

public enum  EnvironmentFilter {
    NONE(0, "默认"       , R.drawable.xmrecorder_ic_environment_filter_normal),
    VALLEY(1, "山谷"     , R.drawable.xmrecorder_ic_environment_filter_valley),
    AUDITORIUM(2, "礼堂"   , R.drawable.xmrecorder_ic_environment_filter_auditorium),
    CLASS_ROOM(3, "教室"   , R.drawable.xmrecorder_ic_environment_filter_classroom),
    LIVE(4, "现场演唱"        , R.drawable.xmrecorder_ic_environment_filter_live),
    ;
    private final int mValue;
    private final String mName;
    private final int mIconResId;

    EnvironmentFilter(int value, String name, int iconResId) {
        this.mValue = value;
        this.mName = name;
        this.mIconResId = iconResId;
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

    /**
     * Matches the stored value directly, without BeautyFilter's offset. An argument of 0 returns
     * NONE, and anything outside 0–4 returns null.
     */
    public static EnvironmentFilter ofValue(int dValue){
        EnvironmentFilter[] filters = values();
        for (EnvironmentFilter filter : filters){
            if(filter.getValue() == dValue){
                return filter;
            }
        }
        return null;
    }

    /**
     * Includes NONE, so each position in the list equals the value that ofValue accepts for that
     * filter.
     */
    public static List<String> getFilterNameList(){
        List<String> mList = new ArrayList<>();
        EnvironmentFilter[] filters = values();
        for (EnvironmentFilter filter : filters){
            mList.add(filter.getName());
        }
        return mList;
    }
}
