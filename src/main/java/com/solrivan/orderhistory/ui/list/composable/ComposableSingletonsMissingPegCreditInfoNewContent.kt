package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * A singleton holder for the composable lambdas used by the
 * `MissingPegCreditInfoNewContent` preview.
 */
@Suppress(
    "ktlint:standard:function-naming", "ktlint:standard:property-naming", "unused",
)
public object `ComposableSingletons$MissingPegCreditInfoNewContentKt` {
    /**
     * Preview content that calls `MissingPegCreditInfoNewContent` with sample flags and
     * remembered no-op handlers.
     */
    @Suppress("ktlint:standard:function-expression-body")
    internal val `lambda$910536396`: @Composable (() -> Unit) =
        @Composable {
            // Both flags are set to true, so only that combination is previewed; remember keeps
            // each no-op handler the same instance across recompositions.
            MissingPegCreditInfoNewContent(
                showInStoreVisit = true,
                showOnLineOrder = true,
                navigate = remember {
                    { }
                },
                dispatch = remember {
                    { }
                },
            )
        }

    /**
     * Preview wrapper that places the preview content on a `Surface` using the theme's
     * background color.
     */
    @Suppress("ktlint:standard:function-expression-body")
    internal val `lambda$_1007703416`: @Composable (() -> Unit) =
        @Composable {
            // The content lambda is read when this wrapper runs, so declaration order inside the
            // object does not affect it.
            Surface(color = MaterialTheme.colors.background, content = `lambda$910536396`)
        }
}
