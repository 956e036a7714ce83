/*
 * The proxy backend's endpoints that legacy API requests are built for, by their path below
 * "<version>/events/<event code>/".
 */
package com.pritelor.proxy.data

enum class ProxyEndpoint(val path: String) {
    MEETINGS("meetings"),
}
