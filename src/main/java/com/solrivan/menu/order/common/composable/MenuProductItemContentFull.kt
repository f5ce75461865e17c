/*
 * Builds the full-width product detail header for a menu item. It shows a cropped hero image with
 * an optional banner tag, then the uppercased name, the info line with a favorite toggle, an
 * optional rewards row, the description, serving size and availability, and the primary option
 * group. The options appear either as tappable items or as the selected option's text alone. The
 * public overload taking a Product derives display details and favorite icon state, then delegates
 * to the overload taking MenuProductDisplayDetails, which does all rendering. Screen reader order
 * is set with traversalIndex values inside one traversal group, so spoken order differs from
 * visual order.
 */
package com.solrivan.menu.order.common.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.color.Functional
import com.solrivan.color.Tertiary
import com.solrivan.favorites.delegate.composable.FavoriteIcon
import com.solrivan.favorites.delegate.model.FavoriteIconState
import com.solrivan.favorites.delegate.model.rememberFavoriteIconState
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.order.common.model.MenuProductDisplayDetails
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.store.favorites.model.FavoritesDetails
import com.solrivan.services.store.favorites.model.FavoritesLocation
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding
import java.util.Locale

/**
 * Renders from precomputed display details. Option items are tappable only when cartSummary is
 * non-null, isOptionSelectAllowed is true and onOptionClicked is non-null. Caller-supplied
 * additionalContent is appended at the bottom of the outer column.
 */
