/*
 * Defines each bottom tab's label, route and icon, plus optional deep-link prefixes, a plural
 * badge description and a restoreState flag. Each route comes from that feature's destination
 * object. The defaults leave prefixes empty, badge text null and restoreState false, so a tab sets
 * only the extras it needs.
 */
package com.solrivan.navigation.state

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.solrivan.cart.destination.CartDestination
import com.solrivan.home.destination.HomeDestination
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.more.destination.MoreTabDestination
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.strings.R

/**
 * Only REWARDS and MENU declare deep-link prefixes; both use a scheme that
 * DeepLinkHandlerImpl.isDeeplink checks.
 */
enum class BottomNavTab(
    @param:StringRes val textRes: Int,
    val route: String,
    val deeplinkPrefixes: List<String> = emptyList(),
    @param:DrawableRes val iconRes: Int,
    @param:PluralsRes val badgeTextRes: Int? = null,
    val restoreState: Boolean = false,
) {

    /**
     * Relies on every default: no deep-link prefixes, no badge text and restoreState false.
     */
    HOME(
        textRes = R.string.home_label,
        route = HomeDestination.route(),
        iconRes = com.solrivan.drawables.R.drawable.nav_home,
    ),
    /**
     * Uses the same scheme as MENU's prefix; only the host differs.
     */
    REWARDS(
        textRes = R.string.rewards_label,
        route = RewardsDestination.route(),
        deeplinkPrefixes = listOf("solrivan://rewards"),
        iconRes = com.solrivan.drawables.R.drawable.nav_rewards,
    ),
    /**
     * The only tab that sets restoreState to true.
     */
    MENU(
        textRes = R.string.menu_label,
        route = MenuOrderDestination.route(),
        deeplinkPrefixes = listOf("solrivan://menu"),
        iconRes = com.solrivan.drawables.R.drawable.nav_menu,
        restoreState = true,
    ),
    /**
     * The only tab with a plurals resource, whose wording is picked by item count.
     */
    CART(
        textRes = R.string.cart_label,
        route = CartDestination.route(),
        iconRes = com.solrivan.drawables.R.drawable.nav_cart,
        badgeTextRes = com.solrivan.strings.R.plurals.cart_item_count_desc,
    ),
    /**
     * Like HOME, it relies on all defaults.
     */
    MORE(
        textRes = R.string.more_label,
        route = MoreTabDestination.route(),
        iconRes = com.solrivan.drawables.R.drawable.nav_more,
    ),
}
