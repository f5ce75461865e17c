/*
 * Appends an empty header item and then one lazy list item per section, keyed by section id, so
 * the ids must be unique within the list; only PromoCarousel1 sections draw anything.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.home.common.composable.section.PromoCarousel1Section
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.theme.SolriVanTheme

fun LazyListScope.emptyCartWithFavoritesContent(sections: List<HomeScreenSection>, dispatch: (CartUiEvent) -> Unit) {

   item(key = "favorites-content-header") {  }

    // The handler is curried: the carousel first binds a promo's name, type and index, then
    // supplies a route, and the pair becomes one NavigateToPromo event passed to dispatch.
    val onNavigatePromo : (Triple<String, PromotionType, String>) -> (String) -> Unit = { (name, type, index) -> { route ->
        dispatch(CartUiEvent.NavigateToPromo(name, route, type, index))
    } }

    items(items = sections, key = { it.id }) { section ->

        when (section) {

            is HomeScreenSection.PromoCarousel1 -> PromoCarousel1Section(section, onNavigatePromo)

            else -> {}
        }
    }
}

@Composable
private fun PreviewCartCustomizeRewardsContent() {

    SolriVanTheme {
    }

}
