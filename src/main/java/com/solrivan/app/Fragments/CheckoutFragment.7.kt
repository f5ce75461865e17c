package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener, GiftCardListAdapter.GcClickListener{

    private var tipPrice = 0.0
    private var finalTotal = 0.0

    private var userBasket : Basket? = null
    lateinit var shrinkPayInStore: ObjectAnimator
    private var billingOptions: List<BillingInfoResponse>? = null
    private var isSavedCard: Boolean = false
    private var showUserCards: Boolean = false
    private var currentBillingAccountId: Int = 0
    private var payingInStore: Boolean = false
    /**
     * Animation information
     */
    lateinit var growAddCard: ObjectAnimator
    lateinit var shrinkAddCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator

    private var addingACard = false

    private var gcAdapter: GiftCardListAdapter? = null

    private var appliedGiftCards: ArrayList<AccountDetails>? = null


    private var currentUser: User? = null

    private var savedGiftCardBillingSchemeId: String? = null

    private val REMOVE_LAST_GIFT_CARDS: Int
    private val REMOVE_ALL_GIFT_CARDS: Int

    private fun multiplePaymentModeRequest(): JsonObject {
        val json = JsonObject()
        // Work on a local copy so the tip can be split across payments without changing tipPrice
        // between requests.
        var currentTip : Double = tipPrice

        // Guest checkout requires currentUser to be non-null, and the typed name, phone and email
        // are also written back onto it.
        if (isGuest()) {
            val user = currentUser!!
            user.firstName =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()
            user.lastName =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()
            user.contactNumber =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
            user.email =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
            json.add("usertype", JsonPrimitive("guest"))
            json.add(
                "firstname", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()
                )
            )
            json.add(
                "lastname", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()
                )
            )
            json.add(
                "emailaddress", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
                )
            )
            json.add(
                "contactnumber", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
                )
            )
        } else {
            val authToken = SharedPref.getInstance(context).getCryptoString("authToken", "")
            json.add(
                "authtoken", JsonPrimitive(
                    authToken
                )
            )
            json.add("usertype", JsonPrimitive("user"))
        }
        val billingAccountsArray = JsonArray()
        // appliedGiftCards must be non-null here. An empty list adds no gift-card entries, so the
        // card entry below carries the whole tip.
        if (appliedGiftCards!!.size > 0) {

            for (giftCard in appliedGiftCards!!) {
                val appliedGCObject = JsonObject()
                appliedGCObject.add("mode", JsonPrimitive("orderahead"))

                // Each gift card is offered its full current balance, formatted to two decimals.
                appliedGCObject.add(
                    "amount",
                    JsonPrimitive(String.format("%.2f", giftCard.balance.currentBalance))
                )

                // The tip is taken from gift cards in list order, each covering as much of the
                // remaining tip as its balance allows. For a 5.00 tip and balances 3.00 then
                // 10.00, the tip portions are 3.00 and 2.00, and no tip is left for a card.
                if (currentTip > 0) {
                    var amountToUseForTip : Double = 0.0
                    if(giftCard.balance.currentBalance < currentTip){
                        amountToUseForTip = giftCard.balance.currentBalance
                    }else{
                        amountToUseForTip = currentTip
                    }

                    currentTip-=amountToUseForTip
                    appliedGCObject.add(
                        "tipportion", JsonPrimitive(String.format("%.2f", amountToUseForTip)))
                }

                // An accountid of -1 is sent as a raw number and pin under the stored-value
                // billing scheme. Any other id is referenced as an existing billing account.
                if (giftCard.accountid == -1) {
                    appliedGCObject.add(
                        "billingschemeid",
                        JsonPrimitive(savedGiftCardBillingSchemeId)
                    )

                    appliedGCObject.add("billingmethod", JsonPrimitive("storedvalue"))
                    appliedGCObject.add("saveonfile", JsonPrimitive(giftCard.saveOnFile))
                    /**
                     * billingfields
                     */
                    val billingFields = JsonArray()
                    val numberField = JsonObject()
                    numberField.addProperty("name", "number")
                    numberField.addProperty("value", giftCard.cardNumber)
                    billingFields.add(numberField)

                    val pinField = JsonObject()
                    pinField.addProperty("name", "pin")
                    pinField.addProperty("value", giftCard.cardPin)
                    billingFields.add(pinField)


                    appliedGCObject.add("billingfields", billingFields)
                } else {

                    appliedGCObject.add("billingmethod", JsonPrimitive("billingaccount"))
                    appliedGCObject.add(
                        "billingaccountid",
                        JsonPrimitive(giftCard.accountid)
                    )
                }
                billingAccountsArray.add(appliedGCObject)
            }
        }

        // A new card takes precedence over a saved card, so at most one card entry is added. If
        // neither flag is set, only gift cards are sent.
        if (addingACard) {
            val newCardObject = JsonObject()

            newCardObject.add("billingmethod", JsonPrimitive("creditcard"))
            newCardObject.add(
                "cardnumber",
                JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString())
            )
            /**
             * We should get the month and year and parse it out
             */
            val expirationDate: String =requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString()
            // Expects "MM/YY". Trailing empty parts are dropped, so "08/" yields one part and both
            // expiry fields are omitted.
            val expirationSplit: Array<String> = expirationDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (expirationSplit.size == 2) {
                newCardObject.add("expirymonth", JsonPrimitive(expirationSplit[0]))

                // The two-digit year gets a "20" prefix, so "08/27" is sent as month "08" and year
                // "2027".
                newCardObject.add("expiryyear", JsonPrimitive("20" + expirationSplit[1]))
            }

            newCardObject.add("cvv", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString()))

            newCardObject.add("zip", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString()))
            newCardObject.add("mode", JsonPrimitive("orderahead"))
            newCardObject.add("saveonfile", JsonPrimitive(requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).isChecked))
            // The card is charged finalTotal to two decimals, so 12.5 is sent as "12.50".
            val cardAmount = String.format("%.2f", finalTotal)
            newCardObject.add("amount", JsonPrimitive(cardAmount))

            // Only the tip left over after the gift cards is put on the card.
            if (currentTip > 0) {
                newCardObject.add("tipportion", JsonPrimitive(String.format("%.2f", currentTip)))
            }

            billingAccountsArray.add(newCardObject)
        } else if (isSavedCard) {
            val cardObject = JsonObject()
            cardObject.add("billingmethod", JsonPrimitive("creditcardonfile"))
            cardObject.add("mode", JsonPrimitive("orderahead"))
            cardObject.add(
                "billingaccountid",
                JsonPrimitive(currentBillingAccountId)
            )

            // A saved-card payment requires currentUser to be non-null.
            cardObject.add("email", JsonPrimitive(currentUser!!.email))
            val cardAmount = String.format("%.2f", finalTotal)
            cardObject.add("amount", JsonPrimitive(cardAmount))

            if (currentTip > 0) {
                cardObject.add("tipportion", JsonPrimitive(String.format("%.2f", currentTip)))
            }

            billingAccountsArray.add(cardObject)
        }
        json.add("billingaccounts", billingAccountsArray)
        return json
    }

    /**
     * Clicking on one of the stored CCs
     * @param position
     */
    override fun onCardClick(position: Int) {
        // The position indexes billingOptions. The chosen account id is later sent in the
        // creditcardonfile entry.
        currentBillingAccountId = billingOptions!![position].accountId

        AnalyticHelper.getInstance(context)
            .logBasicEvent("pay_by_card")
    }

    override fun onGiftCardClick(position: Int, selectedGiftcard: AccountDetails) {
        // Deselecting gives the card's balance back to finalTotal, drops the card, resets its row
        // and rechecks whether an order can be placed.
        if (selectedGiftcard.isSelected) {
            finalTotal += selectedGiftcard.balance.currentBalance
            appliedGiftCards!!.remove(selectedGiftcard)
            resetBalance(position)
            var button: Button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()
        } else {

            // If nothing is left to pay, or a card payment is active and gift cards are already
            // applied, all gift cards are cleared. Otherwise only the last one is removed.
            if(finalTotal <=0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            }else{
                if(isSavedCard || addingACard){
                    if(appliedGiftCards!!.size>0){
                        removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                    }else{
                        removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                    }

                }else{
                     removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                }
            }


            // Choosing a gift card collapses any saved-card, new-card or pay-in-store choice.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                isSavedCard = false
                showUserCards = false
            } else if (addingACard) {
                shrinkAddCard.duration = 500
                shrinkAddCard.start()
                val view = requireView().findViewById<RelativeLayout>(
                    R.id.card_input_layout
                )
                view.visibility = View.GONE
                addingACard = false
            }

            if (payingInStore) {
                payingInStore = false
                if (userBasket != null) {
                    val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                    // Leaving pay-in-store shows the tip row again only when the basket allows
                    // tips.
                    view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
                }
                shrinkPayInStore.duration = 500
                shrinkPayInStore.start()
            }

            // The card is added after the removals above, so it is not removed by them.
            appliedGiftCards!!.add(selectedGiftcard)
        }

        addGiftCardLayout()
    }

    private fun resetBalance(position: Int) {
        gcAdapter!!.resetItem(position)
    }

    /**
     * Toggles the new-card form: it closes if open, otherwise opens it and replaces any saved-card
     * choice.
     */
    private fun animateAddPayment() {
        if (addingACard) {
            shrinkAddCard.duration = 500
            shrinkAddCard.start()

            val view = requireView().findViewById<RelativeLayout>(
                R.id.card_input_layout
            )
            view.visibility = View.GONE

            if (userBasket != null) {
                val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
            }
            addingACard = false

            // Closing the form rechecks the gift-card selections before the place-order button
            // state is recomputed.
            validateGiftCardsSelections()
            var button: Button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()

        } else {
            growAddCard.duration = 500
            growAddCard.start()
            val view = requireView().findViewById<RelativeLayout>(
                R.id.card_input_layout
            )
            view.visibility = View.VISIBLE

            if (userBasket != null) {
                val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
            }


            isSavedCard = false
            addingACard = true
        }

        // Opening the card form collapses the pay-in-store panel.
        if (payingInStore && addingACard) {
            animatePayInStore()
        }

        // Opening the card form while saved cards are shown clears every applied gift card and
        // collapses the saved-card list.
        if (showUserCards && addingACard) {
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateSavedBilling()
        }
    }

}
