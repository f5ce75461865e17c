package com.solrivan.cart.changeorder.details.state

import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiState

import java.time.LocalDateTime

/**
 * UI state for ChangeOrderDetailsScreen
 */
data class ChangeOrderDetailsUiState(
    val cartSummary: CartSummary? = null,
    val storeAddress: String? = null,
    val cartLocation: Location? = null,
    val storeService: StoreServiceData? = null,
    val pickupTimeMode: PickupTimeMode = PickupTimeMode.ASAP,
    val pickupDate: String? = null,
    val pickupDateTime: LocalDateTime? = null, // Selected pickup time
) : UiState
