/*
 * Payload carried by PrivilegeEvent that describes one action on a coupon: when it happened, the
 * coupon id, a promo code and the action name. The constructor fills those four fields. logType
 * keeps its default unless setLogType changes it.
 */
package com.ximalaya.ting.android.host.xdcs;

public class PrivilegeAdPro {

    /**
     * Expected values for the action field. The constructor and setAction accept any string, so
     * these values are not enforced.
     */
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_GET_AWARD = "getAward";
    public static final String ACTION_GET_AWARD_NOW = "getAwardNow";

    /**
     * Fixed default label that is not a constructor parameter; every new instance starts with it.
     */
    private String logType = "welfareAction";
    private long time;
    private long couponId;
    private String promoCode;
    private String action;

    public PrivilegeAdPro(long time, long couponId, String promoCode, String action) {
        this.time = time;
        this.couponId = couponId;
        this.promoCode = promoCode;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public long getCouponId() {
        return couponId;
    }

    public String getLogType() {
        return logType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public long getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
