/*
 * Draws the header row for the location filter: an uppercase title that fills the free width and a
 * round close button that calls the caller's onNavigateUp. A preview shows the header inside
 * CardPreviewWrapper with a no-op callback.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CardPreviewWrapper

import java.util.Locale

/**
 * The caller's modifier goes only on the outer Row; inner elements build on a fresh Modifier.
 */
@Composable
fun LocationFilterHeader(
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            text = stringResource(R.string.filter_map).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Start
        )
        // The background comes before the padding, so the circle fills all 32dp, while the 10dp
        // padding leaves a 12dp square (32 − 2×10) for the icon.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    LocalContentColor.current.copy(alpha = 0.2f),
                    CircleShape
                )
                .padding(10.dp)
                .clickable { onNavigateUp() },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_xmark),
                contentDescription = stringResource(R.string.close_dialog_content_description),
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}

@Preview
@Composable
private fun LocationFilterHeaderPreview() {
    CardPreviewWrapper {
        LocationFilterHeader(
            onNavigateUp = {}
        )
    }
}
