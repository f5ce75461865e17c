/*
 * Relays the loyalty service's account-state flow and derives from it a flow of just the current
 * account.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ObserveLoyaltyAccountState(private val loyaltyAccountService: LoyaltyAccountService) :
  SubjectInteractor<Unit, LoyaltyAccountState>() {
  override fun createObservable(params: Unit) = loyaltyAccountService.accountState

  /**
   * Property initialisation calls invoke(Unit) on this interactor, and distinctUntilChanged drops
   * state changes that leave the current account equal.
   */
  val accountFlow: Flow<LoyaltyAccount?> =
    invoke(Unit).flow.map { state ->
      state.currentAccount
    }.distinctUntilChanged()
}
