/*
 * Plain holder for a rolling yellow-bar banner: its text, its button text and an int code for what
 * a click does. It has no logic beyond getters and setters.
 */
package com.ximalaya.ting.android.host.model.ad;

/**
 * 描述：可滚动文案黄条
 */
public class RollingYellowBar {

    /**
     * 黄条文案
     */
    private String yellowBarCopy;
    /**
     * 黄条按钮文案
     */
    private String yellowBarButtonCopy;
    /**
     * 点击后的动作
     */
    private int clickAction;

    public String getYellowBarCopy() {
        return yellowBarCopy;
    }

    public void setYellowBarCopy(String yellowBarCopy) {
        this.yellowBarCopy = yellowBarCopy;
    }

    public String getYellowBarButtonCopy() {
        return yellowBarButtonCopy;
    }

    public void setYellowBarButtonCopy(String yellowBarButtonCopy) {
        this.yellowBarButtonCopy = yellowBarButtonCopy;
    }

    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }
}
