/*
 * Describes one cached request, keyed by its type followed by its uniqueId, and carries its push
 * time and free-form extra info.
 */
package com.ximalaya.ting.android.host.imchat.reqcache

data class ImReqCahceInfo (val type:String, val uniqueId: Long){
    //缓存key
    var cacheKey: String = type + uniqueId.toString()
    //缓存时间
    var pushTimeStamp: Long = -1
    //额外信息
    var externInfo = mutableMapOf<String,String>()

    /**
     * 流程中的标记信息等
     */
    fun getExternInfoTxt():String{
        // Each entry becomes key|value on its own line; an empty map gives an empty string.
        return if (externInfo.isNotEmpty()){
            val builder = StringBuilder()
            externInfo.forEach {
                builder.append(it.key)
                builder.append("|")
                builder.append(it.value)
                builder.appendLine()
            }
            builder.toString()
        } else {
            ""
        }
    }
}
