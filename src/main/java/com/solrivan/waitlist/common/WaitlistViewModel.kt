/*
 * Runs a waitlist signup screen: UI events go to a form validator, whose state is copied back into
 * the screen state, while use cases fetch wait quotes and join, update or leave a store's
 * waitlist. All data moves through one shared UI state, changed with setState and read through
 * state.value, plus one-off effects for modals and errors. A joined waitlist is saved to a
 * repository, so reopening the flow restores it and goes straight to party info. Each background
 * task runs in its own viewModelScope coroutine, so the steps in init start without waiting on
 * each other.
 */
package com.solrivan.waitlist.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.domain.extension.fromEncodedJson
import com.solrivan.domain.interactor.cart.DeleteShoppingCart
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.interactor.waitlist.JoinWaitlist
import com.solrivan.domain.interactor.waitlist.LeaveWaitlist
import com.solrivan.domain.interactor.waitlist.UpdateWaitlist
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.entities.prodWaitlistPromoCode
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.NewsletterRepository
import com.solrivan.ui.BaseViewModel
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.common.state.WaitlistField
import com.solrivan.waitlist.common.state.WaitlistFormValidator
import com.solrivan.waitlist.common.state.WaitlistUiEffect
import com.solrivan.waitlist.common.state.WaitlistUiState
import com.solrivan.waitlistdestination.WaitlistDestination
import com.diamondedge.logging.logging
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Navigation calls here, such as navigate and popUpTo, go to the injected navigator through Kotlin
 * class delegation.
 */
