/*
 * Draws a bottom sheet that asks the user to confirm deleting their rewards account. The caller
 * passes a processing flag and two callbacks. Closing or cancelling only calls
 * collapseBottomSheet. Deleting sends RewardsAccountDetailsEvent.DeleteAccount through dispatch,
 * and the caller is expected to set isDeleteProcessing while that work runs. While the flag is
 * true, the content is blurred and a full-size spinner layer is drawn over it. The two previews
 * render the idle state and the processing state.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.drawables.R
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsEvent
import com.solrivan.strings.R as L10nR
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.clickBlock
import com.solrivan.ui.util.optional

/**
 * The sheet holds no state of its own. Everything it shows comes from isDeleteProcessing, and
 * every user action goes out through dispatch or collapseBottomSheet.
 */
@Composable
internal fun RewardsAccountDetailsBottomSheet(
    isDeleteProcessing: Boolean,
    dispatch: (RewardsAccountDetailsEvent) -> Unit,
    collapseBottomSheet: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box takes the minimum intrinsic height of its children. That gives the Column's
    // fillMaxHeight and the spinner layer's fillMaxSize a bounded height, so the sheet sizes to
    // its content instead of filling the screen.
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is stacked in a scrollable column so that long translated text can still
        // reach the buttons. While processing, optional applies a 10 dp blur to this whole column.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = Padding.margin)
                .verticalScroll(rememberScrollState())
                .optional(isDeleteProcessing) { blur(10.dp) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Handle
            Image(
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                painter = painterResource(id = R.drawable.bottom_sheet_handle),
                contentDescription = null
            )

            // Close button
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Padding.margin),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Closing and the Cancel button below both call the same callback. Neither of them
                // reaches dispatch.
                CloseButton(
                    onClick = collapseBottomSheet,
                    color = LocalContentColor.current
                )
            }

            // Logo
            Image(
                modifier = Modifier.padding(vertical = Padding.margin),
                painter = painterResource(id = R.drawable.rewards_logo),
                contentDescription = stringResource(id = L10nR.string.rewards_title)
            )

            // Are you sure?
            Text(
                text = stringResource(id = L10nR.string.delete_account_are_you_sure_rewards),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1.copy(fontSize = 28.sp)
            )

            // Warning
            Text(
                text = stringResource(id = L10nR.string.delete_account_warning_rewards),
                style = MaterialTheme.typography.body1
            )

            // This spacer takes the height left over by the other children, which pushes the
            // buttons and note toward the bottom of the sheet.
            Spacer(modifier = Modifier.weight(1f))

            // Buttons
            PrimaryButtonLarge(
                onClick = collapseBottomSheet,
                text = stringResource(id = L10nR.string.cancel_btn_label),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Padding.margin)
            )

            // This is the only control that sends an event. Because the button is not disabled
            // while processing, repeated taps are stopped only by the overlay drawn on top.
            TextButton(
                onClick = { dispatch(RewardsAccountDetailsEvent.DeleteAccount) },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.trash),
                        contentDescription = null
                    )
                    Text(text = stringResource(id = com.solrivan.app.R.string.delete_account_btn_label))
                }
            )

            // The 42 dp bottom padding keeps the note clear of the sheet's bottom edge.
            Text(
                text = stringResource(id = L10nR.string.delete_account_note),
                modifier = Modifier.padding(bottom = 42.dp),
                style = MaterialTheme.typography.body1
            )
        }

        // Loading
        if (isDeleteProcessing) {
            // This box comes after the column inside the parent Box, so it is drawn on top of it
            // and covers the same area. The clickBlock modifier is applied to this whole layer.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickBlock(),
                contentAlignment = Alignment.TopStart
            ) {
                // Spinner
                CircularProgressIndicator(modifier = Modifier.fillMaxSize().wrapContentSize())
            }
        }
    }
}

/**
 * This preview renders both light and dark themes. Its parameter defaults to false, so it shows
 * the idle sheet.
 */
@PreviewLightDark
@Composable
fun PreviewRewardsAccountDetailsBottomSheet(isDeleteProcessing: Boolean = false) {
    SolriVanTheme {
        // The empty lambdas mean that taps in the preview do nothing.
        RewardsAccountDetailsBottomSheet(isDeleteProcessing, {}, {  })
    }
}

@PreviewLightDark
@Composable
fun PreviewRewardsAccountDetailsBottomSheetProcessing() {
    // The same preview is reused with the flag set to true, so it shows the blurred content with
    // the spinner over it.
    PreviewRewardsAccountDetailsBottomSheet(true)
}
