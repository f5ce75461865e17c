/*
 * Points the view model's favorites delegate at the given menu id.
 */
package com.solrivan.menu.itemdetail.common

internal class SelectedStoreFavoritesUpdater(private val viewModel: MenuItemViewModel) {
    suspend operator fun invoke(menuId: String) {
        viewModel.favoritesDelegate.setFavoritesMenuId(menuId)
    }
}
