/*
 * Watches an EditText as the user types card details. The constructor caps the field length
 * according to the watcher type, and afterTextChanged reformats the text only for the expiration
 * type. One instance is tied to one text box and one type; other types get no filter and no
 * reformatting.
 */
package com.solrivan.app.Utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class CreditCardTextWatcher implements TextWatcher {


    public static final String DISCOVER_CARD_START_WITH = "6";

    public static final String MASTER_CARD_START_WITH = "5";

    public static final String VISA_CARD_START_WITH = "4";

    public static final int VISA_MASTER_DISCOVER_CREDIT_CARD_LENGTH = 19;

    public static final int VISA_MASTER_DISCOVER_CREDIT_CARD_LENGTH_WITHOUTDASHES = 16;

    public static final int VISA_MASTER_DISCOVER_MIN_CVV_LENGTH = 3;

    public static final int AMEX_MIN_CVV_LENGTH = 4;

    public static final String AMEX_CARD_START_WITH = "3";

    public static final int AMEX_CREDIT_CARD_LENGTH = 18;

    public static final int CARD_CHECK_DASHES_LENGTH = 4;

    public static final int EXPIRATION_WATCHER = 200;
    public static final int CVV_WATCHER = 300;
    public static final int ZIP_WATCHER = 400;

    public static final int ZIP_LENGTH = 5;
    public static final int EXPIRATION_LENGTH = 5;

    private int type;

    private EditText textBox;

    /**
     * setFilters replaces any filters already on the box. Both capped types allow five characters,
     * which for expiration is room for two digits, a slash and two more digits.
     */
    public CreditCardTextWatcher(EditText textBox, int type) {
        this.textBox = textBox;
        this.type = type;
        switch(type) {
            case EXPIRATION_WATCHER:
                textBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        EXPIRATION_LENGTH) });
                break;
            case ZIP_WATCHER:
                textBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        ZIP_LENGTH) });
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String userEntry = textBox.getText().toString();
        int length = textBox.getText().length();


        switch(type) {
            case EXPIRATION_WATCHER:
                watchExpirationInput(userEntry, length);
                break;
            default:
                break;
        }
    }

    // Inserts the month/year slash once the third character is typed.
    private void watchExpirationInput(String userEntry, int length) {
        // Leaves a typed or remaining slash alone, so deleting back to 12/ does not insert a
        // second one.
        if(userEntry.endsWith("/")) {
            return;
        }

        // With three characters the slash goes before the last one, so 123 becomes 12/3. Setting
        // the text fires afterTextChanged again, but the new length is four, so nothing repeats.
        if(length == 3) {
            textBox.setText(new StringBuilder(userEntry)
                    .insert(userEntry.length() - 1, "/").toString());

            // setText resets the cursor, so it is moved back to the end for typing to continue.
            textBox.setSelection(textBox.getText().length());
        }
    }
}
