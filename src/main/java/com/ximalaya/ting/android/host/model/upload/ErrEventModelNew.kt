/*
 * Batches error events under one send time; each event has a sequence id, timestamp, view id and
 * property map.
 */
package com.ximalaya.ting.android.host.model.upload

class ErrEventModelNew {

    class BaseErrEventNew {
        var seqId: Int = 0
        var ts: Long = 0
        var viewId: String? = null
        var props: Map<String, Any>? = null
    }

    var sendTime: Long = 0
    var events: List<BaseErrEventNew>? = null
}
