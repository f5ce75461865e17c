/*
 * Describes a store as Gson reads it from JSON and Realm stores it locally, with each field tied
 * to a JSON key through @SerializedName. Every value is kept as a nullable String, including
 * coordinates, distance and opening hours. A key missing from the JSON therefore leaves its field
 * null. Callers have to parse numbers and times themselves.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

/**
 * Kept open because Realm builds a proxy subclass for each model. Serializable lets an instance be
 * put into a Bundle or Intent.
 */
open class StoreInfo :RealmObject(), Serializable {

    /**
     * Primary key read from the olo_unique_name JSON key. Realm keeps at most one row for each
     * value.
     */
    @SerializedName("olo_unique_name")
    @PrimaryKey
    var storeId: String? = null

    @SerializedName("alternate_name")
    var alternate_name: String? = null

    @SerializedName("clientkey")
    var clientkey: String? = null

    @SerializedName("longitude")
    var longitude: String? = null

    @SerializedName("latitude")
    var latitude: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("address1")
    var address1: String? = null

    @SerializedName("address2")
    var address2: String? = null

    @SerializedName("postalcode")
    var postalcode: String? = null

    @SerializedName("province")
    var province: String? = null

    @SerializedName("phone")
    var phone: String? = null

    /**
     * Filled from the _distance key with the leading underscore, not from distance.
     */
    @SerializedName("_distance")
    var distance: String? = null

    /**
     * Hours come as one open/close pair per weekday. Nothing here checks their format.
     */
    @SerializedName("monday_open")
    var monday_open: String? = null

    @SerializedName("monday_close")
    var monday_close: String? = null

    @SerializedName("tuesday_open")
    var tuesday_open: String? = null

    @SerializedName("tuesday_close")
    var tuesday_close: String? = null

    @SerializedName("wednesday_open")
    var wednesday_open: String? = null

    @SerializedName("wednesday_close")
    var wednesday_close: String? = null

    @SerializedName("thursday_open")
    var thursday_open: String? = null

    @SerializedName("thursday_close")
    var thursday_close: String? = null

    @SerializedName("friday_open")
    var friday_open: String? = null

    @SerializedName("friday_close")
    var friday_close: String? = null

    @SerializedName("saturday_open")
    var saturday_open: String? = null

    @SerializedName("saturday_close")
    var saturday_close: String? = null

    @SerializedName("sunday_open")
    var sunday_open: String? = null

    @SerializedName("sunday_close")
    var sunday_close: String? = null

    /**
     * Average wait time, also held as unparsed text.
     */
    @SerializedName("avgwaittime")
    var avgwaittime: String? = null

}
