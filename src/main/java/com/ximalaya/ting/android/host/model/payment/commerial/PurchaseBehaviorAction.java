/*
 * Models a plain purchase button parsed from JSON, with display, purchase and after-sample texts,
 * and hands its click to the shared behavior.
 */
package com.ximalaya.ting.android.host.model.payment.commerial;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;

/**
 * @Description 购买
 */
public class PurchaseBehaviorAction extends CommonBehavior {
    /**
     * 展示文本
     */
    @SerializedName("labelText")
    public String labelText;

    /**
     * 文本
     */
    @SerializedName("purchaseText")
    public String purchaseText;

    /**
     * 局部购买后展示的文本
     */
    @SerializedName("afterSampleButtonText")
    public String afterSampleButtonText;

    @Override
    public boolean performAction(BaseFragment2 baseFragment2, UniversalPayment.PaymentMaterial paymentMaterial) {
        // This adds no logic of its own, so any purchase handling comes from CommonBehavior and
        // the method returns the same result.
        if (super.performAction(baseFragment2, paymentMaterial)) {
            return true;
        }
        return false;
    }

}
