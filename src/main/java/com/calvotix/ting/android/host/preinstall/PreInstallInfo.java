package com.calvotix.ting.android.host.preinstall;

/**
 * Description: 与预置公司相关的信息实体类
 * <p>
 * 各个预置公司与喜马拉雅的相关接口不同时，可以根据当前公司对应实体类取出不同的信息并作差异化处理
 */
public class PreInstallInfo {
    /**
     * SDK接入时使用的公司名称
     */
    public String company;

    /**
     * 退出弹窗是否显示取消按钮
     */
    public boolean showCancelButton;

    /**
     * 是否不展示游戏入口
     */
    public boolean hideGameEntrance;
    
}
