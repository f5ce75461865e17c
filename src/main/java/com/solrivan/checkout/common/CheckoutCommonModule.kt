/*
 * Declares the Koin definitions for checkout: five form validators registered as factories under
 * their interfaces, and CheckoutViewModel built through Koin's viewModel DSL. The view model takes
 * the AppViewModel and the saved state handle from the parameters supplied at injection, and every
 * other constructor argument through get(), so each of those types needs a definition in some
 * loaded module or creation fails. The validators bound here are among those arguments, resolved
 * by their interface types.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.contact.ContactFormValidator
import com.solrivan.checkout.common.form.contact.ContactFormValidatorImpl
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidator
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidatorImpl
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.form.payment.PaymentFormValidatorImpl
import com.solrivan.checkout.common.form.tip.CustomTipFormValidator
import com.solrivan.checkout.common.form.tip.CustomTipFormValidatorImpl
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidator
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidatorImpl
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The form validators are factories, so each checkout view model gets its own forms. The saved
 * state handle and the AppViewModel come, in that order, from the caller's parameters
 * (rememberCheckoutScreenState); every other argument resolves from the graph.
 */
val checkoutCommonModule = module {
    // resources is resolved from the graph; a missing definition fails when the validator is first
    // requested, not when the module loads.
    factory<ContactFormValidator> { ContactFormValidatorImpl(resources = get()) }
    factory<CustomTipFormValidator> { CustomTipFormValidatorImpl() }
    factory<DeliveryFormValidator> { DeliveryFormValidatorImpl(resources = get()) }
    // Besides resources, the payment validator also needs a clock definition in the graph.
    factory<PaymentFormValidator> { PaymentFormValidatorImpl(clock = get(), resources = get()) }
    factory<VehicleFormValidator> { VehicleFormValidatorImpl(resources = get()) }

    // Koin keeps the view model in the requesting ViewModelStoreOwner, so its factory validators
    // are created once per view model rather than at each injection site.
    viewModel { params ->
        CheckoutViewModel(
            appViewModel = params.get(),
            savedStateHandle = params.get(),
            contactFormValidator = get(),
            customTipFormValidator = get(),
            deliveryFormValidator = get(),
            paymentFormValidator = get(),
            vehicleFormValidator = get(),
            observeLoyaltyAccountState = get(),
            observeCartSummary = get(),
            observeCartItems = get(),
            observeCartOrder = get(),
            observeCartRewardPoints = get(),
            observeBillingSchemes = get(),
            submitCartOrder = get(),
            setCartTip = get(),
            setDeliveryAddress = get(),
            addCartPromoCode = get(),
            deleteCartPromoCode = get(),
            dispatchers = get(),
            apptentiveManager = get(),
            featureFlagRepository = get(),
            smsSignUp = get(),
            analytics = get(),
            clock = get(),
            observeCartLocation = get(),
            cartStore = get(),
            observeAvailableRewards = get(),
            observeOrderConfirmation = get(),
            giftCardStore = get(),
            observeEarnWellContent = get(),
            loyaltyNotificationStore = get(),
            observeMaxTransactionEarnWellContent = get(),
            observeGooglePayConfig = get(),
            navigator = get(),
        )
    }
}
