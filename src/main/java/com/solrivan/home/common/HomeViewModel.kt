/*
 * Presents the home screen: the view model merges many domain flows (home content, loyalty
 * account, cart, orders, waitlist, store location, rewards, feature flags, newsletter form and
 * Earn Well content) into one HomeUiState, and exposes actions the screen calls. Each collector
 * launched from init runs in its own viewModelScope coroutine and writes its part of the state
 * through setState copies, so they run side by side rather than in order. Screen events go through
 * HomeEventCollector, while loyalty account changes go to LoyaltyAccountHandler and flag changes
 * to FeatureFlagsHandler, each given this instance. Some collectors read state they or others
 * wrote, such as the sweepstakes fields, the rewards list and earnWellVisible. Waitlist,
 * sweepstakes and newsletter actions call use cases on the IO dispatcher and then write their
 * results back into state.
 */
package com.solrivan.home.common

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.interactor.waitlist.GetWaitlistVisitStatus
import com.solrivan.domain.interactor.waitlist.WaitlistCheckIn
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.observer.location.ObserveStoreGeofence
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.HomeScreenPreferencesRepo
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.home.common.newsletter.NewsletterSubscriptionState
import com.solrivan.home.common.newsletter.SubscribeFormState
import com.solrivan.home.common.newsletter.SubscribeFormValidator
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.home.common.state.toHomeScreenSections
import com.solrivan.home.common.state.InStoreFeature
import com.solrivan.home.destination.SweepstakesPromoHomeDestination
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.rewards.ui.shared.LoyaltyAccountViewModelDelegate
import com.solrivan.services.entities.prodHomePagePromoCode
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.onFailure
import com.solrivan.services.model.onSuccess
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.NewsletterRepository
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.diamondedge.logging.logging
import java.net.URLEncoder
import java.time.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.solrivan.strings.R

/**
 * Starts from an empty HomeUiState and delegates Navigator to the injected navigator, so bare
 * navigate(...) calls inside this class go to that navigator; internal dependencies are reachable
 * by other classes in the module.
 */
