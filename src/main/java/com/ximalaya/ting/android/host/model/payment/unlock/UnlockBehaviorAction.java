/*
 * Describes an unlock action in the payment flow. Gson fills it from the JSON keys given in the
 * annotations: button, tip and rule texts, plus colors for normal, disabled and dark modes.
 * prepare() runs the superclass setup first. When unlock V5 is on, it then copies unlock counts
 * from the UniversalPayment into the inherited action. Finally it parses the action's unLockExt
 * into localActionUnlockExtension. performAction returns false without doing anything, so other
 * code must handle the tap.
 */
package com.ximalaya.ting.android.host.model.payment.unlock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenHostManager;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;

import java.io.Serializable;

public class UnlockBehaviorAction extends CommonBehavior {
    @SerializedName("icon")
    public String icon;
    // 主按钮配置
    @SerializedName("tip")
    public String tip;
    @SerializedName("buttonColor")
    public String buttonColor;
    @SerializedName("buttonTextColor")
    public String buttonTextColor;
    // 规则
    @SerializedName("ruleTip")
    public String ruleTip;
    @SerializedName("ruleLink")
    public String ruleLink;
    @SerializedName("btnTip")
    public String btnTip;
    @SerializedName("ext")
    public String ext;
    @SerializedName("subTip")
    public String subTip;
    @SerializedName("subBtnTip")
    public String subBtnTip;

    @SerializedName("disableButtonColor")
    public String disableButtonColor;
    @SerializedName("disableButtonTextColor")
    public String disableButtonTextColor;
    public String blackModeButtonColor;
    public String blackModeButtonTextColor;
    public String blackModeDisableButtonColor;
    public String blackModeDisableButtonTextColor;

    public Object extData;
	
	/*
     * 本地存储，解析自unLockExt
     */

    public static class UnlockBehaviorExtension implements Serializable {
        /**
         * Gson sets this to 0 when the key is absent.
         */
        @SerializedName("autoAdLimit")
        public int autoAdLimit;
    }

    /**
     * Stays null until prepare() parses a non-null unLockExt. If parsing fails, it keeps whatever
     * value it had before.
     */
    public UnlockBehaviorExtension localActionUnlockExtension;

    @Override
    public void prepare(JsonObject contextDict, UniversalPayment universalPayment) {
        super.prepare(contextDict, universalPayment);
        // Needs all three conditions. unLockRemain is the total minus unLockTime, with no
        // clamping: a total of 5 and an unLockTime of 2 give 3, and an unLockTime above the total
        // gives a negative number.
        if (FreeListenHostManager.getInstance().isUnlockV5() && universalPayment != null && action != null){
            action.unLockTotal = universalPayment.unLockTotal;
            action.unLockRemain = universalPayment.unLockTotal - universalPayment.unLockTime;
        }
        if (action != null && action.unLockExt != null) {
            // A malformed extension is caught and its stack trace printed, so prepare() never
            // throws for it.
            try {
                Gson gson = new Gson();
                localActionUnlockExtension = gson.fromJson(action.unLockExt, UnlockBehaviorExtension.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean performAction(BaseFragment2 fragment, UniversalPayment.PaymentMaterial paymentMaterial) {
        // Always reports that no action was performed.
        return false;
    }
}
