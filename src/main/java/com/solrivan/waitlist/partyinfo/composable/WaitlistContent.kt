/*
 * Renders the waitlist party-info screen as a bottom-sheet scaffold whose body shows a store
 * header, a scrolling list of party size, contact details and terms, and a footer button laid over
 * the bottom of the list. User actions become PartyInfoEvent values passed to dispatch, while
 * one-shot WaitlistUiEffect values from the effects flow show an error snackbar or open and close
 * the join-new-waitlist sheet. Closing runs through a local AnimationState: the top bar sets
 * shouldExit, and a keyed effect waits 200 ms before calling dismiss. The footer reports its
 * measured height into local state so the list can leave room for it.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.keyboardAsState
import com.solrivan.waitlist.common.animation.AnimationState
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.common.state.WaitlistUiEffect
import com.solrivan.waitlist.common.state.WaitlistUiState
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun WaitlistContent(
    uiState: WaitlistUiState,
    dispatch: (PartyInfoEvent) -> Unit,
    dismiss: () -> Unit,
    navigateUp: () -> Unit,
    showOptInNewsletter: Boolean = true,
    scope: CoroutineScope = rememberCoroutineScope(),
    effects: Flow<WaitlistUiEffect>
) {

    // Held in remember so the entry and exit flags survive recomposition; the two effects below
    // read and update it.
    val animationState = remember {
        mutableStateOf(AnimationState())
    }
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState: BottomSheetScaffoldState =
        rememberBottomSheetScaffoldState(snackbarHostState = snackbarHostState)
    // Resolved here because stringResource is composable and cannot be called inside the
    // collecting coroutine below.
    val unexpectedErrorMessage = stringResource(R.string.waitlist_default_error)
    val isKeyboardOpen by keyboardAsState()

    // Keyed on the flow instance, so passing a different flow cancels this collection and starts a
    // new one. Effects are handled one at a time: showSnackbar, expand and collapse all suspend,
    // so a later effect waits until the current one finishes.
    LaunchedEffect(effects) {
        effects.collect { effect ->
            when (effect) {
                is WaitlistUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    message = effect.message ?: unexpectedErrorMessage,
                    duration = SnackbarDuration.Long
                )

                is WaitlistUiEffect.ShowJoinNewWaitlistModal -> {
                    scaffoldState.bottomSheetState.expand()
                }

                is WaitlistUiEffect.HideJoinNewWaitlistModal -> {
                    scaffoldState.bottomSheetState.collapse()
                }
            }
        }
    }

    // Runs once on first composition and is not re-keyed, so hasEntered is set a single time.
    LaunchedEffect(key1 = Unit) {
        // copy leaves shouldExit as it was and only sets hasEntered.
        animationState.value = animationState.value.copy(
            hasEntered = true,
        )
    }

    // Restarts whenever a different AnimationState value is set. If the state changes again during
    // the delay, the running coroutine is cancelled, so dismiss runs 200 ms after the last change
    // while shouldExit stays true.
    LaunchedEffect(key1 = animationState.value) {
        if (animationState.value.shouldExit) {
            delay(200)
            dismiss()
        }
    }

    // Active only when the state is not expired and its storeId matches the selected store's
    // detail id. The result chooses the top bar title and whether the header offers a store
    // change.
    val hasActiveWaitlist = !uiState.isExpired() && uiState.storeId == uiState.selectedStore?.detail?.storeId == true

    // Only the top corners are rounded so the sheet sits flush against the bottom edge.
    val sheetShape = RoundedCornerShape(
        topStart = CornerRadius.large,
        topEnd = CornerRadius.large,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
    // With a peek height of 0 the collapsed sheet stays fully hidden, so only the effects above or
    // the modal's collapse callback reveal or hide it. That callback wraps collapse in
    // scope.launch because collapse suspends and the callback does not.
    BottomSheetScaffold(
        sheetShape = sheetShape,
        sheetPeekHeight = 0.dp,
        sheetContent = {
            WaitListJoinNewModal(
                dispatch = dispatch,
                collapse = {
                    scope.launch { scaffoldState.bottomSheetState.collapse() }
                },
                uiState.selectedStore,
                cartIsDeleting = uiState.cartIsDeleting,
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(hostState = it) },
        topBar = {
            val title = if (hasActiveWaitlist) {
                // An active waitlist at the selected store gets the edit title; any other case
                // gets the plain label.
                stringResource(R.string.waitlist_edit_wait_list)
            } else {
                stringResource(R.string.wait_list_label)
            }

            val navigate = if (uiState.hasLocationScreen) {
                // navigateUp is handed to the top bar only when uiState.hasLocationScreen is true;
                // otherwise null is passed.
                navigateUp
            } else {
                null
            }
            DismissableTopBar(
                navigateUp = navigate,
                dismiss = {
                    animationState.value =
                        animationState.value.copy(
                            shouldExit = true
                        )
                }, title = title
            )
        },
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .background(MaterialTheme.colors.background)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The change-store option is requested only when hasActiveWaitlist is true, and
            // clicking it dispatches ChangeStoreWaitList.
            WaitlistHeader(
                null,
                location = uiState.selectedStore,
                waitlistQuote = uiState.waitlistQuote,
                null,
                null,
                false,
                false,
                true,
                false,
                showChangeStore = hasActiveWaitlist,
                onChangeStoreClick = {
                    dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.ChangeStoreWaitList))
                }
            )

            Box(modifier = Modifier.fillMaxSize()) {
                // Measured in pixels, since it is converted with toDp below. It starts at 100 and
                // is replaced by the footer's real height once onSizeChanged fires.
                var floatingButtonHeight by remember { mutableStateOf(100) }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .background(MaterialTheme.colors.background),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Fixed keys let each list item keep its remembered state across
                    // recompositions.
                    item(key = "PartySelection") {
                        WaitlistPartySelection(
                            uiState.partyCount,
                            dispatch,
                            modifier = Modifier.padding(Padding.margin),
                        )
                    }
                    item(key = "ContactInfo") {
                        WaitlistContactInfo(uiState, dispatch, showOptInNewsletter)
                    }
                    item(key = "Terms") {
                        AnnotatedTermsAndConditions()
                    }
                    // Empty spacer as tall as the overlaid footer, so the last real item can
                    // scroll above the button rather than staying under it. The string resource id
                    // serves only as a key here.
                    item(key = R.string.next) {
                        Box(
                            modifier = Modifier.height(LocalDensity.current.run { floatingButtonHeight.toDp() }),
                        )
                    }
                }

                // A non-blank visitId means an existing visit is being edited. For example, null
                // or "  " leads to the join footer. Both footers dispatch SubmitForm and share the
                // same enabled and in-progress flags.
                val updating = !uiState.visitId.isNullOrBlank()
                if (updating) {
                    // The edit footer also offers leaving the waitlist, which dispatches
                    // LeaveWaitlist.
                    WaitlistEditFooter(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .onSizeChanged { size -> floatingButtonHeight = size.height },
                        onSaveEditClick = {
                            dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.SubmitForm))
                        },
                        enabled = uiState.isJoinWaitlistButtonEnabled(),
                        onLeaveWaitlistClick = {
                            dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.LeaveWaitlist))
                        },
                        inProgress = uiState.savingInProgress,
                        text = stringResource(id = R.string.save_changes)
                    )
                } else {
                    // The join footer has a single action and reports its height through the same
                    // onSizeChanged callback, keeping the spacer item in step.
                    WaitlistNextFooter(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .onSizeChanged { size -> floatingButtonHeight = size.height },
                        onClick = {
                            dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.SubmitForm))
                        },
                        enabled = uiState.isJoinWaitlistButtonEnabled(),
                        inProgress = uiState.savingInProgress,
                        text = stringResource(R.string.waitlist_join_button)
                    )
                }
            }
        }
    }
}
