/*
 * Loads the OneTrust privacy policy content once and turns it into a single section ready for
 * display. createObservable fetches the content sections on the IO dispatcher and emits an empty
 * list on failure. from then picks the first privacy policy section and converts its HTML body to
 * plain text. When no such section exists, it returns a placeholder with empty strings and
 * hideOnLoggedIn set to true. A successful fetch and a failed one each yield one value.
 */
package com.solrivan.domain.observer

import android.text.Html

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.content.Style
import com.solrivan.services.repository.ContentRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import timber.log.Timber

class ObserveOneTrustPrivacyPolicyContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, ContentSection.OneTrustPrivacyPolicy>() {

    override fun createObservable(params: Unit): Flow<ContentSection.OneTrustPrivacyPolicy> {
        return flow {
            val result = contentRepository.getOneTrustPrivacyPolicy()
            // A success emits the fetched sections. A failure is logged and replaced by an empty
            // list, which from maps to the placeholder.
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            result.exceptionOrNull()?.let {
                Timber.e(it, "Failed OneTrustPrivacyPolicyContent")
                emit(listOf<ContentSection>())
            }
        }
            .map { from(it) }
            .flowOn(dispatchers.io)
    }

    companion object {

        fun from(sections: List<ContentSection>): ContentSection.OneTrustPrivacyPolicy {
            // Sections of other types are dropped, and if several privacy policy sections exist,
            // only the first is used.
            val models = sections.filterIsInstance<ContentSection.OneTrustPrivacyPolicy>()
            val firstModel = models.firstOrNull()

            val result = firstModel?.let { model ->

                ContentSection.OneTrustPrivacyPolicy(
                    id = model.id,
                    style = model.style,
                    body = Html.fromHtml(model.body, Html.FROM_HTML_MODE_LEGACY).toString(),
                    buttonText = model.buttonText,
                    subTitle = model.subTitle,
                    onPressAction = model.onPressAction,
                    hideOnLoggedIn = model.hideOnLoggedIn,
                )
            }
                ?: ContentSection.OneTrustPrivacyPolicy(
                    id = "",
                    body = "",
                    buttonText = "",
                    subTitle = "",
                    onPressAction = "",
                    hideOnLoggedIn = true,
                    style = Style()
                )
            return result
        }
    }
}
