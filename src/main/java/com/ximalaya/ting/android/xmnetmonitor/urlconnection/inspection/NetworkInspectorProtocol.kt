/*
 * Gives event, intercept-rule and matching-mode types builder-style shapes; Event's setters and
 * build all return the same instance, so a chain stays on one object.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.inspection

/**
 * 一些事件的定义
 */
class NetworkInspectorProtocol {
    class Event {
        fun build(): Event = this

        fun setTimestamp(timeStamp: Long): Event = this

        fun setHttpConnectionEvent(event: HttpConnectionEvent): Event = this

        companion object {
          /**
           * Each call creates a new Event, so newBuilder().setTimestamp(t).build() returns that
           * same new instance.
           */
          fun newBuilder(): Event {
            return Event()
          }
        }

        /**
         * The result is always null here, so callers must handle a null byte array.
         */
        fun toByteArray(): ByteArray? {
            return null
        }
    }

    class HttpConnectionEvent {
        class Builder {
            fun build() = HttpConnectionEvent()
        }

        fun newBuilder() {}
    }

    class InterceptRule(val enabled: Boolean, val criteria: InterceptCriteria)

    /**
     * Port, host, path and query are plain strings.
     */
    class InterceptCriteria(val method: Method, val protocol: Protocol, val port: String, val host: String, val path: String, val query: String) {
        enum class Method {
            METHOD_UNSPECIFIED, METHOD_GET, METHOD_POST
        }

        enum class Protocol {
            PROTOCOL_UNSPECIFIED, PROTOCOL_HTTPS, PROTOCOL_HTTP
        }
    }

    /**
     * 匹配规则
     */
    enum class MatchingText {
        PLAIN,
        REGEX
    }
}
