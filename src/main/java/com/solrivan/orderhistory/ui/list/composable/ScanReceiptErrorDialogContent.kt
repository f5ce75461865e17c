/*
 * Draws the dialog body for a LoyaltyPointsResult.Failure: a close row, the title, an HTML body
 * with clickable links, and one or two buttons inside a white rounded card. The caller passes in
 * two callbacks. The close icon and the primary button both call onNavigateUp. navigate receives
 * links clicked in the body and the secondary button's deeplink. Nothing is stored here, and every
 * value is read from the Failure on each composition.
 */
package com.solrivan.orderhistory.ui.list.composable

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.SecondaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * Only title, body, primaryButton, secondaryButton and secondaryOnPressAction are read from
 * content, and closing the dialog depends entirely on onNavigateUp.
 */
@Composable
fun ScanReceiptErrorDialogContent(
    content: LoyaltyPointsResult.Failure,
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
) {
    // The first padding is outside the white background and leaves a 10dp margin around the card,
    // while the last one insets the content 20dp inside it; swapping them changes which area is
    // painted.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(CornerRadius.large),
            )
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScanReceiptErrorHeader(onNavigateUp = onNavigateUp)
        Text(
            text = content.title,
            style = MaterialTheme.typography.h4,
        )

        // The body arrives as HTML; strip the markup and turn plain links into clickable spans.
        val annotatedMessageText = rememberAnnotatedLinks(
            text = Html.fromHtml(content.body, Html.FROM_HTML_MODE_LEGACY).toString(),
            onClick = handleLinkClick(navigate),
        )
        // The toString() step drops formatting spans such as bold, so only the plain text and the
        // links found by rememberAnnotatedLinks appear here.
        Text(
            text = annotatedMessageText,
            modifier = Modifier
                .padding(top = 8.dp),
            style = MaterialTheme.typography.body2,
        )

        Spacer(modifier = Modifier.height(32.dp))

        // A blank primaryButton label falls back to the localized got_it string; for example, a
        // label of only spaces shows that resource text. Whatever the label, the button calls
        // onNavigateUp.
        PrimaryButtonLarge(
            text = content.primaryButton.ifBlank { stringResource(R.string.got_it) },
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            enabled = true,
            onClick = onNavigateUp
        )
        // isNullOrBlank hides both the 8dp gap and the button when there is no label, so no stray
        // spacing is left. Inside, orEmpty gives the String type because the property is not
        // smart-cast here.
        if (!content.secondaryButton.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            // A click passes secondaryOnPressAction to navigate unchanged; when it is null, the
            // click does nothing and the dialog stays open.
            SecondaryButtonLarge(
                text = content.secondaryButton.orEmpty(),
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                enabled = true,
                onClick = {
                    content.secondaryOnPressAction?.let { deeplink ->
                        navigate(deeplink)
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun ScanReceiptErrorHeader(
    onNavigateUp: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight 1f, this Text takes all the width the Box leaves, which pushes the close
        // button to the end of the row.
        Text(
            text = "",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            style = MaterialTheme.typography.h4,
            textAlign = TextAlign.Start,
        )
        // A 32dp circle filled with the current content colour at 16% alpha, with the icon inset
        // 10dp inside it.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = LocalContentColor.current.copy(alpha = 0.16f),
                    shape = CircleShape
                )
                .padding(10.dp)
                .clickable(onClick = onNavigateUp),
            contentAlignment = Alignment.TopStart
        ) {
            // The tint follows LocalContentColor, so the cross matches the surrounding text
            // colour.
            Image(
                painter = painterResource(com.solrivan.drawables.R.drawable.ic_xmark),
                contentDescription = stringResource(R.string.close_dialog_content_description),
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}

/**
 * Renders the dialog with fixed Failure data inside CbPreviewSurface; its callbacks are no-ops.
 */
@Composable
private fun PreviewScanReceiptErrorDialogContent() {
    CbPreviewSurface {
        ScanReceiptErrorDialogContent(
            content = LoyaltyPointsResult.Failure(
                reason = LoyaltyPointsFailureReason.EarnFailed,
                title = "The Receipt Scan Title",
                subtitle = null,
                body = "This is the error message it indicates the thing. This is after one line. Second line of this that follows.",
                primaryButton = "Try Scanning",
                secondaryButton = "Contact Support",
                secondaryOnPressAction = "todo",
            ),
            onNavigateUp = {},
            navigate = {}
        )
    }
}
