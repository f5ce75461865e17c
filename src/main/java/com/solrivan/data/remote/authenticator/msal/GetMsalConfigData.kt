/*
 * Builds MsalConfigData for the current host environment from the first environment value and the
 * first two-factor flag value. The environment selects client ID, authority, tenant and scopes,
 * and the flag selects the sign-in and password-reset policies. The authority is computed first
 * because the scope URLs embed it. The redirect token is derived from the app's signing
 * certificate.
 */
package com.solrivan.data.remote.authenticator.msal

import android.content.Context
import com.solrivan.core.getSafeSignatures
import com.solrivan.core.safeSha1Base64
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.diamondedge.logging.logging
import java.net.URLEncoder
import kotlinx.coroutines.flow.first
import timber.log.Timber

class GetMsalConfigData(
    private val context: Context,
    private val envConfig: EnvironmentConfigRepo,
    private val featureFlags: FeatureFlagRepository
) {

    suspend operator fun invoke(): MsalConfigData {
        // first() suspends until the flow emits and takes only that value, so later environment
        // changes do not alter a config that has already been built.
        val env = envConfig.environmentFlow.first()
        logger.d { "creating Msal config, env: $env" }
        val authority = getAuthority(env)
        // Same one-shot read for the flag; true selects the MFA variants of the sign-in/sign-up
        // and forgot-password policies.
        val mfaEnabled = featureFlags.observe(CbFeatureFlag.TWO_FACTOR_AUTH).first()
        logger.d { "creating Msal config, mfaEnabled=$mfaEnabled" }
        val config = MsalConfigData(
            clientId = getClientId(env),
            scopes = getScopes(authority, env),
            tenant = getTenant(env),
            authority = authority,
            appPackage = "com.solrivan.app",
            redirectToken = getRedirectToken(),
            signInSignUpPolicy = getSignInSignUpPolicy(mfaEnabled),
            accountPolicy = getAccountPolicy(),
            forgotPasswordPolicy = if (mfaEnabled) "B2C_1A_MFA_PASSWORDRESET" else "B2C_1A_PASSWORDRESET",
            setupMFAPolicy = "B2C_1A_MFA_PROFILEEDIT",
        )
        Timber.v("Msal Config Data for environment $env: $config")
        return config
    }

    /**
     * The when is exhaustive over HostEnvironment, so a new enum entry stops compilation until it
     * is mapped here; STAGE, NPTEST, QA and LOYALTY_QA share one client ID.
     */
    private fun getClientId(env: HostEnvironment): String = when (env) {
        HostEnvironment.DEV -> "YOUR_DEV_CLIENT_ID"
        HostEnvironment.STAGE -> "YOUR_QA_CLIENT_ID"
        HostEnvironment.NPTEST -> "YOUR_QA_CLIENT_ID"
        HostEnvironment.PROD -> "YOUR_PROD_CLIENT_ID"
        HostEnvironment.QA -> "YOUR_QA_CLIENT_ID"
        HostEnvironment.LOYALTY_QA -> "YOUR_QA_CLIENT_ID"
    }

    // URL-encoded base64 SHA-1 of the app's signing certificate
    private fun getRedirectToken(): String {
        // Only the first signature is hashed; the result is null when there are no signatures or
        // any step along the chain returns null.
        val signature =
            context.getSafeSignatures().firstOrNull()?.toByteArray()?.safeSha1Base64()

        // URL encoding escapes base64 characters, e.g. "ab+/=" becomes "ab%2B%2F%3D".
        val urlEncode = signature?.let { URLEncoder.encode(it, "UTF-8") }
        logger.v { "redirect token hash, base64:`${signature}`, urlEncoded:`${urlEncode}`" }
        // Falls back to an empty string when no hash was obtained.
        return urlEncode ?: ""
    }

    private fun getScopes(authority: String, env: HostEnvironment): List<String> = when (env) {
        HostEnvironment.DEV -> listOf("https://${authority}/digital-dev/User.read")
        HostEnvironment.NPTEST -> listOf("https://${authority}/digital-qa/User.read")
        HostEnvironment.PROD -> listOf("https://${authority}/digital-prd/User.read")
        HostEnvironment.QA -> listOf("https://${authority}/digital-qa/User.read")
        HostEnvironment.LOYALTY_QA -> listOf("https://${authority}/digital-qa/User.read")
        HostEnvironment.STAGE -> listOf("https://${authority}/digital-qa/User.read")
    }

    /**
     * DEV and PROD each have their own host, and the other four environments share the QA host.
     */
    private fun getAuthority(env: HostEnvironment): String = when (env) {
        HostEnvironment.DEV -> "dev-authority.example"
        HostEnvironment.NPTEST -> "qa-authority.example"
        HostEnvironment.PROD -> "prd-authority.example"
        HostEnvironment.QA -> "qa-authority.example"
        HostEnvironment.LOYALTY_QA -> "qa-authority.example"
        HostEnvironment.STAGE -> "qa-authority.example"
    }

    private fun getTenant(env: HostEnvironment): String = when (env) {
        HostEnvironment.DEV -> "dev-login.example"
        HostEnvironment.NPTEST -> "qa-login.example"
        HostEnvironment.PROD -> "prd-login.example"
        HostEnvironment.QA -> "qa-login.example"
        HostEnvironment.LOYALTY_QA -> "qa-login.example"
        HostEnvironment.STAGE -> "qa-login.example"
    }

    private fun getSignInSignUpPolicy(mfaEnabled: Boolean): String = if (mfaEnabled) "B2C_1A_MFA_DYNAMIC_SIGNUP_SIGNIN" else "B2C_1A_DYNAMIC_SIGNUP_SIGNIN"

    private fun getAccountPolicy(): String = "B2C_1_MOBILE_ACCOUNT_PROFILE"

    companion object {
        private val logger = logging()
    }
}
