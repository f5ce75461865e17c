package com.solrivan.services.model.content

// Content section types: Newsletter, PegRewardsListing, PickupASAP,
// PickupFutureOrder and PrivacyPolicy. Each one implements the members below.
sealed interface ContentSection {
    /**
     * Sealed, so an exhaustive when over sections stops compiling when a subtype is added, until
     * that branch exists.
     */
    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean
    val style: Style

    /**
     * Only this subtype defaults onPressAction to null; the others must pass it, even as null.
     */
    data class Newsletter(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection

    /**
     * Header and headLine may be null; levelItems is required but may be empty.
     */
    data class PegRewardsListing(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val dataSource: String,
        val header: String?,
        val headLine: String?,
        val levelItems:List<LevelItem>
    ) : ContentSection

    data class PickupASAP(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection

    data class PickupFutureOrder(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection

    data class PrivacyPolicy(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String,
        val subTitle: String,
        val buttonText: String
    ) : ContentSection
}
