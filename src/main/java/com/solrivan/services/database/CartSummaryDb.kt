/*
 * Declares a single cart summary that can be read, replaced or cleared to null.
 */
package com.solrivan.services.database

import com.solrivan.services.model.cart.CartSummary

interface CartSummaryDb {
    var cartSummary: CartSummary?

}
