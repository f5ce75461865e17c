package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {

    val REMOVE_ALL_GIFT_CARDS = 1
    val REMOVE_LAST_GIFT_CARDS = 2
    var REMOVE_FIRST_GIFT_CARDS:Int = 0
        private set

    private var isSavedCard: Boolean = false
    private var payingInStore: Boolean = false
    private var showUserCards: Boolean = false
    private var addingACard: Boolean = false
    private var finalTotal: Double = 0.0
    private lateinit var selectedSavedCard: CreditCard

    private var masterMiddleware: MasterMiddleware? = null

    /**
     * Every access uses !!, so this must be set before any removal or validation runs.
     */
    private var appliedGiftCards: ArrayList<PayAtTableGCBalance>? = null

    lateinit var growDefaultCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator
    lateinit var growPayInStore: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator


    private fun animatePayInStore() {
        if (payingInStore){
            shrinkPayInStore.duration = 500
            shrinkPayInStore.start()
            payingInStore = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        }else{
            growPayInStore.duration = 500
            growPayInStore.start()
            // Switching to in-store sets the tip to 0.0 and clears the highlight on every tip
            // option.
            updatePrice(requireView().findViewById(R.id.basket_tip), 0.0)
            resetTipViews()
            payingInStore = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }

        // The flag is true in each case, so each toggle takes its closing branch and only the
        // in-store mode stays open.
        if (addingACard && payingInStore){
            animateAddPayment()
        }
        if (showUserCards && payingInStore){
            animateSavedBilling()
        }
    }


    /**
     * Only 0 picks the first card and 2 picks the second; any other count, including
     * REMOVE_ALL_GIFT_CARDS, falls to the last branch and removes both. Only the first two entries
     * are ever touched.
     */
    private fun removeGiftCards(count: Int){

        if (count == REMOVE_FIRST_GIFT_CARDS){
            if (appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }else if (count == REMOVE_LAST_GIFT_CARDS){
            if (appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
        }else{
            // Index 1 goes before index 0 so the second card does not shift into slot 0 before it
            // is removed.
            if (appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
            if (appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }
    }

    private fun validateGiftCardsSelections(){

        //this is case for when the user enters a new  cc or switches to a new saved
        if (isSavedCard || addingACard){
            // With a card and a total of zero or less, every gift card is dropped; otherwise, with
            // two applied, only the second is dropped. addGiftCardLayout is called after either
            // removal.
            if (finalTotal <= 0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                addGiftCardLayout()
            }else if (appliedGiftCards!!.size == 2){
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                addGiftCardLayout()
            }



        }
        //this is case for when the user switches from card to in store
        if(payingInStore){
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            addGiftCardLayout()
        }
    }

    private fun animateSavedBilling(){
        if (showUserCards){
            shrinkDefaultCard.duration = 500
            shrinkDefaultCard.start()

            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
            // Reading selectedSavedCard throws if no card was ever assigned.
            if (selectedSavedCard.type == "googlePay") {
                requireView().findViewById<View>(R.id.googlePayButton).visibility =  View.GONE
                requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE
            }
            isSavedCard = false
            showUserCards = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }else{
            // fails early when no saved card has been selected
            selectedSavedCard
            growDefaultCard.duration = 500
            growDefaultCard.start()
            // For Google Pay, the Google Pay button replaces both the CVV field and the
            // place-order button.
            if(selectedSavedCard.type == "googlePay"){
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
                requireView().findViewById<View>(R.id.googlePayButton).visibility =  View.VISIBLE
                requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.VISIBLE
                //make sure to clear input cvv when the its visible
                requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).setText("")
            }

            isSavedCard = true
            showUserCards = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
        if (addingACard && showUserCards){
            //whenever adding a new card and selecting a saved card,remove all gift cards
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateAddPayment()
        }
        if (payingInStore && showUserCards){
            // payingInStore is true here, so animatePayInStore takes its shrink branch and clears
            // the flag, and its own follow-up checks then fail, so the two toggles do not call
            // back into each other.
            animatePayInStore()
        }
    }

    private fun resetTipViews(){
        requireView().findViewById<TextView>(R.id.custom_tip).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.custom_tip).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_twentyfive).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twentyfive).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_fifteen).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_fifteen).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_twenty).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twenty).setTextColor(resources.getColor(R.color.cb_light_blue))
    }

    private fun customizeUIForGuest(){
        requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility = View.GONE
        requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility = View.GONE
        // Throws if masterMiddleware is null, unlike the safe call in callWorldPayEProtect, which
        // skips the request instead.
        masterMiddleware!!.getData("getUserData", true)
    }

    private fun callWorldPayEProtect(cardNo: String, cvv: String, isGiftCard:Boolean){
        val eProtectReq = this.eProtectRequest(cardNo, cvv, isGiftCard)
        masterMiddleware?.postData("getEProtect", eProtectReq, true)
    }

    override fun validatePaymentAndInfo(): Boolean{
        //a saved card needs a cvv without errors
        val validCVV = if (isSavedCard){
            // An empty CVV fails even when the layout shows no error.
            if (requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).text.toString().isNotEmpty()){
                !requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).isErrorEnabled
            }else{
                false
            }
        }else{
            true
        }
        // make sure there is exp date, cc#, cvv and zip
        val validCard = if (addingACard){
            if (requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().isNotEmpty()
                    && !requireView().findViewById<TextInputLayout>(R.id.cc_number).isErrorEnabled){
                if (requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().isNotEmpty()
                        && !requireView().findViewById<TextInputLayout>(R.id.cc_expiration).isErrorEnabled){
                    if (requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString().isNotEmpty()
                            && !requireView().findViewById<TextInputLayout>(R.id.cvv).isErrorEnabled){
                        if (requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString().isNotEmpty()){
                            !requireView().findViewById<TextInputLayout>(R.id.zip).isErrorEnabled
                        }else{
                            false
                        }
                    }else{
                        false
                    }
                }else{
                    false
                }
            }else{
                false
            }
        }else{
            //when using saved card we alr did the validation
            isSavedCard || payingInStore || finalTotal <= 0 // if auto selected a card, or user did, or in store or final total = gcs
        }

        //a payment method or a covered total needs no further check; otherwise show the payment error depending on the applied gift cards
        val validPayment =  if (payingInStore || isSavedCard || addingACard || finalTotal <= 0 ){
            requireView().findViewById<View>(R.id.include_payment_error).visibility = View.GONE

            true
        }else{
            // Rounds to cents, e.g. 0.004 * 100 = 0.4 rounds to 0, giving 0.0, so the error shows
            // even with no gift cards applied.
            val roundedFinalTotal = Math.round(finalTotal * 100.0) / 100.0
            if (roundedFinalTotal > 0.0){
                if (appliedGiftCards!!.size == 0){
                    requireView().findViewById<View>(R.id.include_payment_error).visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
                }
            }else{

                requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
            }
            false
        }

        // The place-order button is enabled only when all three checks hold.
        return validCVV && validCard && validPayment
    }

}
