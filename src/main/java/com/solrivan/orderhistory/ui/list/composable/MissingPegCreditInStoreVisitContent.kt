/*
 * Renders the in-store-visit screen for claiming missing credit as a scrolling list. The list
 * holds a title, a white card, and a disclaimer with tappable links. The card offers two routes:
 * scanning a barcode, which asks the caller to expand a bottom sheet, or typing an order number
 * and submitting it. The composable keeps no state of its own: the caller passes the current
 * orderNumber in and receives every edit and the submit tap as OrderHistoryUiEvent values through
 * dispatch, so the field and the submit button change only when the caller recomposes with a new
 * value.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R as DR
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * The modifier parameter is applied to the card Column and the disclaimer Column, while the outer
 * Box builds its own Modifier, so caller-supplied sizing or padding affects those two columns and
 * not the whole screen.
 */
@Composable
fun MissingPegCreditInStoreVisitContent(
    orderNumber: String,
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit,
    dispatch: (OrderHistoryUiEvent) -> Unit,
    expandBottomSheet: () -> Unit,
) {
    // Top padding is a fixed 16dp while start, end and bottom use the shared Padding.margin.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .padding(
                start = Padding.margin,
                top = 16.dp,
                end = Padding.margin,
                bottom = Padding.margin,
            ),
    ) {
        // Each item has a fixed string key, so Compose can match items across recompositions by
        // key rather than by position.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            item(key = "in-store-credit-title") {
                InStoreCreditTitle()
            }
            item(key = "in-store-credit-card") {
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(CornerRadius.large),
                        )
                        .padding(
                            start = Padding.margin,
                            top = 8.dp,
                            end = Padding.margin,
                            bottom = Padding.margin,
                        ),
                ) {
                    // ContentScale.FillWidth scales the drawable to the 192dp width, and its
                    // height follows from the drawable's aspect ratio.
                    Image(
                        painter = painterResource(id = DR.drawable.order_component_1),
                        contentDescription = stringResource(R.string.rewards_title),
                        modifier = Modifier
                            .width(192.dp)
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 8.dp, bottom = 8.dp),
                        contentScale = ContentScale.FillWidth,
                    )
                    Text(
                        text = stringResource(R.string.scan_receipt_body),
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = CBTypography.body1Medium,
                    )
                    // This button raises no event; it only calls expandBottomSheet, so the
                    // scanning flow belongs to whatever sheet the caller shows.
                    PrimaryButtonLarge(
                        text = stringResource(R.string.scan_barcode).uppercase(),
                        onClick = { expandBottomSheet() },
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                    // The separator is an uppercased "or" label between two 46dp dividers drawn in
                    // the current content color; softWrap off and maxLines 1 keep the label on one
                    // line.
                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Divider(
                            modifier = Modifier.width(46.dp),
                            color = LocalContentColor.current,
                        )
                        Text(
                            text = stringResource(id = R.string.or).uppercase(),
                            modifier = Modifier.padding(horizontal = 6.dp),
                            textAlign = TextAlign.Center,
                            softWrap = false,
                            maxLines = 1,
                            style = MaterialTheme.typography.h1,
                        )
                        Divider(
                            modifier = Modifier.width(46.dp),
                            color = LocalContentColor.current,
                        )
                    }
                    Text(
                        text = stringResource(R.string.missing_peg_credit_receipt_body_1),
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = CBTypography.body1Medium,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The field is always shown as enabled and valid. Each change is dispatched as
                    // OnReceiptIdChanged, and the text shown comes back only through the
                    // orderNumber parameter after the caller updates it.
                    OrderNumberField(
                        value = orderNumber,
                        enabled = true,
                        valid = true,
                        onNumberChange = { value ->
                            dispatch(
                                OrderHistoryUiEvent.OnReceiptIdChanged(value),
                            )
                        },
                    )
                    // The button is enabled only when orderNumber is exactly 17 characters long;
                    // for example, 16 or 18 characters leave it disabled. The click dispatches
                    // SubmitReceiptIdClick without the number, so the caller must already hold the
                    // latest value from the change events.
                    PrimaryButtonLarge(
                        text = stringResource(R.string.submit).uppercase(),
                        onClick = {
                            dispatch(OrderHistoryUiEvent.SubmitReceiptIdClick)
                        },
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        enabled = orderNumber.length == 17,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            item(key = "in-store-credit-disclaimer") {
                Column(
                    modifier = modifier.fillMaxWidth(),
                ) {
                    // Builds the disclaimer text from the string resource, with link clicks routed
                    // through handleLinkClick so that the targets reach the caller's navigate
                    // callback.
                    val annotatedLinkString = rememberAnnotatedLinks(
                        stringRes = R.string.missing_peg_credit_instore_order_disclaimer,
                        onClick = handleLinkClick(navigate),
                    )
                    // The 36dp spacer separates the disclaimer from the card above it.
                    Spacer(modifier = Modifier.height(36.dp))
                    Text(text = annotatedLinkString, style = CBTypography.body1Medium)
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewMissingPegCreditInStoreVisitContent() {
    // Wraps the preview in the app theme so that MaterialTheme colors and typography resolve as
    // they do in the app.
    SolriVanTheme {
        PreviewMissingPegCreditContent()
    }
}

@Composable
private fun PreviewMissingPegCreditContent() {
    // Uses an empty order number, so the preview shows the submit button disabled (length 0, not
    // 17), and supplies no-op callbacks so that taps do nothing.
    MissingPegCreditInStoreVisitContent(
        orderNumber = "",
        navigate = {},
        dispatch = {},
        expandBottomSheet = {},
    )
}

/**
 * The heading above the in-store credit card.
 */
@Composable
private fun InStoreCreditTitle() {
    // The 16dp top and 24dp bottom padding space the title from the screen's top padding and from
    // the card below.
    Text(
        text = stringResource(R.string.scan_screen_subtitle),
        style = CBTypography.body1Medium,
        modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
    )
}
