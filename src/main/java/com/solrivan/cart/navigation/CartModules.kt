/*
 * Gathers the cart feature's five module values into one array, in listed order, so callers can
 * register them together.
 */
package com.solrivan.cart.navigation

import com.solrivan.cart.changeorder.details.changeOrderDetailsModule
import com.solrivan.cart.changeorder.restart.restartOrderModule
import com.solrivan.cart.changeorder.time.changeOrderTimeModule
import com.solrivan.cart.changeorder.type.changeOrderTypeModule
import com.solrivan.cart.common.cartModule

val cartModules = arrayOf(
    cartModule,
    changeOrderDetailsModule,
    changeOrderTypeModule,
    changeOrderTimeModule,
    restartOrderModule
)
