/*
 * Holds the screen's state: the offered store services and the chosen service, which default to
 * empty and null.
 */
package com.solrivan.cart.changeorder.type.state

import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.UiState

public data class ChangeOrderTypeUiState(
    val storeServices: List<StoreServiceData> = emptyList(),
    val selectedService: StoreService? = null,
) : UiState
