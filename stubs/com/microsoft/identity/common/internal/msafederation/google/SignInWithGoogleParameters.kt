// Stand-in for the MSAL federated sign-in types (not on the class path) that the copied
// FederatedSignInProviderFactory uses; no federated sign-in is carried out.
package com.microsoft.identity.common.internal.msafederation.google

import com.microsoft.identity.common.internal.msafederation.FederatedSignInParameters
import com.microsoft.identity.common.internal.msafederation.FederatedSignInProviderName

class SignInWithGoogleParameters : FederatedSignInParameters(FederatedSignInProviderName.GOOGLE)
