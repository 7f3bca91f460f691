package com.ximalaya.ting.android.host.view.guide;

import java.io.Serializable;

/**
 * One step of a guide shown by GuideViewLayout: the see-through hole over the highlighted view
 * (in screen coordinates) and the guide picture placed at imageLeft / imageTop (screen
 * coordinates too). Serializable so a list of steps can travel in fragment arguments.
 */
public class GuideModel implements Serializable {
    public GuideView.HoleShape holeShape = GuideView.HoleShape.CIRCULAR;
    public float centerX;
    public float centerY;
    /** Radius of a circular hole. */
    public float holeRadius;
    /** Half width and half height of an oval or rectangular hole. */
    public float ovalHorizontalOffset;
    public float ovalVerticalOffset;
    /** Corner radius of a rectangular hole. */
    public float roundRectRadius;
    /** Drawable of the guide picture; 0 shows none. */
    public int imageRes;
    public int imageLeft;
    public int imageTop;

    /** The hole of this step moved by the given offset (the guide layout's position on screen). */
    public GuideHoleModel toHoleModel(int offsetX, int offsetY) {
        GuideHoleModel hole = new GuideHoleModel();
        hole.holeShape = holeShape;
        hole.centerX = centerX - offsetX;
        hole.centerY = centerY - offsetY;
        hole.holeRadius = holeRadius;
        hole.ovalHorizontalOffset = ovalHorizontalOffset;
        hole.ovalVerticalOffset = ovalVerticalOffset;
        hole.roundRectRadius = roundRectRadius;
        return hole;
    }
}
