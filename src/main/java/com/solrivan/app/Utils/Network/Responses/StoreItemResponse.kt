/*
 * Mutable model of one store record that Gson fills by mapping each JSON key named in a
 * SerializedName annotation onto the matching property. The annotation string, not the Kotlin
 * name, is what must match the payload. Most properties are nullable and start as null, so an
 * absent key leaves null. Three non-null Booleans have defaults instead. The class implements
 * Serializable with a fixed serialVersionUID, so Java serialization also needs StoreLabels and
 * RestaurantCustomField to be serializable.
 */
package com.solrivan.app.Utils.Network.Responses

import com.solrivan.app.Models.RestaurantCustomField
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreItemResponse : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    /**
     * Gson parses this as an integer, so a fractional JSON value such as 2.5 fails deserialization
     * rather than being rounded. The same applies to the other Int fields.
     */
    @SerializedName("distance")
    var distance: Int? = null

    @SerializedName("streetaddress")
    var streetaddress: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("zip")
    var zip: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("telephone")
    var telephone: String? = null

    /**
     * Typed as Any, so Gson builds a generic tree: objects become maps, arrays become lists, and
     * numbers become Double. Callers must check types before casting.
     */
    @SerializedName("metadata")
    var metadata: Any? = null

    @SerializedName("availabilitymessage")
    var availabilitymessage: Any? = null

    @SerializedName("labels")
    var labels: ArrayList<StoreLabels>? = null

    @SerializedName("brand")
    var brand: String? = null

    @SerializedName("extref")
    var extref: String? = null

    @SerializedName("storename")
    var storename: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("isavailable")
    var isavailable: Boolean? = null

    @SerializedName("candeliver")
    var candeliver: Boolean? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("minimumdeliveryorder")
    var minimumdeliveryorder: Int? = null

    @SerializedName("maximumpayinstoreorder")
    var maximumpayinstoreorder: Int? = null

    @SerializedName("advanceonly")
    var advanceonly: Boolean? = null

    @SerializedName("slug")
    var slug: String? = null

    @SerializedName("supportedtimemodes")
    var supportedtimemodes: List<String>? = null

    @SerializedName("supportsonlineordering")
    var supportsonlineordering: Boolean? = null

    @SerializedName("supportsguestordering")
    var supportsguestordering: Boolean? = null

    /**
     * Non-null with a false default, so a response lacking this key reads as false instead of
     * null.
     */
    @SerializedName("supportsdispatch")
    var supportsdispatch: Boolean = false

    @SerializedName("supportscoupons")
    var supportscoupons: Boolean? = null

    @SerializedName("supportsloyalty")
    var supportsloyalty: Boolean? = null

    @SerializedName("supportsmanualfire")
    var supportsmanualfire: Boolean? = null

    @SerializedName("allowhandoffchoiceatmanualfire")
    var allowhandoffchoiceatmanualfire: Boolean? = null

    @SerializedName("showcalories")
    var showcalories: Boolean? = null

    @SerializedName("mobileurl")
    var mobileurl: String? = null

    @SerializedName("deliveryarea")
    var deliveryarea: String? = null

    @SerializedName("utcoffset")
    var utcoffset: Int? = null

    @SerializedName("crossstreet")
    var crossstreet: String? = null

    @SerializedName("advanceorderdays")
    var advanceorderdays: Int? = null

    @SerializedName("customerfacingmessage")
    var customerfacingmessage: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("deliveryfee")
    var deliveryfee: Int? = null

    @SerializedName("supportsgrouporders")
    var supportsgrouporders: Boolean? = null

    @SerializedName("specialinstructionsmaxlength")
    var specialinstructionsmaxlength: Int? = null

    @SerializedName("supportsspecialinstructions")
    var supportsspecialinstructions: Boolean? = null

    @SerializedName("supportssplitpayments")
    var supportssplitpayments: Boolean? = null

    @SerializedName("supportsbaskettransfers")
    var supportsbaskettransfers: Boolean? = null

    @SerializedName("supportstip")
    var supportstip: Boolean? = null

    /**
     * Defaults to false like supportsdispatch, so callers can test it directly without a null
     * check.
     */
    @SerializedName("supportscurbside")
    var supportscurbside: Boolean = false

    @SerializedName("supportsfeedback")
    var supportsfeedback: Boolean? = null

    @SerializedName("supportsdrivethru")
    var supportsdrivethru: Boolean? = null

    @SerializedName("supportedcountries")
    var supportedcountries: List<String>? = null

    @SerializedName("supportsnationalmenu")
    var supportsnationalmenu: Boolean? = null

    /**
     * Held as a single String rather than a list, unlike supportedtimemodes and
     * supportedcountries.
     */
    @SerializedName("supportedcardtypes")
    var supportedcardtypes: String? = null

    @SerializedName("hasolopass")
    var hasolopass: Boolean? = null

    @SerializedName("supportsproductrecipientnames")
    var supportsproductrecipientnames: Boolean? = null

    @SerializedName("productrecipientnamelabel")
    var productrecipientnamelabel: String? = null

    @SerializedName("requiresphonenumber")
    var requiresphonenumber: Boolean? = null

    @SerializedName("customfields")
    var customfields: ArrayList<RestaurantCustomField>? = null

    /**
     * Recomputed on every read and has no backing field, so Gson neither reads nor writes it. Null
     * parts print as "null". For example, "1 Main St", a null city, "CA" and "90001" give "1 Main
     * St, null, CA 90001".
     */
    val fullAddress: String
        get() = ("$streetaddress, $city, $state $zip")

    /**
     * Defaults to true, so pickup counts as allowed when the key is missing.
     */
    @SerializedName("canpickup")
    var canpickup: Boolean = true

    /**
     * Elements come back as generic maps or primitives, since the element type is Any.
     */
    @SerializedName("attributes")
    var attributes: List<Any>? = null

    @SerializedName("deliveryfeetiers")
    var deliveryfeetiers: List<Any>? = null

    companion object {
        /**
         * Serialized instances stay readable only while this value stays the same.
         */
        private const val serialVersionUID = 5594219299731767668L
    }
}
