/*
 * Serves each ContentRepository request by calling the inherited getSitecoreContent with a fixed
 * content item path taken from the companion object. No override adds logic of its own: the path
 * is the only thing that differs between them, and the CBResult from the base class is returned
 * unchanged. Success, failure and the shape of the sections therefore all come from
 * BaseContentRepository. The routes and HttpClient given to the constructor are passed straight to
 * that base class, which performs the request.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection
import io.ktor.client.HttpClient

/**
 * Content implementation that provides content blocks related to services
 */
internal class ContentRepositoryImpl(
    routes: ApiRouteProvider,
    httpClient: HttpClient,
) : ContentRepository, BaseContentRepository(routes, httpClient) {

    /**
     * Each override below follows this pattern: one call to getSitecoreContent with the constant
     * whose name matches the content area, so changing where content comes from only means editing
     * its constant.
     */
    override suspend fun getMenuCategoryContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MENU_CAT_PAGE_SOURCE)
    }

    override suspend fun getStoreDetailsPageContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(STORE_DETAILS_PAGE_SOURCE)
    }

    override suspend fun getProductDetailPageContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(PRODUCT_DETAILS_PAGE_SOURCE)
    }

    override suspend fun getTermsAndConditionsContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(TERMS_AND_CONDITIONS_PAGE_SOURCE)
    }

    override suspend fun getPrivacyPolicyContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(PRIVACY_POLICY_PAGE_SOURCE)
    }

    /**
     * This function's name lacks the Content suffix its neighbours carry, but it is served the
     * same way, from its own path distinct from the one used by getPrivacyPolicyContent.
     */
    override suspend fun getOneTrustPrivacyPolicy(): CBResult<List<ContentSection>> {
        return getSitecoreContent(ONE_TRUST_PRIVACY_POLICY_SOURCE)
    }

    override suspend fun getBonusRewardDetailsContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(BONUS_REWARD_DETAILS_SOURCE)
    }

    override suspend fun getLoyaltyOnboardingContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(LOYALTY_ONBOARDING_SOURCE)
    }

    override suspend fun getLoyaltyUserPausedContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(LOYALTY_PAUSED_MEMBER_SOURCE)
    }

    override suspend fun getLoyaltyLoggedOutRewardContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(LOYALTY_LOGGED_OUT_REWARD_SCREEN_SOURCE)
    }

    override suspend fun getDonateRewardContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(LOYALTY_DONATE_REWARD_SOURCE)
    }

    override suspend fun getSweeptstakesInterstitialContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(SWEEPSTAKE_INTERSTITIAL_SOURCE)
    }

    override suspend fun getPegLoyaltyInfoContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(LOYALTY_PEG_INFO_SOURCE)
    }

    override suspend fun getMaintenanceContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MAINTENANCE_SOURCE)
    }

    /**
     * The max 500 PEG pair maps the earn well to the max pegs reached warning path and the modal
     * to the max pegs reached modal path; the function names carry the 500 while the paths do not.
     */
    override suspend fun getMax500PegEarnWellContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MAX_500_PEG_EARN_WELL_SOURCE)
    }

    override suspend fun getMax500PegModalContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MAX_500_PEG_MODAL_SOURCE)
    }

    /**
     * Same pairing as the max PEG functions: the earn well reads the daily limit reached warning
     * item and the modal reads the daily limit reached modal item.
     */
    override suspend fun getMaxTransactionEarnWellContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MAX_TRANSACTION_EARN_WELL_SOURCE)
    }

    override suspend fun getMaxTransactionModalContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(MAX_TRANSACTION_MODAL_SOURCE)
    }

    override suspend fun getScanReceiptErrorContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(SCAN_RECEIPT_ERROR_SOURCE)
    }

    override suspend fun getOrderFlowPickupContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(ORDER_FLOW_PICKUP_SOURCE)
    }

    override suspend fun getRewardsFAQContent(): CBResult<List<ContentSection>> {
        return getSitecoreContent(REWARDS_FAQ_SOURCE)
    }


    /**
     * The paths are private constants, so they can only be changed here; every one sits under the
     * same brandsite home root and names a single content item below it.
     */
    companion object {
        /**
         * The first three paths end in ao and the terms path uses hyphens, unlike the
         * mobile-prefixed items below; each string is passed unchanged to getSitecoreContent, so
         * the spelling here is exactly what gets requested.
         */
        private const val MENU_CAT_PAGE_SOURCE = "/sitecore/content/solrivan/brandsite/home/mobilemenucatao"

        private const val STORE_DETAILS_PAGE_SOURCE = "/sitecore/content/solrivan/brandsite/home/storedetailsao"

        private const val PRODUCT_DETAILS_PAGE_SOURCE = "/sitecore/content/solrivan/brandsite/home/mobilemenuproductdetailsao"

        private const val TERMS_AND_CONDITIONS_PAGE_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/terms-of-use"

        private const val PRIVACY_POLICY_PAGE_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileprivacypolicy"

        private const val ONE_TRUST_PRIVACY_POLICY_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileonetrustprivacypolicy"

        private const val BONUS_REWARD_DETAILS_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilerewardsao"

        private const val LOYALTY_ONBOARDING_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltyonboarding"

        private const val LOYALTY_PAUSED_MEMBER_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltypausedaccount"

        private const val LOYALTY_LOGGED_OUT_REWARD_SCREEN_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltynonloggedinrewardscreen"

        private const val LOYALTY_DONATE_REWARD_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltydonate"

        private const val SWEEPSTAKE_INTERSTITIAL_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilesweepstakesinterstitial"

        private const val LOYALTY_PEG_INFO_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltypeginfomodal"

        private const val MAINTENANCE_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilemaintenance"

        private const val MAX_500_PEG_EARN_WELL_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilemaxpegsreachedwarning"

        private const val MAX_500_PEG_MODAL_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilemaxpegsreachedmodal"

        private const val MAX_TRANSACTION_EARN_WELL_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobiledailylimitreachedwarning"

        private const val MAX_TRANSACTION_MODAL_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobiledailylimitreachedmodal"

        private const val SCAN_RECEIPT_ERROR_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilescanreceipterrors"

        private const val ORDER_FLOW_PICKUP_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileorderflow"

        /**
         * This is the last path. A new content area needs a constant alongside these, plus an
         * override above and a declaration in ContentRepository.
         */
        private const val REWARDS_FAQ_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobileloyaltyrewardsfaq"
    }

}
