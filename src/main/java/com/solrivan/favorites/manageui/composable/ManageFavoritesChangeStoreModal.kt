/*
 * Shows a store-change confirmation in a bottom sheet. Cancel collapses the sheet, confirm sends
 * ChangeStoreConfirmClicked through dispatch, and the caller's cartIsDeleting flag disables both
 * buttons and drives the confirm button's progress display.
 */
package com.solrivan.favorites.manageui.composable

import androidx.compose.foundation.layout.Arrangement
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

import com.solrivan.favorites.manageui.state.ManageFavoritesUiEvent
import com.solrivan.services.model.location.Location
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.PrimaryButtonLargeProgress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ManageFavoritesChangeStoreModal(
    dispatch: (ManageFavoritesUiEvent) -> Unit,
    bottomSheetState: BottomSheetState,
    location: Location?,
    cartIsDeleting: Boolean,
    scope: CoroutineScope,
) {
    Column(
        modifier = Modifier.padding(36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.change_store_title),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h3
        )
        // When location, its detail or alternateName is null, an empty string fills the body's
        // format argument.
        Text(
            text = stringResource(
                id = R.string.change_store_body,
                location?.detail?.alternateName ?: ""
            ),
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.height(80.dp))
        // Keyed on scope and bottomSheetState, so recompositions reuse one lambda until either
        // changes.
        val onCancelClick = remember<() -> Unit>(scope, bottomSheetState) {
            {
                // collapse suspends, so it must run in a coroutine; launching in the caller's
                // scope ties the animation to that scope's lifetime.
                scope.launch{ bottomSheetState.collapse() }
            }
        }
        PrimaryButtonLarge(
            text = stringResource(id = R.string.change_store_cancel_label),
            onClick = onCancelClick,
            enabled = !cartIsDeleting
        )

        // Keyed only on dispatch, so the click lambda stays stable across recompositions that
        // change other parameters.
        val onConfirmClick = remember(dispatch) {
            { dispatch(ManageFavoritesUiEvent.ChangeStoreConfirmClicked) }
        }

        // inProgress and enabled both follow cartIsDeleting, so progress shows exactly while
        // clicks are blocked; this composable never clears the flag itself.
        PrimaryButtonLargeProgress(
            text = stringResource(id = R.string.change_store_confirm_label),
            onClick = onConfirmClick,
            modifier = Modifier.padding(top = 20.dp),
            enabled = !cartIsDeleting,
            inProgress = cartIsDeleting
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}
