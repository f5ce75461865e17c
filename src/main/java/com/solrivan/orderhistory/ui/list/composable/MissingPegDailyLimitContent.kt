/*
 * Renders a rounded surface-coloured card with a shared header, then a padded column holding a
 * title, a body text, a terms text with tappable links and a "got it" button. Dismissal flows out
 * through onNavigateUp, which both the header and the button call. Link taps are sent through
 * handleLinkClick, which is given the navigate callback, so the caller decides where a route
 * leads.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
internal fun MissingPegDailyLimitContent(
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so outer padding sits outside the card. The clip is
    // applied before the background so the surface colour stays inside the rounded corners; with
    // the order swapped, the colour would be painted with square corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CornerRadius.large))
            .background(
                color = MaterialTheme.colors.surface,
            ),
    ) {
        // The header sits outside the padded inner column, so it is not inset by Padding.margin,
        // and it dismisses the card the same way the button does.
        RewardsImportantUpdateHeader(onNavigateUp = onNavigateUp)

        Column(modifier = Modifier.padding(Padding.margin)) {
            Text(
                text = stringResource(R.string.missing_peg_daily_limit_title),
                style = MaterialTheme.typography.h4,
            )

            Text(
                text = stringResource(R.string.missing_peg_daily_limit_body),
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(top = 8.dp),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The terms text is built from a string resource with rememberAnnotatedLinks, and its
            // link taps go through handleLinkClick with navigate.
            Text(
                text = rememberAnnotatedLinks(
                    stringRes = R.string.missing_peg_daily_limit_tos,
                    onClick = handleLinkClick(navigate = navigate),
                ),
                style = MaterialTheme.typography.body2,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The button wraps its own width and is centred by the Column scope's align.
            PrimaryButtonLarge(
                text = stringResource(id = R.string.got_it),
                onClick = onNavigateUp,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                enabled = true,
            )
        }
    }
}

/**
 * The preview passes no-op lambdas, so taps in it do nothing.
 */
@Preview
@Composable
private fun PreviewMissingPegDailyLimitContent() {
    CbPreviewSurface {
        MissingPegDailyLimitContent(
            onNavigateUp = {},
            navigate = {},
        )
    }
}
