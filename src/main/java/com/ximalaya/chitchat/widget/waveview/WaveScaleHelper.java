/*
 * Public static constants only; VALUE_CHANGE and TRY_LISTENER_MODE share the value 1, and
 * EDIT_MODE and NEED_REDRAW share 2.
 */
package com.ximalaya.chitchat.widget.waveview;

public class WaveScaleHelper {

    public static final int VALUE_CHANGE = 1;
    public static final int TRY_LISTENER_MODE = 1;
    public static final int EDIT_MODE = 2;
    public static final int ONLY_SHOW_MODE = 0;
    public static final float SCALE_INTERVAL= 0.02f;
    public static final int NEED_REDRAW = 2;
}
