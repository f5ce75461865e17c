/*
 * Renders a full-screen maintenance page in Compose. While loading, it shows only a centered
 * spinner. Otherwise it shows a column with a title, subtitle, image, body heading, body text and
 * an optional button. Each text, and the image, comes from the page data when that value is
 * present and falls back to a bundled string resource or local drawable when it is null. The
 * button opens its external URL through the platform URI handler.
 */
package com.solrivan.maintenancemode.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
fun MaintenanceContent(
    content: MaintenancePageContent? = null,
    isLoading: Boolean = false
) {
    // The handler is read here, during composition, because the click lambda runs later outside
    // composition, where CompositionLocals cannot be read.
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isLoading) {
            // fillMaxSize followed by wrapContentSize centers the indicator within the whole area,
            // while the white rounded background and padding wrap only the indicator's own size.
            CircularProgressIndicator(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize()
                    .background(
                        Color.White,
                        RoundedCornerShape(CornerRadius.large)
                    )
                    .padding(20.dp)
            )
        } else {
            Spacer(Modifier.height(100.dp))

            // Only the fallback title is uppercased; a title from the data is shown as given. The
            // fallback applies only when content, its page data or the title is null, so an empty
            // title still replaces the resource.
            Text(
                text = content?.maintenancePageData?.title
                    ?: stringResource(R.string.maintenance_mode_title).uppercase(),
                style = MaterialTheme.typography.h1.copy(fontSize = 64.sp),
                textAlign = TextAlign.Center
            )

            Text(
                text = content?.maintenancePageData?.subTitle
                    ?: stringResource(R.string.maintenance_mode_subtitle),
                style = MaterialTheme.typography.h1.copy(fontSize = 32.sp),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(Padding.margin * 2))

            // A null, empty or whitespace-only image URL drops to the bundled drawable. Any other
            // value is passed to Coil as request data.
            content?.maintenancePageData?.image?.takeIf { it.isNotBlank() }
                ?.let { imageUrl ->
                    val imageRequest = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .build()
                    // width(250.dp) comes first, so the later fillMaxWidth can fill only up to
                    // that fixed 250dp. The remote image uses Fit, while the local drawable below
                    // uses FillWidth.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .width(250.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                } ?: Image(
                painter = painterResource(com.solrivan.drawables.R.drawable.rocker),
                contentDescription = null,
                modifier = Modifier
                    .width(250.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            Text(
                text = content?.maintenancePageData?.bodyTitle
                    ?: stringResource(R.string.maintenance_mode_body_header),
                modifier = Modifier.padding(top = Padding.margin * 2),
                style = MaterialTheme.typography.h1,
                textAlign = TextAlign.Center
            )

            Text(
                text = content?.maintenancePageData?.body
                    ?: stringResource(R.string.maintenance_mode_body),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )

            // The button needs both page data and non-null button text. When the URL is null or
            // empty it is still shown but disabled, and the click guard below skips a null URL.
            content?.maintenancePageData?.let { data ->
                data.buttonText?.let { buttonText ->
                    val isButtonEnabled = !data.externalURL.isNullOrEmpty()
                    val buttonModifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)

                    PrimaryButtonLarge(
                        text = buttonText,
                        onClick = {
                            data.externalURL?.let { url ->
                                uriHandler.openUri(url)
                            }
                        },
                        modifier = buttonModifier,
                        enabled = isButtonEnabled
                    ) {
                    }
                }
            }

        }
    }
}

/**
 * With the defaults of null content and no loading, the preview shows every string fallback, the
 * bundled drawable and no button.
 */
@Preview
@Composable
fun PreviewMaintenanceHardcodedContent() {
    SolriVanTheme {
        MaintenanceContent()
    }
}
