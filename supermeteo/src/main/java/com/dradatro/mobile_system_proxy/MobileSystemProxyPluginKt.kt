@file:JvmName("MobileSystemProxyPluginKt")

package com.dradatro.mobile_system_proxy

// Reads the proxy from the JVM system properties; any failure yields no proxy.
internal fun getSystemProxy(): Proxy? {
    return try {
        val proxyHost = System.getProperty("http.proxyHost") ?: return null
        // A missing port becomes -1, so a host on its own still gives a Proxy.
        val proxyPort = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
        Proxy(proxyHost, proxyPort)
    } catch (e: Exception) {
        null
    }
}
