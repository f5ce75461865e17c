/*
 * Renders a scrollable sweepstakes promotion screen from an optional InterstitialContent, falling
 * back to string resources for the body and button labels when fields are absent. It watches the
 * host lifecycle to dispatch an optional event on resume, and turns the two button taps into
 * optional UiEvents passed to dispatch. Each event is nullable, so a null event makes its action
 * do nothing.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.domain.entities.rewards.InterstitialContent
import com.solrivan.drawables.R
import com.solrivan.ui.UiEvent
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.fromString

@Composable
fun SweepstakesPromoContent(
    content: InterstitialContent? = null,
    dispatch: (UiEvent) -> Unit,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier,
    onStateResumedEvent: UiEvent?,
    onEnterSweepStakesEvent: UiEvent?,
    onCancelSweepStakesEvent: UiEvent?,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // collectAsState recomposes this function on each lifecycle transition, so the when below is
    // re-evaluated as the state moves in and out of RESUMED.
    val state = lifecycle.currentStateFlow.collectAsState()
    when (state.value) {
        // These states compose nothing. When the screen drops below RESUMED, the effect from the
        // RESUMED branch leaves composition and is cancelled, so the next resume launches a fresh
        // one.
        Lifecycle.State.DESTROYED,
        Lifecycle.State.INITIALIZED,
        Lifecycle.State.CREATED,
        Lifecycle.State.STARTED -> {
        }
        Lifecycle.State.RESUMED -> {
            // This runs in an effect that enters composition with the RESUMED branch, so the event
            // is dispatched once per resume, not on every recomposition.
            LaunchedEffect(Unit) {
                onStateResumedEvent?.let { dispatch(it) }
            }
        }
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(30.dp, 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo key is an Int resource id while the other keys are strings, so it cannot clash
        // with them.
        item(key = R.drawable.rewards_logo) { CbLogo(color = LocalContentColor.current) }
        // This item exists only when an image value is present, and FillWidth scales it to the
        // full width with its height following the aspect ratio.
        content?.interstitialData?.image?.let { image ->
            item(key = "image") {
                AsyncImage(
                    model = ImageRequest
                        .Builder(context = LocalContext.current)
                        .data(image)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        // A null or empty title adds no item, and a title such as "win big" is shown as "WIN BIG".
        // Its colour comes from titleTextColor, or from the ambient content colour when fromString
        // yields null.
        content?.interstitialData?.title?.takeIf(String::isNotEmpty)?.let { title ->
            item(key = "title") {
                Text(
                    text = title.uppercase(),
                    modifier = Modifier.padding(top = Padding.margin),
                    color = Color.Companion.fromString(content.interstitialData?.titleTextColor)
                        ?: LocalContentColor.current,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1
                )
            }
        }
        item(key = "body") {
            // Only a null body falls back to the disclaimer string. An empty body renders an empty
            // Text.
            val body = content?.interstitialData?.body
                ?: stringResource(id = com.solrivan.strings.R.string.sweepstakes_disclaimer)
            Text(
                text = body,
                modifier = Modifier.padding(top = Padding.margin),
                color = Color.fromString(content?.interstitialData?.bodyTextColor)
                    ?: LocalContentColor.current,
                style = MaterialTheme.typography.body2
            )
        }
        item(key = "enter sweepstakes") {
            // The button is disabled when externalURL is null or empty, including when content is
            // null. A tap only dispatches onEnterSweepStakesEvent and does not read the URL here.
            val enabled = !content?.interstitialData?.externalURL.isNullOrEmpty()
            val text = content?.interstitialData?.buttonText
                ?: stringResource(id = com.solrivan.strings.R.string.sweepstakes_enter_label)
            PrimaryButtonLarge(
                text = text,
                onClick = { onEnterSweepStakesEvent?.let { dispatch(it) } },
                modifier = Modifier.padding(top = 2 * Padding.margin),
                enabled = enabled
            )
        }
        // The cancel button is always enabled, so it stays usable even with no content.
        item(key = "cancel sweepstakes") {
            SecondaryButtonLarge(
                text = content?.interstitialData?.secondaryButtonText
                    ?: stringResource(id = com.solrivan.strings.R.string.sweepstakes_cancel_label),
                onClick = { onCancelSweepStakesEvent?.let { dispatch(it) } },
                modifier = Modifier.padding(top = 24.dp),
                enabled = true
            )
        }
    }
}

@Composable
@Preview
private fun PreviewSweepstakesPromoContent() {
    // With no content and null events, the preview shows the logo, the fallback disclaimer and
    // labels, a disabled enter button, and a cancel button that does nothing.
    CbPreviewSurface(surfaceColor = MaterialTheme.colors.surface) {
        SweepstakesPromoContent(
            dispatch = {},
            navigate = {},
            onEnterSweepStakesEvent = null,
            onCancelSweepStakesEvent = null,
            onStateResumedEvent = null,
        )
    }
}
