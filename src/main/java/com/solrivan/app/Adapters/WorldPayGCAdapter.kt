/*
 * Binds a list of gift card balances to RecyclerView rows. Each row shows the remaining balance
 * and a highlight when selected. Callers mark or clear a row with refreshAdapter and resetItem,
 * which change the shared list and redraw that row. A row click reports its position and item to
 * an optional listener.
 */
package com.solrivan.app.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.R

class WorldPayGCAdapter : RecyclerView.Adapter<WorldPayGCAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so the caller sees the changes made by
     * refreshAdapter, resetItem and addItem.
     */
    private var giftCards: ArrayList<PayAtTableGCBalance>? = null
    /**
     * Set from the parent in onCreateViewHolder; onBindViewHolder reads it to resolve the label
     * string.
     */
    private var context: Context? = null
    /**
     * Only the two-argument constructor sets this, and the click handler checks isInitialized, so
     * one-argument instances ignore clicks.
     */
    private lateinit var giftCardListener: WorldPayGcClickListener

    constructor(cards: ArrayList<PayAtTableGCBalance>) {
        this.giftCards = cards
    }

    constructor(cards: ArrayList<PayAtTableGCBalance>, giftcardClickedListener: WorldPayGcClickListener):this(cards) {
        this.giftCardListener = giftcardClickedListener
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        giftCards?.let {
            var isGiftCardSelected = it[pos].isSelected
            if(isGiftCardSelected){
                holder.gift_user_cards_layout_background.visibility = View.VISIBLE
            }else{
                holder.gift_user_cards_layout_background.visibility = View.GONE
            }
            // Every % in the resource string becomes balance minus currentBalance at two decimals;
            // for example, 25.0 - 10.5 gives 14.50.
            holder.giftcardName.text = context!!.getString(R.string.gift_card_balance)
                .replace(
                    "%",
                    String.format(
                        "%.2f",
                        it[pos].balance.balance - it[pos].balance.currentBalance
                    ),
                    false
                )
        }
        holder.giftSavedCardLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Records the index captured at bind time on the item before passing it to the
                // listener.
                giftCards!![pos].position = pos
                if (this@WorldPayGCAdapter::giftCardListener.isInitialized) {
                    giftCardListener.onGiftCardClick(pos, giftCards!![pos])
                }
            }
        })
    }

    /**
     * Marks the row selected and stores totalPrice as currentBalance, so the next bind shows the
     * highlight and balance minus totalPrice.
     */
    public fun refreshAdapter(position: Int,totalPrice : Double) {

        giftCards!![position].isSelected = true
        giftCards!![position].balance.currentBalance = totalPrice

        notifyItemChanged(position)
    }

    /**
     * Undoes refreshAdapter: with currentBalance at zero the row shows the full balance again.
     */
    public fun resetItem(position: Int) {

        giftCards!![position].isSelected = false
        giftCards!![position].balance.currentBalance = 0.0

        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_giftcard, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return giftCards!!.size
    }

    // Can be used in places to update the list, like adding in case of gift card added
    fun addItem(acntDtls: PayAtTableGCBalance) {
        giftCards!!.add(acntDtls)
        // Notifies a whole-list change, so every visible row rebinds.
        notifyDataSetChanged()
    }

    // Provide a direct reference to each of the views with data items
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val giftcardName = itemView.findViewById(R.id.giftcard_name) as TextView
        internal val giftSavedCardLayout = itemView.findViewById(R.id.gift_saved_card_layout) as RelativeLayout
        internal var gift_user_cards_layout_background = itemView.findViewById(R.id.gift_user_cards_layout_background) as RelativeLayout

    }

    interface WorldPayGcClickListener {
        fun onGiftCardClick(position: Int, giftCards: PayAtTableGCBalance)
    }
}
