/*
 * Renders a 160dp-wide, selectable carousel card for a custom reward, with the reward name and an
 * optional expiry line laid over an image. An optional gold "recommended" tag sits on the card's
 * left edge. Text colors come from the passed Style. If a style string gives no color, the theme's
 * primary color is used instead. A Box stacks the tag after the card, so the tag draws on top of
 * it.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Functional
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.AsyncSquareImageCard
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.fromString
import java.util.Locale

@Composable
fun CustomRewardsCarouselCard(
    name: String,
    selected: Boolean,
    recommended: Boolean,
    expirationDate: String?,
    image: String,
    onClick: () -> Unit,
    style: Style,
    modifier: Modifier = Modifier,
) {

    // The two colors fall back on their own, so a readable title color with an unparseable body
    // color still keeps the title color.
    val cardTextColor = Color.fromString(style.titleTextColor) ?: MaterialTheme.colors.primary
    val messageTextColour = Color.fromString(style.bodyTextColor) ?: MaterialTheme.colors.primary

    Box(
        contentAlignment = Alignment.Center
    ) {

        // remember(onClick) keeps the same lambda instance across recompositions until onClick
        // changes. The caller's modifier is applied to this card together with the fixed width,
        // not to the outer Box.
        SelectedCornerCard(
            onClick = remember(onClick) { { onClick() } },
            selected = selected,
            modifier = modifier.width(160.dp),
            shape = RoundedCornerShape(CornerRadius.large),
            selectedBorder = BorderStroke(4.dp, MaterialTheme.colors.onSurface),
        ) {
            AsyncSquareImageCard(
                imageUrl = image,
                contentDescription = null,
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .weight(0.6f)
                ) {
                    // Upper-casing with Locale.ROOT makes the text independent of the device
                    // locale, so the Turkish dotted i, for example, does not change it. Long names
                    // are cut to one ellipsized line.
                    Text(
                        text = name.uppercase(Locale.ROOT),
                        color = cardTextColor,
                        style = MaterialTheme.typography.h5,
                        textAlign = TextAlign.Left,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // A null expiration date becomes an empty Text, which still measures one line
                    // tall.
                    Text(
                        text = expirationDate ?: "",
                        color = messageTextColour,
                        textAlign = TextAlign.Left,
                        style = CBTypography.body3.copy(fontStyle = FontStyle.Italic),
                        maxLines = 1
                    )
                }
            }
        }

        // The Box is as large as the card, since the card is its largest child. The tag's column,
        // a 12dp spacer plus the tag row, is centered vertically at the start edge. This places
        // the tag row 6dp below the card's vertical center.
        if (recommended) {
            Column(
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.background(Functional.Light_Gold),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = stringResource(id = R.string.recommended),
                        modifier = Modifier.padding(4.dp),
                        textAlign = TextAlign.Left,
                        style = MaterialTheme.typography.h6,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * The preview shows both the selected and recommended states at once, with a blank image URL and
 * explicit hex colors for the style.
 */
@Preview
@Composable
private fun PreviewCustomRewardsCarouselCard() {
    SolriVanTheme {
        CustomRewardsCarouselCard(
            name = "50$ HOLIDAY SHOP",
            selected = true,
            recommended = true,
            expirationDate = "Expires on Dec 30 2022",
            image = "",
            onClick = {},
            style = Style(
                titleTextColor = "#FF0000",
                bodyTextColor = "#000000",
                backgroundColor = "#AAAAAA",
            )
        )
    }
}
