/*
 * Holds the last balance and the last birthday and anniversary reward dates, each nullable and
 * null by default.
 */
package com.solrivan.domain.entities.showedPegfettiAnimation

import kotlinx.serialization.Serializable

@Serializable
data class ShowedPegfettiAnimation(
    val lastBalance: Int? = null,
    val lastShowedBirthdayRewardDate: String? = null,
    val lastShowedAnniversaryRewardDate: String? = null,
)
