/*
 * Gson-mapped data for preparing a tip: the balance as text, the user's uid, the candidate
 * recipients and adult-verification state. The helper methods read these fields, and updateBalance
 * rewrites the balance string so that later calls to getBalanceAsDouble see the new value.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * mc礼物打赏准备信息的数据Model
 */
public class McTipPrepareModel {

    @SerializedName("balance")
    private String balance;//当前喜钻余额
    @SerializedName("uid")
    private long uid;//当前用户uid；
    @SerializedName("userItems")
    private List<McTipUserModel> userItems;//投喂人物数据model
    @SerializedName("adultVerifyStatus")
    private int adultVerifyStatus;//用户是否已经通过成年人验证
    @SerializedName("verifyState")
    private int verifyState;//用户验证状态
    @SerializedName("verifyUrl")
    private String verifyUrl;//用户去验证的url


    public int getAdultVerifyStatus() {
        return adultVerifyStatus;
    }

    public void setAdultVerifyStatus(int adultVerifyStatus) {
        this.adultVerifyStatus = adultVerifyStatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<McTipUserModel> getUserItems() {
        return userItems;
    }

    public void setUserItems(List<McTipUserModel> userItems) {
        this.userItems = userItems;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public double getBalanceAsDouble() {
        double r = 0;
        try {
            // A null balance throws NullPointerException and text such as "abc" throws
            // NumberFormatException; both are swallowed, so the method returns 0.
            r = Double.parseDouble(balance);
        } catch (NumberFormatException | NullPointerException ignore) {

        }
        return r;
    }

    public boolean isAdultVerified() {
        // Only the value 1 counts as verified, so 0, an absent key (the Gson default) or any other
        // number returns false.
        return adultVerifyStatus == 1;
    }

    public boolean needsVerification() {
        // True only when verifyState is 0 and there is a non-empty verifyUrl to open.
        return verifyState == 0 && verifyUrl != null && !verifyUrl.isEmpty();
    }

    public void updateBalance(String balance) {
        this.balance = balance;
    }

    public void updateBalance(double realAmount) {
        // The pattern 0.## keeps at most two decimals and drops trailing zeros, so 10.0 becomes
        // "10", 12.5 becomes "12.5" and 3.14159 becomes "3.14". Locale.US fixes the dot as
        // separator, so Double.parseDouble in getBalanceAsDouble can read the result back.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String balanceStr = format.format(realAmount);
        updateBalance(balanceStr);
    }
}
