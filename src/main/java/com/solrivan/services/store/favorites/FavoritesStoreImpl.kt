/*
 * Keeps the favorites state for the current menu location in a StateFlow and runs every load and
 * edit one at a time behind a single mutex. Setting a location feeds a collector that starts a
 * load, and each new load first cancels the children of the shared job. Adding and deleting need a
 * Loaded state and mark it needsUpdate, so the next unforced updateFavorites reloads. Edit
 * failures return as CBResult, while load failures are stored as a Loaded state carrying the
 * error.
 */
package com.solrivan.services.store.favorites

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.model.throwOnFailure
import com.solrivan.services.repository.FavoriteRepository
import com.solrivan.services.store.favorites.model.FavoritesDetails
import com.solrivan.services.store.favorites.model.FavoritesLocation
import com.solrivan.services.store.favorites.model.FavoritesStoreState
import com.solrivan.services.store.favorites.model.FavoritesStoreState.Idle
import com.solrivan.services.store.favorites.model.FavoritesStoreState.Loaded
import com.solrivan.services.store.favorites.model.FavoritesStoreState.Loading
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FavoritesStoreImpl(
    internal val favoritesRepo: FavoriteRepository,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : FavoritesStore {
    /**
     * A null location means no menu is chosen, and loading it yields Idle.
     */
    private val location = MutableStateFlow<FavoritesLocation?>(null)

    internal val _favoritesState = MutableStateFlow<FavoritesStoreState>(Idle)
    override val favoritesState: Flow<FavoritesStoreState> = _favoritesState.asStateFlow()

    internal val mutex = Mutex()
    /**
     * The SupervisorJob is the parent of every load and the context of every edit, so one failing
     * child does not cancel the others. Cancelling its children also cancels add or delete calls
     * still running under withContext(job).
     */
    private val job = SupervisorJob() + dispatcher

    init {
        // The StateFlow emits its current null at once, so construction immediately launches a
        // load that sets Idle.
        collectLocation()
    }

    private fun collectLocation() {
        scope.launch(dispatcher) {
            // updateFavorites only launches work and returns, so the earlier load is stopped by
            // cancelChildren rather than by collectLatest.
            location.collectLatest { location ->
                updateFavorites(location)
            }
        }
    }

    override fun setCurrentLocation(
        menuId: String,
        mockData: Boolean,
    ) {
        location.value = FavoritesLocation(
            menuId = menuId,
            mockData = mockData,
        )
    }

    override suspend fun addFavorite(productChainId: String): CBResult<Unit> {
        return withContext(job) {
            runCatchingCB {
                mutex.withLock {
                    // The state is read inside the lock, so no load or other edit can replace it
                    // between this check and the write below.
                    val currentState = _favoritesState.value
                    val favoriteDetails =
                        (currentState as? Loaded)?.favoriteDetails
                            ?: error(
                                "Attempted to update non-loaded state: $currentState",
                            )

                    val favoriteProductChainIds =
                        if (location.value?.mockData == true) {
                            // Mock mode simulates latency and appends the id locally instead of
                            // calling the repository.
                            delay(1_000L)
                            favoriteDetails.favoriteProductChainIds + productChainId
                        } else {
                            // The repository returns the full new id list. getOrThrow turns a
                            // failure into an exception that runCatchingCB wraps as the returned
                            // result.
                            favoritesRepo
                                .addFavorite(productChainId)
                                .getOrThrow()
                        }

                    // Only the ids change here, not favoriteProducts. needsUpdate makes the next
                    // non-forced refresh reload the product list.
                    _favoritesState.value = Loaded(
                        favoriteDetails.copy(
                            favoriteProductChainIds = favoriteProductChainIds,
                            needsUpdate = true,
                        ),
                    )
                }
            }
        }
    }

    override suspend fun deleteFavorite(productChainId: String): CBResult<Unit> {
        return withContext(job) {
            runCatchingCB {
                mutex.withLock {
                    val currentState = _favoritesState.value
                    val favoriteDetails =
                        (currentState as? Loaded)?.favoriteDetails
                            ?: error(
                                "Attempted to update non-loaded state: $currentState",
                            )

                    // In both modes the id is then removed locally from the products and the ids.
                    if (location.value?.mockData == true) {
                        delay(1_000L)
                    } else {
                        favoritesRepo.deleteFavorite(productChainId).throwOnFailure()
                    }

                    _favoritesState.value = Loaded(
                        favoriteDetails.copy(
                            favoriteProducts = favoriteDetails.favoriteProducts.filter { it.productChainId != productChainId },
                            favoriteProductChainIds = favoriteDetails.favoriteProductChainIds - productChainId,
                            needsUpdate = true,
                        ),
                    )
                }
            }
        }
    }

    override suspend fun updateFavorites(forceRefresh: Boolean) {
        // For example, with forceRefresh false and a Loaded state whose needsUpdate is false,
        // nothing is reloaded.
        val savedFavoritesState = _favoritesState.value
        if (forceRefresh ||
            savedFavoritesState !is Loaded ||
            savedFavoritesState.favoriteDetails.needsUpdate
        ) {
            // This uses the latest location, so a null location resets the state to Idle.
            updateFavorites(location.value)
        }
    }

    private fun updateFavorites(location: FavoritesLocation?) {
        // Cancel any load still running before starting a new one
        job.cancelChildren()
        scope.launch(job) {
            // The lock makes a new load wait until any edit in progress has written its state.
            mutex.withLock {
                if (location == null) {
                    _favoritesState.value = Idle
                } else {
                    _favoritesState.value = Loading(location)
                    // The menuId and mockData flag of the location are passed straight to the
                    // repository.
                    favoritesRepo.getFavoriteProducts(location.menuId, location.mockData).apply {
                        if (isSuccess) {
                            val products = getOrThrow()
                            val favoriteProductChainIds = products.map { it.productChainId }
                            _favoritesState.value = Loaded(
                                FavoritesDetails(
                                    location = location,
                                    favoriteProducts = products,
                                    favoriteProductChainIds = favoriteProductChainIds,
                                ),
                            )
                        }

                        // On failure the state is still Loaded, keeping the location and the error
                        // with the other details left at their defaults.
                        exceptionOrNull()?.let { error ->
                            _favoritesState.value = Loaded(
                                FavoritesDetails(
                                    location = location,
                                    error = error,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
