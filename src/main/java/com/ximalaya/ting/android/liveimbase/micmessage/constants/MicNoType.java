package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * How the seats of a mic session are numbered when the mic is opened (startMic).
 */
public enum MicNoType {
    MIC_TYPE_LIMIT_WITH_NO(1);

    private final int value;

    MicNoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
