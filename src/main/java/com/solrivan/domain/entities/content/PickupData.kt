/*
 * Title, body and style of one pickup option, empty by default.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.Style

data class PickupData(
    val title: String = "",
    val body: String = "",
    val style: Style = Style()

)
