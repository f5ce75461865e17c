/*
 * Returns a copy of the given home screen preferences with rewards showing set to true.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.home.HomeScreenPreferences

internal class RewardsPreferencesUpdater {
    operator fun invoke(preferences: HomeScreenPreferences): HomeScreenPreferences {
        return preferences.copy(isRewardsShowing = true)
    }
}
