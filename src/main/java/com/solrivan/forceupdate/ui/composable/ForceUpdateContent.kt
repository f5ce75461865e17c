/*
 * Draws the full-screen force update page: a centred column with a title, subtitle, illustration,
 * body text and a large button that opens an update link. The link comes from a string resource
 * read during composition. The button hands that link to the platform URI handler. A light and
 * dark preview shows the page inside the app theme.
 */
package com.solrivan.forceupdate.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.Padding

@Composable
fun ForceUpdateContent() {
    // Both values are read here in composable scope, because the onClick lambda is not composable
    // and can't call CompositionLocals or stringResource itself.
    val uriHandler = LocalUriHandler.current
    val uri = stringResource(id = R.string.force_update_uri)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 100.dp gap adds to the column's 20.dp padding, so the title starts 120.dp below the
        // top edge.
        Spacer(modifier = Modifier.height(100.dp))

        // Kotlin's uppercase() is locale-invariant, so the title is upper-cased the same way
        // whatever the device language.
        Text(
            text = stringResource(id = R.string.force_update_title).uppercase(),
            style = MaterialTheme.typography.h1.copy(fontSize = 64.sp),
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(id = R.string.force_update_subtitle),
            style = MaterialTheme.typography.h1.copy(fontSize = 32.sp),
            textAlign = TextAlign.Center,
        )

        // The imported Dp times Int operator doubles the shared margin here.
        Spacer(modifier = Modifier.height(2 * Padding.margin))

        // With no contentDescription, accessibility services treat the image as decorative.
        // Because width(200.dp) comes before fillMaxWidth, the image stays at 200.dp, since the
        // later fill cannot widen past the earlier fixed width.
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.hands),
            contentDescription = null,
            modifier = Modifier
                .width(200.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit,
        )
        Text(
            text = stringResource(id = R.string.force_update_body_header),
            modifier = Modifier.padding(top = Padding.margin),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )
        // The 30.dp horizontal padding adds to the column's 20.dp, so the body text sits 50.dp in
        // from each side.
        Text(
            text = stringResource(id = R.string.force_update_body),
            modifier = Modifier.padding(horizontal = 30.dp),
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
        )

        // The 28.dp top padding separates the button from the body text. Its click passes the
        // earlier-read resource URI to the URI handler.
        PrimaryButtonLarge(
            text = stringResource(id = R.string.force_update_cta),
            modifier = Modifier.padding(top = 28.dp),
            onClick = {
                uriHandler.openUri(uri = uri)
            },
        )
    }
}

@PreviewLightDark
@Composable
fun PreviewForceUpdateContent() {
    // PreviewLightDark renders this preview twice, once in light mode and once in dark, each
    // inside SolriVanTheme.
    SolriVanTheme {
        ForceUpdateContent()
    }
}
