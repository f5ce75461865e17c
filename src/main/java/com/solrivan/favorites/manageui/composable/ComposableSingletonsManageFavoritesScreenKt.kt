package com.solrivan.favorites.manageui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solrivan.ui.composable.ErrorSnackbarHost
import com.solrivan.ui.style.Padding

/**
 * <h3>Class: ComposableSingletonsManageFavoritesScreenKt</h3>
 * This class is the [Composable] singleton for the Manage Favorites Screen.
 */
public object ComposableSingletonsManageFavoritesScreenKt {

    /**
     * [Composable] lambda.
     * This lambda defines the [ErrorSnackbarHost] composable function for the Manage Favorites Screen.
     */
    public val lambda_1537183218: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        ErrorSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = Padding.margin)
        )
    }
}
