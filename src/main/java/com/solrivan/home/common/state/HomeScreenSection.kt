/*
 * Turns a list of content sections into the models the home screen draws. toHomeScreenSections
 * removes duplicate ids, drops sections hidden for signed-in users or dismissed by id, and then
 * maps each remaining section to zero, one or several HomeScreenSection values through the
 * companion from factories. Menu categories are split into rows of two, and a carousel becomes one
 * section holding its distinct items. appendRewardSection then puts caller-supplied reward
 * sections first and removes any reward sections already in the list. Carousel models can also be
 * turned back into content sections, but some fields are lost.
 */
package com.solrivan.home.common.state

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.HomeMenuCategory
import timber.log.Timber
import com.solrivan.domain.entities.content.PromoCard1Data
import com.solrivan.domain.entities.content.PromoCard2Data
import com.solrivan.domain.entities.content.PromoCard3Data
import com.solrivan.domain.entities.content.SweepstakesCardData
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.home.common.state.HomeScreenSection.HomePromoCarousel1Item.Companion.toContentSection
import com.solrivan.services.model.content.PromoCarousel1Item
import com.solrivan.services.model.content.Style

/**
 * This is a getter, so Timber.tag is called again on each access, just before each warning, and
 * the tag applies to that one log call.
 */
private val timber get() = Timber.tag("HomeScreenSection")

/**
 * The filters run in order, and they compare content section ids, not the ids of the resulting
 * sections. Example: ids [a, a, b, c] with b hidden when logged in, isLoggedIn true and
 * dismissedSections {c}; distinctBy keeps the first a, b is dropped, c is dropped, and only a is
 * mapped. An empty input gives an empty list.
 */
