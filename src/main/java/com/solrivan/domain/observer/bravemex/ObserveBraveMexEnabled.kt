/*
 * Reports whether a feature flag and consent for performance cookies are both on, as a single
 * Boolean stream. The flag stream and the consent stream are merged with a logical AND, repeated
 * values are dropped, and upstream work runs on the computation dispatcher.
 */
package com.solrivan.domain.observer.bravemex

import com.solrivan.cookieconsent.CookieCategory
import com.solrivan.cookieconsent.CookieConsent
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class ObserveBraveMexEnabled(
    private val featureFlags: FeatureFlagRepository,
    private val cookieConsent: CookieConsent,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, Boolean>() {

    override fun createObservable(params: Unit): Flow<Boolean> {
        // combine waits until both sources have emitted, then recomputes from the latest pair on
        // every emission; distinctUntilChanged stops a change from one false input to another
        // false input from producing a second false.
        return featureFlags.observe(CbFeatureFlag.LOG_ROCKET)
            .combine(cookieConsent.observeCategoryEnabled(CookieCategory.PERFORMANCE)) { featureFlagEnabled, performanceCookieEnabled ->
                featureFlagEnabled && performanceCookieEnabled
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.computation)
    }
}
