/*
 * Renders a rounded card built from the missing_peg_500 string resources: a header, a title, a
 * body, a terms paragraph with clickable links, and a centered confirm button. Both the header and
 * the button call onNavigateUp, so either one dismisses the card the same way. Only link taps
 * reach navigate, which receives a String.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun MissingPeg500Content(
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background, so the surface color is cut to the rounded corners. Padding
    // comes after, so the horizontal margin sits inside the colored area. Vertical padding is
    // zero, which leaves the top spacing to Header and the bottom spacing to the final Spacer.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CornerRadius.large))
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = Padding.margin, vertical = 0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Header(onNavigateUp = onNavigateUp)

        Text(
            text = stringResource(R.string.missing_peg_500_title),
            style = MaterialTheme.typography.h4
        )
        Text(
            text = stringResource(R.string.missing_peg_500_body),
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Link taps in the terms text go through handleLinkClick, which is given navigate.
        Text(
            text = rememberAnnotatedLinks(
                stringRes = R.string.missing_peg_500_tos,
                onClick = handleLinkClick(navigate)
            ),
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(8.dp))
        // align overrides the column's Start alignment for this child only, so the button is
        // centered while the texts stay left-aligned.
        PrimaryButtonLarge(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.got_it),
            enabled = true,
            onClick = onNavigateUp)
        Spacer(modifier = Modifier.height(Padding.margin))
    }
}

@Composable
private fun PreviewMissingPeg500Content() {
    CbPreviewSurface {
        MissingPeg500Content(
            onNavigateUp = { /* Preview doesn't navigate */ },
            navigate = { /* Preview doesn't navigate */ }
        )
    }
}
