package com.dradatro.mobile_system_proxy

/**
 * The system HTTP proxy, as host and port (-1 when none is set).
 */
class Proxy(val host: String, val port: Int) {
    /** The form the channel carries to Dart: a map with "host" and "port". */
    fun encode(): Map<String, Any> = mapOf("host" to host, "port" to port)
}
