/*
 * Shows a sweepstakes promotion screen inside a bottom sheet scaffold whose sheet starts fully
 * hidden. A SweepstakesPromoHomeScreenState, by default remembered from the back stack entry,
 * supplies a UI state flow and a dispatch function. The flow's interstitial content goes to
 * SweepstakesPromoContent, and user actions return as SweepstakesEvent values through dispatch.
 * While the sheet is expanded, both the top bar and the content are blurred.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.home.common.state.SweepstakesEvent
import com.solrivan.home.common.state.SweepstakesPromoHomeScreenState
import com.solrivan.home.common.state.rememberSweepstakesPromoHomeScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.SweepstakesPromoContent
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optional

@Composable
fun SweepstakesPromoHomeScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: SweepstakesPromoHomeScreenState = rememberSweepstakesPromoHomeScreenState(backstackEntry),
) {
    // Remembering the method reference keyed on screenState keeps the same function instance
    // across recompositions, so children are not handed a new lambda each time; a new screenState
    // yields a new reference.
    val dispatch = remember(screenState) { screenState::dispatch }
    val navigate = remember(screenState) { screenState::navigate }

    // collectAsState recomposes the screen whenever the state flow emits, so uiState tracks the
    // latest interstitial content.
    val uiState by screenState.uiState.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(snackbarHostState = snackbarHostState)
    val contentHeight = remember { mutableIntStateOf(0) }

    val modifier = Modifier
        .imePadding()
        .fillMaxSize()

    // Read on each composition from the sheet state; it switches the 10 dp blur on both the top
    // bar and the content.
    val expanded = bottomSheetScaffoldState.bottomSheetState.isExpanded

    // A peek height of 0 dp hides the sheet completely while collapsed, so it shows only when
    // expanded.
    BottomSheetScaffold(
        modifier = modifier.onGloballyPositioned {
            contentHeight.intValue = it.size.height
        },
        scaffoldState = bottomSheetScaffoldState,
        sheetShape = RoundedCornerShape(topStart = 0.dp, topEnd = CornerRadius.large),
        sheetPeekHeight = 0.dp,
        backgroundColor = MaterialTheme.colors.surface,
        sheetContent = {

        },
        topBar = {
            Box(
                modifier = Modifier
                    .optional(expanded) { blur(10.dp) },
            ) {
                // Dismissing the top bar sends CancelSweepstakes, the same event the content uses
                // for its own cancel action.
                DismissableTopBar(
                    title = stringResource(R.string.welcome),
                    dismiss = {
                        dispatch(SweepstakesEvent.CancelSweepstakes)
                    },
                    titleColor = LocalContentColor.current,
                )
            }
        },
    ) { paddingValues ->

        Box(
            Modifier
        ) {
            // The content receives the event values and sends them itself through dispatch; the
            // scaffold's paddingValues keep it clear of the top bar.
            SweepstakesPromoContent(
                content = uiState.interstitialContent,
                dispatch = dispatch,
                navigate = {

                },
                modifier = Modifier
                    .optional(expanded) { blur(10.dp) }
                    .padding(paddingValues),
                onStateResumedEvent = SweepstakesEvent.SweepstakesContentResumed,
                onEnterSweepStakesEvent = SweepstakesEvent.EnterSweepstakes,
                onCancelSweepStakesEvent = SweepstakesEvent.CancelSweepstakes
            )
        }
    }
}
