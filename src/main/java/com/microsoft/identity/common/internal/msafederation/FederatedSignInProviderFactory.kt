/*
 * Picks a sign-in provider from the parameters' provider name; only the Google name is handled,
 * and any other name throws IllegalArgumentException.
 */
package com.microsoft.identity.common.internal.msafederation

import com.microsoft.identity.common.internal.msafederation.google.GoogleSignInProvider
import com.microsoft.identity.common.internal.msafederation.google.SignInWithGoogleParameters

public object FederatedSignInProviderFactory {

    public fun getProvider(
        parameters: FederatedSignInParameters,
    ): IFederatedSignInProvider = when (parameters.providerName) {
        FederatedSignInProviderName.GOOGLE -> {
            // The cast throws ClassCastException if Google-named parameters are not a
            // SignInWithGoogleParameters.
            GoogleSignInProvider.create(
                parameters as SignInWithGoogleParameters,
                "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
            )
        }
        else -> throw IllegalArgumentException("Unsupported provider type")
    }
}
