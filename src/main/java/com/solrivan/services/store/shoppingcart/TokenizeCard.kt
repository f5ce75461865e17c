/*
 * Tokenizes a checkout card's number with its CVV through tokenExRepo and passes the response
 * through the builder's check; with no card it returns null without any request.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.tokenex.CvvToken
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.model.CartCreditCard

internal suspend fun ShoppingCartStoreImpl.tokenizeCard(
    cartCreditCard: CartCreditCard?,
    builder: CbResultBuilder
): CvvToken? {
    if(cartCreditCard == null){
        return null
    }
    val res = tokenExRepo.tokenizeWithCvv(cartCreditCard.cardNumber, cartCreditCard.cvv)
    return builder.checkResult(res)
}
