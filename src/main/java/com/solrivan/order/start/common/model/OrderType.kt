/*
 * Pairs a product catalog with an optional order mode, made Parcelable through @Parcelize so it
 * can be put in a Bundle.
 */
package com.solrivan.order.start.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode

@Parcelize
data class OrderType(
    val catalog: ProductCatalog,
    val orderMode: OrderMode?,
) : Parcelable
