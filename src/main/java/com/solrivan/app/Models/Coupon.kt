/*
 * A Gson-mapped, Serializable coupon whose code and description stay empty strings when missing
 * from the JSON.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Coupon: Serializable {
    @SerializedName("couponcode")
    var couponCode: String = ""

    @SerializedName("description")
    var description: String = ""
}
