/*
 * Feeds a list of TopCategoryModel items to a RecyclerView, inflating one top_level_menu_item row
 * per item and leaving each view holder to fill its row and wire the click callback.
 */
package com.solrivan.app.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.R

class MenuTopCategoryAdapter(
    var categories: ArrayList<TopCategoryModel>,
    val listener: (TopCategoryModel) -> Unit
) : RecyclerView.Adapter<MenuTopCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuTopCategoryViewHolder {
        var v: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.top_level_menu_item, parent, false)
        return MenuTopCategoryViewHolder(v)
    }

    override fun getItemCount(): Int {

        return categories.size
    }



    /**
     * Every row gets the same listener lambda, and the holder calls it with that row's own model.
     */
    override fun onBindViewHolder(holder: MenuTopCategoryViewHolder, position: Int) {
        val category = categories.get(position)
        holder.bind(category, listener)
    }

}
