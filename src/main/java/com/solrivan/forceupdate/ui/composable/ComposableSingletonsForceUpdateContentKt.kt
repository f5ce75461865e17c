package com.solrivan.forceupdate.ui.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.solrivan.theme.SolriVanTheme

/**
 * <h3>Class: ComposableSingletonsForceUpdateContentKt</h3>
 * This class is the [Composable] singleton for the Force Update Content.
 */
internal object ComposableSingletonsForceUpdateContentKt {

    /**
     * [Composable] lambda.
     * This lambda defines the [ForceUpdateContent] composable function for the Force Update Content.
     */
    internal val lambda_118929457: @Composable () -> Unit = {
        ForceUpdateContent()
    }

    /**
     * [Composable] lambda.
     * This lambda wraps the Force Update Content in a [Surface] using the [MaterialTheme] background color.
     */
    internal val lambda_260148875: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = lambda_118929457
        )
    }

    /**
     * [Composable] lambda.
     * This lambda defines the [SolriVanTheme] composable function for the Force Update Content.
     */
    internal val lambda_489049876: @Composable () -> Unit = {
        SolriVanTheme(content = lambda_260148875)
    }
}
