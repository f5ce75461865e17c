/*
 * Renders an underlined text link, taken from a string resource, that reacts to taps. Where the
 * tap goes is decided by a flag: either an event is sent through the caller's dispatch callback,
 * or the caller's bottom-sheet expander runs. The flag defaults to false, so callers that omit it
 * get the bottom sheet. A preview shows the link inside the app theme with empty callbacks.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.color.Functional
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

/**
 * Both callbacks must be supplied even though each tap invokes only one of them.
 */
@Composable
fun MissingPegCreditLink(
    modifier: Modifier = Modifier,
    shouldDispatchMissingPegLinkEventOnClick: Boolean = false,
    dispatch: (OrderHistoryUiEvent) -> Unit,
    expandBottomSheet: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // stringResource returns a plain String, so the underline and color come from the copied
        // body1 style below.
        val textSpanned =  stringResource(R.string.are_you_missing_peg_credit)
        Text(text = textSpanned,
            style = MaterialTheme.typography.body1.copy(
                textDecoration = TextDecoration.Underline,
                color  = Functional.Dark_Chambray,
            ),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // Either report the click or open the bottom sheet directly
                    if (shouldDispatchMissingPegLinkEventOnClick) {
                        dispatch(OrderHistoryUiEvent.MissingPegLinkClick)
                    } else {
                        expandBottomSheet()
                    }
                }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewMissingPegCreditLink() {
    SolriVanTheme {
        // The flag keeps its false default here, so a tap would take the expandBottomSheet branch,
        // which is an empty lambda.
        MissingPegCreditLink(dispatch = {}, expandBottomSheet = {})
    }
}
