/*
 * Header view that summarises an order: its type, its address with a spoken description, its ready
 * time, and an edit link. XML attributes supply the initial text. initData with a basket rewrites
 * these fields from the basket and store and keeps both, so the edit link can open
 * ChangeOrderInfoFragment with them. initData with BrandifyStoreInfo instead puts a location label
 * in the address slot and a bold full address in the time slot.
 */
package com.solrivan.app.CustomView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Fragments.BaseFragment
import com.solrivan.app.Fragments.ChangeOrderInfoFragment
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.R
import com.solrivan.app.Utils.DateReformatter
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import java.text.SimpleDateFormat

class OrderInfoHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.order_info_header, this, true)

        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.OrderInfoHeaderView, 0, 0)
            val orderInfo = attributes.getString(4)
            val address = attributes.getString(1)
            val time = attributes.getString(3)
            // Index 0 controls the edit link, which shows unless the attribute is false.
            val isVisible = attributes.getBoolean(0, true)

            findViewById<TextView>(R.id.order_info_order_type).text = orderInfo
            findViewById<TextView>(R.id.order_info_address).text = address
            findViewById<TextView>(R.id.order_info_address).contentDescription = "You have chosen $orderInfo at $address"
            findViewById<TextView>(R.id.order_info_time).text = time
            findViewById<UnderlinedTextView>(R.id.order_info_edit_btn).visibility = if (!isVisible) View.GONE else View.VISIBLE

            findViewById<UnderlinedTextView>(R.id.order_info_edit_btn).setOnClickListener {
                // Both stay null until initData with a basket runs, and storeInfo stays null if
                // that call passed no store, so the click does nothing then.
                if (basket != null && storeInfo != null) {
                    (context as BaseActivity).navigateToFragment(
                        ChangeOrderInfoFragment(
                            basket!!,
                            storeInfo!!
                        ) as BaseFragment, true
                    )
                }
            }
            attributes.recycle()

        }
    }

    private var basket: Basket? = null
    private var storeInfo: StoreItemResponse? = null

    fun initData(userBasket: Basket, storeInfo: StoreItemResponse?) {
        basket = userBasket
        this.storeInfo = storeInfo
        // Starts as the store's street, city and zip; the dispatch branch replaces it with the
        // delivery address.
        var address: String? = null
        if (storeInfo != null)
            address = "${storeInfo.streetaddress}, ${storeInfo.city}, ${storeInfo.zip}"

        var acc = ""
        when (userBasket.deliveryMode) {
            "dispatch" -> {
                findViewById<TextView>(R.id.order_info_order_type).text = resources.getString(R.string.order_type_delivery)
                val temp = userBasket.deliveryAddress
                // The building is inserted only when it is non-blank: street S with building B
                // gives "S B, city, zip", otherwise "S, city, zip".
                val building = if (temp.building.isNotBlank()) " ${temp.building}," else ","
                address = "${temp.streetaddress}$building ${temp.city}, ${temp.zipcode}"
                findViewById<TextView>(R.id.order_info_misc).text = userBasket.deliveryAddress.specialinstructions
                acc = "You have chosen delivery at "
            }

            "curbside" -> {
                findViewById<TextView>(R.id.order_info_order_type).text = resources.getString(R.string.order_type_curbside)

                if (userBasket.customFields.isNotEmpty())
                    // With two or more custom fields, the second value comes first, then a space,
                    // then the first; with one field, only its value shows.
                    findViewById<TextView>(R.id.order_info_misc).text =
                        (userBasket.customFields.getOrNull(1)?.let { it.value + " " } ?: "") + userBasket.customFields[0].value
                acc = "You have chosen curbside pick up at "
            }

            "pickup" -> {
                findViewById<TextView>(R.id.order_info_order_type).text = resources.getString(R.string.order_type_in_store)
                acc = "You have chosen instore pick up at "
            }
            else -> {

            }
        }

        // An unknown mode with no store leaves address null, so the address text and its
        // description keep their earlier values; otherwise the description is the mode phrase
        // followed by the address.
        address?.let {
            acc +=it
            findViewById<TextView>(R.id.order_info_address).text = address
            findViewById<TextView>(R.id.order_info_address).contentDescription = acc
        }

        if (userBasket.timeWanted != null) {
            findViewById<TextView>(R.id.order_info_time).text =
                DateReformatter.getOrderString(userBasket.timeWanted)
        } else {
            // With no requested time, earliestReadyTime is parsed as a date plus a 24-hour time
            // (kk runs 1 to 24) and shown as month, day, "at", and a 12-hour time with AM/PM.
            val input = SimpleDateFormat("yyyyMMdd kk:mm").parse(userBasket.earliestReadyTime)
            val output = SimpleDateFormat("MMM dd 'at' hh:mm a")

            val formattedTime = output.format(input).toString()
            findViewById<TextView>(R.id.order_info_time).text = formattedTime
        }
    }

    fun initData(brandifyStoreInfo: BrandifyStoreInfo) {
        var address = brandifyStoreInfo.address1
        val address2 = brandifyStoreInfo.address2 ?: ""
        // A null address2 becomes empty and is appended after a comma only when it is non-blank;
        // city and state are always appended next.
        address = if (address2.isNotBlank())
            "$address, " + address2
        else address

        address = "$address, ${brandifyStoreInfo.city}, ${brandifyStoreInfo.state}"

        findViewById<TextView>(R.id.order_info_address).text = context.getString(R.string.location)
        // Keeps the current typeface but forces bold.
        findViewById<TextView>(R.id.order_info_time).setTypeface(
            findViewById<TextView>(R.id.order_info_time).typeface, Typeface.BOLD)
        findViewById<TextView>(R.id.order_info_time).text = address
    }
}
