/*
 * Shows one in-store feature as an elevated card with rounded corners. An image loaded from the
 * feature's imageUrl sits on the left, and the feature's title and body are stacked to its right.
 * The card fills the available width and passes the nullable onClick to optionalClickable.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.solrivan.home.common.state.InStoreFeature
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optionalClickable

@Composable
public fun InStoreFeatureCard(
    inStoreFeature: InStoreFeature,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // rememberAsyncImagePainter keeps the painter across recompositions. The request is built from
    // the current context and imageUrl, so the image loads asynchronously instead of during
    // composition.
    val imagePainter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current).data(data = inStoreFeature.imageUrl).build()
    )
    Card(
        modifier = modifier
            .fillMaxWidth()
            .optionalClickable(onClick),
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 4.dp,
    ) {
        Column {
            // IntrinsicSize.Min sizes the row from its children's minimum intrinsic heights. The
            // image's fillMaxHeight then follows the height of the text column, not the image's
            // own size.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weights 2 and 5 split the row's width, so the image gets 2/7 of it. Crop fills
                // that box and cuts off any overflow. The primary-colored background shows
                // wherever the image has not drawn.
                Image(
                    modifier = Modifier
                        .weight(2f)
                        .fillMaxHeight()
                        .background(MaterialTheme.colors.primary),
                    contentScale = ContentScale.Crop,
                    painter = imagePainter,
                    contentDescription = null,
                )
                // The 16dp padding sits inside the column's 5/7 share of the row's width.
                Column(modifier = Modifier.padding(16.dp).weight(5f)) {
                    // The bottom padding puts a gap between the title and the body.
                    Text(
                        modifier = Modifier
                            .padding(bottom = 6.dp),
                        color = MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.h5,
                        text = inStoreFeature.title,
                    )

                    Text(
                        color = MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.body2,
                        text = inStoreFeature.body,
                    )
                }
            }
        }
    }
}
