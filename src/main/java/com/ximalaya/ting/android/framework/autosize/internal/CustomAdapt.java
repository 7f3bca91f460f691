package com.ximalaya.ting.android.framework.autosize.internal;

/**
 * ================================================
 * 如果一个类实现{@link CustomAdapt},那么这个类会被强制使用自定义适配了
 * <p>
 * ================================================
 */
public interface CustomAdapt {
    /**
     * 相对于哪个尺寸进行适配
     * {@code true} 为宽度适配, {@code false} 为高度适配
     *
     * @return 是否以宽度作为基准
     */
    boolean isBaseOnWidth();

    /**
     * 返回需要适配的权威尺寸
     *
     * @return dp
     */
    float getSizeInDp();

    /**
     * 是否使用适配{@link CustomAdapt}
     *
     * @return 是否启用适配
     */
    boolean enableAdapt();

    /**
     * 是否使用自定义的适配参数
     *
     * @return 是否使用自定义参数
     */
    boolean useCustom();
}
