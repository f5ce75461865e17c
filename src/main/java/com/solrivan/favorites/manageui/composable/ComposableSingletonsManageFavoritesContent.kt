/*
 * Holds two composable lambdas as top-level values: a lazy-list item for the no-favorites case and
 * a preview of ManageFavoritesContent. The empty item stacks an icon, a headline and a hint in a
 * full-width column that centres them horizontally. The preview renders a default
 * ManageFavoritesUiState and passes empty lambdas for both callbacks, so interactions in it do
 * nothing.
 */
package com.solrivan.favorites.manageui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.drawables.R
import com.solrivan.favorites.manageui.state.ManageFavoritesUiState

// List item shown when there are no favorites yet.
internal val emptyFavoritesItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(46.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription marks the icon as decorative, so accessibility services skip
        // it; 34.dp of bottom padding separates it from the headline.
        Icon(
            painter = painterResource(id = R.drawable.ic_favorite_big),
            modifier = Modifier
                .padding(bottom = 34.dp),
            contentDescription = null
        )
        // The paddings add up: 34.dp below and 30.dp on each side, inside the column's 46.dp. That
        // makes the headline wrap narrower than the hint text.
        Text(
            text = stringResource(id = com.solrivan.strings.R.string.favorites_none),
            modifier = Modifier
                .padding(bottom = 34.dp)
                .padding(horizontal = 30.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h4,
        )
        // The hint has no padding of its own, so it spans the column's full inner width and is the
        // last element.
        Text(
            text = stringResource(id = com.solrivan.strings.R.string.favorites_tap_on_heart),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}

// Preview content with a default state and no-op callbacks.
internal val manageFavoritesContentPreview: @Composable () -> Unit = {
    ManageFavoritesContent(
        ManageFavoritesUiState(),
        {},
        {}
    )
}
