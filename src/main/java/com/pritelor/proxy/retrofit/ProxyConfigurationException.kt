/*
 * Thrown when the proxy backend can't be reached as configured: no valid base URL, version or
 * event code.
 */
package com.pritelor.proxy.retrofit

class ProxyConfigurationException(message: String) : Exception(message)
