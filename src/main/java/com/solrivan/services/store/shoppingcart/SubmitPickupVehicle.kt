/*
 * Sends the curbside vehicle's make, model and color for one catalog's basket of the order held in
 * the shared reference, checking the response through the builder; a missing order or basket sends
 * an empty basket id.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.basketId
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle
import kotlin.jvm.internal.Ref

internal suspend fun ShoppingCartStoreImpl.submitPickupVehicle(
    catalog: ProductCatalog,
    builder: CbResultBuilder,
    deliveryOrder: Ref.ObjectRef<Order?>,
    curbsideVehicle: CurbsideVehicle
){
    val response = cartRepo.setPickupVehicle(catalog, deliveryOrder.element?.basketId(catalog) ?: "", curbsideVehicle.make, curbsideVehicle.model, curbsideVehicle.color)
    builder.checkCart(response)
}
