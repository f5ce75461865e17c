/*
 * Builds the rewards FAQ data from a list of content sections. `from` looks for the first rewards
 * FAQ section and copies its settings and questions. If there is no such section, it builds five
 * questions from string resources instead. Either way, the result starts with an empty
 * `expandedSet`, which callers can change later through `copy`.
 */
package com.solrivan.domain.entities.rewards

import android.content.res.Resources
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.RewardsFAQItem
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R

/**
 * Every field has a default, so the fallback path only needs to pass `questions`.
 */
data class RewardsFAQsData(
    val id: String = "",
    val onPressAction: String? = null,
    val hideOnLoggedIn: Boolean = true,
    val style: Style = Style(),
    val questions: List<RewardsFAQItem> = emptyList(),
    val expandedSet: Set<String> = emptySet()
) {
    companion object {
        fun from(sections: List<ContentSection>, resources: Resources): RewardsFAQsData {
            // The `is` check in the predicate means the `as?` cast cannot fail. A null result here
            // only means the list has no rewards FAQ section, and an empty list also gives null.
            val section = sections.firstOrNull { it is ContentSection.RewardsFAQs }
                    as? ContentSection.RewardsFAQs
            // The fields are passed by position in declaration order, so reordering the
            // constructor parameters would quietly swap them. `expandedSet` is not passed and
            // keeps its empty default.
            return section?.let {
                RewardsFAQsData(
                    it.id,
                    it.onPressAction,
                    it.hideOnLoggedIn,
                    it.style,
                    it.questions
                )
            } ?: defaultRewardsFAQsData(resources)
        }

        // Built-in FAQ entries used when the content has no rewards FAQ section
        private fun defaultRewardsFAQsData(resources: Resources): RewardsFAQsData {
            // This keeps all other defaults: empty id, null `onPressAction`, `hideOnLoggedIn` true
            // and a default `Style`. The question ids are the fixed strings "1" to "5", and the
            // titles and bodies come from resources, so they follow the current locale.
            return RewardsFAQsData(
                questions = listOf(
                    RewardsFAQItem(
                        "1",
                        resources.getString(R.string.rewards_q1_title),
                        resources.getString(R.string.rewards_q1_body)
                    ),
                    RewardsFAQItem(
                        "2",
                        resources.getString(R.string.rewards_q2_title),
                        resources.getString(R.string.rewards_q2_body)
                    ),
                    RewardsFAQItem(
                        "3",
                        resources.getString(R.string.rewards_q3_title),
                        resources.getString(R.string.rewards_q3_body)
                    ),
                    RewardsFAQItem(
                        "4",
                        resources.getString(R.string.rewards_q4_title),
                        resources.getString(R.string.rewards_q4_body)
                    ),
                    RewardsFAQItem(
                        "5",
                        resources.getString(R.string.rewards_q5_title),
                        resources.getString(R.string.rewards_q5_body)
                    )
                )
            )
        }
    }
}
