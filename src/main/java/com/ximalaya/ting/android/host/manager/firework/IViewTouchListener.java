package com.ximalaya.ting.android.host.manager.firework;

/**
 * Told, for each touch on a firework image, whether it fell inside one of the image's button
 * regions, and where.
 */
public interface IViewTouchListener {
    void canClick(boolean click, float x, float y);
}
