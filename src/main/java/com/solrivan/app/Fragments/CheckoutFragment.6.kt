package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Activities.CheckoutActivity
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.CardImageUtil
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse
import com.solrivan.app.Utils.SharedPref
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.salesforce.marketingcloud.MarketingCloudSdk

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener, GiftCardListAdapter.GcClickListener {

    private lateinit var currentUser: User

    private var userBasket: Basket? = null

    private var needGCHelp: Boolean = false
    private var currentBillingAccountId: Int = 0

    private var subtotalPrice: Double = 0.0
    private var taxPrice: Double = 0.0
    private var tipPrice: Double = 0.0
    private var discountPrice: Double = 0.0
    private var handOffCharge: Double = 0.0
    private var totalPrice: Double = 0.0
    private var payingInStore: Boolean = false
    private var isSavedCard: Boolean = false

    private var appliedGiftCards: ArrayList<AccountDetails>? = null
    private var savedGiftCardBillingSchemeId: String? = null

    lateinit var customTipPrompt: PopupWindow
    lateinit var growDefaultCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator
    private val growAmt: Int = 0


    private fun dismissTipPrompt(addTip: Boolean, tipAmount: String?) {
        if (addTip && !TextUtils.isEmpty(tipAmount)) {
            val t = tipAmount!!.toDouble()

            // The total is rebuilt from its parts, so a new tip replaces the old one instead of
            // adding to it. Example: subtotal 20.00 + tip 3.00 + tax 1.60 + hand-off 0.00 -
            // discount 2.00 = 22.60.
            totalPrice = subtotalPrice + t + taxPrice + handOffCharge - discountPrice
            tipPrice = t

            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)

            // The basket gets the tip rounded to two decimals, e.g. 3.456 becomes 3.46.
            userBasket?.setTip(String.format("%.2f", tipPrice).toFloat())

            // These checks run after the tip and total are stored, so both see the new amount.
            validateGiftCardsSelections()

            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
        // tipPrice may still hold an earlier tip when the entered amount was empty, so the custom
        // tip can be highlighted without a new value.
        if (tipPrice != 0.0 && addTip)
            makeTipSelection(requireView().findViewById(R.id.custom_tip))

        // The gift card layout is rebuilt and the popup closed on every dismissal, whether or not
        // a tip was added.
        addGiftCardLayout()

        (requireActivity() as CheckoutActivity).togglePopupBackground(false)
        customTipPrompt.dismiss()

    }

    /**
     * needGCHelp mirrors the info image's visibility and starts false, so the first call shows it.
     */
    private fun showHideGCInfoImg() {
        if (!needGCHelp) {
            requireView().findViewById<ImageView>(R.id.gift_cvv_info_img).visibility = View.VISIBLE
            needGCHelp = true
        } else {
            requireView().findViewById<ImageView>(R.id.gift_cvv_info_img).visibility = View.GONE
            needGCHelp = false
        }
    }

    private fun initBilling(billingOptionList: List<BillingInfoResponse>) {

        // Only entries with a card type count as credit cards here.
        val creditCardList = billingOptionList.filter { b -> b.getCardType() != null }


        // With no cards the saved card section is left as it is and currentBillingAccountId is not
        // changed.
        if (creditCardList.isNotEmpty()) {

            requireView().findViewById<RelativeLayout>(R.id.saved_card_layout).visibility = View.VISIBLE

            growDefaultCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.user_cards_layout), "x", dpiToPixels(growAmt).toFloat())
            shrinkDefaultCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.user_cards_layout), "x", 0f)

            requireView().findViewById<RelativeLayout>(R.id.card_layout).contentDescription = "Your current selected payment card is ${creditCardList[0].getCardType()} ending in ${creditCardList[0].getCardSuffix()}"
            requireView().findViewById<TextView>(R.id.default_card_suffix).text = creditCardList[0].getCardSuffix()
            CardImageUtil.setCardProvider(creditCardList[0].getCardType(), requireView().findViewById(R.id.default_card_image))

            // The billing account is the first card in the list; the loop below only changes the
            // suffix and image shown.
            currentBillingAccountId = creditCardList[0].getAccountId()


            // The change link only appears when there is another card to pick.
            if (creditCardList.size > 1) {
                requireView().findViewById<UnderlinedTextView>(R.id.change_card).visibility = View.VISIBLE
            }
            // If several cards are marked default, the last one is the one displayed.
            for (i in creditCardList.indices) {
                if (creditCardList[i].getIsDefault()!!) {
                    requireView().findViewById<TextView>(R.id.default_card_suffix).text = creditCardList[i].getCardSuffix()
                    CardImageUtil.setCardProvider(creditCardList[i].getCardType(), requireView().findViewById(R.id.default_card_image))
                }
            }
            animateSavedBilling()
        }
    }

    private fun setAccessibility() {

        if (isExploreByTouchEnabled()) {

            // The hint is cleared and a content description is set, so touch exploration reads one
            // prompt per field.
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_fName).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).contentDescription = "Please enter your first name"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_lName).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).contentDescription = "Please enter your last name"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_email).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).contentDescription = "Please enter an email address"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_phone).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).contentDescription = "Please enter a good contact number"
        }


    }

    fun isExploreByTouchEnabled(): Boolean {

        // The fragment must be attached; a null context makes this cast throw.
        val accessibilityManager = (context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled

    }

    /**
     * Payment is chosen in this order: paying in store, then the first applied gift card, then a
     * new card, then the saved card. Mode is only sent when not paying in store.
     */
    private fun setupSubmissionRequest(): JsonObject {

        val submissionReq = JsonObject()

        // The entered guest details are copied into currentUser as well as into the request.
        if (isGuest()) {
            currentUser.setFirstName(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString())
            currentUser.setLastName(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString())
            currentUser.setContactNumber(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString())
            currentUser.setEmail(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString())

            submissionReq.add("usertype", JsonPrimitive("guest"))
            submissionReq.add("firstname", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()))
            submissionReq.add("lastname", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()))
            submissionReq.add("emailaddress", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()))
            submissionReq.add("contactnumber", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()))

            // The guest's email becomes the Marketing Cloud contact key
            MarketingCloudSdk.requestSdk { sdk ->
                val identityManager = sdk.registrationManager
                identityManager.edit().setContactKey(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()).commit()
            }


        } else {
            // An empty string is sent when no token is stored.
            val authTokenCrypto = SharedPref.getInstance(context)!!.getCryptoString("authToken", "")

            submissionReq.add("authtoken", JsonPrimitive(authTokenCrypto))
            submissionReq.add("usertype", JsonPrimitive("user"))
        }

        if (payingInStore) {
            submissionReq.add("billingmethod", JsonPrimitive("cash"))
        } else {
            // appliedGiftCards must be non-null here, and only the first applied gift card is
            // sent.
            if (appliedGiftCards!!.size > 0) {
                // An account id of -1 marks a gift card that is not stored on the account yet
                if (appliedGiftCards!![0].getAccountid() == -1) {
                    submissionReq.add("billingschemeid", JsonPrimitive(savedGiftCardBillingSchemeId))
                    submissionReq.add("billingmethod", JsonPrimitive("storedvalue"))
                    val saveOnFile = appliedGiftCards!![0].getSaveOnFile()
                    submissionReq.add("saveonfile", JsonPrimitive(saveOnFile))


                    // Gift card details go as name/value pairs, number first, then pin.
                    val giftCardFields = JsonArray()

                    val cardNumberField = JsonObject()
                    cardNumberField.addProperty("name", "number")
                    cardNumberField.addProperty("value", appliedGiftCards!![0].getCardNumber())

                    giftCardFields.add(cardNumberField)

                    val cardPinField = JsonObject()
                    cardPinField.addProperty("name", "pin")
                    cardPinField.addProperty("value", appliedGiftCards!![0].getCardPin())

                    giftCardFields.add(cardPinField)

                    submissionReq.add("billingfields", giftCardFields)

                } else {
                    submissionReq.add("billingmethod", JsonPrimitive("billingaccount"))
                    submissionReq.add("billingaccountid", JsonPrimitive(appliedGiftCards!![0].getAccountid()))
                }
            } else {
                if (!isSavedCard) {
                    submissionReq.add("billingmethod", JsonPrimitive("creditcard"))
                    submissionReq.add("cardnumber", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString()))

                    // Expiration is entered as MM/YY
                    val exp = requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // Any other shape leaves out both expiry fields. Trailing empty pieces are
                    // dropped, so "04/" gives one piece and no expiry.
                    if (exp.size == 2) {
                        submissionReq.add("expirymonth", JsonPrimitive(exp[0]))
                        // "04/27" gives month "04" and year "2027".
                        submissionReq.add("expiryyear", JsonPrimitive("20" + exp[1]))
                    }

                    submissionReq.add("cvv", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString()))

                    submissionReq.add("zip", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString()))


                    submissionReq.add("saveonfile", JsonPrimitive(requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).isChecked))


                } else {
                    submissionReq.add("billingmethod", JsonPrimitive("creditcardonfile"))
                    submissionReq.add("billingaccountid", JsonPrimitive(currentBillingAccountId))
                    // A saved card is sent with the account's email instead of card fields.
                    submissionReq.add("email", JsonPrimitive(currentUser.getEmail()))
                }
            }

            submissionReq.add("mode", JsonPrimitive("orderahead"))

        }

        return submissionReq

    }


}
