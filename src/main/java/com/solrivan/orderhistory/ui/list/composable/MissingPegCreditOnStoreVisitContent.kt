/*
 * Builds a screen section with a scan-receipt title above a lazily laid out list of two items,
 * plus a themed preview. The caller supplies the order number and three callbacks. None are
 * invoked here; they are only handed down: the first item gets the order number, dispatch and the
 * bottom-sheet expander, and the second gets the navigate callback.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding

@Composable
internal fun MissingPegCreditOnStoreVisitContent(
    orderNumber: String,
    modifier: Modifier = Modifier,
    navigate: (deepLinkRoute: String) -> Unit,
    dispatch: (event: OrderHistoryUiEvent) -> Unit,
    expandBottomSheet: () -> Unit
) {
    // Background and padding start from a fresh Modifier, so the caller's modifier does not reach
    // this outer box. Top padding is a fixed 16dp, while the other sides use the shared margin.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .padding(
                start = Padding.margin,
                top = 16.dp,
                end = Padding.margin,
                bottom = Padding.margin
            )
    ){
        Column {
            Text(
                text = stringResource(id = R.string.scan_receipt_title),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.body1
            )
            // Each entry is its own item slot, so the list keeps item one above item two. The
            // caller's modifier is forwarded to both items instead.
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                item {

                    missingPegCreditOnStoreVisitItemOne(
                        modifier = modifier,
                        expandBottomSheet = expandBottomSheet,
                        orderNumber = orderNumber,
                        dispatch = dispatch,
                    )
                }
                item {
                    missingPegCreditOnStoreVisitItemTwo(
                        modifier = modifier,
                        navigate = navigate
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewMissingPegCreditOnStoreVisitContent() {
    SolriVanTheme {
        // A sample order number and no-op callbacks let the layout render without real event
        // handling or navigation.
        MissingPegCreditOnStoreVisitContent(
            orderNumber = "12345",
            modifier = Modifier,
            navigate = { _ -> },
            dispatch = { _ -> },
            expandBottomSheet = { }
        )
    }
}
