/*
 * Shows two bordered, tappable cards that each offer a way to give feedback, built from one
 * reusable card composable. On either tap, the caller's dismiss callback runs before that card's
 * action. The first card then navigates to a web view route built from a fixed address and a
 * localized title. The second card hands a survey event to the caller's dispatcher. Each card
 * shows a tinted icon beside an uppercased title and a body text.
 */
package com.solrivan.more.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.more.ui.state.MoreUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding
import com.solrivan.webview.destination.WebviewDestination

/**
 * Lists the feedback options: support chat and survey.
 */
@Composable
fun FeedbackContent(
    navigate: (String) -> Unit,
    dismiss: () -> Unit,
    dispatch: (MoreUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved here, outside the click lambda, because stringResource is composable and cannot run
    // inside an onClick. It is also a remember key, so a locale change rebuilds the callback.
    val supportChat = stringResource(id = R.string.feedback_support_chat)
    Column(
        modifier = modifier
            .padding(Padding.margin),
        verticalArrangement = Arrangement.spacedBy(Padding.margin),
        horizontalAlignment = Alignment.Start,
    ) {
        FeedbackContentItem(
            icon = com.solrivan.drawables.R.drawable.ic_feedback_chat,
            title = stringResource(id = R.string.feedback_chat_title).uppercase(),
            body = stringResource(id = R.string.feedback_chat_body),
            onClick = remember(navigate, dismiss, supportChat) {
                {
                    dismiss()
                    // The route gets the localized support chat label as its second argument, next
                    // to the address.
                    navigate(
                        WebviewDestination.route(
                            "https://support.example/s/contactsupport",
                            supportChat
                        )
                    )
                }
            }
        )
        FeedbackContentItem(
            icon = com.solrivan.drawables.R.drawable.ic_feedback_survey,
            title = stringResource(id = R.string.feedback_survey_title).uppercase(),
            body = stringResource(id = R.string.feedback_survey_body),
            onClick = remember(dismiss, dispatch) {
                {
                    dismiss()
                    dispatch(MoreUiEvent.ApptentiveFeedback)
                }
            },
        )
    }
}

@Composable
fun FeedbackContentItem(
    icon: Int,
    title: String,
    body: String,
    onClick: () -> Unit,
) {
    // The clickable sits on the Card's own modifier, so the whole card, border included, is the
    // tap target.
    Card(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(2.dp, MaterialTheme.colors.onPrimary)
    ) {
        Row(
            modifier = Modifier.padding(Padding.margin),
            horizontalArrangement = Arrangement.spacedBy(Padding.margin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title doubles as the content description, so screen readers announce the
            // heading. The tint recolors any drawable to onPrimary to match the border and text.
            Image(
                painter = painterResource(id = icon),
                contentDescription = title,
                modifier = Modifier
                    .padding(start = 8.dp, top = 24.dp, end = 8.dp)
                    .size(48.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
            )
            // No start padding is set because the Row's spacedBy gap already separates this column
            // from the icon.
            Column(
                modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.h5
                )
                Text(
                    text = body,
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

@Composable
fun FeedbackContentItemPreview() {
    SolriVanTheme {
        // All three callbacks are no-ops, so taps in this rendering do nothing.
        FeedbackContent(
            navigate = {},
            dismiss = {},
            dispatch = {}
        )
    }
}
