package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules

/**
 * Applies response interception rules to monitored URL connections. The app defines no
 * interception rules, so every response passes through unchanged (with empty metrics).
 */
class InterceptionRuleServiceImpl {

    fun interceptResponse(connection: NetworkConnection, response: NetworkResponse): NetworkResponse {
        return response
    }
}
