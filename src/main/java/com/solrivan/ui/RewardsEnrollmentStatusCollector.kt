/*
 * Logs each rewards enrollment status and navigates to the rewards account details screen only for
 * NeedsEnrollment; any other status causes no navigation.
 */
package com.solrivan.ui

import com.solrivan.domain.entities.rewards.RewardsEnrollmentStatus
import com.solrivan.rewards.destination.RewardsAccountDetailsDestination

internal class RewardsEnrollmentStatusCollector(private val viewModel: AppViewModel) {

    suspend fun invoke(data: RewardsEnrollmentStatus) {
        AppViewModel.logger.verbose { "Rewards Enrollment Status: $data" }
        if (data == RewardsEnrollmentStatus.NeedsEnrollment) {
            viewModel.navigate(RewardsAccountDetailsDestination.route())
        }
    }
}
