/*
 * Gson-mapped holder of card and transaction string fields, each bound to the JSON key named
 * beside it.
 */
package com.solrivan.app.Models

import com.google.gson.annotations.SerializedName

/**
 * The class has a no-argument constructor, so Gson runs the initializers and any key missing from
 * the JSON leaves its field as an empty string.
 */
class EProtect {


    @SerializedName("paypageRegistrationId")var paypageRegistrationId: String = ""
    @SerializedName("bin")var bin: String = ""
    @SerializedName("type")var type: String =""
    @SerializedName("firstSix")var firstSix: String =""
    @SerializedName("lastFour")var lastFour: String =""

    @SerializedName("litleTxnId")var litleTxnId: String =""
    @SerializedName("orderId")var orderId: String =""
    @SerializedName("response")var response: String =""
    @SerializedName("responseTime")var responseTime: String =""
    @SerializedName("message")var message: String =""
    @SerializedName("reportGroup")var reportGroup: String =""
    @SerializedName("id")var id: String =""
}
