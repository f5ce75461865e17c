/*
 * Caches the current basket and its store in process memory, and stamps each with the time it was
 * set, in seconds. Each getter returns null once more than 3600 seconds have passed since its
 * stamp. clearBasket resets both values and both stamps.
 */
package com.solrivan.app.Models

import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse

object BasketDataHandler {
    private var basket: Basket? = null
    private var basketStore: StoreItemResponse? = null
    private var EXPIRY_TIME_IN_SECONDS = 60 * 60


    private var basketSetTimeInSeconds: Long = 0
    private var basketStoreTimeInSeconds: Long = 0


    private fun getCurrentTimeInSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    fun clearBasket() {
        basket = null
        basketStore = null
        basketSetTimeInSeconds = 0
        basketStoreTimeInSeconds = 0
    }

    // BASKET
    fun setBasket(changedBasket: Basket) {
        basket = changedBasket
        basketSetTimeInSeconds = getCurrentTimeInSeconds()

        // A basket from another vendor drops the cached store, but a store with no id is kept.
        if (basketStore?.id != null && basketStore?.id != changedBasket.vendorId) {
            basketStore = null
        }
    }

    fun getBasket(): Basket? {
        // For example, a basket set at 1000 and read at 4601 gives 3601 > 3600, so null; read at
        // 4600, it is still returned.
        if (getCurrentTimeInSeconds() - basketSetTimeInSeconds > EXPIRY_TIME_IN_SECONDS) {
            return null
        } else {
            return basket
        }
    }

    //STORE
    fun getBasketStore(): StoreItemResponse? {
        if (getCurrentTimeInSeconds() - basketStoreTimeInSeconds > EXPIRY_TIME_IN_SECONDS) {
            return null
        } else {
            return basketStore
        }
    }

    fun setBasketStoreInfo(newStoreInfo: StoreItemResponse) {
        basketStore = newStoreInfo
        basketStoreTimeInSeconds = getCurrentTimeInSeconds()
    }
}
