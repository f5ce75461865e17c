package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.R
import com.google.android.material.textfield.TextInputEditText

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener, GiftCardListAdapter.GcClickListener {

    var REMOVE_FIRST_GIFT_CARDS = 34
        private set
    val REMOVE_LAST_GIFT_CARDS = 23
    val REMOVE_ALL_GIFT_CARDS = 4

    private var totalPrice: Double = 0.0
    private var finalTotal: Double = 0.0
    private var gcAdapter: GiftCardListAdapter? = null
    private var appliedGiftCards: ArrayList<AccountDetails>? = null

    lateinit var shrinkPayInStore: ObjectAnimator
    lateinit var growPayInStore: ObjectAnimator
    private var payingInStore = false

    lateinit var shrinkAddGiftCard: ObjectAnimator
    lateinit var growAddGiftCard: ObjectAnimator
    private var addingAGiftCard = false

    private var isSavedCard = false

    private var addingACard = false
    private var showUserCards = false

    private fun addGiftCardLayout() {

        // Gift cards are reapplied from the full price on every rebuild, in list order, each
        // covering at most what is left.
        finalTotal = totalPrice

        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).removeAllViews()

        // The remaining-total row is hidden when no gift card is applied.
        if(appliedGiftCards!!.size < 1){
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.GONE
        } else{
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.VISIBLE
        }

        for (item in appliedGiftCards!!) {
            val itemView = layoutInflater.inflate(
                R.layout.row_added_giftcard,
                requireView().findViewById(R.id.ll_giftcard_layout),
                false
            )

            // The remove button keeps the card's adapter position and the row's index in the layout
            itemView.findViewById<TextView>(R.id.remove_giftcard).tag = item.position
            // The layout is emptied before the loop and rows are added in list order, so
            // childCount here equals this card's index in appliedGiftCards, which the remove
            // handler passes to removeAt.
            itemView.findViewById<TextView>(R.id.remove_giftcard).setTag(R.string.self_position_key, requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).childCount)
            val giftCardBalance = item.balance.balance

            val removeGiftCard = itemView.findViewById<TextView>(R.id.remove_giftcard)
            removeGiftCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val itemPosition = removeGiftCard.tag as Int
                    val viewPosition = removeGiftCard.getTag(R.string.self_position_key) as Int
                    finalTotal += appliedGiftCards!![viewPosition].balance.currentBalance
                    appliedGiftCards!!.removeAt(viewPosition)
                    resetBalance(itemPosition)

                    val place_order_btn = requireView().findViewById<Button>(R.id.place_order_btn)
                    if (validatePaymentAndInfo()) {
                        place_order_btn.isEnabled = true
                    } else {
                        place_order_btn.isEnabled = false
                    }
                    // Rebuilding all rows reassigns each row's stored index, so the indices still
                    // match the shortened list.
                    addGiftCardLayout()
                }
            })

            // A card covers only the remainder, and any later cards then show -0.00. For example,
            // a 30.00 total with cards of 20.00 and 15.00 shows -20.00, then -10.00, leaving 0.00.
            if (giftCardBalance >= finalTotal) {
                itemView.findViewById<TextView>(R.id.tvGiftcardValue).text = "-" + getString(R.string.currency) + String.format("%.2f", finalTotal)
                gcAdapter!!.refreshAdapter(item.position, finalTotal)
                finalTotal = 0.0
            } else {
                itemView.findViewById<TextView>(R.id.tvGiftcardValue).text = "-" + getString(R.string.currency) + String.format("%.2f", giftCardBalance)
                gcAdapter!!.refreshAdapter(item.position, giftCardBalance)
                finalTotal -= giftCardBalance
            }

            val place_order_btn = requireView().findViewById<Button>(R.id.place_order_btn)
            if (validatePaymentAndInfo()) {
                place_order_btn.isEnabled = true
            } else {
                place_order_btn.isEnabled = false
            }
            requireView().findViewById<TextView>(R.id.remaining_total).text = getString(R.string.currency) + String.format("%.2f", finalTotal)
            requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).addView(itemView)
        }

    }

    private fun animateAddGiftcard() {
        // Closing the gift card form also clears the entered PIN.
        if (addingAGiftCard) {
            shrinkAddGiftCard.duration = 500
            shrinkAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.GONE
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText("")
            addingAGiftCard = false
        } else {
            growAddGiftCard.duration = 500
            growAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.VISIBLE
            addingAGiftCard = true
        }

    }

    private fun animatePayInStore() {

        if(payingInStore){
            shrinkPayInStore.duration = 500
            shrinkPayInStore.start()
            payingInStore = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        } else {
            growPayInStore.duration = 500
            growPayInStore.start()
            requireView().findViewById<RelativeLayout>(R.id.tip_layout).visibility = View.GONE
            // The tip is zeroed before validation so the in-store total excludes it.
            updatePrice(requireView().findViewById(R.id.basket_tip), 0.0)
            resetTipViews()
            payingInStore = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
            // These run only when switching to in-store while a card form or saved-card list is
            // open.
            if (addingACard && payingInStore) {
                animateAddPayment()
            }

            if (showUserCards && payingInStore) {
                animateSavedBilling()
            }



    }

    /**
     * Any code other than the first and last codes removes every card. An empty list is left
     * unchanged.
     */
    private fun removeGiftCards(i: Int) {
        if(i == REMOVE_FIRST_GIFT_CARDS){
            if(appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        } else if(i == REMOVE_LAST_GIFT_CARDS){
            if(appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
        } else {
            // Index 1 is removed before index 0 so the earlier removal does not shift the later
            // target.
            if(appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
            if(appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }
    }

    private fun validateGiftCardsSelections() {
        // With a saved or new card, all gift cards are dropped if they already cover the total.
        // Otherwise only the second is dropped. This uses finalTotal from the last rebuild.
        if(isSavedCard || addingACard){
            if(finalTotal <= 0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                addGiftCardLayout()
            }   else{
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                addGiftCardLayout()
            }
        }
        // Paying in store always clears every gift card.
        if(payingInStore){
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            addGiftCardLayout()
        }
    }
}
