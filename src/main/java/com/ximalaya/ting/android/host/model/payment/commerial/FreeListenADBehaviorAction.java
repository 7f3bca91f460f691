/*
 * Models an option to listen free by watching an ad, with a label, a sub-label and a button text,
 * and hands its click straight to the shared behavior.
 */
package com.ximalaya.ting.android.host.model.payment.commerial;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;

public class FreeListenADBehaviorAction extends CommonBehavior {
    /**
     * 展示文本
     */
    @SerializedName("labelText")
    public String labelText;

    /**
     * 展示描述文本
     */
    @SerializedName("subLabelText")
    public String subLabelText;

    /**
     * 文本
     */
    @SerializedName("buttonText")
    public String buttonText;

    @Override
    public boolean performAction(BaseFragment2 baseFragment2, UniversalPayment.PaymentMaterial paymentMaterial) {
        // The result is exactly the base class's result: true when CommonBehavior handled the
        // click, otherwise false.
        if (super.performAction(baseFragment2, paymentMaterial)) {
            return true;
        }
        return false;
    }

}
