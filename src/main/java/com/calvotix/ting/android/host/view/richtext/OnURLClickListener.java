package com.calvotix.ting.android.host.view.richtext;

/**
 *
 * 链接的点击回调，当链接被点击之后，会获得点击的链接地址，并且在外部决定是否调用处理这个链接：true表示已经处理，false表示没有处理
 *
 */
public interface OnURLClickListener {

    /**
     * 链接被点击后调用，用于决定点击行为
     *
     * @param url 链接地址
     *
     * @return 是否拦截该点击处理
     */
    boolean urlClicked(String url);
}
