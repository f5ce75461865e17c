/*
 * Holds composable lambdas as fields of a singleton object, so each one is built once and every
 * read returns the same instance. The first two take a LazyItemScope receiver, so they can only
 * run as item content inside a lazy list: a centered rewards logo row and an 8dp vertical gap.
 * contentHost draws MissingPegCreditInfoOldContent, and missingPegCreditInfoOldPreview places that
 * same lambda inside a Surface filled with the theme's background color.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R

internal object MissingPegCreditInfoOldContentSingletons {
    internal val rewardsRowItem: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Width is applied before padding, so the 30dp top and 16dp bottom padding sit inside
            // the 192dp box and add to its height. FillWidth scales the drawable to that width and
            // keeps its aspect ratio.
            Image(
                painter = painterResource(R.drawable.rewards_logo),
                contentDescription = stringResource(
                    com.solrivan.strings.R.string.rewards_title
                ),
                modifier = Modifier
                    .width(192.dp)
                    .padding(
                        top = 30.dp,
                        bottom = 16.dp
                    ),
                contentScale = ContentScale.FillWidth
            )
        }
    }

    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Both callbacks are empty, so navigation or dismiss actions inside the content do nothing.
     */
    internal val contentHost: @Composable () -> Unit = {
        MissingPegCreditInfoOldContent(
            navigate = {},
            dismissBottomSheet = {},
        )
    }

    internal val missingPegCreditInfoOldPreview: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = contentHost,
        )
    }
}
