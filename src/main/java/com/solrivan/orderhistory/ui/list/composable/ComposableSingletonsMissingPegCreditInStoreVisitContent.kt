package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.typography.CBTypography

/**
 * A singleton holder for the composable lambdas used by
 * `MissingPegCreditInStoreVisitContent` and its preview, so that the
 * same lambda instances are reused instead of being allocated again.
 */
@Suppress(
    "ktlint:standard:function-naming", "ktlint:standard:property-naming",
    "unused",
)
public object `ComposableSingletons$MissingPegCreditInStoreVisitContentKt` {
    /**
     * Lazy list item that displays the scan receipt title.
     *
     * Renders a full-width, centered `Text` with top and bottom padding.
     */
    internal val `lambda$_1034784180`: @Composable (LazyItemScope.() -> Unit) =
        @Composable {
            // The receiver is not used here; its type lets this lambda serve directly as lazy list
            // item content.
            Text(
                stringResource(R.string.scan_receipt_title),
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 24.dp),
                style = CBTypography.body1Medium,
                textAlign = TextAlign.Center,
            )
        }

    /**
     * Preview content that calls `MissingPegCreditInStoreVisitContent` with sample
     * input and remembered no-op handlers.
     */
    @Suppress("ktlint:standard:function-expression-body")
    internal val `lambda$1791325426`: @Composable (() -> Unit) =
        @Composable {
            // Each no-op handler is wrapped in remember so the same instance is passed on every
            // recomposition, keeping the arguments equal between runs.
            MissingPegCreditInStoreVisitContent(
                orderNumber = "345",
                navigate = remember {
                    { }
                },
                dispatch = remember {
                    { }
                },
                expandBottomSheet = remember {
                    { }
                },
            )
        }

    /**
     * Preview wrapper that places the preview content on a `Surface` using the theme's
     * background color.
     */
    @Suppress("ktlint:standard:function-expression-body")
    internal val `lambda$1281684910`: @Composable (() -> Unit) =
        @Composable {
            // The content lambda is read only when this wrapper runs, so its place in the object's
            // declaration order does not matter; passing the shared instance keeps the argument
            // identical between calls.
            Surface(color = MaterialTheme.colors.background, content = `lambda$1791325426`)
        }
}
