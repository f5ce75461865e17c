/*
 * Shows a rewards information screen: a logo sits above a scrolling list with two entries, a white
 * rounded card and a linked disclaimer. The caller passes two flags that decide which action
 * buttons appear, plus two callbacks. Button taps go out through dispatch as OrderHistoryUiEvent
 * values, and link taps in the disclaimer go out through navigate. The screen keeps no state of
 * its own, so everything it shows is driven by the arguments.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.drawables.R
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks
import com.solrivan.strings.R as StringsR

/**
 * The modifier argument is applied to both inner item Columns, not to the outer Box, so any caller
 * modifier shapes each list entry. With both flags false the card shows only the title and body
 * followed by 40dp of spacing.
 */
@Composable
fun MissingPegCreditInfoNewContent(
    showInStoreVisit: Boolean,
    showOnLineOrder: Boolean,
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit,
    dispatch: (OrderHistoryUiEvent) -> Unit
) {
    // Uses a fresh Modifier with a fixed 30dp top inset, independent of the caller's modifier.
    Box(
        modifier = Modifier.padding(
            start = Padding.margin,
            top = 30.dp,
            end = Padding.margin,
            bottom = Padding.margin
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The logo sits outside the LazyColumn, so it stays put while the list content below it
        // scrolls.
        Column() {
            Image(
                painter = painterResource(R.drawable.rewards_logo),
                contentDescription = stringResource(StringsR.string.rewards_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 24.dp)
            )
            // Holds two entries in this order: the card, then the disclaimer.
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                item {
                    // Background comes before padding in the chain, so the white rounded fill also
                    // covers the padded area around the text.
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(CornerRadius.large)
                            )
                            .padding(
                                start = Padding.margin,
                                top = 8.dp,
                                end = Padding.margin,
                                bottom = Padding.margin
                            ),
                    ) {
                        Text(
                            text = stringResource(StringsR.string.missing_peg_credit_info_title),
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h1,
                        )
                        // Passes the three body strings in the order they should be listed,
                        // sharing the body1Medium style.
                        IndentedNumeratedTextList(
                            Modifier.padding(top = 16.dp),
                            CBTypography.body1Medium,
                            0.dp,
                            16.dp,
                            listOf(
                                stringResource(StringsR.string.missing_peg_credit_info_new_body_1),
                                stringResource(StringsR.string.missing_peg_credit_info_new_body_2),
                                stringResource(StringsR.string.missing_peg_credit_info_new_body_3)
                            )
                        )
                        // Sets the gap between the body text and the first button, or the closing
                        // spacer if no button is shown.
                        Spacer(modifier = Modifier.height(24.dp))
                        // The two flags are checked separately, so both buttons can appear,
                        // stacked with 8dp above each.
                        if(showInStoreVisit) {
                            // Turning off fillMaxWidth and using wrapContentWidth sizes the button
                            // to its label, which lets the center alignment take effect.
                            PrimaryButtonLarge(
                                text = stringResource(StringsR.string.in_store_visit),
                                fillMaxWidth = false,
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(top = 8.dp)
                                    .align(Alignment.CenterHorizontally),
                                onClick = {
                                    dispatch(OrderHistoryUiEvent.InStoreVisitClick)
                                }
                            )
                        }
                        if(showOnLineOrder) {
                            PrimaryButtonLarge(
                                text = stringResource(StringsR.string.online_order),
                                fillMaxWidth = false,
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(top = 8.dp)
                                    .align(Alignment.CenterHorizontally),
                                onClick = {
                                    dispatch(OrderHistoryUiEvent.OnlineOrderClick)
                                }
                            )
                        }
                        // Bottom breathing room inside the card, added after whichever buttons are
                        // visible.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
                item {
                    Column(
                        modifier = modifier.fillMaxWidth()
                    ) {
                        // Builds styled text from the disclaimer resource, with handleLinkClick
                        // wrapping navigate as the handler for its links.
                        val styledText = rememberAnnotatedLinks(
                            stringRes = StringsR.string.missing_peg_credit_info_new_disclaimer,
                            onClick = handleLinkClick(navigate)
                        )
                        // Separates the disclaimer from the card above it.
                        Spacer(modifier = Modifier.height(36.dp))
                        Text(
                            text = styledText,
                            style = CBTypography.body1Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Both flags are true so the preview renders both buttons, and the callbacks do nothing.
 */
@Preview
@Composable
fun PreviewMissingPegCreditInfoNewContent() {
    SolriVanTheme {
        MissingPegCreditInfoNewContent(
            true,
            true,
            Modifier,
            {},
            {}
        )
    }
}
