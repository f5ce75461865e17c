/*
 * Binds each store interface to its implementation as a Koin single. Each constructor argument is
 * resolved with get() by the type of its named parameter. Singles are created lazily on their
 * first get, so the order of these declarations does not matter. A dependency is built when the
 * first store that needs it is built, and a cyclic chain of get() calls would fail at that point.
 */
package com.solrivan.services.store

import com.solrivan.services.store.favorites.FavoritesStore
import com.solrivan.services.store.favorites.FavoritesStoreImpl
import com.solrivan.services.store.giftcard.GiftCardStore
import com.solrivan.services.store.giftcard.GiftCardStoreImpl
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountServiceImpl
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStoreImpl
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.menu.MenuStoreImpl
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStoreImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app-wide stores. Each is one instance for the life of the Koin container, since they hold
 * the cart, menu, account and favourites state the screens share.
 */
val storeModule: Module = module {
    // ShoppingCartStoreImpl takes fourteen dependencies. Among them, menuStore and
    // loyaltyNotifications are resolved from this module, so building the cart store first builds
    // those stores too.
    single<ShoppingCartStore> {
        ShoppingCartStoreImpl(
            accountService = get(),
            cartRepo = get(),
            contentRepo = get(),
            menuRepo = get(),
            locationRepo = get(),
            loyaltyRepo = get(),
            tokenExRepo = get(),
            cartCookies = get(),
            cartSummaryDb = get(),
            redeemRewardSelectionSummaryDb = get(),
            observeCartEarliestReady = get(),
            menuStore = get(),
            giftCardDb = get(),
            loyaltyNotifications = get(),
        )
    }
    single<MenuStore> { MenuStoreImpl(menuRepo = get()) }
    single<LoyaltyAccountService> { LoyaltyAccountServiceImpl(accountRepo = get(), marketingRepo = get()) }
    single<LoyaltyNotificationStore> {
        // The clock is resolved from the container like the other arguments.
        LoyaltyNotificationStoreImpl(accountService = get(), notificationDb = get(), clock = get())
    }
    single<GiftCardStore> {
        // Because shoppingCartStore is resolved here, the first GiftCardStore request also builds
        // the cart store and all of its dependencies.
        GiftCardStoreImpl(giftCardDb = get(), cartRepo = get(), shoppingCartStore = get())
    }
    single<FavoritesStore> { FavoritesStoreImpl(favoritesRepo = get()) }
}
