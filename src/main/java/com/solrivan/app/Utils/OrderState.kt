/*
 * Holds process-wide flags for a change-order flow: each setter turns on the overall flow flag
 * plus one specific flag, the read-only getters expose them, and resetChangeOrderFlow clears them
 * all, so without a reset the flags stay set for later screens.
 */
package com.solrivan.app.Utils

object OrderState {

    var isChangeOrderFlow: Boolean = false
        /**
         * Only the setters below and the reset can change this flag.
         */
        private set

    val isChangeOrderTimeOnly: Boolean
        get() = changeOrderTime

    val isChangeDeliveryAddressOnly: Boolean
        get() = changeOrderDeliveryAddress

    val isChangeVehicleDetailsOnly: Boolean
        get() = changeOrderVehicleDetails

    val isChangeOrderType: Boolean
        get() = changeOrderType

    private var changeOrderLocation = false
    private var changeOrderType = false
    private var changeOrderTime = false
    private var changeOrderDeliveryAddress = false
    private var changeOrderVehicleDetails = false

    fun resetChangeOrderFlow() {
        isChangeOrderFlow = false
        changeOrderType = false
        changeOrderLocation = false
        changeOrderTime = false
        changeOrderDeliveryAddress = false
        changeOrderVehicleDetails = false
    }

    fun setChangeOrderLocation(fromDeliveryError: Boolean) {
        isChangeOrderFlow = true
        changeOrderLocation = true

        // Coming from a delivery error, a pending address-only change is cleared so only the
        // location change stays flagged.
        if (fromDeliveryError)
            changeOrderDeliveryAddress = false
    }

    fun setChangeOrderTime() {
        isChangeOrderFlow = true
        changeOrderTime = true
    }

    fun setChangeOrderVehicleDetails() {
        isChangeOrderFlow = true
        changeOrderVehicleDetails = true
    }

    fun setChangeOrderType(fromDeliveryError: Boolean) {
        isChangeOrderFlow = true
        changeOrderType = true

        if (fromDeliveryError)
            changeOrderDeliveryAddress = false
    }

    fun setChangeOrderDeliveryAddress(){
        isChangeOrderFlow = true
        changeOrderDeliveryAddress = true
    }

}
