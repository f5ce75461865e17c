/*
 * Returns the sticky location when present, otherwise the current one.
 */
package com.solrivan.cart.common

import com.solrivan.services.model.location.Location

internal class CurrentLocationPicker {
    suspend operator fun invoke(sticky: Location?, current: Location?): Location? =
        sticky ?: current
}
