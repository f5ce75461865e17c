package com.solrivan.domain.interactor.app

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.domain.interactor.AcquireApiToken
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Interactor that handles application resume logic.
 */
class OnAppResume(
    private val notificationStore: LoyaltyNotificationStore,
    private val locationAvailability: LocationAvailabilityRepository,
    private val acquireApiToken: AcquireApiToken,
    private val dispatchers: CoroutineDispatchers
) {
    /**
     * The interactor form of [invoke], for callers that run interactors with executeSync.
     */
    suspend fun executeSync(params: Unit) = invoke()

    /**
     * Returns only after all three steps finish. Each supervisorScope waits for its launched
     * child, so the steps run one after another rather than in parallel.
     */
    suspend operator fun invoke() {
        // Each step runs in its own supervisor scope so a failure does not cancel the others.
        supervisorScope {
            launch(dispatchers.computation) {
                acquireApiToken.executeSync(AcquireApiToken.Params())
            }
        }

        // Starts only once token acquisition has completed or failed.
        supervisorScope {
            launch(dispatchers.computation) {
                locationAvailability.onResolutionEvent(LocationResolutionEvent.RefreshLocationSettings)
            }
        }

        // Check for loyalty notifications on startup.
        supervisorScope {
            // Runs last, after the location settings refresh has finished.
            launch(dispatchers.computation) {
                notificationStore.checkStartupNotifications()
            }
        }
    }
}
