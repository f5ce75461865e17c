/*
 * Renders a rounded surface card with a header, a peg count beside a large peg icon, a title and
 * body text, a text with clickable links, and a confirm button. The caller supplies all behaviour
 * through two callbacks. onNavigateUp is shared by the header and the button. navigate receives
 * the link clicks from the annotated text. A no-op preview renders the card inside the preview
 * surface with a count of zero.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.solrivan.drawables.R
import com.solrivan.strings.R as StringsR
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun CrossingPegThresholdContent(
    pegs: Int?,
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clip comes before background so the surface colour is drawn only inside the rounded shape.
    // padding comes after background so the colour also fills the margins. Vertical padding is
    // zero, so the top and bottom spacing comes from the children.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CornerRadius.large))
            .background(color = MaterialTheme.colors.surface)
            .padding(horizontal = Padding.margin, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header gets the same onNavigateUp as the button below, so both controls run one
        // callback.
        Header(onNavigateUp)

        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null count renders an empty string, which leaves only the icon, while 0 renders
            // "0". The 40.sp fontSize overrides the size set by the style.
            Text(
                text = pegs?.toString() ?: "",
                fontSize = 40.sp,
                style = CBTypography.body00Heavy
            )
            // The icon is aligned to the bottom of the row and lifted by 8.dp of bottom padding,
            // so it sits above the number's lower edge.
            Image(
                painterResource(R.drawable.icon_peg_large),
                contentDescription = stringResource(StringsR.string.peg_balance),
                modifier = Modifier
                    .padding(start = 2.dp, bottom = 8.dp)
                    .height(30.dp)
                    .align(Alignment.Bottom)
            )
        }

        Text(
            text = stringResource(id = StringsR.string.missing_peg_crossing_threshold_title),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.h4
        )
        Text(
            text = stringResource(id = StringsR.string.missing_peg_crossing_threshold_body),
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Link clicks go through handleLinkClick, which is given the caller's navigate, so
        // handling the String destination is left to the caller.
        Text(
            text = rememberAnnotatedLinks(
                stringRes = StringsR.string.missing_peg_crossing_threshold_tos,
                onClick = handleLinkClick(navigate),
            ),
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(8.dp))
        // wrapContentWidth with centre alignment keeps the button at its own width, centred in the
        // full-width column.
        PrimaryButtonLarge(
            text = stringResource(id = StringsR.string.got_it),
            onClick = onNavigateUp,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            enabled = true
        )
        // Supplies the bottom margin, since the column's vertical padding is zero.
        Spacer(modifier = Modifier.height(Padding.margin))
    }

}

/**
 * The preview passes no-op callbacks, so clicks on the links or the button do nothing.
 */
@Composable
private fun PreviewCrossingPegThresholdContent() {
    CbPreviewSurface {
        CrossingPegThresholdContent(
            pegs = 0,
            onNavigateUp = { },
            navigate = { },
        )
    }
}
