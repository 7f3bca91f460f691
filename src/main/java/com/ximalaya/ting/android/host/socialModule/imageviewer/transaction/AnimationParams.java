package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

/**
 * Start and end position and size of one transition; exit makes the background fade out instead of
 * in.
 */
public class AnimationParams {
    public boolean exit;
    public int duration;
    public float newHeight;
    public float newWidth;
    public float oldHeight;
    public float oldWidth;
    public float toY;
    public float toAlpha;
    public float toX;
    public float fromX;
    public float fromY;
    public float fromAlpha;
}
