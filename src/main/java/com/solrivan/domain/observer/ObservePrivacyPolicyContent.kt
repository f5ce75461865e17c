/*
 * Streams the privacy-policy section of fetched content, with its OneTrust preference paragraph
 * removed unless the SHOW_ONE_TRUST flag allows it. getPrivacyPolicyContent fetches once. It emits
 * either the sections or, after logging a failure, an empty list, and from reduces that to the
 * first policy section or null. combine pairs the result with the flag, so each flag change
 * re-emits the same fetched policy, stripped or not.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.onFailure

/**
 * Interactor to observe the "Privacy Policy Content" Content Section.
 */
class ObservePrivacyPolicyContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
    private val featureFlags: FeatureFlagRepository
) : SubjectInteractor<Unit, ContentSection.PrivacyPolicy?>() {

    override fun createObservable(params: Unit): Flow<ContentSection.PrivacyPolicy?> =
        combine(
            getPrivacyPolicyContent(),
            featureFlags.observe(CbFeatureFlag.SHOW_ONE_TRUST),
        ) { policy, showOneTrust ->
            if (showOneTrust) {
                policy
            } else {
                // With the flag off, the preference-link paragraph is cut from the body. A null
                // policy stays null.
                policy?.copy(body = stripOneTrust(policy.body))
            }
        }

    /**
     * flowOn moves only the fetch and the map onto the IO dispatcher. The combine above runs in
     * the collector's context.
     */
    private fun getPrivacyPolicyContent(): Flow<ContentSection.PrivacyPolicy?> =
        flow {
            contentRepository.getPrivacyPolicyContent()
                .onSuccess {
                    emit(it)
                }
                .onFailure {
                    Timber.e(it, "Failed PrivacyPolicyContent")
                    // The empty list makes from return null, so downstream sees no policy rather
                    // than an error.
                    emit(listOf())
                }
        }
            .map { from(it) }
            .flowOn(dispatchers.io)
    
    /**
     * Strip the OneTrust preference link section from the body
     */
    private fun stripOneTrust(text: String): String =
        Regex("<p[\\s\\S]*?<a href=\"solrivan:\\/\\/oneTrust\\/showPrefWindow\"[\\s\\S]*?<\\/p>")
            .replace(text, "")

    companion object {
        /**
         * Returns the first [ContentSection.PrivacyPolicy] in the given list, if any.
         */
        fun from(sections: List<ContentSection>): ContentSection.PrivacyPolicy? =
            sections.firstOrNull { it is ContentSection.PrivacyPolicy }
                .let { it as? ContentSection.PrivacyPolicy }
    }
}
