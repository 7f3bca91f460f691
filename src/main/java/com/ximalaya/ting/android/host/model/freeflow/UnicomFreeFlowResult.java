package com.ximalaya.ting.android.host.model.freeflow;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the unicom reply
 * code ("000000" on success) and the order state of the free-flow package.
 */
public class UnicomFreeFlowResult {
    private String returnCode;
    private DataBean data;

    public String getReturnCode() {
        return returnCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // unicom order state: 0 not ordered, 1 ordered, others see UnicomNew.conversionStatus
        private int orderStatus;
        private int flowStatus;
        private String phonenum;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getFlowStatus() {
            return flowStatus;
        }

        public String getPhonenum() {
            return phonenum;
        }
    }
}
