/*
 * Shows a screen for entering an order number for a missing credit on an online order: a subtitle,
 * then a scrolling list with an input card and a disclaimer with links. The order number is owned
 * by the caller. The field shows the `orderNumber` passed in and reports each edit through
 * `dispatch` as `OnOrderNumberChanged`, so the text only changes once the caller passes back a new
 * value. Submit sends `SubmitOrderNumberClick` with no payload, so whatever handles it must read
 * the number from its own state. Link taps in the disclaimer are passed to `navigate`.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
internal fun MissingPegCreditOnlineOrderContent(
    orderNumber: String,
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit,
    dispatch: (OrderHistoryUiEvent) -> Unit
) {
    // The outer box uses the theme background and the standard side and bottom margins. It does
    // not receive the caller's `modifier`; that modifier is applied to the two list items instead.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .padding(start = Padding.margin, end = Padding.margin, top = 16.dp, bottom = Padding.margin),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Centred on its own through `align`, while the column's other children line up to the
            // start.
            Text(
                text = stringResource(id = R.string.enter_order_number_subtitle),
                style = CBTypography.body1Medium,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally)
            )
            // The card and the disclaimer are separate items in one lazy list, so on small screens
            // they scroll together under the fixed subtitle.
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                item {
                    // This column starts from the caller's `modifier`, and so does the disclaimer
                    // column below. Anything passed in as `modifier` is therefore applied to both
                    // items.
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(CornerRadius.large))
                            .padding(
                                start = Padding.margin,
                                end = Padding.margin,
                                top = 8.dp,
                                bottom = Padding.margin
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // With a fixed 192 dp width, `FillWidth` scales the height to keep the
                        // image's aspect ratio.
                        Image(
                            modifier = Modifier
                                .width(192.dp)
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 8.dp, bottom = 8.dp),
                            painter = painterResource(id = com.solrivan.drawables.R.drawable.order_component_2),
                            contentDescription = stringResource(id = R.string.rewards_title),
                            contentScale = ContentScale.FillWidth
                        )

                        Text(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.missing_peg_credit_online_order_body_1),
                            style = CBTypography.body1Medium,
                            textAlign = TextAlign.Center
                        )

                        Text(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.missing_peg_credit_online_order_body_2),
                            style = CBTypography.body1Medium,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Always shown as valid and enabled. This screen checks the length only
                        // through the submit button's enabled state.
                        OrderNumberField(
                            value = orderNumber,
                            valid = true,
                            enabled = true,
                            onNumberChange = {
                                dispatch(OrderHistoryUiEvent.OnOrderNumberChanged(it))
                            }
                        )

                        // Worked example: a 16-character entry, like the preview's, keeps the
                        // button disabled. One more character makes 17 and enables it. A
                        // 7-character entry also enables it, while 8 to 16 characters do not.
                        val submit = stringResource(id = R.string.submit)
                        // Submit is enabled only for order numbers of 17 or 7 characters
                        val isEnabled = orderNumber.length == 17 || orderNumber.length == 7
                        // The click sends only the event, not `orderNumber`. The handler relies on
                        // the number already stored from earlier `OnOrderNumberChanged` events.
                        PrimaryButtonLarge(
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(top = 24.dp)
                                .align(Alignment.CenterHorizontally),
                            text = submit,
                            enabled = isEnabled,
                            onClick = {
                                dispatch(OrderHistoryUiEvent.SubmitOrderNumberClick)
                            }
                        )

                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                // The second list item holds the disclaimer, spaced away from the card by the 36
                // dp spacer inside it.
                item {
                    Column(
                        modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Builds the annotated disclaimer from a string resource. The click
                        // handler comes from `handleLinkClick(navigate)`, which is how link taps
                        // reach the caller's `navigate` callback.
                        val disclaimerText: AnnotatedString =
                            rememberAnnotatedLinks(
                                R.string.missing_peg_credit_online_order_disclaimer,
                                onClick = handleLinkClick(navigate)
                            )
                        Spacer(modifier = Modifier.height(36.dp))
                        Text(
                            text = disclaimerText,
                            style = CBTypography.body1Medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen with no-op callbacks, so typing and submitting do nothing in the preview. The
 * sample value has 16 characters, so the submit button appears disabled.
 */
@Preview
@Composable
fun PreviewMissingPegCreditOnlineOrderContent() {
    SolriVanTheme {
        MissingPegCreditOnlineOrderContent(
            orderNumber = "fsanfsdjanfnfsan",
            navigate = {},
            dispatch = {}
        )
    }
}
