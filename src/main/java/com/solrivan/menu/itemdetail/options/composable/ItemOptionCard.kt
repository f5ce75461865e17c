/*
 * Shows a selectable card for one menu item choice, with a cropped picture on the start side and a
 * name and info line beside it. The first overload takes plain values. The other two take a
 * ModifierOptionState or an AddOnItemState, load its image URL with Coil, and turn a click into a
 * toggle event passed to dispatch. The previews all go through one helper that uses a bundled
 * drawable, with different text, selection and layout direction.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.solrivan.drawables.R
import com.solrivan.menu.itemdetail.common.state.AddOnItemState
import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.composable.minIntrinsicHeight
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * This overload holds no state. The caller decides what a click does and must pass a new selected
 * value for the highlight to change.
 */
@Composable
fun ItemOptionCard(
    onClick: () -> Unit,
    painter: Painter,
    name: String,
    info: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    SelectedCornerCard(
        onClick = onClick,
        selected = selected,
        modifier = modifier
    ) {
        // IntrinsicSize.Min makes the row as tall as its children's minimum intrinsic height, but
        // never less than 88dp. That gives the image's fillMaxHeight a bounded height to fill, so
        // the picture matches the text column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 88.dp)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
        ) {
            // With Crop, the picture fills the 130dp-wide, row-high box and is cut wherever its
            // aspect ratio does not match.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .minIntrinsicHeight()
                    .width(130.dp)
                    .fillMaxHeight(),
                contentScale = ContentScale.Crop
            )

            // weight(1f) gives this column all the width left after the 130dp image. Long names
            // then wrap onto more lines, which makes the row taller.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The explicit 21.sp replaces the font size from the h3 style.
                Text(
                    text = name,
                    modifier = Modifier.padding(end = 16.dp),
                    fontSize = 21.sp,
                    style = MaterialTheme.typography.h3
                )

                // An empty info string still lays out this Text, as the no-info preview shows.
                Text(
                    text = info,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }
}

@Composable
fun ItemOptionCard(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    state: ModifierOptionState,
    modifier: Modifier = Modifier
) {

    // The context is read during composition because ImageRequest.Builder needs a Context when the
    // painter request is built.
    val context = LocalContext.current

    // Because the lambda is remembered with dispatch and state as keys, a new state rebuilds it.
    // The toggle event then always carries the current optionGroupId and optionId, not stale ones.
    ItemOptionCard(
        onClick = remember(dispatch, state) {
            {
                dispatch(
                    MenuItemOptionsEvent.ToggleModifierOption(
                        state.optionGroupId,
                        state.optionId
                    )
                )
            }
        },
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context)
                .data(state.imageUrl)
                .build()
        ),
        name = state.name,
        info = state.info,
        selected = state.isSelected,
        modifier = modifier
    )
}

@Composable
fun ItemOptionCard(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    addOn: AddOnItemState,
    modifier: Modifier = Modifier
) {

    val context = LocalContext.current

    // An add-on is toggled by its storeProductId alone, while a modifier option needs both its
    // group id and option id.
    ItemOptionCard(
        onClick =
        remember(dispatch, addOn) {
            {
                dispatch(MenuItemOptionsEvent.ToggleAddOnProduct(addOn.storeProductId))
            }
        },
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context)
                .data(addOn.imageUrl)
                .build()
        ),
        name = addOn.name,
        info = addOn.info,
        selected = addOn.isSelected,
        modifier = modifier
    )
}


/**
 * The default info text escapes the dollar sign so the string keeps a literal "$1.99" instead of
 * starting a template.
 */
@Composable
fun PreviewItemOptionCard(
    name: String = "Bacon",
    info: String = "212  |  \$1.99",
    selected: Boolean = true
) {
    CbPreviewSurface(surfaceColor = MaterialTheme.colors.surface) {
        ItemOptionCard(
            onClick = {},
            painter = painterResource(id = R.drawable.friedchicken),
            name = name,
            info = info,
            selected = selected,
            modifier = Modifier.padding(10.dp)
        )
    }
}

@Preview
@Composable
fun PreviewItemOptionCardSelected() {
    PreviewItemOptionCard()
}

@Preview
@Composable
fun PreviewItemOptionCardUnselected() {
    PreviewItemOptionCard(selected = false)
}

@Preview
@Composable
fun PreviewItemOptionCardNoInfo() {
    PreviewItemOptionCard(info = "")
}

@Preview
@Composable
fun PreviewItemOptionCardLongTitle() {
    PreviewItemOptionCard(
        name = "Sampling (Bacon, Sausage and Country Ham)",
        info = "$5.99"
    )
}

@Preview
@Composable
fun PreviewItemOptionCardExtraLongTitle() {
    PreviewItemOptionCard(
        name = "Sampling (Bacon, Sausage, A| Linquica, Salami, Prosciutto, and Country Ham)",
        info = "$29.99"
    )
}

@Preview
@Composable
fun PreviewItemOptionCardLongTitleRtl() {
    // Supplying Rtl here mirrors the Row, so the image moves to the right and Alignment.Start
    // lines the text up on the right.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl
    ) {
        PreviewItemOptionCardLongTitle()
    }
}
