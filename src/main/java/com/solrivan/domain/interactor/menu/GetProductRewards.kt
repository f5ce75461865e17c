/*
 * Fetches loyalty rewards for one product, but only when the user's loyalty account is active and
 * the product has a numeric chain id; otherwise the reward is null. Account status comes from the
 * first value of the loyalty account flow, and a null account counts as inactive.
 */
package com.solrivan.domain.interactor.menu

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.repository.LoyaltyRepository
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.first

class GetProductRewards(
    private val loyaltyRepository: LoyaltyRepository,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
) : ResultInteractor<GetProductRewards.Params, CBResult<LoyaltyProductRewards?>>() {

    data class Params(val productChainId: Long?) {
        /**
         * A missing product or a chain id that does not parse as a Long, such as "abc", becomes
         * null, so the repository is not called.
         */
        constructor(product: Product?) : this(product?.productChainId?.toLongOrNull())
    }

    override suspend fun doWork(params: Params): CBResult<LoyaltyProductRewards?> {
        return runCatchingCB {
            val loyaltyAccount = observeLoyaltyAccountState.accountFlow.first()?.status
            if (loyaltyAccount != AccountStatus.ACTIVE || params.productChainId == null) {
                null
            } else {
                val result = loyaltyRepository.getProductAvailableRewards(listOf(params.productChainId))
                result.exceptionOrNull()?.let { logger.e(it) { "Failed to get product rewards for productChainId ${params.productChainId}" } }
                // The failure is logged before getOrThrow rethrows it into the enclosing
                // runCatchingCB block; an empty reward list gives null.
                result.getOrThrow().firstOrNull()
            }
        }
    }

    companion object {
        private val logger = logging()
    }
}
