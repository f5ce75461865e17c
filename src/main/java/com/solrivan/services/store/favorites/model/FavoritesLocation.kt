/*
 * Pairs a menu id with a flag selecting mock data.
 */
package com.solrivan.services.store.favorites.model

data class FavoritesLocation(
    val menuId: String,
    val mockData: Boolean
)
