/*
 * Holds one top-level menu category's display text, names and ordering value.
 */
package com.solrivan.app.Adapters

data class TopCategoryModel(
    var title: String,
    var subTitle: String,
    var name: String,
    var topCategoryName: String,
    var displayOrder: Int
)