@Composable
fun MenuProductItemContentFull(
    details: MenuProductDisplayDetails,
    favoriteIconState: FavoriteIconState,
    onOptionClicked: ((Long, Long) -> Unit)?,
    toggleFavorite: (String) -> Unit,
    cartSummary: CartSummary?,
    productRewards: LoyaltyProductRewards?,
    modifier: Modifier = Modifier,
    isOptionSelectAllowed: Boolean = true,
    additionalContent: @Composable ColumnScope.() -> Unit = {},
) {
    // A null rewards object counts as zero points, and the check on points further down then hides
    // the rewards row entirely.
    val points = productRewards?.points ?: 0
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // Marking the outer column as a traversal group makes the children's
                // traversalIndex values order them relative to each other within this column, not
                // against nodes outside it.
                isTraversalGroup = true
            }
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = Padding.margin,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The height follows from the width, since height = width / 1.86. A 372dp wide screen
        // gives a 200dp tall image area, whatever the image's own size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.86f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop fills the whole box and trims overflow. The product name doubles as the image
            // description for screen readers.
            AsyncImage(
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(details.imageUrl)
                    .build(),
                contentDescription = details.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Drawn only when a banner tag exists. It sits top-start, one margin down, with only
            // its right corners rounded so it reads as attached to the image's left edge.
            details.bannerTag?.also { bannerTag ->
                Box(
                    modifier = Modifier
                        .padding(
                            top = Padding.margin,
                        )
                        .height(26.dp)
                        .background(
                            color = Tertiary.Chambray,
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 4.dp,
                                bottomEnd = 4.dp,
                                bottomStart = 0.dp,
                            ),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .padding(
                                start = 8.dp,
                                end = 8.dp,
                            ),
                        text = bannerTag,
                        color = MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.body1,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        // Centers each child horizontally. This is why the name and description appear centered
        // even though the outer column aligns to Start.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Locale.ROOT makes the uppercasing independent of the device language, so letters
            // such as "i" map the same way everywhere.
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        // heading() lets screen readers jump here with heading navigation, and
                        // index 0 makes it the first node read in the group.
                        heading()
                        @Suppress("ktlint:standard:discouraged-comment-location")
                        // Heading element needs to be traversed first
                        traversalIndex = 0f
                    }
                    .padding(
                        horizontal = Padding.margin,
                    ),
                text = details.name.uppercase(Locale.ROOT),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h1,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            // The info line and the favorite icon share one Box. The text is centered across the
            // full width while the icon is pinned to the end, so the text position does not shift
            // with the icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Padding.margin,
                        end = Padding.margin,
                        top = 12.dp,
                        bottom = 8.dp,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                val infoLine = details.infoLine
                // Index 3 places the info line after the name, serving size and rewards row in
                // spoken order, even though it is drawn above the rewards.
                StyledPriceText(
                    infoLine,
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .semantics(false) {
                            // Traversed after the rewards row, before the description
                            @Suppress("ktlint:standard:discouraged-comment-location")
                            traversalIndex = 3f
                        },
                )
                FavoriteIcon(
                    state = favoriteIconState,
                    toggleFavorite = toggleFavorite,
                    modifier = Modifier.align(alignment = Alignment.CenterEnd),
                )
            }
            // Only strictly positive points show the row. Zero, negative or missing rewards skip
            // it.
            if (points > 0) {
                // mergeDescendants = true makes the reward text and the peg icon's description one
                // node, announced together at index 2.
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = Padding.margin,
                        ).semantics(mergeDescendants = true) {
                            traversalIndex = 2f
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Bolds the first occurrence of the points number in the formatted string.
                    // With points = 250, pointsString is "250", start is the index of the first
                    // "250" and end = start + 3. Only those three characters get ExtraBold.
                    val taggedString = stringResource(R.string.menu_peg_reward, points)
                        .run {
                            val pointsString = points.toString()
                            val start = indexOf(pointsString)
                            val end = start + pointsString.length
                            AnnotatedString.Builder().apply {
                                // this@run is the formatted String from stringResource, so the
                                // whole sentence is appended before the style range is applied to
                                // part of it.
                                append(this@run)
                                addStyle(
                                    style = SpanStyle(fontWeight = FontWeight.ExtraBold),
                                    start = start,
                                    end = end,
                                )
                            }.toAnnotatedString()
                        }
                    Text(
                        text = taggedString,
                        color = Functional.Dark_Carrot,
                        style = MaterialTheme.typography.body1,
                    )
                    // FillHeight scales the icon to the fixed 16dp height and lets the width
                    // follow the drawable's proportions.
                    Image(
                        painter = painterResource(com.solrivan.drawables.R.drawable.icon_peg),
                        contentDescription = stringResource(R.string.menu_peg_reward_description),
                        modifier = Modifier
                            .height(16.dp),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
            // The description is trimmed of leading and trailing whitespace before display and
            // read at index 4, after the info line.
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        traversalIndex = 4f
                    }.padding(vertical = 0.dp, horizontal = Padding.margin),
                text = details.description.trim(),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2,
                textAlign = TextAlign.Center,
            )
            // Shown below the description but read at index 1, directly after the name.
            details.servingSize?.also {
                Text(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            @Suppress("ktlint:standard:discouraged-comment-location")
                            traversalIndex = 1f
                        }
                        .padding(horizontal = Padding.margin, vertical = 8.dp),
                    text = it.uppercase(Locale.ROOT),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2,
                    textAlign = TextAlign.Center,
                )
            }
            // Availability is drawn in ExtraBold without center alignment and only when present.
            details.availability?.also {
                Text(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            @Suppress("ktlint:standard:discouraged-comment-location")
                            // Availability is traversed after the description
                            traversalIndex = 5f
                        }
                        .padding(horizontal = Padding.margin)
                        .padding(top = 8.dp),
                    text = it,
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
            // Nothing option-related appears unless the product has a primary option group. When
            // it does, the branch below picks between tappable options and a read-only line.
            details.primaryOptionGroupId?.also { groupId ->
                if (cartSummary != null && isOptionSelectAllowed) {
                    val selectAvailabilityText = stringResource(R.string.select_option_semantics)
                    // An invisible margin-sized spacer carries the localized selection hint, so
                    // screen readers announce it before the option items.
                    Spacer(
                        Modifier
                            .size(Padding.margin)
                            .semantics(mergeDescendants = false) {
                                contentDescription = selectAvailabilityText
                            },
                    )
                    // When onOptionClicked is null, only the spacer is emitted and no option items
                    // appear, even though selection is allowed.
                    onOptionClicked?.also { clickHandler ->
                        details.primaryOptionsDetails.forEach { option ->
                            val optionToggled = remember(clickHandler, groupId, option) {
                                {
                                    // Reports the group id first and the option id second,
                                    // matching the (Long, Long) order of onOptionClicked.
                                    clickHandler(groupId, option.optionId)
                                }
                            }
                            MenuProductOptionItem(
                                description = option.description,
                                isSelected = option.selected,
                                onClick = optionToggled,
                                modifier = Modifier
                                    .padding(horizontal = Padding.margin)
                                    .padding(bottom = 12.dp),
                            )
                        }
                    }
                } else {
                    // In read-only mode only the first option marked selected is shown. If none is
                    // selected, nothing is drawn.
                    details.primaryOptionsDetails.find { it.selected }?.also {
                        Text(
                            text = it.description,
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .padding(top = Padding.margin),
                            style = MaterialTheme.typography.body1,
                        )
                    }
                }
            }
        }
        // Called in the outer column's scope, after the centered inner column. Its content
        // therefore uses the outer Start alignment and full width, not the inner centering.
        additionalContent()
    }
}

