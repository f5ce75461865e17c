/*
 * Shows a scrollable column with a heading, one card per entry in uiState.storeServices and a
 * centered save button. It keeps no state of its own: what it shows comes from uiState, and every
 * user action goes out through dispatch as a ChangeOrderTypeUiEvent. Tapping a card sends
 * ToggleService with the value the card hands back. The button sends SaveSelectedService. How
 * either event changes the selection or saves it is decided by whoever receives dispatch.
 */
package com.solrivan.cart.changeorder.type.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiEvent
import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiState
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge

@Composable
fun ChangeOrderTypeContent(
    uiState: ChangeOrderTypeUiState,
    dispatch: (ChangeOrderTypeUiEvent) -> Unit
) {
    // Horizontal padding of 10dp on each side narrows every child, including the button row below.
    // The scroll state is remembered, so the scroll position survives recomposition.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 10.dp,
                vertical = 0.dp,
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.select_order_type),
            modifier = Modifier.padding(
                start = 12.dp,
                top = 32.dp,
                end = 0.dp,
                bottom = 24.dp,
            ),
            style = MaterialTheme.typography.h4,
        )
        // A card is marked selected by an equality check between uiState.selectedService and that
        // entry's service. If selectedService matches no entry, every card draws unselected. Cards
        // keep the order of storeServices.
        uiState.storeServices.forEach { data ->
            SelectedOrderTypeCard(
                service = data,
                selected = (uiState.selectedService == data.service),
                toggleSelected = {
                    dispatch(ChangeOrderTypeUiEvent.ToggleService(it))
                },
                modifier = Modifier.padding(
                    vertical = 6.dp,
                    horizontal = 0.dp
                )
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal spacers on both sides keep the button centered
            Spacer(modifier = Modifier.weight(1f))
            // The weights 1:2:1 give the button half the row's width. For example, on a 400dp wide
            // screen the row is 380dp after the column padding, so the button gets 190dp and each
            // spacer 95dp. Its start and end padding are zero, so the weighted widths are not
            // reduced.
            PrimaryButtonLarge(
                text = stringResource(id = R.string.save),
                onClick = { dispatch(ChangeOrderTypeUiEvent.SaveSelectedService) },
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 20.dp,
                        end = 0.dp,
                        bottom = 30.dp,
                    )
                    .weight(2f)
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
