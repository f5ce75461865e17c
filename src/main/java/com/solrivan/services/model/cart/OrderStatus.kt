/*
 * Models three order stages as singleton cases of a sealed interface.
 */
package com.solrivan.services.model.cart

sealed interface OrderStatus {
    object NotStarted : OrderStatus
    object Starting : OrderStatus
    object Ready : OrderStatus
}
