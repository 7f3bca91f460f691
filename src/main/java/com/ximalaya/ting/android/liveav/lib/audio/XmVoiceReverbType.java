/*
 * Reverb presets, each with a numeric code and a label. from turns an integer back into a preset
 * and falls back to OFF, and getCode and getName return the two fields.
 */
package com.ximalaya.ting.android.liveav.lib.audio;

public enum  XmVoiceReverbType {
    OFF(0, "关闭混响效果"),
    SOFT_ROOM(1,"房间效果"),
    WARM_CLUB(2,"俱乐部（大房间）效果"),
    CONCERT_HALL(3,"音乐厅效果"),
    LARGE_AUDITORIUM(4,"大教堂效果"),
    RECORDING_STUDIO(5,"录音棚效果"),
    BASEMENT(6,"地下室效果"),
    KTV(7,"KTV 效果"),
    POPULAR(8,"流行效果"),
    ROCK(9,"摇滚效果"),
    VOCAL_CONCERT(10,"演唱会效果"),
    HIPHOP(11,"嘻哈"),
    MISTY(12,"飘渺（空旷）"),
    THREE_DIMENSIONAL_VOICE(13,"3D人声"),
    GRAMOPHONE(14,"留声机");

    /**
     * Fallback that from returns for any code it does not know.
     */
    public static final XmVoiceReverbType DEFAULT = OFF;
    /**
     * Codes run from 0 to 14 in the order of declaration, so each code equals ordinal().
     */
    private final int code;
    private final String name;

    XmVoiceReverbType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Maps a code to its preset with an explicit switch; for example, from(7) gives KTV. For every
     * code from 0 to 14, getCode() on the result returns the same number.
     */
    public static XmVoiceReverbType from(int type){
        switch (type){
            case 0:
                return OFF;
            case 1:
                return SOFT_ROOM;
            case 2:
                return WARM_CLUB;
            case 3:
                return  CONCERT_HALL;
            case 4:
                return LARGE_AUDITORIUM;
            case 5:
                return RECORDING_STUDIO;
            case 6:
                return BASEMENT;
            case 7:
                return KTV;
            case 8:
                return POPULAR;
            case 9:
                return ROCK;
            case 10:
                return VOCAL_CONCERT;
            case 11:
                return HIPHOP;
            case 12:
                return MISTY;
            case 13:
                return THREE_DIMENSIONAL_VOICE;
            case 14:
                return GRAMOPHONE;
        }
        // Reached for any code outside 0 to 14, such as -1 or 15, so those give OFF rather than
        // null or an exception.
        return DEFAULT;
    }
    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
