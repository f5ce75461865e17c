/*
 * Holds the immutable state of the store detail screen. Every field has a default, so
 * StoreDetailUiState() stands for an unknown store with empty details, a CLOSED meal and no
 * waitlist or cart data.
 */
package com.solrivan.locationsstoredetail.state

import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.store.StoreDetailsData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.UiState

/**
 * Because this is a data class, updates are made with copy(), which keeps every field that is not
 * named.
 */
data class StoreDetailUiState(
    val storeId: String? = null,
    val storeLocation: StoreLocation? = null,
    val storeDetails: StoreDetailsData = StoreDetailsData(),
    val meal: Meal = Meal.CLOSED,
    val showOpeningHours: Boolean = false,
    val waitlistQuote: GetStatusResponse? = null,
    val cartSummary: CartSummary? = null,
    val joinedWaitlist: JoinedWaitlist? = null,
) : UiState
