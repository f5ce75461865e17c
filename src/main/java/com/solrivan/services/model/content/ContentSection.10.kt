package com.solrivan.services.model.content

import com.google.gson.annotations.SerializedName

/**
 * Sealed, so a `when` over ContentSection must cover all four cases, and adding a subtype breaks
 * every exhaustive `when` until it handles the new case.
 */
sealed interface ContentSection {
    val id: String
    val onPressAction: String?
    val hideOnLoggedIn: Boolean
    val style: Style

    /**
     * Carries its name and fields as plain strings instead of typed properties.
     */
    data class Unknown(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val name: String,
        val fields: String?,
    ) : ContentSection

    data class UpsellProductCards(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val dataSource: String,
    ) : ContentSection

    data class TitleTextContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val subtitle: String,
        val text: String,
    ) : ContentSection

    data class TextCollection(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val titleTextCollection: List<TitleText>,
    ) : ContentSection

    /**
     * The CENTER default for textAlignment applies only when Kotlin code calls the constructor
     * without that argument.
     */
    data class Style(
        val textColor: Color,
        val textStyle: TextStyle,
        val textAlignment: TextAlignment = TextAlignment.CENTER,
        val containerColor: Color,
        val linkLabelColor: Color,
    )

    data class TitleText(
        val title: String,
        val subtitle: String,
        val text: String,
        @SerializedName("CtaLabel")
        val ctaLabel: String,
        @SerializedName("CtaAction")
        val ctaAction: String?,
    )

    enum class TextStyle {
        NORMAL,
        ITALIC,
        BOLD,
    }

    enum class TextAlignment {
        LEFT,
        CENTER,
        RIGHT,
    }
}
