/*
 * Picks a card brand image for an ImageView from a provider name, matched case-insensitively, so
 * "VISA" and "visa" show the same icon.
 */
package com.solrivan.app.Utils

import android.widget.ImageView
import com.solrivan.app.R

object CardImageUtil {
    fun setCardProvider(cardProvider: String?, cardImage: ImageView) {
        // A null provider, like any unknown name, falls through to the default card image.
        when (cardProvider?.lowercase()) {
            "visa" -> cardImage.setImageResource(R.drawable.visa)
            "mastercard" -> cardImage.setImageResource(R.drawable.mastercard)
            "amex" -> cardImage.setImageResource(R.drawable.amex)
            "discover" -> cardImage.setImageResource(R.drawable.discover)
            "googlepay" -> cardImage.setImageResource(R.drawable.gpay)
            else -> cardImage.setImageResource(R.drawable.default_card)
        }
    }
}
