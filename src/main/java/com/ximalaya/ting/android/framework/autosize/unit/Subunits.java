package com.ximalaya.ting.android.framework.autosize.unit;

/**
 * ================================================
 * 填充的子单位
 *
 * <p>
 * ================================================
 */
public enum Subunits {
    /**
     * 子单位无效果
     */
    NONE,
    /**
     * 子单位为 pt
     */
    PT,
    /**
     * 子单位为 in
     */
    IN,
    /**
     * 子单位为 mm
     */
    MM
}
