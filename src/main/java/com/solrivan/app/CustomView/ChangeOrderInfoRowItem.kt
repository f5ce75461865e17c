/*
 * Row view that inflates its layout into itself. When it is declared in XML, its styleable
 * attributes fill a title, a subtitle and a bottom divider's visibility. setSubtitle replaces the
 * subtitle text later.
 */
package com.solrivan.app.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.R

class ChangeOrderInfoRowItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.update_order_info_row_item, this, true)

        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.ChangeOrderInfoRowItem, 0, 0)
            val orderInfo = attributes.getString(2)
            val subTitle = attributes.getString(1)
            // Attributes are read by index into the styleable array; the divider stays visible
            // unless this attribute is false, and visible is also the default.
            val isHiddenSeperator = attributes.getBoolean(0, true)

            findViewById<TextView>(R.id.chng_order_info_title).text = orderInfo
            findViewById<TextView>(R.id.chng_order_info_subtitle).text = subTitle
            findViewById<View>(R.id.chng_order_bottom_div).visibility = if (!isHiddenSeperator) View.GONE else View.VISIBLE
            attributes.recycle()
        }
    }

    fun setSubtitle(sub: String) {
        findViewById<TextView>(R.id.chng_order_info_subtitle).text = sub
    }
}
