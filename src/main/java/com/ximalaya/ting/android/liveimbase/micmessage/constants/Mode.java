package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * Values of MicMode.mode: the mode a mic session of the room runs in.
 */
public final class Mode {
    /**
     * Meeting mode: the voice room's seats, whose session also names the RTC vendor.
     */
    public static final int MODE_TYPE_MEETING = 1;

    private Mode() {
    }
}
