/*
 * Draws the screen where the user picks how an order is handed off. OrderTypeContent shows a
 * scrolling list: a store location header and title, then one card per order type and a catering
 * prompt once loading is done, then an empty spacer. The Next button sits over the bottom of the
 * list, and its measured height is written into shared state that sizes that spacer, so the last
 * rows can scroll above it. Card taps and Next presses go up as OrderStartEvent values through
 * dispatch. LookingForCatering is a fixed image-and-text row with its own preview.
 */
package com.solrivan.order.start.ordertype.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Functional
import com.solrivan.order.start.common.composable.OrderLocationHeader
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.ordertype.state.OrderTypeUiState
import com.solrivan.strings.R
import com.solrivan.ui.composable.BottomNextButton
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
fun OrderTypeContent(
    state: OrderTypeUiState,
    dispatch: (OrderStartEvent) -> Unit,
) {
    // Holds the Next button's measured height in pixels. It starts at 0, so the spacer is empty on
    // the first frame; onSizeChanged then writes the real height, which causes a recomposition.
    var contentHeight by remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Functional.White),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            contentPadding = PaddingValues(Padding.margin),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keys in one LazyColumn must be unique. This Int key, "x", R.string.next and every
            // orderType value must all differ.
            item(key = R.string.order_type) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The header appears only when both the selected store and its location are
                    // non-null; otherwise the title stands alone.
                    state.orderStartState.selectedStore?.location?.let {
                        OrderLocationHeader(
                            location = it,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }

                    Text(
                        text = stringResource(R.string.order_select_handoff).uppercase(),
                        style = MaterialTheme.typography.h1,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.semantics {
                            // Marks the title as a heading so accessibility services can navigate
                            // to it.
                            heading()
                        }
                    )
                }
            }

            // While loading, the cards and the catering row are left out, so only the header and
            // the spacer are shown.
            if (state.isLoading.not()) {
                // Each card is keyed by its orderType, so two entries with the same orderType
                // would clash. A card counts as selected when its type equals the selected type in
                // state. Its callback value is passed straight into a toggle event.
                items(
                    items = state.orderTypes,
                    key = { it.orderType }
                ) { type ->

                    OrderModeCard(
                        details = type,
                        selected = state.orderStartState.status.selectedOrderType == type.orderType,
                        onSelected = { dispatch(OrderStartEvent.ToggleOrderTypeSelection(it)) },
                    )
                }

                // Sets the catering row apart with a fixed string key.
                item(key = "x") {
                    LookingForCatering(modifier = Modifier.padding(16.dp))
                }
            }

            // Spacer so the last items can scroll above the bottom button
            item(key = R.string.next) {
                // Converts the stored pixel height to dp with the current density. For example,
                // 168 px at density 2 gives an 84 dp spacer.
                Box(
                    modifier = Modifier
                        .height(with(LocalDensity.current) { contentHeight.toDp() })
                )
            }
        }

        // Declared after the LazyColumn, so it draws on top of the list at the bottom. It is
        // enabled only once a selected order type exists in state.
        BottomNextButton(
            enabled = state.orderStartState.status.selectedOrderType != null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { size ->
                    contentHeight = size.height
                },
            onClick = { dispatch(OrderStartEvent.OnOrderTypeNext) }
        )
    }
}

@Composable
fun LookingForCatering(modifier: Modifier = Modifier) {
    // IntrinsicSize.Min makes the row as tall as its tallest child, so the image's fillMaxHeight
    // matches the height of the text column.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .background(Functional.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Has a null content description, so it is decorative. The 2f and 5f weights give the
        // image 2/7 of the width and the text 5/7.
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_catering_outline),
            contentDescription = null,
            contentScale = ContentScale.Inside,
            alignment = Alignment.Center,
            modifier = Modifier
                .weight(2f)
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp
                )
                .fillMaxHeight(),
        )

        Column(
            modifier = Modifier
                .weight(5f)
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and the body both use the theme's onPrimary color on the white
            // background.
            Text(
                text = stringResource(R.string.order_start_catering_header),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h3,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 6.dp)
            )

            Text(
                text = stringResource(R.string.order_start_catering_body),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Composable
@Preview
fun PreviewLookingForCatering() {
    // Shows the catering row alone, with 8 dp padding, inside the preview surface.
    CbPreviewSurface {
        LookingForCatering(modifier = Modifier.padding(8.dp))
    }
}
