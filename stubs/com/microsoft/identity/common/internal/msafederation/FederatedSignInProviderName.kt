// Stand-in for the MSAL federated sign-in types (not on the class path) that the copied
// FederatedSignInProviderFactory uses; no federated sign-in is carried out.
package com.microsoft.identity.common.internal.msafederation

enum class FederatedSignInProviderName { GOOGLE }
