/*
 * Process-wide registry of chat internal services keyed by interface class name, so a lookup must
 * pass the same Class used at registration.
 */
package com.ximalaya.ting.android.host.manager.chat

object ChatInternalServiceManager {
    /**
     * 内部服务列表，其中包含IChatInternalService对象
     */
    private val mInternalServiceMap: MutableMap<String, IChatInternalService> by lazy(
        LazyThreadSafetyMode.NONE
    ) { mutableMapOf<String, IChatInternalService>() }

    fun release(){
        mInternalServiceMap?.clear()
    }

    fun <T : IChatInternalService> registerService(interfaceClass: Class<out T>, service: T) {
        mInternalServiceMap[interfaceClass.name] = service
    }

    fun unRegisterService(interfaceClass: Class<out IChatInternalService>) {
        mInternalServiceMap?.remove(interfaceClass.name)
    }

    /**
     * The cast is unchecked, so a stored service is returned as T without its type being verified.
     * An unknown name gives null.
     */
    fun <T> getService(interfaceClass: Class<out T>): T? {
        val service = mInternalServiceMap[interfaceClass.name]
        return service as T?
    }
}
