/*
 * Renders a fixed-width card that offers one extra product, showing an image, a name, an info line
 * and a button that adds the product to the order. The Product overload turns a Product into
 * display details and a click lambda, then passes them to the details overload, which does all the
 * layout. An invisible reference block sits under the real text and holds it at a minimum height
 * of three name lines, so buttons line up across cards placed side by side. While inProgress is
 * true, the button is disabled and a spinner sits over its end.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.menu.order.common.composable.rememberDisplayDetails
import com.solrivan.menu.order.common.model.MenuProductDisplayDetails
import com.solrivan.services.model.menu.Product
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButton
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import java.util.Locale

/**
 * Adapts a Product to the details overload; the suppression covers deprecation warnings raised by
 * calls inside this function.
 */
@Suppress("DEPRECATION")
@Composable
fun UpsellItemCard(
    product: Product,
    addToOrder: (Product) -> Unit,
    modifier: Modifier = Modifier,
    inProgress: Boolean,
    shape: Shape = RoundedCornerShape(CornerRadius.small)
) {
    // The returned details supply every string and the image URL that the layout below reads.
    val displayDetails = product.rememberDisplayDetails(null, false)
    // Keyed on product and addToOrder, so the same lambda instance is reused across recompositions
    // until either of them changes; a new lambda on each pass would give the inner card a
    // different onClick every time.
    val addToOrderProduct = remember(product, addToOrder) {
        {
            addToOrder(product)
        }
    }
    UpsellItemCard(
        details = displayDetails,
        onClick = addToOrderProduct,
        modifier = modifier,
        inProgress = inProgress,
        shape
    )
}

/**
 * Lays out the card from precomputed details; onClick fires from the button, which is disabled
 * while inProgress is true.
 */
@Composable
fun UpsellItemCard(
    details: MenuProductDisplayDetails,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    inProgress: Boolean,
    shape: Shape = RoundedCornerShape(CornerRadius.small)
) {
    // The 208dp width drives the sizes derived below, such as the image height.
    Card(
        modifier = modifier.width(208.dp),
        shape = shape
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The image request builder needs an Android context, which is read from the
            // composition.
            val context = LocalContext.current
            // At aspect ratio 1.86, a 208dp-wide card gives an image about 112dp tall (208 / 1.86
            // ≈ 111.8); Crop fills that box and trims what overflows, and the name doubles as the
            // content description.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(details.imageUrl)
                    .build(),
                contentDescription = details.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.86f),
                contentScale = ContentScale.Crop

            )
            // A Box sizes itself to its largest child, so the text area is at least as tall as the
            // reference column even when the name fits on one line, and grows only if the real
            // text is taller.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // This is the non-displayed, reference
                // text that the infoLine we use must
                // match in terms of overall height.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Three newlines make four lines, but maxLines = 3 cuts this to three, which
                    // matches the most lines the real name can show with the same style and
                    // padding.
                    Text(
                        text = "\n\n\n",
                        modifier = Modifier.padding(
                            start = 12.dp, top = 12.dp, end = 12.dp
                        ),
                        style = MaterialTheme.typography.h5,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    // Uses the same padding and style as the info line, so the reference column
                    // reserves the same slot below the name.
                    Text(
                        text = "",
                        modifier = Modifier.padding(
                            horizontal = 12.dp, vertical = 6.dp
                        ),
                        style = CBTypography.body2Bold
                    )
                }

                // Actual text we will see.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Locale.ROOT makes uppercasing give the same result on every device locale,
                    // for example avoiding Turkish dotted capitals; long names end in an ellipsis
                    // after three lines.
                    Text(
                        text = details.name.uppercase(Locale.ROOT),
                        modifier = Modifier.padding(
                            start = 12.dp, top = 12.dp, end = 12.dp
                        ),
                        style = MaterialTheme.typography.h5,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    // This Text has no maxLines, so a long info line can wrap and grow the Box
                    // past the reference height.
                    Text(
                        text = details.infoLine,
                        modifier = Modifier.padding(
                            horizontal = 12.dp, vertical = 6.dp
                        ),
                        style = CBTypography.body2Bold
                    )
                }
            }
            // Holds the button and the spinner in one 44dp-tall layer, so the spinner can be drawn
            // on top of the button.
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .height(44.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // fillMaxSize makes the button span the Box width minus 12dp on each side, at the
                // full 44dp height; the action title doubles as its content description.
                PrimaryButton(
                    contentDescription = details.actionTitle,
                    onClick = onClick,
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxSize(),
                    enabled = inProgress.not(),
                    content = {
                        Text(
                            text = details.actionTitle,
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.h5,
                            textAlign = TextAlign.Center
                        )
                    }
                )
                if (inProgress) {
                    // Vertical padding of 10dp on each side plus the 24dp size adds up to the 44dp
                    // Box height, which centers the spinner vertically; the 22dp end padding
                    // places it 10dp inside the button's right edge, which is itself inset by
                    // 12dp.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = 22.dp, vertical = 10.dp)
                            .size(24.dp)
                            .align(Alignment.CenterEnd),
                        color = MaterialTheme.colors.onPrimary
                    )
                }
            }
        }
    }
}

