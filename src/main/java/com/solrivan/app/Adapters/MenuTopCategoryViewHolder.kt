/*
 * Fills one menu row with a category's title and optional subtitle, sets an accessibility
 * description from them, and sends taps on the row to the listener with the bound item.
 */
package com.solrivan.app.Adapters

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.R

class MenuTopCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: TopCategoryModel, listener: (TopCategoryModel) -> Unit) = with(itemView) {
        val menu_item_title = findViewById<TextView>(R.id.menu_item_title)
        val menu_item_subtitle = findViewById<TextView>(R.id.menu_item_subtitle)
        val topLevel_menu_row = findViewById<ConstraintLayout>(R.id.topLevel_menu_row)
        menu_item_title.text = item.title
        var titleText: String = item.title

        // A null or empty subtitle hides its view, so the description is the title alone. With
        // title Drinks and subtitle Hot, the description reads "Click here to view Drinks - Hot".
        if (item.subTitle.isNullOrEmpty()) {
            menu_item_subtitle.visibility = View.GONE
        } else {
            menu_item_subtitle.visibility = View.VISIBLE
            menu_item_subtitle.text = item.subTitle
            titleText +=  " - ${item.subTitle}"
        }
        topLevel_menu_row.contentDescription = "Click here to view $titleText"
        // The listener is set on the whole item view, replacing any listener from an earlier bind
        // of this recycled holder.
        setOnClickListener { listener(item) }
    }
}
