/*
 * Lists gift-card accounts in a RecyclerView, showing each card's remaining balance with a
 * selected background and passing taps to an optional listener. The caller changes entries through
 * refreshAdapter and resetItem. These set isSelected and currentBalance on the shared list and
 * rebind that row. addItem appends a card and rebinds every row. The list passed in is stored by
 * reference, so the caller and the adapter work on the same AccountDetails objects.
 */
package com.solrivan.app.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.R

class GiftCardListAdapter : RecyclerView.Adapter<GiftCardListAdapter.ViewHolder> {
    /**
     * Both constructors set this, so it is non-null afterwards, and the !! uses below rely on
     * that.
     */
    private var giftCards: ArrayList<AccountDetails>? = null
    /**
     * Only the two-argument constructor sets this, so taps are wired only for adapters built with
     * a listener.
     */
    private lateinit var giftCardListener: GcClickListener
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so context!! in
     * onBindViewHolder has a value.
     */
    private var context: Context? = null

    constructor(cards: ArrayList<AccountDetails>, giftcardClickedListener: GcClickListener) {
        this.giftCards = cards
        this.giftCardListener = giftcardClickedListener
    }

    constructor(cards: ArrayList<AccountDetails>) {
        this.giftCards = cards
    }


    /**
     * Puts balance minus currentBalance, formatted to two decimals, in place of every % in the
     * string resource. For example, balance 50.0 with currentBalance 12.5 shows 37.50, and a card
     * with currentBalance 0.0 shows its full balance.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /*If gift card is selected then show the selected background*/
        if (giftCards != null) {
            if (giftCards!![position].isSelected) {
                holder.gift_user_cards_layout_background.visibility = View.VISIBLE
            } else {
                holder.gift_user_cards_layout_background.visibility = View.GONE

            }
            //Setting Gift Card Name and Balance
            holder.giftcardName.text = context!!.getString(R.string.gift_card_balance).replace(
                "%", String.format(
                    "%.2f",
                    giftCards!![position]!!.balance.balance - giftCards!![position].balance.currentBalance
                )
            )
        }

        if (::giftCardListener.isInitialized) holder.giftSavedCardLayout.setOnClickListener {
            // Records the row index on the model before handing the model to the listener.
            giftCards!![position].position = position
            giftCardListener.onGiftCardClick(position, giftCards!![position])
        }

    }


    /**
     * Marks the card selected and stores totalPrice as the amount taken from it, so the rebind
     * shows balance minus totalPrice.
     */
    fun refreshAdapter(position: Int, totalPrice: Double) {
        giftCards!![position].isSelected = true
        giftCards!![position].balance.currentBalance = totalPrice
        notifyItemChanged(position)
    }

    /**
     * Reverses refreshAdapter: setting currentBalance back to 0.0 makes the row show the full
     * balance again.
     */
    fun resetItem(position: Int) {
        giftCards!![position].isSelected = false
        giftCards!![position].balance.currentBalance = 0.0
        notifyItemChanged(position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.row_giftcard, parent, false)
        context = parent.context
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return giftCards!!.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val giftcardName = itemView.findViewById<View>(R.id.giftcard_name) as TextView
        internal val giftUserCardsLayoutBackground =
            itemView.findViewById<View>(R.id.gift_user_cards_layout_background) as RelativeLayout
        internal val giftSavedCardLayout: RelativeLayout =
            itemView.findViewById<View>(R.id.gift_saved_card_layout) as RelativeLayout
        internal val giftUserCardsLayout: RelativeLayout =
            itemView.findViewById<View>(R.id.gift_user_cards_layout) as RelativeLayout
        internal var gift_user_cards_layout_background : RelativeLayout= itemView.findViewById<View>(R.id.gift_user_cards_layout_background) as RelativeLayout

    }

    interface GcClickListener {
        fun onGiftCardClick(position: Int, giftCards: AccountDetails)
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the appended one.
     */
    fun addItem(acntDtls: AccountDetails) {
        giftCards!!.add(acntDtls)
        notifyDataSetChanged()
    }
}
