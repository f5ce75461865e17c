/*
 * Holds composable lambdas as fields of one object: a centered two-line header for a lazy list
 * item, a padded LazyColumn filled by rewardsSuggestionsContent with fixed arguments, and a
 * Surface that hosts that list. lambda3 reads lambda2 each time its body composes, so it shows
 * whatever lambda2 holds at that moment.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R

import java.util.Locale

internal object ComposableSingletonsRewardsSuggestionsContent {
    // Header item shown above the reward suggestions list
    internal var lambda1: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uppercasing with Locale.ROOT keeps the title's letters the same on every device
            // locale, and the fixed 250dp width makes longer titles wrap inside that width.
            Text(
                text = stringResource(R.string.need_suggestions).uppercase(Locale.ROOT),
                modifier = Modifier
                    .width(250.dp)
                    .padding(top = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3
            )
            Text(
                text = stringResource(R.string.start_with_bonus_reward),
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }

    internal var lambda2: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {
            // Runs inside the LazyColumn's item builder with a no-op lambda, null and false as
            // fixed arguments.
            rewardsSuggestionsContent({ }, null, false)
        }
    }

    /**
     * The Surface supplies the theme's surface color behind the list.
     */
    internal var lambda3: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.surface,
            content = lambda2
        )
    }
}
