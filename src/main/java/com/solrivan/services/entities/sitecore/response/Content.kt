/*
 * Serializable component entry; uid, dataSource and componentName are required, while fields
 * defaults to null.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class Content(
    val uid: String,
    val dataSource: String,
    val componentName: String,
    val fields: Fields? = null
)
