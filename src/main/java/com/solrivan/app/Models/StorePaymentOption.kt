/*
 * Models one billing scheme from a payment-options response: its id, name, type string, capability
 * flags and any saved accounts.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class StorePaymentOption {

    // Available types of payment
     enum class PaymentType(val type:String) {
        /**
         * Each constant's type equals its own name, so either can be matched against the type
         * field.
         */
        payinstore("payinstore"),
        creditcard("creditcard"),
        giftcard("giftcard") }

    @SerializedName("id")
    var id: String? = null

    /**
     * Booleans default to false, so a flag missing from the JSON reads as unsupported.
     */
    @SerializedName("cancheckbalance")
    var cancheckbalance: Boolean = false

    @SerializedName("name")
    var name: String? = null

    @SerializedName("supportsfulladdresscollection")
    var supportsfulladdresscollection: Boolean = false

    /**
     * Plain string rather than PaymentType; compare it with PaymentType.type.
     */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("supportssaveonfile")
    var supportssaveonfile: Boolean = false

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("accounts")
     var accounts: ArrayList<AccountDetails>? = null

}
