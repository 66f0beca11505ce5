/*
 * Adds the stored access token to each outgoing request as a "Token" header, and throws instead of
 * sending when no token is held. The token is restored from the backend at construction, and
 * newAuth replaces and persists it.
 */
package com.selrivex.datafly.data.backend

import com.selrivex.datafly.data.backend.models.CAuth
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class AccessTokenInterceptor(
    private val backend: BackendService
): Interceptor {
    private var cAuth: CAuth? = backend.restoreToken()

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        cAuth?.run {
            // An expired token triggers a logout that keeps the account, and the request below
            // still proceeds with the same token.
            if (this.isExpired()) {
                backend.logoutWithoutClearAccount()
                Timber.d("Authentication token has expired.")
            }
            return chain.proceed(oldRequest.newBuilder()
                .header("Token", access_token)
                .build())
        }
        throw Exception("Not authenticated with Backend")
    }

    fun newAuth(cAuth: CAuth?) {
        // The creation time is set to now in seconds, so expiry counts from when the token was
        // stored here.
        this.cAuth = if (cAuth == null) null else CAuth(
            access_token = cAuth.access_token,
            created_at = System.currentTimeMillis() / 1000,
            expires_in = cAuth.expires_in
        )
        backend.saveToken(this.cAuth)
    }
}
