/*
 * Submits the shopping cart as an order through the store's submitOrderV2 on the IO dispatcher and
 * returns the store's ShoppingCartResult unchanged. Callers pack the order details into
 * SubmitCartParams. doWork reads the TOKEN_EX feature flag only when a card is present, then
 * passes that flag together with every parameter to the store.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartContact
import com.solrivan.services.store.shoppingcart.model.CartCreditCard
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment
import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class SubmitCartOrder(
    private val store: ShoppingCartStore,
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers,
) : ResultInteractor<SubmitCartOrder.SubmitCartParams, ShoppingCartResult>() {

    /**
     * Each field maps to one submitOrderV2 argument. Only contact and billingSchemesResponse are
     * non-null. The nullable payment, vehicle, loyalty and gift card values go to the store as
     * given.
     */
    data class SubmitCartParams(
        val contact: CartContact,
        val card: CartCreditCard?,
        val vehicle: CurbsideVehicle?,
        val loyalty: CartLoyaltyData?,
        val smsOptin: Boolean,
        val mobilePayment: CartMobilePayment?,
        val giftCardNumber: String?,
        val giftCardPin: String?,
        val billingSchemesResponse: BillingSchemesResponse,
    )

    override suspend fun doWork(params: SubmitCartParams): ShoppingCartResult {
        return withContext(dispatchers.io) {
            // The TokenEx flag only matters when paying by card
            val tokenEx = if (params.card != null) {
                // first() suspends until the flag flow emits a value, takes that value and stops
                // collecting. If the flow never emits, the submission waits with it.
                featureFlags.observe(CbFeatureFlag.TOKEN_EX).first()
            } else {
                // With no card, for example when paying by mobile payment, tokenEx is false
                // whatever the flag holds.
                false
            }

            // The arguments are positional, so their order must match submitOrderV2. tokenEx sits
            // right after the card it relates to.
            store.submitOrderV2(
                params.contact,
                params.card,
                tokenEx,
                params.vehicle,
                params.loyalty,
                params.smsOptin,
                params.mobilePayment,
                params.giftCardNumber,
                params.giftCardPin,
                params.billingSchemesResponse,
            )
        }
    }
}
