/*
 * Nullable accessors that return the tip's value only for the matching variant.
 */
@file:JvmName("CartTipKt")

package com.solrivan.services.store.shoppingcart.model

/**
 * Gives the percentage as text, e.g. 15 becomes "15".
 */
val CartTip.percentage: String?
    get() = if (this is CartTip.Percentage) percentage.toString() else null

val CartTip.custom: Double?
    get() = if (this is CartTip.Custom) customAmount else null
