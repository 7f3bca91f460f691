package com.ximalaya.ting.android.xmrecorder.data;

/** One recorded frame's loudness (for the wave view) and whether the voice was changed in it. */
public class VoiceFeature {
    private final int value;
    private final boolean modified;

    public VoiceFeature(int value, boolean modified) {
        this.value = value;
        this.modified = modified;
    }

    public int getValue() {
        return value;
    }

    public boolean isModified() {
        return modified;
    }
}
