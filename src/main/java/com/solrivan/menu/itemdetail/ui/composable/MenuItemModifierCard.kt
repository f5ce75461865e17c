/*
 * Renders one tappable card for a modifier or add-on group on the item detail screen. The card
 * shows an icon picked from the group's name, the name in bold, and a status line underneath. The
 * parameterized function does all the layout, and the two overloads only unpack a
 * ModifierGroupState or AddOnsGroupState into its arguments. Taps reach the caller through
 * onModifierClicked with an id. The ModifierGroupState overload passes optionGroupId, while the
 * AddOnsGroupState overload always passes -1, so every add-on tap reaches the handler as -1.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.color.Functional
import com.solrivan.menu.itemdetail.common.state.AddOnsGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.strings.R
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.composable.modifierIconPainterResource
import com.solrivan.ui.style.Padding

/**
 * Parameterized [MenuItemModifierCard] composable.
 */
@Composable
fun MenuItemModifierCard(
    itemId: Long,
    name: String,
    isChecked: Boolean,
    isRequired: Boolean,
    selectionDescription: String?,
    onModifierClicked: (Long) -> Unit
) {
    // The click lambda captures itemId, so the callback gets this card's id. The height is at
    // least 88dp and otherwise the minimum intrinsic height of the content. That gives the inner
    // Row a bounded height to fill.
    SelectedCornerCard(
        onClick = { onModifierClicked(itemId) },
        selected = isChecked,
        modifier = Modifier
            .padding(horizontal = Padding.margin)
            .defaultMinSize(minHeight = 88.dp)
            .height(IntrinsicSize.Min),
        highlightColor = MaterialTheme.colors.primary,
    ) {
        // fillMaxSize fills the height fixed by IntrinsicSize.Min on the card, so CenterVertically
        // centres the icon and text over the whole card, including when the 88dp minimum makes the
        // card taller than its content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon slot is a fixed 50dp square with 24dp before and 32dp after it, so the text
            // column starts at the same offset on every card whatever the icon.
            Box(
                modifier = Modifier
                    .padding(
                        start = 24.dp,
                        end = 32.dp
                    )
                    .size(50.dp)
            ) {
                // The icon is looked up by the display name, so renaming a group can change which
                // icon it gets.
                val icon = modifierIconPainterResource(
                    modifierName = name
                )

                // ContentScale.Fit keeps the icon's aspect ratio inside the 50dp box instead of
                // stretching it.
                Image(
                    painter = icon,
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                )
            }


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 5.dp,
                        bottom = 5.dp,
                        end = 16.dp,
                    ),
            ) {

                Text(
                    text = name,
                    style = MaterialTheme.typography.h4,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colors.onPrimary
                )

                // A non-blank description takes precedence over the Required and Optional labels.
                // A null, empty or whitespace-only value falls back to them; for example, " " with
                // isRequired true shows the required label.
                if (!selectionDescription.isNullOrBlank()) {
                    // isNullOrBlank lets the compiler smart-cast selectionDescription to a
                    // non-null String here.
                    Text(
                        text = selectionDescription,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.body1,
                    )
                } else {

                    if (isRequired) {
                        // The required label is capitalized with the current locale and drawn in
                        // Functional.Dark_Tomato, unlike the optional label below.
                        Text(
                            text = stringResource(R.string.required).capitalize(Locale.current),
                            color = Functional.Dark_Tomato,
                            fontStyle = FontStyle.Italic,
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.body2
                        )
                    } else {
                        // The optional label uses the resource text as-is, without capitalization,
                        // in the theme's onPrimary colour.
                        Text(
                            text = stringResource(R.string.optional),
                            color = MaterialTheme.colors.onPrimary,
                            fontStyle = FontStyle.Italic,
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }

            }
        }
    }
}

/**
 * Composable [MenuItemModifierCard] for a [ModifierGroupState]
 */
@Composable
fun MenuItemModifierCard(
    item: ModifierGroupState,
    onModifierClicked: (Long) -> Unit,
) = MenuItemModifierCard(
    itemId = item.optionGroupId,
    name = item.name,
    isChecked = item.isChecked,
    isRequired = item.isRequired,
    selectionDescription = item.selectionDescription,
    onModifierClicked = onModifierClicked
)

/**
 * Composable [MenuItemModifierCard] for an [AddOnsGroupState]
 */
@Composable
fun MenuItemModifierCard(
    item: AddOnsGroupState,
    onModifierClicked: (Long) -> Unit,
) = MenuItemModifierCard(
    itemId = -1,
    name = item.name,
    isChecked = item.isChecked,
    isRequired = item.isRequired,
    selectionDescription = item.selectionDescription,
    onModifierClicked = onModifierClicked
)
