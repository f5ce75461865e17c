package com.solrivan.services.model.content

    /**
     * Sealed, so an exhaustive when over ContentSection needs no else branch, and adding a subtype
     * breaks such whens until they handle it.
     */
    sealed interface ContentSection {
        val id: String
        val onPressAction: String?
        val hideOnLoggedIn: Boolean
        val style: Style

        /**
         * Only this subtype defaults onPressAction to null; Shop and SweepstakesCard callers must
         * pass it explicitly.
         */
        data class SectionHeader(
            override val id: String,
            override val onPressAction: String? = null,
            override val hideOnLoggedIn: Boolean,
            override val style: Style,
            val title: String,
            val body: String?
        ) : ContentSection

        data class Shop(
            override val id: String,
            override val onPressAction: String?,
            override val hideOnLoggedIn: Boolean,
            override val style: Style,
            val title: String,
            val body: String,
            val buttonText: String,
            val productChainId: String,
            val image: String
        ) : ContentSection

        data class SweepstakesCard(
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
            val externalURL: String?
        ) : ContentSection

    }
