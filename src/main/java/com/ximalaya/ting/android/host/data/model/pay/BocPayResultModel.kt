/*
 * Holds a bank payment result where -1 or null means unset; parseJson updates only orderStatus,
 * payAmount and signData from a JSON string and leaves every other field as it was.
 */
package com.ximalaya.ting.android.host.data.model.pay

import org.json.JSONObject

data class BocPayResultModel(
    var agreeUrl: String? = null,       // 签约url
    var merchantNo: String? = null,     // 中间商商户号
    var orderNo: String? = null,        // 中间商订单号
    var orderSeq: String? = null,       // 用户订单号
    var cardTyp: Int = -1,              // 交易卡类型
    var payTime: Long = -1,             // 支付时间
    var orderStatus: Int = -1,          // 订单支付状态
    var payAmount: Double = -1.0,       // 支付金额
    var acctNo: String? = null,         // 用户银行卡卡号
    var holderName: String? = null,     // 银行卡持有者名字
    var ibknum: String? = null,         // 行内号
    var orderIp: String? = null,        // 用户支付订单的ip
    var orderRefer: String? = null,     // 用户支付订单的refer
    var bankTranSeq: String? = null,    // 银行交易唯一码
    var returnActFlag: Int = -1,        // 系统处理标志
    var phoneNum: Long = -1,            // 签约手机号
    var signData: String? = null        // 签约协议号
) {
    // 从json中解析订单状态、支付金额和签约协议号
    fun parseJson(jsonStr: String) {
        // Blank input is ignored, so the earlier values stay.
        if (jsonStr.isBlank()) return
        try {
            val jsonObject = JSONObject(jsonStr)
            // Each field changes only when its key exists, so an absent key keeps the -1 or null
            // default.
            if (jsonObject.has("orderStatus")) {
                orderStatus = jsonObject.optInt("orderStatus")
            }
            if (jsonObject.has("payAmount")) {
                payAmount = jsonObject.optDouble("payAmount")
            }
            if (jsonObject.has("signData")) {
                signData = jsonObject.optString("signData")
            }
        } catch (e: Exception) {
            // Malformed JSON fails in the constructor before any field is assigned, so nothing
            // changes and the error is only printed.
            e.printStackTrace()
        }
    }
}
