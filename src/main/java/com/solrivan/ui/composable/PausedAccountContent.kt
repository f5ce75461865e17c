/*
 * Renders a rounded white card about a paused or updated rewards account. A scrollable column
 * holds an image, a title, body text with clickable links and one primary button, and a close
 * button can sit over its top-right corner. The isPaused flag chooses both the button's label and
 * its action: a paused account sends the support address to onNavigate, and any other account
 * dismisses through onNavigateUp. A null onNavigateUp hides the close button and makes the
 * non-paused button do nothing.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.domain.entities.rewards.PausedAccountData
import com.solrivan.drawables.R
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * The paused-state button passes this value to onNavigate unchanged, so the navigation handler
 * must accept full web addresses as well as in-app routes.
 */
const val GUEST_RELATIONS_URL = "https://guest-support.example/s/contactsupport"

/**
 * onNavigate receives both the link targets tapped in the body text and the support address, while
 * a null onNavigateUp means the content has no way to be dismissed.
 */
@Composable
fun PausedAccountContent(
    data: PausedAccountData,
    onNavigate: (String) -> Unit,
    onNavigateUp: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Background and clip use the same corner radius, so the image and scrolled content are cut to
    // the card's rounded outline rather than painted past it.
    Box(
        modifier = modifier.fillMaxWidth()
            .background(Color.White, RoundedCornerShape(CornerRadius.large))
            .clip(RoundedCornerShape(CornerRadius.large)),
        contentAlignment = Alignment.TopStart
    ) {
        // Scrolling is applied to the inner column only, so the close button in the enclosing Box
        // stays fixed at the corner while content moves beneath it.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When data.image is null the bundled important_update drawable loads instead, and
            // FillWidth scales the image to the card width with height following its aspect ratio.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(data.image ?: R.drawable.important_update).build(),
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            Text(
                text = data.title,
                modifier = Modifier.fillMaxWidth().padding( horizontal = 16.dp),
                style = MaterialTheme.typography.h5
            )
            // Links found in the body become clickable, and taps are routed through
            // handleLinkClick to onNavigate.
            Text(
                text = rememberAnnotatedLinks(data.body, onClick = handleLinkClick(onNavigate)),
                modifier = Modifier.fillMaxWidth().padding( horizontal = 16.dp),
                style = MaterialTheme.typography.body2,
            )
            // Example: with isPaused true the button reads contact_us and opens support; with
            // false it reads got_it and calls onNavigateUp, or nothing when that is null.
            PrimaryButtonLarge(
                text = if (data.isPaused) stringResource(com.solrivan.strings.R.string.contact_us)
                else stringResource(com.solrivan.strings.R.string.got_it),
                onClick = {
                    if (data.isPaused) onNavigate(GUEST_RELATIONS_URL)
                    else onNavigateUp?.invoke()
                },
                modifier = Modifier.padding(30.dp)
            )
        }
        // Declared after the column, so the Box draws it on top of the image.
        if (onNavigateUp != null) {
            CloseButton(
                onClick = { onNavigateUp.invoke() },
                modifier = Modifier.padding(10.dp).align(Alignment.TopEnd),
                color = LocalContentColor.current
            )
        }
    }
}
