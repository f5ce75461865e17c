/*
 * Holds the app's most recent raw JSON response strings in one process-wide object, reached
 * through instance because the constructor is private. Results enter either through individual
 * setters or through setData, which picks the target field from an action-type string. For some
 * actions, setData first unwraps the nested basket object. Apart from that basket unwrapping, the
 * strings are stored and returned as is. The class also keeps an in-flight request counter and a
 * helper that looks up a value by key in a Realm metadata list.
 */
package com.solrivan.app.Models

import io.realm.RealmList

import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private so that instance in the companion is the only MasterModel.
 */
class MasterModel private constructor() {
    /**
     * Each field below holds a raw JSON string as received, or null until it is first set.
     */
    private var dayPartResponse: String? = null
    private var signInResponse: String? = null
    private var userResponse: String? = null
    private var locationListResponse: String? = null
    private var currentLocationResponse: String? = null
    private var currentStoreResponse: String? = null
    private var basketResponse: String? = null
    private var basketLocation: String? = null
    private var billingOptionsResponse: String? = null
    private var phoneResponse: String? = null
    private var changePwResponse: String? = null
    private var deleteAuthToken: String? = null
    private var orderSubmit: String? = null
    private var putTip: String? = null
    private var subUnSubResponse: String? = null
    private val disclaimer: String? = null
    private var createAccountResponse: String? = null
    private var currentWaitListResponse: String? = null
    private var removeFromWaitlist: String? = null
    private var basketValidation: String? = null
    private var menuProducts: String? = null
    private var savedDeliveryAddress: String? = null
    /**
     * Changed only by incrementRequestQueue and decrementRequestQueue, and starts at 0.
     */
    private var currentRequestQueue = 0

    /**
     * The accessor pairs below store and return strings unchanged, with no parsing or validation.
     */
    fun getDayPartResponse(): String? {
        return dayPartResponse
    }

    fun setDayPartResponse(dayPartResponse: String?) {
        this.dayPartResponse = dayPartResponse
    }

    fun getSignInResponse(): String? {
        return signInResponse
    }

    fun setSignInResponse(signInResponse: String?) {
        this.signInResponse = signInResponse
    }

    fun getUserResponse(): String? {
        return userResponse
    }

    fun setUserResponse(userResponse: String?) {
        this.userResponse = userResponse
    }

    fun getCurrentLocationResponse(): String? {
        return currentLocationResponse
    }

    fun setCurrentLocationResponse(currentLocationResponse: String?) {
        this.currentLocationResponse = currentLocationResponse
    }

    fun getCurrentStoreResponse(): String? {
        return currentStoreResponse
    }

    fun setCurrentStoreResponse(currentStoreResponse: String?) {
        this.currentStoreResponse = currentStoreResponse
    }

    fun getBasketResponse(): String? {
        return basketResponse
    }

    fun setBasketResponse(basketResponse: String?) {
        this.basketResponse = basketResponse
    }

    fun getBillingOptionsResponse(): String? {
        return billingOptionsResponse
    }

    fun setBillingOptionsResponse(billingOptionsResponse: String?) {
        this.billingOptionsResponse = billingOptionsResponse
    }

    fun getPhoneResponse(): String? {
        return phoneResponse
    }

    fun setPhoneResponse(phoneResponse: String?) {
        this.phoneResponse = phoneResponse
    }

    fun getChangePwResponse(): String? {
        return changePwResponse
    }

    fun setChangePwResponse(changePwResponse: String?) {
        this.changePwResponse = changePwResponse
    }

    fun getDeleteAuthToken(): String? {
        return deleteAuthToken
    }

    fun setDeleteAuthToken(deleteAuthToken: String?) {
        this.deleteAuthToken = deleteAuthToken
    }

    fun getOrderSubmit(): String? {
        return orderSubmit
    }

    fun setOrderSubmit(orderSubmit: String?) {
        this.orderSubmit = orderSubmit
    }

    fun getPutTip(): String? {
        return putTip
    }

    fun setPutTip(putTip: String?) {
        this.putTip = putTip
    }

    fun getDisclaimer(): String? {
        return disclaimer
    }

    fun getSubUnSubResponse(): String? {
        return subUnSubResponse
    }

    fun setSubUnSubResponse(subUnSubResponse: String?) {
        this.subUnSubResponse = subUnSubResponse
    }

    fun getCreateAccountResponse(): String? {
        return createAccountResponse
    }

    fun setCreateAccountResponse(createAccountResponse: String?) {
        this.createAccountResponse = createAccountResponse
    }

    fun getCurrentWaitListResponse(): String? {
        return currentWaitListResponse
    }

    fun setCurrentWaitListResponse(currentWaitListResponse: String?) {
        this.currentWaitListResponse = currentWaitListResponse
    }

    fun getRemoveFromWaitlist(): String? {
        return removeFromWaitlist
    }

