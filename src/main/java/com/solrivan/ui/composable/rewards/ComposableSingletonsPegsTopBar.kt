/*
 * Holds one composable lambda that draws a back-arrow icon, with its accessibility description
 * read from the navigate_up string resource.
 */
package com.solrivan.ui.composable.rewards

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.solrivan.strings.R

/**
 * As an object property, the lambda is built once and every reader gets the same instance.
 */
object ComposableSingletonsPegsTopBar {

    // Navigate-up arrow icon, tinted with the current content color
    internal val `lambda$795066100`: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Rounded.ArrowBack,
            stringResource(R.string.navigate_up),
            tint = LocalContentColor.current,
        )
    }
}
