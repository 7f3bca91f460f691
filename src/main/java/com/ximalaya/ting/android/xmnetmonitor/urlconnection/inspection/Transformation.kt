package com.ximalaya.ting.android.xmnetmonitor.urlconnection.inspection

/**
 * Only StatusCodeReplaced carries values; the other kinds hold no fields.
 */
class Transformation {
    /**
     * Replaces the status code [targetCode] with [newCode].
     */
    class StatusCodeReplaced(val targetCode: Int, val newCode: Int)

    class BodyModified

    class HeaderReplaced

    class HeaderAdded

    class BodyReplaced
}
