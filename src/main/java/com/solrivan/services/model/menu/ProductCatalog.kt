package com.solrivan.services.model.menu

/**
 * The different web store types, and what commonly used names map to them
 */
enum class ProductCatalog(
    val requestCatalogName: String,
    val menuCatalogName: String,
    val responseCatalogNames: Set<String>
) {
    /**
     * The Eat web store
     */
    EAT_CATALOG("eat", "menu", setOf("CB_FOOD_STORE", "EAT")),

    /**
     * The Catering web store
     */
    CATER_CATALOG("catering", "catering", setOf("CB_FOOD_CATERING", "CATERING", "CATER"));

    companion object {
        /**
         * Find the web store associated with the given catalog name
         *
         * @param catalogName The name of the catalog to look for
         * @return The matching web store if found, otherwise the Eat store
         */
        fun from(catalogName: String): ProductCatalog {
            // Matching ignores case, so "catering" and "Cater" both find the Catering store; any
            // other name, even an empty or unknown one, gives Eat.
            return if (catalogName.uppercase() in CATER_CATALOG.responseCatalogNames) CATER_CATALOG else EAT_CATALOG
        }
    }
}
