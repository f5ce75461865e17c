/*
 * Declares the sealed set of one-off app effects; five carry no data, and three hold a hint,
 * message or route.
 */
package com.solrivan.ui

sealed interface AppUiEffect : UiEffect {
    data object ShowAccountDetails : AppUiEffect
    data object SignOut : AppUiEffect
    data object ResetPassword : AppUiEffect
    /**
     * loginHint defaults to null, so this effect can be emitted with no hint.
     */
    data class SignInOrSignUp(val loginHint: String? = null) : AppUiEffect
    data object ShowOnetrustPrefs : AppUiEffect
    data class ShowError(val message: String) : AppUiEffect
    data object SetupMFA : AppUiEffect
    data class LogCurrentDestination(val route: String) : AppUiEffect
}
