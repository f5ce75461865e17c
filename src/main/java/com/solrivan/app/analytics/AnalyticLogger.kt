/*
 * Declares the contract for recording analytics: a setup call that takes an Android Context, a
 * generic event call, and typed calls for screen views, product add/select/view/remove, two
 * checkout steps, a completed purchase and install referrer details.
 */
package com.solrivan.app.analytics

import android.content.Context
import android.os.Bundle

import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketProduct
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse

interface AnalyticLogger {
    fun initialize(context:Context)
    fun logEvent(eventName: String, paramBundle: Bundle?)
    fun logScreenEvent(screenName:String,screenType:String?, paramBundle: Bundle)
    fun logEnhancedBeginCheckoutStepOne(userBasket:Basket)
    /**
     * Every product field here is nullable, so each implementation must choose its own defaults
     * for missing values.
     */
    fun logEnhancedAddProduct(itemId: String?, itemName:String?, itemCategory:String?,
                                        itemPrice:Float?,itemQty:Int?,itemCalories:String?)
    fun logEnhancedSelectProduct(itemId: String?,itemName:String?,itemCategory:String?,itemPrice:Float?,itemQty:Int?,itemCalories:String?,itemIndex:Int?)
    fun logEnhancedBeginPlaceYourOrder(userBasket:Basket)
    fun logEnhancedOrderPurchase(submitBasketResponse:SubmitBasketResponse)
    fun logEnhancedRemoveProduct(basketProduct: BasketProduct)
    fun logEnhancedViewProduct(itemId: String?,itemName:String?,itemCategory:String?,itemPrice:Float?,itemQty:Int?,itemCalories:String?)
    fun logInstallReferrer(source:String, medium: String?, campaign:String)
}
