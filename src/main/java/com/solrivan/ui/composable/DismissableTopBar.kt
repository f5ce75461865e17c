/*
 * Builds a transparent, flat top app bar with an optional back chevron at the start, an optional
 * close button at the end and free content centred between them. The title overload uppercases its
 * title with Locale.ROOT and renders it through TopBarText. The rewards variant stacks a logo
 * image over a bar with empty content. The start and end slots default to TopBarNavigateUp and
 * TopBarDismiss, and each of these draws nothing when its callback is null, so passing null hides
 * that control. Private previews render these combinations.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.strings.R.string
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

import java.util.Locale

// region Theme-Default Top Bar

@Composable
fun DismissableTopBar(
    navigateUpDescription: String? = null,
    navigateUp: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    title: String? = null,
    titleColor: Color = LocalContentColor.current,
) = DismissableTopBar(
    navigateUpDescription = navigateUpDescription,
    navigateUp = navigateUp,
    dismiss = dismiss,
    content = {
        if (title != null) TopBarText(
            text = title.uppercase(Locale.ROOT),
            titleColor = titleColor,
        )
    },
)

/**
 * Stacks a content-less top bar and the rewards logo in one full-width Box. The logo is 192dp
 * wide, centred in the Box, and pushed down by paddingTop, which defaults to 40dp.
 */
@Composable
fun DismissableRewardsTopBar(
    navigateUpDescription: String? = null,
    navigateUp: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    paddingTop: Dp = 40.dp,
) =
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so the logo that follows sits above the bar in z-order.
        DismissableTopBar(
            navigateUpDescription = navigateUpDescription,
            navigateUp = navigateUp,
            dismiss = dismiss,
            content = {},
        )
        Image(
            painter = painterResource(id = R.drawable.rewards_logo),
            contentScale = ContentScale.FillWidth,
            contentDescription = stringResource(
                id = string.rewards_title,
            ),
            modifier = Modifier
                .width(192.dp)
                .align(Alignment.Center)
                .padding(top = paddingTop),
        )
    }

/**
 * Shows one line and ellipsizes any overflow. copy replaces the colour's alpha rather than
 * multiplying it, so a half-transparent titleColor with the default alpha of 1.0 renders fully
 * opaque.
 */
@Composable
fun TopBarText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = MaterialTheme.typography.h1,
    titleColor: Color = LocalContentColor.current,
    alpha: Float = 1.0f,
    isHeading: Boolean = true,
) = Text(
    text = text,
    modifier = modifier.semantics {
        // Marking the text as a heading lets accessibility services jump to it by heading; pass
        // false for text that is not a title.
        if (isHeading) heading()
    },
    color = titleColor.copy(alpha = alpha),
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = style,
)

// endregion

// region General Decomposed Orthogonal Top Bar

@Composable
fun DismissableTopBar(
    navigateUpDescription: String? = null,
    navigateUp: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    start: @Composable () -> Unit = {
        TopBarNavigateUp(
            navigateUpDescription = navigateUpDescription,
            navigateUp = navigateUp,
        )
    },
    end: @Composable () -> Unit = { TopBarDismiss(dismiss = dismiss) },
    content: @Composable BoxScope.() -> Unit,
) = TopAppBar(
    modifier = Modifier.statusBarsPadding(),
    backgroundColor = Color.Transparent,
    elevation = 0.dp,
    contentPadding = PaddingValues(0.dp),
) {
    // Filling the whole bar lets the three children align against its full width and height; start
    // falls back to the CenterStart alignment.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart,
    ) {
        start()
        // The 40dp inset on both sides keeps centred content from running under the start and end
        // icons. It also takes 80dp off the width the content can use.
        Box(
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .align(Alignment.Center),
            contentAlignment = Alignment.TopStart,
        ) { content() }
        // The close button is inset by Padding.margin from the right edge, outside its own click
        // area.
        Box(
            modifier = Modifier
                .padding(end = Padding.margin)
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.TopStart,
        ) { end() }
    }
}

/**
 * Padding comes after clickable, so Padding.margin enlarges the touch target around the chevron. A
 * null description falls back to the navigate_up string.
 */
@Composable
fun TopBarNavigateUp(
    navigateUpDescription: String? = null,
    navigateUp: (() -> Unit)? = null,
) {
    // With no callback the chevron is omitted and the slot stays empty.
    navigateUp?.let {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_left),
            contentDescription =
            navigateUpDescription ?: stringResource(id = string.navigate_up),
            modifier = Modifier
                .clickable(onClick = { navigateUp() })
                .padding(Padding.margin),
            tint = LocalContentColor.current,
        )
    }
}

@Composable
fun TopBarDismiss(dismiss: (() -> Unit)? = null) {
    // With no callback the close button is omitted.
    dismiss?.let {
        CloseButton(
            onClick = dismiss,
            color = LocalContentColor.current,
        )
    }
}

// endregion

@Preview
@Composable
private fun PreviewDismissableTopBarUpEnabled() =
    PreviewDismissableTopBar(upEnabled = true)

@Preview
@Composable
private fun PreviewDismissableTopBarWithTitle() =
    PreviewDismissableTopBar(
        upEnabled = false,
        title = "This is a Title",
    )

@Preview
@Composable
private fun PreviewDismissableTopBarUpDisabled() =
    PreviewDismissableTopBar(upEnabled = false)

@Preview
@Composable
private fun PreviewDismissableRewardsTopBar() =
    CbPreviewSurface {
        DismissableRewardsTopBar()
    }

/**
 * Always passes a dismiss lambda, so the close button always shows. upEnabled toggles the chevron
 * by passing an empty lambda or null.
 */
@Composable
private fun PreviewDismissableTopBar(
    upEnabled: Boolean = true,
    title: String? = null,
) = CbPreviewSurface {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The title, if given, flows through the title overload and is shown uppercased.
        DismissableTopBar(
            navigateUp = if (upEnabled) ({}) else null,
            dismiss = {},
            title = title,
        )
    }
}
