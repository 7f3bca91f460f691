/*
 * Icon, its size and jump target for a commenter's badge.
 */
package com.ximalaya.ting.android.host.model.play;

public class CommentXimiInfo {
    public String icon;
    public int iconWidth; //默认象征性数值:有数值以接口返回数值为准
    public int iconHeight;
    public String jumpUrl;   //跳转
}
