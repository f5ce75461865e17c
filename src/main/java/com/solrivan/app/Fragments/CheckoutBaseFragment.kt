/*
 * Formats and validates checkout form fields as the user types and moves focus. A phone watcher
 * inserts dashes, and the credit card and gift card formatters insert a dash every four digits.
 * Focus listeners set or clear error text on the enclosing TextInputLayouts when a field loses
 * focus. Subclasses supply validatePaymentAndInfo, which the phone watcher, checkWatcher and the
 * card focus listener rerun to enable or disable place_order_btn. The only shared state is
 * needCvvHelp, which links the CVV help image to the next focus change, and every handler reaches
 * its views through requireView, so handlers must only fire while the fragment's view exists.
 */
package com.solrivan.app.Fragments

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.solrivan.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Subclasses attach these watchers and listeners to their own fields, so every view id used here
 * must exist in their layouts.
 */
abstract class CheckoutBaseFragment : BaseFragment() {
    /************* WATCHERS & LISTENERS */
    internal abstract fun validatePaymentAndInfo(): Boolean
    /**
     * True while cvv_info_img is shown; only showHideCvvInfoImg changes it.
     */
    private var needCvvHelp = false



    ///// watch phone number input
    internal var phoneWatcher: PhoneNumberFormattingTextWatcher = object : PhoneNumberFormattingTextWatcher() {
        private val space = '-'

        // Editing s inside this method fires the watcher again, so each edit must leave a length
        // the checks below ignore. Example: typing "1234" gives length 4 with a digit last and one
        // group, so a dash goes before the last digit, giving "123-4", and length 5 then stops it.
        // "123-4567" becomes "123-456-7", but a third group such as "123-456-7890" gets no dash.
        override fun afterTextChanged(s: Editable) {
            // Backspacing "123-4" leaves "123-", a trailing dash at a multiple of four, which is
            // removed so the user lands on "123".
            if (s.isNotEmpty() && (s.length % 4) == 0) {
                val c = s[s.length - 1]
                if (space == c) {
                    s.delete(s.length - 1, s.length)
                }
            }
            if (s.isNotEmpty() && s.length % 4 == 0) {
                if (Character.isDigit(s[s.length - 1])) {
                    if (TextUtils.split(s.toString(), space.toString()).size <= 2) {
                        s.insert(s.length - 1, space.toString())
                    }
                }
            }

            //validate save button
            val button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()
        }
    }

