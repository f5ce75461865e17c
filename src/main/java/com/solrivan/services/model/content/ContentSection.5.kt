package com.solrivan.services.model.content

/**
 * A section of content shown on a screen. Every section has an id, an
 * optional press action, a flag to hide it for logged-in users, and a style.
 * The nested classes hold the content of each kind of section.
 */
sealed interface ContentSection {
    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean
    val style: Style

    /**
     * Because the interface is sealed, adding a kind here makes every exhaustive when over
     * ContentSection fail to compile until it handles that kind.
     */
    data class MaintenancePage(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val subTitle: String,
        val bodyTitle: String,
        val body: String,
        val buttonText: String,
        val image: String,
        val externalURL: String?
    ) : ContentSection

    data class MaxPegsEarnWellContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String
    ) : ContentSection

    data class MaxPegsModalContent(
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
        val image: String
    ) : ContentSection

    /**
     * Only this kind defaults onPressAction to null, so it may be left out when building one; the
     * other kinds need it passed explicitly, even as null.
     */
    data class MenuCategories(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<HomeMenuCategory>
    ) : ContentSection

}