class WaitlistViewModel(
    private val savedStateHandle: SavedStateHandle,
    navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    internal val validator: WaitlistFormValidator,
    private val joinWaitlist: JoinWaitlist,
    private val updateWaitlist: UpdateWaitlist,
    private val joinedWaitlistRepository: JoinedWaitlistRepository,
    private val leaveWaitlist: LeaveWaitlist,
    private val newsletterRepo: NewsletterRepository,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    internal val analyticsRepository: AnalyticsRepository,
    private val apptentiveManager: ApptentiveManager,
    private val deleteShoppingCart: DeleteShoppingCart,
) : BaseViewModel<WaitlistUiState, WaitlistEvent, WaitlistUiEffect>(
    initialState = WaitlistUiState(),
), Navigator by navigator {

    /**
     * Keeps the current quote fetch so that a newer party size can cancel it, and a slower older
     * result can't overwrite the newer one.
     */
    private var waitlistQuoteJob: Job? = null
    /**
     * Decoded once, on first access, from the "store" entry of saved state; it is null when that
     * entry is absent.
     */
    private val initialStore by lazy {
        savedStateHandle
            .get<String>("store")
            ?.let { Location.fromEncodedJson(it) }
    }
    internal val logger = logging()

    /**
     * Each call launches its own coroutine, so init returns at once, and the form view is logged
     * once for each view model instance.
     */
    init {
        collectEvents()
        loadExistingWaitlistOrAccount()
        loadInitialLocation()
        collectValidatorState()
        analyticsRepository.logFormView("Waitlist", null)
        collectWaitListOptinState()
    }

    private fun collectWaitListOptinState() {
        viewModelScope.launch(dispatchers.io) {
            joinedWaitlistRepository.guestUserOptIn.collect { isGuestUserOptIn ->
                logger.v { "collect: isGuestUserOptIn = $isGuestUserOptIn" }
                setState {
                    // The opt-in flow may emit null, and the equality check turns that into false.
                    copy(isGuestUserOptIn = isGuestUserOptIn == true)
                }
            }
        }
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            // Events are handled one at a time on the computation dispatcher; signup, leave and
            // the quote fetch launch their own coroutines, so slow network calls don't block later
            // events.
            events.collect {
                when (it) {
                    is WaitlistEvent.InputFieldChange -> {
                        validator.onFieldValueChanged(
                            field = it.field,
                            value = it.value,
                        )
                    }

                    is WaitlistEvent.NewsletterToggle -> {
                        validator.onNewsletterToggled(value = it.value)
                    }

                    is WaitlistEvent.WaitlistStoreSelected -> {
                        setStoreLocation(store = it.store)
                    }

                    is WaitlistEvent.SubmitForm -> signupToWaitlist()

                    is WaitlistEvent.LeaveWaitlist -> leaveWaitlist()

                    is WaitlistEvent.UpdatePartySize -> {
                        // The new size is passed straight to the fetch, so the fetch doesn't
                        // depend on the partyCount update that follows.
                        getWaitlistQuote(partySize = it.size)
                        setState {
                            copy(partyCount = it.size)
                        }
                    }

                    is WaitlistEvent.ChangeStoreWaitList -> {
                        onChangeStoreClicked()
                    }

                    is WaitlistEvent.JoinNewWaitListConfirmClicked -> {
                        onJoinNewWaitListConfirmClicked()
                    }
                }
            }
        }
    }

    /**
     * The field values arrive through the validator, so prefill and user input both reach the UI
     * state by this path; logFormStart fires on every emission where startingFillingForm is true.
     */
    private fun collectValidatorState(): Job =
        viewModelScope.launch {
            validator.state.collect {
                if (it.startingFillingForm) {
                    analyticsRepository.logFormStart("Waitlist", null)
                }
                setState {
                    copy(
                        firstName = it.firstName,
                        lastName = it.lastName,
                        mobilePhoneNumber = it.mobilePhoneNumber,
                        newsletterOptIn = it.newsletterOptIn,
                        email = it.email,
                        zipCode = it.zipCode,
                    )
                }
            }
        }

    //region Data actions

    internal fun getWaitlistQuote(partySize: Int = 4) {
        // The old fetch is cancelled even when no store is found below, so, for example, with no
        // selected and no initial store the old job is stopped and no new one starts.
        waitlistQuoteJob?.cancel()
        // The selected store wins; the store from saved state is only the fallback.
        val storeId =
            state.value.selectedStore?.detail?.storeId
                ?: (initialStore?.detail ?: return).storeId

        waitlistQuoteJob = viewModelScope.launch(dispatchers.io) {
            val result =
                getWaitlistStoreStatus.executeSync(
                    GetWaitlistStoreStatus.Params(storeId = storeId, partySize = partySize),
                )
            // The result is stored as returned, with no error check here.
            setState { copy(waitlistQuote = result) }
        }
    }

    fun setStoreLocation(store: Location?) {
        viewModelScope.launch {
            setState {
                copy(selectedStore = store)
            }
        }
    }

    internal fun signupToWaitlist() {
        viewModelScope.launch(dispatchers.io) {
            // Without a store or a party count, signup quietly does nothing: no saving flag, no
            // analytics, no effect.
            val location = state.value.selectedStore ?: return@launch
            val partyCount = state.value.partyCount ?: return@launch
            analyticsRepository.logFormComplete("Waitlist", null, partyCount)
            setState { copy(savingInProgress = true) }
            // An update keeps the expiry already held in state; only a new join resets it below.
            var expTime = state.value.expTime
            val visitId = state.value.visitId
            val result =
                if (visitId != null) {
                    updateWaitlist.executeSync(
                        UpdateWaitlist.Params(
                            visitId = visitId,
                            firstName = state.value.firstName.value,
                            lastName = state.value.lastName.value,
                            mobilePhone = state.value.mobilePhoneNumber.value,
                            partySize = state.value.partyCount ?: 4,
                            siteId = location.detail.storeId,
                        ),
                    )
                } else {
                    // For example, joining at 10:15 sets expTime to 12:15 in epoch milliseconds.
                    val twoHoursFromNow =
                        Calendar.getInstance().apply {
                            time = Date(Calendar.getInstance().getTimeInMillis()) // Start with the current date
                            add(Calendar.HOUR, 2) // Add 2 hours
                        }
                    expTime = twoHoursFromNow.timeInMillis
                    val params =
                        JoinWaitlist.Params(
                            siteId = location.detail.storeId,
                            firstName = state.value.firstName.value,
                            lastName = state.value.lastName.value,
                            mobilePhone = state.value.mobilePhoneNumber.value,
                            partySize = partyCount,
                        )
                    joinWaitlist.executeSync(params)
                }
            // A call counts as a success only if it returned a result and that result isn't
            // flagged as an error.
            val isSuccess = result != null && !result.isError
            if (result != null && isSuccess) {
                apptentiveManager.engage(ApptentiveEvent.Waitlist())
                // The saved record carries the visit ID and confirmation number from the result,
                // which loadExistingWaitlistOrAccount restores on a later visit.
                joinedWaitlistRepository.setJoinedWaitlist(
                    JoinedWaitlist(
                        partySize = partyCount,
                        firstName = state.value.firstName.value,
                        lastName = state.value.lastName.value,
                        mobilePhone = state.value.mobilePhoneNumber.value,
                        storeId = location.detail.storeId,
                        visitId = result.visitId,
                        confirmationNumber = result.confirmationNumber,
                        selectedStore = location,
                        expTime = expTime,
                    ),
                )
            } else {
                // The message may be null when the call returned no result at all.
                setEffect { WaitlistUiEffect.ShowServiceError(result?.errorMessage) }
            }

            // Subscribe to the newsletter if opted in
            if (state.value.newsletterOptIn) {
                analyticsRepository.logSubscribe("Waitlist", null)
                newsletterRepo.signUp(
                    firstName = state.value.firstName.value,
                    lastName = state.value.lastName.value,
                    email = state.value.email.value,
                    zipCode = state.value.zipCode.value,
                    promotionId = prodWaitlistPromoCode,
                )
                // Only guests get the stored opt-in flag, which collectWaitListOptinState turns
                // into isGuestUserOptIn.
                if (!state.value.isUserLoggedIn) {
                    joinedWaitlistRepository.setGuestUserOptIn(true)
                }
            }
            setState { copy(savingInProgress = false) }

            // On failure the screen stays open, so the error effect stays visible and the user can
            // retry.
            if (isSuccess) {
                dismiss()
            }
        }
    }

    /**
     * If the user is entering the flow with an existing joined waitlist,
     * prefill now and kick them directly into the wait information view.
     * Otherwise prefill the contact fields from the loyalty account.
     */
    private fun loadExistingWaitlistOrAccount() {
        viewModelScope.launch(dispatchers.io) {
            // first() reads only the current saved value; later changes to the saved waitlist
            // don't reach this block.
            joinedWaitlistRepository.joinedWaitlist.first()?.let {
                // Prefill goes through the validator so its state flows into the UI state like
                // typed input.
                validator.onFieldValueChanged(WaitlistField.CONTACT_FIRST_NAME, it.firstName)
                validator.onFieldValueChanged(WaitlistField.CONTACT_LAST_NAME, it.lastName)
                validator.onFieldValueChanged(WaitlistField.CONTACT_PHONE, it.mobilePhone)
                setState {
                    copy(
                        partyCount = it.partySize,
                        selectedStore = it.selectedStore,
                        storeId = it.storeId,
                        visitId = it.visitId,
                        expTime = it.expTime,
                    )
                }
                // Skips location selection and removes it from the back stack, so Back doesn't
                // return to it.
                navigate(route = Destinations.PartyInfo.route) {
                    popUpTo(Destinations.SelectLocation.route) { inclusive = true }
                }
                return@launch
            }
            // With no account every field is set to an empty string, so the form starts blank.
            val account = observeLoyaltyAccountState.accountFlow.first()
            validator.onFieldValueChanged(WaitlistField.CONTACT_FIRST_NAME, account?.firstName ?: "")
            validator.onFieldValueChanged(WaitlistField.CONTACT_LAST_NAME, account?.lastName ?: "")
            validator.onFieldValueChanged(WaitlistField.CONTACT_PHONE, account?.mobilePhone ?: "")
            validator.onFieldValueChanged(WaitlistField.NEWSLETTER_EMAIL, account?.email ?: "")
        }
    }

    internal fun leaveWaitlist() {
        viewModelScope.launch(dispatchers.io) {
            // The remote leave call is made only when both storeId and visitId are known;
            // otherwise only local data is cleared.
            state.value.storeId
                ?.let { storeId -> state.value.visitId?.let { Pair(storeId, it) } }
                ?.let { (storeId, visitId) ->
                    leaveWaitlist.executeSync(
                        LeaveWaitlist.Params(
                            visitId = visitId,
                            siteId = storeId,
                        ),
                    )
                }
            // The saved waitlist and the whole UI state are cleared whatever the remote call
            // returned, so a reopened flow starts fresh.
            joinedWaitlistRepository.setJoinedWaitlist(null)
            setState { WaitlistUiState() }

            dismiss()
        }
    }

    private fun loadInitialLocation() {
        // This runs in its own coroutine alongside loadExistingWaitlistOrAccount, and both may
        // issue the same PartyInfo navigation in either order.
        viewModelScope.launch(dispatchers.io) {
            val restoredStore = initialStore ?: return@launch
            setState { copy(selectedStore = restoredStore, isLoading = false) }
            navigate(route = Destinations.PartyInfo.route) {
                popUpTo(Destinations.SelectLocation.route) { inclusive = true }
            }
        }
    }

