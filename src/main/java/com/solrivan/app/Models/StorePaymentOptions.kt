/*
 * Wraps the billingschemes array, which stays null if the key is missing.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

class StorePaymentOptions {
    @SerializedName("billingschemes")
    var billingschemes: Array<StorePaymentOption>? = null
}
