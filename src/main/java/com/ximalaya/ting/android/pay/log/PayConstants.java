/*
 * Numbers the payment channels in declaration order by incrementing TYPE_BASE_PAY from 0, so
 * TYPE_ALI_PAY is 1, TYPE_WX_PAY is 2, and so on up to TYPE_BOC_PAY at 8.
 */
package com.ximalaya.ting.android.pay.log;

public class PayConstants {

    /**
     * Ends at 8 once the constants below are initialised; inserting a new line shifts every later
     * value.
     */
    public static int TYPE_BASE_PAY;

    public static final int TYPE_ALI_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_WX_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_CCB_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_CCB_SDK_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_SPDB_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_ABC_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_RUNION_PAY = ++ TYPE_BASE_PAY;
    public static final int TYPE_BOC_PAY = ++ TYPE_BASE_PAY;

}
