/*
 * Computes the display total for a chosen tip quantity, which is the quantity times the
 * recipient's parsed unit price, and also its formatted string.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.calvotix.ting.android.host.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.NumberUtils;

/**
 * 本地维护的，选中项的一些计算
 */
public class LocalTipQuantityOptionsProxyInfo {

    public double realShowXiDian = 0.0;
    public String realShowXiDianStr = "";
    public int curQuantity = 1;//当前投喂数量，默认1
    public McTipUserModel curTipUserModel;

    public LocalTipQuantityOptionsProxyInfo(McTipUserModel tipUserModel, int quantity) {
        curTipUserModel = tipUserModel;
        curQuantity = quantity;
        // Both values are computed only here, so a later change to the public curQuantity leaves
        // them stale. A null tipUserModel throws. For example, 3 at a unit price that parses to
        // 2.5 gives 7.5.
        realShowXiDian = curQuantity * NumberUtils.parseDouble(curTipUserModel.getUnitPrice(), 0.0);
        realShowXiDianStr = formatAmount(realShowXiDian);
    }

    private String formatAmount(double amount) {
        return BaseUtil.formatDoubleValue(amount);
    }
}
