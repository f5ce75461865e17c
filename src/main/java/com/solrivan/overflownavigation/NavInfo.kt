package com.solrivan.overflownavigation

import com.solrivan.auth.destination.AccountDetailsLandingDestination
import com.solrivan.destination.LocationsDestination
import com.solrivan.dineinpay.destination.DineInPayDestination
import com.solrivan.favorites.destination.FavoritesDestination
import com.solrivan.more.destination.FeedbackDestination
import com.solrivan.orderhistory.destination.OrderHistoryDestination
import com.solrivan.privacypolicy.destination.PrivacyPolicyDestination
import com.solrivan.strings.R
import com.solrivan.termsandconditions.destination.TermsAndConditionsDestination
import com.solrivan.ui.DestinationFeatures
import com.solrivan.waitlistdestination.WaitlistDestination

/**
 * Sealed class for the navigation information of the overflow destinations.
 *
 * @param route The route of the destination.
 * @param label The string resource ID for the label of the destination.
 */
sealed class NavInfo(
    val route: String,
    val label: Int,
) {
    /**
     * The "My Account" destination.
     */
    data object MyAccount : NavInfo(
        route = AccountDetailsLandingDestination.accountLandingRoute(),
        label = R.string.my_account,
    )

    /**
     * The "Mobile Pay" destination.
     */
    data object MobilePay : NavInfo(
        route = DineInPayDestination.route(),
        label = R.string.mobile_pay_label,
    )

    /**
     * The "Favorites" destination.
     */
    data object Favorites : NavInfo(
        route = FavoritesDestination.route(),
        label = R.string.favorites_label,
    )

    /**
     * The "Waitlist" destination.
     */
    data object Waitlist : NavInfo(
        route = WaitlistDestination.waitlistRoute(),
        label = R.string.wait_list_label,
    )

    /**
     * The "Order History" destination.
     */
    data object OrderHistory : NavInfo(
        route = OrderHistoryDestination.route(),
        label = R.string.order_history_label,
    )

    /**
     * The "Locations" destination.
     */
    data object Locations : NavInfo(
        route = LocationsDestination.route(),
        label = R.string.locations_label,
    )

    /**
     * The "Settings" destination.
     */
    data object Settings : NavInfo(
        route = DestinationFeatures.settingsNav.route(),
        label = R.string.settings_label,
    )

    /**
     * The "Terms and Conditions" destination.
     */
    data object Terms : NavInfo(
        route = TermsAndConditionsDestination.route(),
        label = R.string.terms_label,
    )

    /**
     * The "Privacy Policy" destination.
     */
    data object PrivacyPolicy : NavInfo(
        route = PrivacyPolicyDestination.route(),
        label = R.string.privacy_label,
    )

    /**
     * The "Feedback" destination.
     */
    data object Feedback : NavInfo(
        route = FeedbackDestination.route(),
        label = R.string.have_feedback,
    )
}
