/*
 * Serializable bundle of the previous day's promotion figures, share count and income as a double,
 * plus a promotion link and a dialog flag.
 */
package com.calvotix.ting.android.host.model.anchor;

import java.io.Serializable;

public class PromotionIncomeInfo implements Serializable{
    //昨日分享数量
    public int lastDaySharedNum;
    //推广内容链接
    public String linkUrl;
    //昨日总收入
    public double promotionIncome;
    //是否显示推广弹窗
    public boolean showPromotionDialog;
}
