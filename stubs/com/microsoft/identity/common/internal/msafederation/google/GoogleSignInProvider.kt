// Stand-in for the MSAL federated sign-in types (not on the class path) that the copied
// FederatedSignInProviderFactory uses; no federated sign-in is carried out.
package com.microsoft.identity.common.internal.msafederation.google

import com.microsoft.identity.common.internal.msafederation.IFederatedSignInProvider

class GoogleSignInProvider private constructor(
    val parameters: SignInWithGoogleParameters,
    val webClientId: String,
) : IFederatedSignInProvider {
    companion object {
        fun create(parameters: SignInWithGoogleParameters, webClientId: String) =
            GoogleSignInProvider(parameters, webClientId)
    }
}
