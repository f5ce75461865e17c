package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.R
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList

class PayAtTableCheckoutFragment : CheckoutBaseFragment(),
    StoredCCAdapter.CreditCardClickListener,
    WorldPayGCAdapter.WorldPayGcClickListener
{

    // Set only in onCardClick; reading it before a card is clicked throws.
    private lateinit var selectedSavedCard: CreditCard

    lateinit var growAddCard: ObjectAnimator
    lateinit var shrinkAddCard: ObjectAnimator
    lateinit var growAddGiftCard: ObjectAnimator
    lateinit var shrinkAddGiftCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator

    private var isSavedCard: Boolean = false
    private var addingACard: Boolean = false
    private var showUserCards: Boolean = false
    private var addingAGiftCard: Boolean = false
    private var payingInStore: Boolean = false

    private var gcAdapter: WorldPayGCAdapter? = null

    private var appliedGiftCards: ArrayList<PayAtTableGCBalance>? = null
    private var savedCCList: ArrayList<CreditCard>? = null
    private var totalPrice: Double = 0.0
    private var finalTotal: Double = 0.0

    private var creditCardRegistrationToken: String? = null

    // Modes passed to removeGiftCards.
    private val REMOVE_LAST_GIFT_CARDS = 0
    private val REMOVE_ALL_GIFT_CARDS = 1

    override fun onCardClick(position: Int) {
        // The CVV is cleared so a value typed for a previously selected card is not kept.
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).setText("")
        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        creditCardRegistrationToken = savedCCList!![position].token
        /**
        Set selected card object **/
        selectedSavedCard = savedCCList!![position]
        /**
        Show the place order button and CVV input, or the Google Pay button for a Google Pay card **/
        if (selectedSavedCard.type != "googlePay") {
            requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.googlePayButton).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.GONE
            requireView().findViewById<View>(R.id.googlePayButton).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
        }

        AnalyticHelper.getInstance(context).logBasicEvent("pay_by_card")
    }

    @SuppressLint("SetTextI18n")
    override fun onGiftCardClick(position: Int, selectedGiftcard: PayAtTableGCBalance) {

        requireView().findViewById<View>(R.id.googlePayButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE

        if (selectedGiftcard.isSelected) {

            // Deselecting gives this card's balance back to the remaining total and resets its
            // adapter row.
            finalTotal += selectedGiftcard.balance.currentBalance
            appliedGiftCards!!.remove(selectedGiftcard)
            resetBalance(position)
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {

            // A total at or below 0 means the cards already applied cover the whole order.
            if (finalTotal <= 0) {

                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            } else if (isSavedCard || addingACard) {
                if (appliedGiftCards!!.size > 0) {
                    removeGiftCards(REMOVE_ALL_GIFT_CARDS)

                } else {
                    removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                }

            } else {
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)

            }
            // Choosing a gift card collapses whichever card payment panel is open and the
            // pay-in-store panel.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
                isSavedCard = false
                showUserCards = false
            } else if (addingACard) {
                shrinkAddCard.duration = 500
                shrinkAddCard.start()
                requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
                addingACard = false
            }
            if (payingInStore) {
                payingInStore = false
                shrinkPayInStore.duration = 500
                shrinkPayInStore.start()
            }

            // The card joins the list last, so it is applied after the cards already in it.
            appliedGiftCards!!.add(selectedGiftcard)
        }

        addGiftCardLayout()
    }

    private fun resetBalance(position: Int) {
        gcAdapter!!.resetItem(position)
    }

    private fun animateAddPayment() {
        // This toggles the new-card panel. Collapsing it recalculates gift card coverage and
        // re-checks whether the order can be placed.
        if (addingACard) {
            shrinkAddCard.duration = 500
            shrinkAddCard.start()
            requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
            addingACard = false
            // recalculate after sub
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {
            growAddCard.duration = 500
            growAddCard.start()
            requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
            isSavedCard = false
            addingACard = true
        }
        // Opening the new-card panel closes the pay-in-store panel if it is showing.
        if (payingInStore && addingACard) {
            animatePayInStore()
        }
        // Opening the new-card panel while saved cards are shown clears all applied gift cards and
        // toggles the saved billing panel.
        if (showUserCards && addingACard) {
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateSavedBilling()
        }
    }


    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addGiftCardLayout() {


        //restore total price
        finalTotal = totalPrice
        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).removeAllViews()
        if (appliedGiftCards!!.size < 1) {
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility =
                View.VISIBLE
            for (balance in appliedGiftCards!!) {
                val giftcardCheckoutRow =
                    layoutInflater.inflate(
                        R.layout.row_added_giftcard,
                        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout),
                        false
                    )

                val removeGiftCard: TextView = giftcardCheckoutRow.findViewById(R.id.remove_giftcard)
                // The plain tag holds the card's adapter position, used to reset that adapter row.
                removeGiftCard.tag = balance.position
                // The layout was just cleared and rows are added in list order, so childCount
                // before addView equals this card's index in appliedGiftCards.
                removeGiftCard.setTag(R.string.self_position_key, requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).childCount)
                val giftcardBalance = balance.balance.balance
                removeGiftCard.setOnClickListener {
                    val position = removeGiftCard.tag as Int
                    val selfPosition = removeGiftCard.getTag(R.string.self_position_key) as Int
                    // addGiftCardLayout below recomputes finalTotal from totalPrice, so the
                    // remaining total shown comes from that redraw.
                    finalTotal += appliedGiftCards!![selfPosition].balance.currentBalance
                    appliedGiftCards!!.removeAt(selfPosition)
                    resetBalance(position)
                    requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                        validatePaymentAndInfo()
                    addGiftCardLayout()
                }

                // When this card's balance covers what is left, only the remainder is charged to
                // it and the total drops to 0. Any later cards in the list then apply 0.00.
                if (giftcardBalance >= finalTotal) {
                    giftcardCheckoutRow.findViewById<TextView>(R.id.tvGiftcardValue).text =
                        "-" +
                                getString(R.string.currency) +
                                String.format("%.2f",finalTotal)
                    gcAdapter!!.refreshAdapter(balance.position, finalTotal)
                    finalTotal = 0.0
                } else {
                    giftcardCheckoutRow.findViewById<TextView>(R.id.tvGiftcardValue).text =
                        "-" +
                                getString(R.string.currency) +
                                String.format("%.2f",giftcardBalance)
                    gcAdapter!!.refreshAdapter(balance.position, giftcardBalance)
                    finalTotal -= giftcardBalance
                }

                // The button state and remaining total are refreshed after each row, so they
                // reflect every card applied so far.
                requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                    validatePaymentAndInfo()
                requireView().findViewById<TextView>(R.id.remaining_total).text =
                    getString(R.string.currency) + String.format("%.2f",finalTotal)

                requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout)
                    .addView(giftcardCheckoutRow)
            }
        }
    }

    private fun animateAddGiftcard() {
        // This toggles the gift card entry panel, and collapsing it clears the typed PIN.
        if (addingAGiftCard) {
            shrinkAddGiftCard.duration = 500
            shrinkAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.GONE
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText(
                ""
            )
            addingAGiftCard = false
        } else {
            growAddGiftCard.duration = 500
            growAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility =
                View.VISIBLE
            addingAGiftCard = true
        }
    }

}
