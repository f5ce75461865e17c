/*
 * Holds one menu product as a kotlinx.serialization record, nesting a ProductModifier alongside
 * prices, calories, pickup and delivery flags and sort order.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

/**
 * Property names become serialized keys unchanged, so renaming one changes the expected key. With
 * default settings only the four quantity fields, defaulting to null, may be absent from input;
 * other properties must appear, nullable ones possibly as null.
 */
@Serializable
data class ProductDto(
    val SitecoreId: String,
    val CatalogName: String,
    val ProductChainId: String,
    val StoreProductId: String,
    val Category: String?,
    val DisplayName: String?,
    val ParentName: String?,
    val ShortDescription: String?,
    val Description: String?,
    val Brand: String?,
    val ServingSize: String,
    val LighterFare: Boolean,
    val ListPrice: Double,
    val AdjustedPrice: Double?,
    val BaseCalories: String,
    val MaxCalories: String,
    val ImageFilePath: String,
    val HighResImageFilePath: String,
    val MinimumQuantity: String? = null,
    val MaximumQuantity: String? = null,
    val MinimumBasketQuantity: String? = null,
    val MaximumBasketQuantity: String? = null,
    val Modifiers: ProductModifier?,
    val Availability: String?,
    val IsSpecialInstructonsEnabled: Boolean,
    val CanPickup: Boolean,
    val CanDeliver: Boolean,
    val SortOrder: Int,
    val OptionsExists: Boolean,
    val IsFavourite: Boolean,
    val IsRetail: Boolean,
    val IsEat: Boolean,
    val IsCater: Boolean,
    val DefaultOptions: String?,
    val Tags: String?,
    val DetailLink: String?
)
