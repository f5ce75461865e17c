/*
 * Holds the app-wide UI state as one immutable value implementing UiState, with defaults
 * describing a fresh, uninitialized, logged-out app. Because it is a data class, updates are made
 * with copy, and equality compares every field.
 */
package com.solrivan.ui

import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent
import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.navigation.config.TopLevelRoute
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Omitting remoteConfig calls FirebaseRemoteConfig.getInstance() at construction, while copy
 * reuses the current instance; the nullable fields start as null and salesforceDeviceId starts as
 * an empty string.
 */
data class AppState(
    val isInitialized: Boolean = false,
    val isLoggedIn: Boolean = false,
    val authState: AuthenticationState? = null,
    val loyaltyAccount: LoyaltyAccount? = null,
    val salesforceDeviceId: String = "",
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(),
    val hasShownSplashScreen: Boolean = false,
    val isForceUpdateRequired: Boolean = false,
    val isMaintenanceMode: Boolean = false,
    val pegfettiAnimationState: PegfettiAnimationState = PegfettiAnimationState.NO_ANIMATION,
    val topLevelRoutes: List<TopLevelRoute> = emptyList(),
    val maintenancePageContent: MaintenancePageContent? = null,
    val maintenancePageContentIsLoading: Boolean = false,
    val showLoyaltyLimit: Boolean = false,
) : UiState
