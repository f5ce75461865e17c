/*
 * Pickup is either ASAP or an advance time, each tagged with its mode.
 */
package com.solrivan.services.model.cart

sealed class PickupTime(val timeMode: PickupTimeMode) {
    data class Advance(val timeWantedIso: String) : PickupTime(PickupTimeMode.ADVANCE)
    object Asap : PickupTime(PickupTimeMode.ASAP)
}
