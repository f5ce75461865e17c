/*
 * Events the location filter UI sends: toggle one amenity, toggle one order type, or submit the
 * current filter selection.
 */
package com.solrivan.locationfilter.state

import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.UiEvent

sealed class LocationFilterEvent : UiEvent {
  data class AmenityFilterUpdate(val amenity: Amenity) : LocationFilterEvent()
  data class OrderTypeFilterUpdate(val orderType: StoreService): LocationFilterEvent()
  object SubmitFilter : LocationFilterEvent()
}
