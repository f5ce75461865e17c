/*
 * Adds a centered heading and a promotion carousel as two rows of a lazy list, for the screen that
 * shows favourites suggestions. The caller passes the carousel section and a lookup that takes a
 * Triple and returns a tap handler or null. That lookup is adapted so the carousel always receives
 * a handler. The preview renders both rows inside the app theme with an empty carousel.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style
import com.solrivan.theme.SolriVanTheme
import com.solrivan.theme.Linen
import com.solrivan.ui.R

fun LazyListScope.favoritesSuggestionsContent(
    section: ContentSection.PromoCarousel1,
    onNavigatePromo: (Triple<String, PromotionType, String>) -> ((String) -> Unit)?
) {
    // These fixed keys must stay unique within the list, so calling this function twice in one
    // LazyColumn would repeat them, which Compose rejects at runtime.
    item(key = "favorites-content-header") {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("favorites_header"),
            contentAlignment = Alignment.Center
        ) {
            // Horizontal padding is the extra-large spacing on both sides, so the heading wraps
            // before it reaches the screen edges.
            LinenMessage(
                modifier = Modifier.padding(
                    start = Linen.spacing.xl,
                    top = Linen.spacing.large,
                    end = Linen.spacing.xl,
                    bottom = Linen.spacing.m
                )
            ) {
                Text(
                    text = stringResource(R.string.favorites_suggestions_heading),
                    style = Linen.typography.promoBanner,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
    // The header and the carousel are separate items, so the list composes and disposes each of
    // them on its own.
    item(key = "favorites-promo-carousel") {
        PromoCarousel1Section(
            titleTextStyle = MaterialTheme.typography.h1,
            section = section,
            // A null callback leaves the card's tap doing nothing.
            onNavigatePromo = { onNavigatePromo(it) ?: {} }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewFavoritesSuggestionsContent() {
    // Items is empty and the handler ignores its argument, so the preview shows the heading above
    // a carousel with no cards.
    SolriVanTheme {
        LazyColumn {
            favoritesSuggestionsContent(
                section = ContentSection.PromoCarousel1(
                    id = "promo-carousel-1",
                    hideOnLoggedIn = false,
                    style = Style(),
                    items = emptyList()
                ),
                onNavigatePromo = { { _ -> } }
            )
        }
    }
}
