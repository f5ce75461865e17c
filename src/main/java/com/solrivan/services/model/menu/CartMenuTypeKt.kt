/*
 * Classifies a cart as eat, cater or mixed from catalog names or an order's items, and maps cart
 * types back to catalogs.
 */
@file:JvmName("CartMenuTypeKt")

package com.solrivan.services.model.menu

import com.solrivan.services.entities.order.OrderDto

/**
 * MIXED_CART and a null receiver both fall through to orElse.
 */
fun CartMenuType?.toCatalog(orElse: () -> ProductCatalog): ProductCatalog = when (this) {
    CartMenuType.EAT_CART -> ProductCatalog.EAT_CATALOG
    CartMenuType.CATER_CART -> ProductCatalog.CATER_CATALOG
    else -> orElse()
}

fun List<String>.getCartMenuType(): CartMenuType {
    val catalogs = map(ProductCatalog::from)
    val hasEat = catalogs.any { it == ProductCatalog.EAT_CATALOG }
    val hasCater = catalogs.any { it == ProductCatalog.CATER_CATALOG }

    // Both flags give MIXED_CART, while an empty list or names matching neither catalog fall back
    // to EAT_CART.
    return when {
        hasEat && hasCater -> CartMenuType.MIXED_CART
        hasCater -> CartMenuType.CATER_CART
        else -> CartMenuType.EAT_CART
    }
}

fun OrderDto.getCartMenuType(): CartMenuType {
    // A null item list gives EAT_CART, and items without a catalog name are dropped first.
    return cartItems?.map { it.product?.catalogName }
        ?.filterNotNull()
        ?.getCartMenuType() ?: CartMenuType.EAT_CART
}

suspend fun CartMenuType.perCatalog(
    block: suspend (ProductCatalog) -> Unit
) {
    // For MIXED_CART the eat block runs and completes before the cater block.
    if (hasEat) block(ProductCatalog.EAT_CATALOG)
    if (hasCater) block(ProductCatalog.CATER_CATALOG)
}
