package com.solrivan.services.model.content

/*
 * A section of content; each nested type is a data class that carries the shared section fields
 * plus its own content.
 */
sealed interface ContentSection {
    /**
     * Because the interface is sealed, an exhaustive when over sections must name every nested
     * type, so adding one means updating those whens.
     */
    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean
    val style: Style

    /**
     * The second button's text and action are nullable separately; nothing here requires both to
     * be set.
     */
    data class ScanReceiptErrorContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val componentName: String,
        val title: String,
        val subtitle: String?,
        val body: String,
        val buttonTextColor: String,
        val buttonText: String,
        val buttonText2: String?,
        val onPressAction2: String?
    ) : ContentSection


    data class PromoCard3(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val backgroundImage: String
    ) : ContentSection




    /**
     * The only section whose onPressAction defaults to null, so callers may leave it out.
     */
    data class PromoCarousel1(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<PromoCarousel1Item>
    ) : ContentSection



    data class RewardsFAQs(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val questions: List<RewardsFAQItem>
    ) : ContentSection



}
