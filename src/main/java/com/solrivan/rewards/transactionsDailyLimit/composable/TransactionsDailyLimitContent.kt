/*
 * Renders a rounded white modal card that shows the title and body of a MaxTransactionsModalData.
 * A scrollable column stacks a banner image, the two texts, a tappable terms label and a confirm
 * button, while a close button sits over the top-right corner. Navigation is left to the caller:
 * onNavigate receives the terms target string, and onNavigateUp, when present, is called by both
 * the confirm button and the close icon.
 */
package com.solrivan.rewards.transactionsDailyLimit.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.domain.entities.content.MaxTransactionsModalData
import com.solrivan.drawables.R
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * The Box clips after drawing its background, so the full-width banner image is cut to the same
 * rounded corners. A background shape alone would not clip the children.
 */
@Composable
fun TransactionsDailyLimitContent(
    content: MaxTransactionsModalData,
    onNavigate: (String) -> Unit,
    onNavigateUp: (() -> Unit)?,
    modifier: Modifier = Modifier,
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .background(Color.White, shape = RoundedCornerShape(CornerRadius.large))
        .clip(RoundedCornerShape(CornerRadius.large)),
    contentAlignment = Alignment.TopStart
) {
    // Scrolling keeps long body text reachable on short screens. The close button lives outside
    // this column, so it stays fixed while the content scrolls.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        // The drawable is loaded through an image request built with the current composition's
        // context. A new request is built on every recomposition.
        val request = ImageRequest.Builder(context)
            .data(R.drawable.important_update)
            .build()

        // A null contentDescription makes accessibility services treat the banner as decorative.
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            contentScale = ContentScale.FillWidth
        )

        Text(
            content.title,
            modifier = Modifier.fillMaxWidth().padding(horizontal = Padding.margin),
            style = MaterialTheme.typography.h5
        )
        Text(
            content.body,
            modifier = Modifier.fillMaxWidth().padding(horizontal = Padding.margin, vertical = 4.dp),
            style = MaterialTheme.typography.body2
        )
        Text(
            stringResource(com.solrivan.strings.R.string.rewards_terms_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Padding.margin, top = 20.dp, end = Padding.margin, bottom = 4.dp)
                .clickable {
                    // A fixed target string is handed to onNavigate; how it opens is up to the
                    // caller.
                    onNavigate("https://www.rewards-site.example/rewards/terms-and-conditions")
                },
            style = MaterialTheme.typography.body2.copy(textDecoration = TextDecoration.Underline)
        )
        // If onNavigateUp is null, tapping this button does nothing, so the caller must dismiss
        // the modal some other way.
        PrimaryButtonLarge(
            text = stringResource(com.solrivan.strings.R.string.got_it),
            onClick = { onNavigateUp?.invoke() },
            modifier = Modifier.padding(30.dp)
        )
    }

    // The close button is declared after the Column so it draws on top of the content. It is shown
    // only when there is a dismiss callback to run.
    if (onNavigateUp != null) {
        CloseButton(
            onClick = { onNavigateUp() },
            modifier = Modifier.padding(10.dp).align(Alignment.TopEnd),
            color = LocalContentColor.current
        )
    }
}
