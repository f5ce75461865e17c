/*
 * Turns one modifier option into a display row holding a description built from the option name
 * and formatted price, the option id, and whether it matches the selected id.
 */
package com.solrivan.menu.order.common.model

import android.content.res.Resources
import com.solrivan.core.toPrice
import com.solrivan.services.model.menu.ModifierOptionItem
import com.solrivan.strings.R

data class MenuProductOptionDisplayDetails(
    val description: String,
    val optionId: Long,
    val selected: Boolean,
) {
    companion object {
        fun from(
            item: ModifierOptionItem,
            resources: Resources,
            selectedOptionId: Long?,
        ): MenuProductOptionDisplayDetails {
            val description = resources.getString(
                R.string.menu_item_modifier_description,
                item.optionName,
                item.price.toPrice(),
            )
            return MenuProductOptionDisplayDetails(
                description = description,
                optionId = item.optionId,
                selected = selectedOptionId == item.optionId && selectedOptionId != null,
            )
        }
    }
}
