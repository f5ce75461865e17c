package com.solrivan.services.model.content

/**
 * Shared fields let callers filter sections without knowing the concrete type.
 */
interface ContentSection {

    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean

    val style: Style

    /**
     * Only buttonText is required among the buttons; the secondary button text and every color are
     * nullable.
     */
    data class Interstitial(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val image: String,
        val titleTextColor: String?,
        val bodyTextColor: String?,
        val buttonText: String,
        val buttonTextColor: String?,
        val secondaryButtonText: String?,
        val secondaryButtonTextColor: String?,
        val buttonBackgroundColor: String?,
        val secondaryButtonBackgroundColor: String?,
        val externalURL: String?
    ) : ContentSection

    /**
     * Unlike Interstitial, this and LoyaltyOnboardingCarousel default onPressAction to null, so
     * callers may omit it.
     */
    data class LinkOut(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection

    data class LoyaltyOnboardingCarousel(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<LoyaltyOnboardingCard>
    ) : ContentSection
}
