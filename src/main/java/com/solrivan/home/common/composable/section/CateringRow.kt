/*
 * Shows a link-out item as a wide, tappable rounded card whose centered title sits on a solid
 * background color. Tapping hands the item's press action to the caller's navigation callback. The
 * title is styled through annotateEmphasis, and a preview renders the card inside the app theme
 * with sample data.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.services.model.content.Style
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.annotateEmphasis

/**
 * onNavigate receives the item's onPressAction as its destination. backgroundColor defaults to the
 * theme's primary color.
 */
@Composable
fun CateringRow(
    onNavigate: (destination: String) -> Unit,
    linkOutItem: HomeScreenSection.LinkOutItem,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.primary,
) {
    // The caller's modifier comes before this padding, so any size or placement it sets includes
    // the 16dp side insets and 8dp bottom inset.
    Row(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // aspectRatio(3f) ties the height to the width, so a card 300dp wide is 100dp tall.
        Card(
            modifier = Modifier
                .aspectRatio(ratio = 3f)
                .fillMaxWidth()
                .clickable {
                    // When onPressAction is null the card still reacts to taps, but onNavigate is
                    // never called.
                    linkOutItem.onPressAction?.let { onNavigate(it) }
                },
            shape = RoundedCornerShape(CornerRadius.large),
            backgroundColor = backgroundColor,
            elevation = 4.dp,
        ) {
            // The Column overrides the Box's TopStart alignment with its own Center alignment, so
            // the title is centered in both directions.
            Box(contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The text color is always onPrimary, even when a caller passes a
                    // backgroundColor that is not primary. The 28sp h1 style is handed to
                    // annotateEmphasis, and the bold altH2 style with a 25sp line height is the
                    // base style.
                    Text(
                        text = linkOutItem.title.annotateEmphasis(MaterialTheme.typography.h1.copy(fontSize = 28.sp)),
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center,
                        style = CBTypography.altH2.copy(lineHeight = 25.sp).copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}

@Composable
@Preview
fun PreviewCateringCard() {
    SolriVanTheme {
        // onPressAction is null here, so tapping the preview card navigates nowhere. The title
        // includes tag markup that is passed to annotateEmphasis.
        CateringRow(
            onNavigate = {},
            linkOutItem = HomeScreenSection.LinkOutItem(
                id = "previewLinkOut",
                title = "Catering Available <c:215060>Here!</c>",
                body = "Find Out More",
                onPressAction = null,
                hideOnLoggedIn = false,
                style = Style(),
            ),
        )
    }
}
