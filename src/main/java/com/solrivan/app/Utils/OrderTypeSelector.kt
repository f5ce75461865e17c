/*
 * Copies a user's vehicle into a basket's custom fields and reads it back, matching fields by
 * their label text. Writing sends one setCustomField post per matching field through the
 * middleware, using the cart id from SharedPref. The middleware listener only logs success or
 * failure, so callers get no result. Reading builds a fresh UserVehicle from the field values.
 */
package com.solrivan.app.Utils

import android.content.Context
import android.util.Log
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.BasketCustomField
import com.solrivan.app.Models.UserVehicle
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class OrderTypeSelector(val context: Context) {

    val masterMiddleware: MasterMiddleware = MasterMiddleware(context).setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
        override fun onDataLoaded(response: String?, serviceType: String?) {
            Log.d("OrderTypeSelector", "$serviceType was successful")
        }

        override fun onFailure(t: Throwable) {
            Log.d("OrderTypeSelector", "Request failed: " + t.message)
        }
    })

    fun setCurbsideMode(customFields: ArrayList<BasketCustomField>, userVehicle: UserVehicle) {
        for (field: BasketCustomField in customFields) {
            when(field.label) {
                "Vehicle Make" -> {
                    setCustomField(field.id, userVehicle.make)
                }
                "Vehicle Model" -> {
                    setCustomField(field.id, userVehicle.model)
                }
                "Vehicle Make & Model" -> {
                    // Make and model are joined with two spaces; the reader below relies on this
                    // to split them back apart.
                    setCustomField(field.id, "${userVehicle.make}  ${userVehicle.model}")
                }
                "Vehicle Color" -> {
                    setCustomField(field.id, userVehicle.color)
                }
            }
        }
    }

    fun getVehicleDetailsFromCustomFields(customFields: ArrayList<BasketCustomField>): UserVehicle {
        val currentVehicle = UserVehicle()
        for (field: BasketCustomField in customFields) {
            when(field.label) {
                "Vehicle Make" -> {
                    currentVehicle.make = field.value
                }
                "Vehicle Model" -> {
                    currentVehicle.model = field.value
                }
                "Vehicle Make & Model" -> {
                    if (field.value.isNotBlank()) {
                        // Splitting "Honda  Civic" on one space gives ["Honda", "", "Civic"],
                        // three parts, so make is index 0 and model is index 2. A make or model
                        // containing a space gives a different count, and both stay as
                        // UserVehicle() sets them.
                        val makeAndModel = field.value.split(" ")
                        if(makeAndModel.size == 3) {
                            currentVehicle.make = makeAndModel[0]
                            currentVehicle.model = makeAndModel[2]
                        }
                    }
                }
                "Vehicle Color" -> {
                    currentVehicle.color = field.value
                }
            }
        }
        return currentVehicle
    }


    fun setCustomField(id: Int, value: String) {
        // A missing cart id falls back to an empty string, which is still posted.
        val cartId = SharedPref.getInstance(context).getStringValue("user_cart_id", "")
            val customFieldJson = JsonObject()

            customFieldJson.add("id", JsonPrimitive(id))
            customFieldJson.add("value", JsonPrimitive(value))

            masterMiddleware.postBasketData("setCustomField", customFieldJson, cartId, false)
    }


}
