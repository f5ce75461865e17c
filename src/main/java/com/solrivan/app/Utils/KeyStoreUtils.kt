/*
 * Keeps saved payment cards as one JSON list stored through SharedPref's crypto string under
 * "encrypted_cards"; saving reads the whole list, adds the card and writes the whole list back.
 */
package com.solrivan.app.Utils

import android.content.Context
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.KeyStoreCreditCard
import com.google.gson.Gson

class KeyStoreUtils(val context: Context?) {
    fun saveCard(token: String, type: String, cardSuffix: String, cardBin: String, expiryDate: String) {
        val gson = Gson()
        val cardsList = getCardList()
        cardsList.list.add(CreditCard(token, type, cardSuffix, cardBin, expiryDate))
        SharedPref.getInstance(context).setCryptoString("encrypted_cards", gson.toJson(cardsList))
    }

    fun getCardList(): KeyStoreCreditCard {
        val gson = Gson()
        // Any exception while reading or parsing yields an empty list instead of failing.
        return try {
            gson.fromJson(
                    SharedPref.getInstance(context).getCryptoString("encrypted_cards", ""),
                    KeyStoreCreditCard::class.java)
        } catch (e: Exception) {
            KeyStoreCreditCard(HashSet())
        }
    }
}
