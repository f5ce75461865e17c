/*
 * Reads display details from store info and labels: the instruction text whose label key matches,
 * the name to show, and which point-of-sale system backs the store.
 */
package com.solrivan.app.Utils

import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Utils.Network.Responses.StoreLabels

object StoreInfoUtil {
    fun getOrderInstructions(orderInstructionsType: String, labels: ArrayList<StoreLabels>?): String {
        var orderInstructions = ""
        // The first matching label wins; null labels, no match or a null value all give "".
        labels?.find { it.key == orderInstructionsType }?.let {
            orderInstructions = it.value ?: ""
        }
        return orderInstructions
    }

    fun getStoreDisplayName(storeInfo: BrandifyStoreInfo): String {
        return if(storeInfo.alternate_name.isBlank()) {
            storeInfo.name
        } else {
            storeInfo.alternate_name
        }
    }

    fun isMicrosStore(storeInfo: BrandifyStoreInfo): Boolean {
        return storeInfo.possystem.lowercase() == "micros"
    }

    fun isMaxStore(storeInfo: BrandifyStoreInfo): Boolean {
        return storeInfo.possystem.lowercase() == "max"
    }
}
