/*
 * Maps MSAL account and authentication-result objects to the domain Account and ApiToken entities,
 * with toAccount taking its email from the claim lookup below.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.domain.entities.auth.Account
import com.solrivan.domain.entities.auth.ApiToken
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult

val IAccount.email: String?
    get() {
        // Claims are tried in order: first element of an "emails" list, then "email", then
        // "signInName"; a missing or non-string value falls through to the next.
        var email = (claims?.get("emails") as? List<*>)?.firstOrNull() as? String
        if (email == null) {
            email = claims?.get("email") as? String
        }
        if (email == null) {
            email = claims?.get("signInName") as? String
        }
        // Null when claims is null or no claim yields a string.
        return email
    }

fun IAccount.toAccount(): Account {
    return Account(
        id = id,
        email = email,
        idToken = idToken,
        username = username,
        claims = claims
    )
}

fun IAuthenticationResult.toApiToken(): ApiToken {
    return ApiToken(
        accessToken = accessToken,
        authorizationHeader = authorizationHeader,
        authenticationScheme = authenticationScheme,
        expiresOn = expiresOn
    )
}
