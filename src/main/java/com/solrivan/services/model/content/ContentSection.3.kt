package com.solrivan.services.model.content

/*
 * Content types, each of which carries an id, a tap action, a logged-in
 * visibility flag, a style and its own text or image fields.
 */
sealed interface ContentSection {
    /**
     * Because the interface is sealed, a when over ContentSection can be exhaustive and must be
     * updated whenever a type is added.
     */
    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean
    val style: Style

    /**
     * Only this type defaults onPressAction to null, so it can be built without a tap action; the
     * other types must be given one explicitly, even when it is null.
     */
    data class ImageCard(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val image: String,
    ) : ContentSection

    data class DefaultHeaderImage(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val image: String,
    ) : ContentSection

    data class DailyLimitReachedModalContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val titleTextColor: String,
        val bodyTextColor: String,
        val buttonTextColor: String,
        val body: String,
        val buttonText: String,
        val image: String,
    ) : ContentSection

    data class DailyLimitReachedEarnWellContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String,
    ) : ContentSection
}
