/*
 * Sends analytics events to Firebase Analytics by turning basket, product and order models into
 * parameter bundles. initialize stores one FirebaseAnalytics instance in the companion object,
 * where every instance of the class shares it; until it is set, no event is sent. Every item
 * bundle comes from populateBasketProduct, and getProductBundle wraps a basket's items and coupon
 * for both checkout steps. Screen views and purchases are built and sent inside GlobalScope
 * coroutines, and the other calls log on the caller's thread.
 */
package com.solrivan.app.analytics

import android.content.Context
import android.os.Bundle

import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketProduct
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FireBaseAnalyticLogger:AnalyticLogger {
    companion object {
        /**
         * Because this lives in the companion, one initialize call on any instance enables logging
         * for all instances; null means not yet initialized.
         */
        private var mAnalytics: FirebaseAnalytics? = null
    }
    private fun isInitialized():Boolean = mAnalytics != null
    override fun initialize(context: Context) {
        mAnalytics = FirebaseAnalytics.getInstance(context)
    }
    override fun logEvent(eventName: String, paramBundle: Bundle?) {
        if(isInitialized()) {
            // A null bundle is replaced by Bundle.EMPTY, so the SDK always receives a bundle.
            mAnalytics?.logEvent(eventName, paramBundle ?: Bundle.EMPTY)
        }
    }

    override fun logScreenEvent(screenName: String,screenType:String?, paramBundle: Bundle) {
        // The caller's own bundle is modified inside the coroutine; screen_type is added only when
        // it is non-null and non-empty.
        GlobalScope.launch {
            paramBundle.putString("screen_name",screenName)
            if(screenType?.isNotEmpty()==true)
            paramBundle.putString("screen_type",screenType)
            logEvent("cb_screen_view", paramBundle)
        }
    }

    /**
     * Builds one item bundle and fills missing values with defaults: null text becomes an empty
     * string, a null price becomes 0.0 and a null quantity becomes 1. For example, itemQty 3 gives
     * quantity 3L. item_variant repeats the item name.
     */
    private fun populateBasketProduct(itemId: String?,itemName:String?,itemCategory:String?,itemPrice:Float?,itemQty:Int?,itemCalories:String?):Bundle{
        val product = Bundle();
        product.apply {
            putString("item_id",itemId?:"")
            putString("item_name",itemName?:"")
            putString("item_variant",itemName?:"")
            putString("item_category",itemCategory?:"")
            putString("item_brand","Cracker Barrel")
            putDouble("price",itemPrice?.toDouble()?:0.0)
            putString("currency","USD")
            putLong("quantity",itemQty?.toLong()?:1)
            putString("Calories",itemCalories?:"")
        }
        return product
    }

    /**
     * Maps a basket line to the same item layout, using the line's totalCost as the price, an
     * empty category and the literal NA for calories.
     */
    private fun populateBasketProduct(basketProduct: BasketProduct):Bundle{
        return populateBasketProduct(basketProduct.productId.toString(),basketProduct.name,"",basketProduct.totalCost,basketProduct.quantity,"NA")
    }

    /**
     * A null basket yields an empty bundle with no items key. A basket with no products still gets
     * an empty items list, and coupon is written only when the basket has one.
     */
    private fun getProductBundle(userBasket: Basket?): Bundle {
        val itemsList = ArrayList<Bundle>()
        val bundle = Bundle()
        userBasket?.apply {
            if (products.isNotEmpty()) {
                products.forEach {
                    itemsList.add(populateBasketProduct(it))
                }
            }
            bundle.putParcelableArrayList("items",itemsList)
            coupon?.let {
                bundle.putString("coupon",it.couponCode)
            }
        }

        return bundle
    }
    override fun logEnhancedBeginCheckoutStepOne(userBasket: Basket) {
        if(isInitialized()){
            val bundle=getProductBundle(userBasket)
            bundle.apply {
                putLong("checkout_step",1)
                putString("checkout_option","Checkout")
            }
            mAnalytics?.logEvent("begin_checkout", bundle)
        }
    }

    /**
     * Step 2 reuses the basket bundle with checkout_step 2 and logs it as checkout_progress, so
     * both checkout steps carry the same item list for a given basket.
     */
    override fun logEnhancedBeginPlaceYourOrder(userBasket: Basket) {
        if(isInitialized()){
            val bundle=getProductBundle(userBasket)
            bundle.apply {
                putLong("checkout_step",2)
                putString("checkout_option","Place Your Order")
            }
            mAnalytics?.logEvent("checkout_progress", bundle)
        }
    }

    override fun logEnhancedOrderPurchase(submitBasketResponse: SubmitBasketResponse) {
        if(isInitialized()){
            GlobalScope.launch {
                val items= ArrayList<Bundle>()
                // A null or empty product list leaves items as an empty list; the event is still
                // sent.
                if(submitBasketResponse.basketProducts!=null &&submitBasketResponse.basketProducts.size>0){
                    for( product in submitBasketResponse.basketProducts){
                        items.add(populateBasketProduct(product))
                    }
                }
                val bundle=Bundle()
                bundle.apply {
                    putParcelableArrayList("items",items)
                    putString("transaction_id",submitBasketResponse.oloId)
                    putDouble("value",submitBasketResponse.total.toDouble())
                    putDouble("tax",submitBasketResponse.salestax.toDouble())
                    putString("currency","USD")
                }
                mAnalytics?.logEvent("ecommerce_purchase",bundle)
            }

        }
    }

    override fun logEnhancedRemoveProduct(basketProduct: BasketProduct) {
        if(isInitialized()) {
            val bundle = Bundle()
            bundle.apply {
                // Unlike the checkout bundles, items here holds a single nested item bundle, not a
                // list.
                putBundle("items",populateBasketProduct(basketProduct))
            }
            mAnalytics?.logEvent("remove_from_cart", bundle)
        }
    }

    override fun logEnhancedAddProduct(itemId: String?, itemName: String?, itemCategory: String?, itemPrice: Float?, itemQty: Int?, itemCalories: String?) {
        if(isInitialized()) {
            val bundle = Bundle()
            bundle.apply {
                putBundle("items",populateBasketProduct(itemId,itemName,itemCategory,itemPrice,itemQty,itemCalories))
            }
            mAnalytics?.logEvent("add_to_cart", bundle)
        }
    }

    override fun logEnhancedSelectProduct(itemId: String?, itemName: String?, itemCategory: String?, itemPrice: Float?, itemQty: Int?, itemCalories: String?, itemIndex: Int?) {
        if(isInitialized()) {
            val bundle = Bundle()
            populateBasketProduct(itemId,itemName,itemCategory,itemPrice,itemQty,itemCalories).apply {
                // The index is stored inside the item bundle and defaults to 0 when itemIndex is
                // null.
                putLong("index",itemIndex?.toLong()?:0)
                bundle.putBundle("items",this)
            }

            mAnalytics?.logEvent("select_content", bundle)
        }
    }

    override fun logEnhancedViewProduct(itemId: String?, itemName: String?, itemCategory: String?, itemPrice: Float?, itemQty: Int?, itemCalories: String?) {
        if(isInitialized()) {
            val bundle = Bundle()
            bundle.apply {
                putBundle("items",populateBasketProduct(itemId,itemName,itemCategory,itemPrice,itemQty,itemCalories))
            }
            mAnalytics?.logEvent("view_item", bundle)
        }
    }

    /**
     * Relies on mAnalytics?.apply instead of isInitialized, so nothing is sent while the instance
     * is null. The same bundle is logged as both campaign_details and app_open, and medium is left
     * out when it is null or empty.
     */
    override fun logInstallReferrer(source:String,medium: String?,campaign: String) {
        val bundle = Bundle()
        bundle.apply {
            putString("source",source)
            putString("campaign",campaign)
            if(medium?.isNotEmpty()==true) {
                putString("medium", medium)
            }
        }
        mAnalytics?.apply {
            this.logEvent("campaign_details",bundle)
            this.logEvent("app_open",bundle)
        }
    }
}
