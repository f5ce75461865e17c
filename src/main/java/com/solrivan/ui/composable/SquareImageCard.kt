package com.solrivan.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

/**
 * Card with given aspect ratio that can hold an image and a caption
 *
 * Usage example:
 *
 * ```kotlin
 * AsyncSquareImageCard(
 *     imageUrl = stringResource(R.string.image_url),
 *     contentDescription = "Example image",
 *     modifier = Modifier.size(200.dp),
 * )
 * ```
 *
 * @param modifier Modifier to be applied to the whole [Card] element, use to set the size
 * @param aspectRatio Width-to-height ratio for the card. Set to 1 for a square, greater than 1 for a wide card.
 * @param painter Painter that draws the image
 * @param contentDescription Content description for the image, used by accessibility services
 * @param backgroundColor Color of the card, if image does not fill
 * @param caption Content shown below the image
 */
@Composable
fun SquareImageCard(
  painter: Painter,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  backgroundColor: Color = MaterialTheme.colors.background,
  aspectRatio: Float = 1F,
  caption: @Composable ColumnScope.() -> Unit = {},
) {
  // The ratio is applied after the caller's modifier; with width 200dp and ratio 2 the card is
  // 100dp tall. The ratio must be greater than zero.
  Card(
    modifier = modifier.aspectRatio(ratio = aspectRatio),
    shape = RoundedCornerShape(CornerRadius.large),
    backgroundColor = backgroundColor,
    elevation = 4.dp,
  ) {
    Column {
      // weight(1F) gives the image whatever height the caption leaves over, so a taller caption
      // shrinks the image rather than the card. Crop fills that slot and trims any overflow
      // instead of letterboxing.
      Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = Modifier.weight(1F).fillMaxWidth(1F),
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop,
      )

      caption()
    }
  }
}

@Composable
fun AsyncSquareImageCard(
  imageUrl: String,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  backgroundColor: Color = MaterialTheme.colors.surface,
  aspectRatio: Float = 1f,
  caption: @Composable ColumnScope.() -> Unit = {},
) {
  val context = LocalContext.current

  // The image slot is sized by weight, not by the painter, so the card keeps its shape while the
  // image loads.
  SquareImageCard(
    painter =
      rememberAsyncImagePainter(
        ImageRequest.Builder(context).data(imageUrl).build(),
      ),
    contentDescription = contentDescription,
    modifier = modifier,
    backgroundColor = backgroundColor,
    aspectRatio = aspectRatio,
    caption = caption,
  )
}

@Preview("List preview", showSystemUi = false, showBackground = true)
@Composable
fun PreviewSquareImageCard() {
  SolriVanTheme {
  }
}
