/*
 * Builds the display model for one menu product from the product and string resources. The factory
 * composes a price-and-calories info line and picks an upper-cased action label by whether the
 * product is customizable. It shows the banner, serving and availability tags only when the flag
 * is on, through specialTag. It maps the options of a selectable primary group through
 * MenuProductOptionDisplayDetails.from, passing the selected option id down so each option can
 * mark itself.
 */
package com.solrivan.menu.order.common.model

import android.content.res.Resources
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.strings.R
import java.text.NumberFormat
import java.util.Locale

data class MenuProductDisplayDetails(
    val name: String,
    val infoLine: String,
    val description: String,
    val actionTitle: String,
    val imageUrl: String?,
    val primaryOptionGroupId: Long?,
    val bannerTag: String?,
    val servingSize: String?,
    val availability: String?,
    val primaryOptionsDetails: List<MenuProductOptionDisplayDetails>,
) {
    companion object {
        fun from(
            product: Product,
            resources: Resources,
            selectedOptionId: Long?,
            showSpecialTags: Boolean,
        ): MenuProductDisplayDetails {
            // The price and its divider are added only when listPrice is above zero, so a free
            // item's line starts with calories. A price of 5.5 renders as $5.50 in the US currency
            // format.
            val description = buildString {
                if (product.listPrice > 0) {
                    append(NumberFormat.getCurrencyInstance(Locale.US).format(product.listPrice))
                    append(resources.getString(R.string.pipe_divider))
                }

                // Show a calorie range only when a non-zero maximum is given
                val calories =
                    product.maxCalories.takeUnless { it.isBlank() || it == "0" }?.let { maxCalories ->
                        "${product.baseCalories}-$maxCalories"
                    } ?: product.baseCalories

                // With baseCalories 200 and maxCalories 450 the argument is 200-450; a blank or
                // "0" maximum leaves just 200.
                append(resources.getString(R.string.menu_calories, calories))
            }
            // Only a Selectable primary modifier yields an option group; any other modifiers value
            // leaves the group id null and the option list empty.
            val primaryOptionGroup =
                (product.modifiers as? ProductModifiers.Primary.Selectable)?.primary
            // The description prefers itemDescription over shortDescription, and both text fields
            // fall back to an empty string.
            return MenuProductDisplayDetails(
                name = product.displayName ?: "",
                infoLine = description,
                description = product.itemDescription ?: product.shortDescription ?: "",
                actionTitle = if (product.isCustomizable) {
                    resources.getString(R.string.customize)
                        .uppercase()
                } else {
                    resources.getString(R.string.add_to_order).uppercase()
                },
                imageUrl = product.media.imageUrl,
                bannerTag = showSpecialTags.specialTag(product.tags),
                servingSize = showSpecialTags.specialTag(product.servingSize),
                availability = showSpecialTags.specialTag(product.availability),
                primaryOptionGroupId = primaryOptionGroup?.optionGroupId,
                primaryOptionsDetails =
                    primaryOptionGroup?.modifierOptions?.map {
                        MenuProductOptionDisplayDetails.from(it, resources, selectedOptionId)
                    } ?: emptyList(),
            )
        }
    }
}
