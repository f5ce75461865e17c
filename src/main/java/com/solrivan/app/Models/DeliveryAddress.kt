/*
 * Serializable record of one delivery address that Gson maps from JSON. Each property is bound to
 * the key in its SerializedName, so renaming a property does not change the JSON it reads or
 * writes.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryAddress (


    @SerializedName("building") var building: String,
    @SerializedName("city") var city: String,
    @SerializedName("id") var id: Long,
    @SerializedName("isdefault") var isdefault: Boolean,
    @SerializedName("phonenumber") var phonenumber: String,
    @SerializedName("specialinstructions") var specialinstructions: String,
    @SerializedName("streetaddress") var streetaddress: String,
    @SerializedName("zipcode") var zipcode: String
):Serializable
