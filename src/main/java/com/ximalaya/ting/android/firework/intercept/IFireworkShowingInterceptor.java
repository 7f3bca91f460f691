package com.ximalaya.ting.android.firework.intercept;

import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

/**
 * 对于弹屏的拦截器
 * 只有需要在控制策略上增加筛选条件时才需要使用
 * 默认情况下如果没有弹屏的拦截器之后，普通弹屏的使用即可
 */

public interface IFireworkShowingInterceptor {

    /**
     * 指定需要拦截的弹屏类型
     */
    int getContentType();

    /**
     * 是否拦截
     *
     * @param itemCount       当前队列中还有多少数据未被显示
     * @param currentPosition 显示中的element 在list中的position
     * @return true 拦截，不展示；false 需要展示，按照策略展示
     */
    boolean shouldInterceptShow(int itemCount, int currentPosition);

    /**
     * 展示
     * 在某些时候可能需要自己去处理展示的逻辑
     */
    void show();

    /**
     * 当前正在展示的element
     */
    void setFireworkShowInfo(FireworkShowInfo fireworkShowInfo);
}
