/*
 * Draws a square-sized circular card that shows a link-out item's title centred in the theme's
 * onPrimary colour. Tapping it hands the item's press target to the caller's navigation callback,
 * and a preview renders it inside the app theme.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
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
import com.solrivan.ui.util.annotateEmphasis

/**
 * The default background is read from the theme's primary colour at composition time.
 */
@Composable
fun CateringCircleCard(
    onNavigate: (String)->Unit,
    linkOutItem: HomeScreenSection.LinkOutItem,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.primary
){
    // The caller's modifier comes first, so its size rules set the width, and aspectRatio(1f) then
    // matches the height to it, letting CircleShape draw a true circle.
    Card(modifier = modifier
        .aspectRatio(1f)
        .clickable {
            // With a null onPressAction the card stays clickable but does nothing; otherwise the
            // string goes through unchanged, e.g. "/test2" in the preview.
            linkOutItem.onPressAction?.let { onNavigate(it) }
        },
        shape = CircleShape,
        backgroundColor = backgroundColor,
        elevation = 4.dp
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {

            // The Column's own Center alignment overrides the Box's TopStart default.
            Column (
                Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is first run through annotateEmphasis with a 28sp h1 style, then drawn
                // with bold altH2 at a 25sp line height.
                Text(
                    text = linkOutItem.title.annotateEmphasis(
                        MaterialTheme.typography.h1.copy(fontSize = 28.sp)
                    ),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                    style = CBTypography.altH2.copy(lineHeight = 25.sp).copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewCateringCircleCard() = SolriVanTheme {
    // A no-op navigation lambda means taps in the preview have no effect.
    CateringCircleCard(
        {},
        HomeScreenSection.LinkOutItem("b", body = "title{s}default**default**amp;**amp;***", title = "test2", onPressAction = "/test2", hideOnLoggedIn = false, style = Style()),
    )
}
