/*
 * Builds the GET request for the meetings endpoint, passing the user's SSO id and token as request
 * values read from Sync storage, and hands back ProxyMeetingParser with an OBJECT response type so
 * the reply is parsed as one JSON object. Subclasses can override the two credential getters to
 * supply them from elsewhere.
 */
package com.pritelor.proxy.meetings

import com.pritelor.proxy.config.ProxyConfig
import com.pritelor.proxy.data.ProxyAPIRequestFactory
import com.pritelor.proxy.data.ProxyEndpoint
import com.xomodigital.azimov.interfaces.MeetingAdapter
import com.xomodigital.azimov.interfaces.MeetingParser
import com.xomodigital.azimov.services.ApiRequest
import com.xomodigital.azimov.services.MeetingsApi
import com.xomodigital.azimov.services.Sync

open class ProxyMeetingAdapter : MeetingAdapter {

    override fun getMeetingsRequest(): ApiRequest {
        val config = ProxyConfig()
        val factory = ProxyAPIRequestFactory(config)

        return factory.createApiRequestForEndpoint(ProxyEndpoint.MEETINGS)
            .asGet()
            .withValues(HashMap<String, Any>().also {
                // Both credentials are read on every call, so a request built after login picks up
                // the current values.
                it["X-EB-sso-id"] = getSsoId()
                it["X-EB-sso-token"] = getSsoToken()
            } )
    }

    override fun getJSONParser(): MeetingParser {
        return ProxyMeetingParser()
    }

    /**
     * OBJECT matches this parser, whose parseArray always returns null.
     */
    override fun getResponseType(): MeetingsApi.ResponseType {
        return MeetingsApi.ResponseType.OBJECT
    }

    open fun getSsoId(): String {
        return Sync.get("external_user_id", "") as String
    }

    open fun getSsoToken(): String {
        return Sync.get("external_token", "") as String
    }
}
