/*
 * Copies rewards enrollment into view model state on each emission.
 */
package com.solrivan.menu.order.common

import com.solrivan.domain.entities.rewards.RewardsEnrollmentStatus
import com.solrivan.services.model.loyalty.AccountStatus

import kotlinx.coroutines.flow.FlowCollector

internal class RewardsStatusCollector(
  private val viewModel: MenuOrderViewModel,
) : FlowCollector<RewardsEnrollmentStatus> {
  override suspend fun emit(value: RewardsEnrollmentStatus) {
    // Any status other than Enrolled leaves the balance null and the account status UNKNOWN, so a
    // later non-enrolled emission clears values set earlier.
    val enrolled = value as? RewardsEnrollmentStatus.Enrolled
    viewModel.setState {
      copy(
        pegBalance = enrolled?.pegBalance,
        rewardsStatus = enrolled?.status ?: AccountStatus.UNKNOWN,
      )
    }
  }
}
