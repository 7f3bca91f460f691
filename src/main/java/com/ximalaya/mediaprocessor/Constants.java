/*
 * Shared audio defaults and a set of sample-rate values. The first group holds mutable static ints
 * for channel counts, a 44100 Hz rate and buffer sizes. The HZ_ values are final.
 */
package com.ximalaya.mediaprocessor;

public class Constants {

    public static int nb_channels_single = 1;
    public static int nb_channels_double = 2;

    public static int sample_rate_in_Hz = 44100;
    public static int buffer_size_in_short = 1024;
    /**
     * Computed once at class load as shorts times two bytes (1024 << 1 = 2048); a later change to
     * buffer_size_in_short does not update it.
     */
    public static int buffer_size_in_byte = buffer_size_in_short << 1;

    public static final int HZ_7350 = 7350;
    public static final int HZ_8000 = 8000;
    public static final int HZ_16000 = 16000;
    public static final int HZ_22050 = 22050;
    public static final int HZ_24000 = 24000;
    public static final int HZ_32000 = 32000;
    public static final int HZ_44100 = 44100;
    public static final int HZ_48000 = 48000;
    public static final int HZ_64000 = 64000;
    public static final int HZ_88200 = 88200;
    public static final int HZ_96000 = 96000;
}
