/*
 * Pairs each pickup time mode with an internal lowercase string code.
 */
package com.solrivan.services.model.cart

enum class PickupTimeMode(internal val code: String) {
    ASAP("asap"),
    ADVANCE("advance")
}
