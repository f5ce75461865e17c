/*
 * Renders a product's header for the ordering menu. It shows a cropped image with an optional
 * banner, then the serving size, name, loyalty points, description, info line with a favorite
 * toggle, availability and the primary option choices. A Product-based overload turns the product
 * into display details through rememberDisplayDetails and builds the favorite icon state. It then
 * hands off to the details-based overload, which does all the drawing and lets callers append
 * content at the bottom. Preview functions and the sample product and modifier builders send fixed
 * data through the same path.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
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
import com.solrivan.services.model.Media
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ModifierOptionGroup
import com.solrivan.services.model.menu.ModifierOptionItem
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.store.favorites.model.FavoritesDetails
import com.solrivan.services.store.favorites.model.FavoritesLocation
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

/**
 * Draws everything from precomputed details, so this overload does no lookups of its own.
 * Screen-reader order is set by traversalIndex values rather than by layout order. The name (0) is
 * read first, then serving size (1), reward row (2), info line (3), description (4) and
 * availability (5), even though serving size is drawn above the name and the description above the
 * info line.
 */
@Composable
fun MenuProductItemContent(
    details: MenuProductDisplayDetails,
    favoriteIconState: FavoriteIconState,
    onOptionClicked: ((groupId: Long, optionId: Long) -> Unit)?,
    toggleFavorite: (String) -> Unit,
    cartSummary: CartSummary?,
    productRewards: LoyaltyProductRewards?,
    modifier: Modifier = Modifier,
    isOptionSelectAllowed: Boolean = true,
    additionalContent: @Composable (ColumnScope.() -> Unit) = {},
) {
    // Missing rewards count as zero points, which hides the reward row further down.
    val points = productRewards?.points ?: 0

    // isTraversalGroup limits the traversalIndex values below to sorting among this column's own
    // descendants, so they do not mix with indexes elsewhere on screen.
    Column(
        modifier = modifier
            .semantics { isTraversalGroup = true }
            .fillMaxWidth()
            .padding(bottom = Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The aspect ratio fixes the height from the width: a 372dp wide box is 372 / 1.86 = 200dp
        // tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.86f)
        ) {
            // Crop fills the whole box and clips any overflow, so the box size never depends on
            // the image's shape. The product name doubles as the image description.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(details.imageUrl)
                    .build(),
                contentDescription = details.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // Box stacks its children, so the banner is drawn over the top-start of the image.
            // Only its end corners are rounded, so it reads as a tab attached to the start edge.
            details.bannerTag?.let { banner ->
                Box(
                    modifier = Modifier
                        .padding(top = Padding.margin)
                        .height(26.dp)
                        .background(
                            color = Tertiary.Chambray,
                            shape = RoundedCornerShape(
                                topEnd = 4.dp,
                                bottomEnd = 4.dp,
                            )
                        )
                ) {
                    // The banner height is fixed at 26dp, and the text is centred inside it with
                    // 8dp on each side.
                    Text(
                        text = banner,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 8.dp),
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Omitted when there is no serving size. It is drawn above the name but read after it
        // because its index is 1.
        details.servingSize?.let { servingSize ->
            Text(
                modifier = Modifier
                    .semantics { traversalIndex = 1f }
                    .padding(horizontal = Padding.margin),
                text = servingSize,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2
            )
        }

        // heading() marks the name as a heading, so screen-reader users can jump to it. Index 0
        // makes it the first element read in this group.
        Text(
            modifier = Modifier
                .semantics {
                    heading()
                    traversalIndex = 0f
                }
                .padding(horizontal = Padding.margin),
            text = details.name,
            color = MaterialTheme.colors.onPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h4
        )

        // Only a positive point total shows the reward row. Zero, whether stated or defaulted from
        // null rewards, takes the else branch instead.
        if (points > 0) {
            // mergeDescendants makes the reward text and icon a single focus stop, read at index
            // 2.
            Row(
                modifier = Modifier
                    .padding(horizontal = Padding.margin)
                    .semantics(mergeDescendants = true) { traversalIndex = 2f },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The resource is formatted with the point total, and the digits are then located
                // in the result so they alone can be bolded.
                val priceText = stringResource(R.string.menu_peg_reward, points)
                val valueStr = points.toString()
                // Bold the points value inside the reward text
                val startIndex = priceText.indexOf(valueStr)
                // The end is exclusive. If "75" sits at index 5 of the formatted text, the bold
                // span covers indexes 5 to 7. indexOf finds only the first occurrence.
                val endIndex = startIndex + valueStr.length
                val pegRewardText = buildAnnotatedString {
                    append(priceText)
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.ExtraBold),
                        start = startIndex,
                        end = endIndex,
                    )
                }
                Text(
                    text = pegRewardText,
                    color = Functional.Dark_Carrot,
                    style = MaterialTheme.typography.body1,
                )
                // The icon is fixed at 16dp tall, and FillHeight scales its width to keep the
                // drawable's proportions.
                Image(
                    painter = painterResource(id = com.solrivan.drawables.R.drawable.icon_peg),
                    contentDescription = stringResource(R.string.menu_peg_reward_description),
                    modifier = Modifier.height(16.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
        } else {
            // Keeps a margin-sized gap between the name and description when the reward row is
            // absent.
            Spacer(modifier = Modifier.height(Padding.margin))
        }

        // trim drops leading and trailing whitespace so stray spacing in the data does not shift
        // the text. Index 4 makes it read after the info line, although it is drawn first.
        Text(
            modifier = Modifier
                .semantics { traversalIndex = 4f }
                .padding(horizontal = Padding.margin),
            text = details.description.trim(),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.body2
        )

        // weight(1f) gives the info line all the width the favorite icon does not use, which pins
        // the icon to the end of the row.
        Row(
            modifier = Modifier
                .padding(horizontal = Padding.margin)
                .padding(top = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier
                    .semantics { traversalIndex = 3f }
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                text = details.infoLine,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2
            )
            // The icon draws from the given state and passes the toggle callback through
            // unchanged.
            FavoriteIcon(
                state = favoriteIconState,
                toggleFavorite = toggleFavorite,
                modifier = Modifier.align(Alignment.CenterVertically)
            )
        }

        // Shown only when availability text exists, and read last at index 5.
        details.availability?.let { availability ->
            Text(
                modifier = Modifier
                    .semantics { traversalIndex = 5f }
                    .padding(horizontal = Padding.margin)
                    .padding(top = 8.dp),
                text = availability,
                color = MaterialTheme.colors.onPrimary,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.body2,
            )
        }

        // Options appear only for products with a primary option group. Selectable chips need both
        // a cart summary and permission to select; otherwise the currently selected option is
        // shown as plain text.
        details.primaryOptionGroupId?.let { primaryOptionGroupId ->
            if (cartSummary != null && isOptionSelectAllowed) {
                // The spacer carries the select-option description, so a screen reader announces
                // the choices before reaching them.
                val selectOptionDescription = stringResource(R.string.select_option_semantics)
                Spacer(
                    modifier = Modifier
                        .size(Padding.margin)
                        .semantics {
                            contentDescription = selectOptionDescription
                        }
                )
                // With a null callback the spacer is still drawn but no option items follow. Each
                // click reports the primary group id together with that option's id.
                onOptionClicked?.let { onClick ->
                    details.primaryOptionsDetails.forEach { optionDetails ->
                        MenuProductOptionItem(
                            description = optionDetails.description,
                            isSelected = optionDetails.selected,
                            onClick = { onClick(primaryOptionGroupId, optionDetails.optionId) },
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .padding(bottom = 12.dp)
                        )
                    }
                }
            } else {
                // Read-only mode shows just the first option flagged as selected. If none is
                // flagged, nothing is drawn.
                val optionDetails = details.primaryOptionsDetails.firstOrNull { it.selected }
                optionDetails?.run {
                    Text(
                        text = description,
                        modifier = Modifier
                            .padding(horizontal = Padding.margin)
                            .padding(top = Padding.margin),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }

        // Caller content is added last, inside the same column, so it inherits the column's
        // padding and traversal group.
        additionalContent()
    }
}

/**
 * Convenience overload for callers holding a raw Product. Here onOptionClicked cannot be null, so
 * selectable options always get a click handler.
 */
@Composable
fun MenuProductItemContent(
    product: Product,
    favoritesUiState: FavoritesUiState,
    selectedOptionId: Long?,
    onOptionClicked: (groupId: Long, optionId: Long) -> Unit,
    toggleFavorite: (String) -> Unit,
    productRewards: LoyaltyProductRewards?,
    cartSummary: CartSummary?,
    modifier: Modifier = Modifier,
    isOptionSelectAllowed: Boolean = true,
    additionalContent: @Composable (ColumnScope.() -> Unit) = {},
) {
    // Remembered per product and selected option, so recomposition reuses the same details until
    // one of those changes.
    val details = product.rememberDisplayDetails(selectedOptionId)

    // The favorite state is built from the product's chain id together with the current favorites
    // details and the ids still being worked on.
    MenuProductItemContent(
        details = details,
        favoriteIconState = rememberFavoriteIconState(
            product.productChainId,
            favoritesUiState.details,
            favoritesUiState.workingIds,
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
 * Builds display details from the product and the current resources. Special tags are shown unless
 * the caller turns them off.
 */
@Composable
fun Product.rememberDisplayDetails(
    selectedOptionId: Long? = null,
    showSpecialTags: Boolean = true,
): MenuProductDisplayDetails {
    // The resources come from the current context, so localized text follows whatever
    // configuration the composition is in.
    val context = LocalContext.current

    // Keys are the product, the resources, the selected option id and the special-tags flag. A
    // change in any of these, such as a locale or configuration change, rebuilds the details.
    val details = remember(this, context.resources, selectedOptionId, showSpecialTags) {
        MenuProductDisplayDetails.from(this, context.resources, selectedOptionId, showSpecialTags)
    }

    return details
}

/**
 * Shared preview harness. Unlike rememberDisplayDetails, it hides special tags by default. Its
 * cart summary is never null, so the selectable option path is taken whenever selection is
 * allowed.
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
    // Only price and modifiers vary across previews; the rest of the product is fixed sample data.
    val product = getPreviewMenuProduct(price, modifiers)
    val favoritesUiState = FavoritesUiState(
        details = FavoritesDetails(FavoritesLocation("menuId", false))
    )

    // A non-null cart summary is what enables the selectable option chips; its empty string fields
    // are not read on that path.
    val cartSummary = CartSummary(
        orderMode = OrderMode.CURBSIDE,
        cartMenuType = CartMenuType.CATER_CART,
        menuId = "",
        storeName = "",
        storeVendorId = ""
    )

    CbPreviewSurface {
        MenuProductItemContent(
            details = product.rememberDisplayDetails(selectedOptionId, showSpecialTags),
            favoriteIconState = rememberFavoriteIconState(
                product.productChainId,
                favoritesUiState.details,
                favoritesUiState.workingIds,
            ),
            onOptionClicked = { _, _ -> },
            toggleFavorite = {},
            productRewards = productRewards,
            cartSummary = cartSummary,
            isOptionSelectAllowed = isOptionSelectAllowed,
        )
    }
}

/**
 * The selected id equals the first option's id in getPrimaryModifier, and chip selection is shown
 * through the details built from that id.
 */
@Composable
private fun PreviewMenuProductItemModifiers() {
    PreviewMenuProductItem(
        price = 0.0,
        modifiers = getPrimaryModifier(),
        selectedOptionId = 5585595289L,
    )
}

/**
 * Same data with selection disallowed, which takes the read-only branch that shows only the
 * selected option's description.
 */
@Composable
private fun PreviewMenuProductItemModifiersNotAllowed() {
    PreviewMenuProductItem(
        price = 0.0,
        modifiers = getPrimaryModifier(),
        selectedOptionId = 5585595289L,
        isOptionSelectAllowed = false,
    )
}

/**
 * Enables special tags, which the harness otherwise hides, so any banner tag the details produce
 * shows over the image.
 */
@Composable
private fun PreviewMenuProductItemWithTags() {
    PreviewMenuProductItem(
        showSpecialTags = true
    )
}

/**
 * 75 points is above zero, so the reward row is drawn with the digits 75 in bold.
 */
@Composable
private fun PreviewMenuProductItemWithRewards() {
    PreviewMenuProductItem(
        productRewards = LoyaltyProductRewards(75, "", 0L, listOf()),
    )
}

/**
 * Arguments are positional, so their order must match the Product constructor exactly. Only price
 * and modifiers come from the caller, and both default to an empty sample.
 */
fun getPreviewMenuProduct(price: Double = 0.0, modifiers: ProductModifiers? = null) = Product(
    "f0ce8854-481f-8048-4519-6d84efabab44",
    ProductCatalog.EAT_CATALOG,
    "255079",
    "36033800",
    null,
    "Roast Beef",
    "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
    "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. " +
        "Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) " +
        "or Corn Muffins (210 cal each).",
    "Pickup 11/19-11/26",
    "Serves 8-10 | Cold to Reheat Later",
    false,
    price,
    0.0,
    "480",
    "600",
    null,
    modifiers,
    Media("https://images.restaurant.example/menu/roast-beef.jpg", null, null),
    1,
    0,
    0,
    0,
    "Available every day from 10:30 AM to 10:00 PM",
    false,
    false,
    false,
    9,
    true,
    false,
    true,
    false,
    null,
    null
)

/**
 * Builds one selectable primary group with two options. Each option's optionGroupId matches the
 * group's first argument, and their optionIds are distinct, so a click can report a single option.
 */
fun getPrimaryModifier() = ProductModifiers.Primary.Selectable(
    primary = ModifierOptionGroup(
        372425,
        1252483110,
        "Grilled or Fried",
        true,
        false,
        1,
        null,
        0,
        null,
        listOf(
            ModifierOptionItem(
                optionId = 5585595289L,
                optionGroupId = 372425L,
                optionStoreId = 1832231L,
                optionGroupStoreId = 1252483110,
                optionName = "Fried Homestyle Chicken",
                optionImageUrl = "https://www.restaurant.example/menu/options/fried-homestyle-chicken.jpg",
                isDefault = false,
                price = 10.99,
                adjustsParentCalories = false,
                adjustsParentPrice = true,
                sortOrder = 0,
                parentOptionId = "",
                baseCalories = 0.0,
                modifierOptionsGroup = emptyList(),
                isSelected = false
            ),
            ModifierOptionItem(
                optionId = 5585595282L,
                optionGroupId = 372425L,
                optionStoreId = 1832231L,
                optionGroupStoreId = 1252483110,
                optionName = "Grilled Chicken Breast",
                optionImageUrl = "https://www.restaurant.example/menu/options/fried-homestyle-chicken.jpg",
                isDefault = false,
                price = 10.99,
                adjustsParentCalories = false,
                adjustsParentPrice = true,
                sortOrder = 0,
                parentOptionId = "",
                baseCalories = 0.0,
                modifierOptionsGroup = emptyList(),
                isSelected = false
            )
        )
    )
)
