/*
 * Turns a validity flag into an error count: true gives 0, false gives 1.
 */
@file:JvmName("VehicleFormValidatorKt")

package com.solrivan.checkout.common.form.vehicle

fun Boolean.toNotInt() = if (this) 0 else 1