/**
 * Adapts a raw Product and favorites state to the display-details overload. It uses a non-null
 * click handler, so option items appear whenever a cart summary exists and selection is allowed.
 */
@Composable
fun MenuProductItemContentFull(
    product: Product,
    favoritesUiState: FavoritesUiState,
    selectedOptionId: Long?,
    onOptionClicked: (Long, Long) -> Unit,
    toggleFavorite: (String) -> Unit,
    productRewards: LoyaltyProductRewards?,
    cartSummary: CartSummary?,
    modifier: Modifier = Modifier,
    isOptionSelectAllowed: Boolean = true,
    additionalContent: @Composable ColumnScope.() -> Unit = {},
) {
    // Display details are derived from the product together with the selected option id. The
    // favorite icon state is derived from the product chain id plus the favorites details and
    // in-progress ids.
    MenuProductItemContentFull(
        details = product.rememberDisplayDetails(
            selectedOptionId = selectedOptionId,
        ),
        favoriteIconState = rememberFavoriteIconState(
            productChainId = product.productChainId,
            details = favoritesUiState.details,
            workingIds = favoritesUiState.workingIds,
        ),
        onOptionClicked = onOptionClicked,
        toggleFavorite = toggleFavorite,
        cartSummary = cartSummary,
        productRewards = productRewards,
        modifier = modifier,
        isOptionSelectAllowed = isOptionSelectAllowed,
        additionalContent = additionalContent,
    )
}

/**
 * Drives the Product overload with a product built from the given price and modifiers, no-op
 * callbacks and fixed rewards.
 */
@Composable
private fun PreviewMenuProductItem(
    price: Double = 10.99,
    modifiers: ProductModifiers? = null,
    selectedOptionId: Long? = null,
    showSpecialTags: Boolean = false,
    isOptionSelectAllowed: Boolean = true,
    productRewards: LoyaltyProductRewards? = null,
) {
    // 100 points is positive, so the rewards row is visible in the preview.
    val previewRewards = LoyaltyProductRewards(
        points = 100,
        itemGroup = "1234",
        productChainId = 0L,
    )
    // The cart summary passed below is non-null, so option items render whenever selection is
    // allowed and the preview product has a primary option group.
    CbPreviewSurface {
        MenuProductItemContentFull(
            product = getPreviewMenuProduct(price, modifiers),
            favoritesUiState = FavoritesUiState(
                details = FavoritesDetails(
                    location = FavoritesLocation(
                        menuId = "menuId",
                        mockData = false,
                    ),
                ),
            ),
            selectedOptionId = selectedOptionId,
            isOptionSelectAllowed = isOptionSelectAllowed,
            onOptionClicked = remember {
                { _: Long, _: Long ->
                    /* no-op. */
                }
            },
            toggleFavorite = remember {
                { _: String ->
                    /* no-op. */
                }
            },
            cartSummary = CartSummary(
                orderMode = OrderMode.CURBSIDE,
                cartMenuType = CartMenuType.CATER_CART,
                menuId = "",
                storeName = "",
                storeVendorId = "",
            ),
            productRewards = previewRewards,
        )
    }
}
