/*
 * Renders a bottom-aligned sheet for picking utensil quantities, showing availability and errors,
 * and submitting the choice. Data comes in only through uiState and leaves only through dispatch
 * events. One-shot effects from the flow become snackbars through MaximumQuantityCollector.
 * Closing runs through animationState: the close icon sets shouldExit, and an effect keyed on that
 * state calls dismiss 200 ms later. The preview helpers build an AddExtrasUiState from their
 * defaults and pass no-op callbacks and an empty effects flow.
 */
package com.solrivan.cart.addutensils.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.animation.AnimationState
import com.solrivan.cart.common.state.AddExtrasEvent
import com.solrivan.cart.common.state.AddExtrasUiEffect
import com.solrivan.cart.common.state.AddExtrasUiState
import com.solrivan.color.Primary
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraItem
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.ErrorSnackbarHost
import com.solrivan.ui.composable.PrimaryButton
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

@Composable
fun AddUtensilsSheetContent(
    uiState: AddExtrasUiState,
    effects: Flow<AddExtrasUiEffect>,
    dispatch: (AddExtrasEvent) -> Unit,
    dismiss: () -> Unit,
) {
    // Kept in remember so the flags survive recomposition; each change replaces the whole value
    // via copy, and that new value is what restarts the effect keyed on it below.
    val animationState = remember {
        mutableStateOf(AnimationState())
    }

    // Read here because the collector formats its message in a suspend function outside
    // composition, where the composable stringResource cannot be called.
    val resources = LocalContext.current.resources

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // Keyed on Unit, so this runs only once when the sheet enters composition and marks the entry
    // as started.
    LaunchedEffect(Unit) {
        animationState.value = animationState.value.copy(hasEntered = true)
    }

    // Restarts on every new animationState value; once shouldExit is true, dismiss runs 200 ms
    // later. A further state change during the delay cancels this run, and the restarted effect
    // waits the full 200 ms again.
    LaunchedEffect(animationState.value) {
        if (animationState.value.shouldExit) {
            delay(200L)
            dismiss()
        }
    }

    // Keyed on the flow instance, so passing a different flow cancels the old collection and
    // starts a new one; collection lasts while this composable stays composed.
    LaunchedEffect(effects) {
        effects.collect(MaximumQuantityCollector(snackbarHostState, resources))
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .clip(
                    RoundedCornerShape(
                        topStart = CornerRadius.large,
                        topEnd = CornerRadius.large
                    )
                )
                .background(MaterialTheme.colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.run {
                    fillMaxWidth().padding(top = 30.dp, bottom = 20.dp)
                },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.select_silverware)
                        .uppercase(),
                    modifier = Modifier
                        .semantics { heading() }
                        .align(Alignment.Center),
                    style = MaterialTheme.typography.h4
                )
                // Modifier order matters: the end padding comes before the background, so it stays
                // outside the circle, while the final 5 dp padding sits inside it and sets the
                // circle's size around the icon.
                Icon(
                    Icons.Default.Close,
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier
                        .clickable {
                            // Only flags shouldExit instead of calling dismiss, so the exit always
                            // goes through the delayed effect above.
                            animationState.value = animationState.value.copy(shouldExit = true)
                        }
                        .padding(end = Padding.margin)
                        .align(Alignment.CenterEnd)
                        .background(
                            Primary.LightPrimary,
                            CircleShape
                        )
                        .padding(5.dp),
                    tint = MaterialTheme.colors.onPrimary
                )
            }
            // Fills currentQuantity then maximumQuantity into the availability string and
            // uppercases it; with 2 and 5, those fill the first and second arguments.
            Text(
                text = stringResource(
                    R.string.cart_condiments_availability,
                    uiState.currentQuantity,
                    uiState.maximumQuantity
                )
                    .uppercase(),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(26.dp),
                style = MaterialTheme.typography.h6,
                color = MaterialTheme.colors.error
            )
            // The snackbar host shares this Box with the item list, so it overlays the bottom of
            // the rows instead of taking space of its own.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(
                        start = Padding.margin,
                        top = 26.dp,
                        end = Padding.margin,
                        bottom = 14.dp
                    ),
                    verticalArrangement = Arrangement.Absolute.spacedBy(18.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // One selector per extra item, in list order; each callback captures its own
                    // item's optionId and forwards the selector's amount as an event, leaving
                    // state changes to whoever handles dispatch.
                    uiState.extraItems.forEach {
                        UtensilSelector(
                            text = it.details.optionName,
                            count = it.quantity,
                            onAdjustQuantity = { value ->
                                dispatch(
                                    AddExtrasEvent.AdjustExtraQuantity(
                                        optionId = it.details.optionId,
                                        amount = value
                                    )
                                )
                            }
                        )
                    }
                }
                ErrorSnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.run {
                        align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp)
                    }
                )
            }
            // Skipped when the list is empty; several messages are joined one per line, as the
            // errors preview shows with two lines.
            if (uiState.errorMessages.isNotEmpty()) {
                Text(
                    text = uiState.errorMessages.joinToString(separator = "\n"),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 25.dp),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.error
                )
            }
            Box(
                modifier = Modifier.height(110.dp).padding(horizontal = 94.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Disabled while isSaving, so further taps dispatch no AddExtras until the state
                // clears the flag.
                PrimaryButton(
                    contentDescription = stringResource(R.string.add_to_order),
                    onClick = { dispatch(AddExtrasEvent.AddExtras) },
                    modifier = Modifier.wrapContentWidth().height(44.dp).align(Alignment.Center),
                    enabled = uiState.isSaving.not(),
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.add_to_order).uppercase(),
                            modifier = Modifier.align(Alignment.Center),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h5
                        )
                        // Shown over the end of the label for exactly the span in which the button
                        // is disabled.
                        if (uiState.isSaving) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp).align(Alignment.CenterEnd),
                                color = MaterialTheme.colors.onPrimary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fields not passed here keep AddExtrasUiState's own defaults, including both quantities shown in
 * the availability text.
 */
@Composable
private fun PreviewAddUtensilsSheetContent(
    extraItems: List<ShoppingCartExtraItem> = emptyList(),
    isSaving: Boolean = false,
    errorMessages: List<String> = emptyList()
) = SolriVanTheme {
    val previewUiState = AddExtrasUiState(
        extraItems = extraItems,
        isSaving = isSaving,
        errorMessages = errorMessages
    )

    // With an empty flow and no-op callbacks, the preview shows no snackbars and never dismisses.
    AddUtensilsSheetContent(
        uiState = previewUiState,
        effects = emptyFlow(),
        dispatch = { },
        dismiss = { }
    )
}

@Composable
private fun PreviewAddUtensilsSheetContentErrors() = PreviewAddUtensilsSheetContent(
    errorMessages = listOf("Something went wrong", "Terribly, terribly wrong")
)
