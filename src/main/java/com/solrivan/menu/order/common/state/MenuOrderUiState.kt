/*
 * Holds, as one immutable value, what a menu ordering screen reads: detail objects for the eat and
 * cater catalogs, display content, cart and store choices, favorites, loyalty rewards and lead
 * time bounds. Every property has a default, so MenuOrderUiState() yields a starting state; new
 * states come from copy with changed fields.
 */
package com.solrivan.menu.order.common.state

import com.solrivan.domain.entities.menu.MenuSitecoreContent
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuPosition
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.UiState

/**
 * Null here means the value is not yet known. The two lead time bounds are separate nullable
 * values, so either can be set without the other. Being a data class, two states with equal fields
 * compare equal.
 */
data class MenuOrderUiState(
    val eatMenu: MenuCatalogDetails = MenuCatalogDetails(ProductCatalog.EAT_CATALOG),
    val caterMenu: MenuCatalogDetails = MenuCatalogDetails(ProductCatalog.CATER_CATALOG),
    val menuSitecoreContent: MenuSitecoreContent = MenuSitecoreContent(),
    val cartSummary: CartSummary? = null,
    val primaryOptionSelections: Map<Long, Long> = emptyMap(),
    val selectedStore: StoreLocation? = null,
    val waitlistQuote: GetStatusResponse? = null,
    val favorites: FavoritesUiState = FavoritesUiState(),
    val workingProducts: Set<String> = emptySet(),
    val selectedCategory: MenuCategoryItem? = null,
    val pegBalance: Int? = null,
    val rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,
    val productRewards: Map<String, LoyaltyProductRewards> = emptyMap(),
    val initialMenuPosition: MenuPosition = MenuPosition(),
    val leadTimeMinutesMin: Int? = null,
    val leadTimeMinutesMax: Int? = null
) : UiState
