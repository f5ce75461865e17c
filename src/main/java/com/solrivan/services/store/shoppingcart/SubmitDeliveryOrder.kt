/*
 * Sets the cart's delivery mode through cartRepo from the catalog and the summary's order mode.
 * The response is checked with builder.checkCart, and the resulting order is handed back by
 * writing it into the caller's ObjectRef.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.Order
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import kotlin.jvm.internal.Ref

internal suspend fun ShoppingCartStoreImpl.submitDeliveryOrder(
    catalog: ProductCatalog,
    deliveryOrder: Ref.ObjectRef<Order?>,
    builder: CbResultBuilder,
    summary: CartSummary
) {
    deliveryOrder.element =
        builder.checkCart(cartRepo.setDeliveryMode(catalog, summary.orderMode))
}
