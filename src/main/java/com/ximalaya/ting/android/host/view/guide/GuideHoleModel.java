package com.ximalaya.ting.android.host.view.guide;

/**
 * One see-through hole drawn by GuideView, in that view's canvas coordinates. Which fields are
 * used depends on holeShape.
 */
public class GuideHoleModel {
    public float centerX;
    public float centerY;
    /**
     * 圆形透视时 半径
     */
    public float holeRadius;
    /**
     * 椭圆/矩形透视时 水平偏移量
     */
    public float ovalHorizontalOffset;
    /**
     * 椭圆/矩形透视时  竖直偏移量  (竖直方向 上下偏移一样 )
     */
    public float ovalVerticalOffset;
    /**
     * 矩形透视时  竖直偏移量 上偏移
     */
    public float ovalVerticalTopOffset;
    /**
     * 矩形透视时  竖直偏移量 下偏移
     */
    public float ovalVerticalBottomOffset;
    /**
     * 圆角矩形 圆的半径
     */
    public float roundRectRadius;
    /**
     * 透视区域的形状
     */
    public GuideView.HoleShape holeShape;
}
