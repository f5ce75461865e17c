/*
 * Draws a tip card with a title and a tab row holding one CheckoutTipItem per tip option, passing
 * each item the shared dispatch callback and the isApplyingTip flag. The tab row writes its
 * measured pixel height into local state. That height is converted to dp and applied only to
 * custom options, so a custom tab is as tall as the row around it. The preview functions build the
 * card from a fixed list of percentage options and one custom option.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.TipOptionDetail
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun CheckoutTipCard(
    options: List<TipOptionDetail>,
    isApplyingTip: Boolean,
    dispatch: (CheckoutEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Height of the tab row in pixels, used to size the custom tip tab
    var customHeight  by remember { mutableStateOf(0) }
    Card(
        modifier = modifier.padding(Padding.margin, 8.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 22.dp)
        ) {
            Text(
                text = stringResource(id = R.string.tip),
                modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h3
            )
            // The selected index is the first option whose isSelected is true, or -1 when none is.
            // The indicator slot is left empty, so TabRow draws no indicator of its own.
            // onSizeChanged stores the row's height each time it changes, and that update
            // recomposes the tabs with the new value.
            TabRow(
                selectedTabIndex = options.indexOfFirst { it.isSelected },
                modifier = Modifier
                    .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.onPrimary,
                    shape = RoundedCornerShape(3.dp)
                )
                    .clip(shape = RoundedCornerShape(3.dp))
                    .onSizeChanged { customHeight = it.height },
                backgroundColor = MaterialTheme.colors.surface,
                indicator = {

                },
                tabs = {
                    for (option in options) {
                        // Custom options are forced to the row's last measured height, while
                        // percentage options keep their natural size. On the first composition
                        // customHeight is still 0, so the custom tab starts at 0 dp until the row
                        // reports its size.
                        val tabHeight = when (option) {
                            is TipOptionDetail.Custom -> Modifier.height( with(LocalDensity.current) {
                                // Converts pixels to dp with the current screen density; for
                                // example, 120 px at density 3 becomes 40 dp.
                                customHeight.toDp()
                            })
                            is TipOptionDetail.Percentage -> Modifier
                        }
                        CheckoutTipItem(
                            option = option,
                            isApplyingTip = isApplyingTip,
                            dispatch = dispatch,
                            modifier = Modifier.then(tabHeight)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Wraps the card in the preview surface, using three percentage options and one custom option with
 * a null value and an empty label.
 */
@Composable
fun PreviewCheckoutTipCard(isApplyingTip: Boolean = false) {
    CbPreviewSurface {
        Box {
            CheckoutTipCard(
                options = listOf(
                  TipOptionDetail.Percentage(15, "$15.00", false),
                  TipOptionDetail.Percentage(18, "$18.00", true),
                  TipOptionDetail.Percentage(20,"$20.00", false),
                  TipOptionDetail.Custom(null, "", false),
                ),
                isApplyingTip = isApplyingTip,
                dispatch = {}
            )
        }
    }
}

@Composable
fun PreviewCheckoutTipCardInProgress() {
    // Shows the same preview with isApplyingTip set to true, so each tip item receives the
    // in-progress flag.
    PreviewCheckoutTipCard(true)
}
