package com.solrivan.domain.interactor.orderhistory

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.store.loyalty.currentAccount
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.first

/** This class is responsible for initiating the receipt scan call to the loyalty repository. */
class ScanPaidReceipt(
    private val loyaltyRepository: LoyaltyRepository,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
) : ResultInteractor<ScanPaidReceipt.Params, LoyaltyPointsResult?>() {

    /** Parameters passed to determine call to make based on order number type */
    data class Params(
        val useReceipt: Boolean,
        val email: String,
        val numberId: String,
    )

    override suspend fun doWork(params: Params): LoyaltyPointsResult? {
        // Need the loyalty account to determine if the user is key.
        val loyaltyAccountState = observeLoyaltyAccountState(Unit).flow.first()
        /**
         * A missing account counts the same as an account that is not ACTIVE.
         */
        val isKeyUser = loyaltyAccountState.currentAccount?.status == AccountStatus.ACTIVE

        /**
         * Users who are not key members get null, and no scan call is made.
         */
        if(!isKeyUser) {
            // Key members only
            return null
        }

        /**
         * numberId is read as a paid receipt number when useReceipt is true, otherwise as an
         * online order number; both calls get the same email.
         */
        return if(params.useReceipt) {
            // Use paid receipt scan call.
            loyaltyRepository.scanPaidReceipt(
                email = params.email,
                receiptId = params.numberId
            )
        } else {
            // Use online order number scan call.
            loyaltyRepository.scanOnlineOrderNumber(
                email = params.email,
                onlineOrderNumber = params.numberId
            )
        }
    }

    companion object {
        private val logger = logging()
    }
}
