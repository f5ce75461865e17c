/*
 * Renders a menu product as a clickable card whose body comes from MenuProductItemContent, with an
 * optional large progress button below it. Display details and favorite icon state are remembered
 * from the product, the selected option and the favorites state, then passed down together with
 * the caller's callbacks. The button appears only when a cart summary or a start-order callback is
 * supplied and doNotShowButton is false. Its label and action depend on whether a cart exists and
 * whether the product is customizable. Previews call the card with no cart and no-op callbacks.
 */
package com.solrivan.menu.order.common.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.favorites.delegate.model.rememberFavoriteIconState
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.Product
import com.solrivan.services.store.favorites.model.FavoritesDetails
import com.solrivan.services.store.favorites.model.FavoritesLocation
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import kotlin.collections.emptyList

@Composable
fun ProductItemCard(
    product: Product,
    favorites: FavoritesUiState,
    inProgress: Boolean,
    onNavigateToDetails: (Product) -> Unit,
    onProductButtonClicked: (Product) -> Unit,
    onPrimaryModifierClicked: (onProductId: Long, optionId: Long) -> Unit,
    toggleFavorite: (String) -> Unit,
    selectedOptionId: Long?,
    productRewards: LoyaltyProductRewards?,
    cartSummary: CartSummary?,
    doNotShowButton: Boolean = false,
    modifier: Modifier = Modifier,
    onStartOrder: (() -> Unit)? = null,
) {
    // Special tags are always hidden on this card, and selectedOptionId picks which option's
    // details are shown. details.actionTitle later becomes the button label.
    val details = product.rememberDisplayDetails(selectedOptionId, showSpecialTags = false)
    // Favorite state is keyed by the product's chain id, checked against the favorites details and
    // the ids currently being worked on.
    val favoriteState = rememberFavoriteIconState(product.productChainId, favorites.details, favorites.workingIds)
    // Keying on both the callback and the product keeps the click lambda's identity stable across
    // recompositions until either one changes.
    val onClick = remember(onNavigateToDetails, product) { { onNavigateToDetails(product) } }

    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.primary
    ) {
        MenuProductItemContent(
            details = details,
            favoriteIconState = favoriteState,
            onOptionClicked = onPrimaryModifierClicked,
            toggleFavorite = toggleFavorite,
            cartSummary = cartSummary,
            productRewards = productRewards,
            additionalContent = {
                if (cartSummary != null || onStartOrder != null) {
                  // Even with a cart or a start-order callback present, this flag suppresses the
                  // button entirely.
                  if (!doNotShowButton) {
                    // Without a cart, a non-customizable product offers to start a new order instead
                    val (title, action) = if (cartSummary == null && !product.isCustomizable && onStartOrder != null) {
                        // Example: cartSummary null, product not customizable, onStartOrder given,
                        // so the label is the start-new-order string and a tap calls onStartOrder.
                        // A customizable product without a cart falls through to the else branch
                        // instead.
                        stringResource(R.string.start_new_order) to remember(onStartOrder) { { onStartOrder() } }
                    } else {
                        // With a cart present, the label is the product's action title and a tap
                        // forwards the product to onProductButtonClicked.
                        details.actionTitle to remember(onProductButtonClicked, product) {
                            { onProductButtonClicked(product) }
                        }
                    }

                    // Margins are added to a fresh Modifier rather than to the caller's modifier.
                    val progressModifier =
                        Modifier
                            .padding(horizontal = Padding.margin)
                            .padding(top = Padding.margin)

                    // inProgress is passed straight through, so the caller owns the progress
                    // state.
                    PrimaryButtonLargeProgress(
                        title,
                        action,
                        progressModifier,
                        inProgress = inProgress,
                        textStyle = CBTypography.h5Bold
                    )
                  }
                }
            })
    }
}

/**
 * With cartSummary null and onStartOrder left at its default null, the additional-content
 * condition is false, so no button is rendered in these previews.
 */
@Composable
@Preview
private fun PreviewProductItemCard(
    inProgress: Boolean = false,
    showTags: Boolean = false,
    rewards: LoyaltyProductRewards? = null
) {
    CbPreviewSurface {
        val product = getPreviewMenuProduct()
        // Favorites are built from a location only, leaving workingIds at its default.
        val favorites = FavoritesUiState(details = FavoritesDetails(FavoritesLocation("menuid", false)))

        // Each no-op callback is remembered, so the card receives the same instances on every
        // recomposition.
        val onNavigate = remember { { _: Product -> } }
        val onButtonClick = remember { { _: Product -> } }
        val onOptionSelected = remember { { _: Long, _: Long -> } }
        val toggleFavorite = remember { { _: String -> } }
        ProductItemCard(
            product = product,
            cartSummary = null,
            favorites = favorites,
            inProgress = inProgress,
            productRewards = rewards,
            selectedOptionId = null,
            onNavigateToDetails = onNavigate,
            onProductButtonClicked = onButtonClick,
            onPrimaryModifierClicked = onOptionSelected,
            toggleFavorite = toggleFavorite
        )
    }
}

@Preview
@Composable
private fun PreviewProductItemCardWithTags() {
    PreviewProductItemCard(showTags = true)
}

@Preview
@Composable
private fun PreviewProductItemCardInProgress() {
    PreviewProductItemCard(inProgress = true)
}

@Preview
@Composable
private fun PreviewProductItemCardRewards() {
    // A rewards object is built from sample values and an empty list; all other arguments keep
    // their defaults.
    PreviewProductItemCard(rewards = LoyaltyProductRewards(75, "Whatever", 255079L, emptyList()))
}
