/*
 * Holds everything the checkout screen shows as one immutable value that implements UiState. Every
 * field has a default, so a bare CheckoutUiState() is already a complete starting state. Changes
 * are made by copying with new field values, and copy is shallow. The nested form states, the
 * price and reward objects, and the Compose SnackbarHostState and ScrollState therefore pass by
 * reference into each copy. One snackbar host and one scroll position stay with the screen however
 * often the state is replaced.
 */
package com.solrivan.checkout.common.state

import androidx.compose.foundation.ScrollState
import androidx.compose.material.SnackbarHostState
import com.solrivan.checkout.common.form.contact.ContactFormState
import com.solrivan.checkout.common.form.delivery.DeliveryFormState
import com.solrivan.checkout.common.form.payment.PaymentFormState
import com.solrivan.checkout.common.form.tip.CustomTipFormState
import com.solrivan.checkout.common.form.vehicle.VehicleFormState
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.content.EarnWellData
import com.solrivan.domain.entities.content.MaxTransactionsEarnWellData
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.model.order.PromoCode
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.GooglePayUiState
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.UiState
import java.time.LocalDateTime

/**
 * Nullable fields mean "not known yet or not present", and the code that reads them has to handle
 * null. Booleans start false except giftCardCoversTotal and googlePayIsTestEnvironment, which
 * start true. A fresh state is a pickup order, ASAP, with pickupTime still null. Because equals
 * and hashCode cover every constructor field, a copy that changes any single field (for example
 * copy(isApplyingPromo = true)) is not equal to the old state. Observers that compare states will
 * see that copy as a new value.
 */
data class CheckoutUiState(
    val storeLocationName: String = "",
    val storeLocationAddress: String = "",
    val cartItems: List<CartItemDetails> = emptyList(),
    val itemCount: Int = 0,
    val currentPickupTime: String = "2pm",
    val cartPrices: CartFormattedPrices = CartFormattedPrices(),
    val expandedCartList: Boolean = false,
    val contactFormState: ContactFormState = ContactFormState(),
    val customTipFormState: CustomTipFormState = CustomTipFormState(),
    val deliveryFormState: DeliveryFormState = DeliveryFormState(),
    val paymentFormState: PaymentFormState = PaymentFormState(),
    val promoCode: PromoCode? = null,
    val vehicleFormState: VehicleFormState = VehicleFormState(),
    val loyaltyAccount: LoyaltyAccount? = null,
    val snackbarHostState: SnackbarHostState = SnackbarHostState(),
    val scrollState: ScrollState = ScrollState(initial = 0),
    val tipOptions: List<TipOptionDetail> = emptyList(),
    val isCurbside: Boolean = false,
    // Delivery-related fields
    val deliveryAddress: DeliveryAddress? = null,
    val isDelivery: Boolean = false,
    val isDeliveryValid: Boolean = false,
    // Checkout-specific loading states
    val isSubmitting: Boolean = false,
    val isApplyingPromo: Boolean = false,
    val isApplyingTip: Boolean = false,
    val isValidatingDelivery: Boolean = false,
    val cartRewardPoints : CartRewardPoints? = null,
    val orderMode: OrderMode = OrderMode.PICKUP,
    val pickupTimeMode: PickupTimeMode = PickupTimeMode.ASAP,
    val pickupTime: LocalDateTime? = null,
    val pickupDate: String? = null,
    val leadTimeMinutesMin: Int? = null,
    val leadTimeMinutesMax: Int? = null,
    val cartMenuType: CartMenuType? = null,
    val receivedRedeemOption: LoyaltyRedeemCalculatorOption? = null,
    val availableRewards: List<CustomerRewardData> = emptyList(),
    val customSelectedPegCount: Int? = null,
    val rewardSelectionState: RewardSelectionState = RewardSelectionState.NO_USER_SELECTION,
    val giftCardDisplayState: GiftCardDisplayState = GiftCardDisplayState.NoneApplied,
    val giftCardCoversTotal: Boolean = true,
    val giftCardIsEnabled: Boolean = false,
    val googlePayIsEnabled: Boolean = false,
    val googlePayIsSelected: Boolean = false,
    val billingSchemesResponse: BillingSchemesResponse = BillingSchemesResponse(),
    val earnWellData: EarnWellData? = null,
    val showLoyaltyLimit: Boolean = false,
    val displayTransactionsDailyLimit: Boolean = false,
    val maxTransactionsEarnWellData: MaxTransactionsEarnWellData? = null,
    val googlePayUiState: GooglePayUiState = GooglePayUiState.GooglePayNotStarted,
    val googlePayGateway: String = "",
    val googlePayMerchantId: String = "",
    val googlePayIsTestEnvironment: Boolean = true,
    val googlePayIsInBillingSchemes: Boolean = false
) : UiState {
    // The constant lives in the companion object, so callers reach it as CheckoutUiState.FORM_NAME
    // without building a state.
    companion object {
        /**
         * As a const val it is inlined at compile time and can be used where a compile-time
         * constant is required, such as annotation arguments.
         */
        const val FORM_NAME: String = "Checkout"
    }
}
