/*
 * Shows a 200dp loading animation, centred on a white rounded card that fills the space inside the
 * horizontal margin, and adds a themed preview of that card.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.imageResourceModel

@Composable
internal fun LoadingPegsContent() {
    // Modifier order matters here. The margin padding comes before background, so the white card
    // is inset from the edges, while the later 4dp padding insets the content inside the card.
    Column(
        modifier = Modifier
            .padding(horizontal = Padding.margin)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(CornerRadius.large)
            )
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // align(CenterHorizontally) overrides the column's Start alignment for this image alone.
        // Crop fills the 200dp square and clips any overflow, and a null contentDescription keeps
        // the image out of accessibility announcements.
        AsyncImage(
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.CenterHorizontally),
            model = imageResourceModel(R.drawable.pegs_loading_animation),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    }
}

@Preview
@Composable
private fun PreviewLoadingPegsContent() {
    SolriVanTheme {
        LoadingPegsContent()
    }
}
