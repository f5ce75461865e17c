/*
 * Keeps one customer's loyalty account as a state machine that callers watch through a read-only
 * StateFlow. Every public operation runs through lockedBuildState, which serializes calls on one
 * Mutex. Steps such as SignInLoading or Refreshing are written to the flow partway through an
 * operation, and the block's returned state then overwrites them. Guards throw
 * IllegalStateException, which the wrapper publishes as Failure and then rethrows. Fresh account
 * data is fetched only in loadAccount, and initialize is accepted only from Uninitialized, so it
 * must run first.
 */
package com.solrivan.services.store.loyalty

import com.solrivan.services.model.fold
import com.solrivan.services.model.onFailure
import com.solrivan.services.model.throwOnFailure
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.model.loyalty.LoyaltyApiException
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.repository.MarketingRepository
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KClass

/**
 * Service responsible for managing all loyalty account related behavior.
 */
internal class LoyaltyAccountServiceImpl(
    private val accountRepo: LoyaltyAccountRepository,
    private val marketingRepo: MarketingRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : LoyaltyAccountService {
    /**
     * Every write happens inside a lockedBuildState block or a helper it calls, so all writes run
     * under the mutex.
     */
    private val _accountState = MutableStateFlow<LoyaltyAccountState>(LoyaltyAccountState.Uninitialized)
    override val accountState: StateFlow<LoyaltyAccountState>
        get() = _accountState.asStateFlow()

    /**
     * It is held for a whole operation, so a second call waits until the first has published its
     * final state; Mutex is not reentrant, so a block must never call another public operation.
     */
    private val mutex = Mutex()

    /**
     * A null email yields SignedOut without a repository call; a second call fails the
     * Uninitialized check and publishes Failure.
     */
    override suspend fun initialize(email: String?) =
        lockedBuildState {
            requiredStates("initialize", LoyaltyAccountState.Uninitialized::class)
            if (email == null) LoyaltyAccountState.SignedOut else loadAccount(email)
        }

    override suspend fun signIn(email: String) =
        lockedBuildState {
            // A signed-in user must sign out before signing in again.
            requiredStates(
                "signIn",
                LoyaltyAccountState.SignedOut::class,
                LoyaltyAccountState.Failure::class,
                LoyaltyAccountState.NotFound::class,
            )
            _accountState.value = LoyaltyAccountState.SignInLoading

            val state = loadAccount(email)

            // NotFound skips registration, and a registration failure is only logged, leaving
            // SignedIn as the result.
            if (state is LoyaltyAccountState.SignedIn) {
                accountRepo.sitecoreRegister()
                    .onFailure { logger.error { "Sitecore register failed" } }
            }

            state
        }

    override suspend fun refresh() =
        lockedBuildState {
            // There is no state guard here, so a call outside SignedIn republishes the current
            // value unchanged instead of failing.
            when (val value = _accountState.value) {
                is LoyaltyAccountState.SignedIn -> {
                    val previousAccount = value.account
                    _accountState.value = LoyaltyAccountState.Refreshing(previousAccount)

                    // Catching here keeps load errors away from the wrapper, so for example
                    // SignedIn(A) goes to Refreshing(A), hits a network error and returns to
                    // SignedIn(A). A LoyaltyApiException becomes NotFound in loadAccount instead,
                    // so that result replaces the signed-in state.
                    val loadedState = try {
                        loadAccount(previousAccount.email)
                    } catch (e: Exception) {
                        LoyaltyAccountState.Failure(e)
                    }
                    when (val refreshedState = loadedState) {
                        is LoyaltyAccountState.Failure -> {
                            logger.error(refreshedState.error) { "Failed to refresh loyalty account" }
                            LoyaltyAccountState.SignedIn(previousAccount)
                        }

                        else -> {
                            refreshedState
                        }
                    }
                }

                else -> {
                    logger.debug { "Called refresh while not signed in, ignoring. Current state $value" }
                    value
                }
            }
        }

    /**
     * It accepts any state and makes no repository call, and SignOutLoading is overwritten by
     * SignedOut as soon as the block returns.
     */
    override suspend fun signOut() =
        lockedBuildState {
            _accountState.value = LoyaltyAccountState.SignOutLoading
            LoyaltyAccountState.SignedOut
        }

    override suspend fun createOrUpdateAccount(params: LoyaltyAccountParams) =
        lockedBuildState {
            // updateAccount returns Unit, never null, so the elvis branch creates an account only
            // when the state is not SignedIn.
            requiredStates(
                "createOrUpdateAccount",
                LoyaltyAccountState.SignedIn::class,
                LoyaltyAccountState.SignedOut::class,
                LoyaltyAccountState.Failure::class,
                LoyaltyAccountState.NotFound::class,
            )

            (_accountState.value as? LoyaltyAccountState.SignedIn)?.account
                ?.let { updateAccount(it, params) }
                ?: createAccount(params)

            // It reloads by params.email rather than the previous account's email, so the
            // published state is whatever the lookup finds for that address.
            loadAccount(params.email)
        }

    private suspend fun updateAccount(
        existingAccount: LoyaltyAccount,
        params: LoyaltyAccountParams,
    ) {
        // The id is checked before Refreshing is published, so a missing id fails while the state
        // is still SignedIn.
        val id = existingAccount.requireExternalId()

        _accountState.value = LoyaltyAccountState.Refreshing(existingAccount)

        // A repository failure throws here, so loadAccount is skipped and the wrapper publishes
        // Failure.
        accountRepo.updateAccount(params, externalCustomerId = id)
            .throwOnFailure()
    }

    private suspend fun createAccount(params: LoyaltyAccountParams) {
        _accountState.value = LoyaltyAccountState.SignInLoading

        accountRepo.createAccount(params)
            .throwOnFailure()

        // Only the loyalty account creation is required; marketing and Sitecore failures are
        // logged and the method goes on. Opt-in is true only when unsubscribed is exactly false:
        // null gives false, true gives false and false gives true.
        marketingRepo
            .createAccount(
                firstName = params.firstName,
                lastName = params.lastName,
                emailAddress = params.email,
                mobilePhone = params.mobilePhone,
                emailMarketingOptIn = !(params.unsubscribed ?: true),
            ).onFailure { t -> logger.error(t) { "Failed to create marketing accounts for $params" } }

        accountRepo.sitecoreRegister()
            .onFailure { logger.error { "Sitecore register failed" } }
    }

    override suspend fun deleteAccount() =
        lockedBuildState {
            // It needs SignedIn with an external id, and on success it goes straight to SignedOut
            // without reloading.
            val account = requireSignedIn("deleteAccount")
            val id = account.requireExternalId()

            accountRepo.deleteLoyaltyAccount(id).throwOnFailure()

            LoyaltyAccountState.SignedOut
        }

    /**
     * A null result and a LoyaltyApiException both give NotFound, while any other failure is
     * rethrown for the caller or the wrapper to handle.
     */
    private suspend fun loadAccount(email: String): LoyaltyAccountState {
        logger.debug { "loadAccount for $email" }

        return accountRepo
            .findAccountByEmail(email)
            .fold(
                onSuccess = { accounts ->
                    logger.debug { "loadAccount succeeded" }
                    if (accounts == null) {
                        LoyaltyAccountState.NotFound(email)
                    } else {
                        LoyaltyAccountState.SignedIn(accounts)
                    }
                },
                onFailure = {
                    when (it) {
                        is LoyaltyApiException -> {
                            LoyaltyAccountState.NotFound(email)
                        }

                        else -> {
                            logger.warn(it) { "loadAccount failed" }
                            throw it
                        }
                    }
                },
            )
    }

    // Runs the block under the lock, publishes the resulting state and rethrows a failure's error.
    private suspend fun lockedBuildState(block: suspend CbResultBuilder.() -> LoyaltyAccountState) =
        mutex.withLock {
            buildCbResult(dispatcher) {
                // Guard exceptions land here too, so they become a published Failure that
                // overwrites any loading state the block had set.
                val response = try {
                    block()
                } catch (e: Exception) {
                    LoyaltyAccountState.Failure(e)
                }
                logger.debug { "LoyaltyAccountState $response" }
                _accountState.value = response

                if (response is LoyaltyAccountState.Failure) {
                    throw response.error
                }

                response
            }
        }

    private fun requiredStates(
        caller: String,
        vararg states: KClass<out LoyaltyAccountState>,
    ) {
        // The match is on the exact class, for example SignInLoading against signIn's list throws
        // with the message "Allowed states are `SignedOut`, `Failure`, `NotFound`".
        val currentState = _accountState.value
        logger.debug { "$caller in state $currentState" }

        if (_accountState.value::class !in states) {
            val requiredStates = states.joinToString {
                "`${it.simpleName}`"
            }
            throw IllegalStateException(
                "`$caller` called in state `$currentState`. Allowed states are $requiredStates",
            )
        }
    }

    /**
     * Unlike requiredStates, this returns the account itself, and Refreshing is not accepted.
     */
    private fun requireSignedIn(caller: String): LoyaltyAccount {
        val currentState = _accountState.value
        logger.debug { "$caller in state $currentState" }

        return if (currentState is LoyaltyAccountState.SignedIn) {
            currentState.account
        } else {
            throw IllegalStateException(
                "`$caller` called in state `$currentState`, but must be in state `SignedIn`",
            )
        }
    }

    /**
     * Update and delete both need this id, and a missing one ends as a published Failure.
     */
    private fun LoyaltyAccount.requireExternalId(): String =
        externalCustomerId ?: throw IllegalStateException("Existing account $this is missing externalCustomerId")

    companion object {
        // All instances share this one logger.
        private val logger = logging()
    }
}
