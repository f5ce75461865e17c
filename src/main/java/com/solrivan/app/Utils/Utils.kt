/*
 * Names the tokenization states: new credit card, gift card, Google Pay and completed.
 */
package com.solrivan.app.Utils

object Utils {

    enum class TOKENIZE_STATE {
        NEW_CREDIT_CARD,
        GIFT_CARD,
        GOOGLE_PAY,
        COMPLETED
    }



}
