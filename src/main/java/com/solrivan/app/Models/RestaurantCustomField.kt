/*
 * Gson maps one custom field's JSON keys onto these properties: label, validation pattern,
 * qualification criteria and required flag.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

class RestaurantCustomField {


        @SerializedName("id")
        var id: Int = 0
        @SerializedName("validationregex")
        var validationregex: String = ""
        @SerializedName("qualificationcriteria")
        var qualificationcriteria: String = ""
        @SerializedName("label")
        var label: String = ""
        /**
         * Stays true when the JSON omits this key, since Gson keeps the constructor default.
         */
        @SerializedName("required")
        var required: Boolean = true
    }
