/*
 * Drives the start-order screen: the user picks a store and an order type, picks a pickup time
 * through the embedded PickupTimesViewModel, and then starts a shopping cart order and moves on to
 * the menu. The selection lives in two flows: selectedLocation is held in memory and
 * selectedOrderType is held in the SavedStateHandle. The collectors launched in init combine these
 * with store details, location updates and pickup state, and push the result into
 * OrderStartUiState through setState. UI events arrive on the events flow and are routed to the
 * toggle and start methods. If a cart already exists and restartOrder is not set, the screen goes
 * straight to the menu.
 */
package com.solrivan.order.start.common

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.store.StoreDetailsData
import com.solrivan.domain.extension.fromEncodedJson
import com.solrivan.domain.interactor.cart.StartShoppingCartOrder
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveOrderFlowContent
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.home.destination.HomeDestination
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.common.state.OrderStartUiEffect
import com.solrivan.order.start.common.state.OrderStartUiState
import com.solrivan.order.start.common.state.OrderStatus
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.giftcard.GiftCardStore
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.ui.BaseViewModel
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class OrderStartViewModel constructor(
    private val savedStateHandle: SavedStateHandle,
    val pickupTimesViewModel: PickupTimesViewModel,
    private val dispatchers: CoroutineDispatchers,
    val locationUpdates: ObserveStoreLocationUpdates,
    private val observeStoreDetailsData: ObserveStoreDetailsData,
    private val startShoppingCartOrder: StartShoppingCartOrder,
    private val locationRepository: LocationRepository,
    private val apptentiveManager: ApptentiveManager,
    private val giftCardStore: GiftCardStore,
    private val observeCartSummary: ObserveCartSummary,
    private val observeOrderFlowContent: ObserveOrderFlowContent,
    private val menuStore: MenuStore,
    navigator: Navigator
) : BaseViewModel<OrderStartUiState, OrderStartEvent, OrderStartUiEffect>(OrderStartUiState()), Navigator by navigator {

    /**
     * Seeded from the "store" argument, decoded from JSON, so it starts as null when that argument
     * is absent. Later it changes through toggleStoreSelection or a successful vendor lookup.
     */
    private val selectedLocation = MutableStateFlow(initialStore)
    /**
     * Backed by the saved state key that toggleSelectedOrderType writes. Assigning that key makes
     * this flow emit, and the value is restored along with the SavedStateHandle.
     */
    private val selectedOrderType: StateFlow<OrderType?> = savedStateHandle.getStateFlow("SELECTED_ORDER_TYPE_STATE", null)
    private val _storeDetails = MutableStateFlow(StoreDetailsData())

    val storeDetails: StateFlow<StoreDetailsData> = _storeDetails.asStateFlow()

    private val initialCategoryName: String?
        get() = savedStateHandle.get<String>("categoryName")

    val initialStore: Location?
        get() = savedStateHandle.get<String>("store")?.let { Location.fromEncodedJson(it) }

    val initialVendorId: String?
        get() = savedStateHandle.get<String>("vendorId")

    private val chainProductId: String?
        get() = savedStateHandle.get<String>("storeProductId")

    /**
     * Evaluated once at construction, unlike the getters around it, which re-read the handle on
     * every access. The argument is first tried as an enum name such as "EAT_CATALOG"; any other
     * string falls back to ProductCatalog.from.
     */
    private val initialCatalog: ProductCatalog? =
        savedStateHandle.get<String>("menuCatalog")?.let { menuCatalog ->
            runCatching { ProductCatalog.valueOf(menuCatalog) }.getOrNull()
                ?: ProductCatalog.from(menuCatalog)
        }

    /**
     * Kotlin's toBoolean is true only for "true", ignoring case. A missing argument or any other
     * text gives false.
     */
    private val restartOrder: Boolean
        get() = savedStateHandle.get<String>("restartOrder")?.toBoolean() ?: false



    /**
     * Each call except startOrderApptentiveEvent launches its own coroutine in viewModelScope. The
     * collectors therefore run for the whole life of the view model, and the Apptentive event
     * fires once per construction.
     */
    init {
        checkCart()
        collectEvents()
        collectStoreDetails()
        collectOrderStatus()
        collectPickupTimes()
        collectOrderTypeDetails()
        getLocationFromVendorId()
        startOrderApptentiveEvent()
        removeGiftCard()
        collectPickupContent()
    }

    /**
     * Reads only the first cart summary emission. A non-null summary means a cart is already open,
     * so the user is sent on to the menu with no altCatalog.
     */
    private fun checkCart() = viewModelScope.launch {
        if (restartOrder) return@launch // do not navigate if we are restarting the order
        observeCartSummary().first()?.let {
            navigateToMenu()
        }
    }

    private fun collectEvents() {
        viewModelScope.launch {
            // Each event type maps to exactly one handler, and pickup events are forwarded
            // unchanged to the pickup times view model.
            events.collect { event ->
                when (event) {
                    is OrderStartEvent.ToggleOrderTypeSelection -> toggleOrderTypeSelection(event.orderType)
                    OrderStartEvent.OnOrderTypeNext -> onOrderTypeNext()
                    is OrderStartEvent.ToggleStoreSelection -> toggleStoreSelection(event.store)
                    OrderStartEvent.StartOrder -> startOrder()
                    is OrderStartEvent.PickupEvent -> pickupTimesViewModel.dispatch(event.pickupEvent)
                }
            }
        }
    }

    /**
     * flatMapLatest drops the previous store's location updates whenever the selection changes. A
     * null selection becomes an empty list, so combine still emits and clears selectedStore.
     */
    private fun collectStoreDetails() {
        viewModelScope.launch(dispatchers.computation) {
            selectedLocation.flatMapLatest {
                val locationsFlow = if (it == null) null else locationUpdates(
                    listOf(it)
                ).flow
                (locationsFlow ?: flowOf(emptyList()))
            }.combine(observeStoreDetailsData(Unit).flow) { location, data ->
                val lastlocation = location.firstOrNull()
                // Only the first updated location is used. When it carries location data, the
                // store details are filtered to it; otherwise the unfiltered details are kept.
                lastlocation to (lastlocation?.location?.let { data.filter(it) } ?: data)
            }.collect { (location, data) ->
                _storeDetails.value = data
                setState {
                    copy(
                        selectedStore = location,
                        storeServices = data.services,
                    )
                }
            }
        }
    }

    /**
     * Any change to the order type, store, pickup mode or pickup time recomputes both flags.
     * collectLatest lets a newer status supersede one that is still being applied.
     */
    private fun collectOrderStatus() {
        viewModelScope.launch(dispatchers.computation) {
            combine(
                selectedOrderType,
                selectedLocation,
                pickupTimesViewModel.selectedPickupTimeMode,
                pickupTimesViewModel.selectedPickupTime
            ) { orderType, location, mode, time ->
                OrderStatus(
                    canSelectType = getCanSelectType(location),
                    canStartOrder = getCanStartOrder(location, orderType, mode, time),
                    selectedOrderType = orderType
                )
            }.collectLatest { status ->
                setState { copy(status = status) }
            }
        }
    }

    private fun collectOrderTypeDetails() {
        viewModelScope.launch(dispatchers.computation) {
            combine(selectedOrderType, storeDetails) { orderType, storeDetails ->
                orderType to storeDetails
            }.collectLatest { (orderType, storeDetails) ->
                val details = orderType?.orderMode?.let { mode ->
                    val orderMode = if (orderType.catalog == ProductCatalog.CATER_CATALOG) null else mode
                    // Catering shows no top-level mode and instead nests a single details entry
                    // that carries the real mode in orderModes. For other catalogs the mode is set
                    // directly and orderModes stays null. A null order type or null orderMode
                    // gives null details.
                    val list = if (orderType.catalog == ProductCatalog.CATER_CATALOG) {
                        listOfNotNull(OrderTypeDetails.from(orderType.catalog, storeDetails, orderType.orderMode))
                    } else {
                        null
                    }
                    OrderTypeDetails.from(orderType.catalog, storeDetails, orderMode, orderModes = list)
                }
                setState {
                    copy(selectedOrderType = details)
                }
            }
        }
    }

    /**
     * Two separate coroutines are launched: one pushes each selected store into the pickup times
     * view model, and the other mirrors that view model's state into this screen's state.
     */
    private fun collectPickupTimes() {
        viewModelScope.launch(dispatchers.computation) {
            selectedLocation.collectLatest { location ->
                pickupTimesViewModel.setLocation(location)
            }
        }
        viewModelScope.launch(dispatchers.computation) {
            pickupTimesViewModel.state.collectLatest { pickupState ->
                setState { copy(pickupState = pickupState) }
            }
        }
    }

    /**
     * Only a chosen store is needed before an order type can be picked.
     */
    fun getCanSelectType(location: Location?): Boolean = location != null
    fun getCanStartOrder(
        location: Location?,
        orderType: OrderType?,
        pickupTimeMode: PickupTimeMode?,
        pickupTimeIso: String?
    ): Boolean {
        // Example: with a store, PICKUP mode and ASAP, this returns true even with a null time.
        // With ADVANCE and a null time it returns false, because a concrete time is required.
        return getCanSelectType(location) && orderType?.orderMode != null && pickupTimeMode != null && (pickupTimeMode == PickupTimeMode.ASAP || pickupTimeIso != null)
    }

    fun toggleOrderTypeSelection(orderType: OrderType) {
        viewModelScope.launch(dispatchers.io) {
            toggleSelectedOrderType(orderType)
        }
    }

    /**
     * Moves to the order time route only when an order type is selected; otherwise it only logs.
     */
    fun onOrderTypeNext() {
        if (selectedOrderType.value != null) {
            navigate(Destinations.OrderTime.route)
        } else {
            Timber.v("onOrderTypeNext with no selected order")
        }
    }

    /**
     * Each missing selection ends the coroutine silently, with no state change or error effect.
     */
    fun startOrder() {
        viewModelScope.launch(dispatchers.computation) {
            val orderType = selectedOrderType.value ?: return@launch
            val orderMode = orderType.orderMode ?: return@launch
            val location = selectedLocation.value ?: return@launch
            // The menu store is given the location before the pickup time checks, so it is set
            // even when one of those checks then returns.
            menuStore.setLocation(location)

            // ASAP needs no time. ADVANCE wraps the selected ISO time string and returns early if
            // none is selected.
            val pickupTime = when (pickupTimesViewModel.selectedPickupTimeMode.value ?: return@launch) {
                PickupTimeMode.ASAP -> PickupTime.Asap
                PickupTimeMode.ADVANCE -> pickupTimesViewModel.selectedPickupTime.value?.let { time ->
                    PickupTime.Advance(time)
                } ?: return@launch
            }
            // The loading flag is raised only after every input check has passed, so an early
            // return never leaves it stuck on.
            setState { copy(orderStarting = true) }

            val result = startShoppingCartOrder.executeSync(
                StartShoppingCartOrder.StartOrderParams(
                    orderMode = orderMode,
                    catalog = orderType.catalog,
                    location = location,
                    pickupTime = pickupTime,
                )
            ).checkErrors()

            // Loading is cleared whatever the result is; a failure surfaces through the
            // ShowServiceError effect that checkErrors sends and does not navigate.
            setState { copy(orderStarting = false) }
            if (result is ShoppingCartResult.Failure) return@launch
            // The order type's catalog is only a fallback, because navigateToMenu prefers
            // initialCatalog.
            navigateToMenu(orderType.catalog)
        }
    }

    /**
     * Switches to the main dispatcher before navigating, since callers run on the computation
     * dispatcher.
     */
    private suspend fun navigateToMenu(altCatalog: ProductCatalog? = null) {
        withContext(dispatchers.main) {
            // Example: with no "menuCatalog" argument and a CATER_CATALOG alternative, the route
            // gets "catering". When the raw argument is present, it is passed through as given and
            // the mapping is skipped.
            val catalog = initialCatalog ?: altCatalog
            val secondaryCategory = savedStateHandle.get<String>("categorySecondary")
            val tertiaryCategory = savedStateHandle.get<String>("categoryTertiary")
            logger.debug { "nav to order with secondaryCategory $secondaryCategory, tertiaryCategory $tertiaryCategory" }

            navigate(
                MenuOrderDestination.orderRoute(
                    orderStarted = true,
                    catalog = savedStateHandle.get<String>("menuCatalog") ?: when (catalog) {
                        ProductCatalog.EAT_CATALOG -> "eat"
                        ProductCatalog.CATER_CATALOG -> "catering"
                        else -> null
                    },
                    secondaryCategory = savedStateHandle.get<String>("categorySecondary"),
                    tertiaryCategory = savedStateHandle.get<String>("categoryTertiary"),
                    categoryName = initialCategoryName,
                    chainProductId = chainProductId
                )
            ) {
                // Clears the back stack above home without saving it, so backing out of the menu
                // returns to home rather than to this screen.
                popUpTo(HomeDestination.homeScreenRoute()) {
                    saveState = false
                }
            }
        }
    }

    fun toggleStoreSelection(store: Location?) {
        // Choosing the store that is already selected clears it, using equality on Location. Any
        // other store replaces the current one.
        selectedLocation.value = if (store == selectedLocation.value) null else store
    }

    /**
     * The inclusive pop also removes this screen itself.
     */
    fun dismiss() {
        popUpTo(OrderStartDestination.route(), inclusive = true)
    }

    /**
     * Resets the pickup cart type to MIXED_CART on every toggle, even one that clears the
     * selection. Choosing the same type again sets the key to null.
     */
    private fun toggleSelectedOrderType(orderType: OrderType?) {
        pickupTimesViewModel.saveCartType(CartMenuType.MIXED_CART)

        savedStateHandle["SELECTED_ORDER_TYPE_STATE"] = when (selectedOrderType.value == orderType) {
            true -> null
            false -> orderType
        }
    }

    /**
     * Logs each failure message and sends one ShowServiceError effect with the messages joined by
     * newlines. startOrder then checks its return value to decide whether to stop.
     */
    private suspend fun ShoppingCartResult.checkErrors() = onFailure { error ->
        error.messages.forEach { message ->
            Timber.w("order start service error: $message")
        }
        setEffect { OrderStartUiEffect.ShowServiceError(error.messages.joinToString("\n")) }
    }

    /**
     * Runs only when a "vendorId" argument exists. A successful lookup overwrites any store seeded
     * from the "store" argument; on failure the current selection is kept.
     */
    private fun getLocationFromVendorId() {
        viewModelScope.launch(dispatchers.io) {
            initialVendorId?.let { vendorID ->

                locationRepository.getLocation(vendorID).apply {
                    if (isSuccess){
                        selectedLocation.value = (value as Location)
                    }
                }
            }
        }
    }

    /**
     * Reports StartNewOrder once each time the view model is created.
     */
    private fun startOrderApptentiveEvent(){
        apptentiveManager.engage(ApptentiveEvent.StartNewOrder())
    }

    /**
     * Calls applyGiftCard with null params on the io dispatcher each time the view model is
     * created.
     */
    private fun removeGiftCard() {
        viewModelScope.launch(dispatchers.io) {
            giftCardStore.applyGiftCard(params = null)
        }
    }

    /**
     * Mirrors every order flow content emission into state, replacing the previous value.
     */
    private fun collectPickupContent() {
        viewModelScope.launch(dispatchers.computation) {
            observeOrderFlowContent(Unit).flow.collectLatest { content ->
                setState {
                    copy(orderFlowContent = content)
                }
            }
        }
    }

    companion object {
        /**
         * Used only by navigateToMenu to log the secondary and tertiary category arguments.
         */
        private val logger = logging()
    }
}
