/*
 * Bottom-sheet content that asks whether to start the order over; both buttons collapse the sheet
 * through the given BottomSheetState on the caller's scope, and only the start-over button also
 * sends CartUiEvent.StartOver through dispatch.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.SecondaryButtonLarge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun StartOverModal(
    dispatch: (CartUiEvent) -> Unit,
    bottomSheetState: BottomSheetState,
    scope: CoroutineScope,
) {
    Column(
        modifier = Modifier.padding(36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.start_over_question),
            style = MaterialTheme.typography.h3,
        )
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = stringResource(R.string.start_over_warning),
            style = MaterialTheme.typography.body1,
        )
        Spacer(Modifier.height(80.dp))
        // Each click lambda is remembered with the values it captures as keys, so the same
        // instance is reused across recompositions until one of them changes.
        PrimaryButtonLarge(
            text = stringResource(R.string.resume_order),
            onClick = remember(scope, bottomSheetState) {
                { scope.launch { bottomSheetState.collapse() } }
            },
        )
        SecondaryButtonLarge(
            modifier = Modifier.padding(top = 20.dp),
            text = stringResource(R.string.start_over),
            onClick = remember(scope, dispatch, bottomSheetState) {
                {
                    // collapse suspends while the sheet animates, so it is launched here; dispatch
                    // runs right away without waiting for the collapse to finish.
                    scope.launch { bottomSheetState.collapse() }
                    dispatch(CartUiEvent.StartOver)
                }
            },
        )
        // Adds to the column's 36dp padding, leaving 66dp below the last button.
        Spacer(Modifier.height(30.dp))
    }
}
