package com.solrivan.home.common.state

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.HomeMenuCategory
import timber.log.Timber

private val timber = Timber.tag("HomeScreenSection")

/**
 * distinctBy runs before the logged-in and dismissed filters and keeps the first section with each
 * id. If that first copy is then filtered out, later copies with the same id are gone too.
 */
fun List<ContentSection>.toHomeScreenSections(
    isLoggedIn: Boolean,
    dismissedSections: Set<String>
): List<HomeScreenSection> = this
    .distinctBy { it.id } // Remove replicated sections
    .filterNot { isLoggedIn && it.hideOnLoggedIn } // Filter out sections that are hidden when logged in
    .filterNot { dismissedSections.contains(it.id) } // Filter out any sections meant to be dismissed
    .flatMap {
        // Each content section maps to a list, so one source can give several home sections or
        // none. MenuCategories gives one section per pair of distinct categories: five categories
        // give three sections, and the last has a null item2.
        when (it) {
            is ContentSection.CallToAction1 -> listOf(HomeScreenSection.CallToAction1.from(it))
            is ContentSection.MenuCategories -> it.items.toCategorySections()
            is ContentSection.SectionHeader -> listOf(HomeScreenSection.Header.from(it))
            is ContentSection.PromoCard1 -> listOf(HomeScreenSection.PromoCard1.from(it))
            is ContentSection.PromoCard2 -> listOf(HomeScreenSection.PromoCard2.from(it))
            is ContentSection.PromoCard3 -> listOf(HomeScreenSection.PromoCard3.from(it))
            is ContentSection.Shop -> listOf(HomeScreenSection.Shop.from(it))
            is ContentSection.Newsletter -> listOf(HomeScreenSection.Newsletter.from(it))
            is ContentSection.PromoCarousel1 -> it.toCarouselSections()
            is ContentSection.LinkOut -> listOf(HomeScreenSection.LinkOutItem.from(it))
            is ContentSection.Unknown -> {
                timber.w("Unknown Home Section: $it")
                // The null placeholder is dropped by filterNotNull, so unknown sections show
                // nothing and are only logged.
                listOf(null)
            }
            is ContentSection.SweepstakesCard -> listOf(HomeScreenSection.SweepstakesCard.from(it))
            else -> {
                // Any other known type is also logged and dropped.
                timber.w("Unused Home Section: $it")
                listOf(null)
            }
        }
    }
    .filterNotNull()

/** Pairs the distinct categories two per section */
private fun List<HomeMenuCategory>.toCategorySections(): List<HomeScreenSection> =
    distinctBy { it.id }
        .chunked(2) { categories ->
            HomeScreenSection.MenuCategories(
                item1 = categories[0]
                    .let { HomeScreenSection.HomeMenuCategoryItem.from(it) },
                item2 = categories.getOrNull(1)
                    ?.let { HomeScreenSection.HomeMenuCategoryItem.from(it) }
            )
        }

/** Wraps the carousel's distinct items in a single section */
private fun ContentSection.PromoCarousel1.toCarouselSections(): List<HomeScreenSection> =
    listOf(
        HomeScreenSection.PromoCarousel1(
            id = id,
            items = items
                .distinctBy { it.id }
                .map { HomeScreenSection.HomePromoCarousel1Item.from(it) },
            style = style
        )
    )

/** Puts the Rewards section ahead of the other sections */
fun List<HomeScreenSection>.appendRewardSection(rewardSection: List<HomeScreenSection>): List<HomeScreenSection> =
    rewardSection + this
        .mapNotNull { section ->
            when (section) {
                is HomeScreenSection.RewardsCarousel,
                is HomeScreenSection.RewardsHeader -> null // <- Exclude these Sections, rewardSection replaces them

                else -> section
            }
        }
