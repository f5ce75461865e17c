/*
 * Wraps an MSAL multiple-account public client so coroutine callers can drive Microsoft sign-in
 * flows. The client is built lazily on first use from config data that is fetched and written to a
 * JSON file, and a mutex ensures only one instance exists until dispose. Every operation runs
 * through withClient on the IO dispatcher. Interactive flows (sign-in, password reset, account
 * detail, MFA setup) turn MSAL callbacks into a suspended Result, and their public wrappers log
 * failures and return null. Silent token refresh counts consecutive failures and clears all cached
 * accounts at the limit.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.solrivan.core.CrashHelper
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.data.remote.authenticator.msal.GetMsalConfigData
import com.solrivan.data.remote.authenticator.msal.MsalApiConfig
import com.solrivan.data.remote.authenticator.msal.MsalConfigData
import com.diamondedge.logging.logging
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

/**
 * A wrapper to discretely call and hold a reference to [IMultipleAccountPublicClientApplication]. This allows us to
 * guarantee that [PublicClientApplication.createMultipleAccountPublicClientApplication] is only called
 * once until [dispose], and then it is referenced by subsequent calls within this wrapper.
 */
class MsalWrapper(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    private val getMsalConfigData: GetMsalConfigData,
    private val json: Json,
) {
    /**
     * Held across the whole null-check-and-create in clientApp(), so concurrent first callers wait
     * for one creation instead of each building a client.
     */
    private val configMutex = Mutex()
    /**
     * Null until the first withClient call and again after dispose; a failed creation leaves it
     * null so the next call retries.
     */
    private var clientApp: IMultipleAccountPublicClientApplication? = null
    /**
     * Assigned only inside createClientApp, so reading it before any withClient call throws
     * UninitializedPropertyAccessException; every flow reads it inside a withClient block, after
     * clientApp() has run.
     */
    internal lateinit var configData: MsalConfigData

    /**
     * Tracks consecutive silent token acquisition failures.
     * After MAX_SILENT_TOKEN_RETRIES failures, MSAL accounts are automatically cleared.
     */
    @Volatile
    private var consecutiveTokenFailures: Int = 0

    /**
     * Runs the interactive sign-in flow. If it fails with an MsalException whose message starts
     * with ERROR_CODE_FORGOT_PW and a loginHint was supplied, it hands over to resetPassword with
     * the same hint and returns that result instead. Any other failure, including that code
     * without a hint, is logged and yields null. A user cancel is not a Result failure: the
     * continuation is cancelled, so this call throws CancellationException.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun signInSignUp(weakActivity: WeakReference<Activity>, loginHint: String? = null): IAuthenticationResult? {
        val authResult = signInSignUpForResult(weakActivity, loginHint)

        authResult.exceptionOrNull()?.let { e ->
            if (e is MsalException && e.message?.startsWith(ERROR_CODE_FORGOT_PW) == true && loginHint != null) {
                logger.verbose { e.message.toString() }
                return resetPassword(weakActivity, loginHint)
            }

            logger.error(e) { "signInSignUp failed with loginHint $loginHint" }
            return null
        }

        return authResult.getOrNull()
    }

    /**
     * do not call this function directly - use signInSignUp instead (please)
     */
    private suspend fun signInSignUpForResult(
        weakActivity: WeakReference<Activity>,
        loginHint: String? = null,
    ) = withClient { app ->
        suspendCancellableCoroutine<Result<IAuthenticationResult>> { continuation ->
            val callback = object : AuthenticationCallback {
                override fun onSuccess(authenticationResult: IAuthenticationResult) {
                    logger.debug { "signInSignUp onSuccess $authenticationResult" }
                    continuation.resume(Result.success(authenticationResult))
                }

                override fun onError(exception: MsalException) {
                    logger.warn(exception) { "signInSignUp onError" }
                    continuation.resume(Result.failure(exception))
                }

                override fun onCancel() {
                    logger.debug { "signInSignUp onCancel" }
                    // cancel() makes the suspended call throw CancellationException rather than
                    // return a Result, so cancellation skips the null-return path in signInSignUp.
                    continuation.cancel()
                }
            }

            // acquireToken is started only while the Activity is still referenced. The
            // continuation is resumed from the callback, or with a failure when the Activity is gone.
            weakActivity.get()?.let { activity ->
                app.acquireToken(
                    AcquireTokenParameters.Builder()
                        .startAuthorizationFromActivity(activity)
                        .withCallback(callback)
                        .withScopes(configData.scopes)
                        .fromAuthority(configData.signInSignUpAuthority)
                        .optionalHint(loginHint)
                        .build(),
                )
            } ?: continuation.resume(Result.failure(IllegalStateException("signInSignUp: Activity is no longer available")))
        }
    }

    /**
     * Silently acquire a new access token for the last cached account.
     *
     * @return Returns the newly acquired token, or null if no accounts exist or the token can't be silently obtained
     */
    suspend fun acquireToken(): IAuthenticationResult? = withClient { client ->
        logger.debug { "acquireToken start" }
        // loadAccount goes through withClient again; this is safe because the outer withClient
        // released the mutex before running its block, and the cached client is returned.
        val accounts = loadAccount()

        // Track account count in crash context
        val accountCount = accounts?.size ?: 0
        CrashHelper.setMsalAccountCount(accountCount)

        // Nothing to refresh, so the failure counter is reset and a later sign-in starts from
        // zero.
        if (accounts.isNullOrEmpty()) {
            logger.debug { "acquireToken: no accounts found" }
            CrashHelper.logAuthEvent("token_acquire_no_accounts")
            consecutiveTokenFailures = 0
            return@withClient null
        }
        CrashHelper.logAuthEvent("token_acquire_started", "accounts=$accountCount")

        // The silent callback has no cancel path; the continuation only ends through onSuccess,
        // onError or coroutine cancellation.
        val acquireTokenResult = suspendCancellableCoroutine<Result<IAuthenticationResult>> { continuation ->
            val callback = object : SilentAuthenticationCallback {
                override fun onSuccess(authenticationResult: IAuthenticationResult) {
                    continuation.resume(Result.success(authenticationResult))
                }

                override fun onError(exception: MsalException) {
                    continuation.resume(Result.failure(exception))
                }
            }
            // Only accounts.last() is refreshed, so with several cached accounts the earlier ones
            // are never used here.
            client.acquireTokenSilentAsync(
                AcquireTokenSilentParameters.Builder()
                    .withScopes(configData.scopes)
                    .fromAuthority(configData.signInSignUpAuthority)
                    .withCallback(callback)
                    .forAccount(accounts.last())
                    .build(),
            )
        }

        // Check if the operation succeeded
        val exception = acquireTokenResult.exceptionOrNull()
        // On failure, the counter is incremented under the wrapper's monitor. Two overlapping
        // failures therefore get distinct attempt numbers, such as 1 and 2, rather than both
        // reading 1.
        if (exception == null) {
            // Success - reset failure count
            consecutiveTokenFailures = 0
            CrashHelper.logAuthEvent("token_acquire_success")
            return@withClient acquireTokenResult.getOrNull()
        }

        // Handle failure
        val attempt = synchronized(this@MsalWrapper) { ++consecutiveTokenFailures }
        // The callback only produces MsalException, but the safe cast still falls back to
        // "unknown" for any other Throwable.
        val errorCode = (exception as? MsalException)?.errorCode ?: "unknown"
        CrashHelper.logAuthEvent("token_acquire_failed", "attempt=$attempt, error_code=$errorCode")
        logger.warn { "Silent token acquisition failed (attempt $attempt): ${exception.message}" }

        // After max failures, clear accounts
        if (attempt >= MAX_SILENT_TOKEN_RETRIES) {
            // With MAX_SILENT_TOKEN_RETRIES = 2, the first failure gives attempt 1 and returns
            // null while keeping the accounts. The second consecutive failure gives attempt 2,
            // reaches the limit, removes every cached account and resets the counter, so the next
            // call takes the no-accounts path without contacting MSAL.
            logger.warn { "Max silent token retries reached, clearing MSAL accounts" }
            CrashHelper.logAuthEvent("msal_accounts_auto_clear", "after_failures=$attempt")
            clearAllAccounts()
            consecutiveTokenFailures = 0
        }

        // Every failure path returns null, so callers cannot tell a failed refresh from an empty
        // account cache.
        null
    }

    /**
     * Clears all MSAL accounts from the cache.
     */
    suspend fun clearAllAccounts() {
        // Removes the same accounts as signout, but also logs the count and resets the
        // crash-context account count.
        withClient { client ->
            val accounts = loadAccount()
            val accountCount = accounts?.size ?: 0
            logger.warn { "Clearing $accountCount MSAL accounts" }
            CrashHelper.logAuthEvent("msal_accounts_clearing", "count=$accountCount")

            withContext(dispatchers.io) {
                // Accounts are removed one at a time in list order; an exception from
                // removeAccount leaves the loop and skips the remaining accounts and the count
                // reset below.
                accounts?.forEach { account -> client.removeAccount(account) }
            }

            // Reset account count after clearing
            CrashHelper.setMsalAccountCount(0)
        }
    }

    /**
     * @return Returns list of existing accounts or null if no accounts exist
     */
    private suspend fun loadAccount(): List<IAccount>? = withClient { client ->
        client.accounts
    }

    /**
     * Opens the account page interactively for the last cached account using accountAuthority and
     * Prompt.WHEN_REQUIRED; failures are logged and become null.
     */
    suspend fun openAccountDetail(weakActivity: WeakReference<Activity>): IAuthenticationResult? {
        val result = openAccountDetailForResult(weakActivity)
        result.exceptionOrNull()?.let { e -> logger.error(e) { "openAccountDetail failed" } }
        return result.getOrNull()
    }

    private suspend fun openAccountDetailForResult(
        weakActivity: WeakReference<Activity>,
    ) = withClient { client ->
        logger.debug { "openAccountDetailForResult start" }
        val accounts = loadAccount()
        // Accounts are loaded before suspending because the suspendCancellableCoroutine block
        // cannot call suspend functions. The Activity check runs first, so a missing Activity is
        // reported even when the account list is also empty.
        suspendCancellableCoroutine<Result<IAuthenticationResult>> { cont ->
            weakActivity.get()?.let { activity ->
                if (accounts.isNullOrEmpty()) {
                    cont.resume(
                        Result.failure(IllegalStateException("openAccountDetail: Empty MSAL accounts list")),
                    )
                } else {
                    client.acquireToken(
                        AcquireTokenParameters.Builder()
                            .startAuthorizationFromActivity(activity)
                            .withCallback(MsalAuthenticationCallback(cont, traceName = "openAccountDetailForResult"))
                            .withScopes(configData.scopes)
                            .forAccount(accounts.last())
                            .fromAuthority(configData.accountAuthority)
                            .withPrompt(Prompt.WHEN_REQUIRED)
                            .build(),
                    )
                }
            } ?: cont.resume(Result.failure(IllegalStateException("openAccountDetail: Activity is no longer available")))
        }
    }

    /**
     * Public entry point that is also reached from signInSignUp's fallback; it starts the flow on
     * forgotPasswordAuthority, passing the hint through only when it is non-null.
     */
    suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?): IAuthenticationResult? {
        val result = resetPasswordForResult(weakActivity, loginHint)
        result.exceptionOrNull()?.let { e -> logger.error(e) { "openForgotPassword failed" } }
        return result.getOrNull()
    }

    private suspend fun resetPasswordForResult(weakActivity: WeakReference<Activity>, loginHint: String?) =
        withClient { application ->
            suspendCancellableCoroutine<Result<IAuthenticationResult>> { continuation ->
                val callback = object : AuthenticationCallback {
                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                        logger.debug { "resetPassword onSuccess $authenticationResult" }
                        continuation.resume(Result.success(authenticationResult))
                    }

                    override fun onError(exception: MsalException) {
                        logger.warn(exception) { "resetPassword onError" }

                        // confirm error code. not sure it actually matters since this is already the forgot password flow
                        if (exception.message?.startsWith("AADB2C90118") == true) {
                            logger.info { "forgot password" }
                            // the user forgot their password
                        }

                        continuation.resume(Result.failure(exception))
                    }

                    override fun onCancel() {
                        logger.debug { "resetPassword onCancel" }
                        continuation.cancel()
                    }
                }

                // The UI flow starts only while the Activity is still referenced; otherwise the
                // continuation resumes at once with an IllegalStateException.
                weakActivity.get()?.let { activity ->
                    application.acquireToken(
                        AcquireTokenParameters.Builder()
                            .startAuthorizationFromActivity(activity)
                            .withCallback(callback)
                            .withScopes(configData.scopes)
                            .fromAuthority(configData.forgotPasswordAuthority)
                            .optionalHint(loginHint)
                            .build(),
                    )
                } ?: continuation.resume(Result.failure(IllegalStateException("resetPassword: Activity is no longer available")))
            }
        }

    /**
     * Works like openAccountDetail but against setupMFAAuthority; it needs at least one cached
     * account and otherwise resolves to null after logging.
     */
    suspend fun setupMFA(weakActivity: WeakReference<Activity>): IAuthenticationResult? {
        val result = setupMFAForResult(weakActivity)
        result.exceptionOrNull()?.let { e -> logger.error(e) { "setupMFA failed" } }
        return result.getOrNull()
    }

    private suspend fun setupMFAForResult(weakActivity: WeakReference<Activity>) = withClient { client ->
        logger.debug { "setupMFAForResult start" }

        val accounts = loadAccount()
        suspendCancellableCoroutine<Result<IAuthenticationResult>> { cont ->
            weakActivity.get()?.let { activity ->
                if (accounts.isNullOrEmpty()) {
                    cont.resume(
                        Result.failure(IllegalStateException("setupMFAForResult: Empty MSAL accounts list")),
                    )
                } else {
                    client.acquireToken(
                        AcquireTokenParameters.Builder()
                            .startAuthorizationFromActivity(activity)
                            .withCallback(MsalAuthenticationCallback(cont, traceName = "setupMFAForResult"))
                            .withScopes(configData.scopes)
                            .forAccount(accounts.last())
                            .fromAuthority(configData.setupMFAAuthority)
                            .withPrompt(Prompt.WHEN_REQUIRED)
                            .build(),
                    )
                }
            } ?: cont.resume(Result.failure(IllegalStateException("setupMFAForResult: Activity is no longer available")))
        }
    }

    /**
     * Signout removes all cached accounts
     */
    suspend fun signout() {
        // Removes every cached account without the crash-context logging or count reset that
        // clearAllAccounts performs.
        withClient { client ->
            val accounts = loadAccount()
            withContext(dispatchers.io) {
                accounts?.forEach { account -> client.removeAccount(account) }
            }
        }
    }

    /**
     * Only drops the reference. The next withClient call builds a new client, fetches config again
     * and rewrites the config file.
     */
    fun dispose() {
        clientApp = null
    }

    /**
     * Create the msal [IMultipleAccountPublicClientApplication].
     */
    private suspend fun createClientApp(): IMultipleAccountPublicClientApplication = withContext(dispatchers.computation) {
        // configData must be assigned before getConfigFile serializes it and before any withClient
        // block reads it. If MSAL reports onError, the exception propagates out of clientApp() and
        // withClient, and clientApp stays null.
        logger.debug { "createClientApp" }

        // get config
        configData = getMsalConfigData()

        // write config file
        val tempFile = getConfigFile(configData)

        // create msal
        suspendCancellableCoroutine { c ->
            PublicClientApplication.createMultipleAccountPublicClientApplication(
                context,
                tempFile,
                object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                    override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                        c.resume(application)
                    }

                    override fun onError(exception: MsalException) {
                        c.resumeWithException(exception)
                    }
                },
            )
        }
    }

    /**
     * The lock covers the whole slow creation, so a second caller suspends until the first
     * finishes and then receives the cached instance.
     */
    private suspend fun clientApp(): IMultipleAccountPublicClientApplication {
        return configMutex.withLock {
            clientApp ?: createClientApp().also { clientApp = it }
        }
    }

    /**
     * clientApp() returns before block starts, so the mutex is not held while the block runs, and
     * nested withClient calls such as loadAccount do not deadlock.
     */
    private suspend fun <T> withClient(block: suspend (client: IMultipleAccountPublicClientApplication) -> T): T =
        withContext(dispatchers.io) { block(clientApp()) }

    private suspend fun getConfigFile(configData: MsalConfigData): File = withContext(dispatchers.io) {
        logger.verbose { "writing msal_config.json file" }
        // A fixed name in cacheDir, overwritten on each client creation; MsalApiConfig.from maps
        // configData into the serializable shape that MSAL reads.
        val tempFile = File(context.cacheDir, "msal_config.json")
        FileOutputStream(tempFile).use { outputStream ->
            json.encodeToStream(MsalApiConfig.serializer(), MsalApiConfig.from(configData), outputStream)
        }
        tempFile
    }

    /**
     * The member extension below also compiles to an instance method taking (Builder, String?), so
     * this plain function gets another JVM name to avoid the clash; it simply delegates.
     */
    @JvmName("optionalHintOf")
    internal fun optionalHint(builder: AcquireTokenParameters.Builder, loginHint: String?) = builder.optionalHint(loginHint)

    /**
     * apply returns the same builder so the call stays in the chain; a null hint leaves the
     * builder unchanged.
     */
    internal fun AcquireTokenParameters.Builder.optionalHint(loginHint: String?) = apply {
        logger.verbose { "Applying hint $loginHint" }
        loginHint?.let { withLoginHint(it) }
    }

    /**
     * Shared callback for the account-detail and MFA flows; traceName only labels log lines.
     */
    internal class MsalAuthenticationCallback(
        private val continuation: CancellableContinuation<Result<IAuthenticationResult>>,
        private val traceName: String,
    ) : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            logger.debug { "Msal onSuccess($traceName) $authenticationResult" }

            val accessToken = authenticationResult.accessToken
            // Payload decoding runs before resuming, and its exceptions are caught, so success is
            // still delivered even for a malformed token.
            parseAndLogJwt(accessToken)
            continuation.resume(Result.success(authenticationResult))
        }

        /**
         * Splits on dots and base64url-decodes the second segment; for "a.b.c" that is "b". A
         * token with no dot has size 1 and logs nothing.
         */
        private fun parseAndLogJwt(token: String) {
            try {
                val parts = token.split(".")
                if (parts.size > 1) {
                    val payload = parts[1]
                    val decodedPayload = String(Base64.decode(payload, Base64.URL_SAFE))
                    logger.debug { "Msal JWT payload: $decodedPayload" }
                }
            } catch (e: Exception) {
                logger.error(e) { "Failed to parse JWT" }
            }
        }

        override fun onError(exception: MsalException) {
            logger.warn(exception) { "Msal onError($traceName)" }
            continuation.resume(Result.failure(exception))
        }

        override fun onCancel() {
            logger.debug { "Msal onCancel($traceName)" }
            // As with the other interactive callbacks, a user cancel surfaces as
            // CancellationException in the awaiting coroutine, not as a Result.
            continuation.cancel()
        }
    }

    /**
     * The logger is shared with the nested MsalAuthenticationCallback class, which has no access
     * to instance members. MAX_SILENT_TOKEN_RETRIES is compared with the post-increment attempt
     * number in acquireToken.
     */
    companion object {
        /**
         * Matched as a prefix of the exception message, not against MsalException.errorCode.
         */
        const val ERROR_CODE_FORGOT_PW = "AADB2C90118"
        internal val logger = logging()

        /**
         * Maximum consecutive silent token failures before clearing MSAL accounts.
         */
        private const val MAX_SILENT_TOKEN_RETRIES = 2
    }
}
