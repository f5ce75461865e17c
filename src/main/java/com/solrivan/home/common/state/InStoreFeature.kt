/*
 * Holds text and an image URL, each defaulting to empty.
 */
package com.solrivan.home.common.state

data class InStoreFeature(
        val title: String = "",
        val body: String = "",
        val imageUrl: String = ""
)
