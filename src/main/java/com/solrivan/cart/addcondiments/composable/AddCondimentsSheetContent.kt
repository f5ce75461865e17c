/*
 * Renders a bottom-anchored sheet with one quantity selector per extra item, the current and
 * maximum count, any error messages and an add-to-order button. A quantity change sends
 * AdjustExtraQuantity with that item's option id, and the button sends AddExtras. Three effects
 * share the composition: one marks the sheet as entered, one waits 200 ms after a close request
 * before calling dismiss, and one collects the effects flow with a MaximumQuantityCollector that
 * is given the sheet's own snackbar host and resources.
 */
package com.solrivan.cart.addcondiments.composable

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.cart.addutensils.composable.MaximumQuantityCollector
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

/**
 * Bottom sheet for choosing condiments. It keeps no selection of its own: quantities come from
 * uiState and changes go out through dispatch. Closing plays the exit animation, then dismisses.
 */
@Composable
fun AddCondimentsSheetContent(
    uiState: AddExtrasUiState,
    effects: Flow<AddExtrasUiEffect>,
    dispatch: (AddExtrasEvent) -> Unit,
    dismiss: () -> Unit,
) {
    // Holds hasEntered and shouldExit; remember keeps it across recompositions, and each change is
    // written as a copy, so the effect keyed on it below restarts.
    val animationState = remember {
        mutableStateOf(AnimationState())
    }
    // Read here because a composition local can't be read inside the LaunchedEffect coroutine; the
    // collector below receives these resources.
    val resources = LocalContext.current.resources
    // Remembered so the effects collector and ErrorSnackbarHost share the same host across
    // recompositions.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // Runs once when the sheet enters composition; the change it makes also restarts the exit
    // effect, which does nothing while shouldExit is false.
    LaunchedEffect(Unit) {
        animationState.value = animationState.value.copy(hasEntered = true)
    }

    // After the close tap sets shouldExit, it waits 200 ms so the exit can play, then dismisses;
    // if the sheet leaves composition first, the coroutine is cancelled and dismiss is not called.
    // A second tap writes an equal value, which the default equality policy of mutableStateOf
    // ignores, so the wait is not restarted.
    LaunchedEffect(animationState.value) {
        if (animationState.value.shouldExit) {
            delay(200L)
            dismiss()
        }
    }

    // Keyed on the flow instance: passing a new flow cancels the old collection and starts a new
    // one.
    LaunchedEffect(effects) {
        effects.collect(MaximumQuantityCollector(snackbarHostState, resources))
    }

    // Fills the screen and aligns its content to the bottom, which is what holds the sheet against
    // the lower edge.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // clip comes before background, so the surface colour takes the rounded top corners;
        // systemBarsPadding keeps the sheet clear of the system bars.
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
                modifier = Modifier.fillMaxWidth().padding(top = 30.dp, bottom = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.add_condiments).uppercase(),
                    modifier = Modifier
                        .semantics { heading() }
                        .align(Alignment.Center),
                    style = MaterialTheme.typography.h4
                )
                // clickable is outermost, so the tap area includes the end margin; the light
                // circle is drawn inside that margin with 5 dp around the icon. Tapping only sets
                // shouldExit, leaving the call to dismiss to the effect above.
                Icon(
                    Icons.Default.Close,
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier
                        .clickable {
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
            // Fills the format with currentQuantity and maximumQuantity, say 2 and 5, then
            // upper-cases the whole result; it is drawn in the error colour whatever the counts
            // are.
            Text(
                text = stringResource(
                    R.string.cart_condiments_availability,
                    uiState.currentQuantity,
                    uiState.maximumQuantity
                ).uppercase(),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(26.dp),
                style = MaterialTheme.typography.h6,
                color = MaterialTheme.colors.error
            )
            // Stacks the snackbar host over the bottom of the list, so a message covers the last
            // rows instead of pushing the button down.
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
                    // One selector per extra item in uiState order; each lambda captures its own
                    // item, so an adjustment is sent with that item's optionId and the selector's
                    // value as amount, with no limit applied here.
                    uiState.extraItems.forEach {
                        CondimentSelector(
                            text = it.details.optionName,
                            price = it.details.price,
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
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp)
                )
            }
            // Shown only when there are messages; two messages, for example, become two lines.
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
            // Fixed 110 dp height with 94 dp side padding; the button is centred within it.
            Box(
                modifier = Modifier.height(110.dp).padding(horizontal = 94.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Enabled depends only on isSaving, not on the quantities or the error messages.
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
                        // While saving, the spinner sits at the right end beside the centred
                        // label, which stays visible.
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
