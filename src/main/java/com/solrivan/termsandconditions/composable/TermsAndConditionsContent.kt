/*
 * Renders the terms body as a full-size lazy column with two fixed items, the subtitle and then
 * the body text, both read from the given state, so the content redraws whenever a new state is
 * passed in.
 */
package com.solrivan.termsandconditions.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solrivan.termsandconditions.state.TermsAndConditionsUiState
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding

@Composable
fun TermsAndConditionsContent(state: TermsAndConditionsUiState) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Stable keys let the lazy list keep each item's identity across recompositions; the
        // subtitle uses the theme's onPrimary colour and h6 style.
        item("SubtitleKey") {
            Text(
                state.subtitle,
                modifier = Modifier.padding(
                    start = Padding.margin,
                    end = Padding.margin,
                    top = 12.dp
                ),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h6
            )
        }
        // The body text is always black, with 20 dp above and below.
        item("TextKey") {
            Text(
                state.text,
                modifier = Modifier.padding(
                    horizontal = Padding.margin,
                    vertical = 20.dp
                ),
                color = Color.Black,
                style = CBTypography.body3
            )
        }
    }
}
