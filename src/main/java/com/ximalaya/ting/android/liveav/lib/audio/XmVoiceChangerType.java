/*
 * Fixed list of voice changer presets, each with a numeric code and a Chinese label. CHANGER_OFF,
 * with code 0, turns the effect off.
 */
package com.ximalaya.ting.android.liveav.lib.audio;

public enum  XmVoiceChangerType {
    CHANGER_OFF (0,"关闭音效"),
    OPTIMUS_PRIME (1,"汽车人"),
    AI_ROBOT (2,"AI机器人"),
    FOREIGNER (3,"外国人"),
    ELUSIVE (4,"空灵"),
    MALE_MAGNETIC (5,"磁性男声音效"),
    FEMALE_FRESH (6,"清新女声音效"),
    MEN_TO_CHILD (7,"男声变童声"),
    MEN_TO_WOMEN (8,"男声变女声"),
    WOMEN_TO_CHILD (9,"女声变童声"),
    WOMEN_TO_MEN (10,"女声变男声"),
    FEMALE_ENERGETIC (11,"女活力"),
    RICHNESS (12,"浑厚"),
    MUFFLED (13,"低沉"),
    ROUNDNESS (14,"圆润"),
    DICTIONARIES (15,"假音"),
    FULLNESS (16,"饱满"),
    CLEAR (17,"清澈"),
    HIGHLY_RESONANT (18,"高亢"),
    LOUD_CLEAR (19,"嘹亮"),
    MINION (20,"小黄人");

    /**
     * Codes run from 0 to 20 in the order of declaration, so each code equals the constant's
     * ordinal().
     */
    private int code;
    private String name;
    XmVoiceChangerType(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