/**
 * Lays out all preview details in one row, so cards with a long name and with short names can be
 * compared side by side.
 */
@Preview
@Composable
fun PreviewCartUpsellItemCards() {
    CbPreviewSurface {
        // IntrinsicSize.Min sets the row's height from its children's minimum intrinsic heights,
        // so all cards are measured against one shared row height.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            previewUpsellDetails().forEach { details ->
                UpsellItemCard(
                    details = details,
                    onClick = {},
                    inProgress = false
                )
            }
        }
    }
}

/**
 * Previews the Product overload; inProgress defaults to false, so this preview shows the idle
 * button.
 */
@Preview
@Composable
private fun PreviewUpsellItemCard(
    inProgress: Boolean = false
) {
    CbPreviewSurface {
        Box(
            modifier = Modifier
                .padding(10.dp)
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart
        ) {
            // Takes the second preview item, so previewUpsellItems must return at least two
            // entries or this line throws an index error.
            val product = previewUpsellItems()[1]
            UpsellItemCard(
                product = product,
                addToOrder = {},
                inProgress = inProgress
            )
        }
    }
}

/**
 * Sample details for the previews: the first name repeats itself to force the three-line ellipsis,
 * and the third description ends in blank lines; the four nulls and the empty list fill the
 * remaining constructor parameters by position.
 */
internal fun previewUpsellDetails() = listOf(
    MenuProductDisplayDetails(
        name = "Strawberry Lemonade (Half Gallon) Strawberry Lemonade (Half Gallon)",
        infoLine = "$7.99  |  Cal 1420",
        description = "Our classic lemonade with sweet strawberry flavor. Available for a limited time\n",
        actionTitle = "ADD TO ORDER",
        imageUrl = "https://olo-images-live.imgix.net/73/739a0e3df8c348fc86ec994c627cd22e.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=012d31224aefee4ca3f7176287cbcf5c",
        null,
        null,
        null,
        null,
        emptyList()
    ),
    MenuProductDisplayDetails(
        name = "Southern Half n' Half (Half Gallon)",
        infoLine = "$5.49  |  Cal 780",
        description = "A blend of our freshly brewed iced tea and signature lemonade.\n",
        actionTitle = "ADD TO ORDER",
        imageUrl = "https://olo-images-live.imgix.net/26/26b57252fba4467b8e0f26617f1aec4b.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=7739338c67a48672e90178bd0928d5ba",
        null,
        null,
        null,
        null,
        emptyList()
    ),
    MenuProductDisplayDetails(
        name = "Biscuit Beignets",
        infoLine = "$21.99  |  Cal 3200",
        description = "Serves 10 | Our buttermilk biscuit dough, deep-fried then tossed in cinnamon sugar with butter pecan sauce for dipping.\n\n\n",
        actionTitle = "ADD TO ORDER",
        imageUrl = "https://olo-images-live.imgix.net/f6/f6a6ee3697744d78a2f85bb9043f7bf2.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=7546375417887cc0a3feca081462d416",
        null,
        null,
        null,
        null,
        emptyList()
    ),
    MenuProductDisplayDetails(
        name = "Apple Streusel Pie",
        infoLine = "$12.49  |  Cal 4350",
        description = "Cinnamon sugar apples baked into a flaky pie crust and topped with a buttery cinnamon streusel.",
        actionTitle = "ADD TO ORDER",
        imageUrl = "https://olo-images-live.imgix.net/cb/cb2b79d2f4df4d4093e9db4042959524.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=49d4e78e88e29fd6772660c14d462288",
        null,
        null,
        null,
        null,
        emptyList()
    )
)
