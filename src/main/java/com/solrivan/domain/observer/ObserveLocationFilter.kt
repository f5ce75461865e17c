/*
 * Exposes the stored location filter as a flow, dropping consecutive equal values so subscribers
 * see only real changes.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.location.LocationFilter
import com.solrivan.domain.store.LocationFilterDataStore
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveLocationFilter(
  private val locationFilterDataStore: LocationFilterDataStore,
) : SubjectInteractor<ObserveLocationFilter.Params, LocationFilter>() {
  override fun createObservable(params: Params) =
    locationFilterDataStore.observe().distinctUntilChanged()

  /**
   * Carries no data and serves only as the parameter type.
   */
  class Params
}