    fun setRemoveFromWaitlist(removeFromWaitlist: String?) {
        this.removeFromWaitlist = removeFromWaitlist
    }

    fun getBasketValidation(): String? {
        return basketValidation
    }

    fun setBasketValidation(basketValidation: String?) {
        this.basketValidation = basketValidation
    }

    fun getBasketLocation(): String? {
        return basketLocation
    }

    fun setBasketLocation(basketLocation: String?) {
        this.basketLocation = basketLocation
    }

    fun getLocationListResponse(): String? {
        return locationListResponse
    }

    fun setLocationListResponse(locationListResponse: String?) {
        this.locationListResponse = locationListResponse
    }


    fun getMenuProducts(): String? {
        return menuProducts
    }

    fun setMenuProducts(menuProducts: String?) {
        this.menuProducts = menuProducts
    }



    fun getSavedDeliveryAddress(): String? {
        return savedDeliveryAddress
    }

    fun setSavedDeliveryAddress(savedDeliveryAddress: String?) {
        this.savedDeliveryAddress = savedDeliveryAddress
    }

    /**
     * Used by the changeVendor action. It parses the response and keeps only its basket member as
     * a string, e.g. {"basket":{"id":7}} leaves basketResponse as {"id":7}. A missing basket key
     * or non-JSON input throws JSONException, which is swallowed, so the previous basket stays.
     */
    private fun setBasketsResponse(basketsResponse: String) {
        try {
            val res = JSONObject(basketsResponse)
            basketResponse = res["basket"].toString()
        } catch (e: JSONException) {
            // malformed response: keep the previous basket
        }
    }

    /**
     * Uses prefix increment, so the returned value is the count after the change: from 0 this
     * returns 1.
     */
    fun incrementRequestQueue(): Int {
        return ++this.currentRequestQueue
    }

    /**
     * Returns the count after decrementing. The value is not clamped, so a decrement from 0
     * returns -1.
     */
    fun decrementRequestQueue(): Int {
        return --this.currentRequestQueue
    }

    /**
     * Routes a response to a field by actionType. Several actions share a field: getUserData and
     * userChangeDetails both write userResponse, and userChangeContact and getUserPhone both write
     * phoneResponse. An unlisted actionType matches no branch, so its response is discarded
     * without error.
     */
    fun setData(response: String, actionType: String) {
        // Fields such as signInResponse, orderSubmit, putTip and menuProducts never appear here
        // and change only through their setters.
        when (actionType) {
            "getDayparts" -> dayPartResponse = response
            "getUserData" -> userResponse = response
            "getBasket" -> basketResponse = response
            "getUsersCards" -> billingOptionsResponse = response
            "getOloStoreData" -> currentStoreResponse = response
            "userChangeDetails" -> userResponse = response
            "userChangeContact" -> phoneResponse = response
            "getUserPhone" -> phoneResponse = response
            "addToBasket" -> try {
                // addToBasket replies wrap the basket, so only the basket member is kept. On a
                // parse failure or a missing key, the stack trace is printed and basketResponse
                // keeps its old value.
                val obj = JSONObject(response)
                basketResponse = obj["basket"].toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            "removeFromBasket" -> basketResponse = response
            "postUpSellAddition" -> try {
                // Same unwrapping as addToBasket, but a failure is swallowed without printing
                // anything.
                basketResponse = JSONObject(response)["basket"].toString()
            } catch (e: JSONException) {
                // malformed response: keep the previous basket
            }
            "changeTimeWanted" -> basketResponse = response
            "getSingleOloStoreInfo" -> basketLocation = response
            "makeTimeAsap" -> basketResponse = response
            "createNewBasket" -> basketResponse = response
            "changeVendor" -> setBasketsResponse(response)
            "setJoinWaitlist" -> currentWaitListResponse = response
            "removeFromWaitlist" -> removeFromWaitlist = response
            "getBrandifyLocations" -> locationListResponse = response
            "editProductInBasket" -> basketResponse = response
            "getSavedDeliveryAddresses" -> savedDeliveryAddress = response
            "createAccount" -> createAccountResponse = response
            "setCurrentLocation" -> currentLocationResponse = response
        }
    }



    /**
     * instance is created once, when the companion is first initialized, and is shared by every
     * caller.
     */
    companion object {
        val instance = MasterModel()

        /**
         * Scans every entry without stopping early, so when a key repeats, the last match wins:
         * for entries a=1, b=2, a=3 and field a, the result is 3. Returns an empty string when the
         * list is empty or no key matches.
         */
        fun findMetaDataField(field: String, metaData: RealmList<MetaDataItem>): String {
            var value = ""
            var x = 0
            while (x < metaData.size) {
                if (metaData[x].key == field) {
                    value = metaData[x].value
                }
                ++x
            }
            return value
        }
    }
}
