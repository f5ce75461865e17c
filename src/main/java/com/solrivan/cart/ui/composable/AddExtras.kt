/*
 * Renders a tappable card that offers extras for the shopping cart, with an icon on the left and a
 * title plus an optional summary on the right. The list-based overload turns cart extra items into
 * one summary string through rememberCartExtrasSummary. It marks the card selected exactly when
 * that summary is non-null, then hands everything to the string-based overload. Summary text comes
 * from string resources of the current context and is cached per items list and resources.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Background
import com.solrivan.color.Primary
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraItem
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.style.CornerRadius

/**
 * Display an AddExtras button.
 *
 * Used to add extra items to the shopping cart.
 *
 * @param title -- the title of the button.
 * @param summary -- the summary of the extras selected.
 * @param painter -- the icon displayed on the left of the card.
 * @param contentDescription -- formal description used by assistive technology to describe the icon.
 * @param onClick -- a callback that is called when the card is clicked.
 * @param isSelected -- whether the card is selected.
 * @param modifier -- the instance of the modifier.
 * @param shape -- a shape of the card.
 */
@Composable
public fun AddExtras(
    title: String,
    summary: String?,
    painter: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(CornerRadius.large),
) {
    // The shape parameter only clips the white background here; selection styling is left to
    // SelectedCornerCard through the selected flag.
    SelectedCornerCard(
        onClick = onClick,
        selected = isSelected,
        modifier = modifier
            .semantics { role = Role.Button }
            .fillMaxWidth()
            .background(Color.White, shape),
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(vertical = 20.dp).padding(start = 35.dp, end = 25.dp)
            ) {
                Icon(painter, contentDescription, Modifier.size(40.dp), tint = Primary.CB_Brown)
            }
            // The column overrides the row's top alignment and centers itself vertically, while
            // the icon box stays pinned to the top start.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically).padding(end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(title, style = MaterialTheme.typography.h3)

                // A null summary drops the second line entirely; a long one is cut to two lines
                // ending in an ellipsis.
                summary?.let {
                    Text(
                        it,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
    }
}

@Composable
public fun AddExtras(
    title: String,
    items: List<ShoppingCartExtraItem>?,
    painter: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(CornerRadius.large),
) {
    // Null when items is null or every item has quantity zero, so such a card is shown unselected
    // and without a summary line.
    val summary = rememberCartExtrasSummary(items)
    AddExtras(title, summary, painter, contentDescription, onClick, summary != null, modifier, shape)
}

@Composable
public fun rememberCartExtrasSummary(items: List<ShoppingCartExtraItem>?): String? {
    // Returns before reading the context, so a null list never touches resources or the cache.
    items ?: return null
    val context = LocalContext.current
    val resources = context.resources
    // The joined string is rebuilt only when the items list or the resources instance changes by
    // equality.
    return remember(items, resources) {
        items
            .mapNotNull {
                with(it) {
                    when {
                        // Case order matters. Quantity 1 with price 0.0 yields only the option
                        // name. Quantity 2 with price 1.5 uses the price format. Quantity 3 with
                        // price 0.0, or any negative quantity, falls to the name-and-quantity
                        // format.
                        quantity == 0 -> null
                        quantity == 1 && !(details.price > 0.0) -> details.optionName
                        quantity > 0 && details.price > 0.0 -> {
                            resources.getString(R.string.cart_extras_item_summary_price, details.optionName, quantity, details.price)
                        }
                        else -> resources.getString(R.string.cart_extras_item_summary, details.optionName, quantity)
                    }
                }
            }.takeIf { it.isNotEmpty() }
            ?.joinToString()
    }
}

@Preview
@Composable
private fun Preview_AddExtras(summary: String? = null) {
    SolriVanTheme {
        Box(
            modifier = Modifier.background(Background.Yellow).padding(10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val painter = painterResource(com.solrivan.drawables.R.drawable.ic_utensils)
            // The card is shown selected only when a summary is supplied, mirroring the list-based
            // overload.
            AddExtras("Add Utensils", summary, painter, "", onClick = {}, isSelected = summary != null)
        }
    }
}

@Preview
@Composable
private fun Preview_AddExtras_WithSummary() {
    // A deliberately long summary exercises the two-line limit and the ellipsis.
    Preview_AddExtras("Knife (3), Fork (2), Spoon, Spittoon (6), Monkey Barrel, Easter Egg (12), Napkin, " +
            "Doily, Straw (Last), Another Knife")
}
