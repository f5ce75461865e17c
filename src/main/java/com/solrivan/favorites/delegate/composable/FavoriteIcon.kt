/*
 * Draws a favorite toggle icon for one product from a FavoriteIconState and reports taps to the
 * caller, which owns the state. The icon is filled or outlined according to isFavorite, dimmed and
 * non-interactive while inProgress, and not drawn at all when showFavorite is false. The private
 * preview functions render it inside a card row under several state combinations.
 */
package com.solrivan.favorites.delegate.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.favorites.delegate.model.FavoriteIconState
import com.solrivan.ui.composable.preview.CardPreviewWrapper

@Composable
fun FavoriteIcon(
    state: FavoriteIconState,
    toggleFavorite: (String) -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.onPrimary
) {
    // When this is false nothing is emitted, so the caller's modifier, padding included, takes no
    // space.
    if (state.showFavorite) {
        // Only the alpha is lowered, to ContentAlpha.disabled, so a custom tint keeps its hue
        // while dimmed.
        val tintColor = if (state.inProgress) {
            tint.copy(alpha = ContentAlpha.disabled)
        } else {
            tint
        }

        val icon = if (state.isFavorite) {
            painterResource(id = R.drawable.ic_favorite_24_fill)
        } else {
            painterResource(id = R.drawable.ic_favorite_24)
        }

        // Disabling the toggle during a request stops repeated taps from sending overlapping
        // toggles for the same product.
        val enabled = !state.inProgress
        // The label is the same in both states, because toggleable's semantics already report the
        // on or off value.
        val defaultLabel = stringResource(id = com.solrivan.strings.R.string.favorites_label)

        Icon(
            painter = icon,
            contentDescription = defaultLabel,
            modifier = modifier
                .toggleable(
                    value = state.isFavorite,
                    enabled = enabled,
                    role = Role.Button
                ) {
                    // The new boolean from toggleable is ignored and only the product id is sent,
                    // so the caller decides the resulting value.
                    toggleFavorite(state.productChainId)
                },
            tint = tintColor
        )
    }
}

@Composable
private fun FavoriteIconPreview(
    state: FavoriteIconState = FavoriteIconState(productChainId = "")
) {
    CardPreviewWrapper {
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The callback does nothing, so tapping in a preview never changes the shown state.
            FavoriteIcon(
                state = state,
                toggleFavorite = { /* Do Nothing */ },
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}

@Composable
private fun FavoriteIconPreviewHidden(
    state: FavoriteIconState = FavoriteIconState(productChainId = "")
) {
    FavoriteIconPreview(state)
}

@Composable
private fun FavoriteIconPreviewInProgress() {
    FavoriteIconPreview(
        state = FavoriteIconState(
            productChainId = "",
            inProgress = true
        )
    )
}

@Composable
private fun FavoriteIconPreviewSelected() {
    FavoriteIconPreview(
        state = FavoriteIconState(
            productChainId = "",
            isFavorite = true
        )
    )
}

/**
 * Both flags together show the filled icon dimmed and disabled.
 */
@Composable
private fun FavoriteIconPreviewSelectedInProgress() {
    FavoriteIconPreview(
        state = FavoriteIconState(
            productChainId = "",
            isFavorite = true,
            inProgress = true
        )
    )
}
