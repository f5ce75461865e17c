/*
 * Passes each swipe to a listener together with the row's adapter position; onMove always returns
 * false, so dragging never reorders rows.
 */
package com.solrivan.app.Utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-delete for a list: a swiped row is handed to the listener with its position.
 */
class SwipeDelete(dragDirs: Int, swipeDirs: Int, private val listener: SwipeDeleteListener) :
    ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface SwipeDeleteListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, pos: Int)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * The position is read as the swipe ends and may be RecyclerView.NO_POSITION if the row has
     * left the adapter; it is passed on unchecked, and removing the row is left to the listener.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }
}
