/*
 * Holds two composable lambdas: one draws RewardsActivityContent on a background-coloured Surface
 * with default state and empty callbacks, the other is a lazy-list item showing the rewards logo.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solrivan.drawables.R
import com.solrivan.orderhistory.common.state.RewardsActivityState
import com.solrivan.ui.style.Padding
import java.time.LocalDate

internal val rewardsActivityContentPreview: @Composable () -> Unit = { ->
    Surface(color = MaterialTheme.colors.background) {
        // memberSince is taken from LocalDate.now() each time this lambda runs, so the date shown
        // follows the device clock.
        val state = RewardsActivityState(memberSince = LocalDate.now())
        RewardsActivityContent(
            state = state,
            shouldDispatchMissingPegLinkEventOnClick = false,
            dispatch = { },
            expandBottomSheet = { },
            navigate = { },
        )
    }
}

/**
 * The LazyItemScope receiver means it can only be invoked while building a lazy list item; the top
 * padding is twice Padding.margin.
 */
internal val rewardsActivityContentImageItem: @Composable LazyItemScope.() -> Unit = { ->
    Image(
        painter = painterResource(id = R.drawable.rewards_logo),
        contentDescription = stringResource(id = com.solrivan.strings.R.string.rewards_title),
        modifier = Modifier.padding(top = Padding.margin * 2),
    )
}