class HomeViewModel(
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    internal val homePrefs: HomeScreenPreferencesRepo,
    internal val subscribeFormValidator: SubscribeFormValidator,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observeHomeScreenContent: ObserveHomeScreenContent,
    private val observeOrderConfirmation: ObserveOrderConfirmation,
    private val newsletterRepo: NewsletterRepository,
    internal val locationRepository: LocationRepository,
    private val resources: Resources,
    private val observeCartSummary: ObserveCartSummary,
    private val cartStore: ShoppingCartStore,
    private val observeCartOrder: ObserveCartOrder,
    internal val observeMealtime: ObserveCurrentMealtime,
    private val joinedWaitlistRepository: JoinedWaitlistRepository,
    private val waitlistVisitStatus: GetWaitlistVisitStatus,
    private val waitlistCheckIn: WaitlistCheckIn,
    internal val observeStoreGeofence: ObserveStoreGeofence,
    private val observeAvailableRewards: ObserveAvailableRewards,
    internal val availabilityRepo: LocationAvailabilityRepository,
    private val menuStore: MenuStore,
    internal val locationUpdates: ObserveStoreLocationUpdates,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    internal val analyticsRepository: AnalyticsRepository,
    internal val featureFlags: FeatureFlagRepository,
    private val apptentiveManager: ApptentiveManager,
    private val rewardsRefreshAccount: RewardsRefreshAccount,
    private val observeEarnWellContent: ObserveEarnWellContent,
    internal val remoteConfigRepository: RemoteConfigRepository,
    pegTrackerDelegate: LoyaltyAccountViewModelDelegate
) : BaseViewModel<HomeUiState, HomeEvent, UiEffect>(
    HomeUiState()
), Navigator by navigator {
    // Observes home content with a start argument of 0L; this one flow feeds both the loading flag
    // in collectRefresh and the sections in collectHomeScreenContent.
    private val homeScreenLoadStatus =
        observeHomeScreenContent.invoke(0L).flow

    // Holds the joined waitlist's selected store; collectWaitlist writes it and
    // collectCurrentLocation lets it override the menu store's location.
    internal val waitlistLocation = MutableStateFlow<Location?>(null)
    // This flag is true only while refreshRewards runs, and it is ORed into isLoading.
    private val rewardsLoading = MutableStateFlow(false)
    // Serializes the promo check so each call sees the shown lists recorded by the one before.
    private val sweepstakesPromoMutex = Mutex()

    // Each collect call only launches a coroutine and returns, so the order here does not delay
    // the later collectors.
    init {
        collectEvents()
        collectRewards()
        collectHomeScreenContent()
        collectLoyaltyAccount()
        collectMealtime()
        collectSubscribeState()
        collectCartSummary()
        collectShoppingCartStore()
        collectOrder()
        collectOrderConfirmation()
        collectWaitlist()
        collectGeofenceState()
        collectInStoreFeatures()
        collectLocationAvailability()
        collectCurrentLocation()
        collectFeatureFlags()
        collectRewardsCarouselContent()
        collectRefresh()
        collectEarnWellContent()

        // Copies every loyalty state emitted by the delegate into loyaltyState, applied on the
        // computation dispatcher.
        delegateState(
            pegTrackerDelegate,
            dispatcher = dispatchers.computation,
        ) { loyaltyState -> copy(loyaltyState = loyaltyState) }
    }

    // Invokes the content observer again with the current time, refreshes the rewards account and
    // rechecks the waitlist visit; all three start without waiting on each other.
    internal fun refresh() {
        observeHomeScreenContent(System.currentTimeMillis())
        refreshRewards()
        getWaitlistVisitStatus()
    }

    // A failed refresh is only logged, not rethrown, so rewardsLoading is still reset to false
    // afterwards and the spinner cannot stay on because of that failure.
    private fun refreshRewards() = viewModelScope.launch(dispatchers.io) {
        rewardsLoading.tryEmit(true)
        rewardsRefreshAccount.executeSync(Unit).exceptionOrNull()?.let {
            logger.e(it) { "Failed to refresh rewards" }
        }
        rewardsLoading.tryEmit(false)
    }

    // Every HomeEvent is handled by HomeEventCollector. Handlers that launch their own coroutine
    // return at once; the others run inside this collector.
    private fun collectEvents() {
        // The collector runs on the computation dispatcher for the life of the view model.
        viewModelScope.launch(dispatchers.computation) {
            events.collect(HomeEventCollector(this@HomeViewModel))
        }
    }

    private fun collectShoppingCartStore() {
        viewModelScope.launch (dispatchers.computation) {
            // ordersInProgress is true whenever the cart has an order location, and false once it
            // becomes null.
            cartStore.orderLocation
                .map { it != null }
                .collect { setState { copy(ordersInProgress = it) } }
        }
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.computation) {
            observeCartSummary()
                .collect {
                    // The count is the summary's item count, e.g. 3 items give 3.
                    val count = it?.itemCount ?: 0
                    // A null summary clears cartSummary and gives a count of 0.
                    setState { copy(cartSummary = it, cartCount = count) }
                }
        }
    }

    // collectLatest drops a pending state write if a newer order arrives first.
    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        observeCartOrder()
            .collectLatest { order ->
                setState { copy(currentOrder = order) }
            }
    }

    private fun collectOrderConfirmation() {
        viewModelScope.launch(dispatchers.computation) {
            observeOrderConfirmation()
                .collect {
                    // Stores each confirmation as it arrives, including null values.
                    setState { copy(orderConfirmation = it) }
                }
        }
    }

    // isLoading is true while either load is in progress. For example, loaded content with
    // rewards still refreshing gives true.
    private fun collectRefresh() = viewModelScope.launch(dispatchers.computation) {
        // Pairs the latest content status with the rewards flag, so a change in either recomputes
        // isLoading.
        combine(homeScreenLoadStatus, rewardsLoading) {
            homeLoadStatus, rewardsLoading ->
            homeLoadStatus to rewardsLoading
        }
            .collectLatest { setState { copy(isLoading = it.first is LoadingStatus.Loading || it.second) } }
    }

    // Any status other than Success gives null sections, which become an empty list, so loading or
    // failure clears the sections shown.
    private fun collectHomeScreenContent() {
        viewModelScope.launch(dispatchers.io) {
            // The shown sweepstakes IDs are only a trigger: when they change, the block reruns and
            // rechecks the promo. The dismissed section ids filter the sections shown.
            combine(
                homeScreenLoadStatus,
                observeLoyaltyAccountState.accountFlow,
                homePrefs.prefs.map { it.sweepstakesIdsShown to it.dismissedSectionUids }.distinctUntilChanged()
            ) { homeLoadStatus, account, prefsShown -> Triple(homeLoadStatus, account, prefsShown) }
                .collect { (homeLoadStatus, account, prefsShown) ->
                    val sections = (homeLoadStatus as? LoadingStatus.Success)?.value
                    // isLoggedIn is read from the current state inside copy, and the dismissed
                    // section ids from prefs filter the sections.
                    setState {
                        copy(sections = sections.orEmpty().toHomeScreenSections(isLoggedIn, prefsShown.second))
                    }
                    // View analytics are sent only when the content loaded successfully, and again
                    // on every re-emission of the combined flow.
                    if (sections != null) analyticsLogViewContent(sections)
                    // When the promo is recorded as shown, the shown ids in prefs change, this
                    // block runs again and the second check finds the email and id already listed,
                    // so it does not navigate twice.
                    launchSweepstakesPromoIfNotShown(
                        email = account?.email,
                        sweepstakesId = state.value.sweepstakesId,
                        sweepstakesEnabled = state.value.isSweepstakesEnabled,
                        sweepstakesForced = false
                    )
                }
        }
        // A second collector of the same flow exists only to log failures, independent of the
        // state updates.
        viewModelScope.launch(dispatchers.io) {
            homeScreenLoadStatus.collect {
                // Only failures are logged; loading and success pass silently.
                if (it is LoadingStatus.Failure) logger.e(it.cause) { "Failed to load home screen content" }
            }
        }
    }

    // collectLatest keeps only the newest rewards list if emissions overlap.
    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        observeAvailableRewards.invoke(Unit)
            .flow
            .collectLatest { rewards ->
                setState { copy(customerRewards = rewards) }
            }
    }

    // Runs on IO: marks the form Processing and logs completion before the sign-up request is
    // made.
    internal fun subscribeToNewsletter() {
        viewModelScope.launch(dispatchers.io) {
            // Processing is set first so the form state shows the request in flight while it runs.
            subscribeFormValidator.updateSubscriptionState(NewsletterSubscriptionState.Processing)
            analyticsRepository.logFormComplete("Newsletter", null, null)

            // Reads one snapshot of the form fields; edits made after this point are not sent.
            subscribeFormValidator.state.first().fields.run {
                newsletterRepo.signUp(
                    firstName = firstName.value,
                    lastName = lastName.value,
                    email = emailAddress.value,
                    zipCode = zipCode.value,
                    promotionId = prodHomePagePromoCode
                ).onSuccess {
                    // Success moves the form to its thank-you state and logs the subscription.
                    subscribeFormValidator.updateSubscriptionState(NewsletterSubscriptionState.ThankYou)
                    analyticsRepository.logSubscribe("Newsletter", null)
                }.onFailure {
                    // Failure returns the form to Ready with one error, the exception's message or
                    // the generic string when the message is null.
                    subscribeFormValidator.updateSubscriptionState(
                        NewsletterSubscriptionState.Ready(
                            listOf(
                                it.message
                                    ?: resources.getString(R.string.something_went_wrong)
                            )
                        )
                    )
                }
            }
        }
    }

    // Runs on viewModelScope's default dispatcher, not the injected ones.
    fun clearCurrentOrderDetails() {
        viewModelScope.launch {
            cartStore.deleteCart()
        }
    }

    // collectLatest cancels a handler run still in progress when a newer account state arrives.
    private fun collectLoyaltyAccount() {
        viewModelScope.launch(dispatchers.computation) {
            observeLoyaltyAccountState.accountFlow
                .collectLatest(LoyaltyAccountHandler(this@HomeViewModel)::invoke)
        }
    }

    // Unless forced, the promo is shown only with a non-blank email and a non-blank, enabled
    // sweepstakes id. A forced call skips every check and always navigates.
    internal fun launchSweepstakesPromoIfNotShown(
        email: String?,
        sweepstakesId: String?,
        sweepstakesEnabled: Boolean,
        sweepstakesForced: Boolean
    ) {
        // A forced call skips these guards, so it may reach navigation with a null email or id.
        if (!sweepstakesForced) {
            if (email.isNullOrBlank()) return
            if (sweepstakesId.isNullOrBlank() || !sweepstakesEnabled) return
        }

        viewModelScope.launch {
            // The mutex keeps a second call waiting, through the delay, until the first has
            // recorded its email and id.
            sweepstakesPromoMutex.withLock {
                val preferences = homePrefs.prefs.first()

                val (emailsShown, sweepStakesShown) =
                    preferences.sweepstakesEmailsShownAtLogin to preferences.sweepstakesIdsShown
                val trimmedAddress = email?.trim()?.lowercase()

                // The email and the id are checked against separate lists, so the promo is skipped
                // only when both appear; e.g. a listed email with a new id "s2" still navigates.
                if (sweepstakesForced || (trimmedAddress !in emailsShown || sweepstakesId !in sweepStakesShown)) {
                    navigate(SweepstakesPromoHomeDestination.route())

                    // Record the promo as shown once navigation has started
                    delay(500L)
                    // Recording needs both values, so a forced call with no email navigates but
                    // stores nothing.
                    if (trimmedAddress != null && sweepstakesId != null)
                        homePrefs.addShownEmailForSweepstakesPromo(
                            email = trimmedAddress,
                            sweepstakesId = sweepstakesId
                        )
                }
            }
        }
    }


    // Mirrors each newsletter form state into the screen state on viewModelScope's default
    // dispatcher.
    private fun collectSubscribeState() = viewModelScope.launch {
        subscribeFormValidator.state.collect { formState ->
            setState { copy(subscribeFormState = formState) }
        }
    }

    // Copies every location availability value into state on the computation dispatcher.
    private fun collectLocationAvailability() = viewModelScope.launch(dispatchers.computation) {
        availabilityRepo.locationAvailability.collect {
            setState { copy(locationAvailabilityState = it) }
        }
    }

    // flatMapLatest cancels the previous location updates whenever the preferred location changes,
    // and observes the newly preferred one.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun collectCurrentLocation() = viewModelScope.launch(dispatchers.computation) {
        // A joined waitlist's store wins over the menu store; e.g. with a waitlist at store A and
        // a menu at store B, updates for A are shown.
        combine(
            waitlistLocation,
            menuStore.location
        ) { waitlist, menuLocation -> waitlist ?: menuLocation }
            .flatMapLatest { updateStoreLocation(it) }
            .collectLatest {
                // Only non-null store locations reach here, because updateStoreLocation filters
                // empty results.
                setState { copy(currentLocation = it) }
            }
    }

    // Defaults to the location already in state. A null location yields an empty request list, and
    // mapNotNull drops empty results, so nothing is emitted for it.
    internal suspend fun updateStoreLocation(
        location: Location? = state.value.currentLocation?.location,
    ): Flow<StoreLocation> {
        // withContext covers only building the flow; its values are collected in the caller's
        // context.
        return withContext(dispatchers.io) {
            locationUpdates(listOfNotNull(location)).flow.mapNotNull { it.firstOrNull() }
        }
    }

    // Does nothing until a current location is known; otherwise queries the waitlist status for
    // that store.
    internal fun waitlistStatus() {
        viewModelScope.launch(dispatchers.io) {
            val currentLocation = state.value.currentLocation ?: return@launch
            val response = getWaitlistStoreStatus.executeSync(
                GetWaitlistStoreStatus.Params(
                    currentLocation.location.detail.storeId
                )
            )
            // The response is stored as returned, whatever its value.
            setState { copy(waitlistQuote = response) }
        }
    }

    // Re-runs the flags handler whenever either the account or any of the six observed flags
    // changes; collectLatest cancels an unfinished earlier run.
    private fun collectFeatureFlags() = viewModelScope.launch(dispatchers.computation) {
        combine(
            observeLoyaltyAccountState.accountFlow,
            featureFlags.observeMultiple(
                setOf(
                    CbFeatureFlag.ORDER_HISTORY,
                    CbFeatureFlag.FAVORITES,
                    CbFeatureFlag.APPTENTIVE_FEEDBACK_LINK,
                    CbFeatureFlag.SWEEPSTAKES,
                    CbFeatureFlag.SHOW_LOYALTY_LIMIT,
                    CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED
                )
            )
        ) { account, flags -> account to flags }
            .collectLatest(FeatureFlagsHandler(this@HomeViewModel)::invoke)
    }

    // Opens driving directions to the waitlist store; without a selected store nothing happens.
    internal fun navigateToDrivingDirections() {
        val info = state.value.waitlist?.selectedStore
        if (info != null) {
            // The address parts are joined with spaces and URL-encoded, so spaces become '+'.
            val query = URLEncoder.encode(
                info.contact.address1 + " " +
                        info.contact.address2 + " " +
                        info.contact.city + " " +
                        info.contact.state + " " +
                        info.contact.zip,
                "utf-8"
            )
            // Gives e.g. "geo:0,0?q=36.1,-86.7(<encoded address>)": coordinates place the pin and
            // the parenthesised address labels it.
            val geoUri = "geo:0,0?q=${info.latitude},${info.longitude}" +
                    "($query)"
            navigator.navigate(geoUri)
        }
    }

    // Needs both a waitlist entry and its confirmation number; either missing ends the call
    // quietly.
    internal fun waitlistCheckIn() {
        viewModelScope.launch(dispatchers.io) {
            val waitlistEntry = state.value.waitlist ?: return@launch
            val checkInNumber = waitlistEntry.confirmationNumber ?: return@launch

            val userCheckedIn = waitlistCheckIn.executeSync(
                WaitlistCheckIn.Params(
                    confirmationNumber = checkInNumber
                )
            )
            // Checked in only when a result came back and it reports the user as checked in; a
            // null result gives false.
            setState {
                copy(
                    waitlistCheckedIn = userCheckedIn != null
                            && userCheckedIn.isUserCheckedIn
                )
            }

            // Rechecks the visit status afterwards so the position and any clearing follow the
            // check-in.
            getWaitlistVisitStatus()
        }
    }

    private fun collectMealtime() {
        viewModelScope.launch(dispatchers.computation) {
            // Uses default OffsetDailyHours and keeps only the meal from each emission.
            observeMealtime(OffsetDailyHours()).flow.collect { setState { copy(meal = it.meal) } }
        }
    }

    private fun collectWaitlist() {
        viewModelScope.launch(dispatchers.io) {
            joinedWaitlistRepository.joinedWaitlist.collect {
                // Setting the location here feeds collectCurrentLocation, so joining or leaving a
                // waitlist switches the store being observed.
                waitlistLocation.value = it?.selectedStore
                setState { copy(waitlist = it) }
            }
        }
    }

    // Without a waitlist entry this returns at once.
    internal fun getWaitlistVisitStatus() {
        viewModelScope.launch(dispatchers.io) {
            val waitlistEntry = state.value.waitlist ?: return@launch
            when {
                // An expired entry launches clearWaitlist, but the visit status is still requested
                // for the same entry below.
                Clock.systemDefaultZone().millis() > waitlistEntry.expTime -> clearWaitlist()
            }
            // A missing visitId is sent as an empty string.
            waitlistVisitStatus.executeSync(
                GetWaitlistVisitStatus.Params(
                    storeId = waitlistEntry.storeId,
                    visitId = waitlistEntry.visitId ?: ""
                )
            ).also { visitStatus ->
                if (visitStatus != null) {
                    // The position is stored only when a status came back.
                    setState { copy(waitlistPosition = visitStatus.placeInWaitList) }
                    when {
                        // A visit that is Seated or NoShow ends the waitlist, as does a null
                        // status.
                        visitStatus.status == "Seated" || visitStatus.status == "NoShow" ->
                            clearWaitlist()
                    }
                } else
                    clearWaitlist()
            }
        }
    }

    // The visited flag is saved before navigating, both on the IO dispatcher.
    internal fun navigateToRewards() = viewModelScope.launch(dispatchers.io) {
        homePrefs.updatePrefs { it.copy(rewardsVisited = true) }
        navigate(RewardsSignInDestination.route())
    }

    // Clears the stored waitlist and the state copy; it is launched separately, so callers
    // continue before it finishes.
    private fun clearWaitlist() {
        viewModelScope.launch(dispatchers.io) {
            joinedWaitlistRepository.setJoinedWaitlist(null)
            setState { copy(waitlist = null) }
        }
    }

    // Mirrors every geofence state into the screen state on the computation dispatcher.
    private fun collectGeofenceState() {
        viewModelScope.launch(dispatchers.computation) {
            observeStoreGeofence.flow.collect { setState { copy(geofenceState = it) } }
        }
    }

    // Sets a fixed list of three in-store features once; nothing updates it later.
    private fun collectInStoreFeatures() {
        viewModelScope.launch(dispatchers.computation) {
            setState {
                copy(
                    inStoreFeatures = listOf(
                        InStoreFeature(
                            title = "Browse our menu",
                            body = "If we didn’t work here we’d still be eating here. It’s that good!",
                            imageUrl = "https://media.example/images/feature_menu.jpg"
                        ),
                        InStoreFeature(
                            title = "Pay my bill",
                            body = "Skip the line and  scan the QR code on your check and pay from your table.",
                            imageUrl = "https://media.example/images/feature_pay.png"
                        ),
                        InStoreFeature(
                            title = "Play the peg game challenge",
                            body = "Play alone or challenge other’s in a game against time.",
                            imageUrl = "https://media.example/images/feature_game.jpg"
                        ),
                    )
                )
            }
        }
    }

    // Logs one view event per section that has a link; e.g. a carousel whose second of three items
    // has no action logs indices 0 and 2.
    internal fun analyticsLogViewContent(contentSections: List<ContentSection>) =
        contentSections.forEach { contentSection ->
            when (contentSection) {
                is ContentSection.PromoCard1 -> {
                    // Promo cards with a null or empty action are not logged.
                    if ((contentSection.onPressAction ?: "").isNotEmpty()) analyticsRepository.logViewPromotion(
                        title = contentSection.title,
                        promoLink = contentSection.onPressAction ?: "",
                        type = PromotionType.PROMOCARD1,
                        index = 0
                    )
                }
                is ContentSection.PromoCard2 -> {
                    // When the title is empty, the body is used as the logged title.
                    if ((contentSection.onPressAction ?: "").isNotEmpty()) analyticsRepository.logViewPromotion(
                        title = contentSection.title.ifEmpty { contentSection.body },
                        promoLink = contentSection.onPressAction ?: "",
                        type = PromotionType.PROMOCARD2,
                        index = 0
                    )
                }
                is ContentSection.PromoCarousel1 -> {
                    // Carousel items are logged with their position so each card can be told
                    // apart.
                    contentSection.items.forEachIndexed { index, item ->
                        if ((item.onPressAction ?: "").isNotEmpty()) analyticsRepository.logViewPromotion(
                            title = item.title,
                            promoLink = item.onPressAction ?: "",
                            type = PromotionType.PROMOCAROUSEL1,
                            index = index
                        )
                    }
                }
                is ContentSection.Shop -> {
                    // Shop sections are always logged, with an empty link when there is no action.
                    analyticsRepository.logViewPromotion(
                        title = contentSection.title,
                        promoLink = contentSection.onPressAction ?: "",
                        type = PromotionType.SHOP,
                        index = 0
                    )
                }
                is ContentSection.Newsletter -> analyticsRepository.logFormView("Newsletter", null)
                else -> {
                    /*no-op*/
                }
            }
        }

    // Logs a form start whenever the state says filling began, and one error event per message in
    // a Ready state.
    internal fun analyticsSubscribeForm(state: SubscribeFormState) {
        if (state.startingFilling) analyticsRepository.logFormStart("Newsletter", null)

        // Only Ready states carry errors; Processing and ThankYou log nothing here.
        if (state.subscriptionState is NewsletterSubscriptionState.Ready)
            if (state.subscriptionState.errors.isNotEmpty())
                state.subscriptionState.errors.forEach {
                    analyticsRepository.logFormError("Newsletter", it, null)
                }

    }

    // Sends the home-screen event to the feedback manager.
    internal fun viewedHome() {
        apptentiveManager.engage(ApptentiveEvent.Home())
    }

    // Sends the passive-feedback event to the feedback manager.
    internal fun apptentiveFeedback() {
        apptentiveManager.engage(ApptentiveEvent.PassiveFeedback())
    }

    // Recomputes the carousel flag from this view model's own state and account changes.
    private fun collectRewardsCarouselContent() {
        viewModelScope.launch(dispatchers.io) {
            combine(
                observeLoyaltyAccountState.accountFlow,
                state
            ) { accountState, localState -> accountState to localState }
                .collectLatest { (accountState, localState) ->
                    setState {
                        // The carousel shows only when the rewards list is non-null and has at
                        // least one entry.
                        copy(
                            showRewardsCarousel = !localState.customerRewards.isNullOrEmpty()
                        )
                    }
                }
        }
    }

    // Pairs each Earn Well content value with the current visibility flag from state and writes
    // both back together.
    private fun collectEarnWellContent() {
        viewModelScope.launch(dispatchers.computation) {
            combine(
                observeEarnWellContent(Unit).flow,
                state.map { it.earnWellVisible }
            ) { earnWell, visible -> earnWell to visible }
                .collectLatest { (earnWell, visible) ->
                    setState { copy(earnWellData = earnWell, earnWellVisible = visible) }
                }
        }
    }


    // Holds one logger for this class, with internal visibility across the module.
    companion object {
        /**
         * Used by the error logs in refreshRewards and collectHomeScreenContent.
         */
        internal val logger = logging()
    }
}
