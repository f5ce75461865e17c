/*
 * Renders the all-categories page as one lazy column: the category grid first, then promo cards
 * only when categories exist, then a spacer of bottomSpace height. Taps on categories go to
 * onCategoryClicked. Navigation from promo card 1 becomes a MenuOrderEvent.NavigateToPromo sent
 * through dispatch.
 */
package com.solrivan.menu.categories.composable.category

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.menu.MenuSitecoreContent
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.categories.composable.MenuCategoryGrid
import com.solrivan.ui.composable.PromoCard1
import com.solrivan.ui.composable.PromoCard3

@Composable
fun MenuAllCategoriesPage(
    menuCategories: List<MenuCategoryItem>,
    menuSitecoreContent: MenuSitecoreContent,
    dispatch: (event: MenuOrderEvent) -> Unit,
    bottomSpace: Dp,
    onCategoryClicked: (MenuCategoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.padding(top = 52.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // MenuCategoryGrid runs inside the LazyListScope, so its items come before the promo
        // items.
        MenuCategoryGrid(menuCategories, onCategoryClicked)
        // With no categories, both promo cards are left out, and only the bottom spacer remains.
        if (menuCategories.isNotEmpty()) {
            // A null promoCard1Data adds no item, and the card's id serves as its lazy item key.
            menuSitecoreContent.promoCard1Data?.let { promoCard1Data ->
                item(key = promoCard1Data.id) {
                    PromoCard1(
                        card = promoCard1Data,
                        onNavigate = { route ->
                            dispatch.invoke(
                                MenuOrderEvent.NavigateToPromo(
                                    name = promoCard1Data.title,
                                    route = route,
                                    type = PromotionType.PROMOCARD1,
                                )
                            )
                        },
                        modifier = Modifier.padding(top = 10.dp),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }

            menuSitecoreContent.promoCard3Data?.let { promoCard3Data ->
                item(key = promoCard3Data.id) {
                    PromoCard3(data = promoCard3Data)
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }

        // This item is added in every case, even for an empty list, and gives bottomSpace of
        // scrollable room after the last item.
        item (key = "bottom-space") {
            Spacer(modifier = Modifier.height(bottomSpace))
        }
    }
}
