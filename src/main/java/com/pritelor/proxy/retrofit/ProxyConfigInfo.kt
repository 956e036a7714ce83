/*
 * What every proxy request carries: the API version and event code from the config and the
 * signed-in user's SSO id and token.
 */
package com.pritelor.proxy.retrofit

data class ProxyConfigInfo(
    val version: String,
    val eventCode: String,
    val ssoId: String,
    val ssoToken: String,
)
