/*
 * Shows a rewards section heading: the title is uppercased in the theme's h1 style and marked as a
 * semantic heading, with optional body text below it.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.theme.SolriVanTheme

/**
 * The caller's modifier applies only to the outer column; both texts always fill its width.
 */
@Composable
fun RewardsContentHeader(
    title: String,
    body: String? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // Header
        Text(
            text = title.uppercase(),
            style = MaterialTheme.typography.h1,
            modifier = Modifier.semantics { heading() }.fillMaxWidth(),
        )
        // A null, empty or whitespace-only body is skipped, so no blank text adds height under the
        // title.
        if(!body.isNullOrBlank()) {
            Text(
                text = body,
                style = MaterialTheme.typography.body2,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Wrapping the sample in the app theme lets the h1 and body2 styles resolve as they do in the app.
 */
@Preview
@Composable
private fun PreviewRewardsContentHeader() = SolriVanTheme {
    RewardsContentHeader(
        title = "Welcome to Sample Kitchen",
        body = "Enjoy our delicious food and spend the free time and come back soon!",
    )
}
