/*
 * Holds the action names for a new VIP dialog's manual and automatic dismissal and for updating
 * its selected SKU, plus the extra key used with that update.
 */
package com.ximalaya.ting.android.host.model.payment.commerial;

public class VipPurchaseConstants {
    public static String ACTION_NEW_VIP_DIALOG_DISMISS = "com.ximalaya.ting.android.ACTION_NEW_VIP_DIALOG_DISMISS";
    public static String ACTION_NEW_VIP_DIALOG_UPDATE_SELECT_SKU = "com.ximalaya.ting.android.ACTION_NEW_VIP_DIALOG_UPDATE_SELECT_SKU";
    public static String PARAMS_NEW_VIP_DIALOG_UPDATE_SELECT_SKU = "PARAMS_NEW_VIP_DIALOG_UPDATE_SELECT_SKU";
    public static String ACTION_NEW_VIP_DIALOG_DISMISS_AUTO = "com.ximalaya.ting.android.ACTION_NEW_VIP_DIALOG_DISMISS_AUTO";

}