fun List<ContentSection>.toHomeScreenSections(
    isLoggedIn: Boolean,
    dismissedSections: Set<String>
): List<HomeScreenSection> = this
    .distinctBy { it.id } // Remove replicated sections
    .filterNot { isLoggedIn && it.hideOnLoggedIn } // Filter out sections that are hidden when logged in
    .filterNot { dismissedSections.contains(it.id) } // Filter out any sections meant to be dismissed
    .flatMap {
        // Each branch returns a list so that flatMap can grow or shrink the output. Five menu
        // categories become three MenuCategories rows, and the last row has a null second
        // category. A carousel always yields exactly one section.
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
                // The null keeps flatMap's element type nullable, and filterNotNull at the end
                // removes it, so an unknown section adds nothing to the screen.
                listOf(null)
            }
            is ContentSection.SweepstakesCard -> listOf(HomeScreenSection.SweepstakesCard.from(it))
            else -> {
                timber.w("Unused Home Section: $it")
                // Content section kinds with no branch above are logged and skipped in the same
                // way as unknown ones.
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
                category1 = categories[0]
                    .let { HomeScreenSection.HomeMenuCategoryItem.from(it) },
                category2 = categories.getOrNull(1)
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

/**
 * Every home screen row model exposes an id that the screen can use to tell rows apart.
 */
sealed interface HomeScreenSection {
    /**
     * The from factories copy this from the source content section; MenuCategories instead builds
     * it from its two categories.
     */
    val id: String

    /**
     * This type and RewardsHeader have no factory here and are never produced by
     * toHomeScreenSections; appendRewardSection removes any existing copies and keeps only those
     * the caller passes in.
     */
    data class RewardsCarousel(
        override val id: String,
        val items: List<CustomerRewardData>,
        val style: Style = Style()
    ) : HomeScreenSection

    data class RewardsHeader(
        override val id: String,
        val onPressAction: String? = null,
        val title: String,
        val buttonText: String,
        val style: Style = Style()
    ) : HomeScreenSection

    data class Header(
        override val id: String,
        val title: String,
        val body: String?,
        val style: Style = Style()
    ) : HomeScreenSection {
        companion object {
            fun from(card: ContentSection.SectionHeader) =
                Header(
                    id = card.id,
                    title = card.title,
                    body = card.body,
                    style = card.style,
                )
        }
    }

    /**
     * This is not a section on its own; it only appears inside a MenuCategories row.
     */
    data class HomeMenuCategoryItem(
        val id: String,
        val onPressAction: String? = null,
        val productChainId: String,
        val title: String,
        val image: String,
        val style: Style
    ) {
        companion object {
            fun from(category: HomeMenuCategory) =
                HomeMenuCategoryItem(
                    id = category.id,
                    onPressAction = category.onPressAction,
                    productChainId = category.productChainId,
                    title = category.title,
                    image = category.image,
                    style = category.style
                )
        }
    }

    data class MenuCategories(
        val category1: HomeMenuCategoryItem,
        val category2: HomeMenuCategoryItem?
    ) : HomeScreenSection {
        /**
         * Joins both category ids with a slash. Categories c1 and c2 give "c1/c2". A lone last
         * category c5 gives "c5/null", because the string template writes the null id as text.
         */
        override val id: String
            get() = "${category1.id}/${category2?.id}"
    }

    data class PromoCard1(
        override val id: String,
        val data: PromoCard1Data
    ) : HomeScreenSection {
        companion object {
            /**
             * Keeps the content id on the wrapper and lets PromoCard1Data.from build the card
             * payload. PromoCard2 and PromoCard3 follow the same pattern.
             */
            fun from(card: ContentSection.PromoCard1) =
                PromoCard1(
                    id = card.id,
                    data = PromoCard1Data.from(card)
                )
        }
    }

    data class PromoCard2(
        override val id: String,
        val data: PromoCard2Data
    ) : HomeScreenSection {
        companion object {
            fun from(card: ContentSection.PromoCard2) =
                PromoCard2(
                    id = card.id,
                    data = PromoCard2Data.from(card)
                )
        }
    }

    data class PromoCard3(
        override val id: String,
        val data: PromoCard3Data
    ) : HomeScreenSection {
        companion object {
            fun from(card: ContentSection.PromoCard3) =
                PromoCard3(
                    id = card.id,
                    data = PromoCard3Data.from(card)
                )
        }
    }

    data class Newsletter(
        override val id: String,
        val title: String,
        val body: String,
        val style: Style
    ) : HomeScreenSection {
        companion object {
            fun from(section: ContentSection.Newsletter) =
                Newsletter(
                    id = section.id,
                    title = section.title,
                    body = section.body,
                    style = section.style
                )
        }
    }

    data class Shop(
        override val id: String,
        val onPressAction: String? = null,
        val title: String = "",
        val body: String = "",
        val buttonText: String = "",
        val image: String = "",
        val style: Style = Style()
    ) : HomeScreenSection {
        companion object {
            /**
             * Every field is set from the content section, so the empty-string defaults only apply
             * when Shop is built directly.
             */
            fun from(section: ContentSection.Shop) =
                Shop(
                    id = section.id,
                    onPressAction = section.onPressAction,
                    title = section.title,
                    image = section.image,
                    style = section.style,
                    body = section.body,
                    buttonText = section.buttonText
                )
        }
    }

    data class PromoCarousel1(
        override val id: String,
        val items: List<HomePromoCarousel1Item>,
        val style: Style = Style()
    ) : HomeScreenSection {
        companion object {
            /**
             * Always writes a null onPressAction and hideOnLoggedIn = false, whatever the source
             * section had. Each item goes through the item-level toContentSection below.
             */
            fun PromoCarousel1.toContentSection() =
                ContentSection.PromoCarousel1(
                    id = id,
                    onPressAction = null,
                    hideOnLoggedIn = false,
                    style = style,
                    items = items.map { it.toContentSection() }
                )
        }
    }

    /**
     * Holds only the fields the carousel row shows; the source item's body and product chain id
     * are not kept.
     */
    data class HomePromoCarousel1Item(
        val id: String,
        val onPressAction: String? = null,
        val title: String,
        val image: String
    ) {
        companion object {
            fun from(item: PromoCarousel1Item) =
                HomePromoCarousel1Item(
                    id = item.id,
                    onPressAction = item.onPressAction,
                    title = item.title,
                    image = item.image
                )

            /**
             * The home item keeps no body or product chain id, so both always come back as empty
             * strings and a round trip through this type loses them.
             */
            fun HomePromoCarousel1Item.toContentSection() =
                PromoCarousel1Item(
                    id = id,
                    onPressAction = onPressAction,
                    title = title,
                    body = "",
                    productChainId = "",
                    image = image
                )
        }
    }

    data class SweepstakesCard(
        override val id: String,
        val data: SweepstakesCardData
    ) : HomeScreenSection {
        companion object {
            fun from(card: ContentSection.SweepstakesCard) =
                SweepstakesCard(
                    id = card.id,
                    data = SweepstakesCardData.from(card)
                )
        }
    }

    data class LinkOutItem(
        override val id: String,
        val onPressAction: String? = null,
        val hideOnLoggedIn: Boolean,
        val title: String,
        val style: Style,
        val body: String
    ) : HomeScreenSection {
        companion object {
            /**
             * hideOnLoggedIn is copied through even though toHomeScreenSections has already
             * filtered on it.
             */
            fun from(item: ContentSection.LinkOut) =
                LinkOutItem(
                    id = item.id,
                    onPressAction = item.onPressAction,
                    hideOnLoggedIn = item.hideOnLoggedIn,
                    title = item.title,
                    style = item.style,
                    body = item.body
                )
        }

        /**
         * Puts the title inside em tags, then a newline and the body. Title "Gift cards" and body
         * "Buy now" give "<em>Gift cards</em>\nBuy now".
         */
        val displayTitle: String
            get() = "<em>$title</em>\n$body"
    }

    /**
     * Supports a second action and button; buttonText2 has no default, so callers must pass it,
     * even as null.
     */
    data class CallToAction1(
        override val id: String,
        val onPressAction: String? = null,
        val onPressAction2: String? = null,
        val title: String,
        val body: String,
        val buttonText: String,
        val buttonText2: String?,
        val backgroundImage: String? = null,
        val titleImage: String? = null,
        val style: Style = Style()
    ) : HomeScreenSection {
        companion object {
            fun from(cta: ContentSection.CallToAction1) =
                CallToAction1(
                    id = cta.id,
                    onPressAction = cta.onPressAction,
                    onPressAction2 = cta.onPressAction2,
                    title = cta.title,
                    body = cta.body,
                    buttonText = cta.buttonText,
                    buttonText2 = cta.buttonText2,
                    backgroundImage = cta.backgroundImage,
                    titleImage = cta.titleImage,
                    style = cta.style
                )
        }
    }
}
