/*
 * Gson-mapped order from the recharge ordering call, read as the elements of
 * RechargeXiCurrencyRnOrder.data, where the outOrderNo of the first element becomes the unified
 * order number. It carries amounts, account and signing values, timing, and four lists of
 * PaymentChannelDto. Each property is a plain getter and setter pair with no checks or conversion,
 * so values keep whatever types and defaults Gson gave them.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderData {

    /**
     * RechargeXiCurrencyRnOrder.getUnifiedOrderNo reads this from the first list element; it is
     * null if the JSON lacks the key.
     */
    @SerializedName("outOrderNo")
    private String outOrderNo;

    @SerializedName("productName")
    private String productName;

    /**
     * Kept as a string, unlike orderAmount, balanceAmount and deductibleAmount, which are doubles,
     * so callers that compare amounts must parse this one themselves.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * This is a primitive double, so an absent JSON key leaves 0.0 and zero cannot be told apart
     * from a missing value.
     */
    @SerializedName("orderAmount")
    private double orderAmount;

    /**
     * A string like amount, and null when absent.
     */
    @SerializedName("awardAmount")
    private String awardAmount;

    @SerializedName("busiAccId")
    private String busiAccId;

    /**
     * accountType is a free string, and no values are checked here.
     */
    @SerializedName("accountType")
    private String accountType;

    /**
     * Like orderAmount, it defaults to 0.0 when the key is absent.
     */
    @SerializedName("balanceAmount")
    private double balanceAmount;

    /**
     * Also 0.0 when absent, and no method here relates it to balanceAmount or orderAmount.
     */
    @SerializedName("deductibleAmount")
    private double deductibleAmount;

    /**
     * charset is stored as text and is not applied to any encoding in this class.
     */
    @SerializedName("charset")
    private String charset;

    /**
     * The four channel lists are independent fields that nothing here keeps consistent, and each
     * stays null, not empty, when its key is absent.
     */
    @SerializedName("paymentChannelDtoList")
    private List<PaymentChannelDto> paymentChannelDtoList;

    @SerializedName("rechargeChannelDtoList")
    private List<PaymentChannelDto> rechargeChannelDtoList;

    @SerializedName("foldPaymentChannelDtoList")
    private List<PaymentChannelDto> foldPaymentChannelDtoList;

    @SerializedName("notFoldPaymentChannelDtoList")
    private List<PaymentChannelDto> notFoldPaymentChannelDtoList;

    @SerializedName("client")
    private String client;

    /**
     * signType, signOrigin and the other signing fields are opaque strings kept as received, and
     * this class neither signs nor verifies anything.
     */
    @SerializedName("signType")
    private String signType;

    @SerializedName("returnUrl")
    private String returnUrl;

    @SerializedName("tradeType")
    private String tradeType;

    @SerializedName("signOrigin")
    private String signOrigin;

    @SerializedName("requestNo")
    private String requestNo;

    /**
     * userId arrives as a string here, not as a number.
     */
    @SerializedName("userId")
    private String userId;

    /**
     * An absent domain key leaves 0.
     */
    @SerializedName("domain")
    private int domain;

    /**
     * The long is kept as received, and this class applies no unit or conversion to it.
     */
    @SerializedName("submitTime")
    private long submitTime;

    /**
     * extensions and channelExtensions are raw strings, and this class does not parse any
     * structure inside them.
     */
    @SerializedName("extensions")
    private String extensions;

    @SerializedName("partnerId")
    private String partnerId;

    @SerializedName("channelExtensions")
    private String channelExtensions;

    /**
     * Kept as a plain string, and this class does not build or check it.
     */
    @SerializedName("queryBalanceSignature")
    private String queryBalanceSignature;

    @SerializedName("payerId")
    private String payerId;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public List<PaymentChannelDto> getPaymentChannelDtoList() {
        // Returns the stored list itself, so changes made through the returned reference alter
        // this order's list. The same holds for the other list getters.
        return paymentChannelDtoList;
    }

    public void setPaymentChannelDtoList(List<PaymentChannelDto> paymentChannelDtoList) {
        // Stores the given reference as it is, without copying.
        this.paymentChannelDtoList = paymentChannelDtoList;
    }

    public List<PaymentChannelDto> getRechargeChannelDtoList() {
        return rechargeChannelDtoList;
    }

    public void setRechargeChannelDtoList(List<PaymentChannelDto> rechargeChannelDtoList) {
        this.rechargeChannelDtoList = rechargeChannelDtoList;
    }

    public List<PaymentChannelDto> getFoldPaymentChannelDtoList() {
        return foldPaymentChannelDtoList;
    }

    public void setFoldPaymentChannelDtoList(List<PaymentChannelDto> foldPaymentChannelDtoList) {
        this.foldPaymentChannelDtoList = foldPaymentChannelDtoList;
    }

    public List<PaymentChannelDto> getNotFoldPaymentChannelDtoList() {
        return notFoldPaymentChannelDtoList;
    }

    public void setNotFoldPaymentChannelDtoList(List<PaymentChannelDto> notFoldPaymentChannelDtoList) {
        this.notFoldPaymentChannelDtoList = notFoldPaymentChannelDtoList;
    }

    public String getChannelExtensions() {
        return channelExtensions;
    }

    public void setChannelExtensions(String channelExtensions) {
        this.channelExtensions = channelExtensions;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getSignOrigin() {
        return signOrigin;
    }

    public void setSignOrigin(String signOrigin) {
        this.signOrigin = signOrigin;
    }

    public String getAmount() {
        // Returns the unparsed string, which may be null.
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBusiAccId() {
        return busiAccId;
    }

    public void setBusiAccId(String busiAccId) {
        this.busiAccId = busiAccId;
    }

    public double getDeductibleAmount() {
        // Returns 0.0 when never set, the same as the other double getters.
        return deductibleAmount;
    }

    public void setDeductibleAmount(double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    /**
     * Accepts any long with no range check.
     */
    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getQueryBalanceSignature() {
        return queryBalanceSignature;
    }

    public void setQueryBalanceSignature(String queryBalanceSignature) {
        this.queryBalanceSignature = queryBalanceSignature;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }
}
