/*
 * Maps the form's current field values onto a CurbsideVehicle, with the type field supplying the
 * model; no validity check is made here.
 */
@file:JvmName("VehicleFormStateKt")

package com.solrivan.checkout.common.form.vehicle

import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle

val VehicleFormState.curbsideVehicle: CurbsideVehicle
    get() {
        val vehicle = CurbsideVehicle(
            color = this.fields.color.value,
            make = this.fields.make.value,
            model = this.fields.type.value,
        )
        return vehicle

    }