//endregion

    // Change Store and Join anew waitlist flow
    internal fun onChangeStoreClicked() {
        // Only shows the confirmation modal; the work starts when the confirm event arrives.
        viewModelScope.launch {
            setEffect { WaitlistUiEffect.ShowJoinNewWaitlistModal }
        }
    }

    internal fun onJoinNewWaitListConfirmClicked() {
        viewModelScope.launch {
            // The flag wraps the cart deletion so the UI can show progress while it runs.
            setState { copy(cartIsDeleting = true) }

            deleteShoppingCart()
            setState { copy(cartIsDeleting = false) }

            setEffect { WaitlistUiEffect.HideJoinNewWaitlistModal }
            // leaveWaitlist launches its own coroutine and returns at once, so its reset and
            // dismiss run while the delay below is counting down.
            leaveWaitlist()
            // Short delay after hiding the modal before navigating
            delay(timeMillis = 500)
            // launchSingleTop avoids stacking a second copy of the route, and restoreState = false
            // opens it without earlier saved state.
            navigate(route = WaitlistDestination.waitlistRoute(null)) {
                launchSingleTop = true
                restoreState = false
            }
        }
    }

    fun dismiss() {
        // Pops back past the waitlist route itself, which removes the whole flow from the back
        // stack.
        popUpTo(route = WaitlistDestination.route(), inclusive = true)
    }
}
