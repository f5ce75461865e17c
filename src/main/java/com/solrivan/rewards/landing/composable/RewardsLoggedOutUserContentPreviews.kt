/*
 * Previews the signed-out rewards content and one of its detail sections on a background-colored
 * Surface. Both previews provide previewHandler as LocalAsyncImagePreviewHandler, so Coil images
 * inside them are supplied by that handler in the preview.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import coil3.compose.LocalAsyncImagePreviewHandler
import com.solrivan.services.model.content.ContentSection

@CracklinPreview
@Composable
private fun RewardsLoggedOutUserContentWithHandler() {
    Surface(color = MaterialTheme.colors.background) {
        CompositionLocalProvider(
            LocalAsyncImagePreviewHandler provides previewHandler
        ) {
            RewardsLoggedOutUserContent(
                content = loggedOutContent,
                onJoinNowTap = {}
            )
        }
    }
}

@CracklinPreview
@Composable
private fun RewardsLoggedOutDetailsWithHandler() {
    Surface(color = MaterialTheme.colors.background) {
        CompositionLocalProvider(
            LocalAsyncImagePreviewHandler provides previewHandler
        ) {
            // The cast assumes loggedOutContent has at least two entries and that index 1 is a
            // ContentSection.PromoCard1. Otherwise the preview throws instead of rendering.
            DetailsWithIcon(
                item = loggedOutContent[1] as ContentSection.PromoCard1
            )
        }
    }
}
