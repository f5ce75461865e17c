package com.solrivan.cart.common.model

/**
 * Defines the extras type.
 */
enum class ExtrasType {
    /**
     * Passed with the saved state handle when resolving the view model.
     */
    UTENSILS,

    CONDIMENTS,
}
