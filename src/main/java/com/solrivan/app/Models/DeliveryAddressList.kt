/*
 * Wraps the JSON array under the key deliveryaddresses as a list of DeliveryAddress records.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryAddressList (
    @SerializedName("deliveryaddresses") var deliveryaddresses: List<DeliveryAddress>
):Serializable
