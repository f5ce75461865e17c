/*
 * Shows the peg values as a horizontally scrolling row of selectable squares. The square whose
 * value equals selectedScore is marked selected. A tap dispatches RedeemCustomPegSelected with
 * that peg and the inverse of its current selection.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.ui.style.Padding

@Composable
fun RedeemPegsCarouselSection(
    pegs: List<Int>,
    selectedScore: Int,
    dispatch: (CartCustomRewardUiEvent) -> Unit
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each peg value is its item's key, so the list must not hold duplicates, because lazy
        // lists reject repeated keys.
        itemsIndexed(items = pegs, key = { _, peg -> peg }) { idx, peg ->
            val isSelected = selectedScore == peg
            // Only the first item gets Padding.margin at its start and only the last at its end,
            // so a single item gets both; gaps between items come from spacedBy(8.dp).
            PegsSelectableSquare(
                selected = isSelected,
                pegs = peg,
                modifier = Modifier.padding(
                    start = if(idx == 0) Padding.margin else 0.dp,
                    end = if(idx == pegs.lastIndex) Padding.margin else 0.dp
                ),
                onClick = { dispatch(CartCustomRewardUiEvent.RedeemCustomPegSelected(peg, !isSelected)) }
            )
        }
    }
}
