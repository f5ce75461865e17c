/*
 * Connects a favorites store to a screen: events from the base view model become add, delete or
 * refresh calls on the store, and the store's state flows back into the UI state as details and a
 * loading flag. setFavoritesMenuId points the store at a menu when feature flags allow it. Product
 * ids being toggled are held in workingIds to block a second toggle, and failed calls become a
 * service error effect.
 */
package com.solrivan.favorites.delegate

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.favorites.delegate.state.FavoritesUiEffect
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.CBApiMessageException
import com.solrivan.services.model.CBResult
import com.solrivan.services.store.favorites.FavoritesStore
import com.solrivan.services.store.favorites.model.FavoritesStoreState
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Navigation calls are forwarded to the injected navigator through Kotlin class delegation.
 */
class FavoritesViewModelDelegate(
    private val favoritesStore: FavoritesStore,
    private val dispatchers: CoroutineDispatchers,
    private val featureFlags: FeatureFlagRepository,
    navigator: Navigator,
    private val analytics: AnalyticsRepository,
) : BaseViewModel<FavoritesUiState, FavoritesUiEvent, FavoritesUiEffect>(FavoritesUiState())
    , Navigator by navigator {

    /**
     * Both collectors start at construction and run for the life of viewModelScope.
     */
    init {
        collectEvents()
        collectFavorites()
    }

    suspend fun setFavoritesMenuId(menuId: String?) {
        // Only the current flag value is read; if favorites are disabled, or there is no menu id,
        // the store's location is left unchanged.
        val favoritesEnabled = featureFlags.observe(flag = CbFeatureFlag.FAVORITES).first()
        if (favoritesEnabled && menuId != null) {
            val isMockEnabled = featureFlags.observe(CbFeatureFlag.MOCK_FAVORITES).first()
            favoritesStore.setCurrentLocation(menuId = menuId, isMockEnabled)
            // Reloads the list when a favorite was added or removed since it was loaded.
            favoritesStore.updateFavorites()
        }
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        // Each event launches its own coroutine, so a slow store call does not hold up the next
        // event.
        events.collect { event ->
            when(event) {
                is FavoritesUiEvent.ToggleFavorite -> toggleFavorite(productChainId = event.productChainId)
                FavoritesUiEvent.Refresh -> refreshFavorites()
            }
        }
    }

    private fun collectFavorites() = viewModelScope.launch(dispatchers.computation) {
        favoritesStore.favoritesState.collect { state ->
            setState {
                // Details are kept only for a Loaded store state, so any other state clears them,
                // and loading is true only while the store is Loading.
                copy(
                    details = (state as? FavoritesStoreState.Loaded)?.favoriteDetails,
                    loading = state is FavoritesStoreState.Loading
                )
            }
        }
    }

    private fun toggleFavorite(productChainId: String) = viewModelScope.launch(dispatchers.io) {
        val currentState = state.value
        // Skips a product that is already in flight, and also skips when nothing is loaded,
        // because add versus delete is decided from the loaded ids.
        if (productChainId in currentState.workingIds) {
            Timber.v("Attempted to toggle favorite (productId: $productChainId) that is already working")
            return@launch
        } else if (currentState.details == null) {
            Timber.v("Attempted to toggle favorite (productId: $productChainId) when no details are available")
            return@launch
        }

        setState { copy(workingIds = workingIds.plus(productChainId)) }

        // Decides from the snapshot taken before the id was marked as working: an id already in
        // favoriteProductChainIds is deleted, and any other id is added.
        val result = if (productChainId in currentState.details!!.favoriteProductChainIds) {
            favoritesStore.deleteFavorite(productChainId = productChainId)
        } else {
            favoritesStore.addFavorite(productChainId = productChainId)
        }

        result.checkErrors()

        // Clears the working mark after the call returns, whether it succeeded or failed.
        setState { copy(workingIds = workingIds.minus(productChainId)) }
    }

    private fun refreshFavorites() = viewModelScope.launch(dispatchers.io) {
        // This path passes forceRefresh = true, unlike the menu change path.
        favoritesStore.updateFavorites(forceRefresh = true)
    }

    /**
     * Reports a failure and returns the same result unchanged, so calls can chain.
     */
    private fun <T> CBResult<T>.checkErrors(): CBResult<T> {
        this.exceptionOrNull()?.let { throwable ->
            val errorText = if (throwable is CBApiMessageException) {
                // An API message exception with messages A and B yields A and B on two lines in
                // the effect text.
                throwable.messageList.joinToString(separator = "\n")
            } else {
                "Something went wrong"
            }

            Timber.e(throwable, errorText)
            setEffect { FavoritesUiEffect.ShowServiceError(errorText) }
        }
        return this
    }
}
