/*
 * Shows feedback in a full-width, white, square-cornered modal bottom sheet with a dismissable top
 * bar over FeedbackContent. Sheet dismissal and the content's callbacks all go through one
 * FeedbackScreenState, which by default is remembered from the nav controller and back stack
 * entry.
 */
package com.solrivan.more.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.more.ui.state.FeedbackScreenState
import com.solrivan.more.ui.state.rememberFeedbackScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FeedbackDialog(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: FeedbackScreenState = rememberFeedbackScreenState(navController, backstackEntry)
) {
    // The sheet opens straight to fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        onDismissRequest = { screenState.dismiss() },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        shape = RectangleShape,
        containerColor = Color.White,
    ) {
        DismissableTopBar(title = stringResource(R.string.feedback))
        // Passing the state's own dismiss keeps closing from inside the content on the same path
        // as a swipe or scrim tap.
        FeedbackContent(screenState.navigate, screenState.dismiss, screenState.dispatch)
    }
}
