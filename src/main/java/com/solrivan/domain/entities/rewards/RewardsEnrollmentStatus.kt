/*
 * Models each outcome of a rewards enrollment check as one sealed type, so a `when` over it can be
 * exhaustive; only the enrolled and failure cases carry data.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.loyalty.AccountStatus

sealed interface RewardsEnrollmentStatus {
    data object Unknown : RewardsEnrollmentStatus
    data object RewardsDisabled : RewardsEnrollmentStatus
    data object NeedsEnrollment : RewardsEnrollmentStatus
    data object NotEnrolled : RewardsEnrollmentStatus
    data class Enrolled(val pegBalance: Int, val status: AccountStatus) : RewardsEnrollmentStatus
    data class Failure(val error: Throwable) : RewardsEnrollmentStatus
}
