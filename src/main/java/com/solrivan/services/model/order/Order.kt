package com.solrivan.services.model.order

import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog

/**
 * Each catalog has its own basket id, which may be null.
 */
fun Order.basketId(catalog: ProductCatalog): String? {
    return when (catalog) {
        ProductCatalog.EAT_CATALOG -> eatBasketId
        ProductCatalog.CATER_CATALOG -> caterBasketId
    }
}

/**
 * Only the lambda for the matching cart type runs. A null receiver returns nullOption, which is
 * null by default.
 */
fun <T>CartMenuType?.choose(
    eatOption: () -> T,
    foodOption: () -> T,
    mixedOption: () -> T,
    nullOption: () -> T? = { null },
): T? {
    return when (this) {
        CartMenuType.EAT_CART -> eatOption()
        CartMenuType.CATER_CART -> foodOption()
        CartMenuType.MIXED_CART -> mixedOption()
        null -> nullOption()
    }
}
