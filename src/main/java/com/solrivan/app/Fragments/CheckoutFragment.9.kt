package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener,
    GiftCardListAdapter.GcClickListener {

    private var addingACard = false
    private var finalTotal = 0.0
    lateinit var growDefaultCard: ObjectAnimator
    private var isSavedCard = false
    private var masterMiddleware: MasterMiddleware? = null
    private var payingInStore = false
    private var showUserCards = false
    lateinit var shrinkDefaultCard: ObjectAnimator
    private var userBasket: Basket? = null
    private var appliedGiftCards: ArrayList<AccountDetails>? = null
    private val REMOVE_ALL_GIFT_CARDS: Int

    /**
     * Validates if the Payment is correct and ready.
     * Returns - check against:
     * all customer fields
     * user's card they entered
     * if not a user, check fields for purchaser info
     * payment checked previously
     *
     */
    override fun validatePaymentAndInfo(): Boolean {
        // Signed-in users start valid. Guests start invalid and only become valid when the guest
        // form is visible and every check below passes.
        var customerInfoValid = !isGuest()//if the user is a guest a check is needed below
        if (isGuest()) {
            val guestFields = requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form)
            if (guestFields.visibility == View.VISIBLE) { // need to check the guest's info to make sure we can proceed
                if (requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text!!.isNotEmpty()
                    &&
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text!!.isNotEmpty()
                    &&
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text!!.isNotEmpty()
                ) {
                    if (Patterns.EMAIL_ADDRESS.matcher(
                            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
                        ).matches()
                    ) {
                        // A phone entry shorter than 10 characters never reaches the pattern
                        // check, so the guest stays invalid.
                        if (requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text!!.length >= 10) {
                            customerInfoValid = Patterns.PHONE.matcher(
                                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
                            ).matches()
                        }
                    }
                }
            }
        }
        var userCcFormatValid = false
        if (addingACard) {
            val userCcNumInput =
                requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
            if (userCcNumInput.text.toString().isNotEmpty()) {
                // Each card field counts only when it is non-empty and its layout shows no error.
                // Checking stops at the first field that fails: number, then expiry, CVV and zip.
                if (!requireView().findViewById<TextInputLayout>(R.id.cc_number).isErrorEnabled) {
                    val userCcExpInput =
                        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input)
                    if (userCcExpInput.text.toString().isNotEmpty()) {
                        if (!requireView().findViewById<TextInputLayout>(R.id.cc_expiration).isErrorEnabled) {
                            val userCvv = requireView().findViewById<TextInputEditText>(R.id.cvv_input)
                            if (userCvv.text.toString().isNotEmpty()) {
                                if (!requireView().findViewById<TextInputLayout>(R.id.cvv).isErrorEnabled) {
                                    val userZip = requireView().findViewById<TextInputEditText>(R.id.zip_input)
                                    if (userZip.text.toString().isNotEmpty()) {
                                        if (!requireView().findViewById<TextInputLayout>(R.id.zip).isErrorEnabled)
                                            userCcFormatValid = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {//if they have selected a saved card lets do some checks
            // With no new card, the card format counts as valid only when paying in store, using a
            // saved card, or owing nothing.
            if (payingInStore || isSavedCard || finalTotal <= 0.0) {
                userCcFormatValid = true
            }
        }

        var purchaseCheckFailed = false
        if (!payingInStore) { //if they are paying in store, skip these checks listed below
            if (!isSavedCard) {
                if (!addingACard) {
                    if (finalTotal > 0.0) {
                        // Rounds to cents before comparing. For example, 0.004 becomes round(0.4)
                        // / 100 = 0.0, which counts as nothing due, while 12.345 becomes 12.35.
                        if (Math.round(finalTotal * 100.0) / 100.0 > 0.0) {
                            //if they have a gift card we need to verify
                            if (appliedGiftCards!!.isEmpty()) {
                                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                    View.VISIBLE
                            }

                        } else {
                            requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<View>(R.id.include_payment_error).visibility =
                            View.GONE
                        purchaseCheckFailed = true
                    }
                } else {
                    requireView().findViewById<View>(R.id.include_payment_error).visibility =
                        View.GONE
                    purchaseCheckFailed = true
                }
            } else {
                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                    View.GONE
                purchaseCheckFailed = true
            }
        } else {
            requireView().findViewById<View>(R.id.include_payment_error).visibility =
                View.GONE
            purchaseCheckFailed = true
        }
        // The third flag stays false only when nothing is paid in store, no saved card is picked,
        // no card is being added and the total is above zero. In that case the order cannot be
        // placed.
        return customerInfoValid && userCcFormatValid && purchaseCheckFailed
    }

    /**
     * Toggles the saved-card panel. showUserCards and isSavedCard are always flipped together, and
     * validation runs after the flip so the place-order button reflects the new state.
     */
    private fun animateSavedBilling() {
        if (showUserCards) {
            // Both animations run for 500 ms.
            shrinkDefaultCard.duration = 500
            shrinkDefaultCard.start()
            isSavedCard = false
            showUserCards = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {
            growDefaultCard.duration = 500
            growDefaultCard.start()
            // The tip row is only changed once a basket is loaded. Otherwise it keeps its current
            // visibility.
            if (userBasket != null) {
                requireView().findViewById<RelativeLayout>(R.id.tip_layout).visibility =
                    if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE//hide or show the tip layout
            }
            isSavedCard = true
            showUserCards = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        }

        // Opening saved cards while the add-card form is open removes every applied gift card and
        // closes that form, so only one payment mode stays active.
        if (addingACard) {
            if (showUserCards) {//if they are already adding a card and then click this we need to reset some stuff
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                animateAddPayment()
            }
        }
        if (payingInStore) {
            // Opening saved cards also closes the pay-in-store option if it was active.
            if (showUserCards) {//if they are already paying in store and then click this we need to reset some stuff
                animatePayInStore()
            }
        }
    }

    /**
     * Returns all four tip choices to the unselected background and light blue text before another
     * choice is highlighted.
     */
    private fun resetTipViews() {
        requireView().findViewById<TextView>(R.id.custom_tip).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.custom_tip)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_twentyfive).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twentyfive)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_fifteen).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_fifteen)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_twenty).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twenty)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
    }


    /**
     * Guests see sign-in and the guest form and cannot save cards. Members see the save-card
     * options and have their data requested.
     */
    private fun customizeUIForGuest() {
        if (isGuest()) {
            requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility =
                View.VISIBLE
        } else {
            //if they are a user then hide the sign in and guest form and show the save card options
            requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility =
                View.VISIBLE
            // masterMiddleware must be set before this runs, or the `!!` throws. The user data is
            // requested again on every call.
            masterMiddleware!!.getData("getUserData", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the layout follows any sign-in change made while the
        // screen was away.
        customizeUIForGuest()
    }

}
