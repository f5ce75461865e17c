/*
 * Caches loyalty product rewards keyed by product chain id and fills the cache one menu category
 * at a time. loadRewardsForCategory finds the category in the eat menu, or else in the cater menu.
 * It collects chain ids from that category and all its sub-categories, fetches their rewards and
 * merges them into the shared flow. A background collector clears the loaded-category set and
 * empties the flow on each location emission from the menu store. Both paths hold the same mutex,
 * so a reset cannot interleave with a load.
 */
package com.solrivan.data.remote.loyalty

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.repository.LoyaltyProductRewardsRepository
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.Product
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.diamondedge.logging.KmLog
import com.solrivan.services.model.getOrThrow
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository to manage product rewards for loyalty members.
 * it will load rewards on a per Menu Category basis so that when a user navigates to a new category the set of possible rewards is
 * loaded, rather than having to load all the rewards up front
 */
class LoyaltyProductRewardsRepositoryImpl(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val loyaltyRepository: LoyaltyRepository,
    private val menuStore: MenuStore,
    private val dispatchers: CoroutineDispatchers,
    scope: CoroutineScope = GlobalScope,
) : LoyaltyProductRewardsRepository{

    /**
     * Keys are product chain ids as strings. Entries from different categories accumulate until
     * the next location reset.
     */
    private val _productRewards: MutableStateFlow<Map<String, LoyaltyProductRewards>> = MutableStateFlow(mapOf())
    override val productRewards: Flow<Map<String, LoyaltyProductRewards>> = _productRewards.asStateFlow()
    /**
     * Ids of categories whose rewards loaded successfully. It is a plain mutable set, so it is
     * only read or changed while holding the mutex.
     */
    private val loadedCategories = mutableSetOf<String>()
    private val mutex = Mutex()
    init {
        // Any location change invalidates the rewards loaded so far
        scope.launch(dispatchers.computation) {
            menuStore.location.collectLatest {
                mutex.withLock {
                    loadedCategories.clear()
                    _productRewards.emit(emptyMap())
                }
            }
        }
    }
    override suspend fun loadRewardsForCategory(categoryId: String) {
        withContext(dispatchers.computation) {
            mutex.withLock {
                // Loads only when the account flow's first value is non-null. Otherwise the call
                // returns without doing anything.
                observeLoyaltyAccountState.accountFlow.first()?.let {
                    // Skips categories already loaded. A failed load never adds its id, so a later
                    // call for it fetches again.
                    if (!loadedCategories.contains(categoryId)) {
                        val category = categoryById(categoryId)
                        logger.debug { "Loading category ${category?.name} for id $categoryId" }
                        // Chain ids that do not parse as Long are dropped. A null category gives
                        // an empty list, which is still sent to the repository.
                        val productChainIds = category.flatMapProducts { product -> product.productChainId.toLongOrNull() }
                        logger.debug { "Loading rewards for productChainIds $productChainIds" }
                        val result = loyaltyRepository.getProductAvailableRewards(productChainIds)
                        if (result.isSuccess) {
                            val productRewards = result.getOrThrow()
                            loadedCategories += categoryId
                            // For example, a reward with chain id 123 is stored under "123". If
                            // two results share a chain id, the last one wins.
                            val rewardsByChainId = productRewards.associateBy { it.productChainId.toString() }
                            // Map addition keeps earlier entries, but new entries replace any with
                            // the same key.
                            _productRewards.emit(_productRewards.value + rewardsByChainId)
                        }
                        result.exceptionOrNull()?.let {
                            logger.error(it) { "Failed to load product rewards for category $categoryId" }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the eat menu first. The cater menu is consulted only when the eat menu is not loaded
     * or lacks the id. Returns null if neither menu has it.
     */
    private fun categoryById(categoryId: String): MenuCategory? {
        return (menuStore.eatMenu.value as? MenuState.MenuLoaded)?.menu?.let { menuTopLevel ->
           menuTopLevel.categoryById(categoryId)
        } ?: (menuStore.caterMenu.value as? MenuState.MenuLoaded)?.menu?.let { menuTopLevel ->
            menuTopLevel.categoryById(categoryId)
        }
    }

    companion object {
        private val logger: KmLog = logging()
    }

}

// Maps the products of this category and, recursively, of all its sub-categories, skipping null results.
internal fun <T: Any> MenuCategory?.flatMapProducts(mapper: (Product) -> T?): List<T> {
    // A null category or a null products list yields an empty list instead of failing.
    val products = this?.products?.mapNotNull(mapper) ?: emptyList()
    val subCategoryProducts = this?.categories?.flatMap { category -> category.flatMapProducts(mapper) } ?: emptyList()

    return products + subCategoryProducts
}

/**
 * Searches only the top-level categories, not nested ones, and returns the first match or null.
 */
internal fun MenuTopLevel.categoryById(categoryId: String) = categories.firstOrNull { it.id == categoryId }