    ///// validate save button for text changes
    internal val checkWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Rechecks the whole form after any edit in a field this watcher is attached to.
        override fun afterTextChanged(s: Editable) {
            //validate save button
            val button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()
        }
    }

    ////// data formatting for the CC inputs and edttxt
    internal val ccFocusListener = View.OnFocusChangeListener { v, hasFocus ->

        if (needCvvHelp) {
            // Any focus change while the CVV help image is visible toggles it, which hides the
            // image and clears needCvvHelp.
            showHideCvvInfoImg()
        }

        // Length of whichever field fired the event; each branch below compares it to that field's
        // expected formatted length.
        val length = (v as EditText).text.toString().length
        // Defaults are 16 digits plus three dashes and a 3-digit CVV. A card number starting with
        // "3" switches to 18 characters (15 digits, three dashes) and a 4-digit CVV, taken from
        // the card field's current text whichever field fired.
        var ccNum = 19
        var cvvLength = 3

        if (requireView().findViewById<TextInputLayout>(R.id.cc_number) != null) {
            val value =
                requireView().findViewById<TextInputLayout>(R.id.cc_number)
                    .editText!!.text.toString()
            if (!TextUtils.isEmpty(value)) {
                if (value.startsWith("3")) {
                    ccNum = 18
                    cvvLength = 4
                }
            }
        }

        // Only losing focus validates, so a field never shows an error while being edited.
        if (!hasFocus) {
            when (v.getId()) {
                // A raw 15 or 16 digit entry with no dashes is reformatted instead of rejected;
                // any other wrong length sets the error.
                R.id.cc_number_input -> if (length != ccNum) {  //19 length with dashes
                    if (length > 4) {
                        if (!requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
                                .getText()
                                .toString()
                                .contains("-", ignoreCase = true)
                        ) {

                            if (length == 15 || length == 16) {
                                val new = requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
                                    .getText().toString()
                                // Inserting at 4, 9 and 14 in turn accounts for each earlier dash:
                                // "1234567812345678" becomes "1234-5678-1234-5678" (19), and
                                // "123456789012345" becomes "1234-5678-9012-345" (18).
                                val cc = StringBuilder(new).insert(4, "-").toString()
                                val cc2 = StringBuilder(cc).insert(9, "-").toString()
                                val cc3 = StringBuilder(cc2).insert(14, "-").toString()
                                // setText fires any text watchers on the field, and the selection
                                // is then moved to the end so the cursor follows the added dashes.
                                requireView().findViewById<TextInputEditText>(R.id.cc_number_input).setText(cc3)
                                requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
                                    .setSelection(
                                        requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
                                            .text.toString().length)
                            } else {
                                requireView().findViewById<TextInputLayout>(
                                    R.id.cc_number
                                ).error = "Invalid credit card number"
                            }
                        } else {
                            requireView().findViewById<TextInputLayout>(
                                R.id.cc_number
                            ).error = "Invalid credit card number"
                        }
                    } else {
                        requireView().findViewById<TextInputLayout>(
                            R.id.cc_number
                        ).error = "Invalid credit card number"
                    }
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.cc_number
                    ).isErrorEnabled = false
                }
                // Expiration and ZIP are checked only for being exactly 5 characters, not for
                // their content.
                R.id.cc_expiration_input -> if (length != 5) {
                    requireView().findViewById<TextInputLayout>(
                        R.id.cc_expiration
                    ).error = "Invalid date"
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.cc_expiration
                    ).isErrorEnabled = false
                }
                R.id.zip_input -> if (length != 5) {
                    requireView().findViewById<TextInputLayout>(
                        R.id.zip
                    ).error = "Invalid ZIP"
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.zip
                    ).isErrorEnabled = false
                }
            }
            val button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()
        }

            // CVV is handled outside the when so that it also runs on gaining focus, when the
            // length limit is applied.
            if (v.getId() == R.id.cvv_input) {
            if (hasFocus) {
                //set max length for amex = 4
                val FilterArray = arrayOfNulls<InputFilter>(1) // set filter length
                // Assigning a new array replaces any filters already on the CVV field, so the
                // limit follows the card number as it stands when the field gains focus.
                FilterArray[0] = InputFilter.LengthFilter(cvvLength)
                (requireView().findViewById<TextInputLayout>(R.id.cvv).editText)!!.filters =
                    FilterArray
            } else {
                // Compared against the same cvvLength, so "123" fails for a card starting with
                // "3".
                if (length != cvvLength) {
                    requireView().findViewById<TextInputLayout>(
                        R.id.cvv
                    ).error = "Invalid CVV"
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.cvv
                    ).isErrorEnabled = false
                }
            }
        }
        // Runs on gaining and losing focus alike, for every field using this listener.
        val button = requireView().findViewById<Button>(R.id.place_order_btn)
        button.isEnabled = validatePaymentAndInfo()
    }

    ////// for adding the data formatting during text entry
    internal fun watchCreditCardInput(text: String, length: Int) {
        // Without this, deleting back to "1234-" (length 5) would insert a second dash before the
        // last character, giving "1234--".
        if (text.endsWith("-")) {
            return
        }
        // Lengths 5, 10 and 15 mean the fifth character of a group was just typed: "12345" becomes
        // "1234-5". setText re-triggers the caller's watcher at length 6, which matches no case
        // and stops. The dash position comes from text, so length must equal text's length.
        if (length == 5 || length == 10 || length == 15) {
            requireView().findViewById<TextInputEditText>(R.id.cc_number_input).setText(
                StringBuilder(text).insert(text.length - 1, "-").toString()
            )
            requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
                .setSelection(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().length)
        }
        // Limits input to 19 characters, or 18 for numbers starting with "3", the same lengths the
        // focus listener expects.
        var ccNum = 19
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("3")) {
                ccNum = 18
            }
        }

        //set max length for amex = 18
        val FilterArray = arrayOfNulls<InputFilter>(1) // set filter length
        FilterArray[0] = InputFilter.LengthFilter(ccNum)
        // Replaces every filter on the field and is reapplied on each call, so the limit follows
        // changes to the first digit.
        requireView().findViewById<TextInputEditText>(R.id.cc_number_input).filters = FilterArray
    }

    /**
     * Toggles, so two calls restore the previous state; the focus listener relies on this to hide
     * the image.
     */
    internal fun showHideCvvInfoImg() {
        if (!needCvvHelp) {
            requireView().findViewById<ImageView>(R.id.cvv_info_img).visibility = View.VISIBLE
            needCvvHelp = true
        } else {
            requireView().findViewById<ImageView>(R.id.cvv_info_img).visibility = View.GONE
            needCvvHelp = false
        }
    }

    //formats the gift card number while typing
    internal val giftCardNumberWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString()
        }
        // Reads the field by id rather than from s, so this watcher formats
        // edttxt_gift_card_number whichever field it is attached to.
        override fun afterTextChanged(s: Editable) {
            val value =
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number)
                    .text.toString()
            val num =
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number)
                    .text.toString().length
            watchGiftCardInput(value, num)
        }
    }

    ////// data formatting for the input and edttxt
    internal val gcFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        val length = (v as EditText).text.toString().length
        if (requireView().findViewById<TextInputLayout>(R.id.gift_card_number) != null) {
            requireView().findViewById<TextInputLayout>(R.id.gift_card_number)
                .editText!!.text.toString()
        }

        if (!hasFocus) {
            when (v.getId()) {
                // 23 characters is 19 digits in groups 4-4-4-4-3 with four dashes, the shape
                // watchGiftCardInput produces.
                R.id.edttxt_gift_card_number -> if (length != 23) {  //23 length with dashes
                    requireView().findViewById<TextInputLayout>(
                        R.id.gift_card_number
                    ).error = "Invalid gift card number"
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.gift_card_number
                    ).isErrorEnabled = false
                }
                // The PIN is checked only for a length of 4.
                R.id.edttxt_gift_card_pin -> if (length != 4) {
                    requireView().findViewById<TextInputLayout>(
                        R.id.gift_pin
                    ).error = "Invalid Pin"
                } else {
                    requireView().findViewById<TextInputLayout>(
                        R.id.gift_pin
                    ).isErrorEnabled = false
                }
            }
        }
    }

    /**
     * Follows the same scheme as watchCreditCardInput, adding a fourth dash at length 20 but
     * setting no length filter, so nothing here caps the number at 23 characters. Example:
     * "1234-5678-9012-34567" (20) becomes "1234-5678-9012-3456-7".
     */
    internal fun watchGiftCardInput(text: String, length: Int) {
        if (text.endsWith("-")) {
            return
        }
        //insert a dash before the fifth character of each group
        if (length == 5 || length == 10 || length == 15 || length == 20) {
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number)
                .setText(
                StringBuilder(text).insert(text.length - 1, "-").toString()
            )
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number)
                .setSelection(requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().length)
        }
    }

}
