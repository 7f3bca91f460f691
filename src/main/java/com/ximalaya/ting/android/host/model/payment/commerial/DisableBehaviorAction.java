/*
 * Models a greyed-out purchase button parsed from JSON, with display, purchase and after-sample
 * texts; tapping it never does anything.
 */
package com.ximalaya.ting.android.host.model.payment.commerial;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;

/**
 * @Description 置灰提示按钮，不可点击
 */
public class DisableBehaviorAction extends CommonBehavior {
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
        // Returns false without calling the base behavior, so no shared click handling runs for a
        // disabled button.
        return false;
    }
}
