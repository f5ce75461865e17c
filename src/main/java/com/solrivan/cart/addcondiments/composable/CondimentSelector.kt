/*
 * Renders a fixed-height, selectable card for one condiment that shows its name, an optional price
 * and, once the count is above zero, a quantity counter. The caller owns the count: the card never
 * changes it and only sends +1 or -1 deltas through onAdjustQuantity, then redraws from the new
 * count it is given. Tapping the card only adds the first item, while the counter and two
 * accessibility actions move the quantity after that. A preview shows one card wired to local
 * state and one static card.
 */
package com.solrivan.cart.addcondiments.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.composable.ItemCount
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.style.CornerRadius

@Composable
fun CondimentSelector(
    text: String,
    price: Double,
    onAdjustQuantity: (Int) -> Unit,
    modifier: Modifier = Modifier,
    count: Int = 0,
) {
    // The value is keyed on count, so it is rebuilt on every count change and always follows count
    // > 0: count 0 gives false, count 2 gives true.
    val selected = remember(count) { mutableStateOf(count > 0) }
    val onClick = remember(count, onAdjustQuantity) {
        // Clicking the card only adds the first item; further changes go through the counter
        { if (count == 0) onAdjustQuantity(1) else Unit }
    }
    val increaseQuantity = stringResource(R.string.increase_item_quantity)
    // The label names the effect of the next -1. At count 2 it reads as a decrease, but at count 1
    // it reads as removal because the next step drops the item to 0.
    val decreaseQuantity =
        if (count > 1) stringResource(R.string.decrease_item_quantity)
        else stringResource(R.string.remove_item)
    val modifierWithSemantics = modifier
        .fillMaxWidth()
        .height(126.dp)
        .background(Color.White, RoundedCornerShape(CornerRadius.large))
        .semantics {
            // The Checkbox role pairs with the selected state, so screen readers can report
            // whether the condiment is chosen.
            role = Role.Checkbox
            // These actions send the same deltas as the on-screen counter and return true to mark
            // the action as handled.
            customActions = listOf(
                CustomAccessibilityAction(increaseQuantity) { onAdjustQuantity(1); true },
                CustomAccessibilityAction(decreaseQuantity) { onAdjustQuantity(-1); true },
            )
        }
    SelectedCornerCard(
        onClick = onClick,
        selected = selected.value,
        modifier = modifierWithSemantics
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5,
                maxLines = 2,
            )
            // A price of zero or below hides the price line, so free condiments show only their
            // name.
            if (price > 0) {
                val priceText = stringResource(id = R.string.format_condiment_price, price)
                Text(
                    text = priceText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2,
                    maxLines = 1,
                )
            }
            // The counter only appears once the condiment is selected. animateContentSize on the
            // column animates the change in height.
            if (selected.value) {
                Spacer(Modifier.height(10.dp))
                // Remembering these lambdas keyed on the callback keeps them the same object
                // across recompositions until onAdjustQuantity itself changes.
                val decreaseClick = remember(onAdjustQuantity) { { onAdjustQuantity(-1) } }
                val increaseClick = remember(onAdjustQuantity) { { onAdjustQuantity(1) } }
                // The counter is never shown as busy, and it shows a trash icon.
                ItemCount(
                    count = count,
                    inProgress = false,
                    onDecreasePress = decreaseClick,
                    onIncreasePress = increaseClick,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    showTrashIcon = true,
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview_CondimentSelector() = SolriVanTheme {
    var checked by remember { mutableStateOf(false) }
    var count by remember { mutableIntStateOf(2) }
    Row {
        // Tracing this card: it starts with checked false, so it receives count 0 even though the
        // local count is 2. The first tap sends +1, which sets checked and makes the count 3.
        // Decreasing to 0 clears checked, and the next tap starts again from 1.
        CondimentSelector(
            modifier = Modifier.size(height = 120.dp, width = 150.dp),
            text = "Butternut Squash",
            price = if (checked) .99 else 0.0,
            count = if (checked) count else 0,
            onAdjustQuantity = { newCount ->
                checked = true
                count += newCount
                if (count <= 0) checked = false
            }
        )
        // Because its count is fixed at 0 and its callback does nothing, this card stays
        // unselected with no price line.
        CondimentSelector(
            modifier = Modifier.size(height = 120.dp, width = 150.dp),
            text = "Macaroni and Cheese",
            price = 0.0,
            count = 0,
            onAdjustQuantity = { }
        )
    }
}
