/*
 * Stand-in for the Okta OAuth provider's default client settings (issuer, client id, redirect
 * URIs), which only the provider's sign-in reads: OktaAttendeeApi takes it, nothing reads it here.
 */
package com.pritelor.okta

class DefaultOktaSettings
