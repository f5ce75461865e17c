/*
 * Renders a large primary button that starts a new order or resumes one, with the label chosen
 * from string resources by resumeOrdering. The two-callback overload picks its action by the same
 * flag, so label and action always match.
 */
package com.solrivan.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

@Composable
fun StartOrderButtonContent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    resumeOrdering: Boolean = false,
    enabled: Boolean = true,
) {
    val text = if(!resumeOrdering) stringResource(id = R.string.start_new_order) else stringResource(id = R.string.resume_order)

    PrimaryButtonLarge(
        onClick = remember(onClick) { { onClick() } },
        text = text,
        modifier = modifier,
        enabled = enabled
    )
}

@Composable
fun StartOrderButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    resumeOrdering: Boolean = false,
    enabled: Boolean = true
) {
    StartOrderButtonContent(onClick, modifier, resumeOrdering, enabled)
}

@Composable
fun StartOrderButton(
    onStart: () -> Unit,
    onResume: () -> Unit,
    resumeOrdering: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    StartOrderButton(
        onClick = if(resumeOrdering) onResume else onStart,
        modifier = modifier,
        resumeOrdering = resumeOrdering,
        enabled = enabled
    )
}

@DefaultPreviews
@Composable
fun PreviewStartOrderButton() {
    SolriVanTheme {
        // Three positional arguments resolve to the single-callback overload, so false sets
        // resumeOrdering and shows the start-new-order label.
        StartOrderButton({}, Modifier, false)
    }
}
