package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * The kind of mic a user asks for when joining at once (fastJoinMic).
 */
public enum MicType {
    MIC_AUDIO(0);

    private final int value;

    MicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
