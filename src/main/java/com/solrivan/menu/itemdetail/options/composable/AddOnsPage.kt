/*
 * Renders one add-on group as a vertically scrolling list: a plain-text headline row built from
 * HTML, then one ItemOptionCard per add-on. Interactions inside the cards are passed straight on
 * through dispatch as MenuItemOptionsEvent values, so the page itself holds no selection state.
 */
package com.solrivan.menu.itemdetail.options.composable

import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.menu.itemdetail.common.state.AddOnsGroupState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.typography.CBTypography

@Composable
fun AddOnsPage(
    addOns: AddOnsGroupState,
    dispatch: (MenuItemOptionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The headline string is also this row's lazy key, so it must differ from every
        // storeProductId in the group, because LazyColumn rejects duplicate keys.
        item(addOns.headline) {
            // Parsing is remembered per headline, so it reruns only when the headline text
            // changes; toString drops the styling spans, and trim removes whitespace around the
            // parsed text.
            val headlineText = remember(addOns.headline) {
                Html.fromHtml(addOns.headline, Html.FROM_HTML_MODE_COMPACT).toString().trim()
            }
            Text(
                text = headlineText,
                style = CBTypography.body2Medium,
                textAlign = TextAlign.Start
            )
        }
        // Keying by storeProductId lets each card keep its identity when the list changes; two
        // add-ons with the same id would break the list.
        items(
            count = addOns.items.size,
            key = { index -> addOns.items[index].storeProductId }
        ) { index ->
            ItemOptionCard(
                dispatch = dispatch,
                addOn = addOns.items[index]
            )
        }
    }
}
