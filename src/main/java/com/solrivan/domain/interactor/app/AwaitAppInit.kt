/*
 * Blocks app startup until the loyalty account service publishes a state other than Uninitialized,
 * waiting at most the timeout, and never throws when that wait fails.
 */
package com.solrivan.domain.interactor.app

import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.timeout

class AwaitAppInit(
    private val loyaltyAccountService: LoyaltyAccountService,
) {
    // Suspends until the account state leaves Uninitialized; on timeout or error it falls back to Uninitialized.
    suspend operator fun invoke() {
        logger.d { "App init for LoyaltyAccountService started" }
        loyaltyAccountService.accountState
            .filter { accountState -> accountState !is LoyaltyAccountState.Uninitialized }
            .timeout(TIMEOUT.milliseconds)
            .catch { exception ->
                logger.e(exception) { "App init for LoyaltyAccountService timed out" }
                // Emitting after catch gives first() a value to return, so the call returns
                // instead of throwing.
                emit(LoyaltyAccountState.Uninitialized)
            }
            .first()
    }

    companion object {
        /**
         * Read as milliseconds by timeout, so 30000 gives a 30-second limit.
         */
        private const val TIMEOUT = 30000

        private val logger: KmLog = logging()
    }
}
