package com.solrivan.services.model.content

/*
 * This file is an excerpt of the ContentSection interface. It holds the nested promo card
 * types PromoCard1 and PromoCard2. The rest of the interface declares these members,
 * which the cards use and override:
 *
 *   val id: String
 *   val onPressAction: String?
 *   val hideOnLoggedIn: Boolean
 *   val style: Style
 */
interface ContentSection {

    /**
     * Only name has a default, and the parameters after it have none, so a caller that leaves name
     * out must pass every later argument by name. All the colour fields and url may be null.
     */
    data class PromoCard1(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val buttonText: String,
        val productChainId: String,
        val image: String,
        val name: String = "",
        val titleTextColor: String?,
        val bodyTextColor: String?,
        val buttonTextColor: String?,
        val secondaryButtonText: String?,
        val secondaryButtonTextColor: String?,
        val buttonBackgroundColor: String?,
        val secondaryButtonBackgroundColor: String?,
        val url: String?
    ) : ContentSection

    /**
     * Unlike PromoCard1, every text field and backgroundImage must be given and none may be null.
     * Equality covers all eight constructor properties.
     */
    data class PromoCard2(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val buttonText: String,
        val backgroundImage: String
    ) : ContentSection
}
