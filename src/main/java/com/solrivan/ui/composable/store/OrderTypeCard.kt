package com.solrivan.ui.composable.store

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.drawables.R
import com.solrivan.services.model.location.StoreService
import com.solrivan.theme.SolriVanTheme

/**
 * Card for one store service, showing its outline image, title and body. Selection state and the
 * optional click are passed straight to OrderSelectedCornerCard, and a null onClick is passed as
 * is.
 */
@Composable
fun OrderTypeCard(
    service: StoreServiceData,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    bottomContent: (@Composable (() -> Unit))? = null
) {
    OrderSelectedCornerCard(
        selected = selected,
        modifier = modifier,
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weights 2 and 5 split the row width 2:7 and 5:7. For a 350dp row, that gives the
                // image 100dp and the text 250dp, padding included.
                Image(
                    painter = painterResource(
                        id = service.outlineImageRes
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(2f)
                        .padding(16.dp)
                        .fillMaxHeight(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Inside
                )
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(5f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = service.title,
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h3
                    )
                    Text(
                        text = service.body,
                        color = MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
            // The divider is drawn only when there is bottom content, so a plain card has no
            // trailing line.
            if (bottomContent != null) {
                Divider(
                    color = MaterialTheme.colors.primary,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
                bottomContent()
            }
        }
    }
}

/**
 * The selected parameter has a default so this preview can render alone and also be reused by the
 * selected variant.
 */
@Preview
@Composable
private fun PreviewStoreServiceCard(
    selected: Boolean = false,
) {
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colors.background
                )
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            OrderTypeCard(
                service = getStoreServicePreviewData(), selected = selected,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewStoreServiceCardSelected() {
    PreviewStoreServiceCard(selected = true)
}


@Preview
@Composable
private fun PreviewStoreServiceCardBottomContent() {
    SolriVanTheme {
        OrderTypeCard(
            service = getStoreServicePreviewData(),
            selected = true,
            bottomContent = {
                Column {
                    NameInputField(onCloseClick = { }, value = "", onValueChange = {})
                    TextButton(
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 16.dp)
                            .height(40.dp)
                            .align(Alignment.End),
                        shape = RoundedCornerShape(24.dp),
                        onClick = {}
                    ) {
                        Text(text = "Use current location")
                    }
                }
            }
        )

    }
}

/**
 * Fixed sample data shared by the previews in this file.
 */
fun getStoreServicePreviewData() = StoreServiceData(
    service = StoreService.InStorePickup,
    title = "In-Store Pickup",
    body = "Enjoy your favorite breakfast or comfort food wherever you like.",
    imageRes = R.drawable.ic_curbside,
    outlineImageRes = R.drawable.ic_curbside_outline
)

val storeServicePreviewData: StoreServiceData get() = getStoreServicePreviewData()
