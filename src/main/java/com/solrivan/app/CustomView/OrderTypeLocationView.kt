/*
 * A relative layout that shows a store address line with two underlined links, one to change the
 * store and one to change the order type. XML attributes can preset the address text and hide the
 * change-store link when the view is inflated. Later, initData replaces the address with one built
 * from a StoreItemResponse and sends taps on both links to a listener. With a null listener the
 * links do nothing when tapped.
 */
package com.solrivan.app.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse

class OrderTypeLocationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    interface ChangeOrderTypeListener {
        fun launchChangeOrderType()
        fun launchStoreFinder()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.order_location_and_change, this, true)
        // When the view is built in code with no attributes, the address text and link visibility
        // keep whatever the layout defines.
        if(attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderTypeLocationView, 0, 0)
            // Index 0: whether the change-store link is shown, index 1: the store text
            val showChange = typedArray.getBoolean(0, true)
            val storeString = typedArray.getString(1)
            typedArray.recycle()

            val orderLocationText = findViewById<TextView>(R.id.order_store_address)
            orderLocationText.text = storeString

            val changeLocationView = findViewById<UnderlinedTextView>(R.id.change_order_store)
            changeLocationView.visibility = if(!showChange) View.GONE else View.VISIBLE
        }
    }

    fun initData(storeInfo: StoreItemResponse, listener: ChangeOrderTypeListener?) {
        // Joins the four fields with comma-space, so "12 Main St", "Springfield", "IL", "62701"
        // becomes "12 Main St, Springfield, IL, 62701".
        val newStoreInfo = storeInfo.streetaddress + ", " + storeInfo.city + ", " + storeInfo.state + ", " + storeInfo.zip
        val orderLocationText = findViewById<TextView>(R.id.order_store_address)
        orderLocationText.text = newStoreInfo

        val orderChangeView = this.findViewById<UnderlinedTextView>(R.id.change_order_store)
        // Each call to initData replaces both click handlers, so only the most recently passed
        // listener receives taps.
        orderChangeView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                listener?.launchStoreFinder()
            }
        })

        val orderTypeChangeView = this.findViewById<UnderlinedTextView>(R.id.change_order_type)
        orderTypeChangeView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                listener?.launchChangeOrderType()
            }
        })
    }
}
